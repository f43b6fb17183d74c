package com.mpaas.cdp.fatbundle.api;

public final class R {
    public static final class attr {
        public static final int mcdp_circleBackground=0x7f0402f2;
        public static final int mcdp_circlePadding=0x7f0402f3;
        public static final int mcdp_roundHeight=0x7f0402f4;
        public static final int mcdp_roundWidth=0x7f0402f5;
        public static final int mcdp_showRound=0x7f0402f6;
        public static final int space_code=0x7f0403b2;
    }
    public static final class dimen {
        public static final int mcdp_selfdraw_line_width=0x7f0701a7;
    }
    public static final class drawable {
        public static final int mcdp_native_close_btn=0x7f0801d0;
        public static final int mcdp_native_line=0x7f0801d1;
        public static final int mcp_splash_round_img=0x7f0801d2;
        public static final int mdefault_notice_icon=0x7f0801d3;
    }
    public static final class string {
        public static final int app_name=0x7f100053;
    }
    public static final class styleable {
        public static final int[] ad = {
            0x7f0403b2
        };
        public static final int[] mcdp_RoundAngleImageView = {
            0x7f0402f2, 0x7f0402f3, 0x7f0402f4, 0x7f0402f5,
            0x7f0402f6
        };
        public static final int ad_space_code = 0;
        public static final int mcdp_RoundAngleImageView_mcdp_circleBackground = 0;
        public static final int mcdp_RoundAngleImageView_mcdp_circlePadding = 1;
        public static final int mcdp_RoundAngleImageView_mcdp_roundHeight = 2;
        public static final int mcdp_RoundAngleImageView_mcdp_roundWidth = 3;
        public static final int mcdp_RoundAngleImageView_mcdp_showRound = 4;
    }
}
