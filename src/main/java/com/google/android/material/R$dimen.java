/*
 * Maps each dimension name to a fixed int identifier, one public static final int per name, with
 * no methods, no mutable state and no logic beyond the constant initializers. Callers read a field
 * and pass the number on to whatever lookup consumes it; nothing here computes, checks or caches
 * anything. Every value shares the same upper sixteen bits, 0x7F07, and fields are listed in
 * ascending value order, which also follows the character order of their names, so a new entry's
 * place in the list tells you roughly where its value falls.
 */
package com.google.android.material;

/**
 * The class is final, and every field is a compile-time constant. As a result javac copies each
 * value straight into any class that reads it rather than loading it from here at run time. If a
 * value in this table changes, every class that uses it must be recompiled, or it will keep the
 * old number. Because they are constants, these fields can also serve as case labels in a switch
 * statement.
 */
public final class R$dimen {
    /**
     * The first entry's low sixteen bits are 0x0049, so the table does not start at 0x0000. As a
     * worked number, 0x7F070049 is 2131165257 in decimal: 0x7F000000 is 2130706432, 0x070000 adds
     * 458752, and 0x49 adds 73.
     */
    public static final int abc_action_bar_content_inset_material = 0x7F070049;
    public static final int abc_action_bar_content_inset_with_nav = 0x7F07004A;
    public static final int abc_action_bar_default_height_material = 0x7F07004B;
    public static final int abc_action_bar_default_padding_end_material = 0x7F07004C;
    public static final int abc_action_bar_default_padding_start_material = 0x7F07004D;
    public static final int abc_action_bar_elevation_material = 0x7F07004E;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7F07004F;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7F070050;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7F070051;
    public static final int abc_action_bar_stacked_max_height = 0x7F070052;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7F070053;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7F070054;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7F070055;
    public static final int abc_action_button_min_height_material = 0x7F070056;
    public static final int abc_action_button_min_width_material = 0x7F070057;
    public static final int abc_action_button_min_width_overflow_material = 0x7F070058;
    public static final int abc_alert_dialog_button_bar_height = 0x7F070059;
    /**
     * The name ends in a general word rather than naming a specific measurement, but it is an
     * ordinary id like its neighbours, with its value 0x7F07005A one above the previous field's.
     */
    public static final int abc_alert_dialog_button_dimen = 0x7F07005A;
    public static final int abc_button_inset_horizontal_material = 0x7F07005B;
    public static final int abc_button_inset_vertical_material = 0x7F07005C;
    public static final int abc_button_padding_horizontal_material = 0x7F07005D;
    public static final int abc_button_padding_vertical_material = 0x7F07005E;
    public static final int abc_cascading_menus_min_smallest_width = 0x7F07005F;
    /**
     * This name mixes camelCase into an otherwise snake_case table. Java field names are case
     * sensitive, so references must match the spelling exactly, or compilation fails with an
     * unknown symbol.
     */
    public static final int abc_config_prefDialogWidth = 0x7F070060;
    public static final int abc_control_corner_material = 0x7F070061;
    public static final int abc_control_inset_material = 0x7F070062;
    public static final int abc_control_padding_material = 0x7F070063;
    public static final int abc_dialog_corner_radius_material = 0x7F070064;
    public static final int abc_dialog_fixed_height_major = 0x7F070065;
    public static final int abc_dialog_fixed_height_minor = 0x7F070066;
    public static final int abc_dialog_fixed_width_major = 0x7F070067;
    public static final int abc_dialog_fixed_width_minor = 0x7F070068;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7F070069;
    public static final int abc_dialog_list_padding_top_no_title = 0x7F07006A;
    public static final int abc_dialog_min_width_major = 0x7F07006B;
    public static final int abc_dialog_min_width_minor = 0x7F07006C;
    public static final int abc_dialog_padding_material = 0x7F07006D;
    public static final int abc_dialog_padding_top_material = 0x7F07006E;
    public static final int abc_dialog_title_divider_material = 0x7F07006F;
    /**
     * The abc_disabled_alpha pair has values 0x7F070070 and 0x7F070071. These are different ids
     * from the unprefixed disabled_alpha pair further down, at 0x7F07013C and 0x7F07013D, so
     * switching one name for the other reads a different entry even though the suffixes match.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7F070070;
    public static final int abc_disabled_alpha_material_light = 0x7F070071;
    public static final int abc_dropdownitem_icon_width = 0x7F070072;
    public static final int abc_dropdownitem_text_padding_left = 0x7F070073;
    public static final int abc_dropdownitem_text_padding_right = 0x7F070074;
    public static final int abc_edit_text_inset_bottom_material = 0x7F070075;
    public static final int abc_edit_text_inset_horizontal_material = 0x7F070076;
    public static final int abc_edit_text_inset_top_material = 0x7F070077;
    public static final int abc_floating_window_z = 0x7F070078;
    public static final int abc_list_item_height_large_material = 0x7F070079;
    public static final int abc_list_item_height_material = 0x7F07007A;
    public static final int abc_list_item_height_small_material = 0x7F07007B;
    public static final int abc_list_item_padding_horizontal_material = 0x7F07007C;
    public static final int abc_panel_menu_list_width = 0x7F07007D;
    public static final int abc_progress_bar_height_material = 0x7F07007E;
    public static final int abc_search_view_preferred_height = 0x7F07007F;
    public static final int abc_search_view_preferred_width = 0x7F070080;
    public static final int abc_seekbar_track_background_height_material = 0x7F070081;
    public static final int abc_seekbar_track_progress_height_material = 0x7F070082;
    public static final int abc_select_dialog_padding_start_material = 0x7F070083;
    public static final int abc_switch_padding = 0x7F070084;
    /**
     * The abc_text_size block runs in steps of one, from 0x7F070085 to 0x7F070096, across eighteen
     * names. The "_material" and "_material_toolbar" variants of title and subtitle are separate
     * ids, not aliases.
     */
    public static final int abc_text_size_body_1_material = 0x7F070085;
    public static final int abc_text_size_body_2_material = 0x7F070086;
    public static final int abc_text_size_button_material = 0x7F070087;
    public static final int abc_text_size_caption_material = 0x7F070088;
    public static final int abc_text_size_display_1_material = 0x7F070089;
    public static final int abc_text_size_display_2_material = 0x7F07008A;
    public static final int abc_text_size_display_3_material = 0x7F07008B;
    public static final int abc_text_size_display_4_material = 0x7F07008C;
    public static final int abc_text_size_headline_material = 0x7F07008D;
    public static final int abc_text_size_large_material = 0x7F07008E;
    public static final int abc_text_size_medium_material = 0x7F07008F;
    public static final int abc_text_size_menu_header_material = 0x7F070090;
    public static final int abc_text_size_menu_material = 0x7F070091;
    public static final int abc_text_size_small_material = 0x7F070092;
    public static final int abc_text_size_subhead_material = 0x7F070093;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7F070094;
    public static final int abc_text_size_title_material = 0x7F070095;
    public static final int abc_text_size_title_material_toolbar = 0x7F070096;
    /**
     * This is the last value in the first unbroken run. From abc_action_bar_content_inset_material
     * at 0x7F070049 up to here at 0x7F070097, each field is exactly one more than the field before
     * it.
     */
    public static final int action_bar_size = 0x7F070097;
    /**
     * The value jumps from 0x7F070097 to 0x7F0700A3, a step of twelve. The sequence is therefore
     * not dense, and no code should find one id by adding an offset to another or by looping over
     * a numeric range.
     */
    public static final int appcompat_dialog_background_inset = 0x7F0700A3;
    /**
     * Another jump follows, from 0x7F0700A3 to 0x7F0700E0. From here the cardview entries run in
     * steps of one, 0xE0 to 0xE2.
     */
    public static final int cardview_compat_inset_shadow = 0x7F0700E0;
    public static final int cardview_default_elevation = 0x7F0700E1;
    public static final int cardview_default_radius = 0x7F0700E2;
    /**
     * The compat_button ids, 0x7F0700E4 to 0x7F0700E7, are separate from the abc_button ids at
     * 0x7F07005B to 0x7F07005E. The suffixes match one for one, but the numbers do not, so the two
     * sets cannot be swapped freely.
     */
    public static final int compat_button_inset_horizontal_material = 0x7F0700E4;
    public static final int compat_button_inset_vertical_material = 0x7F0700E5;
    public static final int compat_button_padding_horizontal_material = 0x7F0700E6;
    public static final int compat_button_padding_vertical_material = 0x7F0700E7;
    public static final int compat_control_corner_material = 0x7F0700E8;
    /**
     * These two compat_notification max entries differ from notification_large_icon_height and
     * notification_large_icon_width near the end of the table, at 0x7F070256 and 0x7F070257. Each
     * name has its own id.
     */
    public static final int compat_notification_large_icon_max_height = 0x7F0700E9;
    public static final int compat_notification_large_icon_max_width = 0x7F0700EA;
    /**
     * The gap before this field runs from 0xEA to 0xF5, and another follows it, to 0x100. So
     * default_dimension sits alone between two gaps and is not part of any run.
     */
    public static final int default_dimension = 0x7F0700F5;
    /**
     * The design_ block is unbroken from 0x7F070100 to 0x7F07012D: forty-six fields, each one
     * above the last. Inserting a name in the middle without renumbering would break the one-step
     * pattern that the rest of this run keeps.
     */
    public static final int design_appbar_elevation = 0x7F070100;
    public static final int design_bottom_navigation_active_item_max_width = 0x7F070101;
    public static final int design_bottom_navigation_active_item_min_width = 0x7F070102;
    public static final int design_bottom_navigation_active_text_size = 0x7F070103;
    public static final int design_bottom_navigation_elevation = 0x7F070104;
    public static final int design_bottom_navigation_height = 0x7F070105;
    public static final int design_bottom_navigation_icon_size = 0x7F070106;
    public static final int design_bottom_navigation_item_max_width = 0x7F070107;
    public static final int design_bottom_navigation_item_min_width = 0x7F070108;
    public static final int design_bottom_navigation_margin = 0x7F070109;
    public static final int design_bottom_navigation_shadow_height = 0x7F07010A;
    public static final int design_bottom_navigation_text_size = 0x7F07010B;
    public static final int design_bottom_sheet_elevation = 0x7F07010C;
    public static final int design_bottom_sheet_modal_elevation = 0x7F07010D;
    public static final int design_bottom_sheet_peek_height_min = 0x7F07010E;
    public static final int design_fab_border_width = 0x7F07010F;
    public static final int design_fab_elevation = 0x7F070110;
    public static final int design_fab_image_size = 0x7F070111;
    public static final int design_fab_size_mini = 0x7F070112;
    public static final int design_fab_size_normal = 0x7F070113;
    /**
     * Hovered/focused and pressed are separate fields, 0x114 and 0x115. The mtrl_fab equivalents
     * further down, at 0x21A and 0x21B, are different numbers again, so the prefix decides which
     * entry is read.
     */
    public static final int design_fab_translation_z_hovered_focused = 0x7F070114;
    public static final int design_fab_translation_z_pressed = 0x7F070115;
    public static final int design_navigation_elevation = 0x7F070116;
    public static final int design_navigation_icon_padding = 0x7F070117;
    public static final int design_navigation_icon_size = 0x7F070118;
    public static final int design_navigation_item_horizontal_padding = 0x7F070119;
    public static final int design_navigation_item_icon_padding = 0x7F07011A;
    public static final int design_navigation_max_width = 0x7F07011B;
    public static final int design_navigation_padding_bottom = 0x7F07011C;
    public static final int design_navigation_separator_vertical_padding = 0x7F07011D;
    public static final int design_snackbar_action_inline_max_width = 0x7F07011E;
    /**
     * Although the name mentions alpha and color, this field is declared exactly like the size
     * fields around it: a plain int id with value 0x7F07011F. The same holds for the other alpha
     * and emphasis names in this table.
     */
    public static final int design_snackbar_action_text_color_alpha = 0x7F07011F;
    public static final int design_snackbar_background_corner_radius = 0x7F070120;
    public static final int design_snackbar_elevation = 0x7F070121;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7F070122;
    public static final int design_snackbar_max_width = 0x7F070123;
    public static final int design_snackbar_min_width = 0x7F070124;
    public static final int design_snackbar_padding_horizontal = 0x7F070125;
    public static final int design_snackbar_padding_vertical = 0x7F070126;
    /**
     * The "_2lines" suffix makes this a separate id, 0x127, from padding_vertical at 0x126. The
     * shorter name sorts first, which is why the suffixed form follows it directly.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7F070127;
    public static final int design_snackbar_text_size = 0x7F070128;
    public static final int design_tab_max_width = 0x7F070129;
    public static final int design_tab_scrollable_min_width = 0x7F07012A;
    public static final int design_tab_text_size = 0x7F07012B;
    public static final int design_tab_text_size_2line = 0x7F07012C;
    public static final int design_textinput_caption_translate_y = 0x7F07012D;
    /**
     * Values jump from 0x12D to 0x13C, then from 0x13D to 0x145 at fastscroll, then from 0x147 to
     * 0x17F at highlight. Runs inside this stretch are only two to three entries long.
     */
    public static final int disabled_alpha_material_dark = 0x7F07013C;
    public static final int disabled_alpha_material_light = 0x7F07013D;
    public static final int fastscroll_default_thickness = 0x7F070145;
    public static final int fastscroll_margin = 0x7F070146;
    public static final int fastscroll_minimum_range = 0x7F070147;
    public static final int highlight_alpha_material_colored = 0x7F07017F;
    public static final int highlight_alpha_material_dark = 0x7F070180;
    public static final int highlight_alpha_material_light = 0x7F070181;
    public static final int hint_alpha_material_dark = 0x7F070182;
    public static final int hint_alpha_material_light = 0x7F070183;
    public static final int hint_pressed_alpha_material_dark = 0x7F070184;
    public static final int hint_pressed_alpha_material_light = 0x7F070185;
    /**
     * The item_touch_helper trio sits at 0x196 to 0x198, after a gap from 0x185. It is followed by
     * a gap to 0x1A2 before the material_ entries.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7F070196;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7F070197;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7F070198;
    /**
     * The material_ group runs 0x1A2 to 0x1A6. The two test_line_height fields differ only by the
     * "_override" suffix, and their values are 0x1A5 and 0x1A6.
     */
    public static final int material_emphasis_disabled = 0x7F0701A2;
    public static final int material_emphasis_high_type = 0x7F0701A3;
    public static final int material_emphasis_medium = 0x7F0701A4;
    public static final int material_text_view_test_line_height = 0x7F0701A5;
    public static final int material_text_view_test_line_height_override = 0x7F0701A6;
    /**
     * The mtrl_ block begins at 0x1AB, after a gap from 0x1A6. From here it is unbroken up to
     * 0x24D at mtrl_transition_shared_axis_slide_distance, the longest run in the table.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7F0701AB;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7F0701AC;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7F0701AD;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7F0701AE;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7F0701AF;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7F0701B0;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7F0701B1;
    public static final int mtrl_badge_radius = 0x7F0701B2;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7F0701B3;
    public static final int mtrl_badge_text_size = 0x7F0701B4;
    public static final int mtrl_badge_with_text_radius = 0x7F0701B5;
    /**
     * The camelCase name sorts ahead of the underscore-separated mtrl_bottomappbar_fab_ names
     * because uppercase 'O' comes before '_' in character order. That explains why 0x1B6 precedes
     * 0x1B7 here.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7F0701B6;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7F0701B7;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7F0701B8;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7F0701B9;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7F0701BA;
    public static final int mtrl_bottomappbar_height = 0x7F0701BB;
    public static final int mtrl_btn_corner_radius = 0x7F0701BC;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7F0701BD;
    public static final int mtrl_btn_disabled_elevation = 0x7F0701BE;
    public static final int mtrl_btn_disabled_z = 0x7F0701BF;
    public static final int mtrl_btn_elevation = 0x7F0701C0;
    public static final int mtrl_btn_focused_z = 0x7F0701C1;
    public static final int mtrl_btn_hovered_z = 0x7F0701C2;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7F0701C3;
    public static final int mtrl_btn_icon_padding = 0x7F0701C4;
    public static final int mtrl_btn_inset = 0x7F0701C5;
    public static final int mtrl_btn_letter_spacing = 0x7F0701C6;
    public static final int mtrl_btn_padding_bottom = 0x7F0701C7;
    public static final int mtrl_btn_padding_left = 0x7F0701C8;
    public static final int mtrl_btn_padding_right = 0x7F0701C9;
    public static final int mtrl_btn_padding_top = 0x7F0701CA;
    public static final int mtrl_btn_pressed_z = 0x7F0701CB;
    public static final int mtrl_btn_stroke_size = 0x7F0701CC;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7F0701CD;
    public static final int mtrl_btn_text_btn_padding_left = 0x7F0701CE;
    public static final int mtrl_btn_text_btn_padding_right = 0x7F0701CF;
    public static final int mtrl_btn_text_size = 0x7F0701D0;
    public static final int mtrl_btn_z = 0x7F0701D1;
    /**
     * The mtrl_calendar entries fill 0x1D2 through 0x1FA without a break. Several names differ
     * only by a trailing "_fullscreen", and each of those pairs holds two distinct values that sit
     * next to each other, for example 0x1E1 and 0x1E2.
     */
    public static final int mtrl_calendar_action_height = 0x7F0701D2;
    public static final int mtrl_calendar_action_padding = 0x7F0701D3;
    public static final int mtrl_calendar_bottom_padding = 0x7F0701D4;
    public static final int mtrl_calendar_content_padding = 0x7F0701D5;
    public static final int mtrl_calendar_day_corner = 0x7F0701D6;
    public static final int mtrl_calendar_day_height = 0x7F0701D7;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7F0701D8;
    public static final int mtrl_calendar_day_today_stroke = 0x7F0701D9;
    public static final int mtrl_calendar_day_vertical_padding = 0x7F0701DA;
    public static final int mtrl_calendar_day_width = 0x7F0701DB;
    public static final int mtrl_calendar_days_of_week_height = 0x7F0701DC;
    public static final int mtrl_calendar_dialog_background_inset = 0x7F0701DD;
    public static final int mtrl_calendar_header_content_padding = 0x7F0701DE;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7F0701DF;
    public static final int mtrl_calendar_header_divider_thickness = 0x7F0701E0;
    public static final int mtrl_calendar_header_height = 0x7F0701E1;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7F0701E2;
    public static final int mtrl_calendar_header_selection_line_height = 0x7F0701E3;
    public static final int mtrl_calendar_header_text_padding = 0x7F0701E4;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7F0701E5;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7F0701E6;
    public static final int mtrl_calendar_landscape_header_width = 0x7F0701E7;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7F0701E8;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7F0701E9;
    public static final int mtrl_calendar_month_vertical_padding = 0x7F0701EA;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7F0701EB;
    public static final int mtrl_calendar_navigation_height = 0x7F0701EC;
    public static final int mtrl_calendar_navigation_top_padding = 0x7F0701ED;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7F0701EE;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7F0701EF;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7F0701F0;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7F0701F1;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7F0701F2;
    public static final int mtrl_calendar_text_input_padding_top = 0x7F0701F3;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7F0701F4;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7F0701F5;
    public static final int mtrl_calendar_year_corner = 0x7F0701F6;
    public static final int mtrl_calendar_year_height = 0x7F0701F7;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7F0701F8;
    public static final int mtrl_calendar_year_vertical_padding = 0x7F0701F9;
    public static final int mtrl_calendar_year_width = 0x7F0701FA;
    public static final int mtrl_card_checked_icon_margin = 0x7F0701FB;
    public static final int mtrl_card_checked_icon_size = 0x7F0701FC;
    public static final int mtrl_card_corner_radius = 0x7F0701FD;
    public static final int mtrl_card_dragged_z = 0x7F0701FE;
    public static final int mtrl_card_elevation = 0x7F0701FF;
    public static final int mtrl_card_spacing = 0x7F070200;
    public static final int mtrl_chip_pressed_translation_z = 0x7F070201;
    public static final int mtrl_chip_text_size = 0x7F070202;
    public static final int mtrl_edittext_rectangle_top_offset = 0x7F070203;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7F070204;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7F070205;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7F070206;
    public static final int mtrl_extended_fab_bottom_padding = 0x7F070207;
    public static final int mtrl_extended_fab_corner_radius = 0x7F070208;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7F070209;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7F07020A;
    public static final int mtrl_extended_fab_elevation = 0x7F07020B;
    public static final int mtrl_extended_fab_end_padding = 0x7F07020C;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7F07020D;
    public static final int mtrl_extended_fab_icon_size = 0x7F07020E;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7F07020F;
    public static final int mtrl_extended_fab_min_height = 0x7F070210;
    public static final int mtrl_extended_fab_min_width = 0x7F070211;
    public static final int mtrl_extended_fab_start_padding = 0x7F070212;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7F070213;
    public static final int mtrl_extended_fab_top_padding = 0x7F070214;
    public static final int mtrl_extended_fab_translation_z_base = 0x7F070215;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7F070216;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7F070217;
    public static final int mtrl_fab_elevation = 0x7F070218;
    public static final int mtrl_fab_min_touch_target = 0x7F070219;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7F07021A;
    public static final int mtrl_fab_translation_z_pressed = 0x7F07021B;
    /**
     * The high and low ripple alpha sets each have four states, default, focused, hovered and
     * pressed, at 0x21C to 0x21F and 0x221 to 0x224. mtrl_large_touch_target at 0x220 sits between
     * them because of name order, so the two sets are not back to back.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7F07021C;
    public static final int mtrl_high_ripple_focused_alpha = 0x7F07021D;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7F07021E;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7F07021F;
    public static final int mtrl_large_touch_target = 0x7F070220;
    public static final int mtrl_low_ripple_default_alpha = 0x7F070221;
    public static final int mtrl_low_ripple_focused_alpha = 0x7F070222;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7F070223;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7F070224;
    public static final int mtrl_min_touch_target_size = 0x7F070225;
    public static final int mtrl_navigation_elevation = 0x7F070226;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7F070227;
    public static final int mtrl_navigation_item_icon_padding = 0x7F070228;
    public static final int mtrl_navigation_item_icon_size = 0x7F070229;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7F07022A;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7F07022B;
    public static final int mtrl_shape_corner_size_large_component = 0x7F07022C;
    public static final int mtrl_shape_corner_size_medium_component = 0x7F07022D;
    public static final int mtrl_shape_corner_size_small_component = 0x7F07022E;
    /**
     * The mtrl_slider entries run 0x22F to 0x238 in steps of one. label_square_side and
     * thumb_radius are separate names with their own ids, so code that reads them must name each
     * one explicitly.
     */
    public static final int mtrl_slider_halo_radius = 0x7F07022F;
    public static final int mtrl_slider_label_padding = 0x7F070230;
    public static final int mtrl_slider_label_radius = 0x7F070231;
    public static final int mtrl_slider_label_square_side = 0x7F070232;
    public static final int mtrl_slider_thumb_elevation = 0x7F070233;
    public static final int mtrl_slider_thumb_radius = 0x7F070234;
    public static final int mtrl_slider_track_height = 0x7F070235;
    public static final int mtrl_slider_track_side_padding = 0x7F070236;
    public static final int mtrl_slider_track_top = 0x7F070237;
    public static final int mtrl_slider_widget_height = 0x7F070238;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7F070239;
    /**
     * mtrl_snackbar_background_corner_radius at 0x23A is not the same id as
     * design_snackbar_background_corner_radius at 0x120. The prefix, not the rest of the name,
     * decides which entry a caller gets.
     */
    public static final int mtrl_snackbar_background_corner_radius = 0x7F07023A;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7F07023B;
    public static final int mtrl_snackbar_margin = 0x7F07023C;
    public static final int mtrl_switch_thumb_elevation = 0x7F07023D;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7F07023E;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7F07023F;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7F070240;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7F070241;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7F070242;
    public static final int mtrl_textinput_counter_margin_start = 0x7F070243;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7F070244;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7F070245;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7F070246;
    public static final int mtrl_toolbar_default_height = 0x7F070247;
    /**
     * The mtrl_tooltip names use camelCase suffixes, such as arrowSize and minHeight, unlike the
     * snake_case tooltip_ fields at the end of the table. Their ids, 0x248 to 0x24C, are unrelated
     * to the tooltip_ values at 0x2C0 to 0x2C7.
     */
    public static final int mtrl_tooltip_arrowSize = 0x7F070248;
    public static final int mtrl_tooltip_cornerSize = 0x7F070249;
    public static final int mtrl_tooltip_minHeight = 0x7F07024A;
    public static final int mtrl_tooltip_minWidth = 0x7F07024B;
    public static final int mtrl_tooltip_padding = 0x7F07024C;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7F07024D;
    /**
     * The values jump from 0x24D to 0x252 before the notification_ run. That run continues in
     * steps of one up to 0x260 at notification_top_pad_large_text.
     */
    public static final int notification_action_icon_size = 0x7F070252;
    public static final int notification_action_text_size = 0x7F070253;
    public static final int notification_big_circle_margin = 0x7F070254;
    public static final int notification_content_margin_start = 0x7F070255;
    public static final int notification_large_icon_height = 0x7F070256;
    public static final int notification_large_icon_width = 0x7F070257;
    public static final int notification_main_column_padding_top = 0x7F070258;
    public static final int notification_media_narrow_margin = 0x7F070259;
    public static final int notification_right_icon_size = 0x7F07025A;
    public static final int notification_right_side_padding_top = 0x7F07025B;
    public static final int notification_small_icon_background_padding = 0x7F07025C;
    public static final int notification_small_icon_size_as_large = 0x7F07025D;
    public static final int notification_subtext_size = 0x7F07025E;
    public static final int notification_top_pad = 0x7F07025F;
    public static final int notification_top_pad_large_text = 0x7F070260;
    /**
     * The gap before this field is the widest in the table, from 0x260 to 0x2AE, and it is
     * followed by another gap, to 0x2C0. This field's camelCase suffix, cornerSize, differs from
     * mtrl_calendar_day_corner at 0x1D6, and the two are distinct ids.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7F0702AE;
    public static final int tooltip_corner_radius = 0x7F0702C0;
    public static final int tooltip_horizontal_padding = 0x7F0702C1;
    public static final int tooltip_margin = 0x7F0702C2;
    public static final int tooltip_precise_anchor_extra_offset = 0x7F0702C3;
    public static final int tooltip_precise_anchor_threshold = 0x7F0702C4;
    public static final int tooltip_vertical_padding = 0x7F0702C5;
    public static final int tooltip_y_offset_non_touch = 0x7F0702C6;
    /**
     * This field holds the highest value, 0x7F0702C7, whose low sixteen bits are 711. Values run
     * from 73 to 711, a span of 639 slots, but only 344 fields are declared, one on each line from
     * the first field to this one. Numbers inside that span are therefore not guaranteed to have a
     * name here.
     */
    public static final int tooltip_y_offset_touch = 0x7F0702C7;
}
