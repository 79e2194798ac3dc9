package common.ui;

import com.bratavik.android.truck.manager.R;

/** Resource ids used by the shared UI widgets and dialogs; each constant is an alias of the generated R. */
public final class AppResourceIds {
    private AppResourceIds() {
    }

    public static final class ArrayRes {
        private ArrayRes() {
        }

        public static final int cascading_date_picker_type_array = R.array.cascading_date_picker_type_array;
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int color_style_1 = R.color.color_style_1;
        public static final int color_style_5 = R.color.color_style_5;
        public static final int color_style_h = R.color.color_style_h;
        public static final int color_style_i = R.color.color_style_i;
        public static final int color_style_j = R.color.color_style_j;
    }

    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int btn_back = R.drawable.btn_back;
    }

    public static final class Drawables {
        private Drawables() {
        }

        public static final int circle_check_box_off = R.drawable.circle_check_box_off;
        public static final int circle_check_box_on = R.drawable.circle_check_box_on;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int btn_cancel = R.id.btn_cancel;
        public static final int clear_icon = R.id.clear_icon;
        public static final int complex_title_container = R.id.complex_title_container;
        public static final int input_content = R.id.input_content;
        public static final int mainheading = R.id.mainheading;
        public static final int subheading = R.id.subheading;
        public static final int title_iv_back = R.id.title_iv_back;
        public static final int title_left = R.id.title_left;
        public static final int title_left_root = R.id.title_left_root;
        public static final int title_middle = R.id.title_middle;
        public static final int title_right = R.id.title_right;
        public static final int title_right_sub = R.id.title_right_sub;
    }

    public static final class Layout {
        private Layout() {
        }

        public static final int def_hint_view = R.layout.def_hint_view;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int action_bar_title_item_layout = R.layout.action_bar_title_item_layout;
        public static final int custom_search_view = R.layout.custom_search_view;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int month_formatter = R.string.month_formatter;
        public static final int year_month_formatter = R.string.year_month_formatter;
    }

    public static final class Strings {
        private Strings() {
        }

        public static final int label_no_data = R.string.label_no_data;
    }

    public static final class StyleableRes {
        private StyleableRes() {
        }

        public static final int[] BannerView = R.styleable.BannerView;
        public static final int BannerView_autoPlaying = R.styleable.BannerView_autoPlaying;
        public static final int BannerView_centerScale = R.styleable.BannerView_centerScale;
        public static final int BannerView_empty_layout = R.styleable.BannerView_empty_layout;
        public static final int BannerView_interval = R.styleable.BannerView_interval;
        public static final int BannerView_itemSpace = R.styleable.BannerView_itemSpace;
        public static final int BannerView_moveSpeed = R.styleable.BannerView_moveSpeed;
        public static final int BannerView_orientation = R.styleable.BannerView_orientation;
        public static final int[] CustomSearchView = R.styleable.CustomSearchView;
        public static final int CustomSearchView_search_hint = R.styleable.CustomSearchView_search_hint;
        public static final int[] FilteredEditText = R.styleable.FilteredEditText;
        public static final int FilteredEditText_filterEmoji = R.styleable.FilteredEditText_filterEmoji;
        public static final int FilteredEditText_filterMaxLength = R.styleable.FilteredEditText_filterMaxLength;
        public static final int[] FixedRecyclerView = R.styleable.FixedRecyclerView;
        public static final int FixedRecyclerView_size_factor = R.styleable.FixedRecyclerView_size_factor;
        public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
        public static final int TagFlowLayout_tag_gravity = R.styleable.TagFlowLayout_tag_gravity;
        public static final int[] wheelViewPicker = R.styleable.wheelViewPicker;
        public static final int wheelViewPicker_textColor = R.styleable.wheelViewPicker_textColor;
        public static final int wheelViewPicker_textSize = R.styleable.wheelViewPicker_textSize;
    }

    public static final class anim {
        private anim() {
        }

        public static final int pop_down_to_up = R.anim.pop_down_to_up;
        public static final int pop_up_to_down = R.anim.pop_up_to_down;
    }

    public static final class array {
        private array() {
        }

        public static final int first_season_picker = R.array.first_season_picker;
        public static final int fourth_season_picker = R.array.fourth_season_picker;
        public static final int seasons_picker = R.array.seasons_picker;
        public static final int second_season_picker = R.array.second_season_picker;
        public static final int third_season_picker = R.array.third_season_picker;
        public static final int whole_year = R.array.whole_year;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int font_size_18_SP = R.dimen.font_size_18_SP;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_keyboard_complete_selector = R.drawable.bg_keyboard_complete_selector;
        public static final int ic_refresh = R.drawable.ic_refresh;
        public static final int ic_refresh_successed = R.drawable.ic_refresh_successed;
        public static final int ic_selected = R.drawable.ic_selected;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_positive = R.id.btn_positive;
        public static final int content_dialog = R.id.content_dialog;
        public static final int content_message = R.id.content_message;
        public static final int content_title = R.id.content_title;
        public static final int custom_keyboard = R.id.custom_keyboard;
        public static final int dialog_cancel = R.id.dialog_cancel;
        public static final int dialog_list = R.id.dialog_list;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dialog_title_divider = R.id.dialog_title_divider;
        public static final int divider = R.id.divider;
        public static final int horizontal_line = R.id.horizontal_line;
        public static final int icon_refresh = R.id.icon_refresh;
        public static final int label = R.id.label;
        public static final int mid_seprate_line = R.id.mid_seprate_line;
        public static final int prompt_text = R.id.prompt_text;
        public static final int root_layout = R.id.root_layout;
        public static final int selected_text = R.id.selected_text;
        public static final int text_view_option_value = R.id.text_view_option_value;
    }

    public static final class layout {
        private layout() {
        }

        public static final int base_dialog_layout = R.layout.base_dialog_layout;
        public static final int confirm_cancel_dialog_layout = R.layout.confirm_cancel_dialog_layout;
        public static final int keyborad_item_layout = R.layout.keyborad_item_layout;
        public static final int layout_top_loading_prompt = R.layout.layout_top_loading_prompt;
        public static final int option_list_item = R.layout.option_list_item;
        public static final int simple_keyboard_layout = R.layout.simple_keyboard_layout;
        public static final int simple_message_dialog_layout = R.layout.simple_message_dialog_layout;
        public static final int single_select_dialog_item = R.layout.single_select_dialog_item;
        public static final int single_select_dialog_layout = R.layout.single_select_dialog_layout;
    }

    public static final class string {
        private string() {
        }

        public static final int cancel = R.string.cancel;
        public static final int complete = R.string.complete;
        public static final int confirm = R.string.confirm;
        public static final int label_top_prompt_data_has_updated = R.string.label_top_prompt_data_has_updated;
        public static final int label_top_prompt_loading_data = R.string.label_top_prompt_loading_data;
        public static final int label_top_prompt_net_error = R.string.label_top_prompt_net_error;
        public static final int year_formatter = R.string.year_formatter;
    }

    public static final class style {
        private style() {
        }

        public static final int BaseDialog = R.style.BaseDialog;
        public static final int single_anim_dialog_style = R.style.single_anim_dialog_style;
    }

    public static final class xml {
        private xml() {
        }

        public static final int key = R.xml.key;
    }
}
