package com.peltenia.base;

public final class R {
    public static final class anim {
        public static final int activity_in_bottom = 0x7f040000;
        public static final int activity_out_bottom = 0x7f040001;
        public static final int decelerate_cubic = 0x7f040002;
        public static final int dialog_enter = 0x7f040003;
        public static final int dialog_exit = 0x7f040004;
        public static final int pop_down = 0x7f040006;
        public static final int pop_up = 0x7f040007;
        public static final int popupwindow_fade_in = 0x7f040008;
        public static final int slide_in_from_bottom = 0x7f040009;
        public static final int slide_in_from_top = 0x7f04000a;
        public static final int slide_out_to_bottom = 0x7f04000b;
        public static final int slide_out_to_top = 0x7f04000c;
        public static final int umeng_fb_slide_in_from_left = 0x7f04000d;
        public static final int umeng_fb_slide_in_from_right = 0x7f04000e;
        public static final int umeng_fb_slide_out_from_left = 0x7f04000f;
        public static final int umeng_fb_slide_out_from_right = 0x7f040010;
        public static final int umeng_fb_slide_out_to_right = 0x7f040011;
        public static final int umeng_socialize_fade_in = 0x7f040012;
        public static final int umeng_socialize_fade_out = 0x7f040013;
    }

    public static final class attr {
        public static final int border_color = 0x7f010036;
        public static final int border_width = 0x7f010035;
        public static final int corner_radius = 0x7f010034;
        public static final int mutate_background = 0x7f010037;
        public static final int oval = 0x7f010038;
        public static final int ptrAdapterViewBackground = 0x7f01002f;
        public static final int ptrAnimationStyle = 0x7f01002b;
        public static final int ptrDrawable = 0x7f010025;
        public static final int ptrDrawableBottom = 0x7f010031;
        public static final int ptrDrawableEnd = 0x7f010027;
        public static final int ptrDrawableStart = 0x7f010026;
        public static final int ptrDrawableTop = 0x7f010030;
        public static final int ptrHeaderBackground = 0x7f010020;
        public static final int ptrHeaderSubTextColor = 0x7f010022;
        public static final int ptrHeaderTextAppearance = 0x7f010029;
        public static final int ptrHeaderTextColor = 0x7f010021;
        public static final int ptrListViewExtrasEnabled = 0x7f01002d;
        public static final int ptrMode = 0x7f010023;
        public static final int ptrOverScroll = 0x7f010028;
        public static final int ptrRefreshableViewBackground = 0x7f01001f;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01002e;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01002c;
        public static final int ptrShowIndicator = 0x7f010024;
        public static final int ptrSubHeaderTextAppearance = 0x7f01002a;
        public static final int referto = 0x7f010033;
        public static final int widthbyheight = 0x7f010032;
    }

    public static final class color {
        public static final int action_sheet_button_blue = 0x7f06002c;
        public static final int activity_favourite_story_background = 0x7f060033;
        public static final int background = 0x7f060019;
        public static final int background_tab_pressed = 0x7f060014;
        public static final int background_window = 0x7f060013;
        public static final int btn_bottom = 0x7f060025;
        public static final int chat_layout_bg = 0x7f060026;
        public static final int common_red = 0x7f060027;
        public static final int color_status = 0x7f060031;
        public static final int color_white = 0x7f06001b;
        public static final int divider = 0x7f06001e;
        public static final int divider_color = 0x7f060016;
        public static final int foot_click = 0x7f060032;
        public static final int global_bg = 0x7f06001d;
        public static final int honeycombish_blue = 0x7f060017;
        public static final int image_background = 0x7f06001a;
        public static final int line_grey = 0x7f060030;
        public static final int login_error_url = 0x7f06002b;
        public static final int nav_click_bg = 0x7f06002d;
        public static final int soft_grey = 0x7f060018;
        public static final int text_alpha26 = 0x7f060021;
        public static final int text_alpha87 = 0x7f060020;
        public static final int text_black = 0x7f06001f;
        public static final int text_blue = 0x7f06002e;
        public static final int text_description = 0x7f060022;
        public static final int text_grey = 0x7f060023;
        public static final int text_grey18 = 0x7f06002a;
        public static final int text_grey20 = 0x7f060028;
        public static final int text_grey6 = 0x7f060029;
        public static final int text_link = 0x7f06002f;
        public static final int text_select = 0x7f060024;
        public static final int title_blue = 0x7f06001c;
        public static final int transparent = 0x7f060015;
    }

