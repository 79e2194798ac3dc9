/*
 * Builds the map icon for one truck as a clustering item. Each getIcon call inflates the layout
 * once, then fills in the label, the status icon, optional cold-chain temperature rows and the
 * selection styling, and renders the view to a BitmapDescriptor. The label shows the driver name
 * when the class-wide driver mode is on, and the plate otherwise. setSelected, setDoubleLine and
 * setColdChainInfo only store values, so they show up at the next getIcon call. getPosition
 * returns the coordinate fixed at construction, while setPosition and getItemPosition keep a
 * separate current position.
 */
package com.bratavik.android.truck.manager.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.map.cluster.ClusterItem;
import com.bratavik.android.truck.manager.gps.entity.ColdChainInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.gps.entity.TemperatureDetail;

import java.util.List;

/**
 * 车辆标注
 */
public class TruckMarker implements ClusterItem {

    /**
     * Static, so this one switch sets the label text for every marker. A change shows only when
     * each marker's getIcon runs again.
     */
    private static boolean driverMode = false;

    /**
     * Up to this many temperature zones fit the single-line layout, which has three slots. More
     * zones use the two-line layout with four slots. For example, 3 zones go on a single line and
     * 4 zones go on two lines.
     */
    private static final int MAX_SINGLE_LINE_COUNT = 3;

    /**
     * Taken from the truck's latitude and longitude once, in the constructor. It is not moved by
     * setPosition, which only changes currentPosition.
     */
    private final LatLng basePosition;
    private Context context;
    /**
     * Inflated on the first getIcon call and reused after that, so every later render redraws this
     * same view.
     */
    private View markerView;

    // 车牌号显示区域
    private LinearLayout selectedView;

    // 车牌号
    private TextView carTipText;

    // 车辆状态图标
    private ImageView clusterIcon;

    // 查看周边该车队车辆
    private TextView watchOtherTrucks;

    // 车辆当前位置
    private LatLng currentPosition;

    //用于冷链车标注
    private RelativeLayout temperatureContainer;
    private LinearLayout singleLineTempLayout;
    private RelativeLayout doubleLineTempLayout;
    /**
     * Looked up on first use and cached. showSingleLineTemps indexes three slots and
     * showDoubleLineTemps indexes four.
     */
    private TextView[] singleLineTemps;

    private TextView[] doubleLineTemps;

    private String truckId;

    private ColdChainInfoEntity coldChainInfo;

    private Object tag;

    private GpsTruckBaseEntity truck;

    // 车辆所处位置是否是两行
    private boolean doubleLine;

    // 该车标注是否被选中
    private boolean selected;

    /**
     * Keeps a reference to the entity, so getIcon reads the current driver name, status, rest days
     * and course each time. The id and the base position are copied only here.
     */
    public TruckMarker(Context context, GpsTruckBaseEntity truck) {
        this.context = context;
        this.truck = truck;
        this.truckId = truck.getTruckId();
        basePosition = new LatLng(truck.getLatitude(), truck.getLongitude());
    }

    /**
     * Hides all three temperature layouts first, so the reused view drops rows from an earlier
     * render. The container is shown again only when there is at least one temperature detail.
     */
    private void updateTemperatureViews() {
        temperatureContainer.setVisibility(View.GONE);
        singleLineTempLayout.setVisibility(View.GONE);
        doubleLineTempLayout.setVisibility(View.GONE);
        if (coldChainInfo == null) {
            //非冷链车
            return;
        }
        List<TemperatureDetail> temperatureDetailList = coldChainInfo.mTemperatureDetails;
        if (temperatureDetailList == null || temperatureDetailList.size() == 0) {
            return;
        }
        temperatureContainer.setVisibility(View.VISIBLE);
        if (temperatureDetailList.size() > MAX_SINGLE_LINE_COUNT) {
            showDoubleLineTemps(temperatureDetailList);
        } else {
            showSingleLineTemps(temperatureDetailList);
        }
    }

