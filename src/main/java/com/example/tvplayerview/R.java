package com.example.tvplayerview;

public final class R {
    public static final class attr {
        public static final int arl_heigthRatio = 2130772146;
        public static final int arl_widthRatio = 2130772145;
    }
    public static final class string {
        public static final int app_name = 2131099705;
    }
    public static final class styleable {
        public static final int[] AspectRatioLayout = { 2130772145, 2130772146 };
        public static final int AspectRatioLayout_arl_heigthRatio = 1;
        public static final int AspectRatioLayout_arl_widthRatio = 0;
    }
}
