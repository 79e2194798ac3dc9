/*
 * Shows the "my" tab page: it inflates its layout, binds its views with ButterKnife, asks the
 * server for the user's info to fill the header with name and organization, and wires four tap
 * targets that open other screens. onCreateView must run before onActivityCreated, because the
 * fetch and the listeners use the fields the binding fills. onDestroyView clears those fields
 * again through the stored Unbinder. The fragment registers with the default EventBus when its
 * view is created and unregisters only when destroyed, and it passes lifecycle and visibility
 * changes to ClickTrackAspect.
 */
package com.bratavik.android.truck.manager.ui.minepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.device_failure_report.SelfServiceActivity;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.network.api.ApiCallback;
import com.bratavik.android.truck.manager.network.api.ApiClient;
import com.bratavik.android.truck.manager.ui.BackPressHandler;
import com.bratavik.android.truck.manager.ui.feedback.FeedBackMainActivity;
import com.chinawayltd.android.ClickTrackAspect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyPageFragment extends BackPressHandler {

    @BindView(R.id.iv_enter)
    ImageView iv_enter;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_part)
    TextView tv_part;
    @BindView(R.id.cv_service_center)
    CardView cv_service_center;
    @BindView(R.id.cv_feedback_v4)
    CardView cv_feedback_v4;
    @BindView(R.id.cv_setting_v4)
    CardView cv_setting_v4;

    /**
     * Resource ids for this page's tab label and tab icon, public and static so they can be read
     * without an instance of the fragment.
     */
    public static final int tabTitleRes = R.string.tab_my_truck_manager_page_label;
    public static final int tabIconRes = R.drawable.selector_tab_my;

    /**
     * Set in each onCreateView and used in onDestroyView to null the bound fields; a second unbind
     * on the same object throws.
     */
    private Unbinder unbinder;

    @Override
    protected String getTitle() {
        return getString(R.string.tab_my_truck_manager_page_label);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment lifecycle calls this after onCreateView, so every ButterKnife field is
        // already set when the request starts and the listeners are attached.
        bindUserInfoAndClicks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the inflated layout is returned as its own tree, not attached to the
        // container.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.frag_my_page_v4, null);
        unbinder = ButterKnife.bind(this, inflate);
        // onCreateView can run again for the same fragment when its view is recreated, and
        // EventBus throws on a second registration of one subscriber, so the check keeps that case
        // from failing.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        return inflate;
    }

    private void bindUserInfoAndClicks() {
        //填充头部
        ApiClient.getUserInfo(getActivity(), false, new ApiCallback.ApiCallbackListener<UserInfoResponse>() {
            @Override
            public void onSuccess(int id, UserInfoResponse response) {
                // A null response or null data leaves the header text as the layout sets it, the
                // same as a failed request, whose handler does nothing.
                if (response != null) {
                    UserInfoEntity data = response.getData();
                    if (data != null && tv_name != null) {
                        // This writes to views only while they are still bound, since a late
                        // reply after unbind would meet null fields.
                        tv_part.setText(data.getOrgName());
                        tv_name.setText(data.getName());
                    }
                }
            }

            @Override
            public void onFailure(int id, Throwable throwable) {

            }
        });
        // Each click handler reports to ClickTrackAspect first, then acts, then reports to the
        // Sensors tracker.
        iv_enter.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTrackAspect.onViewClicked(v);
                // Opens the account details screen, which fetches the user info again on its own.
                startActivity(new Intent(getActivity(), MineInfoV4Activity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //服务中心
        cv_service_center.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTrackAspect.onViewClicked(v);
                SelfServiceActivity.start(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //问题反馈
        cv_feedback_v4.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTrackAspect.onViewClicked(v);
                startActivity(new Intent(getActivity(), FeedBackMainActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //系统设置
        cv_setting_v4.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTrackAspect.onViewClicked(v);
                // Opens the settings screen, which holds the logout flow.
                startActivity(new Intent(getActivity(), MineSettingV4Activity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown; afterwards the bound fields are null, which the null check
        // in the user info reply depends on.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, because the registration outlives view
        // recreation and is made only once.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This and the next three overrides notify ClickTrackAspect before calling super, so
        // tracking sees each change first.
        ClickTrackAspect.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        ClickTrackAspect.onFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ClickTrackAspect.onFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickTrackAspect.onFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
