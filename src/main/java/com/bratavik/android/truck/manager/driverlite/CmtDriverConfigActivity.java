/*
 * Lets the user choose whether a module is visible to all drivers or only to selected ones.
 * onCreate reads the module id and name from the intent and shows the visibility passed in the
 * intent at once. It then reloads the visibility from the server through ModuleApi and redraws the
 * two selection icons. Choosing "all" is confirmed in a dialog and submitted directly, while
 * choosing "partly" opens CmtDriverListActivity, whose answer comes back through onActivityResult.
 * visibleKind holds the choice on screen for the click handlers, and onBackPressed returns
 * visibleChange, the last applied change, to the caller.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ModuleApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtChangeModuleVisibleEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtChangeModuleVisibleResponse;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleVisibleEntity;
import com.bratavik.android.truck.manager.net.entity.driverlite.CmtModuleVisibleResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

import java.util.ArrayList;

/**
 * 司机端设置
 */

public class CmtDriverConfigActivity extends BaseActivity {

    private static final String TAG = "CmtDriverConfigActivity";

    public static final String EXTRA_MODULE_ID = "module_id";

    public static final String EXTRA_MODULE_NAME = "module_name";

    public static final String EXTRA_VISIBLE_KIND = "visible_kind";

    public static final String EXTRA_VISIBLE_NUM = "visible_num";

    public static final String EXTRA_DRIVER_VISIBLE_CHANGE_RESULT = "driver_visible_change_result";

    /**
     * Request code passed to CmtDriverListActivity. onActivityResult handles only this code.
     */
    private static final int REQUEST_SELECT_DRIVERS = 1;

    /**
     * Module id used when the launching intent carries none.
     */
    private static final int DEFAULT_MODULE_ID = 1;

    private static final int TITLE_GRAVITY = Gravity.CENTER;

    /**
     * Width of the title view in ems, applied through setEms.
     */
    private static final int TITLE_EMS = 12;

    @BindView(R.id.driver_all)
    LinearLayout mDriverAll;

    @BindView(R.id.driver_all_img_select)
    ImageView mDriverAllImg;

    @BindView(R.id.driver_partly)
    RelativeLayout mDriverPartly;

    @BindView(R.id.driver_partly_img_select)
    ImageView mDriverPartlyImg;

    @BindView(R.id.driver_available_number)
    TextView mDriverAvailableNumber;

    @BindView(R.id.driver_watch_out)
    TextView mDriverWatchOut;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private TitleBar titleBar;

    private int moduleId;

    private String moduleName;

    // 1: 全部司机可见, 2: 部分司机可见
    private int visibleKind = 3;

    /**
     * Stays null until a submission returns data or drivers are picked. Once set, onBackPressed
     * sends it back with RESULT_OK.
     */
    private CmtChangeModuleVisibleEntity visibleChange;

    /**
     * Shows a progress dialog and fetches the module's visibility, and every callback path hides
     * the dialog again. A successful response hides the empty view and redraws the selection. A
     * failed response, a missing response or an error shows the empty view, whose retry button
     * calls this method again.
     */
    private void loadVisibleConfig() {
        showProgressDialog(this, true);
        ModuleApi.getModuleVisible(this, moduleId, new BaseApi.ResponseCallback<CmtModuleVisibleResponse>() {

            @Override
            public void onResult(int responseCode, CmtModuleVisibleResponse result) {
                hideLoading();
                if (result != null) {
                    if (result.isSuccess()) {
                        mEmptyView.setVisibility(View.GONE);
                        showVisibleEntity(result.getData());
                    } else {
                        showEmptyView(responseCode);
                        showToast(result.getMessage());
                    }
                } else {
                    showEmptyView(responseCode);
                    ToastUtils.showErrorByCode(CmtDriverConfigActivity.this, responseCode);
                }
            }

            @Override
            public void onError2(int responseCode, Throwable error) {
                hideLoading();
                showEmptyView(responseCode);
                ToastUtils.showErrorByCode(CmtDriverConfigActivity.this, responseCode);
            }
        });
    }

