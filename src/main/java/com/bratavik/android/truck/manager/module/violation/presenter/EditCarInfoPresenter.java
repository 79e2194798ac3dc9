/*
 * Drives the add/edit truck form. attachView wires the injected CarInfoEditor and seeds car types
 * and provinces from ViolationListCache. loadAll then requests car types, provinces and, only when
 * truckId is set, the truck's details. Every response funnels into handleResult or handleFailure,
 * which share the carInfo, carTypes, provinces and loading fields. The form refreshes once the
 * data its mode needs is present, and a retry page appears when a failure leaves something
 * missing. setTruckId and setCarInfoId must be called before attachView.
 */
package com.bratavik.android.truck.manager.module.violation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.module.violation.EditCarInfoActivity;
import com.bratavik.android.truck.manager.module.violation.LicenseUploadActivity;
import com.bratavik.android.truck.manager.module.violation.BaseViolationActivity;
import com.bratavik.android.truck.manager.module.violation.R;
import com.bratavik.android.truck.manager.module.violation.ScanningDialog;
import com.bratavik.android.truck.manager.module.violation.api.ViolationApi;
import com.bratavik.android.truck.manager.module.violation.inject.AutoInject;
import com.bratavik.android.truck.manager.module.violation.item.CarInfoEditor;
import com.bratavik.android.truck.manager.module.violation.item.ViewHost;
import com.bratavik.android.truck.manager.module.violation.util.RecognizeHelper;
import com.bratavik.android.truck.manager.module.violation.util.ViolationListCache;
import com.bratavik.android.truck.manager.module.violation.model.CityOptionsEntity;
import com.bratavik.android.truck.manager.module.violation.model.CityViolationRule;
import com.bratavik.android.truck.manager.module.violation.model.TruckInfo;
import com.bratavik.android.truck.manager.module.violation.model.VehicleInfo;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;

import java.util.List;

public class EditCarInfoPresenter extends BasePresenter implements CarInfoEditor.ConfirmListener, CarInfoEditor.TypeProvider {

    private static final boolean VERBOSE = false;

    private static final String TAG = "EditCarInfoPresenter";

    /**
     * Marked for the injection that the BasePresenter constructor runs; every method here uses it
     * without a null check.
     */
    @AutoInject
    private CarInfoEditor view;

    /**
     * Becomes true only in showErrorView and blocks further error pages; handleResult clears it
     * once the data is complete.
     */
    private boolean loading;

    private String truckId;

    /**
     * Sent to queryCarInfo and view.setSource, while whether the details load at all depends on
     * truckId.
     */
    private String carInfoId;

    private TruckInfo carInfo;

    /**
     * Like provinces, this is kept from the cache or from the first successful response; later
     * responses only refresh the cache.
     */
    private List<ViolationRecord> carTypes;

    private List<CityViolationRule> provinces;

    // 处理结果数据
    private void handleResult(Object result, Class clazz) {
        // clazz tells which request answered; for the list replies it is the element class. A
        // destroyed or collected host makes late responses do nothing.
        BaseViolationActivity activity = (BaseViolationActivity) viewRef.get();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.hideLoading();
        if (TruckInfo.class == clazz) {
            carInfo = (TruckInfo) result;
        } else if (Integer.class == clazz) {                    // 保存成功
            ToastUtils.showMessage(activity, activity.getString(R.string.label_save_car_info_success));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (ViolationRecord.class == clazz) {
            final List<ViolationRecord> records = (List<ViolationRecord>) result;
            // Car types are cached through saveViolationList and provinces through saveRecordList;
            // attachView reads them back from the matching getters, so the pairing must stay as
            // is.
            ViolationListCache.saveViolationList(records);
            // A list seeded from the cache in attachView wins here; the fresh one only replaces
            // the cache for the next visit.
            if (carTypes == null) {
                carTypes = records;
            }
        } else if (CityViolationRule.class == clazz) {
            final List<CityViolationRule> lists = (List<CityViolationRule>) result;
            ViolationListCache.saveRecordList(lists);
            if (provinces == null) {
                provinces = lists;
            }
        }
        // Checked after every response, so the form refreshes when the last needed piece arrives,
        // in any order, and again on later responses. Example: editing with both lists cached, the
        // car info reply alone triggers refresh and fillForm.
        if (isNewCar()) {
            if (carTypes != null && provinces != null) {
                view.refresh();
                loading = false;
            }
        } else if (carInfo != null && carTypes != null && provinces != null) {
            view.refresh();
            loading = false;
            view.fillForm(carInfo);
        }
    }

    // 验证回调数据
    private void checkDataReady() {
        // Runs only after a failure, and shows the error page only if a needed piece is still
        // missing. A failed provinces request is harmless when provinces came from the cache.
        if (isNewCar()) {
            if (provinces == null || carTypes == null) {
                showErrorView();
            }
        } else if (provinces == null || carTypes == null || carInfo == null) {
            showErrorView();
        }
    }

    // 处理错误
    private void handleFailure(String msg) {
        BaseViolationActivity activity = (BaseViolationActivity) viewRef.get();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.hideLoading();
        // onError2 passes null, which hides the loading state without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(activity, msg);
        }
        checkDataReady();
    }

