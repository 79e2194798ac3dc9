package com.bratavik.android.truck.manager.ui.devicemanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.event.CarBindDeviceEvent;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerSearchResponse;
import com.bratavik.android.truck.manager.net.request.base.ApiRequest;
import com.bratavik.android.truck.manager.net.request.base.HttpMethod;
import com.bratavik.android.truck.manager.net.request.base.RequestExecutor;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.DeviceListAdapter;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.DeviceListAdapter2;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.PopFilterDeviceAdapter;
import com.bratavik.android.truck.manager.ui.devicemanager.adapter.PopFilterDeviceData;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.helper.DeviceManagerHelper;
import com.bratavik.android.truck.manager.view.TitleBar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备管理: the fleet's GPS devices, page by page, with a status / binding / master-slave filter and a
 * keyword search. Rows open {@link DeviceManageDetailActivity}; renew and bind/unbind go through
 * {@link DeviceManagerHelper}.
 */
public class DeviceManagerActivity extends DeviceManagerBaseActivity {
    private static final String PAGE_SIZE = "20";

    private RecyclerView deviceList;
    private RecyclerView searchList;
    private TextView filterView;
    private TextView countView;
    private DeviceListAdapter deviceAdapter;
    private DeviceListAdapter2 searchAdapter;
    private PopFilterDeviceAdapter filterAdapter;
    private DropDownPopup filterPopup;
    private final List<DeviceManagerData.Result> devices = new ArrayList<>();
    private Map<String, String> filterParams = new HashMap<>();
    private int pageNo = 1;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_manager;
    }

    @Override
    public void initLoadingController(@NotNull TitleBar titleBar) {
        titleBar.setTitles("设备管理", null);
        titleBar.setBackClickListener(v -> finish());
        titleBar.setRightListener(v -> DeviceManagerHelper.INSTANCE.showDeviceInfoHint(this));
        titleBar.setRightIcon(R.drawable.ic_tip_help);
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        setupSearchBar(true, "搜索设备号/车牌号");
        deviceList = findViewById(R.id.rv_device_list);
        searchList = findViewById(R.id.rv_search_list);
        filterView = findViewById(R.id.tv_device_filter);
        countView = findViewById(R.id.tv_device_count);

        deviceAdapter = new DeviceListAdapter(this, devices);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);
        deviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && manager != null && manager.findLastVisibleItemPosition() >= devices.size() - 1) {
                    loadPage(pageNo + 1);
                }
            }
        });

        searchAdapter = new DeviceListAdapter2(this, new ArrayList<DeviceManagerData.Result>());
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        searchList.setVisibility(View.GONE);

        filterAdapter = new PopFilterDeviceAdapter(this, PopFilterDeviceData.Companion.createFilterList(), null);
        filterView.setOnClickListener(v -> showFilter());
        loadPage(1);
    }

    private void showFilter() {
        if (filterPopup == null) {
            View content = View.inflate(this, R.layout.layout_pop_filter_device, null);
            RecyclerView filters = content.findViewById(R.id.rv_list);
            filters.setLayoutManager(new LinearLayoutManager(this));
            filters.setAdapter(filterAdapter);
            TextView confirm = content.findViewById(R.id.tv_title);
            confirm.setText("确定");
            confirm.setOnClickListener(v -> {
                filterParams = filterAdapter.buildFilterParams();
                filterView.setSelected(filterAdapter.hasSelection());
                filterPopup.dismiss();
                loadPage(1);
            });
            filterPopup = new DropDownPopup(this);
            filterPopup.setContentView(content);
            filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setOnDismissListener(() -> filterAdapter.applySelection());
        }
        filterPopup.showAsDropDown(filterView);
    }

    private void loadPage(final int page) {
        if (loading || (page > 1 && !hasMore)) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>(filterParams);
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", PAGE_SIZE);
        RequestExecutor.INSTANCE.execute(
                new ApiRequest<>(this, HttpMethod.POST, DeviceManagerSearchResponse.class)
                        .withUrl(DeviceApi.INSTANCE.getListPath())
                        .withParams(params)
                        .withShouldCache(false)
                        .withShowLoading(page == 1)
                        .withCallback(new ApiCallback<DeviceManagerSearchResponse>(this) {
                            @Override
                            public void onFailure(int code, Throwable error) {
                                loading = false;
                                showToast("获取设备列表失败，请重试");
                            }

                            @Override
                            public void onResult(int code, DeviceManagerSearchResponse response) {
                                loading = false;
                                DeviceManagerData data = response == null ? null : response.getData();
                                List<DeviceManagerData.Result> list = data == null ? null : data.getList();
                                if (page == 1) {
                                    devices.clear();
                                }
                                if (list != null) {
                                    devices.addAll(list);
                                }
                                pageNo = page;
                                hasMore = list != null && list.size() >= Integer.parseInt(PAGE_SIZE);
                                deviceAdapter.replaceItems(new ArrayList<>(devices));
                                countView.setText("共" + (data == null ? devices.size() : Math.max(data.getTotalCount(), devices.size())) + "台设备");
                                setupContentEmpty(devices.isEmpty(), -1, -1);
                            }
                        }));
    }

    @Override
    public void onSearchTextChanged(@NotNull String input) {
        if (TextUtils.isEmpty(input)) {
            searchList.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
            setupContentEmpty(devices.isEmpty(), -1, -1);
            return;
        }
        DeviceApi.INSTANCE.searchDevices(null, this, input, new ApiCallback<DeviceManagerSearchResponse>(this) {
            @Override
            public void onFailure(int code, Throwable error) {
                showToast("搜索失败，请重试");
            }

            @Override
            public void onResult(int code, DeviceManagerSearchResponse response) {
                DeviceManagerData data = response == null ? null : response.getData();
                List<DeviceManagerData.Result> list = data == null ? null : data.getList();
                searchAdapter.replaceItems(list == null ? new ArrayList<DeviceManagerData.Result>() : list);
                searchList.setVisibility(View.VISIBLE);
                deviceList.setVisibility(View.GONE);
                setupContentEmpty(list == null || list.isEmpty(), -1, -1);
            }
        });
    }

    /**
     * A device was bound to or unbound from a truck (here or on another device screen): reload.
     */
    @Override
    public void handleEvent(@NotNull CarBindDeviceEvent event) {
        for (DeviceManagerData.Result result : devices) {
            if (TextUtils.equals(result.getGpsno(), event.getGpsNo())) {
                result.setCarnum(event.getBelongBind() == 1 ? event.getCarNo() : null);
            }
        }
        hasMore = true;
        loadPage(1);
    }
}
