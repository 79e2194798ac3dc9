package com.bratavik.android.truck.manager.ui.phone;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.SecuritySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.TruckServer;

/** Changing the bound phone from the security settings: a code to the old phone, then one to the new. */
@RunWith(RobolectricTestRunner.class)
public class UnBindPhoneActivityTest {

    private final Store store = TruckServer.start().store;
    private UnBindPhoneActivity activity;

    @After
    public void letTheClicksSettle() {
        // ButterKnife's click debouncing turns clicks back on at the main looper's next turn.
        waitUntil(() -> true);
    }

    /** The view of the step on top. */
    private View step(Class<? extends Fragment> type) {
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isVisible()));
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isVisible()).findFirst().get().getView();
    }

    private void click(View view) {
        waitUntil(() -> true);
        view.performClick();
    }

    @Test
    public void bothCodesMoveTheAccountToTheNewPhone() {
        Store.Account account = store.addAccount("mover", "Truck@123", "13800000066", "Moving fleet", "m01", 0, false);
        TestSupport.signIn("mover");
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        waitUntil(() -> {
            security.findViewById(R.id.update_phone).performClick();
            return shadowOf(security).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(security).getNextStartedActivity();
        assertEquals("13800000066", intent.getStringExtra(UnBindPhoneActivity.EXTRA_PHONE));
        activity = Robolectric.buildActivity(UnBindPhoneActivity.class, intent).setup().get();

        View old = step(VerifyCurrentPhoneFragment.class);
        click(old.findViewById(R.id.count_timer));
        waitUntil(() -> store.phoneChangeCodes.containsKey("old:mover"));
        ((EditText) old.findViewById(R.id.auth_code_input)).setText(store.phoneChangeCodes.get("old:mover"));
        click(old.findViewById(R.id.next));

        View newPhone = step(InputNewPhoneFragment.class);
        ((EditText) newPhone.findViewById(R.id.input_phone)).setText("13800000088");
        click(newPhone.findViewById(R.id.next));

        View code = step(VerifyNewPhoneFragment.class);
        waitUntil(() -> store.phoneChangeCodes.containsKey("new:mover"));
        ((EditText) code.findViewById(R.id.auth_code_input)).setText(store.phoneChangeCodes.get("new:mover").split(":")[1]);
        click(code.findViewById(R.id.next));

        String done = activity.getString(R.string.message_update_phone_success);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content_message) != null
                && done.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_message)).getText()));
        assertEquals("13800000088", account.mobile);
    }
}
