package com.fenvidor.library.db;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f040095;
        public static final int font = 0x7f0400cb;
        public static final int fontProviderAuthority = 0x7f0400cd;
        public static final int fontProviderCerts = 0x7f0400ce;
        public static final int fontProviderFetchStrategy = 0x7f0400cf;
        public static final int fontProviderFetchTimeout = 0x7f0400d0;
        public static final int fontProviderPackage = 0x7f0400d1;
        public static final int fontProviderQuery = 0x7f0400d2;
        public static final int fontStyle = 0x7f0400d3;
        public static final int fontWeight = 0x7f0400d4;
        public static final int keylines = 0x7f0400f2;
        public static final int layout_anchor = 0x7f0400fd;
        public static final int layout_anchorGravity = 0x7f0400fe;
        public static final int layout_behavior = 0x7f0400ff;
        public static final int layout_dodgeInsetEdges = 0x7f040102;
        public static final int layout_insetEdge = 0x7f040103;
        public static final int layout_keyline = 0x7f040104;
        public static final int statusBarBackground = 0x7f040325;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f0600f3;
        public static final int notification_icon_bg_color = 0x7f0600f4;
        public static final int notification_material_background_media_default_color = 0x7f0600f5;
        public static final int primary_text_default_material_dark = 0x7f0600fe;
        public static final int ripple_material_light = 0x7f060133;
        public static final int secondary_text_default_material_dark = 0x7f060135;
        public static final int secondary_text_default_material_light = 0x7f060136;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070069;
        public static final int compat_button_inset_vertical_material = 0x7f07006a;
        public static final int compat_button_padding_horizontal_material = 0x7f07006b;
        public static final int compat_button_padding_vertical_material = 0x7f07006c;
        public static final int compat_control_corner_material = 0x7f07006d;
        public static final int notification_action_icon_size = 0x7f07016c;
        public static final int notification_action_text_size = 0x7f07016d;
        public static final int notification_big_circle_margin = 0x7f07016e;
        public static final int notification_content_margin_start = 0x7f07016f;
        public static final int notification_large_icon_height = 0x7f070170;
        public static final int notification_large_icon_width = 0x7f070171;
        public static final int notification_main_column_padding_top = 0x7f070172;
        public static final int notification_media_narrow_margin = 0x7f070173;
        public static final int notification_right_icon_size = 0x7f070174;
        public static final int notification_right_side_padding_top = 0x7f070175;
        public static final int notification_small_icon_background_padding = 0x7f070176;
        public static final int notification_small_icon_size_as_large = 0x7f070177;
        public static final int notification_subtext_size = 0x7f070178;
        public static final int notification_top_pad = 0x7f070179;
        public static final int notification_top_pad_large_text = 0x7f07017a;
    }
    public static final class drawable {
        public static final int notification_action_background = 0x7f0801dc;
        public static final int notification_bg = 0x7f0801dd;
        public static final int notification_bg_low = 0x7f0801de;
        public static final int notification_bg_low_normal = 0x7f0801df;
        public static final int notification_bg_low_pressed = 0x7f0801e0;
        public static final int notification_bg_normal = 0x7f0801e1;
        public static final int notification_bg_normal_pressed = 0x7f0801e2;
        public static final int notification_icon_background = 0x7f0801e3;
        public static final int notification_template_icon_bg = 0x7f0801e4;
        public static final int notification_template_icon_low_bg = 0x7f0801e5;
        public static final int notification_tile_bg = 0x7f0801e6;
        public static final int notify_panel_notification_icon_bg = 0x7f0801e7;
    }
    public static final class id {
        public static final int action0 = 0x7f09001b;
        public static final int action_container = 0x7f090023;
        public static final int action_divider = 0x7f090025;
        public static final int action_image = 0x7f090026;
        public static final int action_text = 0x7f09002c;
        public static final int actions = 0x7f09002e;
        public static final int async = 0x7f090043;
        public static final int blocking = 0x7f090053;
        public static final int bottom = 0x7f090054;
        public static final int cancel_action = 0x7f09007d;
        public static final int chronometer = 0x7f09008d;
        public static final int end = 0x7f0900eb;
        public static final int end_padder = 0x7f0900ec;
        public static final int forever = 0x7f09010c;
        public static final int icon = 0x7f090132;
        public static final int icon_group = 0x7f090133;
        public static final int info = 0x7f090149;
        public static final int italic = 0x7f09014d;
        public static final int left = 0x7f0901bf;
        public static final int line1 = 0x7f0901c7;
        public static final int line3 = 0x7f0901cb;
        public static final int media_actions = 0x7f0901eb;
        public static final int none = 0x7f090207;
        public static final int normal = 0x7f090208;
        public static final int notification_background = 0x7f09020a;
        public static final int notification_main_column = 0x7f09020b;
        public static final int notification_main_column_container = 0x7f09020c;
        public static final int right = 0x7f090266;
        public static final int right_icon = 0x7f090268;
        public static final int right_side = 0x7f090269;
        public static final int start = 0x7f0902dc;
        public static final int status_bar_latest_event_content = 0x7f0902e1;
        public static final int tag_transition_group = 0x7f090301;
        public static final int text = 0x7f090307;
        public static final int text2 = 0x7f090308;
        public static final int time = 0x7f090314;
        public static final int title = 0x7f090319;
        public static final int top = 0x7f090335;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0005;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0010;
    }
    public static final class layout {
        public static final int notification_action = 0x7f0b00d1;
        public static final int notification_action_tombstone = 0x7f0b00d2;
        public static final int notification_media_action = 0x7f0b00d3;
        public static final int notification_media_cancel_action = 0x7f0b00d4;
        public static final int notification_template_big_media = 0x7f0b00d5;
        public static final int notification_template_big_media_custom = 0x7f0b00d6;
        public static final int notification_template_big_media_narrow = 0x7f0b00d7;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b00d8;
        public static final int notification_template_custom_big = 0x7f0b00d9;
        public static final int notification_template_icon_group = 0x7f0b00da;
        public static final int notification_template_lines_media = 0x7f0b00db;
        public static final int notification_template_media = 0x7f0b00dc;
        public static final int notification_template_media_custom = 0x7f0b00dd;
        public static final int notification_template_part_chronometer = 0x7f0b00de;
        public static final int notification_template_part_time = 0x7f0b00df;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0e0335;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0f0153;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0154;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f0155;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0156;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f0157;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0f0158;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0159;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f015a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f015b;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f015c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f01da;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f01db;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0f01e8;
    }
    public static final class styleable {
        public static final int CoordinatorLayout[] = {
            0x7f0400f2, 0x7f040325
        };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int CoordinatorLayout_Layout[] = {
            0x010100b3, 0x7f0400fd, 0x7f0400fe, 0x7f0400ff,
            0x7f040102, 0x7f040103, 0x7f040104
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int FontFamily[] = {
            0x7f0400cd, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0,
            0x7f0400d1, 0x7f0400d2
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont[] = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f0400cb,
            0x7f0400d3, 0x7f0400d4
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
