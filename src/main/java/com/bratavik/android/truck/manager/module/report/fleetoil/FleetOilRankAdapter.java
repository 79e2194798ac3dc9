/*
 * Binds a list of per-truck oil rows (plate, total oil, average oil, truck model) to an Android
 * list through BaseAdapter. updateItems replaces the adapter's own list and calls
 * notifyDataSetChanged, after which the list view calls getView per visible row. Rows whose
 * average oil is "-1" can show a question-mark icon that opens a message dialog. At most one
 * position at a time is allowed that icon, tracked in selectedPosition, which getView sets and
 * updateItems resets.
 */
package com.bratavik.android.truck.manager.module.report.fleetoil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.FleetOilRankDataEntity;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;

import java.util.ArrayList;
import java.util.List;

public class FleetOilRankAdapter extends BaseAdapter{

    /**
     * The activity inflates rows, resolves strings and supplies the support fragment manager that
     * hosts the exception dialog.
     */
    private FragmentActivity fragment;
    private List<FleetOilRankDataEntity.TruckOilInfo> truckOilInfos = new ArrayList<>();
    /**
     * Row position that has claimed the question-mark icon; -1 means no row has claimed it yet. It
     * is set during rendering, so which row wins depends on the order getView draws rows.
     */
    private int selectedPosition = -1;

    public FleetOilRankAdapter(FragmentActivity fragment) {
        this.fragment = fragment;
    }

    public void updateItems(List<FleetOilRankDataEntity.TruckOilInfo> carOilInfos) {
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until the next updateItems call.
        truckOilInfos.clear();
        selectedPosition = -1;
        // For null or empty input the list is cleared and the question-mark choice is reset. A
        // non-empty update also resets selectedPosition.
        if(carOilInfos != null && carOilInfos.size() > 0) {
            for(FleetOilRankDataEntity.TruckOilInfo t : carOilInfos) {
                truckOilInfos.add(t);
            }
        }else{
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return truckOilInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return truckOilInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay tied to positions, not to trucks, across
        // updates.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as is and its child views are looked up and rebound below;
        // only a null view is inflated fresh.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(fragment);
            view = inflater.inflate(ReportResources.LayoutRes.item_ecu_oil_consumption_list, null);
        }
        TextView tvCarNum = (TextView)view.findViewById(ReportResources.IdRes.item_car_num);
        TextView tvAllOil = (TextView)view.findViewById(ReportResources.IdRes.item_all_oil_consumption);
        TextView tvAvgOil= (TextView)view.findViewById(ReportResources.IdRes.item_avg_oil_consumption);
        TextView tvCarModel = (TextView)view.findViewById(ReportResources.IdRes.item_car_model);
        final ImageView ivQuestion = (ImageView)view.findViewById(ReportResources.IdRes.item_question);
        FleetOilRankDataEntity.TruckOilInfo item = truckOilInfos.get(position);
        if (item != null) {
            tvCarNum.setText(item.getCarNum());
            tvAllOil.setText(ReportsCenterUtils.formatValueOrUnknown(fragment, item.getAllOil(), 12));
            tvAvgOil.setText(ReportsCenterUtils.formatValueOrUnknown(fragment, item.getAvgOil(), 12));
            String carModel = item.getTruckModel();
            // A missing model, whether empty or the value "-1", shows the unknown-model label
            // instead of the raw value.
            tvCarModel.setText(TextUtils.isEmpty(carModel) || "-1".equals(carModel) ? fragment.getString(ReportResources.StringRes.label_unknown_truck_model)
                    : carModel);
            // Example: rows 2 and 5 both have average oil "-1". If row 2 is drawn first,
            // selectedPosition becomes 2, so row 2 keeps the icon on every redraw while row 5
            // hides it until updateItems resets the claim.
            if ("-1".equals(item.getAvgOil()) && (selectedPosition < 0 || selectedPosition == position)){
                //显示问号
                ivQuestion.setVisibility(View.VISIBLE);
                ivQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        app.monitor.Analytics.onViewClicked(view);
                        SimpleMessageDialog smd = new SimpleMessageDialog();
                        smd.setMessage(fragment.getString(ReportResources.StringRes.label_fleet_oil_exception_data_prompt));
                        // The dialog is shown with an empty tag, so it cannot be looked up by tag
                        // later.
                        smd.show(fragment.getSupportFragmentManager(), "");
                    }
                });
                selectedPosition = position;
            }else{
                ivQuestion.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
