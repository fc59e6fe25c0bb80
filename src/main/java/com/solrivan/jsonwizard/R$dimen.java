/*
 * Maps each named dimension entry to a fixed int identifier, one public static final int field per
 * name, with nothing else in the class: no methods, no instance state and no initialization logic.
 * Code elsewhere refers to an entry by naming the field, and because each field is a compile-time
 * constant, the compiler copies the literal value into the referencing class instead of reading it
 * from here at run time. Changing a value therefore affects a caller only after that caller is
 * recompiled. The values run from 2131165844 to 2131166619 and never fall inside the 2131231843 to
 * 2131233278 range used by R$drawable, so an int taken from one table cannot equal one taken from
 * the other.
 */
package com.solrivan.jsonwizard;

/**
 * Final, so it cannot be subclassed, but it declares no constructor, so Java supplies a default
 * public one; an instance would carry no fields of its own, and every member is read statically.
 * The $ in the name is a legal identifier character, but it gives this top-level class the same
 * binary name that a nested class dimen inside a class R would have, so the two cannot both exist
 * in this package.
 */
public final class R$dimen {
        /**
         * From here through abc_floating_window_z the values rise by exactly one per line, from
         * 2131165844 to 2131165891; that run is the only place in this class where stepping from
         * one identifier to the next by adding one lands on a declared field.
         */
        public static final int abc_action_bar_content_inset_material = 2131165844;
        public static final int abc_action_bar_content_inset_with_nav = 2131165845;
        public static final int abc_action_bar_default_height_material = 2131165846;
        public static final int abc_action_bar_default_padding_end_material = 2131165847;
        public static final int abc_action_bar_default_padding_start_material = 2131165848;
        public static final int abc_action_bar_elevation_material = 2131165849;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
        public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
        public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
        public static final int abc_action_bar_stacked_max_height = 2131165853;
        public static final int abc_action_bar_stacked_tab_max_width = 2131165854;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
        public static final int abc_action_button_min_height_material = 2131165857;
        public static final int abc_action_button_min_width_material = 2131165858;
        public static final int abc_action_button_min_width_overflow_material = 2131165859;
        public static final int abc_alert_dialog_button_bar_height = 2131165860;
        public static final int abc_alert_dialog_button_dimen = 2131165861;
        public static final int abc_button_inset_horizontal_material = 2131165862;
        public static final int abc_button_inset_vertical_material = 2131165863;
        public static final int abc_button_padding_horizontal_material = 2131165864;
        public static final int abc_button_padding_vertical_material = 2131165865;
        public static final int abc_cascading_menus_min_smallest_width = 2131165866;
        public static final int abc_config_prefDialogWidth = 2131165867;
        public static final int abc_control_corner_material = 2131165868;
        public static final int abc_control_inset_material = 2131165869;
        public static final int abc_control_padding_material = 2131165870;
        public static final int abc_dialog_corner_radius_material = 2131165871;
        public static final int abc_dialog_fixed_height_major = 2131165872;
        public static final int abc_dialog_fixed_height_minor = 2131165873;
        public static final int abc_dialog_fixed_width_major = 2131165874;
        public static final int abc_dialog_fixed_width_minor = 2131165875;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
        public static final int abc_dialog_list_padding_top_no_title = 2131165877;
        public static final int abc_dialog_min_width_major = 2131165878;
        public static final int abc_dialog_min_width_minor = 2131165879;
        public static final int abc_dialog_padding_material = 2131165880;
        public static final int abc_dialog_padding_top_material = 2131165881;
        public static final int abc_dialog_title_divider_material = 2131165882;
        public static final int abc_disabled_alpha_material_dark = 2131165883;
        public static final int abc_disabled_alpha_material_light = 2131165884;
        public static final int abc_dropdownitem_icon_width = 2131165885;
        public static final int abc_dropdownitem_text_padding_left = 2131165886;
        public static final int abc_dropdownitem_text_padding_right = 2131165887;
        public static final int abc_edit_text_inset_bottom_material = 2131165888;
        public static final int abc_edit_text_inset_horizontal_material = 2131165889;
        public static final int abc_edit_text_inset_top_material = 2131165890;
        public static final int abc_floating_window_z = 2131165891;
        /**
         * The sequence skips here: 2131165891 is followed by 2131165895, with no field for
         * 2131165892 through 2131165894. Code must not derive one identifier by adding an offset
         * to another, since a computed value such as 2131165893 matches no name in this class.
         */
        public static final int abc_list_item_padding_horizontal_material = 2131165895;
        public static final int abc_panel_menu_list_width = 2131165896;
        public static final int abc_progress_bar_height_material = 2131165897;
        public static final int abc_search_view_preferred_height = 2131165898;
        public static final int abc_search_view_preferred_width = 2131165899;
        public static final int abc_seekbar_track_background_height_material = 2131165900;
        public static final int abc_seekbar_track_progress_height_material = 2131165901;
        public static final int abc_select_dialog_padding_start_material = 2131165902;
        /**
         * Another skip, from 2131165902 to 2131165906; the values stay in ascending order but not
         * contiguous, so a lookup keyed on the int has to use the exact constant.
         */
        public static final int abc_switch_padding = 2131165906;
        public static final int abc_text_size_body_1_material = 2131165907;
        public static final int abc_text_size_body_2_material = 2131165908;
        public static final int abc_text_size_button_material = 2131165909;
        public static final int abc_text_size_caption_material = 2131165910;
        public static final int abc_text_size_display_1_material = 2131165911;
        public static final int abc_text_size_display_2_material = 2131165912;
        public static final int abc_text_size_display_3_material = 2131165913;
        public static final int abc_text_size_display_4_material = 2131165914;
        public static final int abc_text_size_headline_material = 2131165915;
        public static final int abc_text_size_large_material = 2131165916;
        public static final int abc_text_size_medium_material = 2131165917;
        public static final int abc_text_size_menu_header_material = 2131165918;
        public static final int abc_text_size_menu_material = 2131165919;
        public static final int abc_text_size_small_material = 2131165920;
        public static final int abc_text_size_subhead_material = 2131165921;
        public static final int abc_text_size_subtitle_material_toolbar = 2131165922;
        public static final int abc_text_size_title_material = 2131165923;
        public static final int abc_text_size_title_material_toolbar = 2131165924;
        /**
         * Values jump from 2131165924 to 2131165926 and then to 2131165930 on the next line;
         * declaration order still matches numeric order here.
         */
        public static final int activity_horizontal_margin = 2131165926;
        public static final int activity_vertical_margin = 2131165930;
        public static final int bottom_ellipsis_height = 2131165935;
        public static final int bottom_text_size = 2131165936;
        /**
         * The cardview_ entries take the consecutive values 2131165944 to 2131165946, then the
         * next group starts at 2131165978, a gap of 32.
         */
        public static final int cardview_compat_inset_shadow = 2131165944;
        public static final int cardview_default_elevation = 2131165945;
        public static final int cardview_default_radius = 2131165946;
        /**
         * The compat_ entries run consecutively from 2131165978 to 2131165984, in the same order
         * as their names.
         */
        public static final int compat_button_inset_horizontal_material = 2131165978;
        public static final int compat_button_inset_vertical_material = 2131165979;
        public static final int compat_button_padding_horizontal_material = 2131165980;
        public static final int compat_button_padding_vertical_material = 2131165981;
        public static final int compat_control_corner_material = 2131165982;
        public static final int compat_notification_large_icon_max_height = 2131165983;
        public static final int compat_notification_large_icon_max_width = 2131165984;
        /**
         * default_bottom_margin is 2131165992; the default_ group resumes at 2131165996 two lines
         * below after a differently numbered entry is placed between them.
         */
        public static final int default_bottom_margin = 2131165992;
        /**
         * This field breaks the ascending order of the declarations: its value 2131166058 lies
         * between error_label_spacing (2131166054) and fastscroll_default_thickness (2131166060)
         * further down, yet it is declared among the default_ entries. Any code or tool that
         * assumes the fields appear sorted by value, for example to binary-search them by
         * position, would go wrong at this line.
         */
        public static final int extra_bottom_margin = 2131166058;
        /**
         * Numeric order picks up again here at 2131165996, continuing from default_bottom_margin's
         * 2131165992 two lines above.
         */
        public static final int default_left_margin = 2131165996;
        public static final int default_padding_bottom = 2131165997;
        public static final int default_padding_top = 2131165998;
        public static final int default_right_margin = 2131165999;
        public static final int default_text_size = 2131166000;
        public static final int default_text_top_bottom_padding = 2131166001;
        /**
         * The design_ entries start at 2131166002 and climb by one through
         * design_bottom_navigation_item_min_width at 2131166010.
         */
        public static final int design_appbar_elevation = 2131166002;
        public static final int design_bottom_navigation_active_item_max_width = 2131166003;
        public static final int design_bottom_navigation_active_item_min_width = 2131166004;
        public static final int design_bottom_navigation_active_text_size = 2131166005;
        public static final int design_bottom_navigation_elevation = 2131166006;
        public static final int design_bottom_navigation_height = 2131166007;
        public static final int design_bottom_navigation_icon_size = 2131166008;
        public static final int design_bottom_navigation_item_max_width = 2131166009;
        public static final int design_bottom_navigation_item_min_width = 2131166010;
        /**
         * Skips 2131166011; the later design_ entries also leave out 2131166015, 2131166030 and
         * 2131166035, so their count is smaller than the width of their numeric range.
         */
        public static final int design_bottom_navigation_margin = 2131166012;
        public static final int design_bottom_navigation_shadow_height = 2131166013;
        public static final int design_bottom_navigation_text_size = 2131166014;
        public static final int design_bottom_sheet_modal_elevation = 2131166016;
        public static final int design_bottom_sheet_peek_height_min = 2131166017;
        public static final int design_fab_border_width = 2131166018;
        public static final int design_fab_elevation = 2131166019;
        public static final int design_fab_image_size = 2131166020;
        public static final int design_fab_size_mini = 2131166021;
        public static final int design_fab_size_normal = 2131166022;
        public static final int design_fab_translation_z_hovered_focused = 2131166023;
        public static final int design_fab_translation_z_pressed = 2131166024;
        public static final int design_navigation_elevation = 2131166025;
        public static final int design_navigation_icon_padding = 2131166026;
        public static final int design_navigation_icon_size = 2131166027;
        public static final int design_navigation_item_horizontal_padding = 2131166028;
        public static final int design_navigation_item_icon_padding = 2131166029;
        public static final int design_navigation_max_width = 2131166031;
        public static final int design_navigation_padding_bottom = 2131166032;
        public static final int design_navigation_separator_vertical_padding = 2131166033;
        public static final int design_snackbar_action_inline_max_width = 2131166034;
        public static final int design_snackbar_background_corner_radius = 2131166036;
        public static final int design_snackbar_elevation = 2131166037;
        public static final int design_snackbar_extra_spacing_horizontal = 2131166038;
        public static final int design_snackbar_max_width = 2131166039;
        public static final int design_snackbar_min_width = 2131166040;
        public static final int design_snackbar_padding_horizontal = 2131166041;
        public static final int design_snackbar_padding_vertical = 2131166042;
        public static final int design_snackbar_padding_vertical_2lines = 2131166043;
        public static final int design_snackbar_text_size = 2131166044;
        public static final int design_tab_max_width = 2131166045;
        public static final int design_tab_scrollable_min_width = 2131166046;
        public static final int design_tab_text_size = 2131166047;
        public static final int design_tab_text_size_2line = 2131166048;
        public static final int design_textinput_caption_translate_y = 2131166049;
        /**
         * Skips 2131166050 and 2131166051 after design_textinput_caption_translate_y; from here
         * the small general-purpose names continue in ascending order up to label_text_size at
         * 2131166085.
         */
        public static final int disabled_alpha_material_dark = 2131166052;
        public static final int disabled_alpha_material_light = 2131166053;
        public static final int error_label_spacing = 2131166054;
        public static final int fastscroll_default_thickness = 2131166060;
        public static final int fastscroll_margin = 2131166061;
        public static final int fastscroll_minimum_range = 2131166062;
        public static final int floating_label_bottom_spacing = 2131166063;
        public static final int floating_label_inside_spacing = 2131166064;
        public static final int floating_label_text_size = 2131166065;
        public static final int floating_label_top_spacing = 2131166066;
        public static final int highlight_alpha_material_colored = 2131166069;
        public static final int highlight_alpha_material_dark = 2131166070;
        public static final int highlight_alpha_material_light = 2131166071;
        public static final int hint_alpha_material_dark = 2131166072;
        public static final int hint_alpha_material_light = 2131166073;
        public static final int hint_pressed_alpha_material_dark = 2131166074;
        public static final int hint_pressed_alpha_material_light = 2131166075;
        public static final int inner_components_spacing = 2131166079;
        public static final int inner_padding_left = 2131166080;
        public static final int inner_padding_right = 2131166081;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166082;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131166083;
        public static final int item_touch_helper_swipe_escape_velocity = 2131166084;
        public static final int label_text_size = 2131166085;
        /**
         * Largest jump in the class: from 2131166085 straight to 2131166358. Together with the
         * skip to 2131166360 on the next line, this shows the values give no count of how many
         * entries lie between two names.
         */
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166358;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166360;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166361;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166362;
        public static final int mtrl_bottomappbar_height = 2131166363;
        public static final int mtrl_btn_corner_radius = 2131166364;
        public static final int mtrl_btn_dialog_btn_min_width = 2131166365;
        public static final int mtrl_btn_disabled_elevation = 2131166366;
        public static final int mtrl_btn_disabled_z = 2131166367;
        public static final int mtrl_btn_elevation = 2131166368;
        public static final int mtrl_btn_focused_z = 2131166369;
        public static final int mtrl_btn_hovered_z = 2131166370;
        public static final int mtrl_btn_icon_btn_padding_left = 2131166371;
        public static final int mtrl_btn_icon_padding = 2131166372;
        public static final int mtrl_btn_inset = 2131166373;
        public static final int mtrl_btn_letter_spacing = 2131166374;
        /**
         * Skips 2131166375 between mtrl_btn_letter_spacing and mtrl_btn_padding_bottom, and
         * 2131166381 is skipped further down before mtrl_btn_stroke_size.
         */
        public static final int mtrl_btn_padding_bottom = 2131166376;
        public static final int mtrl_btn_padding_left = 2131166377;
        public static final int mtrl_btn_padding_right = 2131166378;
        public static final int mtrl_btn_padding_top = 2131166379;
        public static final int mtrl_btn_pressed_z = 2131166380;
        public static final int mtrl_btn_stroke_size = 2131166382;
        public static final int mtrl_btn_text_btn_icon_padding = 2131166383;
        public static final int mtrl_btn_text_btn_padding_left = 2131166384;
        public static final int mtrl_btn_text_btn_padding_right = 2131166385;
        public static final int mtrl_btn_text_size = 2131166386;
        public static final int mtrl_btn_z = 2131166387;
        /**
         * The mtrl_card_ and mtrl_chip_ entries pick up at 2131166434 after the button group ended
         * at 2131166387.
         */
        public static final int mtrl_card_elevation = 2131166434;
        public static final int mtrl_card_spacing = 2131166435;
        public static final int mtrl_chip_pressed_translation_z = 2131166436;
        public static final int mtrl_chip_text_size = 2131166437;
        public static final int mtrl_fab_elevation = 2131166458;
        public static final int mtrl_fab_translation_z_hovered_focused = 2131166460;
        public static final int mtrl_fab_translation_z_pressed = 2131166461;
        public static final int mtrl_navigation_elevation = 2131166474;
        public static final int mtrl_navigation_item_horizontal_padding = 2131166475;
        public static final int mtrl_navigation_item_icon_padding = 2131166476;
        public static final int mtrl_snackbar_background_corner_radius = 2131166517;
        public static final int mtrl_snackbar_margin = 2131166519;
        public static final int mtrl_textinput_box_corner_radius_medium = 2131166523;
        public static final int mtrl_textinput_box_corner_radius_small = 2131166524;
        public static final int mtrl_textinput_box_label_cutout_padding = 2131166525;
        public static final int mtrl_textinput_box_stroke_width_default = 2131166526;
        public static final int mtrl_textinput_box_stroke_width_focused = 2131166527;
        public static final int mtrl_textinput_outline_box_expanded_padding = 2131166530;
        public static final int mtrl_toolbar_default_height = 2131166532;
        /**
         * The notification_ entries are consecutive from 2131166541 to 2131166555, matching their
         * declaration order.
         */
        public static final int notification_action_icon_size = 2131166541;
        public static final int notification_action_text_size = 2131166542;
        public static final int notification_big_circle_margin = 2131166543;
        public static final int notification_content_margin_start = 2131166544;
        public static final int notification_large_icon_height = 2131166545;
        public static final int notification_large_icon_width = 2131166546;
        public static final int notification_main_column_padding_top = 2131166547;
        public static final int notification_media_narrow_margin = 2131166548;
        public static final int notification_right_icon_size = 2131166549;
        public static final int notification_right_side_padding_top = 2131166550;
        public static final int notification_small_icon_background_padding = 2131166551;
        public static final int notification_small_icon_size_as_large = 2131166552;
        public static final int notification_subtext_size = 2131166553;
        public static final int notification_top_pad = 2131166554;
        public static final int notification_top_pad_large_text = 2131166555;
        public static final int right_left_spinner_padding = 2131166573;
        /**
         * After right_left_spinner_padding at 2131166573, the tooltip_ and underline_ entries
         * continue from 2131166610 with no gaps.
         */
        public static final int tooltip_corner_radius = 2131166610;
        public static final int tooltip_horizontal_padding = 2131166611;
        public static final int tooltip_margin = 2131166612;
        public static final int tooltip_precise_anchor_extra_offset = 2131166613;
        public static final int tooltip_precise_anchor_threshold = 2131166614;
        public static final int tooltip_vertical_padding = 2131166615;
        public static final int tooltip_y_offset_non_touch = 2131166616;
        public static final int tooltip_y_offset_touch = 2131166617;
        public static final int underline_bottom_spacing = 2131166618;
        /**
         * Highest value in the class, 2131166619; it is still below the lowest value in
         * R$drawable, 2131231843, so the two tables stay apart.
         */
        public static final int underline_top_spacing = 2131166619;
    }
