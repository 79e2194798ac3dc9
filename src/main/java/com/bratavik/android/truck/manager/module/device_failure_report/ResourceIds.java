package com.bratavik.android.truck.manager.module.device_failure_report;

/** Resource ids used by the device failure report screens; each constant is an alias of the generated R. */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class ColorIds {
        private ColorIds() {
        }

        public static final int NC1 = R.color.NC1;
        public static final int NC10 = R.color.NC10;
        public static final int NC11 = R.color.NC11;
        public static final int NC4 = R.color.NC4;
        public static final int NC8 = R.color.NC8;
        public static final int picker_view_text_color = R.color.picker_view_text_color;
        public static final int white = R.color.white;
    }

    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int ic_list_info = R.drawable.ic_list_info;
        public static final int search_able_option_on = R.drawable.search_able_option_on;
    }

    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int activity_call_for_repairs_photo = R.layout.activity_call_for_repairs_photo;
        public static final int activity_call_for_repairs_question_type = R.layout.activity_call_for_repairs_question_type;
        public static final int activity_call_for_repairs_step1 = R.layout.activity_call_for_repairs_step1;
        public static final int activity_call_for_repairs_step2 = R.layout.activity_call_for_repairs_step2;
        public static final int activity_search_num = R.layout.activity_search_num;
        public static final int activity_self_service = R.layout.activity_self_service;
        public static final int guide_hint_view_report = R.layout.guide_hint_view_report;
        public static final int item_group_history = R.layout.item_group_history;
        public static final int item_history = R.layout.item_history;
        public static final int item_new_progress = R.layout.item_new_progress;
        public static final int item_search_result = R.layout.item_search_result;
    }

    public static final class StringIds {
        private StringIds() {
        }

        public static final int label_act_contact_add = R.string.label_act_contact_add;
        public static final int label_act_contact_add_prompt = R.string.label_act_contact_add_prompt;
        public static final int label_act_contact_dismiss_prompt = R.string.label_act_contact_dismiss_prompt;
        public static final int label_act_contact_no_need = R.string.label_act_contact_no_need;
        public static final int label_add_picture = R.string.label_add_picture;
        public static final int label_bind_device_already = R.string.label_bind_device_already;
        public static final int label_call_repairs_img_count = R.string.label_call_repairs_img_count;
        public static final int label_cancel = R.string.label_cancel;
        public static final int label_car_number = R.string.label_car_number;
        public static final int label_choice_for_album = R.string.label_choice_for_album;
        public static final int label_click_contacts = R.string.label_click_contacts;
        public static final int label_close_all_tab = R.string.label_close_all_tab;
        public static final int label_composite = R.string.label_composite;
        public static final int label_facility_number = R.string.label_facility_number;
        public static final int label_i_need_to_repairs = R.string.label_i_need_to_repairs;
        public static final int label_online_service = R.string.label_online_service;
        public static final int label_progress_count = R.string.label_progress_count;
        public static final int label_question_description_words_format = R.string.label_question_description_words_format;
        public static final int label_rationale_camera = R.string.label_rationale_camera;
        public static final int label_self_service = R.string.label_self_service;
        public static final int label_shoot = R.string.label_shoot;
        public static final int label_show_details = R.string.label_show_details;
        public static final int label_to_setting = R.string.label_to_setting;
        public static final int label_unbind_device = R.string.label_unbind_device;
        public static final int label_unbind_truck = R.string.label_unbind_truck;
        public static final int label_user_permission = R.string.label_user_permission;
    }

    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int call_for_question_description_content = R.id.call_for_question_description_content;
        public static final int call_for_question_description_limit = R.id.call_for_question_description_limit;
        public static final int call_for_repairs_act_contact = R.id.call_for_repairs_act_contact;
        public static final int call_for_repairs_act_contact_add = R.id.call_for_repairs_act_contact_add;
        public static final int call_for_repairs_act_contact_delete = R.id.call_for_repairs_act_contact_delete;
        public static final int call_for_repairs_act_contact_message = R.id.call_for_repairs_act_contact_message;
        public static final int call_for_repairs_act_contact_region = R.id.call_for_repairs_act_contact_region;
        public static final int call_for_repairs_act_phone_no = R.id.call_for_repairs_act_phone_no;
        public static final int call_for_repairs_act_phone_no_delete = R.id.call_for_repairs_act_phone_no_delete;
        public static final int call_for_repairs_act_phone_no_warning = R.id.call_for_repairs_act_phone_no_warning;
        public static final int call_for_repairs_act_phone_pick = R.id.call_for_repairs_act_phone_pick;
        public static final int call_for_repairs_address = R.id.call_for_repairs_address;
        public static final int call_for_repairs_bind_icon = R.id.call_for_repairs_bind_icon;
        public static final int call_for_repairs_bind_prompt = R.id.call_for_repairs_bind_prompt;
        public static final int call_for_repairs_contact = R.id.call_for_repairs_contact;
        public static final int call_for_repairs_contact_delete = R.id.call_for_repairs_contact_delete;
        public static final int call_for_repairs_data_picker = R.id.call_for_repairs_data_picker;
        public static final int call_for_repairs_gallery = R.id.call_for_repairs_gallery;
        public static final int call_for_repairs_next_step = R.id.call_for_repairs_next_step;
        public static final int call_for_repairs_phone_no = R.id.call_for_repairs_phone_no;
        public static final int call_for_repairs_phone_no_delete = R.id.call_for_repairs_phone_no_delete;
        public static final int call_for_repairs_phone_no_warning = R.id.call_for_repairs_phone_no_warning;
        public static final int call_for_repairs_phone_pick = R.id.call_for_repairs_phone_pick;
        public static final int call_for_repairs_photo_picker_container = R.id.call_for_repairs_photo_picker_container;
        public static final int call_for_repairs_question_cancel = R.id.call_for_repairs_question_cancel;
        public static final int call_for_repairs_question_confirm = R.id.call_for_repairs_question_confirm;
        public static final int call_for_repairs_select_question_type = R.id.call_for_repairs_select_question_type;
        public static final int call_for_repairs_submit = R.id.call_for_repairs_submit;
        public static final int call_for_repairs_truck_or_device_no = R.id.call_for_repairs_truck_or_device_no;
        public static final int cb_account_auth = R.id.cb_account_auth;
        public static final int fl_car_num = R.id.fl_car_num;
        public static final int fl_car_num_title = R.id.fl_car_num_title;
        public static final int fl_facility_num = R.id.fl_facility_num;
        public static final int fl_facility_num_title = R.id.fl_facility_num_title;
        public static final int iv_add_report = R.id.iv_add_report;
        public static final int iv_direction = R.id.iv_direction;
        public static final int ll_history_content = R.id.ll_history_content;
        public static final int ll_progress_container = R.id.ll_progress_container;
        public static final int mask_board = R.id.mask_board;
        public static final int refresh = R.id.refresh;
        public static final int rl_clear = R.id.rl_clear;
        public static final int rl_history_title = R.id.rl_history_title;
        public static final int rl_progress_count = R.id.rl_progress_count;
        public static final int rv_content = R.id.rv_content;
        public static final int rv_no_search_result = R.id.rv_no_search_result;
        public static final int search_bar = R.id.search_bar;
        public static final int tag_followup = R.id.tag_followup;
        public static final int tag_new_report = R.id.tag_new_report;
        public static final int tag_process = R.id.tag_process;
        public static final int tag_solve = R.id.tag_solve;
        public static final int tv_account_auth_show_details = R.id.tv_account_auth_show_details;
        public static final int tv_followup = R.id.tv_followup;
        public static final int tv_go_online_service = R.id.tv_go_online_service;
        public static final int tv_group_name = R.id.tv_group_name;
        public static final int tv_history_name = R.id.tv_history_name;
        public static final int tv_new_progress_car_num = R.id.tv_new_progress_car_num;
        public static final int tv_new_report = R.id.tv_new_report;
        public static final int tv_new_report_count = R.id.tv_new_report_count;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_processing = R.id.tv_processing;
        public static final int tv_progress_count = R.id.tv_progress_count;
        public static final int tv_progress_details = R.id.tv_progress_details;
        public static final int tv_show_all = R.id.tv_show_all;
        public static final int tv_solve = R.id.tv_solve;
        public static final int tv_solve_report_count = R.id.tv_solve_report_count;
        public static final int tv_time = R.id.tv_time;
    }
}
