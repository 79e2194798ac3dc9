/*
 * Recycler adapter for a device detail screen. Position 0 is a header that reads from the device
 * field: number, status badge, bound car, model, service end time, product and master/slave
 * relationship. Every other position is a bind-log entry drawn as one step of a vertical timeline.
 * The header's check button leads to related devices. It uses the cached deviceList if there is
 * one and otherwise fetches the list through DeviceApi and caches it. One device opens its detail
 * screen directly, while any other count opens SlaveListDialog. The cache is cleared when a single
 * device is opened or when the dialog runs its callback.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceBindLogData;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceMasterSlaveInfoResponse;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManageDetailActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceStatusMapper;
import com.bratavik.android.truck.manager.ui.devicemanager.dialog.SlaveListDialog;
import com.bratavik.android.truck.manager.ui.devicemanager.helper.DeviceManagerHelper;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class DeviceBindLogAdapter  extends BaseRecyclerAdapter<DeviceBindLogData.Result> {
    /**
     * Static bridge to the private showMasterSlaveDialog, called by the header's check-button
     * listener.
     */
    public static final void invokeShowDevice(DeviceBindLogAdapter deviceLogAdapter, DeviceManageDetailActivity activity, DeviceManagerData.Result result) {
        deviceLogAdapter.showMasterSlaveDialog(activity, result);
    }


    /**
     * Static bridge to the private showDeviceChoice, called from the API callback once a list
     * arrives.
     */
    public static final void invokeShowSlaveList(DeviceBindLogAdapter deviceLogAdapter, List<DeviceManagerData.Result> results, DeviceManageDetailActivity activity) {
        deviceLogAdapter.showDeviceChoice(results, activity);
    }

    private final void showMasterSlaveDialog(final DeviceManageDetailActivity activity, final DeviceManagerData.Result result) {
        // A null device result does nothing.
        if (result == null) {
            return;
        }
        final List<DeviceManagerData.Result> list = this.deviceList;
        // A cached list skips the network call. It is set only here after a successful query or
        // through setDeviceList.
        if (list != null) {
            this.showDeviceChoice(list, activity);
        } else {
            // Queries related devices by the device's gpsno. A failure shows a retry message, and
            // a null response does nothing.
            DeviceApi.INSTANCE.queryMasterSlaveInfo(true, activity, result.getGpsno(), new ApiCallback<DeviceMasterSlaveInfoResponse>(activity) {
                @Override
                public void onFailure(int requestCode, @NotNull Throwable throwable) {
                    activity.showMessage("获取失败，重试");
                }

                @Override
                public void onResult(int requestCode, @Nullable DeviceMasterSlaveInfoResponse response) {
                    if (response != null) {
                        List<DeviceManagerData.Result> data = response.getData();
                        // The list is cached before it is shown, so a repeat tap reuses it until
                        // something clears it.
                        DeviceBindLogAdapter.this.setDeviceList(data);
                        invokeShowSlaveList(DeviceBindLogAdapter.this, data, activity);
                    }
                }
            });
        }

    }

    private final void showDeviceChoice(List<DeviceManagerData.Result> devices, DeviceManageDetailActivity activity) {
        // Exactly one device clears the cache and opens its detail screen at once. Zero or several
        // devices go to the dialog.
        if (devices.size() == 1) {
            this.deviceList = null;
            DeviceManageDetailActivity.Companion.start(activity, devices.get(0));
        } else {
            // The dialog gets a callback that clears the cache, so the next check after it runs
            // queries the server again.
            SlaveListDialog dialog = new SlaveListDialog(activity, devices, new Runnable() {
                @Override
                public final void run() {
                    DeviceBindLogAdapter.this.setDeviceList(null);
                }
            });

            ComponentUtils.showDialogWithLifecycle(dialog, activity, null);
        }
    }

    @Override
    public int getLayoutResId(int viewType, @Nullable DeviceBindLogData.Result data) {
        // View type 0 uses the header layout; every other type uses the log-entry layout.
        if (viewType == 0) {//设备头部
            return R.layout.rv_device_detail_header;
        } else {//设备记录
            return R.layout.rv_device_detail_item;
        }
    }


    @Override
    public void bindItem(@Nullable BaseViewHolder holder, @Nullable DeviceBindLogData.Result data, int viewType, int layoutPosition) {
        // The header is bound from the device field, not from the item data at this position.
        if (layoutPosition == 0) {
            if (holder != null) {
                holder.setText(R.id.tv_device_number,device.getGpsno());
            }
            TextView deviceStatus = null;
            if (holder != null) {
                deviceStatus = (TextView) holder.findView(R.id.tv_device_status);
            }
            // The badge text, background and colour all come from DeviceStatusMapper for the
            // device's status code.
            GpsStatusStyle style = DeviceStatusMapper.INSTANCE.getStatusStyle(device.getStatus());
            deviceStatus.setText(this.context.getString(style.getText()));
            deviceStatus.setBackground(this.context.getResources().getDrawable(style.getBackground()));
            deviceStatus.setTextColor(this.context.getResources().getColor(style.getColor()));
            if (holder != null) {
                // An empty or null car number is shown as "--" after the "bound vehicle" label.
                holder.setTextOrDefault(R.id.tv_car_number,"绑定车辆: " + (TextUtils.isEmpty(this.device.getCarnum()) ?"--" : device.getCarnum()));
            }
            if (holder != null) {
                holder.setText(R.id.tv_device_name,device.getDeviceModel());
            }
            if (holder != null) {
                holder.setText(R.id.tv_service_deadline, device.getEndtime());
            }
            if (holder != null) {
                holder.setText(R.id.tv_service_product,device.getProjecttype());
            }
            TextView deviceCheck = null;
            if (holder != null) {
                deviceCheck = (TextView) holder.findView(R.id.tv_device_check);
            }
            TextView belongRelationship = null;
            if (holder != null) {
                belongRelationship = (TextView) holder.findView(R.id.tv_belong_relationship);
            }
            // mstype 0 or 1 hides the check button and labels the device as master. Any other
            // value, null included, shows the button; belongSlave() then chooses between "view
            // master device"/"slave device" and "view slave devices"/"master device". Example: a
            // null mstype with belongSlave() true shows "查看主设备" and "从设备".
            Integer mastype = this.device.getMstype();
            if (mastype == null || mastype.intValue() != 0) {
                mastype = this.device.getMstype();
                if (mastype == null || mastype.intValue() != 1) {
                    deviceCheck.setVisibility(View.VISIBLE);
                    if (this.device.belongSlave()) {
                        deviceCheck.setText("查看主设备");
                        belongRelationship.setText("从设备");
                    } else {
                        deviceCheck.setText("查看从设备");
                        belongRelationship.setText("主设备");
                    }
                } else {
                    deviceCheck.setVisibility(View.INVISIBLE);
                    belongRelationship.setText("主设备");
                }
            } else {
                deviceCheck.setVisibility(View.INVISIBLE);
                belongRelationship.setText("主设备");
            }

            if (holder != null) {
                // Tapping the relationship row shows an explanatory hint through
                // DeviceManagerHelper.
                holder.setOnClickListener(R.id.ll_belong_relationship_check, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Analytics.onViewClicked(it);
                        DeviceManagerHelper.INSTANCE.showDeviceInfoHint(DeviceBindLogAdapter.this.getActivity());
                    }
                });
            }
            if (holder != null) {
                // The check button goes through the cached or fetched related-device list, using
                // the current device field.
                holder.setOnClickListener(R.id.tv_device_check, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Analytics.onViewClicked(it);
                        DeviceBindLogAdapter invoker = DeviceBindLogAdapter.this;
                        invokeShowDevice(invoker,invoker.getActivity(), invoker.getDevice());
                    }
                });
            }

        } else {
            // Log rows show the action with the car number, and the creating user with the
            // creation time.
            if (holder != null && data != null) {
                TextView optionCarinfo = (TextView) holder.findView(R.id.tv_option_car_info);
                TextView operationData = (TextView) holder.findView(R.id.tv_operation_data);
                optionCarinfo.setText(data.getAction() + " " + data.getCarnum());
                operationData.setText(data.getCreateuser() + " " + data.getCreatetime());
                View lineUp = holder.findView(R.id.view_line_up);
                View lineCenter =  holder.findView(R.id.view_line_center);
                // Position 1 is the newest log entry just under the header. It gets darker text
                // and a black dot, and its upper line is hidden so the timeline starts there.
                if (layoutPosition == 1) {
                    optionCarinfo.setTextColor(context.getResources().getColor(R.color.black));
                    operationData.setTextColor(context.getResources().getColor(R.color.device_detail_title_gray));
                    lineUp.setVisibility(View.INVISIBLE);
                    lineCenter.setBackground(context.getResources().getDrawable(R.drawable.dot_black_device));
                } else {
                    optionCarinfo.setTextColor(context.getResources().getColor(R.color.device_detail_title_gray));
                    operationData.setTextColor(context.getResources().getColor(R.color.device_detail_content_gray));
                    lineUp.setVisibility(View.VISIBLE);
                    lineCenter.setBackground(context.getResources().getDrawable(R.drawable.dot_gray_device));
                }
                View lineBottom = holder.findView(R.id.view_line_bottom);
                // The last item hides its lower line so the timeline ends there. Example: with 4
                // items, positions 1 and 2 keep the line and position 3 hides it.
                if (layoutPosition == items.size() - 1) {
                    lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    lineBottom.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The hosting screen, used for dialogs, messages and starting detail screens.
     */
    private DeviceManageDetailActivity activity;

    @NotNull
    public final DeviceManageDetailActivity getActivity() {
        return this.activity;
    }

    /**
     * The device shown in the header. setDevice replaces it, and the new value is read at the next
     * bind.
     */
    private DeviceManagerData.Result device;

    @NotNull
    public final DeviceManagerData.Result getDevice() {
        return this.device;
    }

    public final void setDevice(@NotNull DeviceManagerData.Result result) {
        this.device = result;
    }

    /**
     * Cache of related devices. Null means the next check tap queries the server.
     */
    @Nullable
    private List<DeviceManagerData.Result> deviceList;

    @Nullable
    public final List<DeviceManagerData.Result> getDeviceList() {
        return this.deviceList;
    }

    public final void setDeviceList(@Nullable List<DeviceManagerData.Result> list) {
        this.deviceList = list;
    }

    /**
     * The adapter keeps the activity and device given here; the log list goes to the base adapter.
     */
    public DeviceBindLogAdapter(@NotNull DeviceManageDetailActivity act,@NotNull DeviceManagerData.Result data,@NotNull List<DeviceBindLogData.Result> list) {
        super(act,list);
        this.activity = act;
        this.device = data;
    }
}
