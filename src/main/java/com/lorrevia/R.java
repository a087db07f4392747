package com.lorrevia;

public final class R {
    public static final class anim {
        public static final int bottom_in=0x7f040008;
        public static final int bottom_out=0x7f040009;
        public static final int fade_in=0x7f04000a;
        public static final int fade_out=0x7f04000b;
        public static final int left_in=0x7f04000c;
        public static final int left_out=0x7f04000d;
        public static final int right_in=0x7f04000e;
        public static final int right_out=0x7f04000f;
        public static final int slide_in_from_bottom=0x7f040010;
        public static final int slide_in_from_top=0x7f040011;
        public static final int slide_out_to_bottom=0x7f040012;
        public static final int slide_out_to_top=0x7f040013;
        public static final int top_in=0x7f040014;
        public static final int top_out=0x7f040015;
    }
    public static final class array {
        public static final int jazzy_effects=0x7f0c0000;
    }
    public static final class attr {
        public static final int fadeEnabled=0x7f010038;
        public static final int outlineColor=0x7f01003a;
        public static final int outlineEnabled=0x7f010039;
        public static final int ptrAdapterViewBackground=0x7f010034;
        public static final int ptrAnimationStyle=0x7f010030;
        public static final int ptrDrawable=0x7f01002a;
        public static final int ptrDrawableBottom=0x7f010036;
        public static final int ptrDrawableEnd=0x7f01002c;
        public static final int ptrDrawableStart=0x7f01002b;
        public static final int ptrDrawableTop=0x7f010035;
        public static final int ptrHeaderBackground=0x7f010025;
        public static final int ptrHeaderSubTextColor=0x7f010027;
        public static final int ptrHeaderTextAppearance=0x7f01002e;
        public static final int ptrHeaderTextColor=0x7f010026;
        public static final int ptrListViewExtrasEnabled=0x7f010032;
        public static final int ptrMode=0x7f010028;
        public static final int ptrOverScroll=0x7f01002d;
        public static final int ptrRefreshableViewBackground=0x7f010024;
        public static final int ptrRotateDrawableWhilePulling=0x7f010033;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010031;
        public static final int ptrShowIndicator=0x7f010029;
        public static final int ptrSubHeaderTextAppearance=0x7f01002f;
        public static final int style=0x7f010037;
    }
    public static final class color {
        public static final int black=0x7f090041;
        public static final int dark_gray=0x7f090043;
        public static final int holo_blue=0x7f090040;
        public static final int light_gray=0x7f090044;
        public static final int white=0x7f090042;
    }
    public static final class dimen {
        public static final int buttontoast_hover=0x7f0a0041;
        public static final int buttontoast_x_padding=0x7f0a0042;
        public static final int cardtoast_margin=0x7f0a0043;
        public static final int header_footer_left_right_padding=0x7f0a003e;
        public static final int header_footer_top_bottom_padding=0x7f0a003f;
        public static final int indicator_corner_radius=0x7f0a003c;
        public static final int indicator_internal_padding=0x7f0a003d;
        public static final int indicator_right_padding=0x7f0a003b;
        public static final int toast_hover=0x7f0a0040;
    }
    public static final class drawable {
        public static final int background_kitkat_black=0x7f02012f;
        public static final int background_kitkat_blue=0x7f020130;
        public static final int background_kitkat_gray=0x7f020131;
        public static final int background_kitkat_green=0x7f020132;
        public static final int background_kitkat_orange=0x7f020133;
        public static final int background_kitkat_purple=0x7f020134;
        public static final int background_kitkat_red=0x7f020135;
        public static final int background_kitkat_white=0x7f020136;
        public static final int background_standard_black=0x7f020137;
        public static final int background_standard_blue=0x7f020138;
        public static final int background_standard_gray=0x7f020139;
        public static final int background_standard_green=0x7f02013a;
        public static final int background_standard_orange=0x7f02013b;
        public static final int background_standard_purple=0x7f02013c;
        public static final int background_standard_red=0x7f02013d;
        public static final int background_standard_white=0x7f02013e;
        public static final int camera=0x7f02013f;
        public static final int default_ptr_flip=0x7f020146;
        public static final int default_ptr_rotate=0x7f020147;
        public static final int dot=0x7f020148;
        public static final int dot2=0x7f020149;
        public static final int dot_white=0x7f02014a;
        public static final int go_top=0x7f02014d;
        public static final int ic_launcher=0x7f020155;
        public static final int icon_dark_edit=0x7f020162;
        public static final int icon_dark_exit=0x7f020163;
        public static final int icon_dark_info=0x7f020164;
        public static final int icon_dark_redo=0x7f020165;
        public static final int icon_dark_refresh=0x7f020166;
        public static final int icon_dark_save=0x7f020167;
        public static final int icon_dark_share=0x7f020168;
        public static final int icon_dark_undo=0x7f020169;
        public static final int icon_light_edit=0x7f02016a;
        public static final int icon_light_exit=0x7f02016b;
        public static final int icon_light_info=0x7f02016c;
        public static final int icon_light_redo=0x7f02016d;
        public static final int icon_light_refresh=0x7f02016e;
        public static final int icon_light_save=0x7f02016f;
        public static final int icon_light_share=0x7f020170;
        public static final int icon_light_undo=0x7f020171;
        public static final int indicator_arrow=0x7f020172;
        public static final int indicator_bg_bottom=0x7f020173;
        public static final int indicator_bg_top=0x7f020174;
        public static final int my_empty_pic=0x7f02017c;
        public static final int progressbar_bg=0x7f020180;
        public static final int progressbar_horizontal=0x7f020181;
        public static final int selector_kitkat_square_undobutton=0x7f020185;
        public static final int selector_kitkat_undobutton=0x7f020186;
        public static final int selector_undobutton=0x7f020187;
        public static final int shape_kitkat_square_undobarfocused=0x7f02018a;
        public static final int shape_kitkat_square_undobarselected=0x7f02018b;
        public static final int shape_kitkat_undobarfocused=0x7f02018c;
        public static final int shape_kitkat_undobarselected=0x7f02018d;
        public static final int shape_undobarfocused=0x7f02018e;
        public static final int shape_undobarselected=0x7f02018f;
        public static final int view_round=0x7f020243;
    }
    public static final class id {
        public static final int accordion=0x7f0b001a;
        public static final int both=0x7f0b0011;
        public static final int button=0x7f0b0206;
        public static final int card_container=0x7f0b01ab;
        public static final int cubein=0x7f0b001b;
        public static final int cubeout=0x7f0b001c;
        public static final int disabled=0x7f0b0012;
        public static final int divider=0x7f0b00f3;
        public static final int fl_inner=0x7f0b01d8;
        public static final int flip=0x7f0b0018;
        public static final int fliphorizontal=0x7f0b001d;
        public static final int flipvertical=0x7f0b001e;
        public static final int go_top=0x7f0b01ac;
        public static final int gridview=0x7f0b000b;
        public static final int jazzy_key=0x7f0b000e;
        public static final int manualOnly=0x7f0b0013;
        public static final int menu_accordian=0x7f0b021b;
        public static final int menu_cube_in=0x7f0b0212;
        public static final int menu_cube_out=0x7f0b0213;
        public static final int menu_flip_horizontal=0x7f0b0215;
        public static final int menu_flip_vertical=0x7f0b0214;
        public static final int menu_rotate_down=0x7f0b021a;
        public static final int menu_rotate_up=0x7f0b0219;
        public static final int menu_stack=0x7f0b0216;
        public static final int menu_standard=0x7f0b0210;
        public static final int menu_tablet=0x7f0b0211;
        public static final int menu_zoom_in=0x7f0b0217;
        public static final int menu_zoom_out=0x7f0b0218;
        public static final int message_textview=0x7f0b0205;
        public static final int progress_bar=0x7f0b0207;
        public static final int pullDownFromTop=0x7f0b0014;
        public static final int pullFromEnd=0x7f0b0015;
        public static final int pullFromStart=0x7f0b0016;
        public static final int pullUpFromBottom=0x7f0b0017;
        public static final int pull_to_refresh_image=0x7f0b013b;
        public static final int pull_to_refresh_progress=0x7f0b01d9;
        public static final int pull_to_refresh_sub_text=0x7f0b013e;
        public static final int pull_to_refresh_text=0x7f0b013d;
        public static final int root_layout=0x7f0b0204;
        public static final int rotate=0x7f0b0019;
        public static final int rotatedown=0x7f0b001f;
        public static final int rotateup=0x7f0b0020;
        public static final int scrollview=0x7f0b000d;
        public static final int stack=0x7f0b0021;
        public static final int standard=0x7f0b0022;
        public static final int tablet=0x7f0b0023;
        public static final int webview=0x7f0b000c;
        public static final int zoomin=0x7f0b0024;
        public static final int zoomout=0x7f0b0025;

