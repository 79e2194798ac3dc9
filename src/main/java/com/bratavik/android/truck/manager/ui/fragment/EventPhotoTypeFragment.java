/*
 * Shows a selectable list of event photo types fetched through RemoteCameraApi, led by an
 * all-events option at index 0. onActivityCreated installs that single option and starts a load.
 * The response rebuilds the list and fills photoTypeMap, so getPhotoType can look up an entity by
 * its displayed name. The loading and loaded flags let loadIfNeeded skip a request that is in
 * flight or has already succeeded.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RemoteCameraApi;
import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventPhotoTypeEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventPhotoTypeListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventPhotoTypeFragment extends OptionListFragment {

    /**
     * Keyed by type name and cleared on each response; a later duplicate name replaces the earlier
     * entry, though both still appear as options.
     */
    private Map<String, EventPhotoTypeEntity> photoTypeMap = new HashMap<>();

    private boolean loaded;
    private boolean loading;

    private ArrayList<ReportOptionEntity> buildOptionList() {
        final ArrayList<ReportOptionEntity> optionEntities = new ArrayList<>();

        final ReportOptionEntity defaultOption = new ReportOptionEntity();
        defaultOption.setOptionName(getString(R.string.label_option_all_event));
        defaultOption.setEnabled(true);
        optionEntities.add(defaultOption);

        return optionEntities;
    }

    /**
     * On a failed response the list falls back to the default option only and loaded stays false,
     * so loadIfNeeded will request again. In either case the selection resets to index 0.
     */
    private void onPhotoTypesLoaded(EventPhotoTypeListResponse response) {

        photoTypeMap.clear();

        final ArrayList<ReportOptionEntity> optionEntities = buildOptionList();

        if (response != null && response.isSuccess()) {

            loaded = true;

            for (EventPhotoTypeEntity photoType : response.getData()) {

                photoTypeMap.put(photoType.getName(), photoType);

                final ReportOptionEntity optionEntity = new ReportOptionEntity();
                optionEntity.setEnabled(true);
                optionEntity.setOptionName(photoType.getName());

                optionEntities.add(optionEntity);
            }
        }

        setOptions(optionEntities);
        selectOption(0);
    }

    private void loadPhotoTypes() {

        loading = true;
        showLoading();

        RemoteCameraApi.getEventPhotoTypeList(getActivity(), new BaseApi.ResponseCallback<EventPhotoTypeListResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                // On a network error the current option list is left unchanged.
                EventPhotoTypeFragment.this.showError();
                loading = false;
            }

            @Override
            public void onResult(int statusCode, EventPhotoTypeListResponse response) {
                loading = false;
                EventPhotoTypeFragment.this.showContent();
                onPhotoTypesLoaded(response);
            }
        });
    }

    public EventPhotoTypeEntity getPhotoType(String typeName) {
        return photoTypeMap.get(typeName);
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadIfNeeded() {

        // Guards against overlapping requests and against reloading after a success.
        if (loading || loaded) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        loadPhotoTypes();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Unlike loadIfNeeded, this path starts a load without checking the flags.
        if (getActivity() == null) {
            return;
        }

        setOptions(buildOptionList());
        selectOption(0);

        loadPhotoTypes();
    }
}
