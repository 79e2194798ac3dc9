package com.bratavik.android.truck.manager.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.fragment.SafeDialogFragment;

/**
 * New version dialog: the change description, the upgrade (or install) button and, unless the
 * upgrade is forced, a close button. While the package downloads, the button shows that it is
 * downloading.
 */
public class UpgradeDialog extends SafeDialogFragment {
    private static final String ARG_DESC = "desc";

    private boolean closeHidden;
    private String upgradeButtonText;
    private String downloadTag;
    private View.OnClickListener closeListener;
    private View.OnClickListener upgradeListener;
    private Button upgradeButton;

    public static UpgradeDialog newInstance(String description) {
        UpgradeDialog dialog = new UpgradeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DESC, description);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCloseHidden(boolean hidden) {
        this.closeHidden = hidden;
    }

    public void setUpgradeButtonText(String text) {
        this.upgradeButtonText = text;
        if (upgradeButton != null) {
            upgradeButton.setText(text);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setUpgradeListener(View.OnClickListener listener) {
        this.upgradeListener = listener;
    }

    /**
     * The address being downloaded, kept while the dialog shows the download.
     */
    public void setDownloadTag(String tag) {
        this.downloadTag = tag;
    }

    /**
     * Checks the download with DownloadManager; when it is queued or running the button shows
     * that it is downloading and is disabled.
     *
     * @return false when the download is unknown or has failed
     */
    public boolean startDownload(Activity activity, Long downloadId) {
        if (activity == null || downloadId == null) {
            return false;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        int status = DownloadManager.STATUS_FAILED;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        if (status == DownloadManager.STATUS_FAILED) {
            return false;
        }
        if (upgradeButton != null) {
            upgradeButton.setEnabled(false);
            upgradeButton.setText(com.bratavik.android.truck.manager.R.string.label_start_download);
        }
        return true;
    }

    public void dismiss2() {
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView descView = new TextView(context);
        descView.setText(getArguments() == null ? null : getArguments().getString(ARG_DESC));
        layout.addView(descView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        if (!closeHidden) {
            Button closeButton = new Button(context);
            closeButton.setText(android.R.string.cancel);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(closeButton);
        }
        upgradeButton = new Button(context);
        upgradeButton.setText(upgradeButtonText);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upgradeListener != null) {
                    upgradeListener.onClick(v);
                }
            }
        });
        buttons.addView(upgradeButton);
        layout.addView(buttons);
        return layout;
    }
}
