/*
 * Hosts the double-check flow in one container, picking the first page from the entry mode and
 * moving between the description, auth-code and success fragments on a back stack whose entry
 * names are the fragment tags. Pages call back through DoubleCheckHost to store the countdown
 * state, show the result page, raise the cancel prompt or finish. The top entry name drives both
 * the title-bar buttons and back handling. Depending on the mode, back either pops a page, closes
 * the screen, sends a logout request, or writes the double-check setting status and returns a
 * result. Entry mode and confirm type survive recreation through the saved state.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.AccountUtils;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CountTimerView;

/**
 * 双重校验主界面，负责在各Fragment之间切换。
 */
public class DoubleCheckMainActivity extends ServerResponseFragment implements DoubleCheckHost {

    /**
     * Marks a bundle written by onSaveInstanceState; when onCreate finds it, switchFragment stops
     * popping the back stack.
     */
    private static final String FROM_SAVE_INSTANCE_KEY = "from_save_instance";

    /**
     * One of the MODE_* values, defaulting to MODE_DEFAULT; any other value follows the default
     * branches of setupInitialPage, updateTitleBar and onBackPressed.
     */
    private int mEnterMode;

    /**
     * 验证码类型
     */
    private int mConfirmType;
    /**
     * True only after a restore. An already present tag is then left alone instead of popped to,
     * so the pages the FragmentManager recreated are kept when setupInitialPage runs again.
     */
    private boolean mFromSaveInstance = false;

    /**
     * Attached in onCreate before setupInitialPage, which is the first to set its title.
     */
    private TitleBar titleBar;

    //**以下变量由setTimerState设置**//
    /**
     * 倒计时状态
     */
    private CountTimerView.TimerStopInfo mTimerState;
    /**
     * 手机号码
     */
    private String mMobile;
    /**
     * 倒计时定时器是否可重新发送
     */
    private boolean mCanResend = false;
    //**以上变量由setTimerState设置**//

    // 进入模式: 登录 确认 默认 关闭
    public static final int MODE_LOGIN = 10001;
    public static final int MODE_CONFIRM = 10002;
    public static final int MODE_DEFAULT = 10003;
    public static final int MODE_CLOSE = 10008;

    /**
     * 传递的数据
     */
    public static final String ENTER_MODE_KEY = "enter_mode";
    /**
     * CONFIRM_TYPE_KEY carries a TYPE_* value in intents, saved state and fragment arguments;
     * ENTER_MODE_KEY is also reused as the extra in result data.
     */
    public static final String CONFIRM_TYPE_KEY = "confirm_type";

    /**
     * REQUEST_ENTER is the request code of startForResult, and RESULT_OK_CODE and RESULT_BACK go
     * to setResult. RESULT_CANCELLED is sent only as the ENTER_MODE_KEY extra of a RESULT_BACK
     * result.
     */
    public static final int RESULT_CANCELLED = 10004;
    public static final int REQUEST_ENTER = 10005;
    public static final int RESULT_OK_CODE = 10006;
    public static final int RESULT_BACK = 10007;

    //开启业务确认类型
    public static final int TYPE_OPEN_SERVICE = 10009;
    //关闭业务确认类型
    public static final int TYPE_CLOSE_SERVICE = 10010;

    /**
     * 根据回退栈顶的Tag，找到最上层的Fragment
     *
     * @return 容器中最上面那层Fragment
     */
    private Fragment findCurrentFragment() {
        // Works because switchFragment gives each back-stack entry the same name as the fragment
        // tag; an empty stack yields null.
        String tag = getCurrentFragmentTag();
        if (!TextUtils.isEmpty(tag)) {
            return getSupportFragmentManager().findFragmentByTag(tag);
        }
        return null;
    }