    /**
     * 设置模块全部司机可见
     */
    private void submitVisibleChange() {
        showProgressDialog(this, true);
        // Sends visibility kind 1 for this module with an empty JSON array as the driver list.
        ModuleApi.changeModuleVisible(this, moduleId, 1,
                JsonUtils.toJsonOrNull(new ArrayList<String>()),
                new BaseApi.ResponseCallback<CmtChangeModuleVisibleResponse>() {

                    @Override
                    public void onResult(int responseCode, CmtChangeModuleVisibleResponse result) {
                        hideLoading();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // visibleChange takes the response data even when it is null. The
                                // icons and visibleKind change only if that data reports all
                                // drivers visible.
                                visibleChange = result.getData();
                                if (visibleChange != null && visibleChange.isAllVisible()) {
                                    mDriverAllImg.setImageResource(R.drawable.ic_cmt_selected);
                                    mDriverPartlyImg.setImageResource(R.drawable.ic_unselect);
                                    visibleKind = 1;
                                }
                            } else {
                                showToast(result.getMessage());
                            }
                        } else {
                            ToastUtils.showErrorByCode(CmtDriverConfigActivity.this, responseCode);
                        }
                    }

                    @Override
                    public void onError2(int responseCode, Throwable error) {
                        hideLoading();
                        ToastUtils.showErrorByCode(CmtDriverConfigActivity.this, responseCode);
                    }
                });
    }

    /**
     * Before wiring the clicks, draws the state from the intent extras ahead of the server reply.
     * Missing extras give kind 0 and number 0, which sets visibleKind to 0 and leaves the icons
     * and count views as they were.
     */
    private void bindClickListeners() {
        if (getIntent() != null) {
            CmtModuleVisibleEntity visibleEntity = new CmtModuleVisibleEntity();
            visibleEntity.setVisible(getIntent().getIntExtra(EXTRA_VISIBLE_KIND, 0));
            visibleEntity.setVisibleNumber(getIntent().getIntExtra(EXTRA_VISIBLE_NUM, 0));
            showVisibleEntity(visibleEntity);
        }
        mDriverAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Tapping "all" when it is already chosen does nothing. In any other state,
                // including the initial 3, a confirmation dialog comes first.
                if (visibleKind != 1) {
                    showConfirmDialog(true);
                }
            }
        });
        mDriverPartly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // When partial visibility is already chosen, the driver list opens without a
                // dialog so the selection can be edited.
                if (visibleKind != 2) {
                    showConfirmDialog(false);
                } else {
                    CmtDriverListActivity.start(CmtDriverConfigActivity.this, moduleId, REQUEST_SELECT_DRIVERS);

                }
            }
        });
    }

    /**
     * A null entity changes nothing. visibleKind takes the given kind even when it is neither 1
     * nor 2, and in that case the icons stay as they were. A visible number of 0 leaves the count
     * and notice views untouched rather than hiding them. For example, number 5 shows both views,
     * with the count text built from 5.
     */
    private void showVisibleEntity(CmtModuleVisibleEntity visibleEntity) {
        if (visibleEntity != null) {
            visibleKind = visibleEntity.getVisible();
            if (visibleEntity.getVisible() == 1) {
                mDriverAllImg.setImageResource(R.drawable.ic_cmt_selected);
                mDriverPartlyImg.setImageResource(R.drawable.ic_unselect);

            } else if (visibleEntity.getVisible() == 2) {
                mDriverAllImg.setImageResource(R.drawable.ic_unselect);
                mDriverPartlyImg.setImageResource(R.drawable.ic_cmt_selected);
            }

            if (visibleEntity.getVisibleNumber() != 0) {
                mDriverAvailableNumber.setVisibility(View.VISIBLE);
                mDriverWatchOut.setVisibility(View.VISIBLE);
                mDriverAvailableNumber.setText(getString(R.string.cmt_available_number,
                        visibleEntity.getVisibleNumber()));
            }
        }
    }

    /**
     * Asks before switching. If isAll is true the positive button submits the "all" change,
     * otherwise it opens the driver list for picking. The negative button only dismisses the
     * dialog.
     */
    private void showConfirmDialog(final boolean isAll) {
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(isAll ? R.string.cmt_confirm_driver_all : R.string.cmt_confirm_driver_partly));
        dialog.setNegativeText(getString(R.string.cmt_think_about_again));
        dialog.setPositiveText(getString(R.string.label_confirm));
        dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (isAll) {
                    submitVisibleChange();
                } else {
                    CmtDriverListActivity.start(CmtDriverConfigActivity.this, moduleId, REQUEST_SELECT_DRIVERS);
                }
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "CmtDriverConfigActivity");
    }

    /**
     * The retry button reloads the configuration from the server.
     */
    private void showEmptyView(int errorCode) {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showErrorView(errorCode, new EmptyView.ButtonClickListener() {

            @Override
            public void onButtonClick(View v, int extra) {
                loadVisibleConfig();
            }
        });
    }

    /**
     * Starts this screen for a result. If a change was recorded, onBackPressed returns it under
     * EXTRA_DRIVER_VISIBLE_CHANGE_RESULT.
     */
    public static void start(Activity activity, int moduleId, String moduleName, int visibleKind, int visibleNum,
            int requestCode) {
        Intent intent = new Intent(activity, CmtDriverConfigActivity.class);
        intent.putExtra(CmtDriverConfigActivity.EXTRA_MODULE_ID, moduleId);
        intent.putExtra(CmtDriverConfigActivity.EXTRA_MODULE_NAME, moduleName);
        intent.putExtra(CmtDriverConfigActivity.EXTRA_VISIBLE_KIND, visibleKind);
        intent.putExtra(CmtDriverConfigActivity.EXTRA_VISIBLE_NUM, visibleNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the driver list with non-null data marks the selection as
        // partial. For example, a returned count of 3 sets visibleKind to 2, shows 3 in the count
        // text, and records kind 2 with number 3 in visibleChange, creating it if needed. A reply
        // without the count extra records 0.
        boolean isDataSet = false;
        int count = 0;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_DRIVERS:
                    if (data != null) {
                        mDriverAllImg.setImageResource(R.drawable.ic_unselect);
                        mDriverPartlyImg.setImageResource(R.drawable.ic_cmt_selected);
                        visibleKind = 2;
                        mDriverAvailableNumber.setVisibility(View.VISIBLE);
                        mDriverWatchOut.setVisibility(View.VISIBLE);
                        count = data.getIntExtra(EXTRA_VISIBLE_NUM, 0);
                        mDriverAvailableNumber.setText(getString(R.string.cmt_available_number, count));
                        isDataSet = true;
                    }
                    break;
                default:
                    break;
            }
            if (isDataSet) {
                if (visibleChange == null) {
                    visibleChange = new CmtChangeModuleVisibleEntity();
                }
                visibleChange.setVisible(2);
                visibleChange.setVisibleNumber(count);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // With no recorded change, the caller gets RESULT_CANCELED and no data.
        if (visibleChange == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DRIVER_VISIBLE_CHANGE_RESULT, visibleChange);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmt_driver_config);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // The extras are read before the title is built, because the title text includes
            // moduleName.
            moduleId = getIntent().getIntExtra(EXTRA_MODULE_ID, DEFAULT_MODULE_ID);
            moduleName = getIntent().getStringExtra(EXTRA_MODULE_NAME);
        }
        titleBar = TitleBar.attach(this);
        titleBar.getTitleView().setEms(TITLE_EMS);
        titleBar.setTitle(getString(R.string.cmt_driver_config_title, moduleName), TitleBar.POS_MIDDLE);
        titleBar.setTitleGravity(TITLE_GRAVITY, TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        // The intent state is drawn first and the server request follows, so the server reply
        // overwrites it when it arrives.
        bindClickListeners();
        loadVisibleConfig();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Closes this screen after passing the event to handleEventOnce.
        handleEventOnce(event);
        finish();
    }
}
