/*
 * Holds a single final class of public static final int constants, each bound to a fixed
 * hexadecimal value that starts with 0x7f07, with no methods, no mutable state and no required
 * call order. Other code reads a field by its name to get that number. The fields are listed in
 * alphabetical order of name, and their values rise strictly from top to bottom. No two fields
 * share a value, and a name always maps to the same number within one build.
 */
package me.relex.circleindicator;

/**
 * Every field is a compile-time constant, a static final primitive with a literal initializer.
 * Java therefore copies each value into any class that refers to it when that class is compiled.
 * After a value here changes, those classes keep the old number until they are recompiled too.
 * Because the values are distinct constants, they can serve as case labels in one switch statement
 * without a duplicate-label compile error.
 */
public final class R$dimen {
    /**
     * 0x7f070002 is 2131165186 in decimal, the form a log or debugger shows when printing the int:
     * 0x7f000000 is 2130706432, plus 0x070000 (458752), plus 2. All values below 0x7fffffff stay
     * positive as Java ints, so sign checks such as value > 0 hold for every field in this class.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070002;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070003;
    public static final int abc_action_bar_default_height_material = 0x7f070004;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070005;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070006;
    public static final int abc_action_bar_elevation_material = 0x7f070007;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070008;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070009;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000a;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000c;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000d;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000e;
    public static final int abc_action_button_min_height_material = 0x7f07000f;
    public static final int abc_action_button_min_width_material = 0x7f070010;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070011;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070012;
    public static final int abc_alert_dialog_button_dimen = 0x7f070013;
    public static final int abc_button_inset_horizontal_material = 0x7f070014;
    public static final int abc_button_inset_vertical_material = 0x7f070015;
    public static final int abc_button_padding_horizontal_material = 0x7f070016;
    public static final int abc_button_padding_vertical_material = 0x7f070017;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070018;
    /**
     * Field names are case-sensitive in Java. A reference must spell the mixed-case part exactly
     * as prefDialogWidth, or it will not compile.
     */
    public static final int abc_config_prefDialogWidth = 0x7f070019;
    public static final int abc_control_corner_material = 0x7f07001a;
    public static final int abc_control_inset_material = 0x7f07001b;
    public static final int abc_control_padding_material = 0x7f07001c;
    public static final int abc_dialog_corner_radius_material = 0x7f07001d;
    public static final int abc_dialog_fixed_height_major = 0x7f07001e;
    public static final int abc_dialog_fixed_height_minor = 0x7f07001f;
    public static final int abc_dialog_fixed_width_major = 0x7f070020;
    public static final int abc_dialog_fixed_width_minor = 0x7f070021;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070022;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070023;
    public static final int abc_dialog_min_width_major = 0x7f070024;
    public static final int abc_dialog_min_width_minor = 0x7f070025;
    public static final int abc_dialog_padding_material = 0x7f070026;
    public static final int abc_dialog_padding_top_material = 0x7f070027;
    public static final int abc_dialog_title_divider_material = 0x7f070028;
    /**
     * The next two fields carry alpha in their names but are declared as int constants like the
     * rest. Read them only as the numbers listed here; their type says nothing about a fractional
     * value.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070029;
    public static final int abc_disabled_alpha_material_light = 0x7f07002a;
    public static final int abc_dropdownitem_icon_width = 0x7f07002b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002d;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07002e;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002f;
    public static final int abc_edit_text_inset_top_material = 0x7f070030;
    public static final int abc_floating_window_z = 0x7f070031;
    public static final int abc_list_item_height_large_material = 0x7f070032;
    public static final int abc_list_item_height_material = 0x7f070033;
    public static final int abc_list_item_height_small_material = 0x7f070034;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070035;
    public static final int abc_panel_menu_list_width = 0x7f070036;
    public static final int abc_progress_bar_height_material = 0x7f070037;
    public static final int abc_search_view_preferred_height = 0x7f070038;
    public static final int abc_search_view_preferred_width = 0x7f070039;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003a;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003b;
    /**
     * The next field jumps from 0x7f07003c to 0x7f070040, so steps between neighbours are not
     * always one. Never derive one constant by adding an offset to another; refer to each field by
     * name.
     */
    public static final int abc_select_dialog_padding_start_material = 0x7f07003c;
    /**
     * From here the abc_ prefixed run goes on through 0x7f070052 with steps of one, and it is the
     * longest unbroken stretch at the start of the class.
     */
    public static final int abc_switch_padding = 0x7f070040;
    public static final int abc_text_size_body_1_material = 0x7f070041;
    public static final int abc_text_size_body_2_material = 0x7f070042;
    public static final int abc_text_size_button_material = 0x7f070043;
    public static final int abc_text_size_caption_material = 0x7f070044;
    public static final int abc_text_size_display_1_material = 0x7f070045;
    public static final int abc_text_size_display_2_material = 0x7f070046;
    public static final int abc_text_size_display_3_material = 0x7f070047;
    public static final int abc_text_size_display_4_material = 0x7f070048;
    public static final int abc_text_size_headline_material = 0x7f070049;
    public static final int abc_text_size_large_material = 0x7f07004a;
    public static final int abc_text_size_medium_material = 0x7f07004b;
    public static final int abc_text_size_menu_header_material = 0x7f07004c;
    public static final int abc_text_size_menu_material = 0x7f07004d;
    public static final int abc_text_size_small_material = 0x7f07004e;
    public static final int abc_text_size_subhead_material = 0x7f07004f;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070050;
    public static final int abc_text_size_title_material = 0x7f070051;
    public static final int abc_text_size_title_material_toolbar = 0x7f070052;
    /**
     * This lone field sits at 0x7f070056, after the abc_ run ends at 0x7f070052. The first step of
     * four between name groups shows that group boundaries do not follow a fixed stride.
     */
    public static final int appcompat_dialog_background_inset = 0x7f070056;
    /**
     * The three cardview_ fields take the consecutive values 0x7f070063 to 0x7f070065, kept in
     * alphabetical order like every other group.
     */
    public static final int cardview_compat_inset_shadow = 0x7f070063;
    public static final int cardview_default_elevation = 0x7f070064;
    public static final int cardview_default_radius = 0x7f070065;
    /**
     * The compat_ fields run consecutively from 0x7f07007a to 0x7f070080. Their names match the
     * abc_ button and control fields above after the prefix, but they are separate fields with
     * different numbers and cannot be swapped for one another.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07007a;
    public static final int compat_button_inset_vertical_material = 0x7f07007b;
    public static final int compat_button_padding_horizontal_material = 0x7f07007c;
    public static final int compat_button_padding_vertical_material = 0x7f07007d;
    public static final int compat_control_corner_material = 0x7f07007e;
    public static final int compat_notification_large_icon_max_height = 0x7f07007f;
    public static final int compat_notification_large_icon_max_width = 0x7f070080;
    /**
     * The design_ group spans 0x7f070085 through 0x7f0700b4, with a few single-step gaps inside it
     * such as the one just below.
     */
    public static final int design_appbar_elevation = 0x7f070085;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070086;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070087;
    public static final int design_bottom_navigation_active_text_size = 0x7f070088;
    public static final int design_bottom_navigation_elevation = 0x7f070089;
    public static final int design_bottom_navigation_height = 0x7f07008a;
    public static final int design_bottom_navigation_icon_size = 0x7f07008b;
    public static final int design_bottom_navigation_item_max_width = 0x7f07008c;
    public static final int design_bottom_navigation_item_min_width = 0x7f07008d;
    /**
     * The value moves from 0x7f07008d on the line above to 0x7f07008f here, one more case where
     * neighbours differ by more than one.
     */
    public static final int design_bottom_navigation_margin = 0x7f07008f;
    public static final int design_bottom_navigation_shadow_height = 0x7f070090;
    public static final int design_bottom_navigation_text_size = 0x7f070091;
    public static final int design_bottom_sheet_elevation = 0x7f070092;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070093;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070094;
    public static final int design_fab_border_width = 0x7f070095;
    public static final int design_fab_elevation = 0x7f070096;
    public static final int design_fab_image_size = 0x7f070097;
    public static final int design_fab_size_mini = 0x7f070098;
    public static final int design_fab_size_normal = 0x7f070099;
    public static final int design_fab_translation_z_hovered_focused = 0x7f07009a;
    public static final int design_fab_translation_z_pressed = 0x7f07009b;
    public static final int design_navigation_elevation = 0x7f07009c;
    public static final int design_navigation_icon_padding = 0x7f07009d;
    public static final int design_navigation_icon_size = 0x7f07009e;
    public static final int design_navigation_item_horizontal_padding = 0x7f07009f;
    public static final int design_navigation_item_icon_padding = 0x7f0700a0;
    /**
     * Another step of two, from 0x7f0700a0 to 0x7f0700a2. Code that loops over a numeric range
     * between two fields would hit values that no field here holds.
     */
    public static final int design_navigation_max_width = 0x7f0700a2;
    public static final int design_navigation_padding_bottom = 0x7f0700a3;
    public static final int design_navigation_separator_vertical_padding = 0x7f0700a4;
    public static final int design_snackbar_action_inline_max_width = 0x7f0700a5;
    public static final int design_snackbar_action_text_color_alpha = 0x7f0700a6;
    public static final int design_snackbar_background_corner_radius = 0x7f0700a7;
    public static final int design_snackbar_elevation = 0x7f0700a8;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700a9;
    public static final int design_snackbar_max_width = 0x7f0700aa;
    public static final int design_snackbar_min_width = 0x7f0700ab;
    public static final int design_snackbar_padding_horizontal = 0x7f0700ac;
    public static final int design_snackbar_padding_vertical = 0x7f0700ad;
    /**
     * The _2lines suffix makes this a field distinct from design_snackbar_padding_vertical just
     * above. The two values, 0x7f0700ad and 0x7f0700ae, differ by one.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700ae;
    public static final int design_snackbar_text_size = 0x7f0700af;
    public static final int design_tab_max_width = 0x7f0700b0;
    public static final int design_tab_scrollable_min_width = 0x7f0700b1;
    public static final int design_tab_text_size = 0x7f0700b2;
    public static final int design_tab_text_size_2line = 0x7f0700b3;
    public static final int design_textinput_caption_translate_y = 0x7f0700b4;
    /**
     * These two fields have the same names as abc_disabled_alpha_material_dark and _light without
     * the prefix, yet hold 0x7f0700b5 and 0x7f0700b6, not 0x7f070029 and 0x7f07002a. A name
     * differing only by prefix is a separate constant.
     */
    public static final int disabled_alpha_material_dark = 0x7f0700b5;
    public static final int disabled_alpha_material_light = 0x7f0700b6;
    /**
     * The values jump from 0x7f0700b6 to 0x7f0700dc. From here the fastscroll_, highlight_, hint_
     * and item_touch_helper_ groups then follow one another with steps of one up to 0x7f0700e8.
     */
    public static final int fastscroll_default_thickness = 0x7f0700dc;
    public static final int fastscroll_margin = 0x7f0700dd;
    public static final int fastscroll_minimum_range = 0x7f0700de;
    public static final int highlight_alpha_material_colored = 0x7f0700df;
    public static final int highlight_alpha_material_dark = 0x7f0700e0;
    public static final int highlight_alpha_material_light = 0x7f0700e1;
    /**
     * The hint_ fields come in dark and light pairs, with and without _pressed. All four are
     * consecutive, from 0x7f0700e2 to 0x7f0700e5.
     */
    public static final int hint_alpha_material_dark = 0x7f0700e2;
    public static final int hint_alpha_material_light = 0x7f0700e3;
    public static final int hint_pressed_alpha_material_dark = 0x7f0700e4;
    public static final int hint_pressed_alpha_material_light = 0x7f0700e5;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700e6;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700e7;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700e8;
    /**
     * The values jump again, from 0x7f0700e8 to 0x7f070287, while the upper 0x7f07 stays the same.
     * Even the largest value in the class keeps its lower 16 bits below 0x0400.
     */
    public static final int material_emphasis_disabled = 0x7f070287;
    /**
     * The value 0x7f070289 follows 0x7f070287 with a step of two, and material_emphasis_medium
     * then takes 0x7f07028a.
     */
    public static final int material_emphasis_high_type = 0x7f070289;
    public static final int material_emphasis_medium = 0x7f07028a;
    /**
     * The mtrl_ group is the largest, running from 0x7f0702c0 to 0x7f070385 in alphabetical order
     * of the remainder of each name.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0702c0;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f0702c1;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f0702c2;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f0702c3;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f0702c4;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f0702c5;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f0702c6;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f0702c8;
    public static final int mtrl_badge_text_size = 0x7f0702c9;
    /**
     * The name mixes underscores with camel case, fabOffsetEndMode, and a reference must keep that
     * exact casing. It also sits alphabetically before mtrl_bottomappbar_fab_bottom_margin because
     * uppercase O sorts before underscore.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0702cd;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f0702ce;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0702cf;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0702d0;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0702d1;
    public static final int mtrl_bottomappbar_height = 0x7f0702d2;
    public static final int mtrl_btn_corner_radius = 0x7f0702d3;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f0702d4;
    public static final int mtrl_btn_disabled_elevation = 0x7f0702d5;
    public static final int mtrl_btn_disabled_z = 0x7f0702d6;
    public static final int mtrl_btn_elevation = 0x7f0702d7;
    public static final int mtrl_btn_focused_z = 0x7f0702d8;
    public static final int mtrl_btn_hovered_z = 0x7f0702d9;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f0702da;
    public static final int mtrl_btn_icon_padding = 0x7f0702db;
    public static final int mtrl_btn_inset = 0x7f0702dc;
    public static final int mtrl_btn_letter_spacing = 0x7f0702dd;
    public static final int mtrl_btn_padding_bottom = 0x7f0702df;
    public static final int mtrl_btn_padding_left = 0x7f0702e0;
    public static final int mtrl_btn_padding_right = 0x7f0702e1;
    public static final int mtrl_btn_padding_top = 0x7f0702e2;
    public static final int mtrl_btn_pressed_z = 0x7f0702e3;
    public static final int mtrl_btn_stroke_size = 0x7f0702e5;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f0702e6;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f0702e7;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f0702e8;
    public static final int mtrl_btn_text_size = 0x7f0702e9;
    public static final int mtrl_btn_z = 0x7f0702ea;
    /**
     * The mtrl_calendar_ fields, from 0x7f0702ec to 0x7f070314, are a long run that rises by one
     * at each line.
     */
    public static final int mtrl_calendar_action_height = 0x7f0702ec;
    public static final int mtrl_calendar_action_padding = 0x7f0702ed;
    public static final int mtrl_calendar_bottom_padding = 0x7f0702ee;
    public static final int mtrl_calendar_content_padding = 0x7f0702ef;
    public static final int mtrl_calendar_day_corner = 0x7f0702f0;
    public static final int mtrl_calendar_day_height = 0x7f0702f1;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f0702f2;
    public static final int mtrl_calendar_day_today_stroke = 0x7f0702f3;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f0702f4;
    public static final int mtrl_calendar_day_width = 0x7f0702f5;
    public static final int mtrl_calendar_days_of_week_height = 0x7f0702f6;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f0702f7;
    public static final int mtrl_calendar_header_content_padding = 0x7f0702f8;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f0702f9;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f0702fa;
    public static final int mtrl_calendar_header_height = 0x7f0702fb;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f0702fc;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f0702fd;
    public static final int mtrl_calendar_header_text_padding = 0x7f0702fe;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f0702ff;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f070300;
    public static final int mtrl_calendar_landscape_header_width = 0x7f070301;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070302;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f070303;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f070304;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f070305;
    public static final int mtrl_calendar_navigation_height = 0x7f070306;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070307;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070308;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070309;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f07030a;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f07030b;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f07030c;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f07030d;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f07030e;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f07030f;
    public static final int mtrl_calendar_year_corner = 0x7f070310;
    public static final int mtrl_calendar_year_height = 0x7f070311;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f070312;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f070313;
    public static final int mtrl_calendar_year_width = 0x7f070314;
    /**
     * The mtrl_card_ and mtrl_chip_ fields continue the same sequence with no gap, 0x7f070315
     * through 0x7f07031c.
     */
    public static final int mtrl_card_checked_icon_margin = 0x7f070315;
    public static final int mtrl_card_checked_icon_size = 0x7f070316;
    public static final int mtrl_card_corner_radius = 0x7f070317;
    public static final int mtrl_card_dragged_z = 0x7f070318;
    public static final int mtrl_card_elevation = 0x7f070319;
    public static final int mtrl_card_spacing = 0x7f07031a;
    public static final int mtrl_chip_pressed_translation_z = 0x7f07031b;
    public static final int mtrl_chip_text_size = 0x7f07031c;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f07031d;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f07031e;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f07031f;
    /**
     * The mtrl_extended_fab_ fields run 0x7f070320 to 0x7f07032f. Several of them pair as name and
     * name_icon, for example start_padding and start_padding_icon, and each pair holds two
     * neighbouring values.
     */
    public static final int mtrl_extended_fab_bottom_padding = 0x7f070320;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f070321;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f070322;
    public static final int mtrl_extended_fab_elevation = 0x7f070323;
    public static final int mtrl_extended_fab_end_padding = 0x7f070324;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070325;
    public static final int mtrl_extended_fab_icon_size = 0x7f070326;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070327;
    public static final int mtrl_extended_fab_min_height = 0x7f070328;
    public static final int mtrl_extended_fab_min_width = 0x7f070329;
    public static final int mtrl_extended_fab_start_padding = 0x7f07032a;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f07032b;
    public static final int mtrl_extended_fab_top_padding = 0x7f07032c;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f07032d;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f07032e;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07032f;
    public static final int mtrl_fab_elevation = 0x7f070330;
    public static final int mtrl_fab_min_touch_target = 0x7f070331;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070332;
    public static final int mtrl_fab_translation_z_pressed = 0x7f070333;
    /**
     * The ripple alpha fields come as high_ and low_ sets of four (default, focused, hovered,
     * pressed). The high set is 0x7f070334 to 0x7f070337 and the low set 0x7f070338 to 0x7f07033b.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f070334;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f070335;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070336;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070337;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070338;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f070339;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f07033a;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f07033b;
    public static final int mtrl_min_touch_target_size = 0x7f07033c;
    public static final int mtrl_navigation_elevation = 0x7f07033f;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f070340;
    public static final int mtrl_navigation_item_icon_padding = 0x7f070341;
    public static final int mtrl_navigation_item_icon_size = 0x7f070342;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f070343;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f070344;
    /**
     * The values skip from 0x7f070344 to 0x7f07035c between the navigation and shape groups, so
     * the lowest value of a group cannot be found by counting the fields above it.
     */
    public static final int mtrl_shape_corner_size_large_component = 0x7f07035c;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f07035d;
    public static final int mtrl_shape_corner_size_small_component = 0x7f07035e;
    public static final int mtrl_slider_halo_radius = 0x7f07035f;
    public static final int mtrl_slider_label_padding = 0x7f070360;
    public static final int mtrl_slider_label_radius = 0x7f070361;
    public static final int mtrl_slider_label_square_side = 0x7f070362;
    public static final int mtrl_slider_thumb_elevation = 0x7f070363;
    public static final int mtrl_slider_thumb_radius = 0x7f070364;
    /**
     * This field takes 0x7f070367 after mtrl_slider_thumb_radius at 0x7f070364, a step of three
     * inside one name group.
     */
    public static final int mtrl_slider_track_height = 0x7f070367;
    public static final int mtrl_slider_track_side_padding = 0x7f070368;
    public static final int mtrl_slider_widget_height = 0x7f070369;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f07036a;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f07036b;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f07036c;
    public static final int mtrl_snackbar_margin = 0x7f07036d;
    /**
     * The value jumps from 0x7f07036d to 0x7f070371, and the text input group after this line then
     * starts at 0x7f070376.
     */
    public static final int mtrl_switch_thumb_elevation = 0x7f070371;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070376;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070377;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070378;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070379;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07037a;
    public static final int mtrl_textinput_counter_margin_start = 0x7f07037b;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f07037c;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07037d;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f07037e;
    public static final int mtrl_toolbar_default_height = 0x7f07037f;
    /**
     * The tooltip fields mix camel case into their names (arrowSize, cornerSize, minHeight,
     * minWidth). These are distinct from the tooltip_ fields at the end of the class, which have
     * no mtrl_ prefix and hold different values.
     */
    public static final int mtrl_tooltip_arrowSize = 0x7f070380;
    public static final int mtrl_tooltip_cornerSize = 0x7f070381;
    public static final int mtrl_tooltip_minHeight = 0x7f070382;
    public static final int mtrl_tooltip_minWidth = 0x7f070383;
    public static final int mtrl_tooltip_padding = 0x7f070384;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f070385;
    /**
     * The notification_ group runs consecutively from 0x7f070387 to 0x7f070395, one past
     * mtrl_transition_shared_axis_slide_distance at 0x7f070385.
     */
    public static final int notification_action_icon_size = 0x7f070387;
    public static final int notification_action_text_size = 0x7f070388;
    public static final int notification_big_circle_margin = 0x7f070389;
    public static final int notification_content_margin_start = 0x7f07038a;
    public static final int notification_large_icon_height = 0x7f07038b;
    public static final int notification_large_icon_width = 0x7f07038c;
    public static final int notification_main_column_padding_top = 0x7f07038d;
    public static final int notification_media_narrow_margin = 0x7f07038e;
    public static final int notification_right_icon_size = 0x7f07038f;
    public static final int notification_right_side_padding_top = 0x7f070390;
    public static final int notification_small_icon_background_padding = 0x7f070391;
    public static final int notification_small_icon_size_as_large = 0x7f070392;
    public static final int notification_subtext_size = 0x7f070393;
    public static final int notification_top_pad = 0x7f070394;
    public static final int notification_top_pad_large_text = 0x7f070395;
    /**
     * The last group starts at 0x7f0703ac after a jump from 0x7f070395 and keeps rising by one to
     * the end of the class.
     */
    public static final int tooltip_corner_radius = 0x7f0703ac;
    public static final int tooltip_horizontal_padding = 0x7f0703ad;
    public static final int tooltip_margin = 0x7f0703ae;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0703af;
    public static final int tooltip_precise_anchor_threshold = 0x7f0703b0;
    public static final int tooltip_vertical_padding = 0x7f0703b1;
    public static final int tooltip_y_offset_non_touch = 0x7f0703b2;
    /**
     * 0x7f0703b3 is the highest value here, 2131166131 in decimal: 2131165184 for 0x7f070000 plus
     * 947 for 0x3b3. Every field therefore lies between 2131165186 and 2131166131 inclusive, which
     * makes a quick range check when reading a raw int from a log.
     */
    public static final int tooltip_y_offset_touch = 0x7f0703b3;
}
