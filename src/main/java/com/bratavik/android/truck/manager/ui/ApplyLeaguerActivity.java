/*
 * Runs the membership card application screen. After a demo-account check, the apply button starts
 * WeChat authorization, and a ResultStatus event with status 0 carries the union id into two
 * server checks. The follow check runs first and the binding check second; only a following,
 * unbound account reaches openEditLeaguerInfo. The edit screen is started for a result, and
 * RESULT_OK from it closes this screen too. pageUrl is read from the launching intent and passed
 * on unchanged, and the apply button is disabled while authorization runs and turned back on in
 * onResume.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ScoreApi;
import com.bratavik.android.truck.manager.api2.WeChatAuthHelper;
import com.bratavik.android.truck.manager.event.ResultStatus;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.ClickThrottle;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import app.monitor.Analytics;

public class ApplyLeaguerActivity extends BaseActivity {
    private static final String TAG = "ApplyLeaguerActivity";
    @BindView(R.id.btn_apply)
    Button mApplyBtn;
    /**
     * Read from the PAGE_URL extra in onCreate. It is null if the launcher sent none, and it is
     * passed as-is to EditLeaguerInfoActivity.
     */
    String pageUrl;

    /**
     * 通过微信授权开始申请
     */
    private void submitApply() {

        // Goes ahead only when the WeChat check passes; otherwise the button stays enabled and
        // nothing is sent. Disabling first keeps a second tap from starting another login while
        // WeChat is in front, and onResume turns the button back on when the user returns.
        if (AppUtils.checkWeixinInstalled(this, getSupportFragmentManager())) {
            mApplyBtn.setEnabled(false);
            WeChatAuthHelper.loginWithWeChat(this);
        }
    }

    private void queryWechatFollowState(final String unionId) {
        ScoreApi.checkFollowWechat(this, unionId, new BaseApi.ResponseCallback<SimpleResponse>() {

            @Override
            public void onError2(int statusCode, Throwable throwable) {
                ToastUtils.showErrorByCode(ApplyLeaguerActivity.this, statusCode);

            }

            @Override
            public void onResult(int statusCode, SimpleResponse response) {
                // A null response is ignored with no message. A successful reply moves on to the
                // binding check, and any other reply shows the unfollow message together with the
                // server code.
                if (response != null) {

                    if (response.isSuccess()) {
                        checkWechatBinding(unionId);
                    } else {
                        showErrorToast(getString(R.string.msg_unfollow_wechat), response.getCode());
                    }

                }
            }

        });
    }

    private void checkWechatBinding(final String unionId) {
        ScoreApi.checkUsedWechat(this, unionId, new BaseApi.ResponseCallback<SimpleResponse>() {

            @Override
            public void onError2(int statusCode, Throwable throwable) {
                ToastUtils.showErrorByCode(ApplyLeaguerActivity.this, statusCode);

            }

            @Override
            public void onResult(int statusCode, SimpleResponse response) {
                // Only replies with code 0 are acted on. In that case isSuccess true gives just a
                // toast saying the WeChat id is already bound, while false opens the info form.
                // Non-zero codes and null responses are dropped silently.
                if (response != null && response.getCode() == 0) {

                    if (response.isSuccess()) {
                        ToastUtils.showShortRes(getApplicationContext(), R.string.msg_wechat_id_is_binding);
                    } else {
                        openEditLeaguerInfo(unionId);

                    }
                }
            }
        });
    }

    /**
     * Request code 0 is the only one used here, and onActivityResult does not check it.
     */
    private void openEditLeaguerInfo(String unionId) {
        Intent intent = new Intent(this, EditLeaguerInfoActivity.class);
        intent.putExtra("unionId", unionId);
        intent.putExtra("PAGE_URL", pageUrl);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns without doing anything when activity is null; launchWithUrl builds the same intent
     * but has no such check.
     */
    public static void launch(@Nullable Activity activity, String pageUrl) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ApplyLeaguerActivity.class);
        intent.putExtra("PAGE_URL", pageUrl);
        activity.startActivity(intent);
    }

    public static void launchWithUrl(Activity activity, String pageUrl) {
        Intent intent = new Intent(activity, ApplyLeaguerActivity.class);
        intent.putExtra("PAGE_URL", pageUrl);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_apply_leaguer_card);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of RESULT_OK closes this screen, so a finished application does not
        // leave the user on the apply page.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_leaguer_activity);
        ButterKnife.bind(this);
        pageUrl = getIntent().getStringExtra("PAGE_URL");
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.label_apply_leaguer_card), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    /**
     * Only status 0 continues, and its result is used as the union id. Other statuses are ignored,
     * and the button stays disabled until onResume.
     */
    public void onEventMainThread(ResultStatus event) {
        if (event.getStatus() == 0) {
            queryWechatFollowState(event.getResult());
        }
    }

    /**
     * Left empty so TitleHolder events do not close this screen, unlike BatteryVoltageActivity and
     * BindPhoneActivity, which finish on them.
     */
    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mApplyBtn.setEnabled(true);
    }

    @OnClick({R.id.btn_apply, R.id.btn_get_score})
    public void onViewClick(View v) {
        // A tap that comes right after another is logged and dropped before any dialog or login
        // starts.
        if (ClickThrottle.isRapidClick()) {
            Analytics.onViewClicked(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_apply:
                LoginDataEntity loginDataEntity = SessionStore.getLoginData();
                // Demo accounts may not apply. They get a dialog whose positive button opens an
                // in-app web page and whose negative button only logs the click. A null login
                // record counts as a normal account and goes straight to submitApply.
                if (loginDataEntity != null && loginDataEntity.isDemoAccount()) {
                    SimpleMessageDialog messageDialog = new SimpleMessageDialog();
                    messageDialog.setMessage(getString(R.string.msg_enter_score_center_is_forbidden_in_demo));
                    messageDialog.setPositiveText(getString(R.string.label_go_to_bug_device_in_score));
                    messageDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            Intent intent = new Intent(ApplyLeaguerActivity.this, InnerWebViewActivity.class);
                            intent.putExtra("PAGE_URL", AppUrls.getPageUrl(101, 105));
                            startActivity(intent);
                        }
                    });

                    messageDialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);

                        }
                    });
                    messageDialog.setNegativeText(getString(R.string.label_cancel));
                    ComponentUtils.showDialog(messageDialog, getSupportFragmentManager(), TAG);
                } else {
                    submitApply();
                }
                break;
            case R.id.btn_get_score:
                InnerWebViewActivity.startWithTitle(this, AppUrls.getScoreIntroUrl(this),
                        getString(R.string.title_score_instruction), false);
                break;
        }
        // Logged after the switch so each button reports the click once, even when a dialog was
        // shown.
        Analytics.onViewClicked(v);

    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
