/*
 * Maps each named drawable entry to a fixed int identifier, one public static final int
 * compile-time constant per name, with no methods or instance state. A referencing class gets the
 * literal value copied in at compile time, so an edited value reaches it only after it is
 * recompiled. The values are in ascending declaration order from 2131231843 to 2131233278 but have
 * many gaps, and that range lies entirely above R$dimen's 2131165844 to 2131166619.
 */
package com.solrivan.jsonwizard;

/**
 * Final with only the implicit default constructor; like R$dimen, its $-containing top-level name
 * matches the binary name of a nested class drawable inside a class R.
 */
public final class R$drawable {
        /**
         * The first four entries are consecutive, 2131231843 to 2131231846, then 2131231847 is
         * skipped before abc_btn_check_to_on_mtrl_000.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131231843;
        public static final int abc_action_bar_item_background_material = 2131231844;
        public static final int abc_btn_borderless_material = 2131231845;
        public static final int abc_btn_check_material = 2131231846;
        /**
         * The _000 and _015 suffixes are part of the field names and take adjacent values
         * 2131231848 and 2131231849; the suffix digits are not arithmetic on the value.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131231848;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131231849;
        public static final int abc_btn_colored_material = 2131231850;
        public static final int abc_btn_default_mtrl_shape = 2131231851;
        public static final int abc_btn_radio_material = 2131231852;
        /**
         * Skips 2131231853, then runs without gaps from 2131231854 to
         * abc_spinner_textfield_background_material at 2131231905.
         */
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131231854;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131231855;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231856;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231857;
        public static final int abc_cab_background_internal_bg = 2131231858;
        public static final int abc_cab_background_top_material = 2131231859;
        public static final int abc_cab_background_top_mtrl_alpha = 2131231860;
        public static final int abc_control_background_material = 2131231861;
        public static final int abc_dialog_material_background = 2131231862;
        public static final int abc_edit_text_material = 2131231863;
        public static final int abc_ic_ab_back_material = 2131231864;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131231865;
        public static final int abc_ic_clear_material = 2131231866;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231867;
        public static final int abc_ic_go_search_api_material = 2131231868;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231869;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131231870;
        public static final int abc_ic_menu_overflow_material = 2131231871;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231872;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231873;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131231874;
        public static final int abc_ic_search_api_material = 2131231875;
        public static final int abc_ic_voice_search_api_material = 2131231876;
        public static final int abc_item_background_holo_dark = 2131231877;
        public static final int abc_item_background_holo_light = 2131231878;
        public static final int abc_list_divider_material = 2131231879;
        public static final int abc_list_divider_mtrl_alpha = 2131231880;
        public static final int abc_list_focused_holo = 2131231881;
        public static final int abc_list_longpressed_holo = 2131231882;
        public static final int abc_list_pressed_holo_dark = 2131231883;
        public static final int abc_list_pressed_holo_light = 2131231884;
        public static final int abc_list_selector_background_transition_holo_dark = 2131231885;
        public static final int abc_list_selector_background_transition_holo_light = 2131231886;
        public static final int abc_list_selector_disabled_holo_dark = 2131231887;
        public static final int abc_list_selector_disabled_holo_light = 2131231888;
        public static final int abc_list_selector_holo_dark = 2131231889;
        public static final int abc_list_selector_holo_light = 2131231890;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231891;
        public static final int abc_popup_background_mtrl_mult = 2131231892;
        public static final int abc_ratingbar_indicator_material = 2131231893;
        public static final int abc_ratingbar_material = 2131231894;
        public static final int abc_ratingbar_small_material = 2131231895;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131231896;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231897;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231898;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131231899;
        public static final int abc_scrubber_track_mtrl_alpha = 2131231900;
        public static final int abc_seekbar_thumb_material = 2131231901;
        public static final int abc_seekbar_tick_mark_material = 2131231902;
        public static final int abc_seekbar_track_material = 2131231903;
        public static final int abc_spinner_mtrl_am_alpha = 2131231904;
        public static final int abc_spinner_textfield_background_material = 2131231905;
        /**
         * Skips 2131231906 and 2131231907; the abc_ entries then continue consecutively to
         * abc_text_cursor_material at 2131231912.
         */
        public static final int abc_switch_thumb_material = 2131231908;
        public static final int abc_switch_track_mtrl_alpha = 2131231909;
        public static final int abc_tab_indicator_material = 2131231910;
        public static final int abc_tab_indicator_mtrl_alpha = 2131231911;
        public static final int abc_text_cursor_material = 2131231912;
        /**
         * Skips 2131231913 through 2131231915, then the abc_textfield_ entries and abc_vector_test
         * run consecutively to 2131231921.
         */
        public static final int abc_textfield_activated_mtrl_alpha = 2131231916;
        public static final int abc_textfield_default_mtrl_alpha = 2131231917;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131231918;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131231919;
        public static final int abc_textfield_search_material = 2131231920;
        public static final int abc_vector_test = 2131231921;
        /**
         * The values jump by 40 here, from 2131231921 to 2131231961, and the remaining fields are
         * spread thinly, so adjacent declarations no longer imply adjacent values.
         */
        public static final int avd_hide_password = 2131231961;
        public static final int avd_show_password = 2131231962;
        public static final int calendar_ic = 2131232053;
        public static final int circle = 2131232087;
        /**
         * The design_ group is consecutive from 2131232200 to 2131232204, in name order.
         */
        public static final int design_fab_background = 2131232200;
        public static final int design_ic_visibility = 2131232201;
        public static final int design_ic_visibility_off = 2131232202;
        public static final int design_password_eye = 2131232203;
        public static final int design_snackbar_background = 2131232204;
        public static final int ic_date_time = 2131232447;
        public static final int ic_mtrl_chip_checked_black = 2131232514;
        public static final int ic_mtrl_chip_checked_circle = 2131232515;
        public static final int ic_mtrl_chip_close_circle = 2131232516;
        /**
         * met_ic_clear sits at 2131232729, well above the ic_mtrl_chip_ entries that end at
         * 2131232516, consistent with the file's ascending order.
         */
        public static final int met_ic_clear = 2131232729;
        public static final int mtrl_tabs_default_indicator = 2131232748;
        public static final int my_background = 2131232750;
        public static final int navigation_empty_icon = 2131232772;
        public static final int notification_action_background = 2131232792;
        public static final int notification_bg = 2131232794;
        public static final int notification_bg_low = 2131232795;
        public static final int notification_bg_low_normal = 2131232796;
        public static final int notification_bg_low_pressed = 2131232797;
        public static final int notification_bg_normal = 2131232798;
        public static final int notification_bg_normal_pressed = 2131232799;
        public static final int notification_icon_background = 2131232801;
        public static final int notification_template_icon_bg = 2131232804;
        public static final int notification_template_icon_low_bg = 2131232805;
        public static final int notification_tile_bg = 2131232806;
        public static final int notify_panel_notification_icon_bg = 2131232808;
        public static final int time_ic = 2131233273;
        public static final int tooltip_frame_dark = 2131233277;
        /**
         * Highest value in the class, 2131233278, one above tooltip_frame_dark.
         */
        public static final int tooltip_frame_light = 2131233278;
    }
