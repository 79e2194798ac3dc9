/*
 * Backs a RecyclerView with two row kinds, chosen by each message's getType: type 0 rows show user
 * text with an optional time and an edit button, and type 1 rows hold a card view that
 * SmartCardFactory builds from the message's JSON. The adapter owns its list: setMessages copies
 * the given elements in, addMessage appends one, and each triggers a full refresh. While binding
 * card rows it remembers the web view of the latest location or nearby-car card, which getWebView
 * returns.
 */
package com.bratavik.android.truck.manager.smart;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.smart.entity.SmartMessageEntity;
import com.bratavik.android.truck.manager.smart.view.LocationCardView;
import com.bratavik.android.truck.manager.smart.view.NearbyCarCardView;
import com.bratavik.android.truck.manager.view.BaseWebView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class SmartMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match SmartMessageEntity.getType, since getItemViewType returns it
     * directly.
     */
    public static final int TYPE_FROM_USER = 0;
    public static final int TYPE_TO_USER = 1;
    private List<SmartMessageEntity> messages;
    private Context context;
    /**
     * Set only in bindCardMessage; it is null until a location or nearby card is bound, and it
     * keeps its old value when a later bound card has no web view.
     */
    private BaseWebView webView;

    public SmartMessageAdapter(Context context) {
        messages = new ArrayList<>();
        this.context = context;
    }

    private void bindTextMessage(TextMessageViewHolder textMessageViewHolder, final SmartMessageEntity messageEntity, int pos) {
        textMessageViewHolder.messageView.setText(messageEntity.getData());
        if (messageEntity.isShowTime()) {
            // Converts the current time from milliseconds to seconds before formatting.
            long timestamp = System.currentTimeMillis() / 1000;
            String time = DateTimeUtils.formatDateTime(context, timestamp);
            textMessageViewHolder.timeView.setText(time);
            textMessageViewHolder.timeView.setVisibility(View.VISIBLE);
        } else {
            // The time view is hidden here and made visible again above when a recycled holder
            // is bound to a message that shows its time.
            textMessageViewHolder.timeView.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so a recycled holder edits the message it now shows;
        // the entity's data is passed as the initial text.
        textMessageViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Intent intent = new Intent(context, SmartEditMessageActivity.class);
                intent.putExtra(SmartEditMessageActivity.EXTRA_STR_CONTENT, messageEntity.getData());
                context.startActivity(intent);
            }
        });
    }

    private void bindCardMessage(final CardMessageViewHolder viewHolder, final SmartMessageEntity messageEntity, int pos) {
        if (messageEntity != null) {
            String data = messageEntity.getData();
            // Old card views are cleared first so a recycled holder shows only the current
            // card; if no card is built, the row stays empty.
            viewHolder.contentLayout.removeAllViews();
            if (!TextUtils.isEmpty(data)) {
                View view = SmartCardFactory.createCard(context, data);
                if (view != null) {
                    viewHolder.contentLayout.addView(view);

                    // Only these two card kinds expose a web view; binding any other card leaves
                    // webView unchanged.
                    if (view instanceof LocationCardView) {
                        webView = null;
                        webView = ((LocationCardView) view).getWebView();
                    } else if (view instanceof NearbyCarCardView) {
                        webView = null;
                        webView = ((NearbyCarCardView) view).getWebView();
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmartMessageEntity messageEntity = messages.get(position);
        // The view type comes from the message itself, so the holder created for it is the
        // matching subclass for the casts below.
        int its = getItemViewType(position);
        switch (its) {
            case TYPE_FROM_USER: {
                bindTextMessage((TextMessageViewHolder) holder, messageEntity, position);
                break;
            }
            case TYPE_TO_USER: {
                bindCardMessage((CardMessageViewHolder) holder, messageEntity, position);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // Only types 0 and 1 have layouts; any other type leaves holder null.
        switch (viewType) {
            case TYPE_FROM_USER: {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.smart_from_user_msg_layout, parent, false);
                holder = new TextMessageViewHolder(itemView);
                break;
            }
            case TYPE_TO_USER: {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.smart_to_user_msg_layout, parent, false);
                holder = new CardMessageViewHolder(itemView);
                break;
            }
        }
        return holder;
    }

    /**
     * Appends to the end and refreshes every row rather than only the new one.
     */
    public void addMessage(SmartMessageEntity messageEntity) {
        messages.add(messageEntity);
        notifyDataSetChanged();
    }

    public BaseWebView getWebView() {
        return webView;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    /**
     * Clears and copies rather than keeping the caller's list, so later changes to that list are
     * not seen; null empties the adapter.
     */
    public void setMessages(List<SmartMessageEntity> messages) {
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the three views of a user text row, found once per inflated row.
     */
    private class TextMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView messageView;
        private TextView editButton;

        TextMessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
            messageView = (TextView) itemView.findViewById(R.id.msg_view);
            editButton = (TextView) itemView.findViewById(R.id.edit_button);
        }
    }

    /**
     * Holds the container that receives one card view per bind.
     */
    private class CardMessageViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;

        CardMessageViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }
}
