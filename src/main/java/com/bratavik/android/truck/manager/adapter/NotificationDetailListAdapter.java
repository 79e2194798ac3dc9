/*
 * Shows a list of notification details as rows grouped into day sections, and styles each row for
 * one of three selection modes. setItems copies the list and rebuilds the section-start and
 * section-end maps. getView then reuses or creates an EventItem and binds its header, timeline
 * lines, texts, icon, status and faded look from those maps, mode and compareTimeStamp. isEnabled
 * reads the same fields to decide which rows can be clicked. Each setter calls
 * notifyDataSetChanged so the visible rows rebind.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.ui.BaseNotificationDetailActivity;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ContentFormatter;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationDetailListAdapter<T extends BaseNotificationDetail> extends BaseAdapter {

    /**
     * The adapter's own list: setItems copies the caller's entries into it instead of keeping the
     * caller's list.
     */
    private List<T> items = new ArrayList<T>();

    private Context context;

    /**
     * Keys are row positions that open a day section; values are the day index returned by
     * AppUtils.getDayIndex for that row.
     */
    private SparseIntArray sectionStarts = new SparseIntArray();

    /**
     * Holds the position just before each section start, which is the last row of the previous
     * section; the section starting at row 0 adds -1.
     */
    private Set<Integer> sectionPositions = new HashSet<Integer>();

    /**
     * Image request per notification type; a type with no entry gets a null request and shows only
     * its bundled icon.
     */
    private HashMap<Integer, ImageLoadHelper.ImageRequest> configMap;

    /**
     * 选择item的对应模式, 未选择(0), 可选择(1), 全选(2)
     */
    private int mode = 0;

    /**
     * Start time, in seconds, that rows are compared with; -1 turns the one-week test off.
     */
    private long compareTimeStamp = -1;

    public NotificationDetailListAdapter(Context context, HashMap<Integer, ImageLoadHelper.ImageRequest> configMap) {
        this.context = context;
        this.configMap = configMap;
    }

    public void setCompareTimeStamp(long compareTimeStamp) {
        this.compareTimeStamp = compareTimeStamp;
        notifyDataSetChanged();
    }

    public void setConfigMap(HashMap<Integer, ImageLoadHelper.ImageRequest> configMap) {
        this.configMap = configMap;
        notifyDataSetChanged();
    }

    /**
     * Both section maps are cleared first because computeSections only adds entries. A null or
     * empty list leaves the adapter with no rows and no sections.
     */
    public void setItems(List<T> items) {
        sectionStarts.clear();
        sectionPositions.clear();
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        computeSections(this.items);
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * A row opens a section only if no earlier row had its day index. Example: day indexes
     * [3,3,2,2] give starts {0→3, 2→2} and ends {-1, 1}.
     */
    public void computeSections(List<T> itemList) {
        int count = itemList.size();
        for (int i = 0; i < count; ++i) {
            T item = itemList.get(i);
            int index = AppUtils.getDayIndex(item.getStartTimeStamp());
            if (sectionStarts.indexOfValue(index) == -1) {
                sectionStarts.put(i, index);
                // For i = 0 this stores -1, which matches no row position.
                sectionPositions.add(i - 1);
                int sectionStartIndex = sectionStarts.indexOfKey(i);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever setItems changes the order or
        // count.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        T item = items.get(position);
        EventItem eventItem = null;
        if (convertView == null) {
            eventItem = new EventItem(context);
        } else {
            // A recycled row is always an EventItem, because getView only ever returns that type.
            eventItem = (EventItem) convertView;
        }
        // 需要重置校验项
        if ((mode == 0) && (eventItem.isChecked())) {
            // A recycled row keeps the checked state of the row it showed before. In mode 0,
            // toggling clears that state, and updateCheckState then restores the icon and status.
            eventItem.toggle();
        }
        bindSection(eventItem, item, position);
        return eventItem;
    }

    @Override
    public boolean isEnabled(int position) {
        T item = items.get(position);
        boolean enable = true;
        // Mode 0 enables every row. Mode 1 enables only types 4 and 5 within a week of the comparison
        // time, when one is set. Mode 2 disables every row.
        // Any other mode leaves rows enabled.
        switch (mode) {
        case 0:
            enable = true;
            break;
        case 1:
            int type = item.getType();
            enable = ((type == 5) || (type == 4))
                    && !((compareTimeStamp != -1) && isMoreThanWeekApart(item.getStartTimeStamp(), compareTimeStamp));
            break;
        case 2:
            enable = false;
            break;
        }
        return enable;
    }

    /**
     * Timestamps are in seconds; the difference is scaled to milliseconds and compared with
     * 604,800,000 ms, which is seven days. Example: rows 700,000 s apart give 700,000,000 >
     * 604,800,000, so true; rows exactly 604,800 s apart give false.
     */
    public static boolean isMoreThanWeekApart(long before, long next) {
        long weekMills = 604800 * 1000;
        return Math.abs(before - next) * 1000 > weekMills;
    }

    private boolean isSectionBoundary(int position) {
        // True for the last row of a section and for the last row of the whole list.
        return sectionPositions.contains(position) || position == (getCount() - 1);
    }

    private void bindSection(EventItem item, T bean, int position) {
        if (sectionStarts.indexOfKey(position) >= 0) {
            item.mSectionTitleLayout.setVisibility(View.VISIBLE);
            // The timestamp is scaled from seconds to milliseconds for isToday. Today's header
            // hides its title and side lines with INVISIBLE rather than GONE, so it keeps its
            // space.
            if (DateUtils.isToday(bean.getStartTimeStamp() * 1000)) {
                item.mTitleLeftView.setVisibility(View.INVISIBLE);
                item.mTitleRightView.setVisibility(View.INVISIBLE);
                item.mSectionTitle.setVisibility(View.INVISIBLE);
            } else {
                item.mTitleLeftView.setVisibility(View.VISIBLE);
                item.mTitleRightView.setVisibility(View.VISIBLE);
                item.mSectionTitle.setVisibility(View.VISIBLE);
            }
        } else {
            item.mSectionTitleLayout.setVisibility(View.GONE);
        }
        if (isSectionBoundary(position)) {
            // At a section end the timeline line turns INVISIBLE, which keeps its column width,
            // while the bottom separator is removed.
            item.mTimeShaftLine.setVisibility(View.INVISIBLE);
            item.mBottomLine.setVisibility(View.GONE);
        } else {
            item.mTimeShaftLine.setVisibility(View.VISIBLE);
            item.mBottomLine.setVisibility(View.VISIBLE);
        }
        bindDetail(item, bean);
    }

    private void bindDetail(EventItem item, T bean) {
        int type = bean.getType();
        String desc = ContentFormatter.format(context, bean.getContentDesc(), bean.getAddress());
        String status = bean.getPointData();
        String name = bean.getTypeName();
        item.mEvent.setText(name);
        item.mEventDesc.setText(desc);
        item.mEventTime.setText(AppUtils.formatTime(context, bean.getStartTimeStamp()));
        item.mEventDate.setText(AppUtils.formatDate(context, bean.getStartTimeStamp()));
        item.mSectionTitle.setText(AppUtils.formatSectionTitle(context, bean.getStartTimeStamp()));
        // The adapter's context must be a BaseNotificationDetailActivity, because it supplies the
        // database helper used by the icon callback; any other context throws ClassCastException
        // here.
        final BaseNotificationDetailActivity mActivity = (BaseNotificationDetailActivity) context;

        // configMap must be non-null when rows bind. A type with no entry passes null, and
        // bindResource then falls back to the local icon.
        item.bindResource(type, configMap.get(type), mActivity.getDbHelper());
        bindStatus(item, status, type);
        applyEnabledState(item, bean);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Changes only how a row looks. In mode 0 every row looks enabled. In mode 2 only types 4 and
     * 5 do. In mode 1, or any other value, a row more than a week from a set compareTimeStamp is
     * faded; otherwise only types 4 and 5 stay enabled.
     */
    private void applyEnabledState(EventItem item, T bean) {
        int type = bean.getType();
        if (mode == 0) {
            setItemEnabled(item, true);
        } else if (mode == 2) {
            if ((type == 5) || (type == 4)) {
                setItemEnabled(item, true);
            } else {
                setItemEnabled(item, false);
            }
        } else {
            if ((compareTimeStamp != -1) && isMoreThanWeekApart(bean.getStartTimeStamp(), compareTimeStamp)) {
                setItemEnabled(item, false);
            } else {
                if ((type == 5) || (type == 4)) {
                    setItemEnabled(item, true);
                } else {
                    setItemEnabled(item, false);
                }
            }
        }
    }

    /**
     * Sets icon alpha and the enabled state of three texts; whether a row can be clicked comes
     * from isEnabled, not from here.
     */
    private void setItemEnabled(EventItem item, boolean enable) {
        item.setIconAlpha(enable);
        item.mEvent.setEnabled(enable);
        item.mEventStatus.setEnabled(enable);
        item.mEventDesc.setEnabled(enable);
    }

    private void bindStatus(EventItem item, String status, int type) {
        // Looks for the full-width colon and colors the text after it with C0. Example: "Speed：80"
        // has the colon at index 5, so the span covers 6 to 8, which is "80". Without a colon the
        // index is -1, so the whole string is colored. status must be non-null.
        int index = status.indexOf("：");
        int length = status.length();
        SpannableString builder = new SpannableString(status);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C0)), index + 1, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colored text is used in mode 0, and in other modes except 2 for types 4 and 5; every
        // other row gets the plain string.
        if (mode == 0) {
            item.mEventStatus.setText(builder);
        } else if (mode == 2) {
            item.mEventStatus.setText(status);
        } else {
            if ((type == 5) || (type == 4)) {
                item.mEventStatus.setText(builder);
            } else {
                item.mEventStatus.setText(status);
            }
        }
    }

    /**
     * Row view that inflates its own layout and keeps a checked flag. getView both creates these
     * rows and recycles them, resetting the flag in mode 0.
     */
    static class EventItem extends FrameLayout implements Checkable {
        @InjectView(R.id.section_title)
        TextView mSectionTitle;
        @InjectView(R.id.notification_icon)
        ImageView mIcon;
        @InjectView(R.id.select_icon)
        ImageView mSelectIcon;
        @InjectView(R.id.notification_date)
        TextView mEventDate;
        @InjectView(R.id.time_shaft_line)
        View mTimeShaftLine;
        @InjectView(R.id.notification_event)
        TextView mEvent;
        @InjectView(R.id.notification_status)
        TextView mEventStatus;
        @InjectView(R.id.notification_desc)
        TextView mEventDesc;
        @InjectView(R.id.separate_line_bottom)
        View mBottomLine;
        @InjectView(R.id.notification_check)
        View mCheckView;
        @InjectView(R.id.section_title_layout)
        LinearLayout mSectionTitleLayout;
        @InjectView(R.id.title_left_view)
        View mTitleLeftView;
        @InjectView(R.id.title_right_view)
        View mTitleRightView;
        @InjectView(R.id.notification_time)
        TextView mEventTime;

        /**
         * The only check state a row keeps; it survives recycling until getView or a caller
         * changes it.
         */
        private boolean checked;

        EventItem(Context context) {
            this(context, null, 0);
        }

        EventItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            inflate2(context);
        }

        private void inflate2(Context context) {
            // Inflates straight into this frame (attachToRoot true) before injection, so the
            // injector finds every id among the row's own children.
            LayoutInflater.from(context).inflate(R.layout.notification_detail_item, this, true);
            ButterKnife.inject(this);
        }

        @Override
        public void setChecked(boolean checked) {
            // The views are refreshed on every call, even when the value is unchanged.
            this.checked = checked;
            updateCheckState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        /**
         * 校验资源有效性，如果已经是最新的资源配置信息，直接加载图标；
         * 否者，先加载本地的默认消息图标，然后下载最新的消息图标，成功之后，加载成功再刷新资源状态为已校验；
         */
        public void bindResource(final int type, ImageLoadHelper.ImageRequest config, final OrmDBHelper helper) {
            if (config != null) {
                // Error and placeholder both use the type's bundled icon, so a pending load and a
                // failed load show the same default image.
                config.setErrorRes(WebUrlUtils.getIconResId(type));
                config.setPlaceholderRes(WebUrlUtils.getIconResId(type));
                // 如果本地没有缓存
                if (TextUtils.isEmpty(config.getUrl()) || !ImageLoadHelper.isCached(config.getUrl())) {
                    // 加载本地默认的图片资源
                    mIcon.setImageResource(WebUrlUtils.getIconResId(type));
                }
                // 加载图片资源
                ImageLoadHelper.displayAndCache(mIcon, config);
                //重新校验完成之后，刷新状态为已校验
                ImageLoadHelper.loadBitmap(config, new ImageLoadHelper.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUri, Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
                        // Runs after a successful load and writes, through the helper's
                        // ResourceConfigure DAO, the record for this type in the NOTICE_CENTER
                        // group.
                        OrmDBUtils.updateResourceConfigure(helper.getResourceConfigureDao(), type, ResourceConfigure.Group.NOTICE_CENTER.getGroup());
                    }
                });
            } else {
                // 直接加载本地默认的图片资源
                mIcon.setImageResource(WebUrlUtils.getIconResId(type));
            }
        }

        public void setIconAlpha(boolean enable) {
            if (enable) {
                // Disabled rows show the icon at half opacity.
                mIcon.setAlpha(1F);
            } else {
                mIcon.setAlpha(0.5F);
            }
        }

        private void updateCheckState() {
            // A checked row swaps the type icon for the select icon and shows the check view. Its
            // status text turns INVISIBLE rather than GONE, so the row keeps its height.
            if (checked) {
                mIcon.setVisibility(GONE);
                mSelectIcon.setVisibility(VISIBLE);
                mCheckView.setVisibility(VISIBLE);
                mEventStatus.setVisibility(View.INVISIBLE);
            } else {
                mIcon.setVisibility(VISIBLE);
                mSelectIcon.setVisibility(GONE);
                mCheckView.setVisibility(INVISIBLE);
                mEventStatus.setVisibility(VISIBLE);
            }
        }
    }

}
