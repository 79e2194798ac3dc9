package com.bratavik.android.truck.manager.module.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.OutOfDateServiceLoader;
import com.bratavik.android.truck.manager.util.TruckListHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.monitor.Analytics;

/**
 * Vehicle picker of the stop and event detail pages: the account's trucks, filtered by the plate
 * typed in the search box. The pick is returned with RESULT_OK as EXTRA_VEHICLE_NUM and
 * EXTRA_TRUCK_ID; when the caller asks for it, the truck's service is checked first and
 * EXTRA_VEHICLE_SERVICE_EXPIRED tells whether it has run out.
 */
public class SelectVehicleActivity extends BaseActivity implements TruckListHelper.TruckListCallback,
        AdapterView.OnItemClickListener {

    public static final String EXTRA_VEHICLE_NUM = "extra_vehicle_num";
    public static final String EXTRA_TRUCK_ID = "extra_truck_id";
    public static final String EXTRA_VEHICLE_SERVICE_EXPIRED = "extra_vehicle_service_expired";
    private static final String EXTRA_CHECK_SERVICE = "extra_check_service";

    private final List<Truck> trucks = new ArrayList<>();
    private final List<Truck> shownTrucks = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchView;
    private TruckListHelper truckListHelper;
    private boolean checkService;

    public static void start(Activity activity, int requestCode, boolean checkService) {
        Intent intent = new Intent(activity, SelectVehicleActivity.class);
        intent.putExtra(EXTRA_CHECK_SERVICE, checkService);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkService = getIntent().getBooleanExtra(EXTRA_CHECK_SERVICE, false);

        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        searchView = new EditText(this);
        searchView.setHint(ReportResources.StringRes.label_select_truck);
        searchView.setSingleLine(true);
        contentView.addView(searchView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        contentView.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(contentView);
        setTitle(getPageTitle());

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTrucks();
            }
        });

        truckListHelper = new TruckListHelper(this);
        truckListHelper.setCallback(this);
        // Cached trucks are shown at once and then refreshed in silence; without a cache the fetch
        // shows progress.
        if (truckListHelper.hasLocalTruck()) {
            truckListHelper.refreshLocal(true);
            truckListHelper.fetchTruckList(false, false);
        } else {
            truckListHelper.fetchTruckList(true, false);
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ReportResources.StringRes.label_select_truck);
    }

    @Override
    public void onTrucks(List<Truck> trucks) {
        this.trucks.clear();
        if (trucks != null) {
            this.trucks.addAll(trucks);
        }
        showTrucks();
    }

    @Override
    public void onTrucksPage(List<Truck> trucks, int pageNo, int pageSize, int totalCount) {
        onTrucks(trucks);
    }

    /**
     * Shows the trucks whose plate holds the search text, ignoring case.
     */
    private void showTrucks() {
        String keyword = searchView.getText().toString().trim().toUpperCase();
        shownTrucks.clear();
        List<String> plates = new ArrayList<>();
        for (Truck truck : trucks) {
            String carNum = truck.getCarNum();
            if (TextUtils.isEmpty(carNum)) {
                continue;
            }
            if (keyword.isEmpty() || carNum.toUpperCase().contains(keyword)) {
                shownTrucks.add(truck);
                plates.add(carNum);
            }
        }
        adapter.clear();
        adapter.addAll(plates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        final Truck truck = shownTrucks.get(position);
        if (!checkService) {
            finishWithTruck(truck, false);
            return;
        }
        showLoading(false);
        OutOfDateServiceLoader.loadOutOfDateServices(this, Collections.singletonList(truck.getTruckId()), false,
                new OutOfDateServiceLoader.OutOfDateCallback() {
                    @Override
                    public void onSuccess(List<TruckServiceOutOfDateEntity> data) {
                        dismissLoading();
                        boolean expired = false;
                        if (data != null) {
                            for (TruckServiceOutOfDateEntity entity : data) {
                                if (TextUtils.equals(truck.getTruckId(), entity.getTruckId())) {
                                    expired = OutOfDateServiceLoader.isZeroOrLess(entity.getDays());
                                    break;
                                }
                            }
                        }
                        finishWithTruck(truck, expired);
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                        finishWithTruck(truck, false);
                    }
                });
    }

    private void finishWithTruck(Truck truck, boolean serviceExpired) {
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_VEHICLE_NUM, truck.getCarNum());
        data.putExtra(EXTRA_TRUCK_ID, truck.getTruckId());
        data.putExtra(EXTRA_VEHICLE_SERVICE_EXPIRED, serviceExpired);
        setResult(RESULT_OK, data);
        finish();
    }
}
