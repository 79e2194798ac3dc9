package com.bratavik.android.truck.manager.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import common.ui.AppResourceIds;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** Live in-cab video, as the truck card opens it with VideoActivity.start. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private Store store;

    private VideoActivity open(Store.Truck truck) {
        HelperActivity host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        VideoActivity.start(host, truck.id, truck.carnum);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private Store.Truck truckWithCamera(String plate) {
        TestSupport.signIn("fleet01");
        store = TruckServer.start().store;
        Store.Truck truck = store.addTruck("f01", plate);
        truck.gpsno = "G7001";
        return truck;
    }

    @Test
    public void theTrucksCamerasAreListed() {
        VideoActivity activity = open(truckWithCamera("A-V001"));
        RecyclerView channels = activity.findViewById(R.id.video_choose_recycle_view);
        TestSupport.waitUntil(() -> channels.getAdapter().getItemCount() == 2);
    }

    @Test
    public void overTheFlowPlanTheQuotaDialogCanEndTheVideo() {
        Store.Truck truck = truckWithCamera("A-V002");
        store.videoFlowUsedMb.put(truck.id, 2048d);
        VideoActivity activity = open(truck);
        TestSupport.waitUntil(() -> VideoDialogHelper.instance.getMDialog() != null
                && VideoDialogHelper.instance.getMDialog().getDialog() != null);
        SimpleMessageDialog dialog = VideoDialogHelper.instance.getMDialog();
        assertTrue(dialog.getArguments().getString("message").contains("2.00GB/套餐1.00GB"));
        dialog.getDialog().findViewById(AppResourceIds.id.btn_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredServiceShowsTheVideoGuide() {
        Store.Truck truck = truckWithCamera("A-V003");
        store.videoServiceExpired.put(truck.id, 1);
        VideoActivity activity = open(truck);
        TestSupport.waitUntil(activity::isFinishing);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("guide_which", 0));
        VideoGuideActivity page = Robolectric.buildActivity(VideoGuideActivity.class, guide).setup().get();
        assertTrue(page.findViewById(R.id.server_hot_line).isShown());
        page.findViewById(R.id.server_hot_line).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SimpleMessageDialog call = (SimpleMessageDialog) page.getSupportFragmentManager().getFragments().get(0);
        call.getDialog().findViewById(AppResourceIds.id.btn_positive).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void aServiceNeverBoughtShowsTheFourPageGuide() {
        TestSupport.signIn("fleet01");
        VideoActivity activity = open(TruckServer.start().store.trucks.get("t104"));
        TestSupport.waitUntil(activity::isFinishing);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, guide.getIntExtra("guide_which", 0));
        VideoGuideActivity page = Robolectric.buildActivity(VideoGuideActivity.class, guide).setup().get();
        assertEquals(4, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aStreamThatFailsWhileOnlineShowsTheFailureToTapForARetry() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/ch1.flv"),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        VideoActivity activity = open(truckWithCamera("A-V004"));
        RecyclerView tiles = activity.findViewById(R.id.recycle_view);
        TestSupport.waitUntil(() -> tiles.getChildCount() == 2);
        GVideoView tile = (GVideoView) tiles.getChildAt(0);
        tile.setVideoPath("http://localhost/ch1.flv");
        tile.prepare();
        players.get(players.size() - 1).invokeErrorListener(1, 0);
        TextView label = tile.findViewById(R.id.loading);
        assertEquals(activity.getString(R.string.video_load_failed), label.getText().toString());
    }
}
