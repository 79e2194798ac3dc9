/*
 * Binds the top-level organization rows of the company filter pop-up and creates the adapters for
 * their child lists. Each row shows the name, a selection icon chosen by select state and a fold
 * arrow. When unfolded, it also shows a gray nested RecyclerView whose adapter is a
 * CompanyFilterInnerOrgAdapter built by getInnerAdapter. Icon taps advance the select state
 * through the shared CompanyFilterPopUpModel, row taps toggle fold, and both refresh the tapped
 * position on the model's outside adapter. Inner adapters call back into getMyInnerAdapter, so
 * every nesting level shares this adapter and the same model.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.OrgPopUpEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

public final class CompanyFilterOrgAdapter extends CommonAdapter<OrgPopUpEntity> {
    /**
     * Shared with every inner adapter created here. It supplies the drawables, the next-state rule
     * and the outside adapter that refreshes are sent to.
     */
    final CompanyFilterPopUpModel popUpModel;

    CompanyFilterOrgAdapter(CompanyFilterPopUpModel companyFilterPopUpModel, BaseKtActionActivity baseKtActionActivity, List<OrgPopUpEntity> list) {
        super(baseKtActionActivity, R.layout.item_pop_filter_company, list);
        this.popUpModel = companyFilterPopUpModel;
    }

    @SensorsDataInstrumented
    private static final void onSelectClick(OrgPopUpEntity orgPopUpEntity, CompanyFilterPopUpModel companyFilterPopUpModel, int position, View view) {
        // The model derives the next state from the current one, and onSelectStateChanged runs
        // only after the entity already holds the new state.
        orgPopUpEntity.setSelectState(companyFilterPopUpModel.getNextSelectState(orgPopUpEntity.getSelectState()));
        companyFilterPopUpModel.onSelectStateChanged(orgPopUpEntity);
        // Unlike the inner rows, a top-level tap always refreshes just this position and never
        // consults needRefreshAll.
        companyFilterPopUpModel.getOutSideAdapter().notifyItemChanged(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onItemClick(OrgPopUpEntity orgPopUpEntity, CompanyFilterPopUpModel companyFilterPopUpModel, int position, View view) {
        // Example: a row with two children and isFold false shows its child list. A tap sets
        // isFold true, and the refresh rebinds the row with the list hidden and the fold arrow
        // drawn.
        orgPopUpEntity.setFold(!orgPopUpEntity.isFold());
        companyFilterPopUpModel.getOutSideAdapter().notifyItemChanged(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void convert(@NotNull ViewHolder holder, @NotNull final OrgPopUpEntity orgPopUpEntity, final int position) {
        holder.setText(R.id.tv_title, orgPopUpEntity.getName());
        ImageView imageView = (ImageView) holder.getView(R.id.cb_select);
        final CompanyFilterPopUpModel companyFilterPopUpModel = this.popUpModel;
        OrgPopUpEntity.SelectState selectState = orgPopUpEntity.getSelectState();
        Drawable drawable;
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
        imageView.setOnClickListener(v -> onSelectClick(orgPopUpEntity, companyFilterPopUpModel, position, v));
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_container);
        Collection<OrgPopUpEntity> children = orgPopUpEntity.getChildren();
        // Same rule as the inner rows: no children, or a folded row, hides the list. Only the
        // visible case sets the gray background.
        if (children == null || children.isEmpty() || orgPopUpEntity.isFold()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            Resources resources = recyclerView.getContext().getResources();
            int backgroundColorRes = R.color.hint_filter_gray_bg;
            recyclerView.setBackgroundColor(resources.getColor(backgroundColorRes));
            recyclerView.setVisibility(View.VISIBLE);
            List<OrgPopUpEntity> childList = orgPopUpEntity.getChildren();
            // A new inner adapter is built on every bind, so what the child rows show comes from
            // the entities and not from any adapter kept between binds.
            CommonAdapter<OrgPopUpEntity> innerAdapter = childList != null ? getInnerAdapter(recyclerView.getContext(), childList) : null;
            if (innerAdapter != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            recyclerView.setAdapter(innerAdapter);
        }
        ImageView arrowView = (ImageView) holder.getView(R.id.iv_arrow);
        final CompanyFilterPopUpModel companyFilterPopUpModel2 = this.popUpModel;
        Collection<OrgPopUpEntity> children2 = orgPopUpEntity.getChildren();
        arrowView.setVisibility((children2 == null || children2.isEmpty()) ? View.GONE : View.VISIBLE);
        arrowView.setImageDrawable(orgPopUpEntity.isFold() ? companyFilterPopUpModel2.getFoldArrowDrawable() : companyFilterPopUpModel2.getUnfoldArrowDrawable());
        final View itemView = holder.getConvertView();
        // The row is set to white explicitly, which separates it from the gray child container
        // beneath it.
        itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
        itemView.setOnClickListener(v -> onItemClick(orgPopUpEntity, this.popUpModel, position, v));
    }

    @NotNull
    public final CommonAdapter<OrgPopUpEntity> getInnerAdapter(@NotNull Context ctx, @NotNull List<OrgPopUpEntity> data) {
        // The inner adapter refreshes its own rows through this reference
        Ref.ObjectRef<CommonAdapter<OrgPopUpEntity>> adapterRef = new Ref.ObjectRef<>();
        // The reference is created empty and passed in first, then pointed at the new adapter,
        // because the adapter must exist before it can be stored. Its click handlers read the
        // reference only later, after this assignment.
        CompanyFilterInnerOrgAdapter companyFilterInnerOrgAdapter = new CompanyFilterInnerOrgAdapter(ctx, data, this.popUpModel, this, adapterRef);
        adapterRef.element = companyFilterInnerOrgAdapter;
        return companyFilterInnerOrgAdapter;
    }

    @NotNull
    public final CommonAdapter<OrgPopUpEntity> getMyInnerAdapter(@NotNull Context ctx, @NotNull List<OrgPopUpEntity> data) {
        return getInnerAdapter(ctx, data);
    }
}
