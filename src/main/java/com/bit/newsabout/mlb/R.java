package com.bit.newsabout.mlb;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int newsfire=0x7f020000;
    }
    public static final class id {
        public static final int adView1=0x7f05000a;
        public static final int button_go=0x7f050007;
        public static final int button_refresh=0x7f05000d;
        public static final int itemLayout=0x7f050008;
        public static final int itemlist=0x7f05000e;
        public static final int layout_title=0x7f05000b;
        public static final int mainLayout=0x7f050000;
        public static final int radioFemale=0x7f050004;
        public static final int radioMale=0x7f050003;
        public static final int radioSex=0x7f050002;
        public static final int spinner_birthyear=0x7f050006;
        public static final int textViewBirthYear=0x7f050005;
        public static final int textView_appname=0x7f05000c;
        public static final int textitem=0x7f050009;
        public static final int textwelcome=0x7f050001;
    }
    public static final class layout {
        public static final int first=0x7f030000;
        public static final int item=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int birthyearlabel=0x7f040006;
        public static final int buttongo=0x7f040007;
        public static final int feedurl=0x7f040002;
        public static final int publisherId=0x7f040001;
        public static final int radio_female=0x7f040005;
        public static final int radio_male=0x7f040004;
        public static final int welcome=0x7f040003;
    }
}
