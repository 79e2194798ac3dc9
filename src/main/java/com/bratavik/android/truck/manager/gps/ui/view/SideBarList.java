/*
 * A side panel over the map that lists trucks and lets the user pick one. The constructor inflates
 * the panel, binds its views and wires the clicks. bindData then attaches the panel, fills the
 * adapter and records which truck id to highlight. Tapping a row asks the map container to select
 * that truck and closes the panel, while tapping the placeholder area only closes it. Each row
 * shows the plate number with a status dot, an optional driver name, and a highlighted background
 * when its truck id matches the stored one.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.map.TruckMarker;
import com.bratavik.android.utils.DimensionUtils;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class SideBarList extends MapOverlayView {

    /**
     * Created in setupViews with the activity as context; it keeps its own copy of the truck list.
     */
    private TruckListAdapter adapter;

    /**
     * Every row binding reads this id; a null value matches no truck, so no row is highlighted.
     */
    private String selectedTruckId;

    @BindView(R.id.place_hold_view)
    View mPlaceHold;
    @BindView(R.id.truck_list_view)
    ListView mListView;
    @BindView(R.id.click_to_fit_points_bottom)
    TextView mClickToFitPointsBottom;

    public SideBarList(Context context) {
        super(context);
        // ButterKnife binds against this inflated view, so it must be assigned before the bind
        // call and setupViews.
        contentView = LayoutInflater.from(context).inflate(R.layout.gps_choose_truck_right_view, null);
        ButterKnife.bind(this, contentView);
        setupViews();
    }

    protected void setupViews() {
        adapter = new TruckListAdapter(activity);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Analytics.onItemViewClicked(parent, view, position, id);

                // The adapter holds TruckMarker items, so the cast matches what setTrucks stored.
                // The false argument is passed through to selectTruck unchanged.
                TruckMarker marker = (TruckMarker) adapter.getItem(position);
                mapContainer.selectTruck(marker.getTruckId(), false);
                mapContainer.closePanel();
            }
        });
        mPlaceHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Analytics.onViewClicked(view);

                mapContainer.closePanel();
            }
        });
    }

    public void bindData(List<TruckMarker> trucks, View.OnClickListener onClickListener, String selectTruckId) {
        // Attaches the overlay before filling the list, so the panel is in place when rows are
        // drawn.
        super.attach();
        adapter.setTrucks(trucks);
        selectedTruckId = selectTruckId;
        // The bottom button's behavior comes entirely from the caller's listener, which replaces
        // any earlier one.
        mClickToFitPointsBottom.setOnClickListener(onClickListener);

    }

    /**
     * Left empty: this panel has no reload step of its own.
     */
    @Override
    protected void onRetry() {

    }


    private final class TruckListAdapter extends BaseAdapter {

        private Context context;

        private List<TruckMarker> truckList = new ArrayList<>();

        /**
         * Ids are just row positions, so they change whenever the list is replaced.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        private TruckListAdapter(Context context) {
            this.context = context;
        }

        private void bindStatus(TextView carNum, GpsTruckBaseEntity truck) {
            carNum.setText(truck.getCarNumber());
            // Status 3 gets the stop dot, 4 gets the moving dot, and every other value gets the
            // normal dot, each with a 4 dp gap before the text.
            switch (truck.getStatus()) {
                case 3:
                    carNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_stop, 0, 0, 0);
                    carNum.setCompoundDrawablePadding(DimensionUtils.dpToPxSystem(4.0f));
                    break;
                case 4:
                    carNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_moving, 0, 0, 0);
                    carNum.setCompoundDrawablePadding(DimensionUtils.dpToPxSystem(4.0f));
                    break;
                default:
                    carNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_normal, 0, 0, 0);
                    carNum.setCompoundDrawablePadding(DimensionUtils.dpToPxSystem(4.0f));
                    break;
            }
        }

        private void bindSelection(TextView carNum, LinearLayout layout, TruckMarker truckMarker) {
            // The comparison uses equals on the truck id, so a null selectedTruckId highlights
            // nothing.
            boolean isSelected = truckMarker.getTruckId().equals(selectedTruckId);
            carNum.setTextColor(isSelected ? activity.getResources().getColor(R.color.C9)
                    : activity.getResources().getColor(R.color.NC3));
            layout.setBackgroundResource(isSelected ? R.drawable.bg_purple_rectangle_round_4
                    : R.drawable.bg_gray_rectangle_round_4);
        }

        private void bindDriverName(TextView driverView, GpsTruckBaseEntity truck) {
            // A static mode flag on TruckMarker decides for all rows at once whether the driver
            // line appears; an empty or null name shows a placeholder string instead.
            if (TruckMarker.isDriverMode()) {
                driverView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(truck.getDriverName())) {
                    driverView.setText(truck.getDriverName());
                } else {
                    driverView.setText(R.string.label_gps_map_no_daka_driver);
                }
            } else {
                driverView.setVisibility(View.GONE);
            }
        }

        public void setTrucks(List<TruckMarker> trucks) {
            // Copies the caller's list rather than keeping it; a null argument leaves the list
            // empty, giving zero rows.
            truckList.clear();
            if (trucks != null) {
                truckList.addAll(trucks);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return truckList.size();
        }

        @Override
        public Object getItem(int position) {
            return truckList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every bound field is set again for each position rather than
            // only on first inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gps_select_truck_list_item, null);
            }
            TextView carNum = (TextView) convertView.findViewById(R.id.item_car_num);
            TextView driverNameView = (TextView) convertView.findViewById(R.id.sign_driver);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.content);
            TruckMarker truck = truckList.get(position);
            GpsTruckBaseEntity truckEntity;
            if (truck != null) {
                truckEntity = truck.getTruck();
                bindStatus(carNum, truckEntity);
                bindDriverName(driverNameView, truckEntity);
                bindSelection(carNum, layout, truck);
            }
            return convertView;
        }
    }
}
