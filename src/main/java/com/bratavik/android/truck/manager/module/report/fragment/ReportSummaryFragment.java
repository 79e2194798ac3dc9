/*
 * Shows a report summary: a truck count with renewal prompts and four briefing cards (mileage,
 * oil, security, industry reference) for the channel and date range chosen in the header bar. A
 * refresh first sends the vehicle briefing request alone. When that succeeds, onRequestSuccess
 * sends the other four, and replies are counted until all five are in; then the progress dialog
 * closes and bindAllViews draws every card from the stored entities. An error before the vehicle
 * reply succeeds ends the round at once and binds the cleared data as defaults. A round number
 * captured in every request callback drops replies of a refresh that a newer one replaced.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.module.report.MileageReportsActivity;
import com.bratavik.android.truck.manager.module.report.OilReportsActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.SecurityReportsActivity;
import com.bratavik.android.truck.manager.module.report.api.EnergyBriefingResponse;
import com.bratavik.android.truck.manager.module.report.api.IndustryBriefingResponse;
import com.bratavik.android.truck.manager.module.report.api.MileageBriefingResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.SecurityBriefingResponse;
import com.bratavik.android.truck.manager.module.report.api.VehicleBriefingResponse;
import com.bratavik.android.truck.manager.module.report.entity.EnergyBriefingEntity;
import com.bratavik.android.truck.manager.module.report.entity.IndustryBriefingEntity;
import com.bratavik.android.truck.manager.module.report.entity.MileageBriefingEntity;
import com.bratavik.android.truck.manager.module.report.entity.SecurityBriefingEntity;
import com.bratavik.android.truck.manager.module.report.entity.VehicleBriefingEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.IndustryPromptDialog;
import com.bratavik.android.truck.manager.module.report.view.ReportsDateBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsReferenceView;
import com.bratavik.android.truck.manager.module.report.view.ReportsSummaryInfoView;
import com.bratavik.android.truck.manager.module.report.view.ReportsTopBar;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.NumRunningTextView;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own listener for the header bar's channel tabs and date arrows; both paths end in
 * refreshData.
 */
