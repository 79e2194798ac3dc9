package com.bratavik.android.truck.manager.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bottom share sheet and the result it gives its listener. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void theListenerIsToldAMomentsShareWentToTheTimeline() {
        // WeChat is installed; the share service can't be reached, so the share ends in an error.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        shadowOf(host.getPackageManager()).installPackage(weixin);
        ShareEntity entity = new ShareEntity();
        entity.setTitle("川C34567");
        entity.setContent("position");
        entity.setUrl("https://example.com/track");
        ShareDialog dialog = ShareDialog.newInstance(entity, "share");
        List<String> results = new ArrayList<>();
        dialog.setResultListener((result, isTimeline) -> results.add(result + " " + isTimeline));
        dialog.show(host.getSupportFragmentManager(), ShareDialog.SHARE_DIALOG_TAG);
        shadowOf(Looper.getMainLooper()).idle();

        GridView channels = dialog.getDialog().findViewById(R.id.share_dialog_grid_view);
        // WeChat, then Moments
        channels.performItemClick(null, 1, channels.getAdapter().getItemId(1));
        assertEquals("[exception true]", results.toString());
    }
}