    public static final class dimen {
        public static final int abs__action_bar_default_height = 0x7f09001b;
        public static final int abs__action_bar_icon_vertical_padding = 0x7f09001c;
        public static final int abs__action_bar_subtitle_bottom_margin = 0x7f090020;
        public static final int abs__action_bar_subtitle_text_size = 0x7f09001e;
        public static final int abs__action_bar_subtitle_top_margin = 0x7f09001f;
        public static final int abs__action_bar_title_text_size = 0x7f09001d;
        public static final int abs__action_button_min_width = 0x7f090021;
        public static final int abs__dropdownitem_icon_width = 0x7f090024;
        public static final int abs__dropdownitem_text_padding_left = 0x7f090022;
        public static final int abs__dropdownitem_text_padding_right = 0x7f090023;
        public static final int abs__search_view_preferred_width = 0x7f090026;
        public static final int abs__search_view_text_min_width = 0x7f090025;
        public static final int activity_horizontal_margin = 0x7f09000d;
        public static final int activity_vertical_margin = 0x7f09000e;
        public static final int button_height = 0x7f090044;
        public static final int dialogBase_body_marginBottom = 0x7f09005b;
        public static final int dialogBase_body_marginLeft = 0x7f090059;
        public static final int dialogBase_body_marginRight = 0x7f09005a;
        public static final int dialogBase_body_marginTop = 0x7f090058;
        public static final int dialogBase_btnArea_marginLeft = 0x7f090051;
        public static final int dialogBase_btnArea_marginRight = 0x7f090052;
        public static final int dialogBase_btnArea_marginTop = 0x7f090053;
        public static final int dialogBase_btnHeight = 0x7f090050;
        public static final int dialogBase_btnWidth = 0x7f09004f;
        public static final int dialogBase_button_marginTop = 0x7f09004d;
        public static final int dialogBase_content_margin = 0x7f090048;
        public static final int dialogBase_divider_width = 0x7f090054;
        public static final int dialogBase_listWidth = 0x7f09004e;
        public static final int dialogBase_message_lineSpacing = 0x7f09004c;
        public static final int dialogBase_message_paddingLeft = 0x7f09004a;
        public static final int dialogBase_message_paddingRight = 0x7f09004b;
        public static final int dialogBase_message_paddingTop = 0x7f090049;
        public static final int dialogBase_titleHeight = 0x7f090046;
        public static final int dialogBase_titleIconMargin = 0x7f090047;
        public static final int dialogBase_title_marginLeft = 0x7f090056;
        public static final int dialogBase_title_marginRight = 0x7f090057;
        public static final int dialogBase_title_marginTop = 0x7f090055;
        public static final int dialogBase_width = 0x7f090045;
        public static final int divider_height = 0x7f090033;
        public static final int dp_20 = 0x7f09002d;
        public static final int dp_4 = 0x7f09002b;
        public static final int dp_40 = 0x7f09002e;
        public static final int dp_50 = 0x7f09002f;
        public static final int dp_70 = 0x7f090030;
        public static final int dp_8 = 0x7f09002c;
        public static final int font_a10 = 0x7f09003b;
        public static final int font_a11 = 0x7f090041;
        public static final int font_a12 = 0x7f090042;
        public static final int font_a14 = 0x7f090043;
        public static final int font_a6 = 0x7f09003f;
        public static final int font_a7 = 0x7f09003e;
        public static final int font_a8 = 0x7f09003d;
        public static final int font_a9 = 0x7f09003c;
        public static final int font_fix9 = 0x7f090040;
        public static final int half_padding = 0x7f090028;
        public static final int header_footer_left_right_padding = 0x7f090019;
        public static final int header_footer_top_bottom_padding = 0x7f09001a;
        public static final int image_height = 0x7f090037;
        public static final int image_width = 0x7f090036;
        public static final int indicator_corner_radius = 0x7f090017;
        public static final int indicator_internal_padding = 0x7f090018;
        public static final int indicator_right_padding = 0x7f090016;
        public static final int new_photo_list_cell_edge_padding = 0x7f09003a;
        public static final int new_photo_list_cell_horizontal_spacing = 0x7f090038;
        public static final int new_photo_list_cell_vertical_spacing = 0x7f090039;
        public static final int page_margin = 0x7f09002a;
        public static final int pager_margin = 0x7f090029;
        public static final int search_view_margin_left = 0x7f090032;
        public static final int sp_16 = 0x7f090031;
        public static final int standard_padding = 0x7f090027;
        public static final int view_pager_height = 0x7f090035;
        public static final int view_pager_witdh = 0x7f090034;
    }

