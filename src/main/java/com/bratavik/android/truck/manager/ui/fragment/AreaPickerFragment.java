/*
 * Shows a province, city and district wheel picker filled from the local area table, and turns the
 * wheel positions into a SetAddressEntity. Building the view loads provinces, and each load runs
 * the next one: cities for the chosen province, then districts for the chosen city. Scrolling the
 * province or city wheel reruns the chain from the level below it. An area code passed to
 * setInitialArea is turned into pending province, city and district codes, and each load step uses
 * its code once to move its wheel. Confirm is ignored from the start of a wheel scroll until the
 * districts have reloaded.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.AddressUpdateCallback;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.database.Area;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.net.entity.SetAddressEntity;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.AreaPickerView;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.WheelView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.monitor.Analytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AreaPickerFragment extends Fragment implements View.OnClickListener {

    private static final String   TAG       = "AreaPickerFragment";
    private static final boolean  DEBUG     = false;

    /**
     * Arguments key that setTitle writes the title under; nothing in this class reads it back.
     */
    private static final String   TITLE_KEY = "title";

    /**
     * Context from setInitialArea, used by the OrmDBUtils lookups in restoreSelectionFromCode;
     * getDbHelper uses getContext instead.
     */
    private Context               context;
    private View.OnClickListener  confirmListener;
    private View.OnClickListener  cancelListener;
    private TextView              titleView;
    private OrmDBHelper           dbHelper;

    /**
     * Checked against 1, 2 and 3: 2 limits city rows to level "3" children, 3 (the default) lets a
     * pending district code apply, and any value but 1 lets a pending city code apply. It is also
     * passed to setWheelViewType.
     */
    private int                   pickerType;

    /**
     * These lists hold what each wheel adapter was last given, so the selectXByCode searches index
     * the same rows the wheels show.
     */
    private List<Area>            provinces;
    private List<Area>            cities;
    private List<Area>            districts;
    private AreaPickerView        pickerView;
    private String                areaCode;
    /**
     * Codes waiting to be applied to their wheel. Each is nulled once used, so later reloads
     * caused by scrolling don't move the wheel back.
     */
    private String                pendingProvinceCode;
    private String                pendingCityCode;
    private String                pendingDistrictCode;
    /**
     * False from the start of a province or city scroll until loadDistricts finishes; the confirm
     * handler returns early while it is false.
     */
    private boolean               selectionEnabled;

    public AreaPickerFragment(){
        this.pickerType = 3;
        this.selectionEnabled = true;
    }

    /**
     * Gets the OrmLite helper from OpenHelperManager on first use and caches it for all later
     * queries.
     */
    private OrmDBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(getContext(), OrmDBHelper.class);
        }
        return dbHelper;
    }

    /**
     * Maps areaCode onto pending codes by its level: "2" sets only the province, "3" sets the city
     * and its parent as province, and "4" walks up two parents. An empty or unknown code leaves
     * the pending codes as they were.
     */
    private void restoreSelectionFromCode() {
        Area area = null;
        if (!TextUtils.isEmpty(areaCode)) {
            area = OrmDBUtils.getAreaFromCode(context, areaCode);
        }

        if (area != null) {
            switch (area.getLevel()) {
                case "4":
                    pendingDistrictCode = String.valueOf(area.getCode());
                    pendingCityCode = area.getParentCode();
                    Area cityArea = OrmDBUtils.getAreaFromCode(context, pendingCityCode);
                    pendingProvinceCode = cityArea.getParentCode();
                    Area provinceArea = OrmDBUtils.getAreaFromCode(context, pendingProvinceCode);
                    // A level "1" grandparent means the city code is a province-level row, so the
                    // province column takes it. The city column then takes the district code,
                    // unless that row has no level "3" children; loadCities then shows the
                    // province itself as the only city, and the city code already points at it.
                    if (provinceArea != null && provinceArea.getLevel().equals("1")) {
                        pendingProvinceCode = pendingCityCode;
                        if (!isMunicipality("2", queryChildAreas(getDbHelper(), cityArea.getCode()))) {
                            pendingCityCode = pendingDistrictCode;
                        }
                    }
                    break;
                case "3":
                    pendingCityCode = String.valueOf(area.getCode());
                    pendingProvinceCode = area.getParentCode();
                    break;
                case "2":
                    pendingProvinceCode = String.valueOf(area.getCode());
                    break;
            }
        }
    }

    /**
     * Level "2" rows, ordered by code, fill the province wheel. The chain then goes on to
     * loadCities, so the lower wheels always match the province shown.
     */
    private void loadProvinces() {
        provinces = queryAreasByLevel(getDbHelper(), "2");
        AreaPickerView.AreaLevel areaLevel = AreaPickerView.AreaLevel.PROVINCE;
        pickerView.getAdapter(areaLevel).setAreas(provinces);
        // Runs after provinces is assigned, because selectProvinceByCode searches that list.
        this.restoreSelectionFromCode();
        if(!TextUtils.isEmpty(pendingProvinceCode)){
            selectProvinceByCode(pendingProvinceCode);
            pendingProvinceCode = null;
        }
        loadCities();
    }

    /**
     * Writes one area's name and code into the fields for its level. Levels other than "2", "3"
     * and "4" leave the entity untouched.
     */
    public static void fillAddressEntity(SetAddressEntity entity, Area area) {
        switch (area.getLevel()) {
            case "4":
                entity.setDistrictName(area.getName());
                entity.setDistrictCode(String.valueOf(area.getCode()));
                break;
            case "3":
                entity.setCityName(area.getName());
                entity.setCityCode(String.valueOf(area.getCode()));
                break;
            case "2":
                entity.setProvinceName(area.getName());
                entity.setProvinceCode(String.valueOf(area.getCode()));
                break;
        }
    }

    /**
     * True only when the level argument is "2" and no area in the list has level "3"; an empty
     * list also gives true. Example: levels ["4","4"] give true and ["3","4"] give false.
     */
    private boolean isMunicipality(String municipalityParentLevel, List<Area> city) {
        if (municipalityParentLevel.equals("2")) {
            for (Area area : city) {
                if (area.getLevel().equals("3")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the row under the city wheel, loads all of its children into the district wheel and
     * resets that wheel to the first row.
     */
    private void loadDistricts() {
        Area city = pickerView.getAdapter(AreaPickerView.AreaLevel.CITY)
                .getArea(pickerView.getWheelView(AreaPickerView.AreaLevel.CITY).getCurrentItem());
        List<Area> areas = queryChildAreas(getDbHelper(), city.getCode());
        // A city with no children is used as its own single district, so the district wheel and
        // getSelectedAddress always have a row to read.
        if (areas.size() == 0) {
            areas.add(city);
        }
        districts = areas;
        pickerView.getAdapter(AreaPickerView.AreaLevel.DISTRICT).setAreas(areas);
        pickerView.getWheelView(AreaPickerView.AreaLevel.DISTRICT).setCurrentItem(0);

        // Only pickerType 3 applies a pending district code.
        if (this.pickerType == 3 && !TextUtils.isEmpty(pendingDistrictCode)) {
            this.selectDistrictByCode(pendingDistrictCode);
            this.pendingDistrictCode = null;
        }

        // Turns confirm back on; this is the last step of every chain, whether it started in
        // loadProvinces or from a wheel scroll.
        selectionEnabled = true;
    }

    /**
     * Default confirm action when no confirmListener is set: gets AddressUpdateCallback from
     * ServiceLocator and passes it the host activity and the current selection.
     */
    private void onConfirm(){
        AddressUpdateCallback callback = ServiceLocator.get(AddressUpdateCallback.class);
        callback.onAddressSet(this.getActivity(), this.getSelectedAddress());
    }

    private void loadCities() {
        Area province =
                pickerView.getAdapter(AreaPickerView.AreaLevel.PROVINCE).getArea(pickerView.getWheelView(AreaPickerView.AreaLevel.PROVINCE).getCurrentItem());
        List<Area> areas;
        // pickerType 2 loads only level "3" children; any other type loads all children of the
        // province.
        if (this.pickerType == 2) {
            areas = queryChildAreasByLevel(getDbHelper(), province.getCode(), "3");
        } else {
            areas = queryChildAreas(getDbHelper(), province.getCode());
        }

        // A province with no level "3" children becomes its own single city row, so loadDistricts
        // lists the province's own children. Example: children all at level "4" give a city wheel
        // holding just the province and a district wheel holding those rows.
        if (isMunicipality("2", areas)) {
            areas.clear();
            areas.add(province);
        }
        cities = areas;
        pickerView.getAdapter(AreaPickerView.AreaLevel.CITY).setAreas(areas);
        // Reset to the first row before any pending code, so an unmatched code still leaves a
        // valid position.
        pickerView.getWheelView(AreaPickerView.AreaLevel.CITY).setCurrentItem(0);

        if (this.pickerType != 1 && !TextUtils.isEmpty(pendingCityCode)) {
            selectCityByCode(pendingCityCode);
            this.pendingCityCode = null;
        }
        loadDistricts();
    }

    /**
     * Compares the code string with each row's numeric code as a string. No match leaves the wheel
     * where it was, and if several rows match, the last one wins. The district and province
     * versions below match the same way.
     */
    private void selectCityByCode(String currentCode) {
        if (cities != null && cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                if (currentCode.equals(String.valueOf(cities.get(i).getCode()))) {
                    pickerView.getWheelView(AreaPickerView.AreaLevel.CITY).setCurrentItem(i);
                }
            }
        }
    }

    private void selectDistrictByCode(String currentCode) {
        if (districts != null && districts.size() > 0) {
            for (int i = 0; i < districts.size(); i++) {
                if (currentCode.equals(String.valueOf(districts.get(i).getCode()))) {
                    pickerView.getWheelView(AreaPickerView.AreaLevel.DISTRICT).setCurrentItem(i);
                }
            }
        }
    }

    private void selectProvinceByCode(String currentCode) {
        if (provinces != null && provinces.size() > 0) {
            for (int i = 0; i < provinces.size(); i++) {
                if (currentCode.equals(String.valueOf(provinces.get(i).getCode()))) {
                    pickerView.getWheelView(AreaPickerView.AreaLevel.PROVINCE).setCurrentItem(i);
                }
            }
        }
    }

    /**
     * All rows of one level in ascending code order. An SQLException returns the empty list made
     * beforehand, so callers get an empty list, not null.
     */
    private List<Area> queryAreasByLevel(OrmDBHelper dbHelper, String level) {
        QueryBuilder<Area, String> qb = dbHelper.getAreaDao().queryBuilder();
        Where<Area, String> where = qb.where();
        List<Area> areas = new ArrayList<>();
        try {
            where.eq("level", level);
            areas = qb.orderBy("code", true).query();
        } catch (SQLException e) {
            // a failed query leaves the list empty
        }
        return areas;
    }

    /**
     * Rows whose parentCode equals the given code, in ascending code order; on SQLException the
     * list is empty.
     */
    private List<Area> queryChildAreas(OrmDBHelper dbHelper, long parentCode) {
        QueryBuilder<Area, String> qb = dbHelper.getAreaDao().queryBuilder();
        Where<Area, String> where = qb.where();
        List<Area> areas = new ArrayList<>();
        try {
            where.eq("parentCode", parentCode);
            areas = qb.orderBy("code", true).query();
        } catch (SQLException e) {
            // a failed query leaves the list empty
        }
        return areas;
    }

    private List<Area> queryChildAreasByLevel(OrmDBHelper dbHelper, long parentCode, String level) {
        QueryBuilder<Area, String> qb = dbHelper.getAreaDao().queryBuilder();
        Where<Area, String> where = qb.where();
        List<Area> areas = new ArrayList<>();
        try {
            where.eq("parentCode", parentCode);
            where.eq("level", level);
            where.and(2);
            areas = qb.orderBy("code", true).query();
        } catch (SQLException e) {
            // a failed query leaves the list empty
        }
        return areas;
    }

    /**
     * Copies code and name from each wheel's current row. Because of the fallbacks in loadCities
     * and loadDistricts, one area can fill more than one level.
     */
    public SetAddressEntity getSelectedAddress() {
        SetAddressEntity entity = new SetAddressEntity();
        Area province = this.getSelectedArea(AreaPickerView.AreaLevel.PROVINCE);
        Area city = this.getSelectedArea(AreaPickerView.AreaLevel.CITY);
        Area district = this.getSelectedArea(AreaPickerView.AreaLevel.DISTRICT);
        entity.setProvinceCode(String.valueOf(province.getCode()));
        entity.setProvinceName(province.getName());
        entity.setCityName(city.getName());
        entity.setCityCode(String.valueOf(city.getCode()));
        entity.setDistrictCode(String.valueOf(district.getCode()));
        entity.setDistrictName(district.getName());
        return entity;
    }

    /**
     * Maps the wheel's current position to the adapter row at that index.
     */
    public Area getSelectedArea(AreaPickerView.AreaLevel level) {
        int currentItem = pickerView.getWheelView(level).getCurrentItem();
        return pickerView.getAdapter(level).getArea(currentItem);
    }

    public Area getSelectedCity() {
        return this.getSelectedArea(AreaPickerView.AreaLevel.CITY);
    }

    /**
     * Has effect only when called before the view is built, since areaCode is resolved only inside
     * loadProvinces, which runs from inflateView.
     */
    public void setInitialArea(Context context, String areaCode){
        this.context = context;
        this.areaCode = areaCode;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Null is ignored, so a listener once set can't be cleared through this setter.
        if(listener != null){
            cancelListener = listener;
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        if(listener != null){
            confirmListener = listener;
        }
    }

    /**
     * Updates the title at once if the view exists, and also stores it in the arguments bundle.
     */
    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
        Bundle bundle = ComponentUtils.ensureArguments(this);
        bundle.putString(TITLE_KEY, title);
    }

    /**
     * Read by setWheelViewType when the view is built and by every later city and district load.
     */
    public void setPickerType(int type){
        this.pickerType = type;
    }

    /**
     * Sends clicks to the cancel or confirm listener by view id; each listener is optional.
     * Confirm clicks are taken over by the listener set in inflateView.
     */
    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);

        int id = v.getId();
        if(id == ResourceIds.IdRes.btn_cancel){
            if(cancelListener != null){
                cancelListener.onClick(v);
            }
        }
        else if(id == ResourceIds.IdRes.btn_confirm){
            if(confirmListener != null){
                confirmListener.onClick(v);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView();
    }

    /**
     * Builds the dialog content: a tap on the transparent area cancels, confirm honours
     * selectionEnabled, and wheel scrolls reload the lower columns. It then runs the first load
     * chain.
     */
    protected View inflateView(){
        View contentView =
                LayoutInflater.from(this.getActivity()).inflate(ResourceIds.LayoutRes.area_picker_dialog, null);

        View transparent = ViewUtils.findView(contentView, ResourceIds.IdRes.transparent_view);
        transparent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);

                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        });

        final TextView confirmView = (TextView)ViewUtils.findView(contentView, ResourceIds.IdRes.btn_confirm);
        confirmView.setOnClickListener(this);
        confirmView.setText(ResourceIds.StringRes.label_date_time_picker_confirm);
        // Replaces the listener set two lines above, so confirm clicks come here. They are ignored
        // during a reload; otherwise they go to confirmListener if set, or to onConfirm.
        confirmView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);

                if(!selectionEnabled) {
                    return;
                }
                if (confirmListener == null) {
                    onConfirm();
                } else {
                    confirmListener.onClick(confirmView);
                }
            }
        });

        TextView cancelView = (TextView)ViewUtils.findView(contentView, ResourceIds.IdRes.btn_cancel);
        cancelView.setOnClickListener(this);

        titleView = (TextView)ViewUtils.findView(contentView, ResourceIds.IdRes.title);

        pickerView = (AreaPickerView)ViewUtils.findView(contentView, ResourceIds.IdRes.date_picker);
        pickerView.setWheelViewType(this.pickerType);
        // Start of a scroll turns confirm off; when the province wheel stops, cities and then
        // districts reload for the new province.
        pickerView.getWheelView(AreaPickerView.AreaLevel.PROVINCE).addScrollingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                selectionEnabled = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                loadCities();
            }
        });

        // The city wheel reloads only districts; the province wheel is left alone.
        pickerView.getWheelView(AreaPickerView.AreaLevel.CITY).addScrollingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                selectionEnabled = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                loadDistricts();
            }
        });

        // Runs last because every load step reads pickerView, which must be assigned first.
        loadProvinces();

        return contentView;
    }

    /**
     * Each lifecycle hook below reports to Analytics before handing on to Fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
