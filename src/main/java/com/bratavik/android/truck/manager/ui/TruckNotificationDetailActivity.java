/*
 * Shows one truck's notification list and adds a mileage statistics mode, toggled from the title
 * bar's right button, in which the user ticks two list entries at most a week apart as the start
 * and end of a range. When the statistics view reports a finished range, the activity cancels
 * outstanding oil-related requests. It then requests mileage behind a progress dialog and starts a
 * chain of oil consumption, product type and device info requests whose results decide which oil
 * figures or prompts the view shows. The adapter mode carries the state: 0 for normal browsing, 1
 * while picking points and 2 once both are picked. Database helpers look up truck names,
 * notification id bounds and driver rows, and reset unread counts, each filtered by the current
 * user account and truck.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NavUtils;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.NewMessageEvent;
import com.bratavik.android.truck.manager.adapter.NotificationDetailListAdapter;
import com.bratavik.android.truck.manager.loader.MileageLoader;
import com.bratavik.android.truck.manager.loader.OilConsumptionLoader;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.database.NotificationSummary;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.NotificationReadApi;
import com.bratavik.android.truck.manager.net.request.TruckApi;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.gps.MileageEntity;
import com.bratavik.android.truck.manager.net.entity.MileageResponse;
import com.bratavik.android.truck.manager.net.entity.OilConsumptionEntity;
import com.bratavik.android.truck.manager.net.entity.OilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.MileageErrorDialog;
import com.bratavik.android.truck.manager.view.MileageStatisticsView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Works on TrucksNotificationDetail rows; adapter, mListView, mBottomView, titleBar, truckId,
 * userAccount, detailCallback and the database helper are inherited and used throughout.
 */
public class TruckNotificationDetailActivity extends BaseNotificationDetailActivity<TrucksNotificationDetail> {

    @InjectView(R.id.mileage_statistics)
    MileageStatisticsView mMileageStatistics;

    @InjectView(R.id.mileage_statistics_shade)
    View mMileageStatisticsShade;

    /**
     * Inner ListView of the pull-to-refresh wrapper; its choice mode is none in normal browsing
     * and multiple in statistics mode.
     */
    private ListView listView;

    /**
     * Oil consumption, product type and device info requests for the current range, cancelled and
     * cleared when a new range is finished so that an older range's requests stop before new ones
     * start; the mileage request is not added here.
     */
    private List<RequestHandle> pendingRequests = new ArrayList<RequestHandle>();

    /**
     * Icons keyed by notification type, reloaded each time statistics mode is entered and passed
     * to the statistics view with each picked point.
     */
    private HashMap<Integer, ImageLoadHelper.ImageRequest> iconConfigMap;

    /**
     * Pull mode in force before statistics mode replaced it with PULL_FROM_END; it is restored on
     * leaving.
     */
    private PullToRefreshBase.Mode savedListMode;

    /**
     * Range of the last mileage request, read later for the period label and the playback URL.
     */
    private long mStartTimeStamp;
    private long mEndTimeStamp;

    /**
     * Entry picked as the first point, against whose start time a second pick is checked; null
     * when no point is picked.
     */
    private BaseNotificationDetail selectedDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userId = getIntent().getStringExtra("user_id");