    public static final class drawable {
        public static final int bg_dialog = 0x7f020001;
        public static final int bottom_sheets_shadow = 0x7f020004;
        public static final int btn_back_normal = 0x7f020005;
        public static final int btn_back_pressed = 0x7f020006;
        public static final int btn_bg_disabled = 0x7f020007;
        public static final int btn_bg_gray_normal = 0x7f020008;
        public static final int btn_bg_gray_pressed = 0x7f020009;
        public static final int btn_bg_send_normal = 0x7f02000a;
        public static final int btn_bg_send_pressed = 0x7f02000b;
        public static final int btn_blue_bg_normal = 0x7f02000c;
        public static final int btn_blue_bg_pressed = 0x7f02000d;
        public static final int btn_dialog_lightbtn_pressed = 0x7f02000e;
        public static final int common_loading6 = 0x7f020027;
        public static final int common_loading6_0 = 0x7f020028;
        public static final int default_image_bg_small = 0x7f02002a;
        public static final int default_ptr_flip = 0x7f02002c;
        public static final int default_ptr_rotate = 0x7f02002d;
        public static final int ic_action_user = 0x7f02003c;
        public static final int ic_contact_us = 0x7f02004b;
        public static final int ic_help = 0x7f02004c;
        public static final int ic_history = 0x7f02004d;
        public static final int ic_launcher = 0x7f02004e;
        public static final int ic_profile = 0x7f02004f;
        public static final int icon = 0x7f020052;
        public static final int indicator_arrow = 0x7f020054;
        public static final int indicator_bg_bottom = 0x7f020055;
        public static final int indicator_bg_top = 0x7f020056;
        public static final int light_on = 0x7f020059;
        public static final int refresh_arrow = 0x7f020090;
        public static final int refresh_arrow_2 = 0x7f020091;
        public static final int selector_btn_login = 0x7f02009f;
        public static final int selector_dialog_click = 0x7f0200a6;
        public static final int selector_grey_btn = 0x7f0200ac;
        public static final int selector_layout_click = 0x7f0200ad;
        public static final int selector_line_login = 0x7f0200ae;
        public static final int selector_nav_click = 0x7f0200b1;
        public static final int selector_null_grey = 0x7f0200b3;
        public static final int selector_text_black_dark = 0x7f0200c8;
        public static final int selector_text_black_grey = 0x7f0200c9;
        public static final int selector_text_wide_bluebtn = 0x7f0200ca;
        public static final int selector_transparent_grey = 0x7f0200cb;
        public static final int share_via_barcode = 0x7f0200d4;
        public static final int text_line_normal = 0x7f0200db;
        public static final int text_line_selected = 0x7f0200dc;
        public static final int titlebar_shadow = 0x7f0200dd;
    }

    public static final class id {
        public static final int action_sheet_actionView = 0x7f050013;
        public static final int action_sheet_btnCancel = 0x7f050015;
        public static final int action_sheet_button = 0x7f050016;
        public static final int action_sheet_checkedIcon = 0x7f050017;
        public static final int action_sheet_contentView = 0x7f050014;
        public static final int action_sheet_secondary_title = 0x7f050019;
        public static final int action_sheet_title = 0x7f050018;
        public static final int bodyLayout = 0x7f05007d;
        public static final int both = 0x7f050008;
        public static final int btnLayout = 0x7f050083;
        public static final int commentTipsProgressBar = 0x7f05007b;
        public static final int contact_btn = 0x7f050087;
        public static final int dialogCountText = 0x7f050082;
        public static final int dialogLeftBtn = 0x7f050084;
        public static final int dialogRightBtn = 0x7f050085;
        public static final int dialogRoot = 0x7f050076;
        public static final int dialogText = 0x7f05007e;
        public static final int dialogTitle = 0x7f050077;
        public static final int dialog_bg = 0x7f050075;
        public static final int disabled = 0x7f050005;
        public static final int dummy2 = 0x7f050079;
        public static final int dummyfirstpreviewImage = 0x7f05007f;
        public static final int edit_dialog = 0x7f050081;
        public static final int fl_inner = 0x7f0500d7;
        public static final int flip = 0x7f05000d;
        public static final int gridview = 0x7f05000e;
        public static final int height = 0x7f050012;
        public static final int item_text = 0x7f050074;
        public static final int line1 = 0x7f050086;
        public static final int list = 0x7f050078;
        public static final int manualOnly = 0x7f050009;
        public static final int nav_btn_left = 0x7f050088;
        public static final int nav_img_btn_right = 0x7f05008d;
        public static final int nav_text_left = 0x7f050089;
        public static final int nav_text_padding_left = 0x7f05008a;
        public static final int nav_text_right = 0x7f05008b;
        public static final int nav_text_title_center = 0x7f05008c;
        public static final int previewImage = 0x7f050080;
        public static final int progressLayout = 0x7f05007a;
        public static final int progress_text = 0x7f05007c;
        public static final int pullDownFromTop = 0x7f05000a;
        public static final int pullFromEnd = 0x7f050007;
        public static final int pullFromStart = 0x7f050006;
        public static final int pullUpFromBottom = 0x7f05000b;
        public static final int pull_to_refresh_image = 0x7f0500d8;
        public static final int pull_to_refresh_progress = 0x7f0500d9;
        public static final int pull_to_refresh_sub_text = 0x7f0500db;
        public static final int pull_to_refresh_text = 0x7f0500da;
        public static final int rotate = 0x7f05000c;
        public static final int scrollview = 0x7f050010;
        public static final int spinner_dropdown_item_textview = 0x7f0500dd;
        public static final int txt_net_error = 0x7f050027;
        public static final int web_disclaimer = 0x7f050026;
        public static final int webview = 0x7f05000f;
        public static final int width = 0x7f050011;
        public static final int xlistview_footer_content = 0x7f0500ea;
        public static final int xlistview_footer_hint_textview = 0x7f0500ec;
        public static final int xlistview_footer_progressbar = 0x7f0500eb;
        public static final int xlistview_header_arrow = 0x7f0500ee;
        public static final int xlistview_header_content = 0x7f0500ed;
        public static final int xlistview_header_hint_textview = 0x7f0500f1;
        public static final int xlistview_header_progressbar = 0x7f0500ef;
        public static final int xlistview_header_text = 0x7f0500f0;
        public static final int xlistview_header_time = 0x7f0500f2;
    }

