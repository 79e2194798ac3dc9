/*
 * Screen for adding or editing one car, with an injected EditCarInfoPresenter doing the work.
 * startAdd launches it with no extras, and startEdit adds a car identifier string and a truck id.
 * getPageTitle reads both extras into fields and chooses the title from them. initViews then
 * passes the values to the presenter and attaches this activity as its view. initViews depends on
 * those fields, so getPageTitle must run before it, and onDestroy detaches the view again.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bratavik.android.fragment.SingleSelectDialog;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.inject.AutoInject;
import com.bratavik.android.truck.manager.module.violation.item.ViewHost;
import com.bratavik.android.truck.manager.module.violation.presenter.EditCarInfoPresenter;
import com.bratavik.android.utils.IntentUtils;

public class EditCarInfoActivity extends BaseViolationActivity
        implements ViewHost, SingleSelectDialog.OnItemSelectedListener {

    private static final String EXTRA_ADD_CAR_INFO = "add_car_info";

    private static final String EXTRA_TRUCK_ID = "truck_id";

    public static final int REQUEST_EDIT_CAR = 0X3EA;

    @AutoInject
    EditCarInfoPresenter presenter;

    private String addCarInfo;

    private String truckId;

    public static void startAdd(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditCarInfoActivity.class), requestCode);
    }

    public static void startEdit(Activity activity, String addCarInfo, String truckId, int requestCode) {
        Intent intent = new Intent(activity, EditCarInfoActivity.class);
        intent.putExtra(EXTRA_ADD_CAR_INFO, addCarInfo);
        intent.putExtra(EXTRA_TRUCK_ID, truckId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_info_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        presenter.setTruckId(addCarInfo);
        presenter.setCarInfoId(truckId);
        presenter.attachView(this);
    }

    @Override
    protected String getPageTitle() {
        addCarInfo = IntentUtils.getString(getIntent(), EXTRA_ADD_CAR_INFO);
        truckId = IntentUtils.getString(getIntent(), EXTRA_TRUCK_ID);

        // A missing or empty first extra means the screen was opened by startAdd, so it shows the
        // add title.
        if (TextUtils.isEmpty(addCarInfo)) {
            return getString(R.string.label_add_car_title);
        } else {
            return getString(R.string.label_car_info_title);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a result comes back with REQUEST_EDIT_CAR and RESULT_OK, the presenter fetches the
        // license info again. Other results are ignored.
        if (requestCode == REQUEST_EDIT_CAR) {
            if (resultCode == RESULT_OK) {
                presenter.fetchLicenseInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initViews, so the presenter holds no view after this activity
        // is destroyed.
        presenter.detachView();
    }

    @Override
    public void onItemSelected(String title) {
        presenter.notifyMessage(title);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }
}
