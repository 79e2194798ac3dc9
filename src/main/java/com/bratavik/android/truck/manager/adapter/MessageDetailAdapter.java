/*
 * Renders message detail records as rows of message_detail_item: title, formatted creation time,
 * optional image, description and link text. Rows are reused through convertView, so each optional
 * part is hidden when its text is empty and made visible again otherwise. Images go through
 * ImageLoadHelper with one placeholder configuration built in the constructor.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.view.AutoFitImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends BaseAdapter {

    private Context context;

    private com.nostra13.universalimageloader.core.DisplayImageOptions placeholder;

    /**
     * Stays null until the first setMessages; until then getCount returns 0 and getItem returns
     * null.
     */
    private List<MessageDetailTable> messages;

    public MessageDetailAdapter(Context context) {
        this.context = context;
        this.placeholder = ImageLoadHelper.createPlaceholderConfig(R.drawable.ic_message_detail_default);
    }

    @Override
    public MessageDetailTable getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    public void setMessages(List<MessageDetailTable> messages) {
        // The list is created lazily and then reused, and the caller's list is copied in rather
        // than kept.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MessageDetailTable message = messages.get(i);
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.message_detail_item, parent, false);
        }
        TextView title = (TextView) ViewUtils.findView(view, R.id.message_title);
        TextView time = (TextView) ViewUtils.findView(view, R.id.message_time);
        // The message_image view is cast to AutoFitImageView, so the layout must declare that type
        // there.
        ImageView image = (AutoFitImageView) ViewUtils.findView(view, R.id.message_image);
        TextView description = (TextView) ViewUtils.findView(view, R.id.message_description);
        TextView hrefText = (TextView) ViewUtils.findView(view, R.id.message_read_tag);
        // A null or empty title hides the view; the VISIBLE branch undoes a GONE left on a reused
        // row by a previous message.
        if (TextUtils.isEmpty(message.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(message.getTitle());
            title.setVisibility(View.VISIBLE);
        }
        // The creation time is formatted by DateTimeUtils with the localized year-month-day
        // pattern string.
        time.setText(DateTimeUtils.formatSmartDateWithPattern(context,
                                                              message.getCreateTime(),
                                                              true,
                                                              context.getString(R.string.label_chinese_common_year_month_day)));
        if (TextUtils.isEmpty(message.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoadHelper.displayImageSafe(image, message.getImageUrl(), this.placeholder);
            image.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(message.getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(message.getDescription());
            description.setVisibility(View.VISIBLE);
        }
        // Description and link text follow the same hide-or-show rule, so every optional field
        // ends in a state that matches the current message.
        if (TextUtils.isEmpty(message.getLinkText())) {
            hrefText.setVisibility(View.GONE);
        } else {
            hrefText.setText(message.getLinkText());
            hrefText.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
