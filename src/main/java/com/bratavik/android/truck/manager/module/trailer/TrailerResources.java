package com.bratavik.android.truck.manager.module.trailer;

/** Resource ids used by the smart trailer screens; each constant is an alias of the generated R. */
public final class TrailerResources {
    private TrailerResources() {
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int NC1 = R.color.NC1;
        public static final int NC3 = R.color.NC3;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int content_fragment = R.id.content_fragment;
        public static final int faq_settings = R.id.faq_settings;
        public static final int fl_back = R.id.fl_back;
        public static final int fl_search = R.id.fl_search;
        public static final int float_btn = R.id.float_btn;
        public static final int float_close_btn = R.id.float_close_btn;
        public static final int float_setting_layout = R.id.float_setting_layout;
        public static final int focus_truck_settings = R.id.focus_truck_settings;
        public static final int goto_settings = R.id.goto_settings;
        public static final int ll_operation = R.id.ll_operation;
        public static final int ll_property = R.id.ll_property;
        public static final int operation_line = R.id.operation_line;
        public static final int operation_text = R.id.operation_text;
        public static final int property_line = R.id.property_line;
        public static final int property_text = R.id.property_text;
        public static final int trailer_rent_settings = R.id.trailer_rent_settings;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_smart_trailer_main = R.layout.activity_smart_trailer_main;
    }
}
