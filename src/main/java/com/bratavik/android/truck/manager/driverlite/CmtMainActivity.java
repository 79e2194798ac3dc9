/*
 * Shows the list of feature modules configured for the lite driver app and lets the user share its
 * download link. Loading starts when the list base class calls requestData, which fetches the
 * module configuration through ModuleApi. The callback hands the response to applyModuleConfig,
 * which fills ModuleAdapter, stores the share link and thumbnail, and enables the share button
 * only when the link is non-empty. Any failure shows a full-screen error view whose button retries
 * the load with a progress dialog. Tapping a module opens that module's own page, and the share
 * button passes the stored link and thumbnail to ShareDialog.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ModuleApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtDownLinkEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleConfigEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleConfigResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleListConfigEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.ModuleConfigEntity;
import com.bratavik.android.truck.manager.ui.BaseListFragment;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.umeng.socialize.UMShareAPI;

import app.monitor.Analytics;

/**
 * List screen whose rows are ModuleConfigEntity items. The two bound views are assigned by
 * ButterKnife in createContentView.
 */
public class CmtMainActivity extends BaseListFragment<CmtModuleConfigEntity> {

    @BindView(R.id.share)
    TextView mShare;
    @BindView(R.id.empty_view)
    EmptyView mFullEmptyView;

    /**
     * Created lazily in getAdapter; applyModuleConfig uses this field directly, so it relies on
     * getAdapter having already run.
     */
    private ModuleAdapter moduleAdapter;

    /**
     * Filled from the last successful response and read by shareApp; linkUrl being non-empty is
     * what enables the share button.
     */
    private String linkUrl;
    private String thumbImageUrl;

