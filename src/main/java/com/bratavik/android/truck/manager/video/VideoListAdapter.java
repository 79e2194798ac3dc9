package com.bratavik.android.truck.manager.video;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.net.entity.TruckVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video page's camera lists (channel chooser and player grid): holds the cameras
 * shown and redraws when they change.
 */
abstract class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<TruckVideoEntity.CameraInfo> items = new ArrayList<>();

    public void setItems(List<TruckVideoEntity.CameraInfo> cameras) {
        items.clear();
        if (cameras != null) {
            items.addAll(cameras);
        }
        notifyDataSetChanged();
    }
}