    private boolean isNewCar() {
        return TextUtils.isEmpty(truckId);
    }

    private void loadCarInfo() {
        if (!isNewCar()) {
            // viewRef.get() is not null-checked in the loaders, so they must run while the host is
            // attached.
            BaseActivity activity = (BaseViolationActivity) viewRef.get();

            activity.showProgressDialog(activity);
            ViolationApi.queryCarInfo(activity, carInfoId, new RequestHelper.ResultCallback<TruckInfo>() {
                @Override
                public void onSuccess(TruckInfo data) {
                    handleResult(data, TruckInfo.class);
                }

                @Override
                public void onError2(int requestType, Throwable t) {
                    handleFailure(null);
                }

                @Override
                public void onFailure(int requestType, int errorCode, String errorMsg, boolean isNetworkError) {
                    handleFailure(errorMsg);
                }
            });
        }
    }

    private void loadCarTypes() {
        BaseActivity activity = (BaseViolationActivity) viewRef.get();

        activity.showProgressDialog(activity);
        // Requested on every load even when the cache supplied car types, so the cache is
        // refreshed on each visit.
        ViolationApi.queryCarnoTypes(activity, new RequestHelper.ResultCallback<List<ViolationRecord>>() {
            @Override
            public void onSuccess(List<ViolationRecord> data) {
                handleResult(data, ViolationRecord.class);
            }

            @Override
            public void onError2(int requestType, Throwable t) {
                handleFailure(null);
            }

            @Override
            public void onFailure(int requestType, int errorCode, String errorMsg, boolean isNetworkError) {
                handleFailure(errorMsg);
            }
        });
    }

    private void loadProvinces() {
        BaseActivity activity = (BaseViolationActivity) viewRef.get();

        activity.showProgressDialog(activity);
        ViolationApi.queryProvinces(activity, new RequestHelper.ResultCallback<List<CityViolationRule>>() {
            @Override
            public void onSuccess(List<CityViolationRule> data) {
                handleResult(data, CityViolationRule.class);
            }

            @Override
            public void onError2(int requestType, Throwable t) {
                handleFailure(null);
            }

            @Override
            public void onFailure(int requestType, int errorCode, String errorMsg, boolean isNetworkError) {
                handleFailure(errorMsg);
            }
        });
    }

    private void loadAll() {
        // Used for the first load and by the retry button; the order of the requests does not
        // matter because handleResult checks completeness after each one.
        if (!isNewCar()) {
            loadCarInfo();
        }
        loadCarTypes();
        loadProvinces();
    }

