package com.baidu.map;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090010;
        public static final int activity_vertical_margin=0x7f090041;
    }
    public static final class drawable {
        public static final int icon_location_end=0x7f020060;
        public static final int icon_location_start=0x7f020061;
    }
}
