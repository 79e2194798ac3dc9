package com.webank.mbank;

/** Resource ids used by the WeBank face-verify screens; each constant is an alias of the generated R. */
public final class AppResources {
    private AppResources() {
    }

    public static final class DrawableResources {
        private DrawableResources() {
        }

        public static final int dtct_face_outline_blue = R.drawable.dtct_face_outline_blue;
        public static final int dtct_face_outline_read = R.drawable.dtct_face_outline_read;
    }

    public static final class IdResources {
        private IdResources() {
        }

        public static final int action_bar_title = R.id.action_bar_title;
        public static final int btnQuitRecord = R.id.btnQuitRecord;
        public static final int btnRecordAgain = R.id.btnRecordAgain;
        public static final int face_upload_content = R.id.face_upload_content;
        public static final int face_upload_left_btn = R.id.face_upload_left_btn;
        public static final int face_upload_right_btn = R.id.face_upload_right_btn;
        public static final int loadingAlv_upload = R.id.loadingAlv_upload;
        public static final int pageTitleTv = R.id.pageTitleTv;
        public static final int returnRl = R.id.returnRl;
        public static final int wb_main_webview = R.id.wb_main_webview;
    }

    public static final class LayoutResources {
        private LayoutResources() {
        }

        public static final int action_bar_layout = R.layout.action_bar_layout;
        public static final int activity_face_verify_upload = R.layout.activity_face_verify_upload;
        public static final int dlg_face_upload_alert = R.layout.dlg_face_upload_alert;
        public static final int wb_app_activity = R.layout.wb_app_activity;
    }

    public static final class StringResources {
        private StringResources() {
        }

        public static final int ask_user_for_using_4g_or_wifi = R.string.ask_user_for_using_4g_or_wifi;
        public static final int cant_face_verify = R.string.cant_face_verify;
        public static final int continue_face_verify = R.string.continue_face_verify;
        public static final int do_not_allow_2g = R.string.do_not_allow_2g;
        public static final int face_error_result_empty = R.string.face_error_result_empty;
        public static final int keep_face_in = R.string.keep_face_in;
        public static final int open_camera_permission = R.string.open_camera_permission;
        public static final int prompt = R.string.prompt;
        public static final int title_activity_faceupload = R.string.title_activity_faceupload;
        public static final int title_webank = R.string.title_webank;
        public static final int data_loading = R.string.data_loading;
        public static final int verify_later = R.string.verify_later;
        public static final int volumn_low = R.string.volumn_low;
    }

    public static final class StyleResources {
        private StyleResources() {
        }

        public static final int FaceVerifyGuideTipsDialog = R.style.FaceVerifyGuideTipsDialog;
    }

    public static final class anim {
        private anim() {
        }

        public static final int bg_fadein_animator = R.anim.bg_fadein_animator;
        public static final int bg_fadeout_animator = R.anim.bg_fadeout_animator;
        public static final int left_to_right_in = R.anim.left_to_right_in;
        public static final int left_to_right_out = R.anim.left_to_right_out;
        public static final int right_to_left_in = R.anim.right_to_left_in;
        public static final int right_to_left_out = R.anim.right_to_left_out;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int face_in = R.drawable.face_in;
        public static final int face_out = R.drawable.face_out;
    }

    public static final class id {
        private id() {
        }

        public static final int face_verify_guide_btn = R.id.face_verify_guide_btn;
        public static final int face_verify_guide_btn_end = R.id.face_verify_guide_btn_end;
        public static final int face_verify_guide_flipper_num = R.id.face_verify_guide_flipper_num;
        public static final int face_verify_guide_steps = R.id.face_verify_guide_steps;
        public static final int face_verify_tips = R.id.face_verify_tips;
        public static final int face_verify_tips_btn = R.id.face_verify_tips_btn;
        public static final int face_verify_tips_title = R.id.face_verify_tips_title;
        public static final int returnRl = R.id.returnRl;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dlg_face_verify_guide = R.layout.dlg_face_verify_guide;
        public static final int dlg_face_verify_tips = R.layout.dlg_face_verify_tips;
        public static final int fragment_guide_five = R.layout.fragment_guide_five;
        public static final int fragment_guide_four = R.layout.fragment_guide_four;
        public static final int fragment_guide_one = R.layout.fragment_guide_one;
        public static final int fragment_guide_three = R.layout.fragment_guide_three;
        public static final int fragment_guide_two = R.layout.fragment_guide_two;
    }

    public static final class string {
        private string() {
        }

        public static final int face_guide_num1 = R.string.face_guide_num1;
        public static final int face_guide_num2 = R.string.face_guide_num2;
        public static final int face_guide_num3 = R.string.face_guide_num3;
        public static final int face_guide_num4 = R.string.face_guide_num4;
        public static final int face_guide_num5 = R.string.face_guide_num5;
    }

    public static final class style {
        private style() {
        }

        public static final int FaceVerifyGuideFragTransparent = R.style.FaceVerifyGuideFragTransparent;
        public static final int FaceVerifyGuideTipsDialog = R.style.FaceVerifyGuideTipsDialog;
    }
}
