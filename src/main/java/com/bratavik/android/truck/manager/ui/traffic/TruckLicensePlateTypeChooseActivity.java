/*
 * Lets the user pick a license plate type from a server list and returns it to the caller.
 * loadData fetches the types, fills PlateTypeAdapter and then checks the row whose car number type
 * matches the EXTRA_TYPE passed to start. Single-choice mode lets ListView drive each row's
 * checked icon through Checkable. Tapping a row sends its type and name back in EXTRA_TYPE and
 * EXTRA_NAME with RESULT_OK and finishes.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.LicensePlateTypeEntity;
import com.bratavik.android.truck.manager.net.entity.LicensePlateTypeResponse;
import com.bratavik.android.truck.manager.ui.FlapperChooseFragment;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import app.monitor.Analytics;

import java.util.List;

public class TruckLicensePlateTypeChooseActivity extends FlapperChooseFragment<LicensePlateTypeEntity> {

    /**
     * Used both ways: it carries the current selection in and the chosen type out.
     */
    public final static String EXTRA_TYPE = "extra_type";

    public final static String EXTRA_NAME = "extra_name";

    /**
     * Read from the intent in onCreate, then matched against the loaded list by
     * highlightSelectedType.
     */
    private String mSelectedType;

    /**
     * Implements Checkable so that ListView in single-choice mode can set the checked state on the
     * row view itself.
     */
    private static final class ChooseItemView extends LinearLayout implements Checkable {

        private boolean mChecked = false;
        private ImageView mIconView;
        private TextView mTitleView;
        private TextView mDescView;

        private ChooseItemView(Context context) {
            this(context, null);
        }

        private ChooseItemView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            // Inflates straight into this layout, so the row view is its own root.
            View view = LayoutInflater.from(context).inflate(R.layout.flapper_item, this, true);
            mTitleView = (TextView) view.findViewById(R.id.title_type);
            mDescView = (TextView) view.findViewById(R.id.desc_type);
            mIconView = (ImageView) view.findViewById(R.id.choose_icon);
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void setChecked(boolean checked) {
            // The icon changes only on a real state change, so a new row keeps the unchecked icon
            // from the inflated layout.
            if (checked != mChecked) {
                mChecked = checked;
                if (mChecked) {
                    mIconView.setImageResource(R.drawable.ic_selected);
                } else {
                    mIconView.setImageResource(R.drawable.ic_list_select_circle_normal);
                }
            }
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }

    private static final class PlateTypeAdapter extends ListAdapter<LicensePlateTypeEntity> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows get only new text; their checked state is left to ListView.
            ChooseItemView itemView;
            if (convertView == null) {
                itemView = new ChooseItemView(context);
            } else {
                itemView = (ChooseItemView) convertView;
            }
            LicensePlateTypeEntity item = (LicensePlateTypeEntity) getItem(position);
            itemView.mTitleView.setText(item.getName());
            itemView.mDescView.setText(item.getDescription());

            return itemView;
        }

        private PlateTypeAdapter(Context context) {
            super(context);
        }
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    /**
     * Null or empty data returns early and leaves the empty view as it was. Otherwise the list is
     * shown, and the first row whose car number type equals mSelectedType is checked. An empty
     * mSelectedType checks nothing. Example: selected "02" with types ["01", "02"] checks row 1.
     */
    private void highlightSelectedType(List<LicensePlateTypeEntity> data) {
        if (data == null || data.size() <= 0) {
            return;
        } else {
            getEmptyView().setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < data.size(); i++) {
            LicensePlateTypeEntity item = data.get(i);
            if (!TextUtils.isEmpty(mSelectedType)) {
                if (mSelectedType.equals(item.getCarNumberType())) {
                    getListView().setItemChecked(i, true);
                    return;
                } else {
                    continue;
                }
            } else {
                return;
            }
        }
    }

    /**
     * The current type goes in EXTRA_TYPE, and the pick comes back to the caller's
     * onActivityResult under the given request code.
     */
    public static void start(Activity activity, int request, String type) {
        Intent intent = new Intent(activity, TruckLicensePlateTypeChooseActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void loadData() {
        showProgressDialog(this, true);
        TruckRequests.getCarNoTypeList(this, new BaseApi.ResponseCallback<LicensePlateTypeResponse>() {
            @Override
            public void onError2(int errorCode, Throwable ex) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                // The error is shown in the empty view rather than as a toast.
                showEmptyState(true, errorCode);
            }

            @Override
            public void onResult(int errorCode, LicensePlateTypeResponse result) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                if (result != null) {
                    if (result.isSuccess()) {
                        // updateData must run before highlightSelectedType so that the rows exist
                        // when a position is checked.
                        updateData(result.getData());
                        highlightSelectedType(result.getData());
                    } else {
                        showErrorToast(result.getMessage(), result.getCode());
                    }
                } else {
                    // A null response shows a generic no-data toast.
                    ToastUtils.showNoDataError(TruckLicensePlateTypeChooseActivity.this);
                }
            }
        });
    }

    @Override
    protected ListAdapter createAdapter() {
        return new PlateTypeAdapter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set here on the TitleBar, because getPageTitle returns an empty string.
        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setText(getString(R.string.label_license_plate_type), TitleBar.POS_MIDDLE);
        mSelectedType = getIntent().getStringExtra(EXTRA_TYPE);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                LicensePlateTypeEntity item = (LicensePlateTypeEntity) parent.getAdapter().getItem(position);
                // A null item is ignored, and the screen stays open.
                if (item != null) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_TYPE, item.getCarNumberType());
                    data.putExtra(EXTRA_NAME, item.getName());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getChoiceMode() {
        // Single choice means at most one row is checked at a time.
        return ListView.CHOICE_MODE_SINGLE;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event closes this screen without returning a result.
        handleEventOnce(event);
        finish();
    }

}
