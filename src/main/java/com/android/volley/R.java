package com.android.volley;

public final class R {

    public static final class string {
        public static final int auth_failed = 2131165232;
        public static final int generic_error = 2131165280;
        public static final int generic_server_down = 2131165281;
        public static final int generic_server_timeout = 2131165282;
        public static final int no_internet = 2131165314;
        public static final int no_network_connection = 2131165315;
        public static final int parsing_failed = 2131165321;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131296369;
        public static final int photo_crop_width = 2131296370;
        public static final int photo_preview_size = 2131296371;
    }

    public static final class color {
        public static final int photo_crop_dim_color = 2131558494;
        public static final int photo_crop_highlight_color = 2131558495;
        public static final int solid_black = 2131558510;
    }
}
