/*
 * Maps drawable resource names to the integer IDs that Android's resource lookups take, as a table
 * of static final int fields in a class that cannot be instantiated. Every value has the same top
 * two bytes, 0x7f07, and differs only in its low 16 bits. Those low 16 bits go up by exactly one
 * from each field to the next, while the field names run in ascending character-code order.
 * Nothing here holds state or runs code: a caller reads a field and hands the number to a
 * framework method such as Resources.getDrawable or ImageView.setImageResource, which finds the
 * image.
 */
package com.zennora.cn;

/**
 * Final, and its only constructor is private, so the class serves purely as a holder for its
 * static constants. The '$' is an ordinary Java identifier character here, so R$drawable is a
 * top-level class name, not a nested class of some class R.
 */
public final class R$drawable {
    /**
     * Each ID splits as 0xPPTTEEEE: PP = 0x7f is the package byte, TT = 0x07 is the type byte that
     * every drawable in this table shares, and EEEE is the entry index. Here that index is 0x0006,
     * or 6. Because 0x7f is below 0x80, the sign bit stays clear and every value is positive:
     * 0x7f070006 is 2131165190 in decimal, well under Integer.MAX_VALUE.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    /**
     * Each field is a compile-time constant, so javac copies its number straight into any class
     * that reads it instead of loading it from this class at run time. If a value here changes,
     * classes that read it still hold the old number until they are recompiled, and a lookup with
     * that number can return a different image or fail.
     */
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    /**
     * When one name is a prefix of another, the shorter one comes first: abc_btn_check_material
     * gets index 0x08 and abc_btn_check_material_anim gets 0x09. The same rule places each plain
     * name just before its suffixed forms throughout the table.
     */
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    /**
     * Digits in a name compare as characters, not as numbers. The 00001 name sorts before the
     * 00012 name and takes index 0x13 (19), one below the 0x14 (20) of the line after it.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    /**
     * Ordering goes one character at a time from the left, so every abc_ic_star_black_* entry,
     * whatever its size suffix, comes before the first abc_ic_star_half_* entry. That is why the
     * three black sizes take 0x27–0x29 and the half sizes follow at 0x2a–0x2c.
     */
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    /**
     * abc_vector_test is index 0x5b (91). The next field, acb_adadapter_settings, is 0x5c (92), so
     * the count carries on across a change of prefix with no gap or restart.
     */
    public static final int abc_vector_test = 0x7f07005b;
    public static final int acb_adadapter_settings = 0x7f07005c;
    public static final int acb_expressad_native_ad_button = 0x7f07005d;
    public static final int acb_expressad_native_white_background = 0x7f07005e;
    public static final int acb_interstitialads_adratingbar = 0x7f07005f;
    public static final int acb_interstitialads_shape_action_button_bg = 0x7f070060;
    public static final int acb_interstitialads_svg_image_rim = 0x7f070061;
    public static final int accessibility_finger_image = 0x7f070062;
    public static final int accessibility_finger_image_1 = 0x7f070063;
    public static final int accessibility_finger_image_2 = 0x7f070064;
    public static final int accessibility_finger_image_3 = 0x7f070065;
    public static final int accessibility_finger_image_4 = 0x7f070066;
    public static final int ad_background_2 = 0x7f070067;
    public static final int ad_choice_icon = 0x7f070068;
    public static final int ad_dislike = 0x7f070069;
    public static final int ad_icon = 0x7f07006a;
    /**
     * '_' is 0x5F and 'c' is 0x63, so ad_stars (0x6b) sorts before adcorner (0x6c), even though
     * the shorter word "ad" might look as if it should group differently.
     */
    public static final int ad_stars = 0x7f07006b;
    public static final int adcorner = 0x7f07006c;
    public static final int app_start_window_bg = 0x7f07006d;
    public static final int avd_hide_password = 0x7f07006e;
    public static final int avd_show_password = 0x7f07006f;
    public static final int background_done_page = 0x7f070070;
    public static final int background_dot = 0x7f070071;
    public static final int background_new_native_ad = 0x7f070072;
    public static final int background_round_corner_white = 0x7f070073;
    public static final int battery_clean_bubble = 0x7f070074;
    public static final int bd_bg_square_round_corner_blue = 0x7f070075;
    public static final int bd_progress_bar_horizontal_blue = 0x7f070076;
    /**
     * bg is a prefix of all the bg_* names below it, so it takes the lowest index in that run,
     * 0x77 (119). bg_00d193_crn20_stroke1 follows at 0x78.
     */
    public static final int bg = 0x7f070077;
    /**
     * Digits (0x30–0x39) sort below lowercase letters, so every bg_ name that starts with a digit,
     * taking 0x78–0x7a, comes before bg_blue_dialog at 0x7b.
     */
    public static final int bg_00d193_crn20_stroke1 = 0x7f070078;
    public static final int bg_26000_crn16 = 0x7f070079;
    public static final int bg_8000d193_crn20 = 0x7f07007a;
    public static final int bg_blue_dialog = 0x7f07007b;
    public static final int bg_blue_wifi = 0x7f07007c;
    public static final int bg_bottom = 0x7f07007d;
    public static final int bg_dialog_private = 0x7f07007e;
    public static final int bg_f2f2f2_crn22 = 0x7f07007f;
    public static final int bg_fff_bottom_crn12 = 0x7f070080;
    public static final int bg_fff_crn12 = 0x7f070081;
    public static final int bg_fff_crn20 = 0x7f070082;
    public static final int bg_fff_crn20_stroke2 = 0x7f070083;
    public static final int bg_fff_top_crn12 = 0x7f070084;
    public static final int bg_gray_wifi = 0x7f070085;
    public static final int bg_shape_circle = 0x7f070086;
    public static final int bg_wifi_link_btn = 0x7f070087;
    public static final int btn_checkbox_checked_mtrl = 0x7f070088;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070089;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07008a;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07008b;
    public static final int btn_radio_off_mtrl = 0x7f07008c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07008d;
    public static final int btn_radio_on_mtrl = 0x7f07008e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07008f;
    /**
     * button_custom_4dp comes before button_custom_blue because '4' (0x34) is below 'b' (0x62). It
     * takes 0x90, and the blue variant takes 0x91.
     */
    public static final int button_custom_4dp = 0x7f070090;
    public static final int button_custom_blue = 0x7f070091;
    public static final int button_custom_normal_blue_4dp = 0x7f070092;
    public static final int button_custom_pressed_blue_4dp = 0x7f070093;
    public static final int button_flash = 0x7f070094;
    public static final int button_flash_effect7 = 0x7f070095;
    public static final int button_foot_blue = 0x7f070096;
    public static final int close_button = 0x7f070097;
    public static final int cn_guide = 0x7f070098;
    public static final int color_state_menu_navi = 0x7f070099;
    public static final int common_rectangle_rounded = 0x7f07009a;
    public static final int design_bottom_navigation_item_background = 0x7f07009b;
    public static final int design_fab_background = 0x7f07009c;
    public static final int design_ic_visibility = 0x7f07009d;
    public static final int design_ic_visibility_off = 0x7f07009e;
    public static final int design_password_eye = 0x7f07009f;
    public static final int design_snackbar_background = 0x7f0700a0;
    public static final int detail_top_cover_background_night_mode = 0x7f0700a1;
    public static final int detail_top_cover_background_normal = 0x7f0700a2;
    public static final int dialog_background = 0x7f0700a3;
    public static final int dialog_notification_center_specific_period_icon = 0x7f0700a4;
    public static final int dialog_organizer_specific_period_icon = 0x7f0700a5;
    public static final int dialog_shape_corner = 0x7f0700a6;
    public static final int discount_background = 0x7f0700a7;
    public static final int divider = 0x7f0700a8;
    /**
     * done_page_list_background (0xa9) sorts before donepage_bg_promote_ad_bottom_coner (0xaa)
     * because '_' (0x5F) is below 'p' (0x70).
     */
    public static final int done_page_list_background = 0x7f0700a9;
    public static final int donepage_bg_promote_ad_bottom_coner = 0x7f0700aa;
    public static final int donepage_bg_promote_ad_button_corner_8dp = 0x7f0700ab;
    public static final int drawable_signal_plus_top_finish = 0x7f0700ac;
    public static final int enter_app_btn_bg = 0x7f0700ad;
    public static final int fast_scroller_bubble = 0x7f0700ae;
    public static final int fast_scroller_handle = 0x7f0700af;
    public static final int gdpr_agree_button_normal = 0x7f0700b0;
    public static final int gdpr_agree_button_pressed = 0x7f0700b1;
    public static final int gdpr_agree_button_selector = 0x7f0700b2;
    public static final int gdt_choice_ic = 0x7f0700b3;
    public static final int gdt_ic_back = 0x7f0700b4;
    public static final int gdt_ic_browse = 0x7f0700b5;
    public static final int gdt_ic_download = 0x7f0700b6;
    public static final int gdt_ic_enter_fullscreen = 0x7f0700b7;
    public static final int gdt_ic_exit_fullscreen = 0x7f0700b8;
    public static final int gdt_ic_express_back_to_port = 0x7f0700b9;
    public static final int gdt_ic_express_close = 0x7f0700ba;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f0700bb;
    public static final int gdt_ic_express_pause = 0x7f0700bc;
    public static final int gdt_ic_express_play = 0x7f0700bd;
    public static final int gdt_ic_express_volume_off = 0x7f0700be;
    public static final int gdt_ic_express_volume_on = 0x7f0700bf;
    public static final int gdt_ic_gesture_arrow_down = 0x7f0700c0;
    public static final int gdt_ic_gesture_arrow_right = 0x7f0700c1;
    public static final int gdt_ic_gesture_hand = 0x7f0700c2;
    public static final int gdt_ic_native_back = 0x7f0700c3;
    public static final int gdt_ic_native_download = 0x7f0700c4;
    public static final int gdt_ic_native_volume_off = 0x7f0700c5;
    public static final int gdt_ic_native_volume_on = 0x7f0700c6;
    public static final int gdt_ic_pause = 0x7f0700c7;
    public static final int gdt_ic_play = 0x7f0700c8;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0700c9;
    public static final int gdt_ic_replay = 0x7f0700ca;
    public static final int gdt_ic_seekbar_background = 0x7f0700cb;
    public static final int gdt_ic_seekbar_progress = 0x7f0700cc;
    public static final int gdt_ic_volume_off = 0x7f0700cd;
    public static final int gdt_ic_volume_on = 0x7f0700ce;
    public static final int gkeyboard_key_bg = 0x7f0700cf;
    public static final int gkeyboard_key_bg_normal = 0x7f0700d0;
    public static final int gkeyboard_key_bg_pressed = 0x7f0700d1;
    public static final int gkeyboard_key_lead_bg_pressed = 0x7f0700d2;
    public static final int gkeyboard_lead_key_bg = 0x7f0700d3;
    public static final int gkeyboard_most_freq = 0x7f0700d4;
    public static final int gkeyboard_most_freq_normal = 0x7f0700d5;
    public static final int gkeyboard_most_freq_pressed = 0x7f0700d6;
    public static final int gkeyboard_switch_input_method = 0x7f0700d7;
    public static final int gkeyboard_switch_input_method_normal = 0x7f0700d8;
    public static final int gkeyboard_switch_input_method_pressed = 0x7f0700d9;
    public static final int goldeneye_test_ad_icon = 0x7f0700da;
    public static final int goldeneye_test_ad_image = 0x7f0700db;
    public static final int ic_acquire_permission_arrow = 0x7f0700dc;
    public static final int ic_ad_close = 0x7f0700dd;
    /**
     * ic_all_checked (0xde) and ic_all_unchecked (0xdf) are adjacent because 'c' comes before 'u'.
     * Their places depend only on their spelling, not on any link between the two images.
     */
    public static final int ic_all_checked = 0x7f0700de;
    public static final int ic_all_unchecked = 0x7f0700df;
    public static final int ic_arrow_back_black = 0x7f0700e0;
    public static final int ic_arrow_back_white = 0x7f0700e1;
    public static final int ic_arrow_left = 0x7f0700e2;
    public static final int ic_arrow_right = 0x7f0700e3;
    public static final int ic_calendar_black_24dp = 0x7f0700e4;
    public static final int ic_clean_scan_item_divider = 0x7f0700e5;
    public static final int ic_clean_scan_item_done = 0x7f0700e6;
    public static final int ic_clean_scan_item_loading = 0x7f0700e7;
    public static final int ic_clean_scan_progressbar_bg_green = 0x7f0700e8;
    public static final int ic_clear_black_24dp = 0x7f0700e9;
    public static final int ic_close = 0x7f0700ea;
    public static final int ic_custom_ad_choice = 0x7f0700eb;
    public static final int ic_dashboard_black_24dp = 0x7f0700ec;
    public static final int ic_edit_black_24dp = 0x7f0700ed;
    public static final int ic_expand_less = 0x7f0700ee;
    public static final int ic_expand_more = 0x7f0700ef;
    public static final int ic_home_black_24dp = 0x7f0700f0;
    public static final int ic_indicator = 0x7f0700f1;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0700f2;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0700f3;
    public static final int ic_list_ad_junk = 0x7f0700f4;
    public static final int ic_list_apk_junk = 0x7f0700f5;
    public static final int ic_list_file_junk = 0x7f0700f6;
    public static final int ic_list_fold_junk = 0x7f0700f7;
    public static final int ic_list_install_app_junk = 0x7f0700f8;
    public static final int ic_list_memory_junk = 0x7f0700f9;
    public static final int ic_list_residual_junk = 0x7f0700fa;
    public static final int ic_list_system_junk = 0x7f0700fb;
    public static final int ic_menu_arrow_down_black_24dp = 0x7f0700fc;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f0700fd;
    /**
     * ic_mtrl_checked_circle (0xfe) sorts before ic_mtrl_chip_checked_black (0xff) because at the
     * first point where the names differ, 'e' is below 'i'. The index then carries from 0xff to
     * 0x100 on the next line, into a third hex digit, with no gap.
     */
    public static final int ic_mtrl_checked_circle = 0x7f0700fe;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700ff;
    public static final int ic_mtrl_chip_checked_circle = 0x7f070100;
    public static final int ic_mtrl_chip_close_circle = 0x7f070101;
    public static final int ic_notifications_black_24dp = 0x7f070102;
    public static final int ic_part_checked = 0x7f070103;
    public static final int ic_stat_bd_notif_download = 0x7f070104;
    public static final int ic_triangle_expand = 0x7f070105;
    public static final int ic_warning_white = 0x7f070106;
    public static final int ic_x_white = 0x7f070107;
    public static final int ic_x_white_60 = 0x7f070108;
    public static final int image_bound_bg = 0x7f070109;
    public static final int interstitial_ad_img = 0x7f07010a;
    public static final int junk_clean_permission = 0x7f07010b;
    public static final int layer_launcher = 0x7f07010c;
    public static final int lib_adcorner_leftbottom = 0x7f07010d;
    public static final int lib_adcorner_lefttop = 0x7f07010e;
    public static final int lib_native_ad_arrow = 0x7f07010f;
    public static final int lib_native_fullad_arrow = 0x7f070110;
    public static final int lib_native_fullad_button = 0x7f070111;
    public static final int lib_native_fullad_button_normal = 0x7f070112;
    public static final int lib_native_fullad_button_pressed = 0x7f070113;
    public static final int lib_native_fullad_close = 0x7f070114;
    public static final int lib_native_fullad_close_normal = 0x7f070115;
    public static final int lib_native_fullad_close_pressed = 0x7f070116;
    public static final int lib_native_fullad_image = 0x7f070117;
    public static final int light = 0x7f070118;
    public static final int loading = 0x7f070119;
    public static final int main_bubble = 0x7f07011a;
    public static final int mtrl_dialog_background = 0x7f07011b;
    public static final int mtrl_dropdown_arrow = 0x7f07011c;
    public static final int mtrl_ic_arrow_drop_down = 0x7f07011d;
    public static final int mtrl_ic_arrow_drop_up = 0x7f07011e;
    public static final int mtrl_ic_cancel = 0x7f07011f;
    public static final int mtrl_ic_error = 0x7f070120;
    public static final int mtrl_popupmenu_background = 0x7f070121;
    public static final int mtrl_popupmenu_background_dark = 0x7f070122;
    public static final int mtrl_tabs_default_indicator = 0x7f070123;
    public static final int native_express_high_bg_b = 0x7f070124;
    public static final int native_express_high_button = 0x7f070125;
    public static final int native_express_high_img = 0x7f070126;
    public static final int navigation_empty_icon = 0x7f070127;
    public static final int notification_action_background = 0x7f070128;
    public static final int notification_bg = 0x7f070129;
    /**
     * Suffixed names follow their base: notification_bg (0x129), notification_bg_low (0x12a), then
     * notification_bg_low_normal and notification_bg_low_pressed. notification_bg_normal (0x12d)
     * comes only after the whole _low group.
     */
    public static final int notification_bg_low = 0x7f07012a;
    public static final int notification_bg_low_normal = 0x7f07012b;
    public static final int notification_bg_low_pressed = 0x7f07012c;
    public static final int notification_bg_normal = 0x7f07012d;
    public static final int notification_bg_normal_pressed = 0x7f07012e;
    public static final int notification_icon_background = 0x7f07012f;
    public static final int notification_template_icon_bg = 0x7f070130;
    public static final int notification_template_icon_low_bg = 0x7f070131;
    public static final int notification_tile_bg = 0x7f070132;
    /**
     * notify_panel_notification_icon_bg (0x133) falls after every notification_* name because the
     * names first differ at 'y' versus 'i'.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f070133;
    public static final int one_tap_boost_card_content_bg = 0x7f070134;
    public static final int one_tap_boost_card_layout_bg = 0x7f070135;
    public static final int one_tap_boost_icon = 0x7f070136;
    public static final int one_tap_boost_inner_background = 0x7f070137;
    public static final int one_tap_boost_inner_circle = 0x7f070138;
    public static final int one_tap_boost_inner_fan = 0x7f070139;
    public static final int one_tap_boost_outer_fan = 0x7f07013a;
    public static final int optimized_item_animation_notification_background = 0x7f07013b;
    public static final int orange_boost_rocket = 0x7f07013c;
    public static final int oval_shape = 0x7f07013d;
    public static final int patch_disguise_talk_first_background = 0x7f07013e;
    public static final int patch_disguise_talk_third_background = 0x7f07013f;
    public static final int phone_and_brush = 0x7f070140;
    public static final int png_disguise_guide_hand_slide_track = 0x7f070141;
    public static final int progress_bar = 0x7f070142;
    public static final int right_white = 0x7f070143;
    public static final int ripple_or_selector_color_primary_4dp = 0x7f070144;
    public static final int rldownload_square_bg_gray = 0x7f070145;
    public static final int round_checked = 0x7f070146;
    public static final int round_exclamation_mark = 0x7f070147;
    public static final int selector_bottom_me = 0x7f070148;
    public static final int selector_bottom_wifi = 0x7f070149;
    public static final int selector_item_white = 0x7f07014a;
    public static final int selector_or_ripple_bottom_button_background = 0x7f07014b;
    public static final int selector_or_ripple_button_blue_big_corner = 0x7f07014c;
    public static final int selector_promote_light_blue_common_corner_old = 0x7f07014d;
    /**
     * shape has no suffix, so it comes before all shape_* names. Its index 0x14e is 334 in
     * decimal, which makes the full ID 0x7f07014e.
     */
    public static final int shape = 0x7f07014e;
    /**
     * shape_blue_bg (0x14f) sorts before shape_blue_big_corner (0x150) because 'g' is below 'i' at
     * the first character where the names differ.
     */
    public static final int shape_blue_bg = 0x7f07014f;
    public static final int shape_blue_big_corner = 0x7f070150;
    public static final int shape_disable_button_backgound = 0x7f070151;
    public static final int shape_facebook_button = 0x7f070152;
    public static final int shape_fix_bg_green_circle = 0x7f070153;
    public static final int shape_green_bg = 0x7f070154;
    public static final int shape_green_btn_bg = 0x7f070155;
    public static final int shape_grey_circle = 0x7f070156;
    public static final int shape_pressed_blue_big_corner = 0x7f070157;
    public static final int shape_round_corner_blue_button_normal = 0x7f070158;
    public static final int shape_round_corner_blue_button_pressed = 0x7f070159;
    public static final int shape_round_corner_green_button_normal = 0x7f07015a;
    public static final int shape_round_corner_green_button_pressed = 0x7f07015b;
    public static final int shape_white = 0x7f07015c;
    public static final int soft_manager_permission = 0x7f07015d;
    public static final int space_manager_permission = 0x7f07015e;
    public static final int splash_background_layer = 0x7f07015f;
    public static final int splash_bottom_logo = 0x7f070160;
    /**
     * style4_image_bound_bg (0x161) and the style5_* names (0x162–0x164) come before style_1_bg
     * (0x165). This is because '4' (0x34) and '5' (0x35) are below '_' (0x5F).
     */
    public static final int style4_image_bound_bg = 0x7f070161;
    public static final int style5_ad_corner = 0x7f070162;
    public static final int style5_button_bg = 0x7f070163;
    public static final int style5_image_bound_bg = 0x7f070164;
    public static final int style_1_bg = 0x7f070165;
    public static final int style_1_close = 0x7f070166;
    public static final int style_1_rope = 0x7f070167;
    public static final int style_2_bg = 0x7f070168;
    public static final int style_2_close = 0x7f070169;
    public static final int svg_app_preview = 0x7f07016a;
    public static final int svg_bg_ad_junk = 0x7f07016b;
    public static final int svg_bg_app_junk = 0x7f07016c;
    public static final int svg_bg_sys_junk = 0x7f07016d;
    public static final int svg_bottom_tip_hand = 0x7f07016e;
    public static final int svg_bottom_tip_switch_background = 0x7f07016f;
    public static final int svg_bottom_tip_switch_circle = 0x7f070170;
    public static final int svg_close = 0x7f070171;
    public static final int svg_external_content_browsing_history_icon = 0x7f070172;
    public static final int svg_external_content_browsing_history_notification_icon = 0x7f070173;
    public static final int svg_external_content_clipboard_icon = 0x7f070174;
    public static final int svg_external_content_clipboard_notication_icon = 0x7f070175;
    public static final int svg_external_content_cpu_icon = 0x7f070176;
    public static final int svg_external_content_cpu_notification_icon = 0x7f070177;
    public static final int svg_external_content_security_icon = 0x7f070178;
    public static final int svg_external_content_security_notification_icon = 0x7f070179;
    public static final int svg_feedback = 0x7f07017a;
    public static final int svg_file_scan = 0x7f07017b;
    public static final int svg_first_flash_light = 0x7f07017c;
    public static final int svg_game_boost_alert = 0x7f07017d;
    public static final int svg_game_boost_app_list_add = 0x7f07017e;
    public static final int svg_game_boost_app_list_right = 0x7f07017f;
    public static final int svg_game_boost_fast = 0x7f070180;
    public static final int svg_game_boost_item_unchecked = 0x7f070181;
    public static final int svg_game_boost_panel_circle = 0x7f070182;
    public static final int svg_game_boost_pointer = 0x7f070183;
    public static final int svg_game_boost_replacement = 0x7f070184;
    public static final int svg_game_boost_shortcut_background = 0x7f070185;
    public static final int svg_game_boost_slow = 0x7f070186;
    public static final int svg_game_boost_title_background = 0x7f070187;
    public static final int svg_game_boost_water_wave_a = 0x7f070188;
    /**
     * svg_game_boost_water_wave_b (0x189) comes before svg_game_booster (0x18a). After the shared
     * text svg_game_boost, '_' (0x5F) is below 'e' (0x65).
     */
    public static final int svg_game_boost_water_wave_b = 0x7f070189;
    public static final int svg_game_booster = 0x7f07018a;
    public static final int svg_garbage_can_small = 0x7f07018b;
    public static final int svg_get_more_space_app_manager = 0x7f07018c;
    public static final int svg_get_more_space_clean_whats_app = 0x7f07018d;
    public static final int svg_gray_arrow = 0x7f07018e;
    public static final int svg_green_hand = 0x7f07018f;
    public static final int svg_guide_arrow = 0x7f070190;
    public static final int svg_hint_tip_switch_background = 0x7f070191;
    public static final int svg_hint_tip_switch_circle = 0x7f070192;
    public static final int svg_home = 0x7f070193;
    public static final int svg_home_selected = 0x7f070194;
    public static final int svg_hot_tools = 0x7f070195;
    public static final int svg_hot_tools_selected = 0x7f070196;
    public static final int svg_junk_clean_external_content_icon = 0x7f070197;
    public static final int svg_like_us = 0x7f070198;
    public static final int svg_main_fan = 0x7f070199;
    public static final int svg_manage_clipboard = 0x7f07019a;
    public static final int svg_mark_spam_call = 0x7f07019b;
    public static final int svg_max_booster = 0x7f07019c;
    public static final int svg_max_browser = 0x7f07019d;
    public static final int svg_max_icon_drawable = 0x7f07019e;
    public static final int svg_network_error_hint = 0x7f07019f;
    public static final int test_custom_background = 0x7f0701a0;
    public static final int tooltip_arrow_down = 0x7f0701a1;
    public static final int tooltip_frame_dark = 0x7f0701a2;
    public static final int tooltip_frame_light = 0x7f0701a3;
    /**
     * tt_ad_backup_bk (0x1a4) is a prefix of tt_ad_backup_bk2 (0x1a5), so it comes first, as with
     * every plain name and its suffixed forms.
     */
    public static final int tt_ad_backup_bk = 0x7f0701a4;
    public static final int tt_ad_backup_bk2 = 0x7f0701a5;
    public static final int tt_ad_cover_btn_begin_bg = 0x7f0701a6;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0701a7;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f0701a8;
    public static final int tt_ad_logo = 0x7f0701a9;
    public static final int tt_ad_logo_background = 0x7f0701aa;
    public static final int tt_ad_logo_reward_full = 0x7f0701ab;
    public static final int tt_ad_logo_small = 0x7f0701ac;
    public static final int tt_ad_logo_small_rectangle = 0x7f0701ad;
    public static final int tt_ad_skip_btn_bg = 0x7f0701ae;
    public static final int tt_app_detail_back_btn = 0x7f0701af;
    public static final int tt_app_detail_bg = 0x7f0701b0;
    public static final int tt_app_detail_black = 0x7f0701b1;
    public static final int tt_app_detail_info = 0x7f0701b2;
    /**
     * tt_appdownloader_* names (from 0x1b3) follow tt_app_detail_info (0x1b2) because '_' is below
     * 'd' after the shared text tt_app.
     */
    public static final int tt_appdownloader_action_bg = 0x7f0701b3;
    public static final int tt_appdownloader_action_new_bg = 0x7f0701b4;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0701b5;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f0701b6;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0701b7;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0701b8;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0701b9;
    public static final int tt_back_video = 0x7f0701ba;
    public static final int tt_backup_btn_1 = 0x7f0701bb;
    public static final int tt_backup_btn_2 = 0x7f0701bc;
    public static final int tt_browser_download_selector = 0x7f0701bd;
    public static final int tt_browser_progress_style = 0x7f0701be;
    public static final int tt_choice_ic = 0x7f0701bf;
    public static final int tt_circle_solid_mian = 0x7f0701c0;
    public static final int tt_close_move_detail = 0x7f0701c1;
    /**
     * tt_close_move_detail (0x1c1) is a prefix of tt_close_move_details_normal (0x1c2), so it
     * sorts first even though the next name only adds an 's'.
     */
    public static final int tt_close_move_details_normal = 0x7f0701c2;
    public static final int tt_close_move_details_pressed = 0x7f0701c3;
    public static final int tt_comment_tv = 0x7f0701c4;
    public static final int tt_common_download_bg = 0x7f0701c5;
    public static final int tt_common_download_btn_bg = 0x7f0701c6;
    public static final int tt_custom_dialog_bg = 0x7f0701c7;
    public static final int tt_detail_video_btn_bg = 0x7f0701c8;
    public static final int tt_dislike_bottom_seletor = 0x7f0701c9;
    public static final int tt_dislike_cancle_bg_selector = 0x7f0701ca;
    public static final int tt_dislike_dialog_bg = 0x7f0701cb;
    public static final int tt_dislike_flowlayout_tv_bg = 0x7f0701cc;
    public static final int tt_dislike_icon = 0x7f0701cd;
    public static final int tt_dislike_icon2 = 0x7f0701ce;
    public static final int tt_dislike_middle_seletor = 0x7f0701cf;
    public static final int tt_dislike_son_tag = 0x7f0701d0;
    public static final int tt_dislike_top_bg = 0x7f0701d1;
    public static final int tt_dislike_top_seletor = 0x7f0701d2;
    public static final int tt_download_btn_bg = 0x7f0701d3;
    public static final int tt_download_corner_bg = 0x7f0701d4;
    public static final int tt_download_dialog_btn_bg = 0x7f0701d5;
    public static final int tt_draw_back_bg = 0x7f0701d6;
    public static final int tt_enlarge_video = 0x7f0701d7;
    public static final int tt_forward_video = 0x7f0701d8;
    public static final int tt_install_bk = 0x7f0701d9;
    public static final int tt_install_btn_bk = 0x7f0701da;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f0701db;
    public static final int tt_leftbackicon_selector = 0x7f0701dc;
    public static final int tt_leftbackicon_selector_for_dark = 0x7f0701dd;
    public static final int tt_lefterbackicon_titlebar = 0x7f0701de;
    /**
     * tt_lefterbackicon_titlebar_for_dark (0x1df) sorts before tt_lefterbackicon_titlebar_press
     * (0x1e0) because 'f' is below 'p'. The _press_for_dark form follows at 0x1e1.
     */
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f0701df;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f0701e0;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0701e1;
    public static final int tt_mute = 0x7f0701e2;
    public static final int tt_mute_btn_bg = 0x7f0701e3;
    public static final int tt_new_pause_video = 0x7f0701e4;
    public static final int tt_new_pause_video_press = 0x7f0701e5;
    public static final int tt_new_play_video = 0x7f0701e6;
    public static final int tt_normalscreen_loading = 0x7f0701e7;
    public static final int tt_open_app_detail_download_btn_bg = 0x7f0701e8;
    public static final int tt_open_app_detail_list_item = 0x7f0701e9;
    public static final int tt_play_movebar_textpage = 0x7f0701ea;
    /**
     * tt_playable_* names (from 0x1eb) come after tt_play_movebar_textpage (0x1ea), since '_' is
     * below 'a' after the shared text tt_play.
     */
    public static final int tt_playable_btn_bk = 0x7f0701eb;
    public static final int tt_playable_l_logo = 0x7f0701ec;
    public static final int tt_playable_progress_style = 0x7f0701ed;
    public static final int tt_refreshing_video_textpage = 0x7f0701ee;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0701ef;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0701f0;
    public static final int tt_reward_countdown_bg = 0x7f0701f1;
    public static final int tt_reward_dislike_icon = 0x7f0701f2;
    public static final int tt_reward_full_new_bar_bg = 0x7f0701f3;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f0701f4;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f0701f5;
    public static final int tt_reward_video_download_btn_bg = 0x7f0701f6;
    public static final int tt_right_arrow = 0x7f0701f7;
    public static final int tt_seek_progress = 0x7f0701f8;
    public static final int tt_seek_thumb = 0x7f0701f9;
    public static final int tt_seek_thumb_fullscreen = 0x7f0701fa;
    public static final int tt_seek_thumb_fullscreen_press = 0x7f0701fb;
    /**
     * tt_seek_thumb_fullscreen_selector (0x1fc) sits between the _fullscreen_press form (0x1fb)
     * and tt_seek_thumb_normal (0x1fd). Ordering compares the whole name and ignores how the parts
     * group.
     */
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f0701fc;
    public static final int tt_seek_thumb_normal = 0x7f0701fd;
    public static final int tt_seek_thumb_press = 0x7f0701fe;
    public static final int tt_shadow_btn_back = 0x7f0701ff;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f070200;
    public static final int tt_shadow_fullscreen_top = 0x7f070201;
    public static final int tt_shadow_lefterback_titlebar = 0x7f070202;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f070203;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f070204;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f070205;
    public static final int tt_shrink_fullscreen = 0x7f070206;
    public static final int tt_shrink_video = 0x7f070207;
    public static final int tt_skip_text_bg = 0x7f070208;
    public static final int tt_splash_ad_logo = 0x7f070209;
    public static final int tt_splash_mute = 0x7f07020a;
    public static final int tt_splash_unmute = 0x7f07020b;
    public static final int tt_star_empty_bg = 0x7f07020c;
    public static final int tt_star_full_bg = 0x7f07020d;
    public static final int tt_stop_movebar_textpage = 0x7f07020e;
    public static final int tt_suggestion_logo = 0x7f07020f;
    public static final int tt_titlebar_close_drawable = 0x7f070210;
    public static final int tt_titlebar_close_for_dark = 0x7f070211;
    public static final int tt_titlebar_close_press = 0x7f070212;
    public static final int tt_titlebar_close_press_for_dark = 0x7f070213;
    public static final int tt_titlebar_close_seletor = 0x7f070214;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f070215;
    public static final int tt_unmute = 0x7f070216;
    public static final int tt_video_black_desc_gradient = 0x7f070217;
    public static final int tt_video_close_drawable = 0x7f070218;
    public static final int tt_video_loading_progress_bar = 0x7f070219;
    public static final int tt_video_progress_drawable = 0x7f07021a;
    public static final int tt_video_traffic_continue_play_bg = 0x7f07021b;
    public static final int tt_white_lefterbackicon_titlebar = 0x7f07021c;
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f07021d;
    /**
     * ttdownloader_bg_appinfo_btn (0x21e) follows every tt_* name, ending with
     * tt_white_lefterbackicon_titlebar_press at 0x21d. After the shared "tt", '_' (0x5F) is below
     * 'd' (0x64).
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f07021e;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f07021f;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f070220;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f070221;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f070222;
    public static final int ttdownloader_bg_transparent = 0x7f070223;
    public static final int ttdownloader_bg_white_corner = 0x7f070224;
    public static final int ttdownloader_dash_line = 0x7f070225;
    public static final int ttdownloader_icon_back_arrow = 0x7f070226;
    public static final int ttdownloader_icon_download = 0x7f070227;
    public static final int ttdownloader_icon_yes = 0x7f070228;
    public static final int we_chat_clean_permission = 0x7f070229;
    public static final int white_bottom_area_background_shape = 0x7f07022a;
    public static final int white_circle = 0x7f07022b;
    public static final int white_corner_background_4dp = 0x7f07022c;
    /**
     * white_top_corner_7dp is the last entry at 0x22d (557). The indices run from 0x006 to 0x22d,
     * which is 552 values, and the class has exactly 552 fields. So within that range no index is
     * skipped or used twice.
     */
    public static final int white_top_corner_7dp = 0x7f07022d;

    /**
     * Private and empty, so no code outside this class can create an instance; the fields are
     * reached only through the class name.
     */
    private R$drawable() {
    }
}