    public static final class integer {
        public static final int abs__max_action_buttons = 0x7f080005;
    }

    public static final class layout {
        public static final int action_sheet_base = 0x7f030000;
        public static final int action_sheet_cancel_button = 0x7f030001;
        public static final int action_sheet_common_button = 0x7f030002;
        public static final int action_sheet_title = 0x7f030003;
        public static final int activity_disclaimer = 0x7f03000a;
        public static final int custom_dialog_list_item = 0x7f030015;
        public static final int custom_dialog_temp = 0x7f030016;
        public static final int custom_input_dialog_activity = 0x7f030017;
        public static final int custom_title = 0x7f030018;
        public static final int pull_to_refresh_header_horizontal = 0x7f030035;
        public static final int pull_to_refresh_header_vertical = 0x7f030036;
        public static final int spinner_dropdown_item = 0x7f030039;
        public static final int xlistview_footer = 0x7f03003f;
        public static final int xlistview_header = 0x7f030040;
    }

    public static final class string {
        public static final int app_name = 0x7f0b000c;
        public static final int cancel = 0x7f0b000a;
        public static final int comfirm = 0x7f0b0009;
        public static final int ok = 0x7f0b000b;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0b0006;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0b0008;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0b0007;
        public static final int pull_to_refresh_pull_label = 0x7f0b0003;
        public static final int pull_to_refresh_refreshing_label = 0x7f0b0005;
        public static final int pull_to_refresh_release_label = 0x7f0b0004;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0005;
        public static final int AppTheme = 0x7f0a0006;
        public static final int CustomTitle = 0x7f0a000a;
        public static final int CustomWindowTitleBackground = 0x7f0a000d;
        public static final int Default = 0x7f0a0012;
        public static final int Default_NoTitleBar = 0x7f0a0013;
        public static final int Default_NoTitleBar_NoPreview = 0x7f0a0014;
        public static final int Default_NoTitleBar_NoPreview_FullScreen = 0x7f0a0015;
        public static final int MenuDialogAnimation = 0x7f0a0016;
        public static final int MenuDialogStyle = 0x7f0a0009;
        public static final int Transparent = 0x7f0a0017;
        public static final int action_sheet_content_style = 0x7f0a0011;
        public static final int action_sheet_layout_style = 0x7f0a000f;
        public static final int action_sheet_title_layout_style = 0x7f0a0010;
        public static final int dialog_in_out_animation = 0x7f0a000e;
        public static final int ptrText = 0x7f0a000c;
        public static final int qZoneInputDialog = 0x7f0a000b;
    }

    public static final class styleable {
        public static final int[] ImageViewEx = { 0x7f010032, 0x7f010033 };
        public static final int[] PullToRefresh = { 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
                0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
                0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031 };
        public static final int[] RoundedImageView = { 0x0101011d, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
                0x7f010038 };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        public static final int ImageViewEx_widthbyheight = 0;
        public static final int ImageViewEx_referto = 1;
    }
}