        // Click and choice settings go on the inner ListView, not on the pull-to-refresh wrapper.
        listView = mListView.getRefreshableView();
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        // Taps open the event location in mode 0 and pick points in mode 1; in mode 2 both points
        // are set, no case matches and taps do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseNotificationDetail detail = (BaseNotificationDetail) parent.getAdapter().getItem(position);
                switch (adapter.getMode()) {
                    case 0:
                        openEventLocation(detail, getCarAlias());
                        break;
                    case 1:
                        handleItemSelection(position, detail);
                        break;
                }
            }
        });

        // A user_id extra guards against showing another account's notification: with nobody
        // logged in, the task is cleared and login opens; with a different user, a toast is shown
        // and the screen goes up to its parent. Without the extra, no check is made.
        if (!TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(AccountUtils.getUserId(this))) {
                Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (!isCurrentUser(userId)) {
                ToastUtils.showToast(this, R.string.msg_notification_belong_to_other_user);
                NavUtils.navigateUpFromSameTask(this);
            }
        }

    }

    @Override
    protected boolean showBottomBar() {
        // Defaults to true, so the bottom bar shows unless the launching intent turns it off.
        return getIntent().getBooleanExtra("display_bottom_layout", true);
    }

    @Override
    protected void bindTitleBar(TitleBar titleBar) {
        titleBar.setButtonText(getString(R.string.label_mileage_statistics), TitleBar.POS_RIGHT);
        // The right button toggles statistics mode; initViews picks the direction from the
        // statistics view's visibility.
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViews();
            }
        });
    }

    /**
     * Runs after the ListView has toggled the tapped row in multiple-choice mode, so the checked
     * count already includes this tap. For example, a first tap gives a count of 1 and sets the
     * first point, a second tap gives 2 and is checked against the week limit, and unticking the
     * only ticked row gives 0 and clears the selection.
     */
    private void handleItemSelection(int position, BaseNotificationDetail detail) {
        switch (listView.getCheckedItemCount()) {
            case 0:
                adapter.setCompareTimeStamp(-1);
                selectedDetail = null;
                mMileageStatistics.clearStartPoint();
                break;
            case 1:
                mMileageStatistics.setFirstPoint(detail.getType(), detail.getStartTimeStamp(),
                        iconConfigMap.get(detail.getType()));
                selectedDetail = detail;
                // The adapter compares other rows with this time; -1 is set whenever no point is
                // picked.
                adapter.setCompareTimeStamp(detail.getStartTimeStamp());
                break;
            default:
                // If the second pick is more than a week from the first, the tap is undone by
                // unticking the row and the first point stays. Otherwise the second point is set
                // and mode 2 stops further picks.
                if (selectedDetail != null) {
                    long selectedTimeStamp = selectedDetail.getStartTimeStamp();
                    long newTimeStamp = detail.getStartTimeStamp();
                    if (NotificationDetailListAdapter.isMoreThanWeekApart(selectedTimeStamp, newTimeStamp)) {
                        listView.setItemChecked(position, false);
                    } else {
                        mMileageStatistics.setSecondPoint(detail.getType(), detail.getStartTimeStamp(),
                                iconConfigMap.get(detail.getType()));
                        adapter.setMode(2);
                    }
                }
                break;
        }
    }

    /**
     * Toggles statistics mode. Entering loads icons, allows multiple checks, hides the new-message
     * notice, saves and replaces the pull mode, and hides the bottom bar when this screen uses it.
     * It then resets the statistics view, wires its callbacks, shows it with its shade and turns
     * the right button into a red cancel button in adapter mode 1. Leaving undoes each step, also
     * clears ticked rows and the compare time, and returns to mode 0.
     */
    private void initViews() {
        if (mMileageStatistics.getVisibility() == View.GONE) {
            iconConfigMap = OrmDBUtils.getIconConfigMap(getDbHelper(), ResourceConfigure.Group.NOTICE_CENTER);

            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            hideNewMessageNotice();
            savedListMode = mListView.getMode();
            // Only pulling from the list end stays possible while points are picked.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // The bottom bar is touched only when this screen shows it, so a bar hidden by the
            // intent stays hidden after leaving.
            if (showBottomBar()) {
                mBottomView.setVisibility(View.GONE);
            }
            mMileageStatistics.reset();
            mMileageStatistics.setFinishedCallback(new MileageStatisticsView.FinishedCallback() {

                @Override
                public void onFinished(long startTime, long endTime) {
                    // Each unfinished, uncancelled request of an earlier range is cancelled before
                    // the new range's requests start.
                    if (pendingRequests != null && pendingRequests.size() > 0) {
                        for (RequestHandle r : pendingRequests) {
                            if (r != null && !r.isFinished() && !r.isCanceled()) {
                                r.cancel();
                            }
                        }
                        pendingRequests.clear();
                    }
                    // Both requests start at once and neither waits for the other.
                    requestMileage(startTime, endTime);
                    requestOilConsumption(startTime, endTime);
                }
            });
            // The playback control opens the web playback of the last requested range.
            mMileageStatistics.setMileagePlaybackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateEmptyView();
                }
            });
            mMileageStatistics.setVisibility(View.VISIBLE);
            mMileageStatisticsShade.setVisibility(View.VISIBLE);
            titleBar.setButtonText(getString(R.string.label_cancel), TitleBar.POS_RIGHT);
            adapter.setMode(1);
            titleBar.setButtonTextColor(getResources().getColorStateList(R.color.textcolor_red_btn), TitleBar.POS_RIGHT);
        } else {
            mListView.setMode(savedListMode);
            if (showBottomBar()) {
                mBottomView.setVisibility(View.VISIBLE);
            }
            mMileageStatistics.setVisibility(View.GONE);
            mMileageStatisticsShade.setVisibility(View.GONE);
            titleBar.setButtonText(getString(R.string.label_mileage_statistics), TitleBar.POS_RIGHT);
            // Ticks left from picking are cleared before the choice mode returns to none.
            listView.clearChoices();
            adapter.setCompareTimeStamp(-1);
            adapter.setMode(0);
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            titleBar.setButtonTextColor(getResources().getColorStateList(R.color.textcolor_white_btn), TitleBar.POS_RIGHT);
        }
    }

    @Override
    protected String buildTitle(List<TrucksNotificationDetail> nList) {
        // The title is the first entry's car number, so nList must hold at least one entry.
        return nList.get(0).getCarNum();
    }

    @Override
    protected String lookupAlias(String truckId) {
        // Returns the matching Truck's car number, not its alias, or an empty string when no row
        // matches or the query throws.
        QueryBuilder<Truck, String> queryTruck = getDbHelper()
                .getTruckDao().queryBuilder();
        Where<Truck, String> truckWhere = queryTruck.where();
        try {
            truckWhere.eq("userId", userAccount);
            truckWhere.eq("truckId", truckId);
            // and(2) joins the two preceding eq clauses, so both user and truck must match.
            truckWhere.and(2);
            Truck openTruck = truckWhere.queryForFirst();
            if (null != openTruck) {
                return openTruck.getCarNum();
            }
        } catch (SQLException e) {
            LogUtils.logException(getTitleText(), e);
        }
        return "";
    }

    @Override
    protected String getAliasName(String truckId) {
        // Same query as lookupAlias, but returns the alias column.
        QueryBuilder<Truck, String> queryTruck = getDbHelper()
                .getTruckDao().queryBuilder();
        Where<Truck, String> truckWhere = queryTruck.where();
        try {
            truckWhere.eq("userId", userAccount);
            truckWhere.eq("truckId", truckId);
            truckWhere.and(2);
            Truck openTruck = truckWhere.queryForFirst();
            if (null != openTruck) {
                return openTruck.getAlias();
            }
        } catch (SQLException e) {
            LogUtils.logException(getTitleText(), e);
        }
        return "";
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.default_title_truck_notification_detail);
    }

    @Override
    protected boolean showFollowButton() {
        return true;
    }

    /**
     * The list loader is a MileageLoader and the detail loader an OilConsumptionLoader, each built
     * from the passed args.
     */
    @Override
    protected Loader createListLoader(Bundle args) {
        return new MileageLoader(this, args);
    }

    @Override
    protected Loader createDetailLoader(Bundle args) {
        return new OilConsumptionLoader(this, args);
    }

    @Override
    protected boolean matchesNewMessage(NewMessageEvent event) {
        // Only new-message events for this truck count; truckId must be set before this is called.
        return truckId.equals(event.getTruckId());
    }

    @Override
    protected long getFirstNotificationId() {
        // Ascending order makes queryForFirst return the lowest notification_id for this user and
        // truck; 0 when there is none or the query throws.
        QueryBuilder<TrucksNotificationDetail, String> queryBuilder = getDbHelper()
                .getTrucksNotificationDetailDao().queryBuilder()
                .orderBy("notification_id", true);
        Where<TrucksNotificationDetail, String> where = queryBuilder.where();
        try {
            where.eq("userId", userAccount);
            where.eq("truckid", truckId);
            where.and(2);
            TrucksNotificationDetail detail = where.queryForFirst();
            if (detail != null) {
                return Long.parseLong(detail.getNotificationId());
            }
        } catch (SQLException e) {
            LogUtils.logException(getTitleText(), e);
        }
        return 0;
    }

    @Override
    protected long getLastNotificationId() {
        // Descending order makes queryForFirst return the highest id; 0 when there is none or the
        // query throws.
        QueryBuilder<TrucksNotificationDetail, String> queryBuilder = getDbHelper()
                .getTrucksNotificationDetailDao().queryBuilder()
                .orderBy("notification_id", false);
        Where<TrucksNotificationDetail, String> where = queryBuilder.where();
        try {
            where.eq("userId", userAccount);
            where.eq("truckid", truckId);
            where.and(2);
            TrucksNotificationDetail detail = where.queryForFirst();
            if (detail != null) {
                return Long.parseLong(detail.getNotificationId());
            }
        } catch (SQLException e) {
            LogUtils.logException(getTitleText(), e);
        }
        return 0;
    }

    @Override
    protected void buildDriverQuery(QueryBuilder qb) throws SQLException {
        // Limits driver rows to this truck and user with a phoneNum that is neither null nor
        // empty; and(4) joins all four clauses.
        Where driverWhere = qb.where();
        driverWhere.eq("truckId", truckId);
        driverWhere.isNotNull("phoneNum");
        driverWhere.eq("userId", userAccount);
        driverWhere.ne("phoneNum", "");
        driverWhere.and(4);
    }

    @Override
    protected void requestFollowState(String truckId, String userId) {
        // this.truckId is the screen's truck, while the truckId and userId parameters are passed
        // on unchanged; the results go to the inherited detailCallback.
        NotificationReadApi.fetchNotifications(this, this.truckId, detailCallback, truckId, userId);
        // Marks the truck's notifications read on the server; only a successful response zeroes
        // the local unread count, and a failure leaves it as it is.
        NotificationReadApi.markRead(this, this.truckId,
                new ApiCallbacks.ResponseCallback<SimpleResponse>() {

                    @Override
                    public void onSuccess(int statusCode, SimpleResponse response) {
                        if (response != null && response.isSuccess()) {
                            markNotificationRead(TruckNotificationDetailActivity.this.truckId);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                    }
                });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.default_title_truck_notification_detail);
    }

    /**
     * Sets unreadCount to 0 on this user's NotificationSummary rows for the given truck; SQL
     * errors are logged and otherwise ignored.
     */
    private void markNotificationRead(String truckId) {
        UpdateBuilder<NotificationSummary, String> update;
        try {
            update = getDbHelper()
                    .getNotificationSummaryDao().updateBuilder();
            update.updateColumnValue("unreadCount", 0);
            Where<NotificationSummary, String> where = update.where();
            where.eq("userId", userAccount);
            where.eq("truckId", truckId);
            where.and(2);
            update.update();
        } catch (SQLException e) {
            LogUtils.logException("TruckNotificationDetailActivity", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Modes 1 and 2 exist only while the statistics panel is shown, so initViews here leaves
        // statistics mode instead of closing the screen.
        if (adapter.getMode() == 1
                || adapter.getMode() == 2) {
            initViews();
        } else {
            // Without a declared parent, or when launched from the notification bar, the activity
            // finishes with result code 99; otherwise it navigates up to its parent.
            if (NavUtils.getParentActivityIntent(this) == null
                    || getIntent().getBooleanExtra("start_from_notification_bar", false)) {
                setResult(99, new Intent());
                super.onBackPressed();
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
        }
    }

    private boolean isCurrentUser(String userId) {
        return userId.equals(AccountUtils.getUserId(this));
    }

    /**
     * Stores the range first, because the success callback and playback read the fields rather
     * than the parameters. A response with data shows the formatted mileage and a duration label
     * and makes playback available; an unsuccessful or empty response shows an error dialog.
     * Callbacks touch the UI only while the activity is alive.
     */
    private void requestMileage(final long startTime, final long endTime) {
        ProgressDialog mPd = showProgressDialog(this, true);
        mStartTimeStamp = startTime;
        mEndTimeStamp = endTime;
        // The times are narrowed to int for getMileage, while getOilConsumption receives them as
        // long.
        RequestHandle request = TruckApi.getMileage(this,
                new ApiCallbacks.ResponseCallback<MileageResponse>() {

                    @Override
                    public void onSuccess(int statusCode, MileageResponse response) {
                        if (!isActivityDestroyed()) {
                            if (response.isSuccess()) {
                                MileageEntity result = response.getData();
                                if (result != null) {
                                    String mileage = result.handleValue(TruckNotificationDetailActivity.this);
                                    // abs makes the period independent of which point came first:
                                    // start 4600 and end 1000 give 3600, labelled as one hour.
                                    long period = Math.abs(mStartTimeStamp - mEndTimeStamp);
                                    mMileageStatistics.showMileage(mileage, createPageArgs(period));
                                    mMileageStatistics.setMileagePlaybackVisible(true);
                                } else {
                                    showMileageError(getString(R.string.message_millage_statistic_error));
                                }
                            } else {
                                showMileageError(getString(R.string.message_millage_statistic_error));
                            }
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        if (!isActivityDestroyed()) {
                            dismissProgressDialog();
                            showMileageError(getString(R.string.msg_mileage_statistics_error));
                        }
                    }
                }, truckId, (int) startTime, (int) endTime);
        // The mileage handle is tied to the progress dialog rather than to pendingRequests.
        DialogUtils.bindProgressDialog(mPd, request, null);

        // Records a mileageCalc analytics event for each request.
        MobclickAgent.onEvent(this, "mileageCalc");
    }

    /**
     * Oil data counts as valid only if the response is present and successful, the entity is
     * non-null and neither consumption value is "-1". The validity and the entity go to the
     * product type step, which runs even when the data is invalid. A failed request ends the
     * chain.
     */
    private void requestOilConsumption(final long startTime, final long endTime) {
        RequestHandle request = TruckApi.getOilConsumption(this,
                truckId, startTime, endTime, new ApiCallbacks.ResponseCallback<OilConsumptionResponse>() {

                    @Override
                    public void onSuccess(int statusCode, OilConsumptionResponse response) {
                        if (!isActivityDestroyed()) {
                            OilConsumptionEntity oilEntity = null;
                            boolean hasOilData = (response == null || !response.isSuccess()) ? false : true;
                            boolean validData = hasOilData;
                            if (hasOilData) {
                                oilEntity = response.getData();
                                if (oilEntity == null
                                        || oilEntity.getAvgOilConsumption().equals("-1")
                                        || oilEntity.getOilConsumption().equals("-1")) {
                                    validData = false;
                                } else {
                                    validData = true;
                                }
                            }
                            requestProductType(validData, oilEntity);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // If error occurs, nothing should happen.

                    }
                });
        pendingRequests.add(request);
    }

    /**
     * Requests the product type for this truck alone; hasOilData here is the validity computed by
     * requestOilConsumption. A failed request leaves the oil section as it was.
     */
    private void requestProductType(final boolean hasOilData, final OilConsumptionEntity oilEntity) {
        List<String> truckIdList = new ArrayList<String>();
        truckIdList.add(truckId);
        RequestHandle request = TruckApi.getProductTypes(this, truckIdList,
                new ApiCallbacks.ResponseCallback<GSPTruckProduceTypeResponse>() {

                    @Override
                    public void onSuccess(int statusCode, GSPTruckProduceTypeResponse response) {
                        if (!isActivityDestroyed()) {
                            handleProductType(response, hasOilData, oilEntity);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                    }
                });
        pendingRequests.add(request);
    }

    /**
     * With valid oil data, a professional edition or a countdown of -1 shows the figures alone, a
     * positive countdown shows them with the probation prompt formatted with the countdown, and 0
     * shows only the profession prompt. Without valid data, professional, -1 or positive go on to
     * the device info check. Any other countdown leaves the view unchanged.
     */
    private void handleProductType(GSPTruckProduceTypeResponse response, boolean hasOilData,
            OilConsumptionEntity oilEntity) {
        List<GSPTruckProductTypeEntity> result;
        GSPTruckProductTypeEntity productType;
        boolean valid = false;
        if (response != null && response.isSuccess()) {
            result = response.getData();
            if (result != null && result.size() > 0) {
                productType = result.get(0);
                if (productType != null && productType.getTruckId().equals(truckId)) {
                    valid = true;
                    if (hasOilData) {
                        if (productType.isProfessionalEdition() || productType.getTrailCountDown() == -1) {
                            // In this class, showOilConsumption's first flag is set exactly when
                            // figures are passed and its second exactly when a prompt string is
                            // passed; the last argument is 0 without a prompt and 1 or 2 with one.
                            mMileageStatistics.showOilConsumption(true, false,
                                    oilEntity.getOilConsumption(), oilEntity.getAvgOilConsumption(), null,
                                    0);
                        } else if (productType.getTrailCountDown() > 0) {
                            mMileageStatistics.showOilConsumption(true, true,
                                    oilEntity.getOilConsumption(), oilEntity.getAvgOilConsumption(),
                                    getString(R.string.view_oil_prompt_probation, productType.getTrailCountDown()),
                                    2);
                        } else if (productType.getTrailCountDown() == 0) {
                            mMileageStatistics.showOilConsumption(false, true, null, null,
                                    getString(R.string.view_oil_prompt_profession),
                                    2);
                        }
                    } else {
                        if (productType.isProfessionalEdition() || productType.getTrailCountDown() == -1) {
                            // 专业版本
                            requestDeviceInfo(productType);
                        } else if (productType.getTrailCountDown() > 0) {
                            // 试用版本
                            requestDeviceInfo(productType);
                        } else if (productType.getTrailCountDown() == 0) {
                            // 显示专业版提示
                            mMileageStatistics.showOilConsumption(false, true, null, null,
                                    getString(R.string.view_oil_prompt_profession),
                                    2);
                        }
                    }
                }
            }
        }
        // Covers an unsuccessful or empty response, a null first entry or one belonging to another
        // truck.
        if (!valid) {
            showOilFallback(hasOilData, oilEntity);
        }
    }

    /**
     * Valid oil data is shown without a prompt; otherwise the section gets neither figures nor
     * prompt.
     */
    private void showOilFallback(boolean isOilDataValid, OilConsumptionEntity entity) {
        if (isOilDataValid) {
            mMileageStatistics.showOilConsumption(true, false,
                    entity.getOilConsumption(), entity.getAvgOilConsumption(), null,
                    0);
        } else {
            mMileageStatistics.showOilConsumption(false, false, null, null, null, 0);
        }
    }

    /**
     * Reached only without valid oil data; a failed request leaves the section unchanged.
     */
    private void requestDeviceInfo(final GSPTruckProductTypeEntity productType) {
        RequestHandle request = TruckApi.getDeviceInfo(this, truckId,
                new ApiCallbacks.ResponseCallback<TruckDeviceResponse>() {

                    @Override
                    public void onSuccess(int statusCode, TruckDeviceResponse response) {
                        if (!isActivityDestroyed()) {
                            handleDeviceInfo(response, productType);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {

                    }
                });
        pendingRequests.add(request);
    }

    /**
     * Professional edition: a CAN bus gives an empty section, and none gives the install prompt
     * with kind 1. Otherwise, no CAN bus gives the install prompt with kind 2, and a CAN bus shows
     * the probation prompt only for a positive countdown, so a countdown of -1 with a CAN bus
     * changes nothing. The response is used only if its first entry is this truck.
     */
    private void handleDeviceInfo(TruckDeviceResponse response, GSPTruckProductTypeEntity productType) {
        List<TruckDeviceInfoEntity> deviceInfoList;
        TruckDeviceInfoEntity deviceInfo;
        boolean valid = false;
        if (response != null && response.isSuccess()) {
            deviceInfoList = response.getData();
            if (deviceInfoList != null && deviceInfoList.size() > 0) {
                deviceInfo = deviceInfoList.get(0);
                if (deviceInfo != null && deviceInfo.getTruckId().equals(truckId)) {
                    valid = true;
                    if (productType != null && productType.isProfessionalEdition()) {
                        if (deviceInfo.getHasCanBus()) {
                            mMileageStatistics.showOilConsumption(false, false, null, null, null,
                                    0);
                        } else {
                            mMileageStatistics.showOilConsumption(false, true, null, null,
                                    getString(R.string.view_oil_prompt_install),
                                    1);
                        }
                    } else {
                        // Non-professional edition
                        if (deviceInfo.getHasCanBus()) {
                            if (productType != null && productType.getTrailCountDown() > 0) {
                                mMileageStatistics.showOilConsumption(
                                        false,
                                        true,
                                        null,
                                        null,
                                        getString(R.string.view_oil_prompt_probation, productType.getTrailCountDown()),
                                        2);
                            }
                        } else {
                            mMileageStatistics.showOilConsumption(false, true, null, null,
                                    getString(R.string.view_oil_prompt_install),
                                    2);
                        }
                    }
                }
            }
        }
        // An unsuccessful or empty response, or a first entry for another truck, falls back to the
        // trial prompt.
        if (!valid) {
            showTrialPrompt(productType);
        }
    }

    /**
     * A professional edition gets an empty section, a positive countdown gets the probation prompt
     * and anything else changes nothing. productType is never null here, because handleProductType
     * checks it before requesting device info.
     */
    private void showTrialPrompt(GSPTruckProductTypeEntity productType) {
        if (productType.isProfessionalEdition()) {
            // PROFESSIONAL_VERSION
            mMileageStatistics.showOilConsumption(false, false, null, null, null,
                    0);
        } else {
            if (productType.getTrailCountDown() > 0) {
                mMileageStatistics.showOilConsumption(false, true, null, null,
                        getString(R.string.view_oil_prompt_probation, productType.getTrailCountDown()),
                        2);
            }
        }
    }

    /**
     * Opens the mileage playback web page for the last requested range, passing the car number
     * that lookupAlias returns.
     */
    private void updateEmptyView() {
        String truckAlias = lookupAlias(truckId);
        String url = WebUrlUtils.buildMileagePlaybackUrl(this, truckId, truckAlias, mStartTimeStamp,
                mEndTimeStamp);
        Intent intent = new Intent(TruckNotificationDetailActivity.this,
                CommonWebViewActivity.class);
        intent.putExtra("PAGE_URL", url);
        intent.putExtra("TITLE_VALUE", getString(R.string.label_mileage_playback));
        startActivity(intent);
    }

    /**
     * Turns a period in seconds into a label with at most two units, dropping smaller ones. For
     * example, 90061 s becomes 90,061,000 ms, which is 1 day and 1 hour, with the spare minute and
     * second dropped. 45 s has 0 minutes, so only seconds show, and 0 s shows 0 seconds.
     */
    private String createPageArgs(long value) {
        String result;
        value = value * 1000L; // covert seconds into mills
        // 86,400,000 ms is one day, 3,600,000 ms one hour and 60,000 ms one minute; each branch
        // keeps its own unit plus the next smaller one when that is non-zero.
        if (value >= 86400000L) {
            int days = (int) (value / 86400000L);
            int hours = (int) ((value % 86400000L) / 3600000L);
            if (hours != 0) {
                result = getString(R.string.label_in_day_hour, days, hours);
            } else {
                result = getString(R.string.label_in_day, days);
            }
        } else if (value >= 3600000L) {
            int hours = (int) (value / 3600000L);
            int minutes = (int) ((value % 3600000L) / 60000L);
            if (minutes != 0) {
                result = getString(R.string.label_in_hour_minute, hours, minutes);
            } else {
                result = getString(R.string.label_in_hour, hours);
            }
        } else {
            int minutes = (int) (value / 60000L);
            int seconds = (int) ((value % 60000L) / 1000L);
            if (minutes != 0) {
                if (seconds != 0) {
                    result = getString(R.string.label_in_minute_second, minutes, seconds);
                } else {
                    result = getString(R.string.label_in_minute, minutes);
                }
            } else {
                result = getString(R.string.label_in_second, seconds);
            }
        }
        return result;
    }

    /**
     * The dialog's positive button calls initViews, which leaves statistics mode while the panel
     * is visible.
     */
    private void showMileageError(String message) {
        MileageErrorDialog dialog = MileageErrorDialog.newInstance(this, message);
        dialog.setPositiveClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViews();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, "MileageStatisticsErrorDialog");
    }

}
