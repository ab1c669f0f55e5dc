package com.evvatro.ptr;

public final class R {
    private R() {}

    public static final class attr {

        private attr() {
        }

        public static final int ptr_content = 2130969057;
        public static final int ptr_duration_to_close = 2130969058;
        public static final int ptr_duration_to_close_header_or_footer = 2130969059;
        public static final int ptr_footer = 2130969060;
        public static final int ptr_header = 2130969061;
        public static final int ptr_keep_header_when_refresh = 2130969062;
        public static final int ptr_load_rotate_ani_time = 2130969063;
        public static final int ptr_ratio_of_footer_height_to_load = 2130969064;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130969065;
        public static final int ptr_resistance = 2130969066;
        public static final int ptr_update_rotate_ani_time = 2130969067;
    }

    public static final class id {

        private id() {}

        public static final int ptr_classic_header_rotate_view = 2131296899;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131296900;
        public static final int ptr_classic_header_rotate_view_header_text = 2131296901;
        public static final int ptr_classic_header_rotate_view_header_title = 2131296902;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131296903;
    }

    public static final class layout {

        private layout() {}

        public static final int ptr_classic_default_header = 2131493135;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int ptr_rotate_arrow = 2131623952;
    }

    public static final class string {

        private string() {
        }

        public static final int cube_ptr_hours_ago = 2131755080;
        public static final int cube_ptr_last_update = 2131755081;
        public static final int cube_ptr_load_complete = 2131755082;
        public static final int cube_ptr_loading = 2131755083;
        public static final int cube_ptr_minutes_ago = 2131755084;
        public static final int cube_ptr_pull_down = 2131755085;
        public static final int cube_ptr_pull_down_to_refresh = 2131755086;
        public static final int cube_ptr_pull_up = 2131755087;
        public static final int cube_ptr_pull_up_to_load = 2131755088;
        public static final int cube_ptr_refresh_complete = 2131755089;
        public static final int cube_ptr_refreshing = 2131755090;
        public static final int cube_ptr_release_to_load = 2131755091;
        public static final int cube_ptr_release_to_refresh = 2131755092;
        public static final int cube_ptr_seconds_ago = 2131755093;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] PtrClassicFooter = new int[]{2130969063};
        public static final int PtrClassicFooter_ptr_load_rotate_ani_time = 0;
        public static final int[] PtrClassicHeader = new int[]{2130969067};
        public static final int PtrClassicHeader_ptr_update_rotate_ani_time = 0;
        public static final int[] PtrFrameLayout = new int[]{2130969057, 2130969058, 2130969059, 2130969060,
                2130969061, 2130969062, 2130969064, 2130969065, 2130969066};
        public static final int PtrFrameLayout_ptr_content = 0;
        public static final int PtrFrameLayout_ptr_duration_to_close = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close_header_or_footer = 2;
        public static final int PtrFrameLayout_ptr_footer = 3;
        public static final int PtrFrameLayout_ptr_header = 4;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 5;
        public static final int PtrFrameLayout_ptr_ratio_of_footer_height_to_load = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 7;
        public static final int PtrFrameLayout_ptr_resistance = 8;
    }
}
