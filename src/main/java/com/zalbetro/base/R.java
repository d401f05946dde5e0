package com.zalbetro.base;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int jfsdk_anti_addiction_layout_bg = 2130903046;
        public static final int jfsdk_tvbutton_bg = 2130903050;
        public static final int jfsdk_tvbutton_bg_zong = 2130903051;

        private drawable() {
        }
    }

    public static final class id {
        public static final int sdk_tvbutton_exit_game = 2130968593;
        public static final int sdk_tvbutton_play_sometime = 2130968595;
        public static final int sdk_webview_activity = 2130968598;

        private id() {
        }
    }

    public static final class layout {
        public static final int sdk_dialog_exit_game = 2131034118;
        public static final int sdk_webview_activity = 2131034120;

        private layout() {
        }
    }
}