    /**
     * Plain launch with no extras, because the page loads everything it needs from the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CmtMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * setupand dereferences mShare and the base class's list views, so it must run only after they
     * are bound; onCreate calls it after super.onCreate.
     */
    private void setupand() {
        // Pull-to-refresh stays on and load-more is off, because the configuration arrives as one
        // whole list rather than in pages.
        refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        // Disabled until a response carries a non-empty link, so sharing never starts with a null
        // URL.
        mShare.setEnabled(false);
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.title_driver_lite), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                // Rows are read back from the adapter, so the position already includes any offset
                // from the header view.
                ModuleConfigEntity entity = (ModuleConfigEntity) parent.getAdapter().getItem(position);
                CmtFeatureModuleMainActivity.start(CmtMainActivity.this, entity.getModuleId(), entity.getModuleName());
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                shareApp();
            }
        });
    }

    @Override
    protected View getHeaderView() {
        return LayoutInflater.from(this).inflate(R.layout.pull_listivew_empty_header, null);
    }

    /**
     * Returns the same instance on every call after the first, so items replaced in
     * applyModuleConfig are the ones the list shows.
     */
    @Override
    protected ListAdapter getAdapter() {
        if (moduleAdapter == null) {
            moduleAdapter = new ModuleAdapter(this);
        }
        return moduleAdapter;
    }

    @Override
    protected void requestData(int pageIndex, int pageSize, boolean iSRefresh) {
        // A pull-to-refresh already shows its own indicator, so the progress dialog is requested
        // only for loads that are not refreshes; page index and size are ignored.
        loadModuleConfig(!iSRefresh);
    }

    /**
     * Exactly one of three outcomes applies: usable data, an unsuccessful response (server message
     * toast), or a null response or null data (generic no-data toast). Both failure paths end in
     * the full-screen error view for the given code.
     */
    private void applyModuleConfig(int code, CmtModuleConfigResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                CmtModuleListConfigEntity data = response.getData();
                if (data != null) {
                    mFullEmptyView.setVisibility(View.GONE);
                    thumbImageUrl = data.getThumbImage();
                    emptyView.setVisibility(View.GONE);
                    moduleAdapter.replaceItems(data.getModules());
                    CmtDownLinkEntity linkEntity = data.getLink();
                    // When the response has no link object, the share button and linkUrl keep
                    // whatever state the previous load left.
                    if (linkEntity != null) {
                        linkUrl = linkEntity.getLinkUrl();
                        if (!TextUtils.isEmpty(linkUrl)) {
                            mShare.setEnabled(true);
                        } else {
                            mShare.setEnabled(false);
                        }
                    }
                } else {
                    ToastUtils.showNoDataError(this);
                    showEmptyState(code);
                }
            } else {
                showErrorToast(response.getMessage(), response.getCode());
                showEmptyState(code);
            }
        } else {
            ToastUtils.showNoDataError(this);
            showEmptyState(code);
        }
    }

    /**
     * The retry button always asks for a progress dialog, because a retry is not a
     * pull-to-refresh.
     */
    private void showEmptyState(int code) {
        mFullEmptyView.setVisibility(View.VISIBLE);
        mFullEmptyView.showErrorView(code, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int errorCode) {
                loadModuleConfig(true);
            }
        });
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        // The holder is handled once through the base class, and then the page closes.
        handleEventOnce(holder);
        finish();
    }

    @Override
    protected int getListViewId() {
        return R.id.list_view;
    }

    @Override
    protected int getEmptyViewId2() {
        return R.id.empty;
    }

    @Override
    protected int getSeparateLineId() {
        return R.id.separate_line;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected View createContentView() {
        // Binding against the inflated view assigns mShare and mFullEmptyView from this layout.
        View view = LayoutInflater.from(this).inflate(R.layout.cmt_main, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupand();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void requestFirstPage() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the results of the share activities it launched; without this, a
        // share flow could not complete its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When doLoading is false, a null dialog is passed, so no cancel listener can close the page.
     * Both callbacks return early once the activity is destroyed, so late responses do not touch
     * views that are gone.
     */
    private void loadModuleConfig(boolean doLoading) {
        // Shows a progress dialog only when requested; cancelling it closes the page
        DialogUtils.bindCancelListener(doLoading ? showProgressDialog(this) : null,
                ModuleApi.getModuleListConfig(this, new BaseApi.ResponseCallback<CmtModuleConfigResponse>() {
            @Override
            public void onError2(int code, Throwable cause) {
                if (isDestroyed()) {
                    return;
                }
                hideLoading();
                ToastUtils.showErrorByCode(CmtMainActivity.this, code);
                // On a network or transport error no list data is applied, so only the error view
                // and the page counters are updated.
                updatePageCount();
                showEmptyState(code);
            }

            @Override
            public void onResult(int code, CmtModuleConfigResponse result) {
                if (isDestroyed()) {
                    return;
                }

                hideLoading();
                applyModuleConfig(code, result);
                beginLoading();
                //加载完毕，更新空布局状态
                updateEmptyState();
            }
        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public boolean isSameItem(CmtModuleConfigEntity o1, CmtModuleConfigEntity o2) {
        // Every pair of items is reported as different.
        return false;
    }

    /**
     * Uses the link and thumbnail from the last successful load; the share button is enabled only
     * once linkUrl is non-empty.
     */
    private void shareApp() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setContent(getString(R.string.label_download_driver_lite));
        shareEntity.setUrl(linkUrl);
        shareEntity.setImage(thumbImageUrl);
        shareEntity.setTitle(getString(R.string.title_driver_lite_share));
        ShareDialog.newInstance(shareEntity, getString(R.string.share_dialog_title)).show(getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Each row shows a module's icon, name and who can use it.
     */
    private static class ModuleAdapter extends ListAdapter<ModuleConfigEntity> {

        ModuleAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Recycled rows are reused as they are, so every field below is set on every call to
            // clear the previous row's values.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cmt_main_item, parent, false);
            } else {
                view = convertView;
            }
            ModuleConfigEntity moduleConfigEntity = (ModuleConfigEntity) getItem(position);
            ImageView icon = (ImageView) ViewUtils.findView(view, R.id.module_icon);
            TextView name = (TextView) ViewUtils.findView(view, R.id.module_name);
            TextView driverNum = (TextView) ViewUtils.findView(view, R.id.driver_num);
            View separateLine = ViewUtils.findView(view, R.id.separate_line);

            // The first row hides its top separator so the list does not start with a line; every
            // other row shows it again, because rows are recycled.
            if (position == 0) {
                separateLine.setVisibility(View.GONE);
            } else {
                separateLine.setVisibility(View.VISIBLE);
            }

            // A placeholder icon is shown while the image loads or when no icon URL is given.
            ImageLoadHelper.displayImageSafe(icon, moduleConfigEntity.getMiddleIcon(),
                    ImageLoadHelper.createPlaceholderConfig(R.drawable.ic_notification_icon_unknown));
            // visibility 1: module is available to every driver
            if (moduleConfigEntity.getVisibility() == 1) {
                driverNum.setText(context.getString(R.string.label_all_people_can_use));
            } else {
                // Any visibility value other than 1 shows the driver count, for example 5 gives
                // the "part of people" label formatted with 5.
                driverNum.setText(context.getString(R.string.label_part_of_people_can_use, moduleConfigEntity.getDriverCount()));
            }
            name.setText(moduleConfigEntity.getModuleName());
            return view;
        }
    }
}
