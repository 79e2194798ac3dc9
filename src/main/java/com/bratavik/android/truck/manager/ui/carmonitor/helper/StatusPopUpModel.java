package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.BaseTitleActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 车辆监控 【状态】 下拉: groups of options shown as grids. Choices count once confirmed (OK): they
 * are then kept in keepStatus and handed to the host; a show brings back the kept ones.
 */
public final class StatusPopUpModel {
    private final StatusPopUpData basePopUpData;
    /** Cached inner adapters and other per-row state of the outer list. */
    private final HashMap<String, Object> extraMap = new HashMap<>();
    private Boolean[][] keepStatus;
    private OutSideAdapter.ForStatus outSideAdapter;
    private FilterPopUpWindow filterHelper;

    public StatusPopUpModel(StatusPopUpData basePopUpData) {
        this.basePopUpData = basePopUpData;
        List<PopFilterStatusEntity> entities = basePopUpData.getEntities();
        keepStatus = new Boolean[entities.size()][];
        for (int i = 0; i < entities.size(); i++) {
            List<PopFilterStatusEntity.PopFilterStatusSubEntity> subs = entities.get(i).getSubEntities();
            keepStatus[i] = new Boolean[subs.size()];
            for (int j = 0; j < subs.size(); j++) {
                keepStatus[i][j] = subs.get(j).isSelected();
            }
        }
    }

    public StatusPopUpData getBasePopUpData() {
        return basePopUpData;
    }

    public HashMap<String, Object> getExtraMap() {
        return extraMap;
    }

    public Boolean[][] getKeepStatus() {
        return keepStatus;
    }

    public OutSideAdapter.ForStatus getOutSideAdapter() {
        if (outSideAdapter == null) {
            outSideAdapter = new OutSideAdapter.ForStatus(this, basePopUpData.getHostActivity(), basePopUpData.getEntities());
        }
        return outSideAdapter;
    }

    public FilterPopUpWindow getFilterHelper() {
        if (filterHelper == null) {
            filterHelper = new FilterPopUpWindow(basePopUpData.getHostActivity(), R.layout.layout_status_filter_popup_by_car_monitor,
                    basePopUpData.getAnchorView(), new FilterContentView.ForStatus(this), R.style.popwin_translate_from_up_style);
        }
        return filterHelper;
    }

    /** Wires the inflated pop-up: the list, the dim area (closes), reset (clears all) and OK (keeps and reports). */
    public static final void bindPopView(StatusPopUpModel model, View view) {
        RecyclerView recycle = view.findViewById(R.id.recyclerview_status);
        recycle.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recycle.setAdapter(model.getOutSideAdapter());
        view.findViewById(R.id.view_placeholder).setOnClickListener(v -> model.getFilterHelper().hide());
        view.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            for (PopFilterStatusEntity entity : model.basePopUpData.getEntities()) {
                for (PopFilterStatusEntity.PopFilterStatusSubEntity sub : entity.getSubEntities()) {
                    sub.setSelected(false);
                }
            }
            model.getOutSideAdapter().notifyDataSetChanged();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> model.confirm());
    }

    private void confirm() {
        List<PopFilterStatusEntity> entities = basePopUpData.getEntities();
        for (int i = 0; i < entities.size(); i++) {
            List<PopFilterStatusEntity.PopFilterStatusSubEntity> subs = entities.get(i).getSubEntities();
            for (int j = 0; j < subs.size(); j++) {
                keepStatus[i][j] = subs.get(j).isSelected();
            }
        }
        getFilterHelper().hide();
        if (basePopUpData.getOnConfirm() != null) {
            basePopUpData.getOnConfirm().invoke(entities);
        }
    }

    /** What the 【状态】 pop-up is built from. */
    public static final class StatusPopUpData {
        private final BaseTitleActivity hostActivity;
        private final View anchorView;
        private final List<PopFilterStatusEntity> entities;
        private Function1<List<PopFilterStatusEntity>, Unit> onConfirm;

        public StatusPopUpData(BaseTitleActivity hostActivity, View anchorView, List<PopFilterStatusEntity> entities) {
            this.hostActivity = hostActivity;
            this.anchorView = anchorView;
            this.entities = entities;
        }

        public BaseTitleActivity getHostActivity() {
            return hostActivity;
        }

        public View getAnchorView() {
            return anchorView;
        }

        public List<PopFilterStatusEntity> getEntities() {
            return entities;
        }

        public Function1<List<PopFilterStatusEntity>, Unit> getOnConfirm() {
            return onConfirm;
        }

        public void setOnConfirm(Function1<List<PopFilterStatusEntity>, Unit> onConfirm) {
            this.onConfirm = onConfirm;
        }
    }
}
