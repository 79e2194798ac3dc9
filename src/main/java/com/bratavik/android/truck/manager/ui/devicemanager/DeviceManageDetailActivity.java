package com.bratavik.android.truck.manager.ui.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.event.CarBindDeviceEvent;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceBindLogData;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.net.request.base.ApiRequest;
import com.bratavik.android.truck.manager.net.request.base.HttpMethod;
import com.bratavik.android.truck.manager.net.request.base.RequestExecutor;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.DeviceBindLogAdapter;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备详情: one device (header row) followed by its binding log (bind/unbind records).
 */
public class DeviceManageDetailActivity extends DeviceManagerBaseActivity {
    public static final Companion Companion = new Companion();

    private static final String EXTRA_DEVICE = "extra_device";

    private DeviceManagerData.Result device;
    private DeviceBindLogAdapter adapter;

    /**
     * Reply of the binding log request.
     */
    public static class BindLogResponse extends BaseSingleEntityResponse<DeviceBindLogData> {
    }

    public static final class Companion {
        private Companion() {
        }

        public void start(@NotNull Activity activity, @NotNull DeviceManagerData.Result device) {
            Intent intent = new Intent(activity, DeviceManageDetailActivity.class);
            intent.putExtra(EXTRA_DEVICE, device);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_manage_detail;
    }

    @Override
    public void initLoadingController(@NotNull TitleBar titleBar) {
        titleBar.setTitles("设备详情", null);
        titleBar.setBackClickListener(v -> finish());
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        device = (DeviceManagerData.Result) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (device == null) {
            finish();
            return;
        }
        RecyclerView logList = findViewById(R.id.rv_device_log);
        logList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceBindLogAdapter(this, device, withHeader(null));
        logList.setAdapter(adapter);
        loadLog();
    }

    /**
     * Row 0 is the device header, drawn from the device itself; the log records follow it.
     */
    private List<DeviceBindLogData.Result> withHeader(@Nullable List<DeviceBindLogData.Result> records) {
        List<DeviceBindLogData.Result> rows = new ArrayList<>();
        rows.add(new DeviceBindLogData.Result());
        if (records != null) {
            rows.addAll(records);
        }
        return rows;
    }

    private void loadLog() {
        Map<String, String> params = new HashMap<>();
        params.put("gpsno", device.getGpsno());
        RequestExecutor.INSTANCE.execute(
                new ApiRequest<>(this, HttpMethod.POST, BindLogResponse.class)
                        .withUrl(DeviceApi.INSTANCE.getLogPath())
                        .withParams(params)
                        .withShouldCache(false)
                        .withShowLoading(true)
                        .withCallback(new ApiCallback<BindLogResponse>(this) {
                            @Override
                            public void onFailure(int code, Throwable error) {
                                showMessage("获取绑定记录失败，请重试");
                            }

                            @Override
                            public void onResult(int code, BindLogResponse response) {
                                DeviceBindLogData data = response == null ? null : response.getData();
                                adapter.replaceItems(withHeader(data == null ? null : data.getList()));
                            }
                        }));
    }

    public void showMessage(String message) {
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void handleEvent(@NotNull CarBindDeviceEvent event) {
        if (TextUtils.equals(device.getGpsno(), event.getGpsNo())) {
            if (event.getBelongBind() == 1) {
                device.setCarnum(event.getCarNo());
            } else {
                device.setCarnum(null);
                device.setTruckid(null);
            }
            adapter.setDevice(device);
            loadLog();
        }
    }
}
