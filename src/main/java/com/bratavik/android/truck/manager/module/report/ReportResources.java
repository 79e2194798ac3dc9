package com.bratavik.android.truck.manager.module.report;

/** Resource ids used by the report screens; each constant is an alias of the generated R. */
public final class ReportResources {
    private ReportResources() {
    }

    public static final class AnimRes {
        private AnimRes() {
        }

        public static final int pop_push_enter = R.anim.pop_push_enter;
        public static final int pop_push_exit = R.anim.pop_push_exit;
        public static final int slide_right_in = R.anim.slide_right_in;
        public static final int slide_right_out = R.anim.slide_right_out;
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int C1 = R.color.C1;
        public static final int C2 = R.color.C2;
        public static final int C3 = R.color.C3;
        public static final int C5 = R.color.C5;
        public static final int C6 = R.color.C6;
        public static final int C7 = R.color.C7;
        public static final int C9 = R.color.C9;
        public static final int bg_report_mileage_tab_selected = R.color.bg_report_mileage_tab_selected;
        public static final int bg_report_oil_tab_selected = R.color.bg_report_oil_tab_selected;
        public static final int bg_report_truck_teams_tab_selected = R.color.bg_report_truck_teams_tab_selected;
        public static final int bg_smart_preview_tab = R.color.bg_smart_preview_tab;
        public static final int mileage_report_head_color = R.color.mileage_report_head_color;
        public static final int white_translucent_60_color = R.color.white_translucent_60_color;
    }

    public static final class DimenRes {
        private DimenRes() {
        }

