/*
 * Shows the detail panel for one truck inside the map container and keeps it in step with several
 * asynchronous requests. loadTruck stores the truck id and starts a TruckDetailLoader. The loader
 * asks for the truck detail and the truck card, starts the cold-chain request and registers for
 * capability changes. When it completes, bindEntity hands the loaded entity to the bind methods
 * that fill each section. The truckId field is shared state: loader and cold-chain callbacks
 * compare their result against it so that data for an earlier truck is dropped.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.gps.entity.BatteryInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoResponse;
import com.bratavik.android.truck.manager.gps.entity.StopSummaryEntity;
import com.bratavik.android.truck.manager.gps.entity.TemperatureDetail;
import com.bratavik.android.truck.manager.gps.entity.TruckCardEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckCardResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.map.fence.GpsRequestHelper;
import com.bratavik.android.truck.manager.map.fence.TruckCapabilityHelper;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.ui.SmartEyeActivity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.view.EditAliasDialog;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TwoLineHelpDialog;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.StringUtils;

import java.util.List;

/**
 * Uses inherited members throughout: activity, mapContainer, mapController, contentView and
 * emptyView, plus bindStayStatics, bindAccountBook, getReviewMapUrl and resetView.
 */
public class TruckDetail extends TruckGeneralDecor {
    /**
     * Passed as the fragment tag for every dialog this panel shows, and as the tag argument of
     * TwoLineHelpDialog.showDialog.
     */
    private static final String LOG_TAG = "_Imps_TruckDetail";
    private static final boolean ENABLE_DEBUG = false;
    /**
     * A count, engine speed or similar value equal to -2 means the value is still being loaded.
     * Such a value is shown as the loading text in colour NC6; any other negative value is shown
     * as the unknown text.
     */
    private static final int LOADING_SENTINEL = -2;

    /**
     * Upper bound in days for the week-level renewal prompt in bindTopPrompt.
     */
    private static final int WEEK_DAYS = 7;
    /**
     * Upper bound in days for any renewal prompt; when restDays is above this, the top prompt is
     * hidden.
     */
    private static final int MONTH_DAYS = 30;
    /**
     * When truckId equals this id, the top prompt shows the buy guide instead of a renewal notice,
     * and tapping it opens the demo purchase flow.
     */
    private static final String PLACEHOLDER_TRUCK_ID = "13B51FE17F6DD202D10F9EC3196ED50E";

