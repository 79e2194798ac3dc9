package com.bratavik.android.truck.manager.ui.carmonitor.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.FilterPopUpWindow;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.OrgPopUpEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆监控 【公司】 下拉: the organisation tree with a check per node. Checking a node checks its whole
 * subtree; a parent is checked when all its children are, half-checked when some are.
 */
public final class CompanyFilterPopUpModel {

    /** The screen that shows the pop-up and gets the chosen organisations. */
    public interface FilterHost {
        BaseKtActionActivity getActivity();

        View getAnchorView();

        /** The current organisation tree, or null while it is not loaded. */
        List<OrgPopUpEntity> getOrgList();

        void onOrgSelected(List<OrgPopUpEntity> selected);
    }

    private final FilterHost filterHost;
    private final List<OrgPopUpEntity> orgData = new ArrayList<>();
    private CompanyFilterOrgAdapter outSideAdapter;
    private FilterPopUpWindow filterHelper;

    public CompanyFilterPopUpModel(FilterHost filterHost) {
        this.filterHost = filterHost;
    }

    public FilterHost getFilterHost() {
        return filterHost;
    }

    public List<OrgPopUpEntity> getOrgData() {
        return orgData;
    }

    public CommonAdapter<OrgPopUpEntity> getOutSideAdapter() {
        if (outSideAdapter == null) {
            outSideAdapter = new CompanyFilterOrgAdapter(this, filterHost.getActivity(), orgData);
        }
        return outSideAdapter;
    }

    public FilterPopUpWindow getFilterHelper() {
        if (filterHelper == null) {
            filterHelper = new FilterPopUpWindow(filterHost.getActivity(), R.layout.layout_status_filter_popup_by_car_monitor,
                    filterHost.getAnchorView(), new CompanyFilterPopUpModelFilterHelperClosure2x1(this), R.style.popwin_translate_from_up_style);
        }
        return filterHelper;
    }

    /** Wires the inflated pop-up: the tree, the dim area (closes), reset (unchecks all) and OK (reports). */
    public void initContentView(View view) {
        RecyclerView recycle = view.findViewById(R.id.recyclerview_status);
        recycle.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recycle.setAdapter(getOutSideAdapter());
        view.findViewById(R.id.view_placeholder).setOnClickListener(v -> getFilterHelper().hide());
        view.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            for (OrgPopUpEntity org : orgData) {
                setSubtree(org, OrgPopUpEntity.SelectState.unSelect);
            }
            getOutSideAdapter().notifyDataSetChanged();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            List<OrgPopUpEntity> selected = new ArrayList<>();
            collectSelected(orgData, selected);
            getFilterHelper().hide();
            filterHost.onOrgSelected(selected);
        });
    }

    /** Takes newData as the tree, keeping the fold and check of the nodes already in oldData (same orgCode). */
    public void updateOrgData(List<OrgPopUpEntity> oldData, List<OrgPopUpEntity> newData) {
        Map<String, OrgPopUpEntity> known = new HashMap<>();
        index(oldData, known);
        copyState(newData, known);
        List<OrgPopUpEntity> copy = new ArrayList<>(newData);
        oldData.clear();
        oldData.addAll(copy);
    }

    /** A tap checks an unchecked or half-checked node and unchecks a checked one. */
    public OrgPopUpEntity.SelectState getNextSelectState(OrgPopUpEntity.SelectState state) {
        return state == OrgPopUpEntity.SelectState.select ? OrgPopUpEntity.SelectState.unSelect : OrgPopUpEntity.SelectState.select;
    }

    /** Gives the node's state to its subtree, then works out its ancestors' states again. */
    public void onSelectStateChanged(OrgPopUpEntity entity) {
        setSubtree(entity, entity.getSelectState());
        for (OrgPopUpEntity parent = entity.getParent(); parent != null; parent = parent.getParent()) {
            int selected = 0;
            boolean half = false;
            for (OrgPopUpEntity child : parent.getChildren()) {
                if (child.getSelectState() == OrgPopUpEntity.SelectState.select) {
                    selected++;
                } else if (child.getSelectState() == OrgPopUpEntity.SelectState.halfSelect) {
                    half = true;
                }
            }
            parent.setSelectState(selected == parent.getChildren().size() ? OrgPopUpEntity.SelectState.select
                    : selected > 0 || half ? OrgPopUpEntity.SelectState.halfSelect : OrgPopUpEntity.SelectState.unSelect);
        }
    }

    /** A change shows beyond the node's own row when it has a parent (whose check follows it) or children. */
    public boolean needRefreshAll(OrgPopUpEntity entity, OrgPopUpEntity.SelectState oldState) {
        List<OrgPopUpEntity> children = entity.getChildren();
        return entity.getSelectState() != oldState && (entity.getParent() != null || (children != null && !children.isEmpty()));
    }

    public Drawable getUnSelectDrawable() {
        return drawable(R.drawable.ic_unselected);
    }

    public Drawable getSelectDrawable() {
        return drawable(R.drawable.ic_selected);
    }

    public Drawable getHalfSelectDrawable() {
        return drawable(R.drawable.ic_list_select_circle_normal);
    }

    public Drawable getFoldArrowDrawable() {
        return drawable(R.drawable.ic_arrow_gray_down);
    }

    public Drawable getUnfoldArrowDrawable() {
        return drawable(R.drawable.ic_arrow_gray_up);
    }

    private Drawable drawable(int id) {
        return filterHost.getActivity().getResources().getDrawable(id);
    }

    private static void setSubtree(OrgPopUpEntity entity, OrgPopUpEntity.SelectState state) {
        entity.setSelectState(state);
        if (entity.getChildren() != null) {
            for (OrgPopUpEntity child : entity.getChildren()) {
                setSubtree(child, state);
            }
        }
    }

    private static void collectSelected(List<OrgPopUpEntity> nodes, List<OrgPopUpEntity> out) {
        for (OrgPopUpEntity node : nodes) {
            if (node.getSelectState() == OrgPopUpEntity.SelectState.select) {
                out.add(node);
            } else if (node.getChildren() != null) {
                collectSelected(node.getChildren(), out);
            }
        }
    }

    private static void index(List<OrgPopUpEntity> nodes, Map<String, OrgPopUpEntity> out) {
        for (OrgPopUpEntity node : nodes) {
            out.put(node.getOrgCode(), node);
            if (node.getChildren() != null) {
                index(node.getChildren(), out);
            }
        }
    }

    private static void copyState(List<OrgPopUpEntity> nodes, Map<String, OrgPopUpEntity> known) {
        for (OrgPopUpEntity node : nodes) {
            OrgPopUpEntity old = known.get(node.getOrgCode());
            if (old != null) {
                node.setFold(old.isFold());
                node.setSelectState(old.getSelectState());
            }
            if (node.getChildren() != null) {
                copyState(node.getChildren(), known);
            }
        }
    }
}
