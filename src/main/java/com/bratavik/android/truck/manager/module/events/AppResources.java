package com.bratavik.android.truck.manager.module.events;

/** Resource ids used by the event screens; each constant is an alias of the generated R. */
public final class AppResources {
    private AppResources() {
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int C7 = R.color.C7;
        public static final int detail_driver_detail_red = R.color.detail_driver_detail_red;
    }

    public static final class DimenRes {
        private DimenRes() {
        }

        public static final int font_size_A0 = R.dimen.font_size_A0;
        public static final int font_size_A2 = R.dimen.font_size_A2;
        public static final int ysf_text_size_12 = R.dimen.ysf_text_size_12;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int iv_driving_car = R.id.iv_driving_car;
        public static final int refresh = R.id.refresh;
        public static final int rl_alter_group = R.id.rl_alter_group;
        public static final int rv_content = R.id.rv_content;
        public static final int truck_time_rule_view_mark = R.id.truck_time_rule_view_mark;
        public static final int truck_time_rule_view_time = R.id.truck_time_rule_view_time;
        public static final int tv_alert_content = R.id.tv_alert_content;
        public static final int tv_alias_time = R.id.tv_alias_time;
        public static final int tv_car_license = R.id.tv_car_license;
        public static final int tv_company_name = R.id.tv_company_name;
        public static final int tv_end_time_or_driving = R.id.tv_end_time_or_driving;
        public static final int tv_mileage = R.id.tv_mileage;
        public static final int tv_start_time = R.id.tv_start_time;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int fragmet_truck_books = R.layout.fragmet_truck_books;
        public static final int item_driver_book = R.layout.item_driver_book;
        public static final int truck_time_rule_view = R.layout.truck_time_rule_view;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int alarm_label_antenna = R.string.alarm_label_antenna;
        public static final int alarm_label_battery = R.string.alarm_label_battery;
        public static final int alarm_label_box = R.string.alarm_label_box;
        public static final int alarm_label_dismantle = R.string.alarm_label_dismantle;
        public static final int alarm_label_disturb = R.string.alarm_label_disturb;
        public static final int alarm_label_high = R.string.alarm_label_high;
        public static final int alarm_label_low = R.string.alarm_label_low;
        public static final int alarm_label_no_receive = R.string.alarm_label_no_receive;
        public static final int alarm_label_on = R.string.alarm_label_on;
        public static final int alarm_label_over = R.string.alarm_label_over;
        public static final int alarm_label_plug = R.string.alarm_label_plug;
        public static final int alarm_label_problem = R.string.alarm_label_problem;
        public static final int alarm_label_remove = R.string.alarm_label_remove;
        public static final int alarm_label_satellite = R.string.alarm_label_satellite;
        public static final int alarm_label_signal = R.string.alarm_label_signal;
        public static final int alarm_label_temperature = R.string.alarm_label_temperature;
        public static final int label_alarm_hint = R.string.label_alarm_hint;
        public static final int label_event_invalid = R.string.label_event_invalid;
        public static final int label_km_chinese = R.string.label_km_chinese;
        public static final int label_no_more_data = R.string.label_no_more_data;
        public static final int label_no_msg = R.string.label_no_msg;
        public static final int label_total = R.string.label_total;
        public static final int message_net_error_and_try_again = R.string.message_net_error_and_try_again;
        public static final int truck_driving_detail_acc_speed = R.string.truck_driving_detail_acc_speed;
        public static final int truck_driving_detail_dec_speed = R.string.truck_driving_detail_dec_speed;
        public static final int truck_driving_detail_driving = R.string.truck_driving_detail_driving;
        public static final int truck_driving_detail_energy_cost_avg_format = R.string.truck_driving_detail_energy_cost_avg_format;
        public static final int truck_driving_detail_energy_cost_format = R.string.truck_driving_detail_energy_cost_format;
        public static final int truck_driving_detail_fati_driver = R.string.truck_driving_detail_fati_driver;
        public static final int truck_driving_detail_fuel = R.string.truck_driving_detail_fuel;
        public static final int truck_driving_detail_high_turn = R.string.truck_driving_detail_high_turn;
        public static final int truck_driving_detail_idling = R.string.truck_driving_detail_idling;
        public static final int truck_driving_detail_in_out_time_format1 = R.string.truck_driving_detail_in_out_time_format1;
        public static final int truck_driving_detail_in_out_time_format2 = R.string.truck_driving_detail_in_out_time_format2;
        public static final int truck_driving_detail_less_oil = R.string.truck_driving_detail_less_oil;
        public static final int truck_driving_detail_outline_duration = R.string.truck_driving_detail_outline_duration;
        public static final int truck_driving_detail_outline_oil = R.string.truck_driving_detail_outline_oil;
        public static final int truck_driving_detail_over_speed = R.string.truck_driving_detail_over_speed;
        public static final int truck_in_out_list_stay = R.string.truck_in_out_list_stay;
        public static final int truck_statics_truck_homepage_alarm = R.string.truck_statics_truck_homepage_alarm;
        public static final int truck_statics_truck_homepage_mileage = R.string.truck_statics_truck_homepage_mileage;
        public static final int truck_statics_truck_orientation_time = R.string.truck_statics_truck_orientation_time;
        public static final int unit_minute = R.string.unit_minute;
        public static final int unit_per_hour = R.string.unit_per_hour;
        public static final int unit_second = R.string.unit_second;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_alarm_antenna = R.drawable.ic_alarm_antenna;
        public static final int ic_alarm_battery = R.drawable.ic_alarm_battery;
        public static final int ic_alarm_box = R.drawable.ic_alarm_box;
        public static final int ic_alarm_on = R.drawable.ic_alarm_on;
        public static final int ic_alarm_plug = R.drawable.ic_alarm_plug;
        public static final int ic_alarm_satellite = R.drawable.ic_alarm_satellite;
        public static final int ic_alarm_signal = R.drawable.ic_alarm_signal;
        public static final int ic_alarm_temperature = R.drawable.ic_alarm_temperature;
    }

    public static final class id {
        private id() {
        }

        public static final int tv_group_name = R.id.tv_group_name;
        public static final int tv_normal_group_name = R.id.tv_normal_group_name;
    }

    public static final class layout {
        private layout() {
        }

        public static final int item_truck_books_gray_group_title = R.layout.item_truck_books_gray_group_title;
        public static final int item_truck_books_group_title = R.layout.item_truck_books_group_title;
    }
}
