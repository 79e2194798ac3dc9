/*
 * Shows the user's drivers as a searchable option list and maps each shown name back to its driver
 * id. The helper made in onCreateView reads drivers from local storage and the server, and passes
 * each result to onDriverListLoaded, which rebuilds the names and the name-to-id map.
 * onActivityCreated starts the first load, and loadDrivers can refresh later. The forceReload flag
 * is set when the user leaves through the empty view's add-driver button, and it makes that
 * refresh request a remote sync.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.util.ObtainDriverListHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDriverFragment extends SearchAbleOptionListFragment implements ObtainDriverListHelper.DriverListCallback {

	/**
	 * Keyed by display name, so when two drivers share a name only the later one's id is kept.
	 */
	private Map<String, String> driverIds = new HashMap<>();
	private boolean forceReload;

	private void updateDriverList(List<MyDriver> drivers){
		driverIds.clear();
		String[] items = null;
		// A null or empty list leaves items null, and null is what reaches setOptions.
		if (drivers != null && drivers.size() > 0) {
			items = new String[drivers.size()];
			for (int i = 0; i < items.length; i++) {
				MyDriver driver = drivers.get(i);
				items[i] = driver.getDriverName();
				driverIds.put(driver.getDriverName(), driver.getDriverId());
			}
		}
		setOptions(items, selectedIndex);
	}
	
	public String getDriverId(String name){
		return driverIds.get(name);
	}

	public void loadDrivers() {
		// Runs only while attached, and only when a reload is forced or the loader reports it is
		// not synced.
		if (getActivity() != null && (forceReload|| !driverLoader.isSynced())) {
			if(NetworkUtils.isNetworkAvailable(getActivity())){
				// A remote sync is requested when nothing is stored locally or a reload was
				// forced. The flag is cleared only on this online path, so an offline call keeps
				// it for the next try.
				boolean syncRemote = !driverLoader.hasLocalDrivers() || forceReload;
				driverLoader.refreshFromServer(syncRemote);
				forceReload = false;
			} else {
				// When offline, the toast appears only if no drivers are listed yet.
				if (driverIds.isEmpty()) {
					ToastUtils.showShortRes(getActivity(), R.string.msg_network_error);
				}
			}
		}
	}

	private ObtainDriverListHelper driverLoader;

	@Override
	public void onDriverListLoaded(List<MyDriver> drivers) {
		updateDriverList(drivers);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			// driverLoader is assigned in onCreateView, which runs before this callback in the
			// fragment lifecycle.
			if (driverLoader.hasLocalDrivers()) {
				driverLoader.loadDrivers(true);
				driverLoader.refreshFromServer(false);
			} else {
				driverLoader.refreshFromServer(true);
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		driverLoader = new ObtainDriverListHelper((ReportActivity) getActivity());
		driverLoader.setListener(this);
		getEmptyView().setLabel(getString(R.string.report_no_driver));
		getEmptyView().setActionButton(getString(R.string.report_goto_add_driver), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				// Makes the next loadDrivers call refresh with a remote sync, even if the loader
				// reports it is synced.
				forceReload = true;
				if (getClickListener() != null) {
					getClickListener().onClick(v);
				}
				ServiceLocator.get(NavigationService.class).openDriverInfo(getActivity(), 1);
			}
		});
		return view;
	}
	
	
}
