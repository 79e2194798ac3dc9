package com.bratavik.android.truck.manager.build;

/** Resource ids of the app, grouped by kind; each constant is an alias of the generated R. */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class AnimRes {
        private AnimRes() {
        }

        public static final int push_bottom_in = R.anim.push_bottom_in;
        public static final int push_bottom_out = R.anim.push_bottom_out;
    }

    public static final class ColorIds {
        private ColorIds() {
        }

        public static final int C0 = R.color.C0;
        public static final int C9 = R.color.C9;
        public static final int NC6 = R.color.NC6;
        public static final int bg_action_bar = R.color.bg_action_bar;
        public static final int bg_black_btn = R.color.bg_black_btn;
        public static final int color_refresh_circle_color = R.color.color_refresh_circle_color;
        public static final int line_chart_divider = R.color.line_chart_divider;
        public static final int textcolor_white_btn = R.color.textcolor_white_btn;
        public static final int white_translucent = R.color.white_translucent;
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int NC3 = R.color.NC3;
        public static final int text_color_album_right_title = R.color.text_color_album_right_title;
    }

    public static final class DimenRes {
        private DimenRes() {
        }

        public static final int circle_loading_stoke_width = R.dimen.circle_loading_stoke_width;
        public static final int seprate_line_width = R.dimen.seprate_line_width;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int bg_back_light = R.drawable.bg_back_light;
        public static final int bg_toast = R.drawable.bg_toast;
        public static final int btn_back = R.drawable.btn_back;
        public static final int ic_back_black = R.drawable.ic_back_black;
        public static final int ic_black_close = R.drawable.ic_black_close;
        public static final int ic_condition_closed = R.drawable.ic_condition_closed;
        public static final int ic_condition_open = R.drawable.ic_condition_open;
        public static final int ic_dropdown_arrow = R.drawable.ic_dropdown_arrow;
        public static final int ic_new_refresh = R.drawable.ic_new_refresh;
        public static final int icon_pic = R.drawable.icon_pic;
        public static final int img_placeholder_net = R.drawable.img_placeholder_net;
        public static final int img_placeholder_server = R.drawable.img_placeholder_server;
        public static final int ocr_gallery = R.drawable.ocr_gallery;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int actionbar_divider = R.id.actionbar_divider;
        public static final int album_image = R.id.album_image;
        public static final int album_recycler = R.id.album_recycler;
        public static final int album_title = R.id.album_title;
        public static final int bottom_line = R.id.bottom_line;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_date = R.id.btn_date;
        public static final int btn_date_2 = R.id.btn_date_2;
        public static final int btn_date_add = R.id.btn_date_add;
        public static final int btn_date_reduce = R.id.btn_date_reduce;
        public static final int cnt_notification = R.id.cnt_notification;
        public static final int complex_title_container = R.id.complex_title_container;
        public static final int date_picker = R.id.date_picker;
        public static final int error_icon = R.id.error_icon;
        public static final int error_other = R.id.error_other;
        public static final int error_text = R.id.error_text;
        public static final int gallery_container = R.id.gallery_container;
        public static final int label_title = R.id.label_title;
        public static final int label_value = R.id.label_value;
        public static final int layout_condition = R.id.layout_condition;
        public static final int layout_date = R.id.layout_date;
        public static final int layout_date_2 = R.id.layout_date_2;
        public static final int main_error = R.id.main_error;
        public static final int mainheading = R.id.mainheading;
        public static final int pager = R.id.pager;
        public static final int photo_confirm = R.id.photo_confirm;
        public static final int photo_recycler = R.id.photo_recycler;
        public static final int photo_select = R.id.photo_select;
        public static final int reload = R.id.reload;
        public static final int right_divider = R.id.right_divider;
        public static final int right_icon = R.id.right_icon;
        public static final int scan_back = R.id.scan_back;
        public static final int select = R.id.select;
        public static final int subheading = R.id.subheading;
        public static final int tab_item_label = R.id.tab_item_label;
        public static final int tab_red_dot = R.id.tab_red_dot;
        public static final int text_condition = R.id.text_condition;
        public static final int thumb_image = R.id.thumb_image;
        public static final int title = R.id.title;
        public static final int title_iv_back = R.id.title_iv_back;
        public static final int title_left = R.id.title_left;
        public static final int title_left_root = R.id.title_left_root;
        public static final int title_middle = R.id.title_middle;
        public static final int title_right = R.id.title_right;
        public static final int title_right_sub = R.id.title_right_sub;
        public static final int top_line = R.id.top_line;
        public static final int transparent_view = R.id.transparent_view;
        public static final int tv_photo_album = R.id.tv_photo_album;
        public static final int zxing_barcode_scanner = R.id.zxing_barcode_scanner;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int action_bar_title_item_layout = R.layout.action_bar_title_item_layout;
        public static final int album_item = R.layout.album_item;
        public static final int album_main = R.layout.album_main;
        public static final int area_picker_dialog = R.layout.area_picker_dialog;
        public static final int custom_barcode_layout = R.layout.custom_barcode_layout;
        public static final int ecu_action_bar_layout = R.layout.ecu_action_bar_layout;
        public static final int grally_view = R.layout.grally_view;
        public static final int net_error_layout = R.layout.net_error_layout;
        public static final int photo_item = R.layout.photo_item;
        public static final int reports_query_condition_bar_layout = R.layout.reports_query_condition_bar_layout;
        public static final int scan_action_bar = R.layout.scan_action_bar;
        public static final int simple_two_label_item = R.layout.simple_two_label_item;
        public static final int tab_item_layout = R.layout.tab_item_layout;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int acc_status_off = R.string.acc_status_off;
        public static final int acc_status_on = R.string.acc_status_on;
        public static final int gps_status_can_not_location = R.string.gps_status_can_not_location;
        public static final int gps_status_move = R.string.gps_status_move;
        public static final int gps_status_no_location = R.string.gps_status_no_location;
        public static final int gps_status_signal_interrupt = R.string.gps_status_signal_interrupt;
        public static final int gps_status_static = R.string.gps_status_static;
        public static final int gps_status_stay = R.string.gps_status_stay;
        public static final int gps_status_un_enable = R.string.gps_status_un_enable;
        public static final int label_album_select_confirm_title = R.string.label_album_select_confirm_title;
        public static final int label_cancel = R.string.label_cancel;
        public static final int label_date_time_picker_confirm = R.string.label_date_time_picker_confirm;
        public static final int label_hour_minute_second = R.string.label_hour_minute_second;
        public static final int label_max_notification_size = R.string.label_max_notification_size;
        public static final int label_minute_second = R.string.label_minute_second;
        public static final int label_net_work_not_available = R.string.label_net_work_not_available;
        public static final int label_reports_month_day_formatter_2 = R.string.label_reports_month_day_formatter_2;
        public static final int label_reports_month_formatter = R.string.label_reports_month_formatter;
        public static final int label_request_sdk_permission_rationale = R.string.label_request_sdk_permission_rationale;
        public static final int label_scan_fail = R.string.label_scan_fail;
        public static final int label_second_number = R.string.label_second_number;
        public static final int label_time_error_msg = R.string.label_time_error_msg;
        public static final int label_to_setting = R.string.label_to_setting;
        public static final int label_user_permission = R.string.label_user_permission;
        public static final int label_yaxis_value_more_than_ten_thousand = R.string.label_yaxis_value_more_than_ten_thousand;
        public static final int message_album_select_max_size = R.string.message_album_select_max_size;
        public static final int message_net_error_and_try_again = R.string.message_net_error_and_try_again;
        public static final int message_server_error = R.string.message_server_error;
        public static final int message_un_know_error_and_try_again = R.string.message_un_know_error_and_try_again;
        public static final int msg_server_error_with_no_data = R.string.msg_server_error_with_no_data;
        public static final int title_album_preview_middle_title = R.string.title_album_preview_middle_title;
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] PullRefreshLayout = R.styleable.PullRefreshLayout;
        public static final int PullRefreshLayout_footer_height = R.styleable.PullRefreshLayout_footer_height;
        public static final int PullRefreshLayout_header_height = R.styleable.PullRefreshLayout_header_height;
    }

    public static final class id {
        private id() {
        }

        public static final int cancel = R.id.cancel;
        public static final int confirm = R.id.confirm;
        public static final int date_pciker = R.id.date_pciker;
        public static final int dialog_back = R.id.dialog_back;
        public static final int transparent_view = R.id.transparent_view;
    }

    public static final class layout {
        private layout() {
        }

        public static final int loading_dialog_layout = R.layout.loading_dialog_layout;
        public static final int ym_cascading_date_picker_fragment = R.layout.ym_cascading_date_picker_fragment;
    }

    public static final class string {
        private string() {
        }

        public static final int scan_text = R.string.scan_text;
    }

    public static final class style {
        private style() {
        }

        public static final int ProgressDialog = R.style.ProgressDialog;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] RollBannerView = R.styleable.RollBannerView;
        public static final int RollBannerView_delayTime = R.styleable.RollBannerView_delayTime;
        public static final int RollBannerView_isAutoPlay = R.styleable.RollBannerView_isAutoPlay;
        public static final int RollBannerView_isVerticalRolling = R.styleable.RollBannerView_isVerticalRolling;
        public static final int RollBannerView_pagerMargin = R.styleable.RollBannerView_pagerMargin;
    }
}