        public static final int chart_line_width = R.dimen.chart_line_width;
        public static final int seprate_line_width = R.dimen.seprate_line_width;
        public static final int textsize_ecu_tab_label = R.dimen.textsize_ecu_tab_label;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int C9 = R.drawable.C9;
        public static final int ic_last_1 = R.drawable.ic_last_1;
        public static final int ic_last_2 = R.drawable.ic_last_2;
        public static final int ic_last_3 = R.drawable.ic_last_3;
        public static final int ic_ranking_1 = R.drawable.ic_ranking_1;
        public static final int ic_ranking_2 = R.drawable.ic_ranking_2;
        public static final int ic_ranking_3 = R.drawable.ic_ranking_3;
        public static final int ic_selected = R.drawable.ic_selected;
        public static final int reports_custom_time_selected = R.drawable.reports_custom_time_selected;
        public static final int reports_custom_time_start_normal = R.drawable.reports_custom_time_start_normal;
        public static final int reports_custom_time_start_selected = R.drawable.reports_custom_time_start_selected;
        public static final int reports_switch_off = R.drawable.reports_switch_off;
        public static final int reports_switch_on = R.drawable.reports_switch_on;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int avg_speed = R.id.avg_speed;
        public static final int back_btn = R.id.back_btn;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_goto_buy = R.id.btn_goto_buy;
        public static final int btn_think = R.id.btn_think;
        public static final int btn_time_cancel = R.id.btn_time_cancel;
        public static final int btn_time_confirm = R.id.btn_time_confirm;
        public static final int buy_device_layout = R.id.buy_device_layout;
        public static final int car_content_layout = R.id.car_content_layout;
        public static final int car_hundreds_of_kilometers_oli_consume = R.id.car_hundreds_of_kilometers_oli_consume;
        public static final int car_total_oil_consume = R.id.car_total_oil_consume;
        public static final int center_text = R.id.center_text;
        public static final int channel_icon = R.id.channel_icon;
        public static final int channel_name = R.id.channel_name;
        public static final int channel_num = R.id.channel_num;
        public static final int channel_num_tip = R.id.channel_num_tip;
        public static final int channel_text_view = R.id.channel_text_view;
        public static final int chart = R.id.chart;
        public static final int chart_description = R.id.chart_description;
        public static final int check_box_btn = R.id.check_box_btn;
        public static final int check_more_layout = R.id.check_more_layout;
        public static final int condition_bar = R.id.condition_bar;
        public static final int content_fragment = R.id.content_fragment;
        public static final int content_view = R.id.content_view;
        public static final int custom_time_divider_line = R.id.custom_time_divider_line;
        public static final int custom_time_layout_bottom_divider = R.id.custom_time_layout_bottom_divider;
        public static final int daily_btn = R.id.daily_btn;
        public static final int date_picker = R.id.date_picker;
        public static final int date_picker_layout = R.id.date_picker_layout;
        public static final int day_report_header = R.id.day_report_header;
        public static final int driver_content_layout = R.id.driver_content_layout;
        public static final int driver_mileage = R.id.driver_mileage;
        public static final int driver_rank_empty_view = R.id.driver_rank_empty_view;
        public static final int driver_rank_head_add_sign = R.id.driver_rank_head_add_sign;
        public static final int driver_rank_head_name = R.id.driver_rank_head_name;
        public static final int driver_rank_head_value = R.id.driver_rank_head_value;
        public static final int driver_rank_list_view = R.id.driver_rank_list_view;
        public static final int driver_rank_name_item = R.id.driver_rank_name_item;
        public static final int driver_rank_rank_item_image = R.id.driver_rank_rank_item_image;
        public static final int driver_rank_rank_item_text = R.id.driver_rank_rank_item_text;
        public static final int driver_rank_update_product_view = R.id.driver_rank_update_product_view;
        public static final int driver_rank_value_item = R.id.driver_rank_value_item;
        public static final int drop_down_layout = R.id.drop_down_layout;
        public static final int economic_legend_layout = R.id.economic_legend_layout;
        public static final int ecu_reverse = R.id.ecu_reverse;
        public static final int empty = R.id.empty;
        public static final int empty_view = R.id.empty_view;
        public static final int engine_speed = R.id.engine_speed;
        public static final int external_head_add_sign = R.id.external_head_add_sign;
        public static final int external_head_layout = R.id.external_head_layout;
        public static final int external_head_name = R.id.external_head_name;
        public static final int external_head_value = R.id.external_head_value;
        public static final int first_car_num = R.id.first_car_num;
        public static final int first_icon = R.id.first_icon;
        public static final int first_progressbar = R.id.first_progressbar;
        public static final int first_right_value = R.id.first_right_value;
        public static final int first_tip = R.id.first_tip;
        public static final int first_unit = R.id.first_unit;
        public static final int first_value = R.id.first_value;
        public static final int fleet_all_oil_value = R.id.fleet_all_oil_value;
        public static final int fleet_avg_oil_value = R.id.fleet_avg_oil_value;
        public static final int fragment_container_layout = R.id.fragment_container_layout;
        public static final int goto_more = R.id.goto_more;
        public static final int goto_renew = R.id.goto_renew;
        public static final int head_detail_one = R.id.head_detail_one;
        public static final int head_detail_three = R.id.head_detail_three;
        public static final int head_detail_two = R.id.head_detail_two;
        public static final int header_layout = R.id.header_layout;
        public static final int history_delete_btn = R.id.history_delete_btn;
        public static final int history_empty_view = R.id.history_empty_view;
        public static final int history_grid = R.id.history_grid;
        public static final int hole_num = R.id.hole_num;
        public static final int hole_tip = R.id.hole_tip;
        public static final int hole_unit = R.id.hole_unit;
        public static final int icn_item_more = R.id.icn_item_more;
        public static final int icon_view = R.id.icon_view;
        public static final int image_view_speed_image = R.id.image_view_speed_image;
        public static final int item_all_oil_consumption = R.id.item_all_oil_consumption;
        public static final int item_avg_oil_consumption = R.id.item_avg_oil_consumption;
        public static final int item_car_model = R.id.item_car_model;
        public static final int item_car_num = R.id.item_car_num;
        public static final int item_container = R.id.item_container;
        public static final int item_idling_speed = R.id.item_idling_speed;
        public static final int item_layout = R.id.item_layout;
        public static final int item_oil_avg = R.id.item_oil_avg;
        public static final int item_question = R.id.item_question;
        public static final int item_total_mileage = R.id.item_total_mileage;
        public static final int item_total_oil = R.id.item_total_oil;
        public static final int item_truck_brand = R.id.item_truck_brand;
        public static final int knowledge_content = R.id.knowledge_content;
        public static final int knowledge_title = R.id.knowledge_title;
        public static final int label_item = R.id.label_item;
        public static final int label_view = R.id.label_view;
        public static final int layout_custom_time = R.id.layout_custom_time;
        public static final int layout_end_time = R.id.layout_end_time;
        public static final int layout_start_time = R.id.layout_start_time;
        public static final int left_legend = R.id.left_legend;
        public static final int left_middle_text = R.id.left_middle_text;
        public static final int left_text = R.id.left_text;
        public static final int left_value_unit = R.id.left_value_unit;
        public static final int level_view = R.id.level_view;
        public static final int line_date = R.id.line_date;
        public static final int list_view = R.id.list_view;
        public static final int list_view_container = R.id.list_view_container;
        public static final int list_view_options = R.id.list_view_options;
        public static final int llHead = R.id.llHead;
        public static final int ll_view_map = R.id.ll_view_map;
        public static final int main_layout = R.id.main_layout;
        public static final int mileage_channel = R.id.mileage_channel;
        public static final int mileage_info = R.id.mileage_info;
        public static final int month_btn = R.id.month_btn;
        public static final int new_label_view = R.id.new_label_view;
        public static final int no_car_layout = R.id.no_car_layout;
        public static final int no_driver_view = R.id.no_driver_view;
        public static final int no_pay_tip = R.id.no_pay_tip;
        public static final int no_pay_tip_layout = R.id.no_pay_tip_layout;
        public static final int oil_channel = R.id.oil_channel;
        public static final int oil_consumption = R.id.oil_consumption;
        public static final int oil_info = R.id.oil_info;
        public static final int oil_line_chart = R.id.oil_line_chart;
        public static final int oli_report = R.id.oli_report;
        public static final int origin_data_view = R.id.origin_data_view;
        public static final int parking_lost_oil_volume = R.id.parking_lost_oil_volume;
        public static final int parking_not_flame_out_during_time = R.id.parking_not_flame_out_during_time;
        public static final int pie_chart_layout = R.id.pie_chart_layout;
        public static final int pie_first_progressbar = R.id.pie_first_progressbar;
        public static final int pie_second_progressbar = R.id.pie_second_progressbar;
        public static final int piechart_description = R.id.piechart_description;
        public static final int progress_first_right_value = R.id.progress_first_right_value;
        public static final int progress_second_right_value = R.id.progress_second_right_value;
        public static final int rank_description = R.id.rank_description;
        public static final int rapid_acceleration_event_count = R.id.rapid_acceleration_event_count;
        public static final int rapid_deceleration_event_count = R.id.rapid_deceleration_event_count;
        public static final int recycler_view = R.id.recycler_view;
        public static final int reference_view = R.id.reference_view;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int renew_layout = R.id.renew_layout;
        public static final int report_header_bar = R.id.report_header_bar;
        public static final int report_line_chart = R.id.report_line_chart;
        public static final int result_empty_view = R.id.result_empty_view;
        public static final int result_list_view = R.id.result_list_view;
        public static final int right_legend = R.id.right_legend;
        public static final int right_middle_text = R.id.right_middle_text;
        public static final int right_text = R.id.right_text;
        public static final int right_value_unit = R.id.right_value_unit;
        public static final int scrollView = R.id.scrollView;
        public static final int search_bar = R.id.search_bar;
        public static final int search_history_view = R.id.search_history_view;
        public static final int search_result_view = R.id.search_result_view;
        public static final int second_car_num = R.id.second_car_num;
        public static final int second_icon = R.id.second_icon;
        public static final int second_progressbar = R.id.second_progressbar;
        public static final int second_right_value = R.id.second_right_value;
        public static final int second_tip = R.id.second_tip;
        public static final int second_unit = R.id.second_unit;
        public static final int second_value = R.id.second_value;
        public static final int security_bubble_chart = R.id.security_bubble_chart;
        public static final int security_info = R.id.security_info;
        public static final int seprate_line_chart = R.id.seprate_line_chart;
        public static final int service_status = R.id.service_status;
        public static final int single_driver_work_time = R.id.single_driver_work_time;
        public static final int speeding_event_count = R.id.speeding_event_count;
        public static final int state_compare = R.id.state_compare;
        public static final int status = R.id.status;
        public static final int tab_container = R.id.tab_container;
        public static final int tab_report_form = R.id.tab_report_form;
        public static final int tab_report_form_layout = R.id.tab_report_form_layout;
        public static final int tab_report_summary = R.id.tab_report_summary;
        public static final int tab_report_summary_layout = R.id.tab_report_summary_layout;
        public static final int team_channel = R.id.team_channel;
        public static final int text_day = R.id.text_day;
        public static final int text_end_time = R.id.text_end_time;
        public static final int text_month = R.id.text_month;
        public static final int text_start_time = R.id.text_start_time;
        public static final int text_view_address = R.id.text_view_address;
        public static final int text_view_date = R.id.text_view_date;
        public static final int text_view_date_head = R.id.text_view_date_head;
        public static final int text_view_miles = R.id.text_view_miles;
        public static final int text_view_name = R.id.text_view_name;
        public static final int text_view_secondary_unit = R.id.text_view_secondary_unit;
        public static final int text_view_secondary_value = R.id.text_view_secondary_value;
        public static final int text_view_select_driver = R.id.text_view_select_driver;
        public static final int text_view_start_addr = R.id.text_view_start_addr;
        public static final int text_view_start_time = R.id.text_view_start_time;
        public static final int text_view_stop_addr = R.id.text_view_stop_addr;
        public static final int text_view_stop_time = R.id.text_view_stop_time;
        public static final int text_view_time = R.id.text_view_time;
        public static final int text_view_type = R.id.text_view_type;
        public static final int text_view_unit = R.id.text_view_unit;
        public static final int text_view_value = R.id.text_view_value;
        public static final int text_week = R.id.text_week;
        public static final int text_year = R.id.text_year;
        public static final int third_car_num = R.id.third_car_num;
        public static final int third_icon = R.id.third_icon;
        public static final int third_info_layout = R.id.third_info_layout;
        public static final int third_progressbar = R.id.third_progressbar;
        public static final int third_right_value = R.id.third_right_value;
        public static final int third_tip = R.id.third_tip;
        public static final int third_unit = R.id.third_unit;
        public static final int third_value = R.id.third_value;
        public static final int title = R.id.title;
        public static final int top_left_text = R.id.top_left_text;
        public static final int top_right_text = R.id.top_right_text;
        public static final int total_left_value = R.id.total_left_value;
        public static final int total_right_value = R.id.total_right_value;
        public static final int truck_item1 = R.id.truck_item1;
        public static final int truck_item2 = R.id.truck_item2;
        public static final int truck_item3 = R.id.truck_item3;
        public static final int truck_item4 = R.id.truck_item4;
        public static final int truck_item5 = R.id.truck_item5;
        public static final int truck_item6 = R.id.truck_item6;
        public static final int truck_item7 = R.id.truck_item7;
        public static final int truck_num = R.id.truck_num;
        public static final int truck_num_view = R.id.truck_num_view;
        public static final int trucks_head_detail_lin = R.id.trucks_head_detail_lin;
        public static final int trucks_head_line_chart = R.id.trucks_head_line_chart;
        public static final int trucks_head_line_chart_layout = R.id.trucks_head_line_chart_layout;
        public static final int trucks_head_sub_title = R.id.trucks_head_sub_title;
        public static final int trucks_head_title = R.id.trucks_head_title;
        public static final int trucks_name_item = R.id.trucks_name_item;
        public static final int trucks_statics_list_view = R.id.trucks_statics_list_view;
        public static final int trucks_value_item = R.id.trucks_value_item;
        public static final int turcks_rank_item_image = R.id.turcks_rank_item_image;
        public static final int turcks_rank_item_text = R.id.turcks_rank_item_text;
        public static final int unit_view = R.id.unit_view;
        public static final int update_product_view_container = R.id.update_product_view_container;
        public static final int upgrade_product_layout = R.id.upgrade_product_layout;
        public static final int value_item = R.id.value_item;
        public static final int viewPager = R.id.viewPager;
        public static final int view_pager = R.id.view_pager;
        public static final int weekend_btn = R.id.weekend_btn;
        public static final int x_axis_chart_unit = R.id.x_axis_chart_unit;
        public static final int y_axis_chart_unit = R.id.y_axis_chart_unit;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_driver_rank = R.layout.activity_driver_rank;
        public static final int activity_search = R.layout.activity_search;
        public static final int activity_single_driver_reports_summary = R.layout.activity_single_driver_reports_summary;
        public static final int activity_truck_reports_list = R.layout.activity_truck_reports_list;
        public static final int activity_truck_work = R.layout.activity_truck_work;
        public static final int activity_trucks_statistics = R.layout.activity_trucks_statistics;
        public static final int base_report_list_activity = R.layout.base_report_list_activity;
        public static final int base_reports_list_item = R.layout.base_reports_list_item;
        public static final int common_horizontal_item = R.layout.common_horizontal_item;
        public static final int day_report_item = R.layout.day_report_item;
        public static final int driver_rank_head_view = R.layout.driver_rank_head_view;
        public static final int driver_rank_list_item = R.layout.driver_rank_list_item;
        public static final int ecu_container = R.layout.ecu_container;
        public static final int ecu_single_car_oil_consume_analysis = R.layout.ecu_single_car_oil_consume_analysis;
        public static final int ecu_single_car_oli_consume_report = R.layout.ecu_single_car_oli_consume_report;
        public static final int ecu_single_truck_oli_consume_report_main = R.layout.ecu_single_truck_oli_consume_report_main;
        public static final int ecu_uninstall_and_service_out_of_date = R.layout.ecu_uninstall_and_service_out_of_date;
        public static final int form_list_item_layout = R.layout.form_list_item_layout;
        public static final int fragment_container_activity = R.layout.fragment_container_activity;
        public static final int fragment_fleet_oil_head_view = R.layout.fragment_fleet_oil_head_view;
        public static final int history_grid_item = R.layout.history_grid_item;
        public static final int history_list_item = R.layout.history_list_item;
        public static final int industry_prompt_dialog_layout = R.layout.industry_prompt_dialog_layout;
        public static final int item_ecu_oil_consumption_list = R.layout.item_ecu_oil_consumption_list;
        public static final int knowledge_content_layout = R.layout.knowledge_content_layout;
        public static final int new_report_center_activity = R.layout.new_report_center_activity;
        public static final int oil_report_activity = R.layout.oil_report_activity;
        public static final int option_list_popup = R.layout.option_list_popup;
        public static final int report_form_fragment = R.layout.report_form_fragment;
        public static final int report_summary_fragment = R.layout.report_summary_fragment;
        public static final int reports_base_header = R.layout.reports_base_header;
        public static final int reports_date_type_pop_layout = R.layout.reports_date_type_pop_layout;
        public static final int reports_summary_info_view_layout = R.layout.reports_summary_info_view_layout;
        public static final int reports_topbar_layout = R.layout.reports_topbar_layout;
        public static final int security_report_activity = R.layout.security_report_activity;
        public static final int select_driver_guide_view = R.layout.select_driver_guide_view;
        public static final int select_truck_guide_view = R.layout.select_truck_guide_view;
        public static final int sign_in_report_activity = R.layout.sign_in_report_activity;
        public static final int sign_in_report_item = R.layout.sign_in_report_item;
        public static final int single_day_detail_activity = R.layout.single_day_detail_activity;
        public static final int single_day_sign_in_report_header = R.layout.single_day_sign_in_report_header;
        public static final int truck_work_date_type_pop_layout = R.layout.truck_work_date_type_pop_layout;
        public static final int trucks_statictics_head_view = R.layout.trucks_statictics_head_view;
        public static final int trucks_statistics_list_item = R.layout.trucks_statistics_list_item;
    }

