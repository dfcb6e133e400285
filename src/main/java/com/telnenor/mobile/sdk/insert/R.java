package com.telnenor.mobile.sdk.insert;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x55020000;
    }
    public static final class id {
        public static final int interstitialClose=0x55060001;
        public static final int interstitialLoad=0x55060000;
        public static final int nat=0x55060002;
    }
    public static final class layout {
        public static final int interstitial=0x55030000;
    }
    public static final class string {
        public static final int app_name=0x55040000;
    }
    public static final class style {
        /**
    *
    * Base application theme, dependent on API level.
    *
        */
        public static final int AppBaseTheme=0x55050000;
        /**
    *
    * Application theme.
    *
        */
        public static final int AppTheme=0x55050001;
    }
}