    /**
     * Each lookup is guarded by a null check, so repeated getIcon calls inflate and find the views
     * only once. It must run before any method that touches these fields.
     */
    private void initViews() {
        if (markerView == null) {
            markerView = View.inflate(context, R.layout.gmarker_cluster_item_layout, null);
        }

        if (temperatureContainer == null) {
            temperatureContainer = (RelativeLayout) markerView.findViewById(R.id.temperature_container);
        }
        if (singleLineTempLayout == null) {
            singleLineTempLayout = (LinearLayout) markerView.findViewById(R.id.layout_temperature_single_line);
        }
        if (doubleLineTempLayout == null) {
            doubleLineTempLayout = (RelativeLayout) markerView.findViewById(R.id.layout_temperature_double_line);
        }
        if (selectedView == null) {
            selectedView = (LinearLayout) markerView.findViewById(R.id.selected_view);
        }
        if (carTipText == null) {
            carTipText = (TextView) markerView.findViewById(R.id.item_car_tip);
        }
        if (clusterIcon == null) {
            clusterIcon = (ImageView) markerView.findViewById(R.id.cluster_icon);
        }
        if (watchOtherTrucks == null) {
            watchOtherTrucks = (TextView) markerView.findViewById(R.id.wacth_other_trucks);
        }
    }

    public static boolean isDriverMode() {
        return driverMode;
    }

    /**
     * Fills the four slots in list order. The early return drops any detail past the fourth slot.
     */
    private void showDoubleLineTemps(List<TemperatureDetail> temperatureDetailList) {
        doubleLineTempLayout.setVisibility(View.VISIBLE);
        if (doubleLineTemps == null) {
            TextView temperatureOne = (TextView) doubleLineTempLayout.findViewById(R.id.temperature_one);
            TextView temperatureTwo = (TextView) doubleLineTempLayout.findViewById(R.id.temperature_two);
            TextView temperatureThree = (TextView) doubleLineTempLayout.findViewById(R.id.temperature_three);
            TextView temperatureFour = (TextView) doubleLineTempLayout.findViewById(R.id.temperature_four);
            doubleLineTemps = new TextView[]{temperatureOne, temperatureTwo, temperatureThree, temperatureFour};
        }
        int length = temperatureDetailList.size();
        for (int i = 0; i < length; i++) {
            if (i >= doubleLineTemps.length) {
                return;
            }
            TemperatureDetail detail = temperatureDetailList.get(i);
            // The colour values are stored without the leading '#', so it is added here.
            // Color.parseColor throws IllegalArgumentException when the resulting string is not a
            // valid colour.
            doubleLineTemps[i].setTextColor(Color.parseColor("#" + detail.mTextColor));
            doubleLineTemps[i].setBackgroundColor(Color.parseColor("#" + detail.mBgColor));
            doubleLineTemps[i].setText(detail.mTemperature);
        }
    }

    /**
     * Reached only with 1 to 3 details, so indexing the three slots stays in range. All slots are
     * hidden first and then one is shown per detail. For example, 2 details leave the third slot
     * hidden.
     */
    private void showSingleLineTemps(List<TemperatureDetail> temperatureDetailList) {
        singleLineTempLayout.setVisibility(View.VISIBLE);
        if (singleLineTemps == null) {
            TextView singleLineTemOne = (TextView) singleLineTempLayout.findViewById(R.id.single_line_tem_one);
            TextView singleLineTemTwo = (TextView) singleLineTempLayout.findViewById(R.id.single_line_tem_two);
            TextView singleLineTemThree = (TextView) singleLineTempLayout.findViewById(R.id.single_line_tem_three);
            singleLineTemps = new TextView[]{singleLineTemOne, singleLineTemTwo, singleLineTemThree};
        }
        singleLineTemps[0].setVisibility(View.GONE);
        singleLineTemps[1].setVisibility(View.GONE);
        singleLineTemps[2].setVisibility(View.GONE);
        int temSize = temperatureDetailList.size();
        for (int i = 0; i < temSize; i++) {
            singleLineTemps[i].setVisibility(View.VISIBLE);
            TemperatureDetail detail = temperatureDetailList.get(i);
            singleLineTemps[i].setTextColor(Color.parseColor("#" + detail.mTextColor));
            singleLineTemps[i].setBackgroundColor(Color.parseColor("#" + detail.mBgColor));
            singleLineTemps[i].setText(formatTemperature(temSize, detail.mTemperature));
        }
    }

    public static void resetDriverMode() {
        driverMode = false;
    }

