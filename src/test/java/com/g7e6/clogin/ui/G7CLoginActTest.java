package com.g7e6.clogin.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.app.TruckCommonLoginHelper;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.utils.LoginUtils;
import com.g7e6.clogin.model.G7e6CLoginType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.AccountStore;
import core.LoginSdk;
import stubserver.TruckServer;

/**
 * The common login page, which the login helper opens when the session has to be made again:
 * SMS code and password login against the UC back end, one-key login through its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class G7CLoginActTest {

    private TruckServer server;

    @Before
    public void setUp() {
        server = TruckServer.start();
        server.store.ucFailedLogins.clear();
        AccountStore.INSTANCE.clear();
        LoginSdk.INSTANCE.setAgreed(true);
    }

    /** The login page the helper opens, its form tabs laid out. */
    private G7CLoginAct openLoginPage() {
        TruckCommonLoginHelper.INSTANCE.showLoginPage(false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(G7CLoginAct.class.getName(), intent.getComponent().getClassName());
        G7CLoginAct page = Robolectric.buildActivity(G7CLoginAct.class, intent).setup().get();
        waitUntil(() -> page.getMNormalLoginFragment().getView() != null
                && page.getMShortMsgLoginFragment().getView() != null);
        return page;
    }

    private static void fill(Fragment tab, int row, String text) {
        ((EditText) ((ViewGroup) tab.getView()).getChildAt(row)).setText(text);
    }

    private static void clickLogin(Fragment tab) {
        ViewGroup form = (ViewGroup) tab.getView();
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSplashOpensTheLoginPageForASavedLoginThatNeedsLoggingInAndHasNoToken() {
        LoginDataEntity saved = new LoginDataEntity();
        saved.setToken("T1");
        SessionStore.saveLoginData(saved);
        SessionStore.saveToken("");
        try {
            TruckCommonLoginHelper.INSTANCE.requestLoginBySplash(Robolectric.buildActivity(Activity.class).setup().get());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(G7CLoginAct.class.getName(), next.getComponent().getClassName());
        } finally {
            LoginUtils.clearLoginData();
        }
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        G7CLoginAct page = openLoginPage();
        Fragment tab = page.getMNormalLoginFragment();
        fill(tab, 0, "fleet01");
        fill(tab, 1, "Truck@123");
        clickLogin(tab);

        waitUntil(() -> AccountStore.INSTANCE.getLoginModel() != null);
        assertEquals("fleet01", server.store.ucTokens.get(AccountStore.INSTANCE.getLoginModel().getUcToken()));
        assertEquals(G7e6CLoginType.AccountPassword, AccountStore.INSTANCE.getLoginModel().getG7CLoginType());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPasswords() {
        G7CLoginAct page = openLoginPage();
        Fragment tab = page.getMNormalLoginFragment();
        fill(tab, 0, "fleet01");
        clickLogin(tab);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        fill(tab, 1, "wrong");
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            clickLogin(tab);
            waitForToast("账号或密码错误");
        }
        // After three failures the back end asks for the slide check, even for the right password.
        fill(tab, 1, "Truck@123");
        clickLogin(tab);
        waitForToast("请使用验证码登录完成安全验证");
        assertNull(AccountStore.INSTANCE.getLoginModel());
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        G7CLoginAct page = openLoginPage();
        Fragment tab = page.getMShortMsgLoginFragment();
        fill(tab, 0, "13800000001");
        ViewGroup codeRow = (ViewGroup) ((ViewGroup) tab.getView()).getChildAt(1);
        Button codeButton = (Button) codeRow.getChildAt(1);
        codeButton.performClick();
        waitForToast("验证码发送成功");
        assertFalse(codeButton.isEnabled());

        String code = server.store.ucSmsCodes.get("13800000001")[0];
        ((EditText) codeRow.getChildAt(0)).setText(code);
        clickLogin(tab);

        waitUntil(() -> AccountStore.INSTANCE.getLoginModel() != null);
        assertEquals("fleet01", server.store.ucTokens.get(AccountStore.INSTANCE.getLoginModel().getUcToken()));
        assertEquals(G7e6CLoginType.PhoneCode, AccountStore.INSTANCE.getLoginModel().getG7CLoginType());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The code is used up.
        assertNull(server.store.ucSmsCodes.get("13800000001"));
    }

    @Test
    public void smsCodeLoginRefusesBadPhonesAndWrongCodes() {
        G7CLoginAct page = openLoginPage();
        Fragment tab = page.getMShortMsgLoginFragment();
        ViewGroup codeRow = (ViewGroup) ((ViewGroup) tab.getView()).getChildAt(1);
        fill(tab, 0, "1380000");
        codeRow.getChildAt(1).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        fill(tab, 0, "13900000000");
        codeRow.getChildAt(1).performClick();
        waitForToast("该手机号未注册");

        fill(tab, 0, "13800000001");
        codeRow.getChildAt(1).performClick();
        waitForToast("验证码发送成功");
        clickLogin(tab);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = server.store.ucSmsCodes.get("13800000001")[0];
        ((EditText) codeRow.getChildAt(0)).setText(code.equals("000000") ? "111111" : "000000");
        clickLogin(tab);
        waitForToast("验证码错误");
        assertNull(AccountStore.INSTANCE.getLoginModel());
    }

    @Test
    public void oneKeyLoginIsNotAvailable() {
        // A login page opened from the one-key page goes back to it; the carrier stand-in confirms
        // no number, so the user is told and no login is made.
        G7CLoginAct.LoginLauncher.INSTANCE.startPage(openLoginPage(), 1, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        G7CLoginAct page = Robolectric.buildActivity(G7CLoginAct.class, intent).setup().get();
        page.onBackPressed();
        assertEquals("本机号码一键登录不可用，请使用验证码登录", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertNull(AccountStore.INSTANCE.getLoginModel());
    }
}
