/*
 * Handles the product-info reply for one device, as requested by
 * DeviceManagerHelper.checkTruckService. It stores the returned product on the device record and
 * then picks one next step: a toast if the device is unbound, login for an experience account, the
 * renewal web page if the service has expired, and the call-service dialog otherwise. A failure is
 * shown as a toast with the error's message.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruck;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceTruckServiceInfoEntityResponse;
import com.bratavik.android.truck.manager.ui.base.ApiCallback;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

public final class ServiceInfoCallback extends ApiCallback<DeviceTruckServiceInfoEntityResponse> {
    final DeviceManagerData.Result $data;
    final DeviceManagerBaseActivity $act;

    ServiceInfoCallback(DeviceManagerData.Result result, DeviceManagerBaseActivity deviceManagerBaseActivity, BaseSearchActivity baseSearchActivity) {
        super(baseSearchActivity);
        this.$data = result;
        this.$act = deviceManagerBaseActivity;
    }

    @Override
    public void onFailure(int i2, Throwable th) {
        // The request code is ignored, and the text joins a retry prompt with the localized error
        // message.
        this.$act.showToast("请求失败，重试：" + th.getLocalizedMessage());
    }

    @Override
    public void onResult(int i2, DeviceTruckServiceInfoEntityResponse deviceTruckServiceInfoEntityResponse) {
        // A null response sets the product to null instead of keeping the old value. This runs
        // before the unbound check, so the record is updated in every case.
        this.$data.setProduct(deviceTruckServiceInfoEntityResponse != null ? deviceTruckServiceInfoEntityResponse.getData() : null);
        if (this.$data.belongUnBind()) {
            // The toast asks the user to bind a car before renewing the service.
            ToastUtils.showMessage(this.$act, "请先绑定车辆后，再进行服务续费");
            return;
        }
        TruckServiceInfoEntity product = this.$data.getProduct();
        Truck truck = new Truck();
        truck.setTruckId(this.$data.getTruckid());
        // The TeamTruck wraps the truck id and the product, and it supplies both the expiry check
        // and the truck id used below.
        TeamTruck teamTruck = new TeamTruck(1, truck, product, null);
        // The experience-account check comes first, so such accounts go to login even when the
        // service has expired.
        if (EnvUtils.isExperienceAccount()) {
            DeviceManagerHelper.loginFrom(DeviceManagerHelper.INSTANCE, this.$act);
        } else if (teamTruck.isServiceExpired()) {
            DeviceManagerHelper deviceManagerHelper = DeviceManagerHelper.INSTANCE;
            DeviceManagerBaseActivity deviceManagerBaseActivity = this.$act;
            String truckId = teamTruck.getTruckId();
            DeviceManagerHelper.openWebViewFrom(deviceManagerHelper, deviceManagerBaseActivity, truckId);
        } else {
            DeviceManagerHelper.callDeviceFrom(DeviceManagerHelper.INSTANCE, this.$act);
        }
    }
}
