/*
 * Shows a dialog with an icon, a label and an optional tappable bottom image, sized to a fraction
 * of the screen width. Each setter updates the view if it exists yet and also writes the value
 * into the fragment arguments. onCreateDialog inflates the views, and onActivityCreated then
 * replays every stored value onto them, so settings made before showing or before recreation still
 * reach the screen. Bottom image clicks are reported to Analytics and then passed to
 * bottomClickListener, which lives only in a field and so is not restored after recreation.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.monitor.Analytics;
import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.utils.ComponentUtils;

/**
 * 包含icon的dialog
 */

public class SuccessDialog extends SafeDialogFragment {
    public static final String TAG = SuccessDialog.class.getSimpleName();

    private static final String ARG_CANCEL = "argument_cancel";

    private static final String ARG_ICON = "argument_icon";

    private static final String ARG_LABEL = "argument_label";

    private static final String ARG_SHOW_BOTTOM_IMAGE = "argument_show_bottom_image";

    private static final String ARG_BOTTOM_IMAGE_ID = "argument_bottom_image_id";

    private static final String ARG_BOTTOM_IMAGE_URL = "argument_bottom_image_url";

    private TextView labelView;

    private ImageView iconView;

    private ImageView bottomImageView;

    /**
     * The fraction of screen width the dialog takes: on a 1080 px wide screen it is 864 px.
     */
    private static final float WIDTH_RATIO = 0.8f;

    private View.OnClickListener bottomClickListener;

    private Bundle getArgumentBundle() {
        return ComponentUtils.getOrCreateArguments(this);
    }

    public void setBottomClickListener(View.OnClickListener listener) {
        bottomClickListener = listener;
    }

    /**
     * The dialog is null before it is created. In that case the stored bundle value is what
     * onActivityCreated applies.
     */
    public void setCancelOnTouchOutside(boolean cancelable) {
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }

        getArgumentBundle().putBoolean(ARG_CANCEL, cancelable);
    }

    public void setIcon(int resource) {
        if (iconView != null) {
            iconView.setImageResource(resource);
        }

        getArgumentBundle().putInt(ARG_ICON, resource);
    }

    public void setLabel(String text) {
        if (labelView != null) {
            labelView.setText(text);
        }

        getArgumentBundle().putString(ARG_LABEL, text);
    }

    /**
     * A resource id of 0 is stored but skipped when the values are replayed.
     */
    public void setBottomImage(boolean visibility, int resource) {
        if (bottomImageView != null) {
            bottomImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
            bottomImageView.setBackgroundResource(resource);
        }
        Bundle bundle = getArgumentBundle();
        bundle.putBoolean(ARG_SHOW_BOTTOM_IMAGE, visibility);
        bundle.putInt(ARG_BOTTOM_IMAGE_ID, resource);

    }

    /**
     * Shares ARG_SHOW_BOTTOM_IMAGE with setBottomImage, so the later call's visibility wins. The
     * resource id and the URL are kept under separate keys and both can be replayed.
     */
    public void setBottomImageUrl(boolean visibility, String url) {
        if (bottomImageView != null) {
            bottomImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);

            ImageLoadHelper.displayNinePatchImage(bottomImageView,
                    ImageLoadHelper.createDefaultOptions(), url);
        }
        Bundle bundle = getArgumentBundle();
        bundle.putBoolean(ARG_SHOW_BOTTOM_IMAGE, visibility);
        bundle.putString(ARG_BOTTOM_IMAGE_URL, url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The width is fixed to the ratio of the screen width, truncated to int, and the height
        // wraps the content.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int screenWidth = (int) (EnvUtils.getScreenWidth(getContext()) * WIDTH_RATIO);
            lp.width = screenWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // bottomClickListener is read at click time, so setting it after the dialog is shown still
        // works.
        bottomImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (null != bottomClickListener) {
                    bottomClickListener.onClick(v);
                }
            }
        });
        Bundle args = getArgumentBundle();
        String label = args.getString(ARG_LABEL);
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
        int icon = args.getInt(ARG_ICON, 0);
        // 0 means no icon was stored, since getInt returns the default 0 when the key is absent.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        boolean showBottom = args.getBoolean(ARG_SHOW_BOTTOM_IMAGE, false);

        // Visibility comes only from the flag. An image id or URL stored without it is kept but
        // not applied.
        if (showBottom) {
            bottomImageView.setVisibility(View.VISIBLE);
        } else {
            bottomImageView.setVisibility(View.GONE);
        }
        int bottom = args.getInt(ARG_BOTTOM_IMAGE_ID, 0);
        if (bottom != 0 && showBottom) {
            // If both an id and a URL are stored, the background resource is set first and the URL
            // load runs after it.
            bottomImageView.setBackgroundResource(bottom);
        }
        String bottomUrl = args.getString(ARG_BOTTOM_IMAGE_URL);
        if (!TextUtils.isEmpty(bottomUrl) && showBottom) {
            ImageLoadHelper.displayNinePatchImage(bottomImageView,
                    ImageLoadHelper.createDefaultOptions(), bottomUrl);
        }

        // A missing key gives false, so outside touches do not cancel the dialog unless
        // setCancelOnTouchOutside(true) was called.
        boolean cancel = args.getBoolean(ARG_CANCEL);
        getDialog().setCanceledOnTouchOutside(cancel);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are looked up here because onCreateDialog runs before onActivityCreated, which
        // relies on them being set.
        Dialog dialog = new Dialog(getContext(), R.style.BaseDialog);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.icon_dialog_layout, null);
        labelView = (TextView) view.findViewById(R.id.label);
        iconView = (ImageView) view.findViewById(R.id.icon);
        bottomImageView = (ImageView) view.findViewById(R.id.bottom_image);

        dialog.setContentView(view);
        return dialog;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