        public static final int TAG_index=0x7f0b000f;
        public static final int image_view_wrap_content=0x7f0b01c9;
        public static final int smartImageView=0x7f0b01ed;
        public static final int titlbarBg=0x7f0b003c;
        public static final int titleIco=0x7f0b003d;
        public static final int titleText=0x7f0b003e;
        public static final int downLoadProgressBar=0x7f0b01a8;
        public static final int downLoadMaxSize=0x7f0b01a9;
        public static final int downLoadCurentSize=0x7f0b01aa;
    }
    public static final class layout {
        public static final int activity_main=0x7f030008;
        public static final int alert_dialog_item_textview=0x7f030015;
        public static final int alert_dialog_parent=0x7f030016;
        public static final int alert_dialog_titlebar=0x7f030017;
        public static final int dummy_layout=0x7f030071;
        public static final int pull_to_refresh_header_horizontal=0x7f030088;
        public static final int pull_to_refresh_header_vertical=0x7f030089;
        public static final int superactivitytoast_button=0x7f030098;
        public static final int superactivitytoast_progresscircle=0x7f030099;
        public static final int superactivitytoast_progresshorizontal=0x7f03009a;
        public static final int supercardtoast=0x7f03009b;
        public static final int supercardtoast_button=0x7f03009c;
        public static final int supercardtoast_progresscircle=0x7f03009d;
        public static final int supercardtoast_progresshorizontal=0x7f03009e;
        public static final int supertoast=0x7f03009f;
        public static final int down_load=0x7f030070;
        public static final int go_top_pupup_window=0x7f030072;
        public static final int image_view_wrap_content=0x7f030081;
        public static final int smarty_image_view=0x7f030090;
    }
    public static final class menu {
        public static final int activity_main=0x7f0d0000;
    }
    public static final class string {
        public static final int app_name=0x7f060058;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0601a1;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0601a3;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0601a2;
        public static final int pull_to_refresh_pull_label=0x7f06019e;
        public static final int pull_to_refresh_refreshing_label=0x7f0601a0;
        public static final int pull_to_refresh_release_label=0x7f06019f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;