    // 显示错误页
    private void showErrorView() {
        // Shows the page once for repeated failures; loading stays true until the data is
        // complete, so failures during a retry do not show it again.
        if (loading) {
            return;
        }
        loading = true;
        AppLog.logInfo(TAG, "show error view!");
        view.showEmpty(new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View v, int statusCode) {
                loadAll();
            }
        });
    }

    @Override
    public CityOptionsEntity provide(String province, String carTypes) {
        // The car type's first character is the code looked up, with A for an empty type. Example:
        // "B2" gives B, and the matching province's rules are searched case-insensitively for code
        // B, keeping the block default otherwise. If nothing is found, including when provinces is
        // null, the result is a new entity with code A and both options 99.
        CityOptionsEntity entity = null;

        if (provinces != null) {
            final String prefix = TextUtils.isEmpty(carTypes) ? "A" : carTypes.substring(0, 1);

            for (CityViolationRule block : provinces) {
                if (block.name.equals(province)) {
                    final List<CityOptionsEntity> rules = block.rules;

                    entity = block.getDefaultOption();
                    // For prefix A the outer loop stops at the first matching province. For other
                    // prefixes the scan continues, so a later block with the same name replaces
                    // the result.
                    if (prefix.equals("A")) {
                        break;
                    }
                    for (CityOptionsEntity rule : rules) {
                        if (prefix.equalsIgnoreCase(rule.code)) {
                            entity = rule;
                            break;
                        }
                    }
                }
            }
        }
        if (entity == null) {
            entity = new CityOptionsEntity();
            entity.code = "A";
            entity.engineOption = 99;
            entity.frameOption = 99;
        }
        return entity;
    }

    @Override
    public void onConfirm(TruckInfo form) {
        BaseViolationActivity activity = (BaseViolationActivity) viewRef.get();

        // Does nothing if the host is gone; success reaches handleResult as Integer, which toasts,
        // sets RESULT_OK and finishes the activity.
        if (activity != null) {
            ViolationApi.saveCarInfo(activity, form, new RequestHelper.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    handleResult(data, Integer.class);
                }

                @Override
                public void onError2(int requestType, Throwable t) {
                    handleFailure(null);
                }

                @Override
                public void onFailure(int requestType, int errorCode, String errorMsg, boolean isNetworkError) {
                    handleFailure(errorMsg);
                }
            });
        }
    }

    // 绑定视图
    @Override
    public void attachView(final ViewHost host) {
        // Must run first, because loadAll and the listeners read viewRef.
        super.attachView(host);
        view.setTypeProvider(this);
        view.setSubTitle(truckId);
        view.setSource(carInfoId);
        // Read before loadAll so that handleResult keeps these lists and the form can become ready
        // with fewer responses.
        carTypes = ViolationListCache.getViolationList();
        provinces = ViolationListCache.getRecordList();
        view.bind(host);
        view.setTakenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                // Casts the host to EditCarInfoActivity to reach its fragment manager.
                new ScanningDialog().show(((EditCarInfoActivity) host).getSupportFragmentManager(), getClass().getSimpleName());
            }
        });
        view.setConfirmListener(this);
        view.setTakenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                BaseActivity activity = (BaseViolationActivity) viewRef.get();
                if (activity != null) {
                    final Intent intent = new Intent(activity, LicenseUploadActivity.class);
                    activity.startActivityForResult(intent, 1002);
                }
            }
        });
        loadAll();
    }

    public void fetchLicenseInfo() {
        BaseActivity activity = (BaseViolationActivity) viewRef.get();

        activity.showProgressDialog(activity);
        // A null info shows the editor hint. For an existing car, an info whose vehicleId differs
        // from truckId is rejected with a toast instead of filling the form.
        RecognizeHelper.requestResult(new RecognizeHelper.RecognizeCallback() {
            @Override
            public void onResult(@Nullable VehicleInfo info) {
                BaseViolationActivity activity = (BaseViolationActivity) viewRef.get();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                activity.hideLoading();
                if (info != null) {
                    if (!isNewCar() && !truckId.equals(info.vehicleId)) {
                        ToastUtils.showMessage(activity, activity.getString(R.string.label_id_info_error));
                        return;
                    }
                    view.fillFromRecord(info);
                } else {
                    view.showHint();
                }
            }
        });
    }

    public void notifyMessage(String message) {
        view.selectCarType(message);
    }

    /**
     * Call before attachView; an empty value puts the presenter in new-car mode.
     */
    public void setTruckId(String carnoId) {
        truckId = carnoId;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }
}
