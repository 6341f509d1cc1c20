package com.norvetro.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f030004;
        public static int light_bg = 0x7f030005;
        public static int norvetro_blue = 0x7f03000a;
        public static int norvetro_yellow = 0x7f03000b;
        public static int white = 0x7f03000c;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_alert_orange = 0x7f050001;
        public static int ic_alert_red = 0x7f050002;
        public static int ic_alert_yellow = 0x7f050003;
        public static int ic_share = 0x7f050004;
        public static int ic_launcher = 0x7f05000a;
        public static int ic_shield = 0x7f05000b;
        public static int ic_splash_blank = 0x7f05000c;
        public static int logo_norvetro = 0x7f05000d;
        public static int splash_background = 0x7f05001b;

        private drawable() {
        }
    }

    public static final class font {
        public static int secular_one_regular = 0x7f060000;

        private font() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_foreground = 0x7f0a0001;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int splash_video = 0x7f0b0000;
        public static int norvetro_header = 0x7f0b0001;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0c0001;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Norvetro = 0x7f0d0008;
        public static int Theme_Norvetro_Splash = 0x7f0d0009;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f0f0000;

        private xml() {
        }
    }
}
