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
import com.bratavik.android.truck.manager.net.entity.BaseDataResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerCarEntity;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerCarResponse;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.SearchCarAdapter;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;
import com.bratavik.android.truck.manager.view.TitleBar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定车辆: picks a truck that has no device yet for the device passed in. When the searched plate
 * is not in the fleet, a placeholder row offers to add it first.
 */
public class DeviceManageBindCarActivity extends DeviceManagerBaseActivity {
    public static final Companion Companion = new Companion();

    private static final String EXTRA_DEVICE = "extra_device";

    private DeviceManagerData.Result device;
    private SearchCarAdapter adapter;
    private String keyword = "";

    public static final class Companion {
        private Companion() {
        }

        public void start(@NotNull Activity activity, @NotNull DeviceManagerData.Result device) {
            Intent intent = new Intent(activity, DeviceManageBindCarActivity.class);
            intent.putExtra(EXTRA_DEVICE, device);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_bind_car;
    }

    @Override
    public void initLoadingController(@NotNull TitleBar titleBar) {
        titleBar.setTitles(getString(R.string.label_bind_car), null);
        titleBar.setBackClickListener(v -> finish());
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        device = (DeviceManagerData.Result) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (device == null) {
            finish();
            return;
        }
        setupSearchBar(true, "搜索车牌号");
        RecyclerView carList = findViewById(R.id.rv_car_list);
        carList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchCarAdapter(this, device, new ArrayList<DeviceManagerCarEntity>(), this::addSearchedCar);
        carList.setAdapter(adapter);
        loadCars();
    }

    @Override
    public void onSearchTextChanged(@NotNull String input) {
        keyword = input;
        loadCars();
    }

    private void loadCars() {
        DeviceApi.INSTANCE.queryNoBindTruckList(this, null, "1", "50", TextUtils.isEmpty(keyword) ? null : keyword,
                false, new ApiCallback<DeviceManagerCarResponse>(this) {
                    @Override
                    public void onFailure(int code, Throwable error) {
                        showToast("获取车辆失败，请重试");
                    }

                    @Override
                    public void onResult(int code, DeviceManagerCarResponse response) {
                        BaseDataResponse<DeviceManagerCarEntity> data = response == null ? null : response.getData();
                        List<DeviceManagerCarEntity> cars = new ArrayList<>();
                        if (data != null && data.getList() != null) {
                            cars.addAll(data.getList());
                        }
                        if (cars.isEmpty() && !TextUtils.isEmpty(keyword)) {
                            DeviceManagerCarEntity placeholder = new DeviceManagerCarEntity();
                            placeholder.setCarnum("添加车辆 " + keyword);
                            placeholder.setPlaceholder(true);
                            cars.add(placeholder);
                        }
                        adapter.replaceItems(cars);
                    }
                });
    }

    /**
     * Adds the searched plate to the fleet, then lists it so it can be bound.
     */
    private void addSearchedCar() {
        DeviceApi.INSTANCE.addCar(this, keyword, (success, message) -> {
            if (Boolean.TRUE.equals(success)) {
                loadCars();
            } else {
                showToast("添加车辆失败:" + message);
            }
        });
    }
}
