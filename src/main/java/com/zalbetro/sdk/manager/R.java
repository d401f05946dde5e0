package com.zalbetro.sdk.manager;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int dialog_window_bg = 0x7f030000;
        public static final int jf_group = 0x7f030001;
        public static final int jf_realname_bg = 0x7f030002;
        public static final int jf_realname_bt_h = 0x7f030003;
        public static final int jf_realname_bt_n = 0x7f030004;
        public static final int jf_user_icon = 0x7f030005;
        public static final int jfsdk_anti_addiction_layout_bg = 0x7f030006;
        public static final int jfsdk_border_btn_bg = 0x7f030007;
        public static final int jfsdk_btn_bg = 0x7f030008;
        public static final int jfsdk_realname_bt = 0x7f030009;
        public static final int jfsdk_tvbutton_bg = 0x7f03000a;
        public static final int jfsdk_tvbutton_bg_zong = 0x7f03000b;

        private drawable() {
        }
    }

    public static final class id {
        public static final int health_info = 0x7f040003;
        public static final int jfsdk_confirm = 0x7f040004;
        public static final int jfsdk_exit = 0x7f040005;
        public static final int real_name_user_icon = 0x7f04000d;
        public static final int real_number_user_icon = 0x7f04000e;
        public static final int sdk_et_user_cardnumber = 0x7f04000f;

        public static final int sdk_et_user_realname = 0x7f040010;
        public static final int sdk_tvbutton_exit_game = 0x7f040011;
        public static final int sdk_tvbutton_open_setting = 0x7f040012;
        public static final int sdk_tvbutton_play_sometime = 0x7f040013;
        public static final int sdk_tvbutton_realname_commit = 0x7f040014;
        public static final int sdk_tvbutton_to_open_jurisdiction = 0x7f040015;
        public static final int sdk_webview_activity = 0x7f040016;

        private id() {
        }
    }

    public static final class layout {
        public static final int jf_sdk_dialog_get_permission_tip = 0x7f050001;
        public static final int jf_sdk_dialog_real_name_certification = 0x7f050002;
        public static final int jf_splash_layout = 0x7f050003;
        public static final int jfsdk_dialog_health_tip = 0x7f050004;
        public static final int sdk_dialog_exit_game = 0x7f050006;
        public static final int sdk_dialog_get_permission_faild = 0x7f050007;
        public static final int sdk_webview_activity = 0x7f050008;

        private layout() {
        }
    }

    public static final class style {
        public static final int JF_Dialog = 0x7f080000;
        public static final int JF_Dialog_Common = 0x7f080001;
        public static final int JF_Dialog_Loading = 0x7f080002;

        private style() {
        }
    }
}
