/*
 * Base dialog fragment that shows a main title, an optional subtitle and a list, leaving only the
 * list's adapter to subclasses. onCreateDialog inflates the layout and binds the views.
 * onActivityCreated then sizes the window, fills the titles from the arguments written by
 * setMainTitle and setSubTitle, and attaches the adapter from createAdapter, so the setters must
 * be called before the dialog is shown. A tapped row dismisses the dialog before the listener from
 * setOnItemClickListener receives the tap.
 */
package com.bratavik.android.truck.manager.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.monitor.Analytics;
import com.bratavik.android.fragment.SafeDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.utils.ComponentUtils;

public abstract class CommonListDialog extends SafeDialogFragment {

    public static final String KEY_SUB_TITLE = "sub_title";
    public static final String KEY_MAIN_TITLE = "main_title";
    /**
     * Fraction of the screen width the dialog takes: on a 1080-pixel-wide screen the window
     * becomes 864 pixels wide.
     */
    private static final float DIALOG_WIDTH_RATIO = 0.8f;

    private Bundle getSafeArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    private TextView mainTitleView;
    private TextView subTitleView;
    private ListView listView;

    private void bindViews(View contentView) {
        mainTitleView = (TextView)contentView.findViewById(R.id.main_title);
        subTitleView = (TextView)contentView.findViewById(R.id.sub_title);
        listView = (ListView)contentView.findViewById(R.id.list_content);
        // Without a listener, a tap only reaches Analytics and the dialog stays open. With one,
        // the dialog is dismissed allowing state loss, so the dismissal does not throw after state
        // has been saved, and only then is the listener called.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Analytics.onItemViewClicked(adapterView, view, position, id);
                if (itemClickListener != null) {
                    CommonListDialog.this.dismissAllowingStateLoss();
                    itemClickListener.onItemClick(adapterView, view, position, id);
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        super.show(ft, tag);
    }

    /**
     * Stored in the arguments rather than on a view, because the views exist only once
     * onCreateDialog has run; onActivityCreated reads the value back.
     */
    public void setMainTitle(String mainTitle) {
        ComponentUtils.ensureArguments(this).putString(KEY_MAIN_TITLE, mainTitle);
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The subtitle view is made visible only when this value is non-empty.
     */
    public void setSubTitle(String subTitle) {
        ComponentUtils.ensureArguments(this).putString(KEY_SUB_TITLE, subTitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 配置dialog参数
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates, for example 0.8 × 1079 = 863.2 becomes 863 pixels.
        lp.width = (int) (EnvUtils.getScreenWidth(getActivity()) * DIALOG_WIDTH_RATIO);
        window.setAttributes(lp);
        // Without arguments neither title is touched. The subtitle view keeps the visibility the
        // layout gives it unless a non-empty subtitle was stored.
        Bundle extras = getArguments();
        if (extras != null) {
            String mainTitleStr = extras.getString(KEY_MAIN_TITLE);
            String subTitleStr = extras.getString(KEY_SUB_TITLE);
            mainTitleView.setText(mainTitleStr);
            if (!TextUtils.isEmpty(subTitleStr)) {
                subTitleView.setText(subTitleStr);
                subTitleView.setVisibility(View.VISIBLE);
            }
        }
        // A null adapter is treated as a subclass error rather than as an empty list.
        BaseAdapter adapter = createAdapter();
        if (adapter == null) {
            throw new UnsupportedOperationException("you must override hte method getAdapter to support a adapter for listView");
        }
        listView.setAdapter(adapter);
    }

    protected abstract BaseAdapter createAdapter();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // bindViews runs here, before onActivityCreated needs the title and list fields.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_list_dialog, null);
        bindViews(contentView);
        Dialog dialog = new Dialog(getActivity(),R.style.BaseDialog);
        dialog.setContentView(contentView);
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