        public static final int AppTheme=0x7f070001;
        public static final int DefaultRootLayout=0x7f070039;
        public static final int DefaultText=0x7f070038;
        public static final int SuperActivityToast_Button_Button=0x7f07003d;
        public static final int SuperActivityToast_Button_Divider=0x7f07003c;
        public static final int SuperActivityToast_Button_RootLayout=0x7f07003a;
        public static final int SuperActivityToast_Button_TextView=0x7f07003b;
        public static final int SuperActivityToast_Progress_ProgressBar=0x7f07003e;
        public static final int SuperActivityToast_Progress_TextView=0x7f07003f;
        public static final int SuperActivityToast_ProgressHorizontal_ProgressBar=0x7f070042;
        public static final int SuperActivityToast_ProgressHorizontal_RootLayout=0x7f070040;
        public static final int SuperActivityToast_ProgressHorizontal_TextView=0x7f070041;
        public static final int SuperCardToast_Button_RootLayout=0x7f070043;
        public static final int goTopPopupWindowAnimation=0x7f070044;
    }
    public static final class styleable {
        public static final int[] PullToRefresh=new int[]{0x7f010024,0x7f010025,0x7f010026,0x7f010027,0x7f010028,0x7f010029,0x7f01002a,0x7f01002b,0x7f01002c,0x7f01002d,0x7f01002e,0x7f01002f,0x7f010030,0x7f010031,0x7f010032,0x7f010033,0x7f010034,0x7f010035,0x7f010036};
        public static final int PullToRefresh_ptrAdapterViewBackground=0x00000010;
        public static final int PullToRefresh_ptrAnimationStyle=0x0000000c;
        public static final int PullToRefresh_ptrDrawable=0x00000006;
        public static final int PullToRefresh_ptrDrawableBottom=0x00000012;
        public static final int PullToRefresh_ptrDrawableEnd=0x00000008;
        public static final int PullToRefresh_ptrDrawableStart=0x00000007;
        public static final int PullToRefresh_ptrDrawableTop=0x00000011;
        public static final int PullToRefresh_ptrHeaderBackground=0x00000001;
        public static final int PullToRefresh_ptrHeaderSubTextColor=0x00000003;
        public static final int PullToRefresh_ptrHeaderTextAppearance=0x0000000a;
        public static final int PullToRefresh_ptrHeaderTextColor=0x00000002;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=0x0000000e;
        public static final int PullToRefresh_ptrMode=0x00000004;
        public static final int PullToRefresh_ptrOverScroll=0x00000009;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0x00000000;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=0x0000000f;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=0x0000000d;
        public static final int PullToRefresh_ptrShowIndicator=0x00000005;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=0x0000000b;
        public static final int[] JazzyViewPager=new int[]{0x7f010037,0x7f010038,0x7f010039,0x7f01003a};
        public static final int JazzyViewPager_fadeEnabled=0x00000001;
        public static final int JazzyViewPager_outlineColor=0x00000003;
        public static final int JazzyViewPager_outlineEnabled=0x00000002;
        public static final int JazzyViewPager_style=0x00000000;

    }
}
