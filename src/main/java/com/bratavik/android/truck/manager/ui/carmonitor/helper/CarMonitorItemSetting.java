package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.app.AlertDialog;
import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * One row of the car-monitor settings list. A CHECK row holds child rows, of which one is checked;
 * the choices are kept in AppPreferences.
 */
public class CarMonitorItemSetting {
    public static final Companion Companion = new Companion();

    /** Keeps the screen on while the car monitor is shown. */
    public static final String KEY_KEEP_SCREEN = "car_monitor_keep_screen";
    /** Index of the checked child of the list-order card. */
    public static final String KEY_LIST_ORDER = "car_monitor_list_order";
    /** Index of the checked child of the group-expand card. */
    public static final String KEY_GROUP_EXPAND = "car_monitor_group_expand";

    private final String title;
    private String subtitle;
    private final CarMonitorItemType type;
    private boolean checked;
    private Function1<CarMonitorItemSetting, Boolean> clickAction;
    private Function3<CarMonitorItemSetting, Integer, MultiItemTypeAdapter<CarMonitorItemSetting>, Unit> switchListener;
    private Function1<CarMonitorItemSetting, Boolean> refreshCondition;
    private List<CarMonitorItemSetting> childItems = new ArrayList<>();

    public CarMonitorItemSetting(String title, CarMonitorItemType type, boolean checked) {
        this.title = title;
        this.type = type;
        this.checked = checked;
    }

    /** The title, followed by the subtitle when one is set. */
    public String getTitle() {
        return subtitle == null ? title : title + " " + subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public CarMonitorItemType getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Function1<CarMonitorItemSetting, Boolean> getClickAction() {
        return clickAction;
    }

    public void setClickAction(Function1<CarMonitorItemSetting, Boolean> clickAction) {
        this.clickAction = clickAction;
    }

    public Function3<CarMonitorItemSetting, Integer, MultiItemTypeAdapter<CarMonitorItemSetting>, Unit> getSwitchListener() {
        return switchListener;
    }

    public void setSwitchListener(Function3<CarMonitorItemSetting, Integer, MultiItemTypeAdapter<CarMonitorItemSetting>, Unit> switchListener) {
        this.switchListener = switchListener;
    }

    public Function1<CarMonitorItemSetting, Boolean> getRefreshCondition() {
        return refreshCondition;
    }

    public void setRefreshCondition(Function1<CarMonitorItemSetting, Boolean> refreshCondition) {
        this.refreshCondition = refreshCondition;
    }

    public List<CarMonitorItemSetting> getChildItems() {
        return childItems;
    }

    public void setChildItems(List<CarMonitorItemSetting> childItems) {
        this.childItems = childItems;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The keep-screen-on switch; a click flips it, stores it and redraws the row. */
        public CarMonitorItemSetting createSwitchItem(Context context) {
            CarMonitorItemSetting item = new CarMonitorItemSetting(context.getString(R.string.car_monitor_setting_keep_screen),
                    CarMonitorItemType.SWITCH, AppPreferences.getBoolean(KEY_KEEP_SCREEN, false));
            item.setSwitchListener((setting, position, adapter) -> {
                setting.setChecked(!setting.isChecked());
                AppPreferences.putBoolean(KEY_KEEP_SCREEN, setting.isChecked());
                adapter.notifyItemChanged(position);
                return Unit.INSTANCE;
            });
            return item;
        }

        /** The list-order card: by plate or by status; its title's help icon explains it. */
        public CarMonitorItemSetting createCheckItem(Context context) {
            CarMonitorItemSetting item = new CarMonitorItemSetting(context.getString(R.string.car_monitor_setting_list_order),
                    CarMonitorItemType.CHECK, false);
            item.setChildItems(createChoices(KEY_LIST_ORDER, context.getString(R.string.car_monitor_setting_order_plate),
                    context.getString(R.string.car_monitor_setting_order_status)));
            item.setClickAction(setting -> {
                new AlertDialog.Builder(context).setTitle(setting.getTitle())
                        .setMessage(R.string.car_monitor_setting_list_order_help)
                        .setPositiveButton(R.string.car_monitor_setting_known, null).show();
                return Boolean.TRUE;
            });
            return item;
        }

        /**
         * The group-expand card. Opening all groups is offered only when showExpand is true (a
         * fleet small enough to list at once); otherwise groups stay folded.
         */
        public CarMonitorItemSetting createExpandCheckItem(boolean showExpand, Context context) {
            CarMonitorItemSetting item = new CarMonitorItemSetting(context.getString(R.string.car_monitor_setting_group_expand),
                    CarMonitorItemType.CHECK, false);
            if (showExpand) {
                item.setChildItems(createChoices(KEY_GROUP_EXPAND, context.getString(R.string.car_monitor_setting_group_folded),
                        context.getString(R.string.car_monitor_setting_group_open)));
            } else {
                item.setChildItems(createChoices(null, context.getString(R.string.car_monitor_setting_group_folded)));
            }
            return item;
        }

        /** The row of the truck last chosen in the car monitor (shown after the title once known). */
        public CarMonitorItemSetting createElePressItem(Context context) {
            return new CarMonitorItemSetting(context.getString(R.string.car_monitor_setting_last_truck),
                    CarMonitorItemType.ELE_PRESS, false);
        }

        /**
         * Single-choice child rows; the stored index (0 when none, or when key is null) is checked.
         * A click checks the row, unchecks the others, stores the index and asks for a redraw.
         */
        private List<CarMonitorItemSetting> createChoices(String key, String... titles) {
            int selected = key == null ? 0 : AppPreferences.INSTANCE.getInt(key, 0);
            List<CarMonitorItemSetting> choices = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                CarMonitorItemSetting choice = new CarMonitorItemSetting(titles[i], CarMonitorItemType.CHECK, i == selected);
                choice.setSwitchListener((setting, position, adapter) -> {
                    for (CarMonitorItemSetting other : choices) {
                        other.setChecked(other == setting);
                    }
                    if (key != null) {
                        AppPreferences.INSTANCE.putInt(key, position);
                    }
                    return Unit.INSTANCE;
                });
                choice.setRefreshCondition(setting -> Boolean.TRUE);
                choices.add(choice);
            }
            return choices;
        }
    }
}
