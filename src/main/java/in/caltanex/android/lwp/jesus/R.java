package in.caltanex.android.lwp.jesus;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int ambilwarna_hsvHeight=0x7f050000;
        public static final int ambilwarna_hsvWidth=0x7f050001;
        public static final int ambilwarna_hueWidth=0x7f050002;
        public static final int ambilwarna_spacer=0x7f050003;
    }
    public static final class drawable {
        public static final int ambilwarna_arrow_down=0x7f020000;
        public static final int ambilwarna_arrow_right=0x7f020001;
        public static final int ambilwarna_cursor=0x7f020002;
        public static final int ambilwarna_hue=0x7f020003;
        public static final int ambilwarna_target=0x7f020004;
        public static final int ic_launcher=0x7f020005;
    }
    public static final class id {
        public static final int adView=0x7f070008;
        public static final int ambilwarna_cursor=0x7f070003;
        public static final int ambilwarna_state=0x7f070005;
        public static final int ambilwarna_target=0x7f070004;
        public static final int ambilwarna_viewContainer=0x7f070000;
        public static final int ambilwarna_viewHue=0x7f070002;
        public static final int ambilwarna_viewSatBri=0x7f070001;
        public static final int ambilwarna_warnaBaru=0x7f070007;
        public static final int ambilwarna_warnaLama=0x7f070006;
    }
    public static final class layout {
        public static final int ambilwarna_dialog=0x7f030000;
        public static final int lyt_settings=0x7f030001;
    }
    public static final class string {
        public static final int description=0x7f060002;
        public static final int summary_bgcolor_preference=0x7f06000c;
        public static final int summary_effect_enable_preference=0x7f060006;
        public static final int summary_filename_preference=0x7f060004;
        public static final int summary_limitfps_preference=0x7f06000a;
        public static final int summary_showfps_preference=0x7f060008;
        public static final int title_bgcolor_preference=0x7f06000b;
        public static final int title_effect_enable_preference=0x7f060005;
        public static final int title_filename_preference=0x7f060003;
        public static final int title_limitfps_preference=0x7f060009;
        public static final int title_showfps_preference=0x7f060007;
        public static final int wallpaper=0x7f060000;
        public static final int wallpaper_settings=0x7f060001;
    }
    public static final class xml {
        public static final int images=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
