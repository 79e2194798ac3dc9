/*
 * Bottom dialog offering to open a route in whichever supported map apps are installed. showForUri
 * parses start and end names and "lng,lat" pairs from the URI query, stores them in the arguments
 * and shows the dialog. setupButtons then shows one option per installed app. The Baidu option
 * gets its coordinates converted with the Baidu SDK first; the others get the parsed values
 * unchanged. When none of the three apps is installed, web navigation opens at once and the dialog
 * dismisses itself.
 */
package com.bratavik.android.truck.manager.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.NavigateParaEntity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.utils.PackageUtils;

import app.monitor.Analytics;

public class NavigateDialogFragment extends BaseDialogFragment {

    public static final String ARG_NAVIGATE_PARA = "navigate_para";

    /**
     * Set in setupButtons when any of the three apps is found; chooses between web navigation and
     * the choice sheet.
     */
    private boolean hasMapApp;

    /**
     * Splits each lnglat value at its first comma into longitude and latitude strings;
     * "116.40,39.90" gives startLng "116.40" and startLat "39.90". Returns null when either value
     * is missing or has no comma. Names may be null, and the number strings are not checked here.
     */
    private NavigateParaEntity parseNavigateParams(String uri){
        Uri u = Uri.parse(uri);
        String startName = u.getQueryParameter("from[name]");
        String endName = u.getQueryParameter("to[name]");
        String start = u.getQueryParameter("from[lnglat]");
        String end = u.getQueryParameter("to[lnglat]");

        if(TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
            return null;
        }

        NavigateParaEntity entity = new NavigateParaEntity();
        int comma1 = start.indexOf(",");
        if(comma1 == -1){
            return null;
        }
        entity.startLng = start.substring(0, comma1);
        entity.startLat = start.substring(comma1 + 1, start.length());

        int comma2 = end.indexOf(",");
        if(comma2 == -1){
            return null;
        }
        entity.endLng = end.substring(0, comma2);
        entity.endLat = end.substring(comma2 + 1, end.length());

        entity.startName = startName;
        entity.endName = endName;

        return entity;
    }

    /**
     * Builds a new entity and leaves the input unchanged. LatLng takes latitude first, hence the
     * swapped order of the parsed strings. A non-numeric part makes Double.parseDouble throw
     * NumberFormatException.
     */
    private NavigateParaEntity toBaiduCoordinates(NavigateParaEntity mapPara){
        NavigateParaEntity baiduPara = new NavigateParaEntity();
        LatLng sourceLatLngStart = new LatLng(Double.parseDouble(mapPara.startLat),
                Double.parseDouble(mapPara.startLng));
        LatLng sourceLatLngEnd = new LatLng(Double.parseDouble(mapPara.endLat),
                Double.parseDouble(mapPara.endLng));
        // Each point gets its own converter, from the SDK's COMMON coordinate type into Baidu
        // coordinates.
        LatLng desLatLngStart = new CoordinateConverter().from(
                CoordinateConverter.CoordType.COMMON)
                .coord(sourceLatLngStart).convert();
        LatLng desLatLngEnd = new CoordinateConverter().from(
                CoordinateConverter.CoordType.COMMON)
                .coord(sourceLatLngEnd).convert();
        baiduPara.startLng = String.valueOf(desLatLngStart.longitude);
        baiduPara.startLat = String.valueOf(desLatLngStart.latitude);
        baiduPara.endLng = String.valueOf(desLatLngEnd.longitude);
        baiduPara.endLat = String.valueOf(desLatLngEnd.latitude);
        baiduPara.startName = mapPara.startName;
        baiduPara.endName = mapPara.endName;
        return baiduPara;
    }

    @Override
    protected void setupButtons(View view) {
        Bundle arguments = getArguments();
        // Requires an arguments bundle; a missing entity dismisses the dialog at once.
        final NavigateParaEntity entity = (NavigateParaEntity)arguments.get(ARG_NAVIGATE_PARA);
        if (entity == null) {
            // dismissAllowingStateLoss does not throw when the host state has already been saved.
            dismissAllowingStateLoss();
            return;
        }
        final TextView mapBaidu = (TextView) view.findViewById(R.id.map_bd);
        TextView mapGaode = (TextView) view.findViewById(R.id.map_gd);
        TextView mapQQ = (TextView) view.findViewById(R.id.map_tx);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // Reset before the three checks, so each call starts with no app found.
        hasMapApp = false;
        if (PackageUtils.isAppInstalled(getContext(), "com.baidu.BaiduMap")) {
            hasMapApp = true;
            mapBaidu.setVisibility(View.VISIBLE);
            // Converted once, up front, and only when the Baidu app is installed.
            final NavigateParaEntity baiduPara = toBaiduCoordinates(entity);
            mapBaidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    AppNavigator.navigateByBaiduMap(getContext(), baiduPara);
                    dismissAllowingStateLoss();
                }
            });
        }
        if (PackageUtils.isAppInstalled(getContext(), "com.autonavi.minimap")) {
            hasMapApp = true;
            mapGaode.setVisibility(View.VISIBLE);
            mapGaode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    AppNavigator.navigateByAmap(getContext(), entity);
                    dismissAllowingStateLoss();
                }
            });
        }
        if (PackageUtils.isAppInstalled(getContext(), "com.tencent.map")) {
            hasMapApp = true;
            mapQQ.setVisibility(View.VISIBLE);
            mapQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    AppNavigator.navigateByQqMap(getContext(), entity);
                    dismissAllowingStateLoss();
                }
            });
        }

        // With no app installed the user never sees the choices; the cancel button is wired only
        // when at least one option is shown.
        if(!hasMapApp){
            AppNavigator.navigateByAmapWeb(getContext(), entity);
            dismissAllowingStateLoss();
        }else{
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    dismissAllowingStateLoss();
                }
            });
        }

    }

    /**
     * Does nothing for a URI that cannot be parsed or for a null manager. A dialog made without
     * arguments gets its arguments bundle here.
     */
    public void showForUri(FragmentManager fm, String uri){
        NavigateParaEntity para = parseNavigateParams(uri);
        if(para == null || fm == null){
            return;
        }
        // An existing arguments bundle is reused, so a later call replaces the stored entity.
        Bundle bundle = getArguments();
        if(bundle == null){
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putParcelable(ARG_NAVIGATE_PARA, para);
        // The class's simple name serves as the fragment tag.
        super.show(fm, NavigateDialogFragment.class.getSimpleName());
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_navigate_dialog;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