    /**
     * 单行显示3个温区时，温度最多保留3个字符
     */
    private String formatTemperature(int length, String temperature) {
        // Example: with 3 zones, "-18.5" becomes "-18". With 1 or 2 zones, the text is kept in
        // full.
        if (length == 3 && temperature.length() >= 3) {
            temperature = temperature.substring(0, 3);
        }
        return temperature;
    }

    public static void setDriverMode(boolean driverMode) {
        TruckMarker.driverMode = driverMode;
    }

    @Override
    public void setPosition(LatLng position) {
        this.currentPosition = position;
    }

    /**
     * Returns null until the clusterer calls setPosition.
     */
    @Override
    public LatLng getItemPosition() {
        return currentPosition;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * Renders in a fixed order: views, temperatures, label text, status icon, then selection.
     * Because selection styling comes last, it replaces the status dot on the label with the
     * selected dot.
     */
    @Override
    public BitmapDescriptor getIcon() {
        initViews();
        updateTemperatureViews();
        // 设置车牌号
        if (driverMode) {
            // An empty or null driver name falls back to a fixed string resource.
            if (!TextUtils.isEmpty(truck.getDriverName())) {
                carTipText.setText(truck.getDriverName());
            } else {
                carTipText.setText(R.string.label_gps_map_no_daka_driver);
            }
        } else {
            carTipText.setText(truck.getCarNumber());
        }
        // Clears the label's left dot first. The expired cases (rest days at or below zero, and
        // status 7) set no dot, so they leave it cleared.
        carTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // 剩余天数为0则显示过期图标
        if (truck.getRestDays() <= 0) {
            // Once rest days drop to zero or below, the expired icon is shown without rotation,
            // whatever the status is.
            clusterIcon.setImageResource(R.drawable.gps_icon_expired);
            clusterIcon.setRotation(0);
        } else {
            // 根据车辆状态显示相应图片和颜色
            switch (truck.getStatus()) {
                case 3: // 停车
                    carTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_stop, 0, 0, 0);
                    clusterIcon.setImageResource(R.drawable.gps_icon_dot_stop);
                    // The stop, moving and default icons are rotated by the truck's course. The
                    // expired icon is not rotated.
                    clusterIcon.setRotation(truck.getCourse());
                    break;
                case 4: // 在途
                    carTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_moving, 0, 0, 0);
                    clusterIcon.setImageResource(R.drawable.gps_icon_dot_ing);
                    clusterIcon.setRotation(truck.getCourse());
                    break;
                case 7: // 过期定位
                    clusterIcon.setImageResource(R.drawable.gps_icon_expired);
                    clusterIcon.setRotation(0);
                    break;
                default:
                    clusterIcon.setImageResource(R.drawable.gps_icon_dot_out);
                    clusterIcon.setRotation(truck.getCourse());
                    carTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_normal, 0, 0, 0);
                    break;
            }
        }

        // 选中状态
        if (selected) {
            carTipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_selected, 0, 0, 0);
            carTipText.setTextColor(context.getResources().getColor(R.color.C9));
            // The double-line background and the "watch other trucks" text appear only when the
            // marker is both selected and double-line.
            selectedView.setBackgroundResource(doubleLine ? R.drawable.bg_map_selected_double_line : R.drawable.bg_map_selected);
            watchOtherTrucks.setVisibility(doubleLine ? View.VISIBLE : View.GONE);
        } else {
            selectedView.setBackgroundResource(R.drawable.bg_map_normal);
            carTipText.setTextColor(context.getResources().getColor(R.color.C0));
            watchOtherTrucks.setVisibility(View.GONE);
        }
        // 生成icon
        return BitmapDescriptorFactory.fromView(markerView);
    }

    public ColdChainInfoEntity getColdChainInfo() {
        return coldChainInfo;
    }

    public String getTruckId() {
        return truckId;
    }

    /**
     * Returns the base position from construction, not the value given to setPosition.
     */
    @Override
    public LatLng getPosition() {
        return basePosition;
    }

    public GpsTruckBaseEntity getTruck() {
        return truck;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setColdChainInfo(ColdChainInfoEntity coldChainInfo) {
        this.coldChainInfo = coldChainInfo;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
