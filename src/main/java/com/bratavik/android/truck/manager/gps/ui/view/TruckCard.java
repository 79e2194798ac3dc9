/*
 * Shows a bottom card on the map for one selected truck. loadTruckCard records the id, starts a
 * TruckCardLoader and slides the card up. The loader shows a progress bar until the truck card
 * request finishes, then bindEntity fills the views. Binding runs bindState first, which decides
 * from the remaining service days whether the truck is expired and sets the baseline visibility
 * for the card; the later bind steps mostly fill text or hide rows. The sharing flag is shared
 * with the share callback classes, which clear it when a share ends.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.gps.entity.BatteryInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.StopSummaryEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckCardEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckCardResponse;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.ui.SmartEyeActivity;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TwoLineHelpDialog;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DimensionUtils;

public class TruckCard extends TruckGeneralDecor {
	private static final String TAG5 = "_Imps_TruckCard";
	
	private static final boolean DEBUG4 = false;

    /**
     * Rest-day threshold: 2 to 7 remaining days show the "expires after N days" notice, 1 shows
     * the "expires today" notice, and more than 7 shows none.
     */
    private static final int EXPIRING_SOON_DAYS = 7;

	/**
	 * Duration in milliseconds of the slide animation in attach and detach.
	 */
	private static final long ANIM_DURATION = 100L;
	
	@BindView(R.id.unfold_btn)
	ImageView mUnfoldBtn;
	
	@BindView(R.id.car_num)
	TextView mCarNum;
	
	@BindView(R.id.current_state)
	TextView mCurrentState;
	
	@BindView(R.id.truck_status_info)
    TextView mTruckStatusInfo;

	@BindView(R.id.sign_driver)
	TextView mSignDriver;

	@BindView(R.id.service_status_out_of_date)
	TextView mExpiredInfo;
	
	@BindView(R.id.position_info)
	TextView mPositionInfo;
	
	@BindView(R.id.trace)
	TextView mTrace;
	
	@BindView(R.id.replay)
	TextView mReplay;
	
	@BindView(R.id.video)
	TextView mVideo;
	
	@BindView(R.id.progress_bar)
	ProgressBar mProgressBar;
	
	@BindView(R.id.card_content)
	RelativeLayout mCardContent;

	@BindView(R.id.add_group_in_card)
	TextView mAddGroup;

	@BindView(R.id.alias)
	TextView mAlias;
	
	//车载电池电量
	@BindView(R.id.surplus_elec_image)
	ImageView mElecImage;	
	
	@BindView(R.id.surplus_elec_text)
	TextView mElecText;	
	
	@BindView(R.id.surplus_elec_status)
	TextView mElecStatus;	
	
	//拍照
    @BindView(R.id.take_photo)
    TextView mTakePhoto;

    @BindView(R.id.layout_electrombile)
	LinearLayout mLayoutElectrombile;

    @BindView(R.id.tv_main_rest_oil)
    TextView tv_main_rest_oil;

    @BindView(R.id.tv_main_rest_oil_tip)
    TextView tv_main_rest_oil_tip;

    @BindView(R.id.tv_vice_rest_oil)
    TextView tv_vice_rest_oil;

    @BindView(R.id.tv_vice_rest_oil_tip)
    TextView tv_vice_rest_oil_tip;
    @BindView(R.id.ll_rest_oil)
    LinearLayout ll_rest_oil;
    @BindView(R.id.iv_oil_tip)
    ImageView iv_oil_tip;
	//处理分享地址
	@BindView(R.id.share_address)
	TextView mShareAddress;
	
    @BindView(R.id.diagnose)
    TextView mDiagnose;
    
	/**
	 * Id of the truck last passed to loadTruckCard. It is used to skip reloading the same truck,
	 * for add-to-group and unfold, and for the empty view's retry.
	 */
	private String truckId;

	private static final String MAP_URL_PATH = "/mobile/#modules/truck/truck-map.html";
    private static final String SMART_MAP_URL_PATH = "/mobile/#modules/truck/truck-map-smart.html";

	/**
	 * When true, loadTruckCard reloads even if the same truck is already shown. loadTruckCard does
	 * not reset it.
	 */
	private boolean forceRefresh;
	
	/**
	 * Cleared by the share callback classes when the share request fails or the share dialog
	 * closes. It is package-private so those classes can write it.
	 */
	boolean sharing;
	
	public TruckCard(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Uses the ButterKnife-bound views, so it runs at the end of initView.
	 */
	private void initListeners() {
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
            @Override
			public void onGlobalLayout() {
				// Removed on the first call so the card is pushed off-screen only once, after its
				// height is first known; later layouts must not move it back down.
				contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
				// Translating by its own height moves the card fully below its bottom edge, the
				// same position detach animates to.
				contentView.setTranslationY(contentView.getMeasuredHeight());
			}
		});
		
		mAddGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				mapContainer.addToGroup(truckId);
			}
		});
		
		contentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				
				// While the card is attached, the map's bottom offset tracks the card. For
				// example, a 300 px card gives an offset of 300 px plus 166 dp, so map content
				// stays above it.
				if (isAttached()) {
					mapContainer.updateBottomOffset(v.getHeight() + DimensionUtils.dpToPxSystem(166.0F));
					mapContainer.onCardHeightChanged(contentView.getHeight());
				}
			}
		});
	}
	
	/**
	 * Status 4 shows the current speed, status 3 the last stop duration, and any other status the
	 * last GPS time. A null entity gives an empty string.
	 */
	private String getStatusText(TruckCardEntity entity) {
        String text = "";
        if (entity != null) {
            int status = entity.getStatus();
            if (status == 4) {
                text = activity.getString(R.string.label_gps_map_current_speed, String.valueOf(entity.getSpeed()));
            } else if (status == 3) {
                text = activity.getString(R.string.label_gps_map_last_stop_time, DateTimeUtils.formatDuration(activity, entity.getDuration()));
            } else {
                text = activity.getString(R.string.label_gps_map_last_location_tip, entity.getGpsTime());
            }
        }
        return text;
    }

    /**
     * A truck with zero or negative rest days counts as expired. Order matters here:
     * updateViewsForExpiry sets the base visibility, and bindExpiry then runs bindDiagnose, which
     * can hide the diagnose button again.
     */
    private void bindState(final TruckCardEntity entity) {
        boolean isExpired;
        if (entity.getRestDays() <= 0) {
            isExpired = true;
        } else {
            isExpired = false;
        }
        OnClickListener onMicroExpiredClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Enterprise accounts get an expired dialog; others go to the renewal flow with
                // request code 1001.
                if (entity.isEnterprise()) {
                    ComponentUtils.showDialogFragment(TruckMapUtils.createEnterpriseExpiredDialog(activity), activity.getHostFragmentManager(), TAG5);
                } else {
                    ServiceLocator.get(DemoFeature.class).startRenewal(activity, entity.getTruckId(), 1001);
                }
                Analytics.reportClick(v, activity.getString(R.string.label_gps_map_truck_list_micro_expired), null, "button");
            }
        };
        OnClickListener onUnFoldClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mapContainer.unfoldCard(truckId);
            }
        };
        updateViewsForExpiry(isExpired);
        setSignDriverVisible(isExpired);
        bindAccountBook(entity.getTruckId(), entity.getCarNumber(), entity.getTravelCount());
        bindExpiry(entity, isExpired, onMicroExpiredClickListener, onUnFoldClickListener);
    }

    /**
     * AppUtils.canDiagnose decides visibility from the status and dormant state. A click opens the
     * entity's diagnosis URL in the in-app web view.
     */
    private void bindDiagnose(final TruckCardEntity entity) {
        if (AppUtils.canDiagnose(entity.getStatus(), entity.isDormant())) {
            mDiagnose.setVisibility(View.VISIBLE);
            mDiagnose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    InnerWebViewActivity.startWithTitle(activity, entity.genDiagnosisUrl(), null, false);
                }
            });
        } else {
            mDiagnose.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the expired baseline. Later binders such as bindBattery and bindOilVolume can hide
     * these rows again, but they never make them visible when the truck is expired.
     */
    private void updateViewsForExpiry(boolean isExpired) {
        mDiagnose.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        mCurrentState.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        ll_rest_oil.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        mTruckStatusInfo.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        mPositionInfo.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        mLayoutElectrombile.setVisibility(!isExpired ? View.VISIBLE : View.GONE);
        mTrace.setEnabled(!isExpired);
        mReplay.setEnabled(!isExpired);
        mTakePhoto.setEnabled(!isExpired);
        mVideo.setEnabled(!isExpired);
    }

    /**
     * If expired, a clickable notice with a trailing arrow replaces the unfold button and opens
     * the expiry handler. If not expired, the notice shows only for 1 to 7 rest days, with a
     * leading icon, and the unfold button is active. For example, restDays 5 gives the "after
     * days" text with 5, and restDays 12 hides the notice.
     */
    private void bindExpiry(final TruckCardEntity entity, boolean isExpired, OnClickListener onMicroExpiredClickListener, OnClickListener onUnFoldClickListener) {
        if (isExpired){
            setExpiredInfo(true, View.VISIBLE, activity.getString(R.string.gps_micro_expired), R.color.NC1, R.drawable.ic_arrow_right_gray);
            mUnfoldBtn.setVisibility(View.GONE);
            mUnfoldBtn.setOnClickListener(null);
            mCardContent.setOnClickListener(null);
            mExpiredInfo.setOnClickListener(onMicroExpiredClickListener);
        } else {
            bindDiagnose(entity);
            int restDays = entity.getRestDays();
            // Exactly one day left is worded as expiring today.
            if (restDays == 1) {
                setExpiredInfo(false, View.VISIBLE, activity.getString(R.string.gps_expired_today), R.color.C10, R.drawable.ic_error_pink);
            } else if (restDays <= EXPIRING_SOON_DAYS){
                setExpiredInfo(false, View.VISIBLE, activity.getString(R.string.gps_expired_after_days, restDays), R.color.C11, R.drawable.ic_error_yellow);
            } else {
                mExpiredInfo.setVisibility(View.GONE);
            }
            mUnfoldBtn.setVisibility(View.VISIBLE);
            mUnfoldBtn.setOnClickListener(onUnFoldClickListener);
            mCardContent.setOnClickListener(null);
            mExpiredInfo.setOnClickListener(null);
        }
    }

    /**
     * If right is true, the icon goes after the text as a tap arrow; otherwise it goes before the
     * text as a warning icon.
     */
    private void setExpiredInfo(boolean right, int visibility, String infoString, int color, int resId) {
        mExpiredInfo.setVisibility(visibility);
        mExpiredInfo.setText(infoString);
        mExpiredInfo.setTextColor(activity.getResources().getColor(color));
        if (right) {
            mExpiredInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        } else {
            mExpiredInfo.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * Hidden for expired trucks and when TruckMapUtils reports the product type as unsupported.
     */
    private void setSignDriverVisible(boolean isExpired) {
	    if (isExpired || !TruckMapUtils.isSupportedProductType()) {
	        mSignDriver.setVisibility(View.GONE);
        } else {
	        mSignDriver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stop statistics are passed as null for expired trucks, so that section gets no summary data.
     * bindState must run before bindBasicInfo, because bindBasicInfo and its helpers only hide
     * rows that bindState made visible.
     */
    private void bindEntity(TruckCardEntity entity, StopSummaryEntity stopSummaryEntity, boolean hasCameraProduct) {
        //如果车辆支持拍照的产品 则使用拍照功能
        mTakePhoto.setVisibility(hasCameraProduct ? View.VISIBLE : View.GONE);
        bindState(entity);
        bindStayStatics(entity.getRestDays() <= 0 ? null : stopSummaryEntity, entity.getLatitudeString(), entity.getLongitudeString(), entity.getTruckId(), entity.getCarNumber(), 1);
        bindBasicInfo(entity);
        bindActionButtons(entity);
    }

    /**
     * Only status 3 or 4 (the statuses getStatusText shows stop time or speed for) gets an active
     * share button. Other statuses show a greyed icon with no click handler.
     */
    private void bindShareAddress(TruckCardEntity entity) {
        mShareAddress.setVisibility(View.VISIBLE);
        if (entity.getStatus() == 3 || entity.getStatus() == 4) {
            mShareAddress.setTextColor(activity.getResources().getColor(R.color.NC1));
            mShareAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_address_share, 0, 0, 0);
            mShareAddress.setOnClickListener(new TruckCardShareClickListener(this, entity));
        } else {
            mShareAddress.setTextColor(activity.getResources().getColor(R.color.NC7));
            mShareAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_address_share_disable, 0, 0, 0);
            mShareAddress.setOnClickListener(null);
        }
    }

    /**
     * A negative charge means unknown and shows placeholder text. Otherwise, 20 or less is marked
     * low, and charging overrides low. For example, 15% while charging shows the charging text,
     * color and icon; 50% not charging leaves statusString null, so the status text is blank.
     */
    private void bindBattery(TruckCardEntity entity) {
        BatteryInfoEntity batteryInfo = entity.getBatteryInfoEntity();
        if (batteryInfo == null || !batteryInfo.isElectric()) {
            mLayoutElectrombile.setVisibility(View.GONE);
        } else {
            int surplusElec = batteryInfo.getSurplusElec();
            String statusString = null;
            int statusColor = R.color.NC4;
            int statusDrawable = 0;
            if (surplusElec < 0) {
                mElecImage.setVisibility(View.GONE);
                mElecText.setTextColor(activity.getResources().getColor(R.color.NC4));
                mElecText.setText(activity.getString(R.string.unknow_value_english));
                mElecStatus.setVisibility(View.GONE);
            } else {
                if (surplusElec <= 20) {
                    statusColor = R.color.NC10;
                    statusString = activity.getString(R.string.label_gps_map_battery_low);
                }
                if (batteryInfo.isCharging()) {
                    statusColor = R.color.NC11;
                    statusString = activity.getString(R.string.label_gps_map_battery_charging);
                    statusDrawable = R.drawable.ic_charging;
                }
                mElecImage.setVisibility(View.VISIBLE);
                mElecImage.setImageResource(TruckMapUtils.batteryIconRes(batteryInfo));
                mElecText.setText(surplusElec + "%");
                mElecText.setTextColor(activity.getResources().getColor(statusColor));
                mElecStatus.setVisibility(View.VISIBLE);
                mElecStatus.setText(statusString);
                mElecStatus.setTextColor(activity.getResources().getColor(statusColor));
                mElecStatus.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, 0, 0, 0);
            }
        }
    }

    /**
     * isVolume "0" hides the row, "2" adds the second tank, and any other value shows only the
     * main tank. A null isVolume throws here, and bindBasicInfo catches that and hides the row.
     */
    private void bindOilVolume(TruckCardEntity entity) {
        if (entity.getEquipPart() == null || !entity.getEquipPart().isOilTemperatureInstall() || entity.isVolume.equals("0")) {
            ll_rest_oil.setVisibility(View.GONE);
        } else {
            tv_main_rest_oil_tip.setVisibility(View.VISIBLE);
            // Empty or null volume text shows the unknown placeholder.
            if (TextUtils.isEmpty(entity.masterVolumeNum)) {
                tv_main_rest_oil.setText(R.string.unknow_value_english);
            } else {
                tv_main_rest_oil.setText(entity.masterVolumeNum);
            }
            if (entity.isVolume.equals("2")) {
                tv_vice_rest_oil_tip.setVisibility(View.VISIBLE);
                tv_vice_rest_oil.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(entity.slaveVolumeNum)) {
                    tv_vice_rest_oil.setText(R.string.unknow_value_english);
                } else {
                    tv_vice_rest_oil.setText(entity.slaveVolumeNum);
                }
            } else {
                tv_vice_rest_oil_tip.setVisibility(View.GONE);
                tv_vice_rest_oil.setVisibility(View.GONE);
            }
            iv_oil_tip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    TwoLineHelpDialog helpDialog = TwoLineHelpDialog.newInstance();
                    helpDialog.setIconResource(R.drawable.icon_dialog_oil_remain);
                    helpDialog.setLineOneText(activity.getString(R.string.label_gps_map_oil_prompt_message));
                    helpDialog.showDialog(activity, TAG5);
                }
            });
        }
    }

    /**
     * The share button is hidden first and only shown again when there is an address and the
     * service has days left.
     */
    private void bindBasicInfo(TruckCardEntity entity) {
        mCarNum.setText(entity.getCarNumber());
        TruckMapUtils.setTruckStatusView(activity, entity.getStatus(), entity.isDormant(), -1f, mCurrentState);
        if (!TextUtils.isEmpty(entity.getAliasName())) {
            mAlias.setText(entity.getAliasName());
        } else {
            mAlias.setText(R.string.label_gps_map_not_setting_alias);
        }

        if (!TextUtils.isEmpty(entity.getDriverName())) {
            mSignDriver.setText(activity.getString(R.string.label_gps_map_current_driver_name, entity.getDriverName()));
        } else if (!TextUtils.isEmpty(entity.getLastDriverName())) {
            mSignDriver.setText(activity.getString(R.string.label_gps_map_last_driver_name, entity.getLastDriverName()));
        } else {
            mSignDriver.setText(R.string.label_gps_map_no_daka_driver);
        }
        mShareAddress.setVisibility(View.GONE);
        if (TextUtils.isEmpty(entity.getAddress())) {
            mPositionInfo.setText(R.string.label_gps_map_no_gps_address);
        } else {
            mPositionInfo.setText(activity.getString(R.string.label_gps_map_position_tip, entity.getAddress()));

            if(entity.getRestDays() > 0){
                bindShareAddress(entity);
            }
        }
        // Any exception while binding oil data hides the oil row instead of leaving it partly
        // filled.
        try {
            bindOilVolume(entity);
        } catch (Exception e) {
            e.printStackTrace();
            ll_rest_oil.setVisibility(View.GONE);
        }
        bindBattery(entity);
        mTruckStatusInfo.setText(getStatusText(entity));
    }

    /**
     * The listeners capture this entity, so each bind replaces them with ones for the latest data.
     * Expired trucks keep the listeners, but updateViewsForExpiry has disabled the buttons.
     */
    private void bindActionButtons(final TruckCardEntity entity) {
		mTrace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				String url = buildTraceUrl(entity);
				String title = activity.getString(R.string.label_gps_map_trace_title);
				InnerWebViewActivity.startWithTitle(activity, url, title, false);
			}
		});
		
		mReplay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
                String url = getReviewMapUrl(entity.getTruckId(), entity.getCarNumber());
                String title = activity.getString(R.string.title_event_replay_trail);
                InnerWebViewActivity.startWithTitle(activity, url, title, false);
			}
		});
        //拍照的监听
        mTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SmartEyeActivity.start(activity, entity.getTruckId(), 2, false);
            }
        });
		
		mVideo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				VideoActivity.start(activity, entity.getTruckId(), entity.getCarNumber());
			}
		});
	}

	/**
	 * GPS numbers that start with nine use the smart map page. The query values are passed
	 * through encoded.
	 */
	private String buildTraceUrl(TruckCardEntity entity) {
	    // Host from UrlUtils plus the plain map path by default.
	    String urlPath = UrlUtils.getHttpHostUrl(activity, false) + MAP_URL_PATH;
	    if (AppUtils.startsWithNine(entity.getGpsNumber())) {
	        urlPath = UrlUtils.getHttpHostUrl(activity, false) + SMART_MAP_URL_PATH;
        }
        Uri.Builder builder = Uri.parse(urlPath).buildUpon();
        // bindDriver and address are always sent empty, and truckState is always "noSign".
        builder.appendQueryParameter("truckid", entity.getTruckId())
                .appendQueryParameter("lng", entity.getLongitudeString())
                .appendQueryParameter("lat", entity.getLatitudeString())
                .appendQueryParameter("carnum", entity.getCarNumber())
                .appendQueryParameter("gpsno", entity.getGpsNumber())
                .appendQueryParameter("drivername", entity.getDriverName())
                .appendQueryParameter("lastdrivername", entity.getLastDriverName())
                .appendQueryParameter("bindDriver", "")
                .appendQueryParameter("address", "")
                .appendQueryParameter("aliasname", entity.getAliasName())
                .appendQueryParameter("truckState", "noSign");

        String url = builder.build().toString();
        return url;
    }

	public int getCardHeight() {
		return contentView.getHeight();
	}

	/**
	 * The card view is inflated without a parent and then added to the bottom of the map
	 * container. ButterKnife.bind must come before initListeners, which uses the bound views.
	 */
	protected void initView() {
		View cardView = LayoutInflater.from(activity).inflate(R.layout.gps_truck_card_view, null);
		ButterKnife.bind(this, cardView);
		contentView = cardView;
		emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
		mapContainer.addViewInBottom(contentView);
		
		initListeners();
	}
	
	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
	
	/**
	 * Empty ids are ignored. The same id is not reloaded while the card is attached unless
	 * forceRefresh is set. If this.truckId is still null at that check, the exception is caught
	 * and nothing loads. Otherwise the new id is stored before the loader starts, so retries and
	 * click handlers use it, and the card slides in.
	 */
	public void loadTruckCard(String truckId, boolean showErrorToast) {
		try {
			if (TextUtils.isEmpty(truckId)) {
				return;
			}
			if (!forceRefresh && isAttached() && this.truckId.equals(truckId)) {
			    return;
            }
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		this.truckId = truckId;
		new TruckCardLoader(truckId, showErrorToast).start();
		attach();
	}

	@Override
	public void detach() {
		attached = false;
		contentView.animate().translationY(contentView.getMeasuredHeight()).setDuration(ANIM_DURATION);
	}

	@Override
	public void attach() {
		attached = true;
		contentView.animate().translationY(0).setDuration(ANIM_DURATION);
	}
	
	@Override
	protected void showEmpty(int code) {
		mUnfoldBtn.setVisibility(View.GONE);
		mUnfoldBtn.setOnClickListener(null);
		
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showErrorView(code, new EmptyView.ButtonClickListener() {

			@Override
			public void onButtonClick(View v, int which) {
				new TruckCardLoader(truckId, true).start();
			}
			
		});
		emptyView.setIconRes(R.drawable.icon_net_error);
	}

	@Override
	protected void onRetry() {
		
	}

    /**
     * Loads one truck card. getRequestCount sets up the loading state and reports one request,
     * requestMain fetches the card, and onComplete binds it together with stopSummary and the
     * camera flag.
     */
    private class TruckCardLoader extends SmartEyeRequester {

		private TruckCardEntity entity;

		/**
		 * Set from loadTruckCard's showErrorToast; decides whether showRequestError also shows a
		 * toast.
		 */
		private boolean refresh;

		TruckCardLoader(String truckId, boolean refresh) {
			super(truckId, activity);
			this.refresh = refresh;
		}
		
		@Override
		int getRequestCount() {
			// Content is made invisible rather than gone, so it keeps its space while the progress
			// bar shows.
			mProgressBar.setVisibility(View.VISIBLE);
			mCardContent.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.GONE);
			return 1;
		}

		@Override
		void requestMain() {
            mapController.requestTruckCard(truckId, new TruckDataManager.TruckCardCallback() {
                @Override
                public void onFailure(int code) {
                    onRequestError(code);
                }

                @Override
                public void onSuccess(int code, TruckCardResponse response) {
                    // A reply that arrives after the activity is destroyed is dropped before any
                    // view is touched.
                    if (isActivityDestroyed()) {
                        return;
                    }
                    // A missing or unsuccessful body is treated as a fatal error, which always
                    // shows a toast.
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        onFatalError(code);
                        return;
                    }
                    TruckCardEntity entity = response.getData();
                    try {
                        // A reply for a different truck than truckId is dropped. A null truck id
                        // in the reply throws, is caught, and is also dropped.
                        if (!entity.getTruckId().equals(truckId)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The entity is stored before onRequestFinished is called, because onComplete
                    // reads this field.
                    TruckCardLoader.this.entity = entity;
                    onRequestFinished();
                }
            });
		}

		@Override
		void onComplete(boolean hasCameraProduct) {
			mProgressBar.setVisibility(View.GONE);
			mCardContent.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			bindEntity(entity, stopSummary, hasCameraProduct);
		}

		@Override
		void showRequestError(int code) {
			mProgressBar.setVisibility(View.GONE);
			showEmpty(code);
			if (refresh) {
				ToastUtils.showErrorByCode(activity, code);
			}
		}

		@Override
		void showFatalError(int code) {
			mProgressBar.setVisibility(View.GONE);
			showEmpty(code);
			ToastUtils.showErrorByCode(activity, code);
		}
	}

}