    public static final class ReportDrawables {
        private ReportDrawables() {
        }

        public static final int C9 = R.drawable.C9;
        public static final int bg_default_oval = R.drawable.bg_default_oval;
        public static final int bg_green_oval = R.drawable.bg_green_oval;
        public static final int bg_orange_oval = R.drawable.bg_orange_oval;
        public static final int bg_purple_oval = R.drawable.bg_purple_oval;
        public static final int bg_question_selector = R.drawable.bg_question_selector;
        public static final int bg_rounded_oil_idling_legend = R.drawable.bg_rounded_oil_idling_legend;
        public static final int bg_summary_mileage = R.drawable.bg_summary_mileage;
        public static final int bg_summary_oil = R.drawable.bg_summary_oil;
        public static final int bg_summary_truck_teams = R.drawable.bg_summary_truck_teams;
        public static final int ic_device_renew = R.drawable.ic_device_renew;
        public static final int ic_down = R.drawable.ic_down;
        public static final int ic_ecu_search_black = R.drawable.ic_ecu_search_black;
        public static final int ic_selected = R.drawable.ic_selected;
        public static final int ic_up = R.drawable.ic_up;
        public static final int ic_xiala_black = R.drawable.ic_xiala_black;
        public static final int icn_more_list = R.drawable.icn_more_list;
        public static final int icon_summary_mileage = R.drawable.icon_summary_mileage;
        public static final int icon_summary_oil = R.drawable.icon_summary_oil;
        public static final int icon_summary_truck_teams = R.drawable.icon_summary_truck_teams;
        public static final int reports_custom_time_selected = R.drawable.reports_custom_time_selected;
        public static final int reports_custom_time_start_normal = R.drawable.reports_custom_time_start_normal;
        public static final int reports_custom_time_start_selected = R.drawable.reports_custom_time_start_selected;
        public static final int reports_switch_off = R.drawable.reports_switch_off;
        public static final int reports_switch_on = R.drawable.reports_switch_on;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int add_car_as_no_car_info = R.string.add_car_as_no_car_info;
        public static final int all_mileage = R.string.all_mileage;
        public static final int contact_us_to_add_truck = R.string.contact_us_to_add_truck;
        public static final int day_avg_mileage = R.string.day_avg_mileage;
        public static final int driver_rank = R.string.driver_rank;
        public static final int driver_rank_no_recorder = R.string.driver_rank_no_recorder;
        public static final int driver_sign_in_detail = R.string.driver_sign_in_detail;
        public static final int driver_work_time_detail = R.string.driver_work_time_detail;
        public static final int falme_out_oil_less = R.string.falme_out_oil_less;
        public static final int goto_more = R.string.goto_more;
        public static final int hint_demo_to_mall = R.string.hint_demo_to_mall;
        public static final int join_duration_and_miles = R.string.join_duration_and_miles;
        public static final int label_already_latest_data = R.string.label_already_latest_data;
        public static final int label_average_mileage = R.string.label_average_mileage;
        public static final int label_average_mileage_month_unit = R.string.label_average_mileage_month_unit;
        public static final int label_average_mileage_unit = R.string.label_average_mileage_unit;
        public static final int label_average_mileage_week_unit = R.string.label_average_mileage_week_unit;
        public static final int label_average_oil = R.string.label_average_oil;
        public static final int label_average_oil_per_100_km = R.string.label_average_oil_per_100_km;
        public static final int label_average_oil_unit = R.string.label_average_oil_unit;
        public static final int label_car_computer_report_not_install = R.string.label_car_computer_report_not_install;
        public static final int label_coming_soon = R.string.label_coming_soon;
        public static final int label_compare_last_month = R.string.label_compare_last_month;
        public static final int label_compare_last_year = R.string.label_compare_last_year;
        public static final int label_compare_other_equals = R.string.label_compare_other_equals;
        public static final int label_daily_report = R.string.label_daily_report;
        public static final int label_danger_event = R.string.label_danger_event;
        public static final int label_default_value = R.string.label_default_value;
        public static final int label_dialog_positive_confirm = R.string.label_dialog_positive_confirm;
        public static final int label_driver_need_upgrade_product = R.string.label_driver_need_upgrade_product;
        public static final int label_ecu_report_fragment_title = R.string.label_ecu_report_fragment_title;
        public static final int label_ecu_report_service_out_of_date = R.string.label_ecu_report_service_out_of_date;
        public static final int label_ecu_single_truck_oil_consume_alert = R.string.label_ecu_single_truck_oil_consume_alert;
        public static final int label_etc_summary_report = R.string.label_etc_summary_report;
        public static final int label_event_unit = R.string.label_event_unit;
        public static final int label_fleet_oil_exception_data_prompt = R.string.label_fleet_oil_exception_data_prompt;
        public static final int label_go_to_bug = R.string.label_go_to_bug;
        public static final int label_goto_renew = R.string.label_goto_renew;
        public static final int label_high_risk_event = R.string.label_high_risk_event;
        public static final int label_history_record_empty = R.string.label_history_record_empty;
        public static final int label_hundred_of_kilometer_energy_consume = R.string.label_hundred_of_kilometer_energy_consume;
        public static final int label_i_known = R.string.label_i_known;
        public static final int label_install_ecu = R.string.label_install_ecu;
        public static final int label_level_high = R.string.label_level_high;
        public static final int label_level_low = R.string.label_level_low;
        public static final int label_level_middle = R.string.label_level_middle;
        public static final int label_mileage_rank = R.string.label_mileage_rank;
        public static final int label_month_report = R.string.label_month_report;
        public static final int label_my_mileage = R.string.label_my_mileage;
        public static final int label_my_oil = R.string.label_my_oil;
        public static final int label_net_work_not_available = R.string.label_net_work_not_available;
        public static final int label_no_data_in_select_time = R.string.label_no_data_in_select_time;
        public static final int label_no_more_data = R.string.label_no_more_data;
        public static final int label_no_oil_temperature_device = R.string.label_no_oil_temperature_device;
        public static final int label_oil_chart_desc = R.string.label_oil_chart_desc;
        public static final int label_oil_idling_chart_desc = R.string.label_oil_idling_chart_desc;
        public static final int label_oil_idling_hole_tip = R.string.label_oil_idling_hole_tip;
        public static final int label_oil_idling_left_legend = R.string.label_oil_idling_left_legend;
        public static final int label_oil_rank_desc = R.string.label_oil_rank_desc;
        public static final int label_oil_report_title = R.string.label_oil_report_title;
        public static final int label_on_duty_total_time = R.string.label_on_duty_total_time;
        public static final int label_ref_guide = R.string.label_ref_guide;
        public static final int label_renew = R.string.label_renew;
        public static final int label_report_buy_device = R.string.label_report_buy_device;
        public static final int label_report_form_channel_mileage = R.string.label_report_form_channel_mileage;
        public static final int label_report_form_channel_oil = R.string.label_report_form_channel_oil;
        public static final int label_report_form_channel_teams = R.string.label_report_form_channel_teams;
        public static final int label_report_form_page_title = R.string.label_report_form_page_title;
        public static final int label_report_summary_page_title = R.string.label_report_summary_page_title;
        public static final int label_reports_amble_rank_formatter = R.string.label_reports_amble_rank_formatter;
        public static final int label_reports_detail = R.string.label_reports_detail;
        public static final int label_reports_event_count_formatter = R.string.label_reports_event_count_formatter;
        public static final int label_reports_oil_rank_formatter = R.string.label_reports_oil_rank_formatter;
        public static final int label_reports_oil_volume_formatter = R.string.label_reports_oil_volume_formatter;
        public static final int label_reports_security_rank_formatter = R.string.label_reports_security_rank_formatter;
        public static final int label_reports_start_end_date_formatter = R.string.label_reports_start_end_date_formatter;
        public static final int label_reports_time_format_year_month_day = R.string.label_reports_time_format_year_month_day;
        public static final int label_search = R.string.label_search;
        public static final int label_search_result_empty = R.string.label_search_result_empty;
        public static final int label_security_chart_desc = R.string.label_security_chart_desc;
        public static final int label_security_rank_desc = R.string.label_security_rank_desc;
        public static final int label_security_report_title = R.string.label_security_report_title;
        public static final int label_security_risk = R.string.label_security_risk;
        public static final int label_security_tired_driving = R.string.label_security_tired_driving;
        public static final int label_select_driver = R.string.label_select_driver;
        public static final int label_select_end_time = R.string.label_select_end_time;
        public static final int label_select_start_time = R.string.label_select_start_time;
        public static final int label_select_truck = R.string.label_select_truck;
        public static final int label_service_is_out_of_date = R.string.label_service_is_out_of_date;
        public static final int label_short_default_value = R.string.label_short_default_value;
        public static final int label_single_car_single_oil_consume_analysis = R.string.label_single_car_single_oil_consume_analysis;
        public static final int label_single_car_single_oil_consume_report = R.string.label_single_car_single_oil_consume_report;
        public static final int label_slow_mileage_left_legend = R.string.label_slow_mileage_left_legend;
        public static final int label_slow_mileage_right_legend = R.string.label_slow_mileage_right_legend;
        public static final int label_think_more = R.string.label_think_more;
        public static final int label_time_day_unit = R.string.label_time_day_unit;
        public static final int label_time_hour_unit = R.string.label_time_hour_unit;
        public static final int label_total_energy_consume = R.string.label_total_energy_consume;
        public static final int label_total_mileage = R.string.label_total_mileage;
        public static final int label_total_oil = R.string.label_total_oil;
        public static final int label_truck_avg_speed = R.string.label_truck_avg_speed;
        public static final int label_truck_brand = R.string.label_truck_brand;
        public static final int label_truck_car_number = R.string.label_truck_car_number;
        public static final int label_truck_engine_good_speed = R.string.label_truck_engine_good_speed;
        public static final int label_truck_idle_speed_time_percent = R.string.label_truck_idle_speed_time_percent;
        public static final int label_truck_idling_time = R.string.label_truck_idling_time;
        public static final int label_truck_on_duty_time = R.string.label_truck_on_duty_time;
        public static final int label_truck_service_enterprise_out_of_date = R.string.label_truck_service_enterprise_out_of_date;
        public static final int label_unknown_truck_model = R.string.label_unknown_truck_model;
        public static final int label_upgrade_ecu = R.string.label_upgrade_ecu;
        public static final int label_weekend_report = R.string.label_weekend_report;
        public static final int mileage = R.string.mileage;
        public static final int mileage_detail = R.string.mileage_detail;
        public static final int mileage_short = R.string.mileage_short;
        public static final int mileage_tip = R.string.mileage_tip;
        public static final int mileage_unit = R.string.mileage_unit;
        public static final int month_all_mileage = R.string.month_all_mileage;
        public static final int month_avg_mileage = R.string.month_avg_mileage;
        public static final int msg_already_latest_notification = R.string.msg_already_latest_notification;
        public static final int msg_network_error = R.string.msg_network_error;
        public static final int msg_start_time_bigger_end_time = R.string.msg_start_time_bigger_end_time;
        public static final int need_upgrade_to_major = R.string.need_upgrade_to_major;
        public static final int no_hardware_installed = R.string.no_hardware_installed;
        public static final int no_trucks_statictics = R.string.no_trucks_statictics;
        public static final int oil_tip = R.string.oil_tip;
        public static final int oil_unit = R.string.oil_unit;
        public static final int oil_wear = R.string.oil_wear;
        public static final int on_probation = R.string.on_probation;
        public static final int origin_truck_num_tip = R.string.origin_truck_num_tip;
        public static final int other_report_form = R.string.other_report_form;
        public static final int parking_not_flame_out = R.string.parking_not_flame_out;
        public static final int rapid_acceleration = R.string.rapid_acceleration;
        public static final int rapid_deceleration = R.string.rapid_deceleration;
        public static final int report_ecu_all_truck_page_title = R.string.report_ecu_all_truck_page_title;
        public static final int report_ecu_report_page_no_install_title = R.string.report_ecu_report_page_no_install_title;
        public static final int report_ecu_report_page_out_service_title = R.string.report_ecu_report_page_out_service_title;
        public static final int report_ecu_single_truck_page_title = R.string.report_ecu_single_truck_page_title;
        public static final int sharp_turn = R.string.sharp_turn;
        public static final int single_driver_statistics = R.string.single_driver_statistics;
        public static final int slam_brake = R.string.slam_brake;
        public static final int speeding = R.string.speeding;
        public static final int title_truck_work = R.string.title_truck_work;
        public static final int to_be_signed_in = R.string.to_be_signed_in;
        public static final int travel_in_day = R.string.travel_in_day;
        public static final int truck_avg_month_mileage = R.string.truck_avg_month_mileage;
        public static final int truck_avg_year_mileage = R.string.truck_avg_year_mileage;
        public static final int truck_sign_in_detail = R.string.truck_sign_in_detail;
        public static final int truck_team_unit = R.string.truck_team_unit;
        public static final int truck_teams = R.string.truck_teams;
        public static final int trucks_avg_oil_consumption = R.string.trucks_avg_oil_consumption;
        public static final int trucks_month_avg_oil_consumption = R.string.trucks_month_avg_oil_consumption;
        public static final int trucks_month_total_oil_consumption = R.string.trucks_month_total_oil_consumption;
        public static final int trucks_statistics = R.string.trucks_statistics;
        public static final int trucks_total_oil_consumption = R.string.trucks_total_oil_consumption;
        public static final int trucks_year_avg_oil_consumption = R.string.trucks_year_avg_oil_consumption;
        public static final int trucks_year_total_oil_consumption = R.string.trucks_year_total_oil_consumption;
        public static final int umeng_label_driver_reports_detail = R.string.umeng_label_driver_reports_detail;
        public static final int unit_avg_oil_consumption = R.string.unit_avg_oil_consumption;
        public static final int unit_hour = R.string.unit_hour;
        public static final int unit_km = R.string.unit_km;
        public static final int unit_mileage = R.string.unit_mileage;
        public static final int unit_min = R.string.unit_min;
        public static final int unit_total_oil_consumption = R.string.unit_total_oil_consumption;
        public static final int unknow_driver = R.string.unknow_driver;
        public static final int unknow_truck = R.string.unknow_truck;
        public static final int unknow_value = R.string.unknow_value;
        public static final int work_time = R.string.work_time;
        public static final int year_all_mileage = R.string.year_all_mileage;
    }

    public static final class StyleRes {
        private StyleRes() {
        }

        public static final int AccountAnimation = R.style.AccountAnimation;
    }
}
