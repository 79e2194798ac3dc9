package com.bratavik.android.truck.manager.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckBaseEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;

import java.util.List;

/**
 * 地图容器统一管理底图、数据加载与地图标注显示
 */
public interface MapContainer {
    
    /**
     * 地图视图中是否显示面板
     *
     * @return 面板显示返回true,否者返回false
     */
    public boolean isPanelShown();

    /**
     * 获取面板状态
     * 
     * @return 面板状态
     */
    public int getPanelState();

    /**
     * 获取地图缩放级别
     * 
     * @return 地图缩放级别
     */
    public float getZoomLevel();

    /**
     * 显示信息面板
     */
    public void expandPanel();

    /**
     * 隐藏信息面板
     */
    public void collapsePanel();

    /**
     * 移动地图显示区域
     * 
     * @param center 将显示在地图中间的点
     */
    public void moveMapTo(LatLng center);

    /**
     * 设置地图padding
     */
    public void setMapPadding(int left, int top);

    /**
     * Resets the information panel.
     */
    public void resetPanel();

    /**
     * 重新装载地图标注
     */
    public void refreshMarkers();

    /**
     * 显示车辆标注信息
     */
    public void showTrucks(List<TruckFullInfoEntity> trucks);

    /**
     * 清空地图标注内容
     */
    public void clearMarkers();

    /**
     * 设置标注物的缩放倍数
     */
    public void setMarkerScale(float scale);

    /**
     * 显示消息
     */
    public void showMessage(String text);

    /**
     * 获取加载状态
     * 
     * @return 加载状态
     */
    public boolean isLoading();

    /**
     * 隐藏信息面板
     */
    public void hideInfoPanel();
    
    public void showTitle(String title);
    
    public void showSubtitle(String subtitle);
    
    public void updateLayout();
    
    /**
     * Sets the title text and whether it appears selected.
     */
    public void setTitleSelected(String title,boolean selected);

    
    public void addViewInBottom(View view);

    public void setOnClickListener(View.OnClickListener listener);

    public void showGroupInfo(TruckGroupEntity entity);

    public void addView(View view);
    public void addView(View view, ViewGroup.LayoutParams layoutParams);

    public void scrollTo(int x, int y);

    public void remove(View view);

    /**
     * 警告切换模式
     * @param isChecked 是否选中
     */
    public boolean switchMode(boolean isChecked);
    
    /**
     * Sets the height of the information panel.
     */
    public void setPanelHeight(int height);
    
    public void showEmptyView();

    /**
     * Shows a list of truck plate strings.
     */
    public void showTruckPlates(List<String> trucks);

    /**
     * FenceHelper calls this with a 236dp offset when fences are closed, so implementations must
     * accept pixel values.
     */
    public void setMapPaddingTop(int top);

    /**
     * Closes the panel over the map, selects the truck's marker and shows its card; moveTo also
     * centres the map on it.
     */
    public void selectTruck(String truckId, boolean moveTo);

    public void selectTruck(String truckId);

    /**
     * Centres the map on the truck without opening its card.
     */
    public void focusTruck(String truckId);

    public void clearSelection();

    /**
     * Closes the panel shown over the map (truck list, switcher, group panels).
     */
    public void closePanel();

    public void resetMapState();

    public void showTruckStatus();

    /**
     * Opens the full detail of the truck whose card is shown.
     */
    public void unfoldCard(String truckId);

    public void onCardHeightChanged(int height);

    /**
     * Height, in pixels, taken at the bottom of the map by the card or panel shown there.
     */
    public int getBottomOffset();

    public void updateBottomOffset(int offset);

    public void setMapBottomPadding(int bottom);

    public void addToGroup(String truckId);

    public void addTrucksToGroup(List<GpsTruckBaseEntity> trucks);

    public void openGroupManager();

    public void showGroupManager();

    public void closeGroupPanel();

    public void onGroupSelected();

    /**
     * Sets the colour of the title-bar menu item at the index.
     */
    public void setMenuTextColor(int colorRes, int index);

    public void setMenuEnabled(boolean enabled);

    public void enterFenceEditMode();

    public void exitFenceEditMode();

    /**
     * Moves the map to the truck's marker; select also selects it.
     */
    public void moveToTruck(String truckId, boolean select);

    /**
     * Sets the colour of the title-bar item at the index (as setMenuTextColor).
     */
    public void setTitleBarColor(int colorRes, int index);

    /**
     * Enables or disables the title bar over the map.
     */
    public void setHeaderEnabled(boolean enabled);
}
