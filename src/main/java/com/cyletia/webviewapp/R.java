package com.cyletia.webviewapp;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int portal_green = 0x7f050045;
        public static int portal_green_dark = 0x7f050046;
        public static int black = 0x7f050021;
        public static int white = 0x7f050064;
        public static int purple_200 = 0x7f05004f;
        public static int purple_500 = 0x7f050050;
        public static int purple_700 = 0x7f050051;
        public static int teal_200 = 0x7f05005e;
        public static int teal_700 = 0x7f05005f;
        public static int ic_launcher_background = 0x7f050036;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f07005e;
        public static int ic_launcher_foreground = 0x7f07005f;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0002;
        public static int ic_launcher_foreground = 0x7f0c0001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0d001c;
    }

    public static final class style {
        private style() {}

        public static int Theme_CyleTia = 0x7f0e010f;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f100000;
        public static int data_extraction_rules = 0x7f100001;
    }
}