    @BindView(R.id.container_battery_info)
    LinearLayout mBatteryInfo;
    @BindView(R.id.surplus_elec_text)
    TextView mSurplusElecText;
    @BindView(R.id.less_oil_exception_layout)
    RelativeLayout mLostOilLayout;
    @BindView(R.id.accumulative_charging_text)
    TextView mAccuChargingText;
    @BindView(R.id.accumulative_charging_time_text)
    TextView mAccuChargingTimeText;
    @BindView(R.id.voltage_layout)
    RelativeLayout mVoltageLayout;
    @BindView(R.id.white_page)
    View mWhitePage;
    @BindView(R.id.tem_title)
    TextView mTemTitle;
    @BindView(R.id.layout_temp_container)
    LinearLayout mTemLayoutContainer;
    @BindView(R.id.tem_one)
    LinearLayout mTemOne;
    @BindView(R.id.tem_two)
    LinearLayout mTemTwo;
    @BindView(R.id.tem_three)
    LinearLayout mTemThree;
    @BindView(R.id.tem_four)
    LinearLayout mTemFour;
    @BindView(R.id.place_holder_line_one)
    View mPlaceHolderLineOne;
    @BindView(R.id.place_holder_line_two)
    View mPlaceHolderLineTwo;
    @BindView(R.id.gate)
    TextView mGate;
    @BindView(R.id.compressor)
    TextView mCompressor;
    @BindView(R.id.more_info)
    TextView mMoreInfo;
    @BindView(R.id.add_group_in_detail)
    TextView mAddGroup;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.alias_text)
    TextView mAlias;
    @BindView(R.id.car_num)
    TextView mCarNum;
    @BindView(R.id.current_state)
    TextView mCurrentState;
    @BindView(R.id.prompt_text)
    TextView mPromptView;
    @BindView(R.id.top_prompt_view)
    TextView mTopPromptView;
    @BindView(R.id.sign_driver)
    TextView mSignDriver;
    @BindView(R.id.exception_prompt)
    TextView mExceptionPrompt;
    @BindView(R.id.fuel_charge_text)
    TextView mFuelChargeTimes;
    @BindView(R.id.lost_oil_exception_text)
    TextView mLostOilTimes;
    @BindView(R.id.truck_mileage_text)
    TextView mAllMileage;
    @BindView(R.id.today_mileage_text)
    TextView mDailyMileage;
    @BindView(R.id.hundred_oil_consumption_text)
    TextView mHundredOilConsumption;
    @BindView(R.id.three_days_oil_consumption_text)
    TextView mThreeDaysOilConsumption;
    @BindView(R.id.trace)
    TextView mTrace;
    @BindView(R.id.replay)
    TextView mReplay;
    @BindView(R.id.take_photo)
    TextView mTakePhoto;
    @BindView(R.id.video)
    TextView mVideo;
    @BindView(R.id.voltage_text)
    TextView mVoltage;
    @BindView(R.id.engine_speed_text)
    TextView mEngineSpeed;
    @BindView(R.id.rest_oil_layout)
    RelativeLayout mRestOilLayout;
    @BindView(R.id.fuel_charge_layout)
    RelativeLayout mFuelChargeLayout;
    @BindView(R.id.oil_layout_container)
    LinearLayout mOilLayoutContainer;
    @BindView(R.id.truck_status_info)
    TextView mTruckStatusInfo;
    @BindView(R.id.share_address)
    TextView mShareAddress;
    @BindView(R.id.alias_layout)
    RelativeLayout mAliasLayout;
    @BindView(R.id.location_layout)
    RelativeLayout mLocationLayout;
    @BindView(R.id.truck_mileage_layout)
    RelativeLayout mAllMileageLayout;
    @BindView(R.id.engine_speed_tip)
    TextView mEngineSpeedTip;
    @BindView(R.id.voltage_tip)
    TextView mVoltageTip;
    @BindView(R.id.voltage_icon)
    ImageView mVoltageIcon;
    @BindView(R.id.engine_speed_icon)
    ImageView mEngineSpeedIcon;
    @BindView(R.id.engine_speed_layout)
    RelativeLayout mEngineSpeedLayout;

    @BindView(R.id.tv_main_rest_oil)
    TextView tv_main_rest_oil;
    @BindView(R.id.tv_main_rest_oil_flag)
    TextView tv_main_rest_oil_flag;
    @BindView(R.id.ll_vice_rest_oil)
    LinearLayout ll_vice_rest_oil;
    @BindView(R.id.tv_vice_rest_oil)
    TextView tv_vice_rest_oil;


    private String truckId;
    private TruckDetailEntity truckDetail;
    /**
     * Filled in initViews with the four temperature rows in display order, so index i of a reading
     * list maps to row i.
     */
    private LinearLayout[] temperatureLayouts;
    boolean refreshFlag;
    /**
     * Set while a share of this truck is being prepared or shown, so a second tap does nothing.
     */
    boolean hasLoaded;
    /**
     * Singleton fetched in the constructor. Each TruckDetailLoader adds itself as a listener for
     * its truck id, so capability changes can re-bind the voltage row.
     */
    @NonNull
    private final TruckCapabilityHelper repository;

    /**
     * initViews runs before repository is assigned; that is safe only because initViews never
     * touches repository.
     */
    public TruckDetail(Context context) {
        super(context);
        initViews();
        repository = TruckCapabilityHelper.getInstance();
    }

    /**
     * Chooses the status line from the status code, with each case traced through the branches
     * below. Code 4 shows the current speed. Code 3 shows the stop duration formatted by
     * DateTimeUtils. Codes 5 and 6 show the stop-time label with an unknown duration. Any other
     * code shows the last GPS time. bindTruckInfo passes a TruckDetailEntity here.
     */
    private String buildStatusText(TruckCardEntity data) {
        if (null == data) {
            return "";
        }

        int status = data.getStatus();
        if (status == 4) {
            return activity.getString(R.string.label_gps_map_current_speed,
                                      String.valueOf(data.getSpeed()));
        } else if (status == 3) {
            return activity.getString(R.string.label_gps_map_last_stop_time,
                                      DateTimeUtils.formatDuration(activity, data.getDuration()));
        } else if (status == 5 ||
                status == 6) {
            return activity.getString(R.string.label_gps_map_last_stop_time,
                                      activity.getString(R.string.label_gps_map_duration_unknown));
        } else {
            return activity.getString(R.string.label_gps_map_last_location_tip,
                                      data.getGpsTime());
        }
    }

    /**
     * Used when a trial has expired. It overwrites total mileage and both consumption figures with
     * the unknown text; engine speed is not changed.
     */
    private void showUnknownValues() {
        mAllMileage.setText(activity.getString(R.string.unknow_value_english));
        mThreeDaysOilConsumption.setText(activity.getString(R.string.unknow_value_english));
        mHundredOilConsumption.setText(activity.getString(R.string.unknow_value_english));
    }

    /**
     * 别名绑定
     */
    private void bindAlias(final TruckDetailEntity entity) {
        // The alias is captured once per bind; the edit dialog opened from this listener is
        // pre-filled with this captured value.
        final String aliasName = entity.getAliasName();
        if (!TextUtils.isEmpty(aliasName)) {
            // A non-empty alias is shortened by AppUtils.ellipsize with a limit of 12 before
            // display. An empty or null alias shows the "not set" label instead.
            mAlias.setText(AppUtils.ellipsize(aliasName, 12));
        } else {
            mAlias.setText(R.string.label_gps_map_not_setting_alias);
        }
        // Setting the listener again on each bind replaces the previous one, so the dialog always
        // works on the entity most recently bound.
        mAliasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                final EditAliasDialog dialog = new EditAliasDialog();
                dialog.setAlias(aliasName);
                dialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        dialog.dismissAllowingStateLoss();
                    }
                });
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        try {
                            // Any exception from saveAlias is caught and printed here, so it never
                            // leaves the click handler.
                            saveAlias(dialog, entity, mAlias);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                ComponentUtils.showDialogFragment(dialog, activity.obtainFragmentManager(), LOG_TAG);
            }
        });
    }

    /**
     * Fills the header: plate number, driver, status badge, exception prompt, address and share
     * button, status line, alias, daily mileage and the location tap.
     */
    private void bindTruckInfo(final TruckDetailEntity entity) {
        mCarNum.setText(entity.getCarNumber());
        bindDriver(entity);
        // Passes -1.0F as the fourth argument of TruckMapUtils.showTruckStatus in place of a real
        // value.
        TruckMapUtils.showTruckStatus(activity, entity.getStatus(), entity.isDormant(),
                                                 -1.0F, mCurrentState);
        TruckMapUtils
                .showExceptionPrompt(activity, entity.getStatus(), entity.isDormant(),
                           entity.getTruckId(), entity.getTime(),
                           entity.getCarNumber(), entity.getGpsNumber(),
                           entity.getDuration(), entity.getLongitudeString(),
                           entity.getLatitudeString(), entity.getAcc(), mExceptionPrompt);

        // With no address, the share button is hidden. Otherwise bindShareAddress decides whether
        // sharing is enabled, based on the status.
        if (TextUtils.isEmpty(entity.getAddress())) {
            mAddress.setText(R.string.label_gps_map_no_gps_address);
            mShareAddress.setVisibility(View.GONE);
        } else {
            mAddress.setText(entity.getAddress());
            //绑定地址分享
            bindShareAddress(entity);
        }

        mTruckStatusInfo.setText(buildStatusText(entity));

        bindAlias(entity);

        // formatMileage may return the unknown text. That text is shown as is; any other result is
        // wrapped in the mileage unit string.
        final String string = AppUtils.formatMileage(activity, entity.getMileageDaily());
        if (activity.getString(R.string.unknow_value_english).equals(string)) {
            mDailyMileage.setText(string);
        } else {
            mDailyMileage.setText(activity.getString(
                    R.string.label_gps_map_truck_detail_unit_mileage,
                    string));
        }

        // For status 0, 5 or 6, tapping the location row does nothing. For every other status the
        // tap resets the map state, collapses the panel and moves the map to this truck.
        if (5 == entity.getStatus()
                || 6 == entity.getStatus()
                || entity.getStatus() == 0) {
            //点击位置图标不做处理
            mLocationLayout.setOnClickListener(null);
        } else {
            mLocationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    mapContainer.resetMapState();
                    mapContainer.collapsePanel();
                    mapContainer.moveToTruck(entity.getTruckId(), true);
                }
            });
        }
    }

    /**
     * Battery figures are shown only for electric trucks; otherwise the section is hidden. bindOil
     * uses the same test the other way round, so at most one of the two sections is visible.
     */
    private void bindBattery(TruckDetailEntity entityTruckDetail) {
        final BatteryInfoEntity entity = entityTruckDetail.getBatteryInfoEntity();

        if (entity == null || !entity.isElectric()) {
            mBatteryInfo.setVisibility(View.GONE);
            return;
        }
        mBatteryInfo.setVisibility(View.VISIBLE);

        final String unknowValue = activity.getString(R.string.unknow_value_english);
        // An accumulated charge of 0 or less counts as unknown; a positive value such as 120 is
        // shown as "120kwh".
        final String accuChargingString = entity.getAccumulateCharging() > 0
                ? (entity.getAccumulateCharging() + "kwh") : unknowValue;
        final String accuChargingTimeString = entity.getAccumulateChargingTime() > 0
                ? DateTimeUtils.formatDuration((activity), entity.getAccumulateChargingTime())
                : unknowValue;
        int surplusElec = entity.getSurplusElec();
        int colorId = R.color.C0;

        String surplusElecString = unknowValue;
        // Worked cases for the remaining-charge text. Charge 15 shows the value, the percent unit
        // and the low-battery label in colour NC10. Charge 50 shows "50%" in colour C0. A negative
        // charge stays as the unknown text in colour C0.
        if (surplusElec >= 0 && surplusElec <= 20) {
            colorId = R.color.NC10;
            surplusElecString =
                    surplusElec + activity.getString(R.string.lebel_gps_map_battery_unit_percent)
                            + activity.getString(R.string.label_gps_map_battery_low);
        } else if (surplusElec > 20) {
            colorId = R.color.C0;
            surplusElecString = surplusElec + "%";
        }

        // Charging takes priority over the level check: any non-negative charge while charging
        // uses colour NC11 and the charging label, even when the charge is 20 or less.
        if (entity.isCharging() && surplusElec >= 0) {
            colorId = R.color.NC11;
            surplusElecString =
                    surplusElec + activity.getString(R.string.lebel_gps_map_battery_unit_percent)
                            + activity.getString(R.string.label_gps_map_battery_charging);
        }

        mAccuChargingText.setText(accuChargingString);
        mSurplusElecText.setText(surplusElecString);
        mSurplusElecText.setTextColor(activity.getResources().getColor(colorId));
        mAccuChargingTimeText.setText(accuChargingTimeString);
    }

    /**
     * A projectType of 1 keeps the prompt visible. With trial days left, it binds the stats and
     * shows the remaining days; with none left, the stats show as unknown. In that case tapping
     * the prompt opens probation purchase with request code 1002. Every other projectType hides
     * the prompt and binds the stats normally. The voltage row is bound in both cases.
     */
    private void bindTrialPrompt(TruckDetailEntity entityTruckDetail) {
        mPromptView.setVisibility(View.VISIBLE);
        if (entityTruckDetail.getProjectType() == 1) {
            if (entityTruckDetail.getTrialSurplusDay() > 0) {

                bindMileageStats(entityTruckDetail);
                mPromptView.setText(
                        activity.getString(R.string.label_gps_map_probation_un_expired,
                                           entityTruckDetail.getTrialSurplusDay()));
            } else {

                showUnknownValues();
                mPromptView.setText(activity.getString(R.string.label_gps_map_probation_expired));
            }
            mPromptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    ServiceLocator.getService(DemoFeature.class)
                                  .openProbationPurchase(activity, 1002);
                }
            });

            bindVoltage(entityTruckDetail);
        } else {

            bindMileageStats(entityTruckDetail);
            bindVoltage(entityTruckDetail);
            mPromptView.setVisibility(View.GONE);
        }
        // The voltage help dialog is attached on each bind, whatever the projectType.
        mVoltageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                TwoLineHelpDialog dialog = TwoLineHelpDialog.newInstance();
                dialog.setIconResource(R.drawable.icon_pop_battery);
                dialog.setLineOneText(activity.getString(R.string.label_gps_map_voltage_prompt_message_one));
                dialog.setLineTwoText(activity.getString(R.string.label_gps_map_voltage_prompt_message_two));
                dialog.showDialog(activity, LOG_TAG);
            }
        });
    }

    /**
     * Oil counts are first set from their own values: -2 means loading, 0 or more is a count, and
     * anything else is unknown. Then, when no oil-temperature equipment is fitted or isVolume is
     * "0", both counts are overwritten with 0 and the remaining fuel shows as unknown. This
     * override runs after the counts are set, so it wins. getEquipPart() must not return null
     * here.
     */
    private void bindOil(final TruckDetailEntity entityTruckDetail) {
        BatteryInfoEntity entity = entityTruckDetail.getBatteryInfoEntity();

        if (entity != null && entity.isElectric()) {
            mOilLayoutContainer.setVisibility(View.GONE);
            return;
        }


        mOilLayoutContainer.setVisibility(View.VISIBLE);
        // Colours are reset to C0 before each branch because an earlier loading state may have
        // left them grey (NC6).
        mFuelChargeTimes.setTextColor(activity.getResources().getColor(R.color.C0));
        if (entityTruckDetail.getAddOilTimes() == LOADING_SENTINEL) {
            mFuelChargeTimes.setText(activity.getString(R.string.data_loading));
            mFuelChargeTimes.setTextColor(activity.getResources().getColor(R.color.NC6));
        } else if (entityTruckDetail.getAddOilTimes() >= 0) {
            mFuelChargeTimes.setText(activity.getString(
                    R.string.label_gps_map_truck_detail_unit_times,
                    entityTruckDetail.getAddOilTimes()));
        } else {
            mFuelChargeTimes.setText(R.string.unknow_value_english);
        }

        mLostOilTimes.setTextColor(activity.getResources().getColor(R.color.C0));
        int lostOilTime = entityTruckDetail.getLostOilTimes();
        if (lostOilTime == LOADING_SENTINEL) {
            mLostOilTimes.setText(activity.getString(R.string.data_loading));
            mLostOilTimes.setTextColor(activity.getResources().getColor(R.color.NC6));
        } else if (lostOilTime >= 0) {
            mLostOilTimes.setText(
                    activity.getString(R.string.label_gps_map_truck_detail_unit_times,
                                       lostOilTime));
        } else {
            mLostOilTimes.setText(R.string.unknow_value_english);
        }


        String showRestOil = entityTruckDetail.isVolume;

        boolean isOilTemperatureInstall = entityTruckDetail.getEquipPart().isOilTemperatureInstall();


        if (!isOilTemperatureInstall || "0".equals(showRestOil)) {
            mFuelChargeTimes.setText(activity.getString(
                    R.string.label_gps_map_truck_detail_unit_times,
                    0));

            mLostOilTimes.setText(activity.getString(
                    R.string.label_gps_map_truck_detail_unit_times,
                    0));

            tv_main_rest_oil_flag.setVisibility(View.GONE);
            ll_vice_rest_oil.setVisibility(View.GONE);

            tv_main_rest_oil.setText(R.string.unknow_value_english);
        } else {
            tv_main_rest_oil_flag.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(entityTruckDetail.masterVolumeNum)) {
                tv_main_rest_oil.setText(R.string.unknow_value_english);
            } else {
                tv_main_rest_oil.setText(entityTruckDetail.masterVolumeNum);
            }

            // isVolume "2" also shows the secondary tank row, with the unknown text when
            // slaveVolumeNum is empty. Any other value hides that row.
            if ("2".equals(showRestOil)) {
                ll_vice_rest_oil.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(entityTruckDetail.slaveVolumeNum)) {
                    tv_vice_rest_oil.setText(R.string.unknow_value_english);
                } else {
                    tv_vice_rest_oil.setText(entityTruckDetail.slaveVolumeNum);
                }
            } else {
                ll_vice_rest_oil.setVisibility(View.GONE);
            }

        }

        View.OnClickListener oilDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The oil detail URL carries two flags: "1" when oil-temperature equipment is
                // installed (else "0"), and "1" when EnvUtils treats the project as a trial (else
                // "0").
                final String oilMileageUrl = TruckMapUtils.buildOilDetailUrl(entityTruckDetail.getCarNumber(), entityTruckDetail
                        .getTruckId(), entityTruckDetail.getEquipPart().isOilTemperatureInstall() ? "1" : "0", !EnvUtils.isTrialProject(entityTruckDetail.getProjectType()) ? "0" : "1");
                InnerWebViewActivity.startWithTitle(activity, oilMileageUrl, null, false);
            }
        };
        mFuelChargeLayout.setOnClickListener(oilDetailListener);
        mLostOilLayout.setOnClickListener(oilDetailListener);

        mRestOilLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                TwoLineHelpDialog dialog = TwoLineHelpDialog.newInstance();
                dialog.setIconResource(R.drawable.icon_dialog_oil_remain);
                dialog.setLineOneText(activity.getString(R.string.label_gps_map_oil_prompt_message));
                dialog.showDialog(activity, LOG_TAG);
            }
        });
    }

    /**
     * Prompts are checked in this order: placeholder id, then days left. Days left works as
     * follows: 1 shows the expires-today text in colour C10; 2 to 7 shows the week text with the
     * day count in C11; 8 to 30 shows the thirty-day text in C1. Zero, negative or above 30 hides
     * the prompt. For example, restDays 5 shows the week prompt with 5.
     */
    private void bindTopPrompt(final TruckDetailEntity entityTruckDetail) {

        // On tap, the placeholder truck opens demo purchase. An enterprise truck shows the
        // enterprise dialog. Any other truck opens renewal for truckId with request code 1001.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (PLACEHOLDER_TRUCK_ID.equals(truckId)) {
                    ServiceLocator.getService(DemoFeature.class)
                                  .openDemoPurchase(activity, 1002);
                    return;
                }
                if (entityTruckDetail.isEnterprise()) {
                    ComponentUtils.showDialogFragment(TruckMapUtils.createEnterpriseDialog(activity),
                                                      activity.obtainFragmentManager(), LOG_TAG);
                } else {
                    ServiceLocator.getService(DemoFeature.class)
                                  .openTruckRenewal(activity, truckId, 1001);
                }
            }
        };

        final int restDays = entityTruckDetail.getRestDays();

        if (PLACEHOLDER_TRUCK_ID.equals(truckId)) {
            showTopPrompt(R.string.label_gps_map_truck_detail_buy_guide_prompt,
                          0,
                          R.color.NC8, listener);
        } else if (restDays > 0 && restDays <= MONTH_DAYS) {
            if (restDays == 1) {
                showTopPrompt(R.string.label_gps_map_truck_detail_micro_expired_today,
                              0, R.color.C10, listener);
            } else if (restDays <= WEEK_DAYS) {
                showTopPrompt(R.string.label_gps_map_truck_detail_micro_expired_week,
                              restDays,
                              R.color.C11, listener);
            } else if (restDays <= MONTH_DAYS) {
                showTopPrompt(R.string.label_gps_map_truck_detail_micro_expired_thirty,
                              restDays, R.color.C1, listener);
            }
        } else {
            mTopPromptView.setVisibility(View.GONE);
        }

    }

    /**
     * A number of 0 formats the string with no argument. Callers therefore pass 0 for prompts
     * without a placeholder; this works because the counted branches only ever pass restDays of 2
     * or more.
     */
    private void showTopPrompt(int promptRes, int number, int color,
                               View.OnClickListener listener) {
        mTopPromptView.setVisibility(View.VISIBLE);
        if (number == 0) {
            mTopPromptView.setText(activity.getString(promptRes));
        } else {
            mTopPromptView.setText(activity.getString(promptRes, number));
        }
        mTopPromptView.setBackgroundColor(activity.getResources().getColor(color));
        mTopPromptView.setOnClickListener(listener);
    }


    /**
     * Sets the tip colour, value colour and icon of the voltage row together, so a warning state
     * set earlier is fully undone when the normal style is applied again.
     */
    private void setVoltageStyle(int tipColorId, int voltageColorId, int voltageIconId) {
        mVoltageTip.setTextColor(activity.getResources().getColor(tipColorId));
        mVoltage.setTextColor(activity.getResources().getColor(voltageColorId));
        mVoltageIcon.setImageResource(voltageIconId);
    }

    /**
     * The temperature section is hidden before the request is sent, so readings from a previously
     * shown truck are not visible while this one loads. The id is captured at call time so
     * bindColdChain can tell whether the result is still for the current truck.
     */
    private void loadColdChain() {
        mTemTitle.setVisibility(View.GONE);
        mTemLayoutContainer.setVisibility(View.GONE);

        final String loadTruckid = truckId;
        GpsRequestHelper
                .getColdChainInfo(activity, loadTruckid, new BaseApi.ResponseCallback<ColdChainInfoResponse>() {

                    @Override
                    public void onResult(int errorCode, ColdChainInfoResponse response) {
                        if (null == activity || activity.isActive()) {
                            return;
                        }

                        if (null == response || !response.isSuccess() || null == response.getData()) {
                            return;
                        }

                        bindColdChain(response.getData(), loadTruckid);
                    }

                    // Errors leave the temperature section hidden as set at the start of
                    // loadColdChain.
                    @Override
                    public void onError2(int errorCode, Throwable e) {

                    }

                });
    }

    /**
     * Returns early and leaves the section hidden when the result is for another truck or the
     * truck is not cold-chain. Otherwise all four rows are hidden first, then one row is shown per
     * reading, up to four.
     */
    private void bindColdChain(final ColdChainInfoEntity mColdChainInfo, String loadTruckid) {

        // 结果已不属于当前车辆时丢弃
        if (loadTruckid != null && !loadTruckid.equals(truckId)) {
            return;
        }

        final boolean isColdChain = mColdChainInfo.isColdChain();


        if (isColdChain) {
            mTemTitle.setVisibility(View.VISIBLE);
            mTemLayoutContainer.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        temperatureLayouts[0].setVisibility(View.GONE);
        temperatureLayouts[1].setVisibility(View.GONE);
        temperatureLayouts[2].setVisibility(View.GONE);
        temperatureLayouts[3].setVisibility(View.GONE);
        boolean isBindTem = false;
        List<TemperatureDetail> temperatureDetails = mColdChainInfo.mTemperatureDetails;
        if (temperatureDetails != null && temperatureDetails.size() > 0) {
            isBindTem = true;
            for (int i = 0; i < temperatureDetails.size(); i++) {
                // Only four row layouts exist, so readings past the fourth are not shown and the
                // loop stops at that point.
                if (i >= temperatureLayouts.length) {
                    break;
                }
                temperatureLayouts[i].setVisibility(View.VISIBLE);

                // Placeholder line one is shown only for exactly one reading, and line two only
                // for exactly three. Both are set on each loop pass from the list size.
                mPlaceHolderLineOne.setVisibility(
                        temperatureDetails.size() == 1 ? View.VISIBLE : View.GONE);
                mPlaceHolderLineTwo.setVisibility(
                        temperatureDetails.size() == 3 ? View.VISIBLE : View.GONE);

                TemperatureDetail detail = mColdChainInfo.mTemperatureDetails.get(i);
                TextView nameTextView =
                        (TextView) temperatureLayouts[i].findViewById(R.id.tem_name);
                TextView valueTextView =
                        (TextView) temperatureLayouts[i].findViewById(R.id.tem_value);
                nameTextView.setText(detail.mTitle);
                // mBgColor and mTextColor must be hex colour digits without '#'. Color.parseColor
                // throws IllegalArgumentException for any other form.
                nameTextView.setBackgroundColor(Color.parseColor("#" + detail.mBgColor));
                valueTextView.setBackgroundColor(Color.parseColor("#" + detail.mBgColor));
                valueTextView.setTextColor(Color.parseColor("#" + detail.mTextColor));
                valueTextView.setText(detail.mTemperature);
            }
        }
        // The section is hidden again only when there are no readings and both gate and compressor
        // data are invalid. In every other case the gate and compressor lines are filled, using
        // getSwitchText.
        if (!isBindTem && !mColdChainInfo.isGateDataValid() && !mColdChainInfo.isCompressorDataValid()) {
            mTemTitle.setVisibility(View.GONE);
            mTemLayoutContainer.setVisibility(View.GONE);
        } else {
            mGate.setText(
                    activity.getString(R.string.label_gps_map_truck_detail_gate,
                                       getSwitchText(
                                               mColdChainInfo.mGate)));
            mCompressor.setText(activity.getString(
                    R.string.label_gps_map_truck_detail_compressor,
                    getSwitchText(mColdChainInfo.mCompressor)));
            mMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Reads the truckDetail field at tap time, which bindEntity sets, instead of
                    // the entity that was current when the listener was attached.
                    final String viewPath = TruckMapUtils.buildColdChainUrl(activity, truckDetail, mColdChainInfo.getDeviceType());
                    InnerWebViewActivity.startWithTitle(activity, viewPath, null, false);
                }
            });
        }
    }

    @Override
    protected void onRetry() {

    }

    /**
     * One instance is created per load or retry. requestMain starts the detail and card requests,
     * and their callbacks report through onRequestFinished, onRequestError or onFatalError.
     * getRequestCount returns 2, matching those two requests. The cold-chain load and the
     * capability listener are not counted.
     */
    private class TruckDetailLoader extends SmartEyeRequester implements TruckCapabilityHelper.CapabilityListener {
        /**
         * Set only by a successful detail response for the current truck. Until then it is null,
         * which onCapabilitiesChanged checks.
         */
        private TruckDetailEntity detailEntity;
        /**
         * Stays 0 when the card response has no data or fails.
         */
        private int travelCount;

        TruckDetailLoader(String truckId) {
            super(truckId, activity);
        }

        /**
         * Runs bindVoltage again with the last loaded entity. Before the detail arrives it does
         * nothing.
         */
        @Override
        @MainThread
        public void onCapabilitiesChanged() {
            if (null != detailEntity) {
                bindVoltage(detailEntity);
            }
        }

        /**
         * Removes both the activity spinner and the white cover page that getRequestCount put up.
         */
        private void hideLoading() {
            activity.hideLoading();
            mWhitePage.setVisibility(View.GONE);
        }

        @Override
        void showFatalError(int errorCode) {
            hideLoading();
            showEmpty(errorCode);
            ToastUtils.showErrorByCode(activity, errorCode);
        }

        @Override
        void showRequestError(int errorCode) {
            hideLoading();
            showEmpty(errorCode);
            ToastUtils.showErrorByCode(activity, errorCode);
        }

        /**
         * Restores the title bar and header that getRequestCount changed, then binds everything.
         * fromCache is passed as bindPhotoAndVideo, so the take-photo button is shown only when
         * this flag is true.
         */
        @Override
        void onComplete(boolean fromCache) {
            hideLoading();
            emptyView.setVisibility(View.GONE);
            mapContainer.setTitleBarColor(R.color.NC3, 2);
            mapContainer.setHeaderEnabled(true);
            bindEntity(detailEntity, travelCount, stopSummary, fromCache);
        }

        /**
         * Besides returning the count, it puts up the loading state: spinner, white page, NC6
         * title bar and disabled header. onComplete, the error paths or detach undo these.
         */
        @Override
        int getRequestCount() {
            activity.showLoading(activity, true);
            mWhitePage.setVisibility(View.VISIBLE);
            mapContainer.setTitleBarColor(R.color.NC6, 2);
            mapContainer.setHeaderEnabled(false);

            return 2;
        }

        @Override
        void requestMain() {
            mapController.loadTruckDetailInfo(truckId, new TruckDataManager.TruckDetailCallback() {
                @Override
                public void onFailure(int errorCode) {
                    onRequestError(errorCode);
                }

                @Override
                public void onSuccess(int errorCode, TruckDetailResponse response) {
                    if (null == activity || activity.isActive()) {
                        return;
                    }

                    TruckDetailEntity entityTruckDetail = null == response
                            ? null : response.getData();
                    if (null != response && response.isSuccess()
                            && null != entityTruckDetail) {
                        // A detail whose truck id differs from the current truckId is ignored. A
                        // detail with a null truck id is accepted.
                        if (null != entityTruckDetail.getTruckId()
                                && !entityTruckDetail.getTruckId().equals(truckId)) {
                            return;
                        } else {
                            detailEntity = entityTruckDetail;
                            onRequestFinished();
                            return;
                        }
                    }

                    // An unsuccessful response, or one without data, is treated as fatal with the
                    // callback's error code.
                    onFatalError(errorCode);
                }
            });

            GpsRequestHelper.getTruckCard(activity, truckId,
                                                                   new BaseApi.ResponseCallback<TruckCardResponse>() {
                                                                       @Override
                                                                       public void onResult(
                                                                               int errorCode,
                                                                               TruckCardResponse response) {
                                                                           // The card only supplies travelCount. Both success
                                                                           // and error call onRequestFinished, so a failed card
                                                                           // never stops the panel from binding.
                                                                           if (null != response
                                                                                   && null != response.getData()) {
                                                                               travelCount =
                                                                                       response.getData()
                                                                                               .getTravelCount();
                                                                           }

                                                                           onRequestFinished();
                                                                       }

                                                                       @Override
                                                                       public void onError2(int errorCode,
                                                                                            Throwable e) {
                                                                           onRequestFinished();
                                                                       }
                                                                   });

            loadColdChain();

            // Registers for capability changes under the truck id being loaded, on each
            // requestMain.
            repository.addListener(this, truckId);
        }
    }

    ;

    /**
     * Trace is disabled for status 0, 5 or 6, although its listener is still attached. Replay and
     * video are always enabled. Take-photo is shown only when bindPhotoAndVideo is true.
     */
    private void bindActions(final TruckDetailEntity entityTruckDetail, boolean bindPhotoAndVideo) {
        int status = entityTruckDetail.getStatus();
        mTrace.setEnabled(status != 0 && 5 != status
                                  && 6
                != status);

        mTrace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                final String traceUrl =
                        TruckMapUtils.buildTraceUrl(activity, entityTruckDetail);
                final String titile =
                        activity.getString(R.string.label_gps_map_trace_title);
                InnerWebViewActivity.startWithTitle(activity, traceUrl, titile, false);
            }
        });

        mReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                final String replayUrl = getReviewMapUrl(entityTruckDetail.getTruckId(), entityTruckDetail.getCarNumber());
                final String tile = activity.getString(R.string.title_event_replay_trail);
                InnerWebViewActivity.startWithTitle(activity, replayUrl, tile, false);
            }
        });
        mReplay.setEnabled(true);

        if (bindPhotoAndVideo) {
            mTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    SmartEyeActivity.start(activity, entityTruckDetail.getTruckId(),
                                            2, false);
                }
            });
            mTakePhoto.setEnabled(true);
            mTakePhoto.setVisibility(View.VISIBLE);
        } else {
            mTakePhoto.setVisibility(View.GONE);
        }

        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                VideoActivity.start(activity, entityTruckDetail.getTruckId(),
                                                            entityTruckDetail.getCarNumber());
            }
        });
        mVideo.setEnabled(true);
    }

    /**
     * Only status 3 or 4 enables sharing, with the active icon, colour NC1 and a
     * TruckDetailShareClickListener for this entity. Other statuses get the disabled icon, colour
     * NC7 and no listener.
     */
    private void bindShareAddress(TruckDetailEntity entityTruckDetail) {
        mShareAddress.setVisibility(View.VISIBLE);
        if (entityTruckDetail.getStatus() == 3 // 停车
                || entityTruckDetail.getStatus() == 4) {
            mShareAddress.setTextColor(activity.getResources().getColor(R.color.NC1));
            mShareAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_address_share, 0, 0, 0);
            mShareAddress.setOnClickListener(new TruckDetailShareClickListener(this, entityTruckDetail));
        } else {
            mShareAddress.setTextColor(activity.getResources().getColor(R.color.NC7));
            mShareAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_address_share_disable, 0, 0, 0);
            mShareAddress.setOnClickListener(null);
        }
    }

    /**
     * Stores the entity first so later taps, such as the cold-chain more-info link, see it. The
     * stop summary is passed on only when restDays is above 0; otherwise null is passed.
     * bindBattery and bindOil are both called, and each hides itself based on the same electric
     * test.
     */
    private void bindEntity(final TruckDetailEntity entityTruckDetail, int travelCount,
                            StopSummaryEntity entityStopSummary, boolean bindPhotoAndVideo) {

        truckDetail = entityTruckDetail;

        StopSummaryEntity stop = null;
        if (entityTruckDetail.getRestDays() > 0) {
            stop = entityStopSummary;
        }
        bindStayStatics(stop,
                        entityTruckDetail.getLatitudeString(),
                        entityTruckDetail.getLongitudeString(),
                        entityTruckDetail.getTruckId(), entityTruckDetail.getCarNumber(),
                        2);

        bindTopPrompt(entityTruckDetail);

        bindTruckInfo(entityTruckDetail);

        bindBattery(entityTruckDetail);

        bindTrialPrompt(entityTruckDetail);

        bindOil(entityTruckDetail);

        bindAccountBook(entityTruckDetail.getTruckId(), entityTruckDetail.getCarNumber(), travelCount);

        bindActions(entityTruckDetail, bindPhotoAndVideo);
    }

    /**
     * Each figure's colour is reset to C0 first, because a previous loading state may have set
     * NC6. The mileage tap listener is cleared so that only the unknown case gets the no-data
     * dialog.
     */
    private void bindMileageStats(TruckDetailEntity entityTruckDetail) {
        mAllMileage.setTextColor(activity.getResources().getColor(R.color.C0));
        final String strAllFahrStrecke =
                AppUtils.formatMileage(activity, entityTruckDetail.getAllMileage());

        mAllMileageLayout.setOnClickListener(null);
        if (activity.getString(R.string.unknow_value_english).equals(strAllFahrStrecke)) {
            mAllMileage.setText(strAllFahrStrecke);
            bindMileageEmptyClick();
        } else if (activity.getString(R.string.data_loading).equals(strAllFahrStrecke)) {
            mAllMileage.setText(strAllFahrStrecke);
            mAllMileage.setTextColor(activity.getResources().getColor(R.color.NC6));
        } else {
            mAllMileage.setText(
                    activity.getString(R.string.label_gps_map_truck_detail_unit_mileage,
                                       strAllFahrStrecke));
        }

        mThreeDaysOilConsumption.setTextColor(activity.getResources().getColor(R.color.C0));
        // Consumption text is handled the same way as mileage. The unknown or short-mileage text
        // is shown as is. The loading text turns grey. Any other value gets "kwh" for electric
        // energy or "L" otherwise, for example "12.5" becomes "12.5L".
        final String strThreeDaysOilConsumption =
                AppUtils.formatConsumption(activity, entityTruckDetail.getOilConsumption());
        if (!activity.getString(R.string.unknow_value_english).equals(strThreeDaysOilConsumption)
                && !activity.getString(R.string.mileage_short).equals(strThreeDaysOilConsumption)) {
            if (activity.getString(R.string.data_loading).equals(strThreeDaysOilConsumption)) {
                mThreeDaysOilConsumption.setText(strThreeDaysOilConsumption);
                mThreeDaysOilConsumption.setTextColor(
                        activity.getResources().getColor(R.color.NC6));
            } else {
                mThreeDaysOilConsumption.setText(
                        strThreeDaysOilConsumption + (entityTruckDetail.isEnergyElec() ? "kwh" : "L"));
            }
        } else {
            mThreeDaysOilConsumption.setText(strThreeDaysOilConsumption);
        }

        mHundredOilConsumption.setTextColor(activity.getResources().getColor(R.color.C0));
        final String strHundredOilConsumption = AppUtils
                .formatConsumption(activity, entityTruckDetail.getAvgOilConsumption());
        if (!activity.getString(R.string.unknow_value_english).equals(strHundredOilConsumption)
                && !activity.getString(R.string.mileage_short).equals(strHundredOilConsumption)) {
            if (activity.getString(R.string.data_loading).equals(strHundredOilConsumption)) {
                mHundredOilConsumption.setText(strHundredOilConsumption);
                mHundredOilConsumption.setTextColor(
                        activity.getResources().getColor(R.color.NC6));
            } else {
                mHundredOilConsumption.setText(strHundredOilConsumption + (entityTruckDetail.isEnergyElec() ? "kwh" : "L"));
            }
        } else {
            mHundredOilConsumption.setText(strHundredOilConsumption);
        }

        mEngineSpeed.setTextColor(activity.getResources().getColor(R.color.C0));
        int engineSpeedResult = entityTruckDetail.getEngineSpeed();
        // Engine speed uses the same sentinel rules as the oil counts: -2 means loading, 0 or more
        // is shown with the rotation unit, and anything else is unknown.
        if (engineSpeedResult == LOADING_SENTINEL) {
            mEngineSpeed.setText(activity.getString(R.string.data_loading));
            mEngineSpeed.setTextColor(activity.getResources().getColor(R.color.NC6));
        } else if (engineSpeedResult >= 0) {
            mEngineSpeed.setText(
                    activity.getString(R.string.label_gps_map_truck_detail_unit_rotate_speed,
                                       engineSpeedResult));
        } else {
            mEngineSpeed.setText(R.string.unknow_value_english);
        }
    }

    private void bindMileageEmptyClick() {
        mAllMileageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SimpleMessageDialog dialog =
                        new SimpleMessageDialog();
                dialog.setMessage(
                        activity.getString(R.string.label_gps_map_mileage_no_data));
                ComponentUtils.showDialogFragment(dialog, activity.obtainFragmentManager(), LOG_TAG);
            }
        });
    }

    /**
     * The normal style is applied before the check, so a warning left from an earlier bind is
     * cleared. The threshold is 22 unless a stored string exists; a stored "24V" gives 24 after
     * the V is stripped. A voltage that cannot be parsed falls back to the threshold itself, so it
     * never triggers the warning. For example, voltage "21.5" against 22 shows the warning style.
     */
    private void bindVoltage(TruckDetailEntity data) {
        final String unknownValue = activity.getString(R.string.unknow_value_english);

        final String voltage =
                data.filterVoltage(unknownValue);

        setVoltageStyle(R.color.C6, R.color.NC4, R.drawable.ic_voltage);
        if (unknownValue.equals(voltage)) {
            mVoltage.setText(voltage);
        } else {
            mVoltage.setText(activity.getString(R.string.label_gps_map_truck_detail_unit_vol,
                                                        voltage));

            float threshold = 22f;
            String storedThreshold = RomCacheUtils.getStoredString4();
            if (!TextUtils.isEmpty(storedThreshold)) {
                threshold = StringUtils.toFloat(storedThreshold.replace("V", ""), 22f);
            }

            // 电压低于阈值时显示告警样式
            if (StringUtils.toFloat(voltage, threshold) < threshold) {
                setVoltageStyle(R.color.C2, R.color.C2, R.drawable.ic_details_battery_warning);
            }
        }
    }

    private void saveAlias(final EditAliasDialog dialog, final TruckDetailEntity entity, final TextView show) {
        // A request is sent only when the entered text differs from the stored alias (a missing
        // alias counts as empty); otherwise the dialog just closes.
        if (!(TextUtils.isEmpty(entity.getAliasName()) ? TextUtils.isEmpty(dialog.getAlias())
                : entity.getAliasName().equals(dialog.getAlias()))) {
            // The progress dialog is tied to the request. Cancelling the progress dialog also
            // dismisses the alias dialog.
            DialogUtils.bindCancelListener(activity.showProgressDialog(activity), TruckRequests
                    .updateAliasName(activity, entity.getTruckId(),
                                     dialog.getAlias(),
                                     new BaseApi.ResponseCallback<SimpleResponse>() {
                                         @Override
                                         public void onError2(int errorCode, Throwable e) {
                                             if (!activity.isActive()) {
                                                 activity.hideLoading();
                                                 ToastUtils.showErrorByCode(activity, errorCode);
                                             }
                                         }

                                         @Override
                                         public void onResult(int errorCode, SimpleResponse simpleResponse) {
                                             if (activity.isActive()) {
                                                 return;
                                             } else {
                                                 activity.hideLoading();
                                             }
                                             if (null != simpleResponse) {
                                                 // On success, the new alias is written to the
                                                 // entity, to the local database under the reversed
                                                 // token, and to the text view. Then the dialog
                                                 // closes and a toast confirms. On failure, the
                                                 // server message and code are shown and the dialog
                                                 // stays open.
                                                 if (simpleResponse.isSuccess()) {
                                                     entity.setAliasName(dialog.getAlias());
                                                     OrmDBUtils.updateTruckAlias(
                                                             activity.getDbHelper(), EnvUtils.getReversedToken(),
                                                             entity.getTruckId(), entity.getAliasName());

                                                     show.setText(dialog.getAlias());
                                                     dialog.dismissAllowingStateLoss();
                                                     ToastUtils.showShortRes(activity, R.string.msg_update_alias_success);
                                                 } else {
                                                     activity
                                                             .showErrorToast(simpleResponse.getMessage(),
                                                                             simpleResponse.getCode());
                                                 }
                                             }
                                         }

                                     }
                    ), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog.dismissAllowingStateLoss();
                }
            });
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 绑定驾驶员
     */
    private void bindDriver(TruckDetailEntity entity) {
        // The driver row appears only when driver sign-in is enabled. It shows the current driver,
        // otherwise the last driver, otherwise the no-driver label.
        if (TruckMapUtils.isDriverSignEnabled()) {
            mSignDriver.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getDriverName())) {
                mSignDriver.setText(
                        activity.getString(R.string.label_gps_map_current_driver_name,
                                           entity.getDriverName()));
            } else if (!TextUtils.isEmpty(entity.getLastDriverName())) {
                mSignDriver
                        .setText(activity.getString(R.string.label_gps_map_last_driver_name,
                                                    entity.getLastDriverName()));
            } else {
                mSignDriver.setText(R.string.label_gps_map_no_daka_driver);
            }
        } else {
            mSignDriver.setVisibility(View.GONE);
        }
    }

    /**
     * Maps 1 to the "on" label and 0 to the "off" label. Every other value, including -1 and -2,
     * maps to the unknown text.
     */
    private String getSwitchText(int data) {
        int labelId;
        /* 1:开 0:关 */
        switch (data) {
            case 1:
                labelId = R.string.label_switch_on;
                break;
            case 0:
                labelId = R.string.label_switch_off;
                break;
            case -2:
            case -1:
            default:
                labelId = R.string.unknow_value_english;
        }
        return activity.getString(labelId);
    }

    ;

    public String getTruckId() {
        return truckId;
    }

    /**
     * contentView is inflated without a parent, and ButterKnife binds the fields from it before
     * any of them are used.
     */
    protected void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.gps_truck_detail_view, null);
        ButterKnife.bind(this, contentView);

        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
        // The add-group tap reads truckId when tapped, so it always acts on the truck most
        // recently passed to loadTruck.
        mAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mapContainer.addToGroup(truckId);
            }
        });

        temperatureLayouts = new LinearLayout[4];
        temperatureLayouts[0] = mTemOne;
        temperatureLayouts[1] = mTemTwo;
        temperatureLayouts[2] = mTemThree;
        temperatureLayouts[3] = mTemFour;
    }

    /**
     * truckId must be set before the loader starts, because the detail and cold-chain callbacks
     * compare their results against this field to drop stale data. Each call starts a new loader.
     */
    public void loadTruck(String truckId) {
        super.resetView();
        this.truckId = truckId;
        new TruckDetailLoader(this.truckId).start();
        KeyboardUtils.hideSoftInput(activity);
    }

    /**
     * Undoes the loading or empty-state header changes, so the map container is not left with a
     * disabled header after the panel closes.
     */
    @Override
    public void detach() {
        super.detach();
        mapContainer.setHeaderEnabled(true);
        mapContainer.setTitleBarColor(R.color.NC3, 2);
    }

    /**
     * The retry button starts a new TruckDetailLoader for the current truckId, which repeats the
     * full loading sequence.
     */
    @Override
    protected void showEmpty(int errorCode) {
        emptyView.setVisibility(View.VISIBLE);
        mapContainer.setTitleBarColor(R.color.NC6, 2);
        mapContainer.setHeaderEnabled(false);
        emptyView.showErrorView(errorCode, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int index) {
                new TruckDetailLoader(truckId).start();
            }
        });
    }

}
