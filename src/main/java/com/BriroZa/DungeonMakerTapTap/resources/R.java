package com.BriroZa.DungeonMakerTapTap.resources;

public final class R {
    private R() {}

    public static final class string {
        private string() {
        }
        public static final int app_name=2131362050;
        public static final int taptap_alert_download_taptap=2131362099;
        public static final int taptap_alert_license_no=2131362100;
        public static final int taptap_alert_open_taptap=2131362101;
        public static final int taptap_string_download_taptap=2131362102;
        public static final int taptap_string_open_taptap=2131362103;
    }

    public static final class layout {
        private layout() {
        }
        public static final int dialog_primary=2131165242;
    }

    public static final class id {
        private id() {
        }
        public static final int dialog_btn_left = 2131100024;
        public static final int dialog_btn_right = 2131100025;
        public static final int dialog_content = 2131100026;
        public static final int dialog_list = 2131100027;
        public static final int dialog_title = 2131100028;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int dialog_selecot_btn=2131034307;
        public static final int primary_white_corner=2131034322;
        public static final int taptap_alert_canel=2131034333;
        public static final int taptap_alert_logo=2131034334;
    }

    public static final class dimen {
        private dimen() {
        }
        public static final int activity_horizontal_margin=2130968576;
        public static final int activity_vertical_margin=2130968577;
    }
}
