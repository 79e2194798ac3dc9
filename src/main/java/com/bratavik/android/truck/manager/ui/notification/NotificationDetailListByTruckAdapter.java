/*
 * Feeds an ExpandableListView of a truck's notification events: each group row is one event, and
 * its children are the events in that row's fold list. setDataSource loads the rows and builds day
 * sections; bindEventItem and isLastItem use these to place date titles and to hide the timeline
 * line and divider under the last row of a day. Display mode, the hide flag, the filter time and
 * the selected group positions are shared state that binding reads to pick status colouring, the
 * enabled look and check marks. Binding also queues rows for address or smart-photo resolution
 * through services the host sets, and getView builds a standalone header for a group that scrolls
 * the list to it.
 */
package com.bratavik.android.truck.manager.ui.notification;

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
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ImageLoadHelper.ImageRequest;
import com.bratavik.android.truck.manager.util.PlaceholderUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupEntity;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupResponse;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveGpsService;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveSmartPhotoService;
import com.bratavik.android.truck.manager.ui.BaseActivity;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the activity's ViewProvider through getView(int), which hands out a freshly
 * inflated header view per call rather than a recycled row.
 */
public class NotificationDetailListByTruckAdapter extends BaseExpandableListAdapter implements
        NotificationDetailByTruckActivity.ViewProvider {




    public static final int NO_POSITION = -1;

    public static final int MODE_NORMAL = 0;//通知中心界面正常显示
    public static final int MODE_SELECT = 1;//进入多选模式
    public static final int MODE_FILTER = 2;//选择框设置事件显示筛选条件

    /**
     * Used to throttle address lookups: a row with no address is queued again only if its last
     * resolve attempt is more than this many milliseconds from now.
     */
    private static final long ONE_HOUR_MILLIS = 3600 * 1000;

    /**
     * Must be a NotificationDetailByTruckActivity, because bindDetail and getView cast it to reach
     * the activity's database helper.
     */
    private Context mContext;

    /**
     * Holds the group rows plus a separate position value; getGroupCount and getGroup read its
     * detail list, and getDataCount returns its position instead of the list size.
     */
    private NotificationDetailByTruckActivity.DetailListResult mDataSource = new NotificationDetailByTruckActivity.DetailListResult();
    /**
     * Icon load requests keyed by event type; a missing key makes the binders fall back to the
     * bundled icon resource for that type.
     */
    private HashMap<Integer, ImageRequest> mTypeIcons;
    /**
     * Maps the adapter position of the first row of each day section to that row's day-of-year;
     * only keys are tested during binding, to decide where a date title goes.
     */
    private SparseIntArray mSectionIndexes = new SparseIntArray();
    /**
     * Positions of the last row of each day section except the final one, which isLastItem covers
     * by comparing with the group count instead.
     */
    private Set<Integer> mSectionEnds = new HashSet<>();

    /**
     * Group positions, not row identities, so the set is only meaningful for the data it was built
     * against; setDataSource does not clear it.
     */
    private Set<Integer> mSelectedGroups = new HashSet<>();
    private int mDisplayMode = MODE_NORMAL;
    /**
     * Filter timestamp in milliseconds; -1 means no filter and skips the one-week check in
     * isItemEnabled.
     */
    private long mFilterTime = -1;
    private boolean mHideEvents = false;
    private DetailUpdateCallback mListener;
    private NotificationDetailResolveGpsService mGpsResolveService;
    private NotificationDetailResolveSmartPhotoService mSmartPhotoResolveService;
    private ExpandableListView mListView;

    private EventFoldGroupResponse mFoldGroupResponse;

    public NotificationDetailListByTruckAdapter(Context c, HashMap<Integer, ImageLoadHelper.ImageRequest> typeIcons) {
        this.mContext = c;
        this.mTypeIcons = typeIcons;
        // Fold group definitions come from a local cache; if it yields null, getFoldGroupName
        // returns an empty name for every type.
        this.mFoldGroupResponse = RomCacheUtils.getEventFoldGroup();
    }

    /**
     * Converts the group index to a packed position and then to a flat list position, because
     * setSelection works on flat positions that count any expanded children above it; does nothing
     * until setListView is called.
     */
    private void scrollToGroup(final int groupPosition) {
        if (mListView != null) {
            long expPos = ExpandableListView.getPackedPositionForGroup(groupPosition);
            int flatPos = mListView.getFlatListPosition(expPos);
            mListView.setSelection(flatPos);
        }

    }

    /**
     * The count shown is foldEventCount + 1 so the group row itself is included: a row with 3
     * folded events reads "4" in the formatted string.
     */
    private String buildGroupCountLabel(int foldEventCount, TrucksNotificationDetail data) {
        String foldEventName = getFoldGroupName(data);
        return mContext.getString(R.string.label_group_event_count, String.valueOf(foldEventCount + 1), foldEventName);
    }

    /**
     * Returns the name of the first fold group, in response order, whose event type list contains
     * this row's type; the result is empty when the cache is absent or no group lists the type.
     */
    private String getFoldGroupName(TrucksNotificationDetail data) {
        final int type = data.getType();
        if (mFoldGroupResponse != null) {
            List<EventFoldGroupEntity> groups = mFoldGroupResponse.getData();
            for (EventFoldGroupEntity group : groups) {
                List<Integer> eventTypeList = group.getEventTypeList();
                for (int eventType : eventTypeList) {
                    if (eventType == type) {
                        return group.getName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds "<day> <start of oldest fold>-<start of this row>": the last fold entry supplies the
     * earlier time and the row itself the later one, so a row at 14:30 today whose last fold event
     * was at 09:05 gives the today label followed by "09:05-14:30". Returns an empty string when
     * nothing is folded.
     */
    private String getFoldTimeRange(TrucksNotificationDetail data) {
        String lastTime = "";
        final List<TrucksNotificationDetail> foldEvents = data.getFoldEventList();
        int size = foldEvents.size();
        if (size > 0) {
            int day = DateTimeUtils.getRelativeDay(data.getStartTimeStamp());
            String firstTime = "";
            // 1: today, 2: yesterday
            switch (day) {
                // getRelativeDay returns 1 for today and 2 for yesterday; any other value falls
                // through to a month/day date of the row's start.
                case 1:
                    firstTime = mContext.getString(R.string.label_today);
                    break;
                case 2:
                    firstTime = mContext.getString(R.string.yesterday);
                    break;
                default:
                    // Timestamps are stored in milliseconds while the formatter takes Unix
                    // seconds, hence the division by 1000 here and in every formatting call below.
                    firstTime = DateTimeUtils.formatUnixSeconds(data.getStartTimeStamp() / 1000, "MM/dd");
                    break;
            }

            lastTime = DateTimeUtils.formatUnixSeconds(data.getStartTimeStamp() / 1000, "HH:mm");
            String firstTime2 = DateTimeUtils.formatUnixSeconds(foldEvents.get(size - 1).getStartTimeStamp() / 1000, "HH:mm");
            lastTime = firstTime + " " + firstTime2 + "-" + lastTime;
        }
        return lastTime;
    }

    /**
     * Colours the text after the first full-width colon in the point data; if there is none,
     * indexOf gives -1 and the span starts at 0, covering the whole string.
     */
    private void setEventStatusText(final EventItem view, final String pointData, final int type) {
        final int index = pointData.indexOf("：");
        final int length = pointData.length();
        SpannableString statusString = new SpannableString(pointData);
        statusString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.C0)), index + 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Normal mode colours the value unless events are hidden, filter mode never colours it,
        // and select mode colours it only for types 4 and 5, the same types isItemEnabled treats
        // as selectable.
        if (mDisplayMode == MODE_NORMAL) {
            if (mHideEvents) {
                view.mEventStatus.setText(pointData);
            } else {
                view.mEventStatus.setText(statusString);
            }
        } else if (mDisplayMode == MODE_FILTER) {
            view.mEventStatus.setText(pointData);
        } else {
            if (type == 4 || type == 5) {
                view.mEventStatus.setText(statusString);
            } else {
                view.mEventStatus.setText(pointData);
            }
        }
    }

    /**
     * Sets the bundled type icon as the placeholder and error image, and shows it at once when no
     * URL is given or the URL is not cached, so the view does not keep an older image while
     * loading. After a bitmap load, the callback records the type in the resource configuration
     * for the notice-centre group.
     */
    private void bindTypeIcon(final ImageView view, final int type, ImageRequest request, final OrmDBHelper dbHelper) {
        if (request != null) {
            request.setEmptyRes(AppUrls.getTypeIconRes(type));
            request.setErrorRes(AppUrls.getTypeIconRes(type));
            if (TextUtils.isEmpty(request.getUrl()) || !ImageLoadHelper.isCached(request.getUrl())) {
                view.setImageResource(AppUrls.getTypeIconRes(type));
            }
            ImageLoadHelper.displayNonNetworkImage(view, request);
            ImageLoadHelper.loadBitmap(request, new ImageLoadHelper.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String imageUri, Bitmap loadedImage, ImageAware imageAware, LoadedFrom imageLoadingInfo) {
                    OrmDBUtils.updateResourceConfigure(dbHelper.getResourceConfigureDao(), type, ResourceConfigure.Group.NOTICE_CENTER.getGroup());
                }
            });
        } else {
            view.setImageResource(AppUrls.getTypeIconRes(type));
        }
    }

    /**
     * Group rows pass child == -1, so only a group row that starts a day section can show a date
     * title, and that title is hidden again when the row's day is today.
     */
    private void bindEventItem(final EventItem view, TrucksNotificationDetail row, int group, int child, boolean isExpanded) {
        if (mSectionIndexes.indexOfKey(group) >= 0 && (child == -1)) {
            view.mSectionTitleLayout.setVisibility(View.VISIBLE);
            final boolean today = DateUtils.isToday(row.getStartTimeStamp());
            if (today) {
                view.mSectionTitleLayout.setVisibility(View.GONE);
            } else {
                view.mTitleLeftView.setVisibility(View.VISIBLE);
                view.mTitleRightView.setVisibility(View.VISIBLE);
                view.mSectionTitle.setVisibility(View.VISIBLE);
            }
        } else {
            view.mSectionTitleLayout.setVisibility(View.GONE);
        }
        // Removing the timeline line and bottom divider on a section's last visible row separates
        // one day's rows from the next.
        if (isLastItem(group, child, isExpanded)) {
            view.mTimeShaftLine.setVisibility(View.INVISIBLE);
            view.mBottomLine.setVisibility(View.GONE);
        } else {
            view.mTimeShaftLine.setVisibility(View.VISIBLE);
            view.mBottomLine.setVisibility(View.VISIBLE);
        }
        bindDetail(view, row);
    }

    /**
     * Both arguments are Unix seconds: the gap is scaled to milliseconds and compared with
     * 604,800,000 ms. For example, an eight-day gap of 691,200 s becomes 691,200,000 ms and
     * returns true; exactly seven days returns false.
     */
    public static boolean isOverOneWeek(long firstTime, long lastTime) {
        return (Math.abs(lastTime - firstTime) * 1000L) > (7 * 24 * 60 * 60 * 1000);//确定是否超过七天
    }

    /**
     * A collapsed group row is last when it ends a section or is the final group; an expanded one
     * never is, because its children follow. A child is last only when its group ends a section
     * and it is that group's final child.
     */
    private boolean isLastItem(int group, int child, boolean isExpanded) {
        if (child == -1) {
            if (!isExpanded) {
                return mSectionEnds.contains(group) || group == getGroupCount() - 1;
            } else {
                return false;
            }
        } else {
            return mSectionEnds.contains(group) && (child == getChildrenCount(group) - 1);
        }
    }

    private void bindDetail(final EventItem view, final TrucksNotificationDetail row) {
        final int type = row.getType();
        // Placeholders in the description are filled in with the row's resolved address, which may
        // still be empty before the GPS service fills it.
        final String contentDesc = PlaceholderUtils.replacePlaceholder(row.getContentDesc(), row.getAddress());
        final String pointData = row.getPointData();
        final String eventName = row.getTypeName();
        view.mEvent.setText(eventName);
        view.mEventDesc.setText(contentDesc);
        view.mEventTime.setText(DateTimeUtils.formatTime(mContext, row.getStartTimeStamp() / 1000));
        view.mEventDate.setText(DateTimeUtils.formatRelativeToNow(mContext, row.getStartTimeStamp() / 1000));
        view.mSectionTitle.setText(DateTimeUtils.formatRelativeDate(mContext, row.getStartTimeStamp() / 1000));
        NotificationDetailByTruckActivity activity = (NotificationDetailByTruckActivity) mContext;
        // Goes through EventItem.setTypeIcon, which repeats bindTypeIcon for the row's own icon
        // view.
        view.setTypeIcon(type, mTypeIcons.get(type), activity.getDbHelper());
        if (row.getShowPhoto() == 1) {
            view.mPhotoIcon.setVisibility(View.VISIBLE);
        } else {
            view.mPhotoIcon.setVisibility(View.GONE);
        }
        setEventStatusText(view, pointData, type);
        // Enabled state is recomputed on every bind, so a change of mode, hide flag or filter time
        // only shows after notifyDataSetChanged.
        final boolean isEnable = isItemEnabled(row);
        applyEnabledState(view, isEnable);
    }

    /**
     * The fold open and close labels follow the display mode rather than the row, matching the
     * fold click handler that acts only in normal mode.
     */
    private void applyEnabledState(EventItem view, boolean enabled) {
        view.setIconEnabled(enabled);
        view.mEvent.setEnabled(enabled);
        view.mEventStatus.setEnabled(enabled);
        view.mEventDesc.setEnabled(enabled);
        view.mTextCloseFold.setEnabled(mDisplayMode == MODE_NORMAL);
        view.mTextOpenFold.setEnabled(mDisplayMode == MODE_NORMAL);
    }

    /**
     * Expects milliseconds, or -1 to clear; the list is refreshed so enabled states are
     * recomputed.
     */
    public void setFilterTime(long filterTime) {
        this.mFilterTime = filterTime;
        notifyDataSetChanged();
    }

    public void setHideEvents(boolean hide) {
        this.mHideEvents = hide;
        notifyDataSetChanged();
    }

    /**
     * Every change triggers a full refresh so the check marks in getGroupView follow the set.
     */
    public void setGroupSelected(int group, boolean selected) {
        if (selected) {
            mSelectedGroups.add(group);
        } else {
            mSelectedGroups.remove(group);
        }
        notifyDataSetChanged();
    }

    public void setGpsResolveService(NotificationDetailResolveGpsService service) {
        this.mGpsResolveService = service;
    }

    public void setSmartPhotoResolveService(NotificationDetailResolveSmartPhotoService service) {
        this.mSmartPhotoResolveService = service;
    }

    /**
     * Flips membership of one group position, going through setGroupSelected so the list
     * refreshes.
     */
    public void toggleGroupSelected(int group) {
        setGroupSelected(group, !mSelectedGroups.contains(group));
    }


    public void clearListener() {
        this.mListener = null;
    }

    /**
     * Inflates a new header on each call and binds the group's type icon, fold group name, folded
     * time range and count; tapping it scrolls the list to that group. It reads getFoldEventList
     * without checking for an empty list, so getFoldTimeRange gives an empty time range for an
     * unfolded row.
     */
    @Override
    public View getView(final int position) {
        final TrucksNotificationDetail group = getGroup(position);
        BaseActivity activity = (NotificationDetailByTruckActivity) mContext;
        View dlg = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_pin_head, null);
        ImageView notificationIcon = (ImageView) ViewUtils.findView(dlg, R.id.notification_icon);
        TextView eventName = (TextView) ViewUtils.findView(dlg, R.id.event_name);
        TextView count = (TextView) ViewUtils.findView(dlg, R.id.count);
        TextView timeRange = (TextView) ViewUtils.findView(dlg, R.id.time);
        final int notificationType = group.getType();
        final int foldEventCount = group.getFoldEventList().size();
        bindTypeIcon(notificationIcon, notificationType, mTypeIcons.get(notificationType), activity.getDbHelper());
        eventName.setText(getFoldGroupName(group));
        timeRange.setText(getFoldTimeRange(group));
        count.setText(buildGroupCountLabel(foldEventCount, group));
        dlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the analytics monitor before scrolling.
                app.monitor.Analytics.onViewClicked(v);
                scrollToGroup(position);
            }
        });
        return dlg;
    }


    /**
     * Unlike setGroupSelected, this does not refresh the list, so visible check marks stay until
     * the next notifyDataSetChanged.
     */
    public void clearSelection() {
        mSelectedGroups.clear();
    }

    public int getSelectedCount() {
        return mSelectedGroups.size();
    }

    /**
     * Children are the group row's folded events, indexed in the order of its fold list.
     */
    @Override
    public TrucksNotificationDetail getChild(int groupPosition, int childPosition) {
        final TrucksNotificationDetail group = getGroup(groupPosition);
        final TrucksNotificationDetail child = group.getFoldEventList().get(childPosition);
        return child;
    }


    public int getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * Ids are plain positions, consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final TrucksNotificationDetail row = getChild(groupPosition, childPosition);
        long now = System.currentTimeMillis();
        // Asks for an address only when the row has none and its last resolve time is more than an
        // hour away from now, so rows that are rebound while scrolling are not queued again within
        // that hour.
        if (TextUtils.isEmpty(row.getAddress()) && Math.abs(now - row.getResolveGpsTime()) > ONE_HOUR_MILLIS) {
            if (mGpsResolveService != null) {
                mGpsResolveService.setResolveType(1);
                mGpsResolveService.addToQueue(row);
            }
        }

        // A row with media but without a smart photo yet is queued on each bind while a service is
        // set.
        if (row.getMedia() == 1 && row.getSmartPhoto() == 0) {
            if (mSmartPhotoResolveService != null) {
                mSmartPhotoResolveService.addToQueue(row);
            }
        }

        EventItem view = null;
        // Reuses the recycled view when the list supplies one, and inflates a new EventItem
        // otherwise.
        if (convertView == null) {
            view = new EventItem(mContext);
        } else {
            view = (EventItem) convertView;
        }
        // Children are bound with isExpanded false; isLastItem ignores that flag for children
        // anyway.
        bindEventItem(view, row, groupPosition, childPosition, false);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty fold list has no children and shows no fold controls.
        return getGroup(groupPosition).getFoldEventList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return mDataSource.getDetails().size();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final TrucksNotificationDetail row = getGroup(groupPosition);

        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(row.getAddress()) && Math.abs(now - row.getResolveGpsTime()) > ONE_HOUR_MILLIS) {
            if (mGpsResolveService != null) {
                mGpsResolveService.setResolveType(1);
                mGpsResolveService.addToQueue(row);
            }
        }

        if (row.getMedia() == 1 && row.getSmartPhoto() == 0) {
            if (mSmartPhotoResolveService != null) {
                mSmartPhotoResolveService.addToQueue(row);
            }
        }

        EventItem view = null;
        if (convertView == null) {
            view = new EventItem(mContext);
        } else {
            view = (EventItem) convertView;
        }
        bindEventItem(view, row, groupPosition, -1, isExpanded);
        final int foldEventCount = row.getFoldEventList().size();
        if (foldEventCount > 0) {
            view.setFoldEventCountText(buildGroupCountLabel(foldEventCount, row));
            view.setFoldTimeText(getFoldTimeRange(row));
            // The fold area shows the opened or closed layout according to the list's current
            // expansion state for this group.
            view.setFoldState(true, isExpanded);
            view.setFoldClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    if (mListView != null) {
                        if (getDisplayMode() == MODE_NORMAL) {
                            // Collapsing is followed by a scroll so the group row stays in view
                            // once its children are removed; expanding is animated.
                            if (isExpanded) {
                                mListView.collapseGroup(groupPosition);
                                scrollToGroup(groupPosition);
                            } else {
                                mListView.expandGroup(groupPosition, true);
                            }
                        }
                    }
                }
            });
        } else {
            view.setFoldState(false, isExpanded);
        }
        // Normal mode always clears the check mark, so selections kept in the set stay hidden
        // until another mode is entered.
        if (mDisplayMode == MODE_NORMAL) {
            view.setChecked(false);
        } else {
            view.setChecked(mSelectedGroups.contains(groupPosition));
        }
        return view;
    }


    @Override
    public TrucksNotificationDetail getGroup(int idx) {
        return mDataSource.getDetails().get(idx);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the position value carried by the data source, which is separate from the number of
     * rows held.
     */
    public int getDataCount() {
        return mDataSource.getPosition();
    }

    /**
     * Walks the rows in list order; the first row whose day-of-year has not been seen yet starts a
     * section, and the row before it is marked as a section end. Days 100, 100, 99 give section
     * starts {0:100, 2:99} and ends {-1, 1}; the -1 entry is never a real position.
     */
    public void buildSectionIndex(List<TrucksNotificationDetail> details) {
        int count = details.size();
        for (int i = 0; i < count; i++) {
            final BaseNotificationDetail group = details.get(i);
            int day = DateTimeUtils.getDayOfYear(group.getStartTimeStamp() / 1000);
            int idx = mSectionIndexes.indexOfValue(day);
            if (idx == -1) {
                mSectionIndexes.put(i, day);
                mSectionEnds.add(i - 1);
                idx = mSectionIndexes.indexOfKey(i);
            }
        }
    }

    /**
     * Normal mode enables every row unless events are hidden, filter mode enables only types 4 and
     * 5, and select mode also requires the row to lie within a week of the filter time when one is
     * set. Both times are converted from milliseconds to seconds for isOverOneWeek.
     */
    public boolean isItemEnabled(TrucksNotificationDetail group) {
        final int type = group.getType();
        if (mDisplayMode == MODE_NORMAL) {
            return !mHideEvents;
        } else if (mDisplayMode == MODE_FILTER) {
            return type == 4 || type == 5;
        } else {//多选模式
            if (mFilterTime != -1) {
                if (isOverOneWeek(group.getStartTimeStamp() / 1000, mFilterTime / 1000)) {
                    return false;
                } else {
                    return type == 4 || type == 5;
                }
            } else {
                return type == 4 || type == 5;
            }
        }
    }

    /**
     * Clears the section maps and empties the held detail list before taking the new data; a null
     * source leaves the adapter empty with its previous position. The sections are rebuilt before
     * the refresh so binding sees them, and the listener is told last.
     */
    public void setDataSource(NotificationDetailByTruckActivity.DetailListResult source) {
        mSectionIndexes.clear();
        mSectionEnds.clear();
        mDataSource.getDetails().clear();
        if (source != null) {
            mDataSource.setPosition(source.getPosition());
            mDataSource.setDetails(source.getDetails());
        }
        buildSectionIndex(mDataSource.getDetails());
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onUpdated();
        }
    }

    public void setListener(DetailUpdateCallback listener) {
        this.mListener = listener;
    }


    public void setTypeIcons(HashMap<Integer, ImageRequest> typeIcons) {
        this.mTypeIcons = typeIcons;
        notifyDataSetChanged();
    }


    /**
     * Mode values are MODE_NORMAL, MODE_FILTER and MODE_SELECT; any other value is treated as
     * select mode by the binders.
     */
    public void setDisplayMode(int mode) {
        this.mDisplayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Needed for fold expand and collapse and for scrolling to a group; until it is set, those
     * clicks do nothing.
     */
    public void setListView(ExpandableListView listView) {
        this.mListView = listView;
    }

    /**
     * One row view for both groups and children: it inflates the item layout into itself, binds
     * its children through ButterKnife, and acts as a checkable row for multi-select.
     */
    static class EventItem extends FrameLayout implements Checkable {

        /**
         * Alpha applied to the type icon for enabled rows; disabled rows use ALPHA_DISABLED at
         * half opacity.
         */
        private static final float ALPHA_ENABLED = 1.0f;
        private static final float ALPHA_DISABLED = 0.5f;


        @BindView(R.id.select_icon)
        ImageView mSelectIcon;

        @BindView(R.id.notification_icon)
        ImageView mIcon;

        @BindView(R.id.notification_event)
        TextView mEvent;

        @BindView(R.id.notification_date)
        TextView mEventDate;

        @BindView(R.id.notification_time)
        TextView mEventTime;

        @BindView(R.id.notification_status)
        TextView mEventStatus;

        @BindView(R.id.notification_desc)
        TextView mEventDesc;

        @BindView(R.id.time_shaft_line)
        View mTimeShaftLine;

        @BindView(R.id.fold_layout)
        ViewGroup mFoldLayout;

        @BindView(R.id.closed_fold_layout)
        ViewGroup mClosedFoldLayout;

        @BindView(R.id.opened_fold_layout)
        LinearLayout mOpenedFoldLayout;

        @BindView(R.id.fold_event_count)
        TextView mFoldEventCount;

        @BindView(R.id.fold_time)
        TextView mFoldTime;

        @BindView(R.id.separate_line_bottom)
        View mBottomLine;

        @BindView(R.id.fold_text_close)
        TextView mTextCloseFold;

        @BindView(R.id.fold_text_open)
        TextView mTextOpenFold;

        @BindView(R.id.photo_icon)
        ImageView mPhotoIcon;

        @BindView(R.id.notification_check)
        View mCheckView;

        @BindView(R.id.section_title)
        TextView mSectionTitle;

        @BindView(R.id.title_left_view)
        View mTitleLeftView;

        @BindView(R.id.title_right_view)
        View mTitleRightView;

        @BindView(R.id.section_title_layout)
        LinearLayout mSectionTitleLayout;

        private boolean checked;


        /**
         * The shorter constructors chain to the three-argument one so inflation and binding happen
         * once, whichever is used.
         */
        EventItem(Context context) {
            this(context, null);
        }

        EventItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        EventItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }


        /**
         * Inflation must happen before ButterKnife.bind, because the bound fields are looked up
         * among the children just added to this layout.
         */
        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.notification_detail_item, this, true);
            ButterKnife.bind(this);
        }

        /**
         * Without folded events the whole fold area and both sublayouts are hidden; with them,
         * exactly one of the opened or closed layouts is visible.
         */
        public void setFoldState(boolean hasFold, boolean isOpen) {

            if (hasFold) {
                mFoldLayout.setVisibility(View.VISIBLE);
                if (isOpen) {
                    mOpenedFoldLayout.setVisibility(View.VISIBLE);
                    mClosedFoldLayout.setVisibility(View.GONE);
                } else {
                    mOpenedFoldLayout.setVisibility(View.GONE);
                    mClosedFoldLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mFoldLayout.setVisibility(View.GONE);
                mClosedFoldLayout.setVisibility(View.GONE);
                mOpenedFoldLayout.setVisibility(View.GONE);
            }

        }


        public void setTypeIcon(final int type, ImageRequest request, final OrmDBHelper dbHelper) {

            if (request != null) {
                request.setEmptyRes(AppUrls.getTypeIconRes(type));
                request.setErrorRes(AppUrls.getTypeIconRes(type));
                if (TextUtils.isEmpty(request.getUrl()) || !ImageLoadHelper.isCached(request.getUrl())) {
                    mIcon.setImageResource(AppUrls.getTypeIconRes(type));
                }
                ImageLoadHelper.displayNonNetworkImage(mIcon, request);
                ImageLoadHelper.loadBitmap(request, new ImageLoadHelper.BitmapLoadCallback() {

                    @Override
                    public void onBitmapLoaded(String imageUri, Bitmap loadedImage, ImageAware imageAware, LoadedFrom imageLoadingInfo) {
                        OrmDBUtils.updateResourceConfigure(dbHelper.getResourceConfigureDao(), type, ResourceConfigure.Group.NOTICE_CENTER.getGroup());
                    }
                });

            } else {
                mIcon.setImageResource(AppUrls.getTypeIconRes(type));
            }
        }

        /**
         * The same listener goes on both layouts, so a tap works in either state and the handler
         * decides the direction from the expansion flag it captured.
         */
        public void setFoldClickListener(OnClickListener listener) {
            mClosedFoldLayout.setOnClickListener(listener);
            mOpenedFoldLayout.setOnClickListener(listener);
        }

        public void setFoldEventCountText(String text) {
            mFoldEventCount.setText(text);
        }

        public void setFoldTimeText(String text) {
            mFoldTime.setText(text);
        }

        /**
         * Only the type icon is faded; the text views use setEnabled in applyEnabledState instead.
         */
        public void setIconEnabled(boolean enabled) {
            if (enabled) {
                mIcon.setAlpha(ALPHA_ENABLED);
            } else {
                mIcon.setAlpha(ALPHA_DISABLED);
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        /**
         * Visibility changes only when the state actually changes, so calling setChecked(false) on
         * a new view leaves the layout's own default visibilities in place. Checking a row swaps
         * the type icon for the select icon, shows the check view and hides the status text.
         */
        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                if (checked) {
                    mIcon.setVisibility(View.GONE);
                    mSelectIcon.setVisibility(View.VISIBLE);
                    mCheckView.setVisibility(View.VISIBLE);
                    mEventStatus.setVisibility(View.INVISIBLE);
                } else {
                    mIcon.setVisibility(View.VISIBLE);
                    mSelectIcon.setVisibility(View.GONE);
                    mCheckView.setVisibility(View.INVISIBLE);
                    mEventStatus.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }

}
