package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;

import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;

import java.util.List;

/**
 * A panel over the fleet map that works on the truck list and the truck groups. The host (the map
 * screen) gets the panel's results through {@link PanelCallback} when it implements it.
 */
public abstract class BaseTruckPanel extends MapOverlayView {

    protected TruckDataManager dataManager;

    protected PanelCallback callback;

    public BaseTruckPanel(Context context) {
        super(context);
        this.dataManager = mapController;
        if (context instanceof PanelCallback) {
            this.callback = (PanelCallback) context;
        }
    }

    /**
     * Shows the error in the panel's empty view, with a retry button.
     */
    protected void showError(int errorCode) {
        showEmpty(errorCode);
    }

    public void setCallback(PanelCallback callback) {
        this.callback = callback;
    }

    public interface PanelCallback {
        /**
         * The group being edited asks for more trucks; truckIds are those already in it.
         */
        void onAddTrucks(List<String> truckIds);

        void onGroupSaved();

        /**
         * Edit the group, or create a new one when group is null.
         */
        void onEditGroup(TruckGroupEntity group);
    }
}