    /**
     * 获取当前Fragment的Tag。
     *
     * @return Fragment的Tag
     */
    private String getCurrentFragmentTag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // The last index is the top; with description and auth-code entries, count is 2 and
            // index 1 gives the auth-code tag.
            return fragmentManager.getBackStackEntryAt(count - 1).getName();
        } else {
            return null;
        }
    }

    /**
     * 根据进入模式，选择初始容器中显示的第一个页面。
     */
    private void setupInitialPage() {
        // Registered before the first page is added, so every push and pop refreshes the title-bar
        // buttons for the new top fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTitleBar(findCurrentFragment());
            }
        });

        // MODE_CONFIRM and MODE_CLOSE open straight on the auth-code page; MODE_LOGIN and every
        // other value open on the description page.
        switch (mEnterMode) {
            case MODE_CONFIRM:
                titleBar.setTitle(getString(R.string.title_double_check_confirm_message),
                        TitleBar.POS_MIDDLE);
                showAuthCodeFragment(mEnterMode, mConfirmType);
                break;
            case MODE_CLOSE:
                titleBar.setTitle(getString(R.string.title_double_check_close),
                        TitleBar.POS_MIDDLE);
                showAuthCodeFragment(mEnterMode, mConfirmType);
                break;
            case MODE_LOGIN:
                titleBar.setTitle(getString(R.string.title_login_double_check),
                        TitleBar.POS_MIDDLE);
                showDescriptionFragment(mEnterMode);
                break;
            default:
                titleBar.setTitle(getString(R.string.title_login_double_check),
                        TitleBar.POS_MIDDLE);
                showDescriptionFragment(mEnterMode);
                break;
        }
    }

    /**
     * Compares a back-stack entry name, which equals the fragment tag because switchFragment uses
     * the tag for both.
     */
    private boolean isSuccessTag(String tag) {
        return DoubleCheckSuccessFragment.FRAGMENT_TAG.equals(tag);
    }

    /**
     * 向服务器提交请求，成功后返回结果并关闭页面。
     */
    private void submitDoubleCheck() {
        // Inside the isActive() guard, a successful response clears all notifications and closes
        // with RESULT_BACK and ENTER_MODE_KEY set to MODE_CONFIRM. A failed response shows the
        // server message and code, and a null response or error code shows a toast; in these cases
        // the screen stays open.
        showLoading(this);
        AuthApi2.logout(this, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int i, Throwable throwable) {
                if (!isActive()) {
                    hideLoading();
                    ToastUtils.showErrorByCode(DoubleCheckMainActivity.this, i);
                }
            }

            @Override
            public void onResult(int i, SimpleResponse simpleResponse) {
                if (!isActive()) {
                    hideLoading();
                    if (simpleResponse != null) {
                        if (simpleResponse.isSuccess()) {
                            AppUtils.cancelAllNotifications(DoubleCheckMainActivity.this);
                            Intent data = new Intent();
                            data.putExtra(ENTER_MODE_KEY, MODE_CONFIRM);
                            setResult(RESULT_BACK, data);
                            finish();
                        } else {
                            showErrorToast(simpleResponse.getMessage(), simpleResponse.getCode());
                        }
                    } else {
                        ToastUtils.showNoDataError(DoubleCheckMainActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean canResend() {
        // False until a page calls setTimerState.
        return mCanResend;
    }

    /**
     * 根据页面的状态来更新标题栏。
     *
     * @param fragment 当前显示的Fragment
     */
    private void updateTitleBar(Fragment fragment) {

        if (fragment != null) {
            switch (mEnterMode) {
                // 登录与确认模式只有成功页面不显示返回键
                case MODE_CONFIRM:
                case MODE_LOGIN:
                    if (fragment instanceof DoubleCheckSuccessFragment) {
                        titleBar.setTitle(getString(R.string.title_login_double_check), TitleBar.POS_MIDDLE);
                        titleBar.setButtonsVisibility(View.GONE, View.VISIBLE);
                    } else {
                        titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE);
                    }
                    break;
                // In MODE_CLOSE, MODE_DEFAULT and any other mode, the description page also hides
                // the first button.
                default:
                    if (fragment instanceof DoubleCheckSuccessFragment ||
                            fragment instanceof DescriptionFragment) {
                        titleBar.setButtonsVisibility(View.GONE, View.VISIBLE);
                    } else {
                        titleBar.setButtonsVisibility(View.VISIBLE, View.VISIBLE);
                    }
                    break;
            }
        } else {
            // Reached when the back stack is empty, for example before the first page commits.
            titleBar.setButtonsVisibility(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void setTimerState(CountTimerView.TimerStopInfo timerState, String mobile, boolean canResend) {
        // Only set here, so the getters return null, null and false until a page calls this; these
        // values are not written to the saved state.
        mTimerState = timerState;
        mMobile = mobile;
        mCanResend = canResend;
    }

    /**
     * 显示验证码输入
     */
    private void showAuthCodeFragment(int mode, int confirmType) {
        // When an auth-code page is already in the manager, switchFragment discards this instance
        // and the existing page keeps its earlier arguments.
        Bundle args = new Bundle();
        args.putInt(ENTER_MODE_KEY, mode);
        args.putInt(CONFIRM_TYPE_KEY, confirmType);
        String className = AuthCodeConfirmFragment.class.getName();
        Fragment authCode = Fragment.instantiate(this, className, args);
        switchFragment(authCode, AuthCodeConfirmFragment.TAG);
    }

    /**
     * 显示说明页面
     */
    private void showDescriptionFragment(int mode) {
        Bundle args = new Bundle();
        args.putInt(ENTER_MODE_KEY, mode);
        String className = DescriptionFragment.class.getName();
        Fragment description = Fragment.instantiate(this, className, args);
        switchFragment(description, DescriptionFragment.TAG);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_login_double_check);
    }

    //==========
    // Factories
    //==========

    /**
     * 启动本Activity
     */
    public static void startForResult(@NonNull Activity activity, int enterMode) {
        // No confirm type is sent, so onCreate falls back to TYPE_OPEN_SERVICE; REQUEST_ENTER lets
        // the caller match the RESULT_* code set on close.
        Intent intent = new Intent(activity, DoubleCheckMainActivity.class);
        intent.putExtra(ENTER_MODE_KEY, enterMode);
        activity.startActivityForResult(intent, REQUEST_ENTER);
    }

    /**
     * 开启双重校验界面
     *
     * @param context
     * @param enterMode  进入模式，见MODE_*
     * @param confirmType 类型 10009 开启业务确认 10010 关闭业务确认
     */
    public static void start(Context context, int enterMode, int confirmType) {
        // Launched without a request code, so values given to setResult are not delivered back to
        // the caller.
        Intent intent = new Intent(context, DoubleCheckMainActivity.class);
        intent.putExtra(ENTER_MODE_KEY, enterMode);
        intent.putExtra(CONFIRM_TYPE_KEY, confirmType);
        context.startActivity(intent);
    }

    /**
     * 该tag的fragment未添加时加入回退栈，已添加时回退
     */
    public void switchFragment(Fragment fragment, String fragmentTag) {
        // The tag is also the back-stack entry name that getCurrentFragmentTag reads. Example:
        // with description then auth-code on the stack, switching to the description tag drops the
        // auth-code entry and leaves the passed fragment unused. After a restore, nothing happens.
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment existing = fragmentManager.findFragmentByTag(fragmentTag);
        if (existing == null) {
            fragmentManager.beginTransaction()
                    .addToBackStack(fragmentTag)
                    .add(R.id.main_container, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        } else if (!mFromSaveInstance) {
            // Popping by the tag with flags 0 leaves the matching entry on top.
            fragmentManager.popBackStack(fragmentTag, 0);
        }
    }


    @Override
    public void showOpenServiceConfirm() {
        // Changes the confirm type at run time, so later back handling and onFinishConfirm treat
        // the flow as opening the service.
        mConfirmType = TYPE_OPEN_SERVICE;
        showAuthCodeFragment(mEnterMode, mConfirmType);
    }

    @Override
    public void onCancelRequested() {
        showCancelAlert();
    }

    /**
     * 弹出退出提示框
     */
    private void showCancelAlert() {
        // Only a positive button is set; pressing it returns RESULT_BACK with RESULT_CANCELLED as
        // the ENTER_MODE_KEY extra and closes.
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.message_double_check_canceled_alert));
        dialog.setPositiveText(getString(R.string.label_known));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                Intent data = new Intent();
                data.putExtra(ENTER_MODE_KEY, RESULT_CANCELLED);
                setResult(RESULT_BACK, data);
                finish();
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), logTag);
    }

    @Override
    /**
     * 统一处理fragment回退
     */
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // An empty stack closes with RESULT_BACK. The success page writes the status and closes.
        // Each mode has one page from which back leaves the flow, and everything else is handed to
        // the superclass.
        String currentFragmentTag = getCurrentFragmentTag();
        if (TextUtils.isEmpty(currentFragmentTag)) {
            setResult(RESULT_BACK);
            finish();
            return;
        }
        // 处理成功页面返回需改变开启关闭状态
        if (isSuccessTag(currentFragmentTag)) {
            // Open service returns RESULT_OK_CODE and writes "1"; close service writes "3" without
            // setting a result; any other type just closes.
            if (TYPE_OPEN_SERVICE == mConfirmType) {
                setResult(RESULT_OK_CODE);
                RomCacheUtils.setDoubleCheckSettingStatus("1");
            } else if (TYPE_CLOSE_SERVICE == mConfirmType) {
                RomCacheUtils.setDoubleCheckSettingStatus("3");
            }
            finish();
            return;
        }

        // Stays true unless the mode's exit page is on top. Example: MODE_CONFIRM with the
        // auth-code page on top sends the logout request and stays open until it answers.
        boolean callSuper = true;
        switch (mEnterMode) {
            case MODE_LOGIN:
                if (DescriptionFragment.TAG.equals(currentFragmentTag)) {
                    callSuper = false;
                    finish();
                }
                break;
            case MODE_CONFIRM:
                if (AuthCodeConfirmFragment.TAG.equals(currentFragmentTag)) {
                    callSuper = false;
                    // 退出校验
                    submitDoubleCheck();
                }
                break;
            case MODE_CLOSE:
                if (AuthCodeConfirmFragment.TAG.equals(currentFragmentTag)) {
                    callSuper = false;
                    // 按返回按钮则退出双重校验
                    finish();
                }
                break;
            default:
        }
        if (callSuper) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_double_check_main);
        // A saved bundle wins over the intent, so a recreated screen keeps a confirm type changed
        // by showOpenServiceConfirm; both sources default to MODE_DEFAULT and TYPE_OPEN_SERVICE.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(FROM_SAVE_INSTANCE_KEY)) {
                mFromSaveInstance = true;
            }
            mEnterMode = savedInstanceState.getInt(ENTER_MODE_KEY,MODE_DEFAULT);
            mConfirmType = savedInstanceState.getInt(CONFIRM_TYPE_KEY,TYPE_OPEN_SERVICE);
        } else {
            Intent intent = getIntent();
            mEnterMode = intent.getIntExtra(ENTER_MODE_KEY, MODE_DEFAULT);
            mConfirmType = intent.getIntExtra(CONFIRM_TYPE_KEY,TYPE_OPEN_SERVICE);
        }

        titleBar = TitleBar.attach(this);

        // The title-bar back button goes through onBackPressed, so both paths share the same exit
        // rules.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        setupInitialPage();
        // Recorded on every creation, including recreation after a restore.
        RomCacheUtils.setDoubleCheckShowDescriptionTime(System.currentTimeMillis());
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event delivered here closes the screen once it has been handled.
        handleEventOnce(event);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FROM_SAVE_INSTANCE_KEY, true);
        outState.putInt(ENTER_MODE_KEY,mEnterMode);
        outState.putInt(CONFIRM_TYPE_KEY,mConfirmType);
    }

    @Override
    public void showConfirmResult() {

        // In MODE_CONFIRM no success page is shown: the new-device step is marked finished, "1" is
        // written and RESULT_OK_CODE is returned at once.
        if (mEnterMode == MODE_CONFIRM) {
            RomCacheUtils.setDoubleCheckNewDeviceFinished(true);
            RomCacheUtils.setDoubleCheckSettingStatus("1");
            setResult(RESULT_OK_CODE);
            finish();
            return;
        }

        // Other modes push the success page with the confirm type as its argument, titled by
        // whether the service is being closed.
        if (mConfirmType == TYPE_CLOSE_SERVICE) {
            titleBar.setTitle(getString(R.string.title_double_check_close), TitleBar.POS_MIDDLE);
        } else {
            titleBar.setTitle(getString(R.string.title_login_double_check), TitleBar.POS_MIDDLE);
        }

        Bundle args = new Bundle();
        args.putInt(CONFIRM_TYPE_KEY,mConfirmType);
        String className = DoubleCheckSuccessFragment.class.getName();
        Fragment description = Fragment.instantiate(this, className, args);
        switchFragment(description, DoubleCheckSuccessFragment.FRAGMENT_TAG);
    }

    @Override
    public CountTimerView.TimerStopInfo getTimerState() {
        return mTimerState;
    }

    /**
     * 点击结果页上的按钮
     *
     */
    @Override
    public void onFinishConfirm() {
        // The account is refreshed before the outcome is recorded. Open service returns
        // RESULT_OK_CODE, writes "1" and marks the new-device step finished; close service only
        // writes "3"; any other type closes with no change.
        AccountUtils.refresh();
        switch (mConfirmType) {
            case TYPE_OPEN_SERVICE:
                setResult(DoubleCheckMainActivity.RESULT_OK_CODE);
                RomCacheUtils.setDoubleCheckSettingStatus("1");
                RomCacheUtils.setDoubleCheckNewDeviceFinished(true);
                break;
            case TYPE_CLOSE_SERVICE:
                RomCacheUtils.setDoubleCheckSettingStatus("3");
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public String getMobile() {
        return mMobile;
    }
}