public class ReportSummaryFragment extends BaseFragment<BaseResponse> implements ReportsTopBar.TabChangeListener,
        ReportsDateBar.ArrowClickListener {

    /**
     * 请求次数
     */
    private static final int REQUEST_COUNT = 5;

    private ReportsHeaderBar headerBar; // 头部视图

    private TextView gotoRenewView; // 跳至续费

    private NumRunningTextView truckNumView; // 车数
    private RelativeLayout renewLayout; // 续费布局

    private RelativeLayout noPayTipLayout; // 未付费提示布局
    private TextView noPayTipView; // 未付费提示

    private ReportsSummaryInfoView mileageInfoView; // 里程简报
    private ReportsSummaryInfoView oilInfoView; // 油耗简报
    private ReportsSummaryInfoView securityInfoView; // 安全简报
    private ReportsReferenceView referenceView; // 行业参考

    private int currentChannelIndex; // 当前渠道Index

    private VehicleBriefingEntity vehicleBriefing; // 车数数据简报
    private MileageBriefingEntity mileageBriefing; // 里程简报
    private EnergyBriefingEntity energyBriefing; // 油耗简报
    private SecurityBriefingEntity securityBriefing; // 安全简报
    private IndustryBriefingEntity industryBriefing; // 行业参考简报

    /**
     * Counts the replies received in the current round, whether they succeeded or failed; it is
     * reset to 0 when a round starts or ends.
     */
    private int pendingRequests = 0;
    /**
     * The round the requests sent now belong to; refreshData starts a new one, and the replies of
     * an earlier round are dropped (see RoundCallback).
     */
    private int round = 0;
    /**
     * Set when a failed request in the round reported a network-unavailable code, and kept until
     * the round ends and the toast is shown, so several such failures after the vehicle stage give
     * a single toast.
     */
    private boolean networkUnavailable = false;
    /**
     * True from refreshData until the vehicle briefing succeeds; while set, any error ends the
     * whole round early, because the other four requests have not been sent yet.
     */
    private boolean refreshing = false;

    /**
     * Counts one finished reply; only the fifth reply of a round closes the dialog, shows a
     * pending network toast, binds all cards and zeroes the count. Example: the vehicle success
     * counts 1 right after it sends the other four, and their four replies, failed or not, bring
     * the count to 5.
     */
    private void onRequestCompleted() {
        pendingRequests++;

        if (pendingRequests == REQUEST_COUNT) {
            dismissProgressDialog();

            if (networkUnavailable) {
                ToastUtils.showShortRes(getActivity(), ReportResources.StringRes.label_net_work_not_available);
                networkUnavailable = false;
            }

            bindAllViews();

            pendingRequests = 0;
        }
    }

    /**
     * Handles a reply that is null or reports failure. During the vehicle stage it ends the round
     * much as onRequestError does, but code 6227003 shows the server's message instead of the
     * network toast; after that stage it only counts the reply, so that card's entity stays null
     * and is bound as null.
     */
    private void handleRequestError(int errorCode, String errorMessage) {

        if (refreshing) {
            refreshing = false;
            dismissProgressDialog();

            if (errorCode == 6227003) {
                ToastUtils.showMessage(getActivity(), errorMessage);
            } else if (networkUnavailable) {
                ToastUtils.showShortRes(getActivity(), ReportResources.StringRes.label_net_work_not_available);
                networkUnavailable = false;
            }

            // The entities were nulled by clearBriefings and the vehicle reply did not succeed, so
            // every card is bound in its default state.
            bindAllViews();
            pendingRequests = 0;
        } else {
            onRequestCompleted();
        }
    }

    /**
     * 请求油耗简报
     *
     * @param fromTime 起始时间(秒)
     * @param toTime   结束时间(秒)
     */
    private void requestEnergyBriefing(long fromTime, long toTime) {
        // Times are in seconds as the header range gives them; the RoundCallback takes the current
        // round when it is constructed, inside this call.
        ReportApi.getEnergyBriefing(getContext(), currentChannelIndex, fromTime, toTime, new RoundCallback<>(this));
    }

    /**
     * 请求行业参考
     *
     * @param fromTime 起始时间(秒)
     * @param toTime   结束时间(秒)
     */
    private void requestIndustryBriefing(long fromTime, long toTime) {
        ReportApi.getIndustryBriefing(getContext(), currentChannelIndex, fromTime, toTime, new RoundCallback<>(this));
    }

    /**
     * 请求里程简报
     *
     * @param fromTime 起始时间(秒)
     * @param toTime   结束时间(秒)
     */
    private void requestMileageBriefing(long fromTime, long toTime) {
        ReportApi.getMileageBriefing(getContext(), currentChannelIndex, fromTime, toTime, new RoundCallback<>(this));
    }

    /**
     * 请求安全简报
     *
     * @param fromTime 起始时间(秒)
     * @param toTime   结束时间(秒)
     */
    private void requestSecurityBriefing(long fromTime, long toTime) {
        ReportApi.getSecurityBriefing(getContext(), currentChannelIndex, fromTime, toTime, new RoundCallback<>(this));
    }

    /**
     * 请求车数据简报
     *
     * @param fromTime 起始时间(秒)
     * @param toTime   结束时间(秒)
     */
    private void requestVehicleBriefing(long fromTime, long toTime) {
        // Sent alone at refresh start; its success is what sends the other four requests.
        ReportApi.getVehicleBriefing(getContext(), currentChannelIndex, fromTime, toTime, new RoundCallback<>(this));
    }

    /**
     * Finds and wires the views of a newly inflated layout. The header starts on channel 0 and
     * currentChannelIndex is set to match, because the requests read the field, not the header.
     * The renew link, no-pay tip, buy-device button and the dialog's buy button all go to
     * openRenewPage and each reports a click with its own label.
     */
    private void initViews(View view) {
        headerBar = (ReportsHeaderBar) view
                .findViewById(ReportResources.IdRes.report_header_bar);
        headerBar.setCurrentChannelIndex(0);
        currentChannelIndex = 0;
        headerBar.setOnChannelChangeListener(this);
        headerBar.setOnLeftOrRightClickListener(this);
        headerBar.setBackBtnOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        // Back closes the whole host activity, not only this fragment.
                        getActivity().finish();
                    }
                }
        );

        truckNumView = (NumRunningTextView) view.findViewById(ReportResources.IdRes.truck_num_view);
        renewLayout = (RelativeLayout) view.findViewById(ReportResources.IdRes.renew_layout);

        gotoRenewView = (TextView) view.findViewById(ReportResources.IdRes.goto_renew);
        gotoRenewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                openRenewPage();
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_goto_renew), null, "button");
            }
        });

        noPayTipLayout = (RelativeLayout) view.findViewById(ReportResources.IdRes.no_pay_tip_layout);

        noPayTipView = (TextView) view.findViewById(ReportResources.IdRes.no_pay_tip);
        noPayTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                openRenewPage();
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.hint_demo_to_mall), null, "button");
            }
        });

        mileageInfoView = (ReportsSummaryInfoView) view.findViewById(ReportResources.IdRes.mileage_info);

        oilInfoView = (ReportsSummaryInfoView) view.findViewById(ReportResources.IdRes.oil_info);
        oilInfoView.setBuyDeviceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                openRenewPage();
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_report_buy_device), null, "button");
            }
        });

        securityInfoView = (ReportsSummaryInfoView) view.findViewById(ReportResources.IdRes.security_info);
        referenceView = (ReportsReferenceView) view.findViewById(ReportResources.IdRes.reference_view);
        referenceView.setGuideBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_ref_guide), null, "button");
                // A new dialog is built on every click; its think-more button only reports
                // analytics, while its buy button opens the renew page.
                IndustryPromptDialog promptDialog = new IndustryPromptDialog();
                promptDialog.setPromptClickListener
                        (
                                new IndustryPromptDialog.PromptClickListener() {
                                    @Override
                                    public void onThinkClick(View dialogRoot) {
                                        Analytics.reportClick(dialogRoot, getResources().getString(ReportResources.StringRes.label_think_more), null, "button");
                                    }

                                    @Override
                                    public void onGotoBuyClick(View dialogRoot) {
                                        openRenewPage();
                                        Analytics.reportClick(dialogRoot, getResources().getString(ReportResources.StringRes.label_go_to_bug), null, "button");
                                    }
                                }
                        );
                // 以此监听器的类名作为对话框的tag
                ComponentUtils.showDialogFragment(promptDialog, getFragmentManager(), getClass().getSimpleName());
            }
        });
    }

    /**
     * Starts a refresh chain: it starts a new round, clears the old data, marks the vehicle request
     * as the gate, and sends only the vehicle briefing. onResponse then sends the other four.
     */
    private void refreshData() {
        // Shown first; it is closed only when the round ends, by the fifth counted reply or by an
        // error during the vehicle stage.
        showCancelableProgressDialog(getActivity(), false);

        // Clearing before sending means a card whose request fails in this round binds as empty
        // instead of showing the previous range's data.
        clearBriefings();

        // Incremented before any request is built, so every new RoundCallback captures the new
        // value and replies still in flight from the last round fail the round check.
        round++;
        pendingRequests = 0;
        refreshing = true;

        // The header's current range in seconds: first is the start, second the end.
        Pair<Long, Long> range = headerBar.getCurrentRange(TimeUnit.SECONDS);

        // 请求车数据简报
        requestVehicleBriefing(range.first, range.second);
    }

    /**
     * Hands a reply on only while its round is the current one, so a reply of a round that a newer
     * refresh replaced is neither counted nor bound in the new round.
     */
    private static class RoundCallback<T extends BaseResponse> extends WeakFragmentCallback<T> {

        /**
         * Round number of the fragment at the time this callback was built.
         */
        private final int round;

        RoundCallback(ReportSummaryFragment fragment) {
            super(fragment);
            round = fragment.round;
        }

        /**
         * False when fragmentRef no longer yields the fragment, or when refreshData has since
         * advanced its round.
         */
        private boolean isCurrentRound() {
            ReportSummaryFragment fragment = (ReportSummaryFragment) fragmentRef.get();
            return fragment != null && fragment.round == round;
        }

        @Override
        public void onError2(int requestId, Throwable error) {
            if (isCurrentRound()) {
                super.onError2(requestId, error);
            }
        }

        @Override
        public void onResult(int requestId, T data) {
            if (isCurrentRound()) {
                super.onResult(requestId, data);
            }
        }
    }

    /**
     * Sends the remaining four requests for the header's range; the handlers do not depend on the
     * order of replies, since each only stores its own entity and counts the reply.
     */
    private void requestAllBriefings() {
        Pair<Long, Long> range = headerBar.getCurrentRange(TimeUnit.SECONDS);

        // 请求里程简报
        requestMileageBriefing(range.first, range.second);

        // 请求油耗简报
        requestEnergyBriefing(range.first, range.second);

        // 请求安全简报
        requestSecurityBriefing(range.first, range.second);

        // 请求行业参考
        requestIndustryBriefing(range.first, range.second);
    }

    private void clearBriefings() {
        vehicleBriefing = null;
        mileageBriefing = null;
        energyBriefing = null;
        securityBriefing = null;
        industryBriefing = null;
    }

    /**
     * Puts every card in its empty state before data arrives; onActivityCreated calls it ahead of
     * the first refresh.
     */
    private void resetViews() {
        // 车数显示
        truckNumView.setText(ReportResources.StringRes.label_default_value);

        // 里程简报
        mileageInfoView.bindMileageInfo(null, currentChannelIndex);

        // 油耗简报
        oilInfoView.setOilInfo(null);

        // 安全简报
        securityInfoView.setSecurityInfo(null);

        // 行业参考
        referenceView.setDataInfo(null);
    }

    /**
     * Builds the oil card from energyBriefing, passing empty total or per-100 strings as "-1". The
     * buy-device button is shown when hasEms is false, which includes the case of a missing
     * vehicle briefing.
     */
    private void bindOilInfo(boolean hasEms) {
        // 油耗简报
        if (energyBriefing != null) {
            ReportsSummaryInfoView.SummaryData oilInfo = new ReportsSummaryInfoView.SummaryData();
            oilInfo.setLevelText(getRiskLevelText(energyBriefing.riskLevel));

            if (TextUtils.isEmpty(energyBriefing.totalEnergy)) {
                oilInfo.setFirstValue("-1");
            } else {
                oilInfo.setFirstValue(energyBriefing.totalEnergy);
            }

            if (TextUtils.isEmpty(energyBriefing.per100Energy)) {
                oilInfo.setSecondValue("-1");
            } else {
                oilInfo.setSecondValue(energyBriefing.per100Energy);
            }

            oilInfo.setLevelColor(energyBriefing.riskBgColor);
            oilInfo.setBuyDeviceVisible(!hasEms);
            oilInfoView.setOilInfo(oilInfo);

        } else {
            oilInfoView.setOilInfo(null);
        }
    }

    /**
     * Builds the mileage card. The second value is the average per working truck, computed only
     * when there is a working truck and a total; otherwise it is "-1". Example: totalMileage
     * "1250" with workingTruck 3 gives 416.67, rounded half up to 417 and shown as "417.0",
     * because the rounded BigDecimal is turned back into a double.
     */
    private void bindMileageInfo(boolean noTruck) {
        // 里程简报
        if (mileageBriefing != null) {
            ReportsSummaryInfoView.SummaryData mileageInfo = new ReportsSummaryInfoView.SummaryData();
            mileageInfo.setLevelText(getRiskLevelText(mileageBriefing.riskLevel));

            if (TextUtils.isEmpty(mileageBriefing.totalMileage)) {
                mileageInfo.setFirstValue("-1");
            } else {
                mileageInfo.setFirstValue(mileageBriefing.totalMileage);
            }

            // 无车数 or 无车 时， 第二栏显示为-1
            if (noTruck || mileageInfo.getFirstValue().equals("-1")) {
                mileageInfo.setSecondValue("-1");
            } else {
                // noTruck false means vehicleBriefing is non-null and workingTruck is above 0 (see
                // bindAllViews), so the divisor is positive; totalMileage is non-empty here and is
                // parsed as a double.
                double singleTruckMile = Double.parseDouble(mileageBriefing.totalMileage) / vehicleBriefing.workingTruck;
                mileageInfo.setSecondValue
                        (
                                String.valueOf(
                                        new BigDecimal(singleTruckMile).setScale(0, BigDecimal.ROUND_HALF_UP)
                                                .doubleValue
                                                        ()
                                )
                        );
            }

            if (TextUtils.isEmpty(mileageBriefing.totalTime)) {
                mileageInfo.setThirdValue("-1");
            } else {
                mileageInfo.setThirdValue(mileageBriefing.totalTime);
            }

            mileageInfo.setLevelColor(mileageBriefing.riskBgColor);
            mileageInfoView.bindMileageInfo(mileageInfo, currentChannelIndex);
        } else {
            mileageInfoView.bindMileageInfo(null, currentChannelIndex);
        }
    }

    /**
     * Shows the no-pay tip and the reference card's guide button only for logged-in data whose
     * account type is "2"; with no login data both are hidden.
     */
    private void updateNoPayTipVisibility() {
        LoginDataEntity userInfo = SessionStore.getLoginData();

        if (userInfo != null && TextUtils.equals(userInfo.getAccountType(), "2")) {
            noPayTipLayout.setVisibility(View.VISIBLE);
            referenceView.setGuideVisibility(View.VISIBLE);
        } else {
            noPayTipLayout.setVisibility(View.GONE);
            referenceView.setGuideVisibility(View.GONE);
        }
    }

    /**
     * Passes the entity through unchanged, null included, the same null case resetViews uses.
     */
    private void bindReferenceView() {
        // 行业参考
        referenceView.setDataInfo(industryBriefing);
    }

    /**
     * Negative high-risk or dangerous counts are shown as "-1", while zero shows as "0". Example:
     * highRisk 3 and dangerous -1 give first value "3" and second "-1".
     */
    private void bindSecurityInfo() {
        // 安全简报
        if (securityBriefing != null) {
            ReportsSummaryInfoView.SummaryData securityInfo = new ReportsSummaryInfoView.SummaryData();
            securityInfo.setLevelText(getRiskLevelText(securityBriefing.riskLevel));

            if (securityBriefing.highRisk < 0) {
                securityInfo.setFirstValue("-1");
            } else {
                securityInfo.setFirstValue(String.valueOf(securityBriefing.highRisk));
            }

            if (securityBriefing.dangerous < 0) {
                securityInfo.setSecondValue("-1");
            } else {
                securityInfo.setSecondValue(String.valueOf(securityBriefing.dangerous));
            }

            securityInfo.setLevelColor(securityBriefing.riskBgColor);
            securityInfoView.setSecurityInfo(securityInfo);
        } else {
            securityInfoView.setSecurityInfo(null);
        }
    }

    /**
     * With a briefing, the renew layout shows only when some truck has expired, and the no-pay tip
     * is updated only in the other case, so while the renew layout shows the tip keeps its earlier
     * visibility. A negative truck count shows the default label; zero or more is animated.
     */
    private void bindVehicleInfo() {
        // 续费提示和车数显示
        if (vehicleBriefing != null) {
            renewLayout.setVisibility(vehicleBriefing.hasExpireTruck() ? View.VISIBLE : View.GONE);

            if (!vehicleBriefing.hasExpireTruck()) {
                updateNoPayTipVisibility();
            }

            // 车数显示
            if (vehicleBriefing.workingTruck < 0) {
                truckNumView.setText(ReportResources.StringRes.label_default_value);
            } else {
                // 数字增长动画
                truckNumView.animateTo(0, String.valueOf(vehicleBriefing.workingTruck), 500, 0, 0);
            }

        } else {
            // Without a briefing the renew layout is hidden and the tip is still set from the
            // login data.
            renewLayout.setVisibility(View.GONE);

            // 车数显示
            truckNumView.setText(ReportResources.StringRes.label_default_value);

            updateNoPayTipVisibility();
        }
    }

    /**
     * Derives both flags from the vehicle briefing before binding; with no vehicle briefing both
     * stay false, so the mileage average shows "-1" and the oil card shows its buy-device button.
     * Example: workingTruck 0 also gives hasWorkingTruck false and a "-1" average.
     */
    private void bindAllViews() {
        boolean hasWorkingTruck = false;
        boolean hasEms = false;

        if (vehicleBriefing != null) {
            hasEms = vehicleBriefing.hasEms();
            hasWorkingTruck = vehicleBriefing.workingTruck > 0;
        }

        bindVehicleInfo(); // 车数据简报

        bindMileageInfo(!hasWorkingTruck); // 里程简报

        bindOilInfo(hasEms); // 油耗简报

        bindSecurityInfo(); // 安全简报

        bindReferenceView(); // 同行对标
    }

    /**
     * Maps 0, 1 and 2 to the low, middle and high labels; any other level, such as -1, gets the
     * default value label.
     */
    private String getRiskLevelText(int level) {
        switch (level) {
            case 0:
                return getString(ReportResources.StringRes.label_level_low);

            case 1:
                return getString(ReportResources.StringRes.label_level_middle);

            case 2:
                return getString(ReportResources.StringRes.label_level_high);

            default:
                return getString(ReportResources.StringRes.label_default_value);
        }
    }

    /**
     * The target page comes from the NavigationService found through ServiceLocator.
     */
    private void openRenewPage() {
        ServiceLocator.get(NavigationService.class).open(getActivity());
    }

    @Override
    protected String getPageName() {
        // Returns null; setUserVisibleHint reports page entry itself, with the summary page title.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ReportResources.LayoutRes.report_summary_fragment, null);

        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset before the first refresh so the cards show defaults while the vehicle request is
        // pending.
        resetViews();
        // Tapping a whole card opens its detail activity through ReportNavigator, which is handed
        // the header bar along with the intent.
        mileageInfoView.setWholeViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Intent intent = new Intent(getActivity(), MileageReportsActivity.class);
                ReportNavigator.startWithHeaderState(getActivity(), intent, headerBar);
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_my_mileage), null, "button");
            }
        });
        oilInfoView.setWholeViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Intent intent = new Intent(getActivity(), OilReportsActivity.class);
                ReportNavigator.startWithHeaderState(getActivity(), intent, headerBar);
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_my_oil), null, "button");
            }
        });

        securityInfoView.setWholeViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                Intent intent = new Intent(getActivity(), SecurityReportsActivity.class);
                ReportNavigator.startWithHeaderState(getActivity(), intent, headerBar);
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_security_risk), null, "button");
            }
        });

        // The first round is sent only after the views exist, are reset and have their listeners.
        refreshData();
    }

    @Override
    public void onLeftClicked(View view) {
        // Both date arrows refresh from whatever range the header bar now reports; the clicked
        // view is not read.
        refreshData();
    }

    @Override
    public void onRightClicked(View view) {
        refreshData();
    }

    @Override
    public void onChannelChanged(int index) {
        // Stored before refreshing because every request and the mileage card read this field.
        currentChannelIndex = index;

        // Channel 2 hides the security card, but its request is still sent and counted, so the
        // round still needs five replies.
        if (index == 2) {
            securityInfoView.setVisibility(View.GONE);
        } else {
            securityInfoView.setVisibility(View.VISIBLE);
        }

        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only on becoming visible: sets the status bar color and reports page enter and resume to
        // analytics.
        if (isVisibleToUser) {
            ThemeUtils.setStatusBarColor(getActivity(), getResources().getColor(ReportResources.ColorRes.mileage_report_head_color));
            Analytics.onPageEnter(getActivity(), getString(ReportResources.StringRes.label_report_summary_page_title));
            Analytics.onPageResumed(getActivity());
        }
    }

    @Override
    public void onRequestError(int code, Throwable error) {
        // Kept within a round: a later non-network error does not clear an earlier network
        // failure.
        networkUnavailable = networkUnavailable || NetErrorChecker.isNetUnavailable(code);
        // Before the vehicle briefing succeeds nothing else of this round is in flight, so an
        // error ends the round at once with all cards at their defaults; later errors only count
        // as finished replies so the round can still reach five.
        if (refreshing) {
            refreshing = false;
            dismissProgressDialog();

            if (networkUnavailable) {
                ToastUtils.showShortRes(getActivity(), ReportResources.StringRes.label_net_work_not_available);
                networkUnavailable = false;
            }

            bindAllViews();
            pendingRequests = 0;
            return;
        }
        onRequestCompleted();
    }

    @Override
    public void onRequestSuccess(int code, BaseResponse response) {
        // A null response or one whose isSuccess is false goes to handleRequestError; a successful
        // one stores its entity by response type and is counted.
        if (response != null) {
            if (response.isSuccess()) {
                if (response instanceof VehicleBriefingResponse) {
                    // Cleared before sending the other four so their errors are counted instead of
                    // ending the round; this reply is then counted as 1 of 5.
                    refreshing = false;
                    vehicleBriefing = ((VehicleBriefingResponse) response).getData();
                    requestAllBriefings();
                } else if (response instanceof MileageBriefingResponse) {
                    mileageBriefing = ((MileageBriefingResponse) response).getData();
                }else if (response instanceof EnergyBriefingResponse) {
                    energyBriefing = ((EnergyBriefingResponse) response).getData();
                } else if (response instanceof SecurityBriefingResponse) {
                    securityBriefing = ((SecurityBriefingResponse) response).getData();
                } else if (response instanceof IndustryBriefingResponse) {
                    industryBriefing = ((IndustryBriefingResponse) response).getData();
                }

                onRequestCompleted();
            } else {
                handleRequestError(response.getCode(), response.getMessage());
            }
        } else {
            // A null response has no code or message, so -1 and an empty message are used; -1 does
            // not match the code that shows the message.
            handleRequestError(-1, "");
        }
    }
}
