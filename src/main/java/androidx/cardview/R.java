package androidx.cardview;

public final class R
{
    private R() {}
    
    public static final class attr
    {
        private attr() {}

        public static final int cardBackgroundColor = 0x7F03007E;
        public static final int cardCornerRadius = 0x7F03007F;
        public static final int cardElevation = 0x7F030080;
        public static final int cardMaxElevation = 0x7F030082;
        public static final int cardPreventCornerOverlap = 0x7F030083;
        public static final int cardUseCompatPadding = 0x7F030084;
        public static final int cardViewStyle = 0x7F030085;
        public static final int contentPadding = 0x7F0300D8;
        public static final int contentPaddingBottom = 0x7F0300D9;
        public static final int contentPaddingLeft = 0x7F0300DA;
        public static final int contentPaddingRight = 0x7F0300DB;
        public static final int contentPaddingTop = 0x7F0300DC;
    }

    public static final class color
    {
        private color() {}

        public static final int cardview_dark_background = 0x7F050028;
        public static final int cardview_light_background = 0x7F050029;
        public static final int cardview_shadow_end_color = 0x7F05002A;
        public static final int cardview_shadow_start_color = 0x7F05002B;
    }

    public static final class dimen
    {
        private dimen() {}

        public static final int cardview_compat_inset_shadow = 0x7F060050;
        public static final int cardview_default_elevation = 0x7F060051;
        public static final int cardview_default_radius = 0x7F060052;
    }

    public static final class style
    {
        private style() {}

        public static final int Base_CardView = 0x7F100012;
        public static final int CardView = 0x7F1000E5;
        public static final int CardView_Dark = 0x7F1000E6;
        public static final int CardView_Light = 0x7F1000E7;
    }

    public static final class styleable
    {
        private styleable() {}

        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView =
        {
            0x0101013F, 0x01010140, 0x7F03007E, 0x7F03007F,
            0x7F030080, 0x7F030082, 0x7F030083,
            0x7F030084, 0x7F0300D8, 0x7F0300D9,
            0x7F0300DA, 0x7F0300DB, 0x7F0300DC
        };
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
    }
}
