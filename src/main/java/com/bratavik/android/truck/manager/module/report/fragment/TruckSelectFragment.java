/*
 * Lists the account's trucks as searchable options by car number and resolves a chosen number back
 * to its truck id. TruckListHelper loads the trucks, showing cached ones first and syncing
 * silently when a cache exists, and reports them through onTrucks, which rebuilds the options and
 * the lookup map. Paged results go to TruckListNotifier. An empty list shows a contact-us action.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.TruckListHelper;
import com.bratavik.android.truck.manager.util.TruckListNotifier;
import com.bratavik.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.monitor.Analytics;

public class TruckSelectFragment extends SearchAbleOptionListFragment implements TruckListHelper.TruckListCallback {

    /**
     * Filled only by showTruckOptions and cleared first each time; if two trucks share a car
     * number, the later id wins while both numbers stay in the options.
     */
    private Map<String, String> carNumToTruckIdMap = new HashMap<>();

    private TruckListHelper presenter;

    private void showTruckOptions(List<Truck> trucks) {
        carNumToTruckIdMap.clear();
        // A null truck list yields null options, passed to setOptions with the current
        // selectedIndex kept.
        String[] options = null;

        if (trucks != null) {
            options = new String[trucks.size()];

            int i = 0;
            for (Truck truck : trucks) {
                carNumToTruckIdMap.put(truck.getCarNum(), truck.getTruckId());
                options[i++] = truck.getCarNum();
            }
        }

        setOptions(options, selectedIndex);
    }

    /**
     * Returns null for a car number that is not in the last loaded list.
     */
    public String getTruckIdByCarNum(String carNum) {
        return carNumToTruckIdMap.get(carNum);
    }

    /**
     * Does nothing once the helper reports the list as loaded. Online, it fetches and shows
     * progress only when no trucks are cached; offline, it warns only while no trucks are on
     * screen.
     */
    public void refreshTrucks() {
        if (getActivity() == null) {
            return;
        }

        if (!presenter.isLoaded()) {
            if (NetworkUtils.isConnected(getActivity())) {
                boolean showProgress = !presenter.hasLocalTruck();
                presenter.fetchTruckList(showProgress, false);
            } else {
                if (carNumToTruckIdMap.isEmpty()) {
                    ToastUtils.showShort(getActivity(), ReportResources.StringRes.msg_network_error);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init truck list
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (presenter.hasLocalTruck()) {
            // we have cached trucks, load local first
            presenter.refreshLocal(true);
            // and try refreshing trucks in silence
            presenter.fetchTruckList(false, false);
        } else {
            // show dialog when sync trucks from server
            presenter.fetchTruckList(true, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created here, before onActivityCreated uses it; the cast requires a ReportActivity host.
        presenter = new TruckListHelper((ReportActivity) getActivity());
        presenter.setCallback(this);

        getEmptyView().setLabel(getString(ReportResources.StringRes.add_car_as_no_car_info));
        getEmptyView().setActionButton(getString(ReportResources.StringRes.contact_us_to_add_truck), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Any click listener set on this fragment runs first, then a track request is sent
                // with the summary-report label.
                if (getClickListener() != null) {
                    getClickListener().onClick(v);
                }
                ServiceLocator.get(NavigationService.class).sendTrackRequest(getActivity(), 204, getString(ReportResources.StringRes.label_etc_summary_report));
            }
        });

        return view;
    }

    @Override
    public void onTrucks(List<Truck> trucks) {
        showTruckOptions(trucks);
    }

    @Override
    public void onTrucksPage(List<Truck> currentTrucks, int currentPage, int count, int size) {
        // Paged results are handed to TruckListNotifier together with this fragment.
        TruckListNotifier.notifyTrucksPage(this, currentTrucks, currentPage, count, size);
    }

}
