package com.bratavik.android.truck.manager.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.database.MessageSummary;
import com.bratavik.android.truck.manager.module.device_failure_report.SmartMonitorActivity;
import com.bratavik.android.truck.manager.ui.MessageDetailActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.TruckServer;


@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private MessageCenterActivity center;

    @Before
    public void setUp() {
        // no app database open yet (ORMLite keeps its helper in a static, with the rows of the tests before)
        OpenHelperManager.setHelper(null);
        // The image loader the rows use for their icons (the app's start has yet to set it up).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        TestSupport.signIn("fleet01");
        center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        TestSupport.waitUntil(() -> titles(center.findViewById(R.id.list_view)).contains("System"));
    }

    @Test
    public void showsEachGroupAndThePromotions() {
        ListView list = center.findViewById(R.id.list_view);
        List<String> titles = titles(list);
        assertTrue(titles.contains("Tyre week"));
        // a group's time is its latest message's, in seconds as the page reads it
        long latest = TruckServer.start().store.messages.stream().filter(message -> message.typeName.equals("System"))
                .mapToLong(message -> message.createTime).max().getAsLong();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageSummary && ((MessageSummary) item).getTypeName().equals("System")) {
                assertEquals(latest / 1000, ((MessageSummary) item).getCreateTime());
            }
        }

        // the promotion has no picture of its own: its row loads the default one
        list.getAdapter().getView(titles.indexOf("Tyre week"), null, list);
        TestSupport.waitUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(key -> key.startsWith("drawable://2131231666")));
    }

    @Test
    public void openingAGroupListsItsMessages() {
        ListView list = center.findViewById(R.id.list_view);
        int position = titles(list).indexOf("System");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        ListView messages = detail.findViewById(R.id.list_view);
        TestSupport.waitUntil(() -> titles(messages).contains("New report"));
        assertTrue(titles(messages).contains("Service notice"));
        // the list's empty view stays hidden under its rows
        assertEquals(View.GONE, detail.findViewById(R.id.empty_view).getVisibility());

        // the smart monitor's message opens the devices' exceptions of its week
        int monitor = titles(messages).indexOf("Weekly device check");
        messages.performItemClick(messages.getAdapter().getView(monitor, null, messages), monitor, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SmartMonitorActivity.class.getName(), next.getComponent().getClassName());
        SmartMonitorActivity page = Robolectric.buildActivity(SmartMonitorActivity.class, next).setup().get();
        RecyclerView exceptions = page.findViewById(R.id.rv_exception_msg);
        TestSupport.waitUntil(() -> exceptions.getAdapter() != null && exceptions.getAdapter().getItemCount() == 2);
    }

    /** The group names and message titles the list shows. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MessageSummary) {
                titles.add(((MessageSummary) item).getTypeName());
            } else if (item instanceof MessageDetailTable) {
                titles.add(((MessageDetailTable) item).getTitle());
            }
        }
        return titles;
    }
}
