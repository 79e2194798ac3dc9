package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.event.ResultStatus;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.Store;
import stubserver.TruckServer;

/**
 * Membership: applying (the home page's score entry opens it) starts with the WeChat sign-in,
 * then the member's details are sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyLeaguerActivityTest {

    private static final String PAGE_URL = "http://localhost:18765/score/center";

    private Store store;

    @Before
    public void signIn() {
        store = TruckServer.start().store;
        store.memberCards.clear();
        TestSupport.signIn("fleet01");
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private ApplyLeaguerActivity openApply() {
        // As ApplyLeaguerActivity.launch builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyLeaguerActivity.class);
        intent.putExtra("PAGE_URL", PAGE_URL);
        return Robolectric.buildActivity(ApplyLeaguerActivity.class, intent).setup().get();
    }

    private String dialogMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_message)).getText().toString();
    }

    @Test
    public void withoutWeChatNoSignInStarts() {
        ApplyLeaguerActivity apply = openApply();
        apply.findViewById(R.id.btn_apply).performClick();

        // The WeChat stand-in is never installed: the user is told, and nothing is asked of it.
        assertEquals(apply.getString(R.string.label_weixin_not_installed), dialogMessage());
        assertTrue(apply.findViewById(R.id.btn_apply).isEnabled());
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void aWeChatUserWhoDoesNotFollowTheAccountCannotApply() {
        ApplyLeaguerActivity apply = openApply();
        // What the WeChat sign-in answers the page with: its status and the user's union id.
        ResultStatus signedIn = new ResultStatus();
        signedIn.setCode(ResultStatus.CODE_OK);
        signedIn.setMessage("union-1");
        EventBus.getDefault().post(signedIn);

        waitUntil(() -> apply.getString(R.string.msg_unfollow_wechat).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    private EditLeaguerInfoActivity openDetails() {
        // As ApplyLeaguerActivity.openEditLeaguerInfo builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditLeaguerInfoActivity.class);
        intent.putExtra("unionId", "union-2");
        intent.putExtra("PAGE_URL", PAGE_URL);
        EditLeaguerInfoActivity details = Robolectric.buildActivity(EditLeaguerInfoActivity.class, intent).setup().get();
        ((TextView) details.findViewById(R.id.btn_select_birth_day)).setText("1990-01-01");
        ((EditText) details.findViewById(R.id.edit_text_name)).setText("Zhang San");
        return details;
    }

    @Test
    public void theMembersDetailsBindACard() {
        EditLeaguerInfoActivity details = openDetails();
        ((EditText) details.findViewById(R.id.edit_phone_num)).setText("13900000001");
        details.findViewById(R.id.btn_confirm).performClick();

        assertEquals(details.getString(R.string.msg_leaguer_register_success), dialogMessage());
        Map<String, String> card = store.memberCards.get("union-2");
        assertEquals("fleet01", card.get("username"));
        assertEquals("13900000001", card.get("tel"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Intent scoreCenter = shadowOf(details).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), scoreCenter.getComponent().getClassName());
    }

    @Test
    public void aShortPhoneOrATakenWeChatIdBindsNothing() {
        EditLeaguerInfoActivity details = openDetails();
        ((EditText) details.findViewById(R.id.edit_phone_num)).setText("1390000000");
        details.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.wrong_phone_num).getVisibility());
        assertTrue(store.memberCards.isEmpty());

        store.memberCards.put("union-2", Map.of("username", "other"));
        ((EditText) details.findViewById(R.id.edit_phone_num)).setText("13900000001");
        details.findViewById(R.id.btn_confirm).performClick();
        assertEquals(details.getString(R.string.msg_leaguer_register_failure), dialogMessage());
        assertEquals("other", store.memberCards.get("union-2").get("username"));
    }
}
