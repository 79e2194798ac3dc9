package com.bratavik.android.truck.manager.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartAssistantActivityTest {

    private SmartAssistantActivity activity;

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        activity = Robolectric.buildActivity(SmartAssistantActivity.class).setup().get();
    }

    @Test
    public void greetsAndAnswersAQuestion() {
        TestSupport.waitUntil(() -> shown().stream().anyMatch(t -> t.startsWith("Hello fleet01")));

        ((EditText) activity.findViewById(R.id.message_input)).setText("any alerts?");
        activity.findViewById(R.id.send_btn).performClick();
        TestSupport.waitUntil(() -> shown().stream().anyMatch(t -> t.startsWith("You have")));
        assertTrue(shown().contains("any alerts?"));
    }

    @Test
    public void emptyQuestionIsNotSent() {
        TestSupport.waitUntil(() -> shown().stream().anyMatch(t -> t.startsWith("Hello fleet01")));
        int before = ((RecyclerView) activity.findViewById(R.id.smart_recycle_view)).getAdapter().getItemCount();
        activity.findViewById(R.id.send_btn).performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals(before, ((RecyclerView) activity.findViewById(R.id.smart_recycle_view)).getAdapter().getItemCount());
    }

    /** The texts of the chat's messages, each bound the way the list binds it. */
    private List<String> shown() {
        RecyclerView list = activity.findViewById(R.id.smart_recycle_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            collect(holder.itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
