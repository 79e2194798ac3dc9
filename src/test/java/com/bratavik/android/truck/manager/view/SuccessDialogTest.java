package com.bratavik.android.truck.manager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog with an icon and a label. */
@RunWith(RobolectricTestRunner.class)
public class SuccessDialogTest {

    @Test
    public void theIconSetBeforeShowingIsTheOneShown() {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        SuccessDialog dialog = new SuccessDialog();
        dialog.setIcon(R.drawable.image_share_g7);
        dialog.show(host.getSupportFragmentManager(), SuccessDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = dialog.getDialog().findViewById(R.id.icon);
        assertEquals(R.drawable.image_share_g7, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
