/*
 * Binds one nested level of organization rows inside the company filter pop-up, below the rows of
 * CompanyFilterOrgAdapter. Each row shows a name, a selection icon that follows the select state,
 * a fold arrow and its own RecyclerView of children. The adapter for those children is built again
 * through the outer adapter, so every deeper level of the tree also uses this class. Taps on the
 * name or the icon advance the select state through the shared CompanyFilterPopUpModel, and taps
 * elsewhere on the row toggle folding. Both kinds of tap then refresh rows through innerAdapterRef
 * or through the model's outside adapter.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.ActionWrapper;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.EmptyAction;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.FilterAction;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.OrgPopUpEntity;
import com.bratavik.android.truck.manager.utils.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

public final class CompanyFilterInnerOrgAdapter extends CommonAdapter<OrgPopUpEntity> {
    final Context ctx;
    final List<OrgPopUpEntity> data;
    final CompanyFilterPopUpModel popUpModel;
    final CompanyFilterOrgAdapter orgAdapter;
    /**
     * Holds this adapter itself once getInnerAdapter fills it in after construction. It is null
     * until then, so every refresh made through it checks for null first.
     */
    final Ref.ObjectRef<CommonAdapter<OrgPopUpEntity>> innerAdapterRef;

    CompanyFilterInnerOrgAdapter(Context context, List<OrgPopUpEntity> list, CompanyFilterPopUpModel companyFilterPopUpModel,
            CompanyFilterOrgAdapter companyFilterOrgAdapter, Ref.ObjectRef<CommonAdapter<OrgPopUpEntity>> adapterRef) {
        super(context, R.layout.item_pop_filter_company, list);
        this.ctx = context;
        this.data = list;
        this.popUpModel = companyFilterPopUpModel;
        this.orgAdapter = companyFilterOrgAdapter;
        this.innerAdapterRef = adapterRef;
    }

    @SensorsDataInstrumented
    private static final void onTitleClick(CompanyFilterInnerOrgAdapter adapter, OrgPopUpEntity orgPopUpEntity, int position, View view) {
        adapter.setupOnSelectEvent(orgPopUpEntity, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onItemClick(OrgPopUpEntity orgPopUpEntity, Ref.ObjectRef<CommonAdapter<OrgPopUpEntity>> innerAdapter, int position, View view) {
        // Toggling fold and rebinding the row is what shows or hides the child list, because
        // convert reads isFold to choose the container's visibility and the arrow drawable.
        orgPopUpEntity.setFold(!orgPopUpEntity.isFold());
        RecyclerView.Adapter adapter = innerAdapter.element;
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onSelectClick(CompanyFilterInnerOrgAdapter adapter, OrgPopUpEntity orgPopUpEntity, int position, View view) {
        adapter.setupOnSelectEvent(orgPopUpEntity, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shared by the name and icon taps: it advances the state, lets the model react through
     * onSelectStateChanged, and then asks the model whether the change reaches beyond this row.
     */
    private final void setupOnSelectEvent(OrgPopUpEntity orgPopUpEntity, int position) {
        OrgPopUpEntity.SelectState oldState = orgPopUpEntity.getSelectState();
        orgPopUpEntity.setSelectState(popUpModel.getNextSelectState(oldState));
        popUpModel.onSelectStateChanged(orgPopUpEntity);
        // needRefreshAll needs the state from before the change, which is why it was saved in
        // oldState before setSelectState overwrote it.
        boolean refreshAll = popUpModel.needRefreshAll(orgPopUpEntity, oldState);
        // Refresh the whole outer list when needed, otherwise only this row of the inner list
        FilterAction action;
        // A full refresh of the model's outside adapter replaces the single-row refresh, so the
        // ActionWrapper branch returns early. Only the EmptyAction branch goes on to
        // notifyItemChanged for this row alone.
        if (refreshAll) {
            popUpModel.getOutSideAdapter().notifyDataSetChanged();
            action = new ActionWrapper<>(Unit.INSTANCE);
        } else {
            action = EmptyAction.INSTANCE;
        }
        RecyclerView.Adapter adapter;
        if (action instanceof EmptyAction) {
            adapter = innerAdapterRef.element;
            if (adapter == null) {
                return;
            }
        } else {
            if (action instanceof ActionWrapper) {
                ((ActionWrapper) action).getValue();
                return;
            }
            adapter = innerAdapterRef.element;
            if (adapter == null) {
                return;
            }
        }
        // position is the value captured in the click lambda when the row was last bound.
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void convert(@NotNull ViewHolder holder, @NotNull OrgPopUpEntity orgPopUpEntity, int position) {
        // Inner rows set their own 14 text size and padding here; top-level rows do not.
        TextView textView = (TextView) holder.getView(R.id.tv_title);
        textView.setText(orgPopUpEntity.getName());
        textView.setTextSize(14.0f);
        textView.setOnClickListener(v -> onTitleClick(this, orgPopUpEntity, position, v));
        View upLayout = holder.getView(R.id.ll_up);
        // The same value 10 is converted three times, for top, right and bottom padding, while
        // left padding stays 0.
        int paddingTop = DensityUtil.dp2px(upLayout.getContext(), 10.0f);
        int paddingRight = DensityUtil.dp2px(upLayout.getContext(), 10.0f);
        upLayout.setPadding(0, paddingTop, paddingRight, DensityUtil.dp2px(upLayout.getContext(), 10.0f));
        ImageView imageView = (ImageView) holder.getView(R.id.cb_select);
        CompanyFilterPopUpModel companyFilterPopUpModel = this.popUpModel;
        OrgPopUpEntity.SelectState selectState = orgPopUpEntity.getSelectState();
        Drawable drawable;
        // unSelect and select get their own drawables; any other state falls to the default and
        // gets the half-select drawable.
        switch (selectState) {
            case unSelect:
                drawable = companyFilterPopUpModel.getUnSelectDrawable();
                break;
            case select:
                drawable = companyFilterPopUpModel.getSelectDrawable();
                break;
            default:
                drawable = companyFilterPopUpModel.getHalfSelectDrawable();
                break;
        }
        imageView.setBackground(drawable);
        imageView.setOnClickListener(v -> onSelectClick(this, orgPopUpEntity, position, v));
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_container);
        Collection<OrgPopUpEntity> children = orgPopUpEntity.getChildren();
        // The child list is hidden when there are no children or the row is folded. For example, a
        // row with three children and isFold false shows them; after a row tap sets isFold true,
        // the next bind hides them.
        if (children == null || children.isEmpty() || orgPopUpEntity.isFold()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            List<OrgPopUpEntity> childList = orgPopUpEntity.getChildren();
            // Every bind builds a fresh nested adapter through the outer adapter, which wires that
            // adapter's own innerAdapterRef, so deeper levels recurse into this class.
            CommonAdapter<OrgPopUpEntity> innerAdapter = childList != null ? this.orgAdapter.getMyInnerAdapter(recyclerView.getContext(), childList) : null;
            if (innerAdapter != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            recyclerView.setAdapter(innerAdapter);
        }
        ImageView arrowView = (ImageView) holder.getView(R.id.iv_arrow);
        CompanyFilterPopUpModel companyFilterPopUpModel2 = this.popUpModel;
        Collection<OrgPopUpEntity> children2 = orgPopUpEntity.getChildren();
        // The arrow's visibility depends only on whether the row has children, while its image
        // follows the fold state.
        arrowView.setVisibility((children2 == null || children2.isEmpty()) ? View.GONE : View.VISIBLE);
        arrowView.setImageDrawable(orgPopUpEntity.isFold() ? companyFilterPopUpModel2.getFoldArrowDrawable() : companyFilterPopUpModel2.getUnfoldArrowDrawable());
        // The name and the icon carry their own listeners, so this row listener handles taps on
        // the rest of the row.
        holder.getConvertView().setOnClickListener(v -> onItemClick(orgPopUpEntity, this.innerAdapterRef, position, v));
    }
}
