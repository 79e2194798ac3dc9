package com.bratavik.android.truck.manager.net.entity.v4;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the drive-event search, handed from the loading task to the screen.
 */
public class SearchDriveCarEntityHolder {

    private List<SearchDriveCarEntity> mList = new ArrayList<>();

    public List<SearchDriveCarEntity> getList() {
        return mList;
    }

    public void setList(List<SearchDriveCarEntity> list) {
        mList = list == null ? new ArrayList<SearchDriveCarEntity>() : list;
    }
}
