package com.bratavik.android.truck.manager.module.fuelmap;

/** Resource ids used by the fuel map screens; each constant is an alias of the generated R. */
public final class FuelMapResources {
    private FuelMapResources() {
    }

    public static final class AnimRes {
        private AnimRes() {
        }

        public static final int pop_up_to_down = R.anim.pop_up_to_down;
    }

    public static final class ArrayRes {
        private ArrayRes() {
        }

        public static final int label_fuel_model = R.array.label_fuel_model;
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int NC1 = R.color.NC1;
        public static final int NC3 = R.color.NC3;
        public static final int NC6 = R.color.NC6;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int bg_brand_item_normal = R.drawable.bg_brand_item_normal;
        public static final int bg_brand_item_selected = R.drawable.bg_brand_item_selected;
        public static final int ic_list_history = R.drawable.ic_list_history;
        public static final int ic_list_location = R.drawable.ic_list_location;
        public static final int ic_map_location = R.drawable.ic_map_location;
        public static final int ic_pulldown_down = R.drawable.ic_pulldown_down;
        public static final int ic_pulldown_down_purple = R.drawable.ic_pulldown_down_purple;
        public static final int ic_pulldown_fuel = R.drawable.ic_pulldown_fuel;
        public static final int ic_pulldown_up_gray = R.drawable.ic_pulldown_up_gray;
        public static final int ic_pulldown_up_purple = R.drawable.ic_pulldown_up_purple;
        public static final int ic_title_pullup = R.drawable.ic_title_pullup;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int action_bar = R.id.action_bar;
        public static final int brand_gridview = R.id.brand_gridview;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_feedback = R.id.btn_feedback;
        public static final int btn_load_area = R.id.btn_load_area;
        public static final int btn_search_route = R.id.btn_search_route;
        public static final int confirm_btn = R.id.confirm_btn;
        public static final int container = R.id.container;
        public static final int custom_square_layout = R.id.custom_square_layout;
        public static final int divide = R.id.divide;
        public static final int empty = R.id.empty;
        public static final int et_input_address = R.id.et_input_address;
        public static final int icon = R.id.icon;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_brand_img = R.id.iv_brand_img;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_clear_search_result = R.id.iv_clear_search_result;
        public static final int iv_go_fuel_list = R.id.iv_go_fuel_list;
        public static final int iv_go_search = R.id.iv_go_search;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_search = R.id.iv_search;
        public static final int ll_search_container = R.id.ll_search_container;
        public static final int ll_search_result = R.id.ll_search_result;
        public static final int map_container = R.id.map_container;
        public static final int marker_view_container = R.id.marker_view_container;
        public static final int my_place = R.id.my_place;
        public static final int name = R.id.name;
        public static final int reset_btn = R.id.reset_btn;
        public static final int rv_history = R.id.rv_history;
        public static final int search_content = R.id.search_content;
        public static final int selected_layout = R.id.selected_layout;
        public static final int selected_result = R.id.selected_result;
        public static final int tv_address_name = R.id.tv_address_name;
        public static final int tv_clean_search_history = R.id.tv_clean_search_history;
        public static final int tv_detail_address = R.id.tv_detail_address;
        public static final int tv_go_back = R.id.tv_go_back;
        public static final int tv_page_title = R.id.tv_page_title;
        public static final int tv_search_result = R.id.tv_search_result;
        public static final int tv_select = R.id.tv_select;
        public static final int zoomin = R.id.zoomin;
        public static final int zoomout = R.id.zoomout;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_discount_fuel = R.layout.activity_discount_fuel;
        public static final int activity_search_fuel = R.layout.activity_search_fuel;
        public static final int brand_filter_pop_layout = R.layout.brand_filter_pop_layout;
        public static final int dialog_clean_search_history = R.layout.dialog_clean_search_history;
        public static final int fuel_brand_filter_grid_item = R.layout.fuel_brand_filter_grid_item;
        public static final int item_normal_marker = R.layout.item_normal_marker;
        public static final int item_search_history = R.layout.item_search_history;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int label_change_zoom_level_tip = R.string.label_change_zoom_level_tip;
        public static final int label_current_center_of_screen_city = R.string.label_current_center_of_screen_city;
        public static final int label_fuel_discount = R.string.label_fuel_discount;
        public static final int label_no_gas_station_toast = R.string.label_no_gas_station_toast;
        public static final int label_selected_diesel_oil = R.string.label_selected_diesel_oil;
        public static final int label_selection = R.string.label_selection;
        public static final int label_selection_result = R.string.label_selection_result;
        public static final int msg_network_error = R.string.msg_network_error;
    }
}
