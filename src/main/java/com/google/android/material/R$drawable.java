/*
 * Maps each drawable name to a fixed int identifier through public static final fields of one
 * final class, with no methods and no mutable state. Fields are listed in alphabetical order of
 * name, and their values rise strictly from top to bottom, so no two names share a value. Each
 * field is a compile-time constant, so Java copies its value into any class that reads it when
 * that class is compiled. Editing a value here therefore reaches callers only after they are
 * rebuilt. There is no call order to respect, because the class is only ever read.
 */
package com.google.android.material;

/**
 * Only static constants are declared, so callers read fields such as R$drawable.abc_vector_test
 * directly and never need an instance; final blocks subclassing.
 */
public final class R$drawable {
    /**
     * This is the first and smallest value, 2131231843. The abc_ block rises in steps of one up to
     * 2131231905, so a new name placed inside this run needs a value that keeps the sequence
     * strictly ascending and still unused.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231843;
    public static final int abc_action_bar_item_background_material = 2131231844;
    public static final int abc_btn_borderless_material = 2131231845;
    public static final int abc_btn_check_material = 2131231846;
    public static final int abc_btn_check_material_anim = 2131231847;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231848;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231849;
    public static final int abc_btn_colored_material = 2131231850;
    public static final int abc_btn_default_mtrl_shape = 2131231851;
    public static final int abc_btn_radio_material = 2131231852;
    public static final int abc_btn_radio_material_anim = 2131231853;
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
     * The values jump here from 2131231905 to 2131231908, skipping two integers. The sequence is
     * ascending but not contiguous, so one identifier cannot be computed from a neighbour by
     * adding an offset.
     */
    public static final int abc_switch_thumb_material = 2131231908;
    public static final int abc_switch_track_mtrl_alpha = 2131231909;
    public static final int abc_tab_indicator_material = 2131231910;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231911;
    public static final int abc_text_cursor_material = 2131231912;
    /**
     * There is another gap here: 2131231912 is followed by 2131231916, three integers later than a
     * step of one would give.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231916;
    public static final int abc_textfield_default_mtrl_alpha = 2131231917;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231918;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231919;
    public static final int abc_textfield_search_material = 2131231920;
    public static final int abc_vector_test = 2131231921;
    /**
     * The step from 2131231921 to 2131231961 is 40. The avd_ pair itself is consecutive,
     * 2131231961 and 2131231962.
     */
    public static final int avd_hide_password = 2131231961;
    public static final int avd_show_password = 2131231962;
    /**
     * The btn_ entries form two runs of four, 2131232027 to 2131232030 and 2131232032 to
     * 2131232035. 2131232031 is skipped between them, so the checkbox and radio groups are not
     * adjacent numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131232027;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131232028;
    public static final int btn_checkbox_unchecked_mtrl = 2131232029;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131232030;
    public static final int btn_radio_off_mtrl = 2131232032;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131232033;
    public static final int btn_radio_on_mtrl = 2131232034;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131232035;
    /**
     * The value jumps by 165, from 2131232035 to 2131232200. From there the five design_ entries
     * run consecutively up to 2131232204.
     */
    public static final int design_fab_background = 2131232200;
    public static final int design_ic_visibility = 2131232201;
    public static final int design_ic_visibility_off = 2131232202;
    public static final int design_password_eye = 2131232203;
    public static final int design_snackbar_background = 2131232204;
    /**
     * The ic_ names are spread out: 2131232435, then 2131232496 (61 later), then 2131232500 to
     * 2131232502, then 2131232513 to 2131232516.
     */
    public static final int ic_clock_black_24dp = 2131232435;
    public static final int ic_keyboard_black_24dp = 2131232496;
    public static final int ic_m3_chip_check = 2131232500;
    public static final int ic_m3_chip_checked_circle = 2131232501;
    public static final int ic_m3_chip_close = 2131232502;
    public static final int ic_mtrl_checked_circle = 2131232513;
    public static final int ic_mtrl_chip_checked_black = 2131232514;
    public static final int ic_mtrl_chip_checked_circle = 2131232515;
    public static final int ic_mtrl_chip_close_circle = 2131232516;
    /**
     * The eight m3_ entries are consecutive, from 2131232684 to 2131232691. As everywhere in this
     * class, the value carries no meaning beyond being unique to its name.
     */
    public static final int m3_appbar_background = 2131232684;
    public static final int m3_popupmenu_background_overlay = 2131232685;
    public static final int m3_radiobutton_ripple = 2131232686;
    public static final int m3_selection_control_ripple = 2131232687;
    public static final int m3_tabs_background = 2131232688;
    public static final int m3_tabs_line_indicator = 2131232689;
    public static final int m3_tabs_rounded_line_indicator = 2131232690;
    public static final int m3_tabs_transparent_background = 2131232691;
    /**
     * The ten material_ entries run without gaps from 2131232698 to 2131232707. Comparing an
     * identifier against this range would match these names only while no other value is placed
     * inside it.
     */
    public static final int material_cursor_drawable = 2131232698;
    public static final int material_ic_calendar_black_24dp = 2131232699;
    public static final int material_ic_clear_black_24dp = 2131232700;
    public static final int material_ic_edit_black_24dp = 2131232701;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232702;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232703;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232704;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232705;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232706;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232707;
    /**
     * The ten mtrl_ entries run from 2131232739 to 2131232748. The next name,
     * navigation_empty_icon, sits 24 higher at 2131232772.
     */
    public static final int mtrl_dialog_background = 2131232739;
    public static final int mtrl_dropdown_arrow = 2131232740;
    public static final int mtrl_ic_arrow_drop_down = 2131232741;
    public static final int mtrl_ic_arrow_drop_up = 2131232742;
    public static final int mtrl_ic_cancel = 2131232743;
    public static final int mtrl_ic_error = 2131232744;
    public static final int mtrl_navigation_bar_item_background = 2131232745;
    public static final int mtrl_popupmenu_background = 2131232746;
    public static final int mtrl_popupmenu_background_overlay = 2131232747;
    public static final int mtrl_tabs_default_indicator = 2131232748;
    public static final int navigation_empty_icon = 2131232772;
    /**
     * The notification values are not contiguous. 2131232792 is followed by 2131232794 to
     * 2131232799, then 2131232801, then 2131232804 to 2131232806, and then 2131232808 for
     * notify_panel_notification_icon_bg.
     */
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
    /**
     * This is the largest gap in the class, 458, from 2131232808 to 2131233266.
     */
    public static final int test_custom_background = 2131233266;
    public static final int tooltip_frame_dark = 2131233277;
    /**
     * This is the last and largest value, 2131233278. The 142 fields occupy only 142 of the 1436
     * integers from 2131231843 to 2131233278, so a field's rank in this list cannot be turned into
     * its value, or the reverse.
     */
    public static final int tooltip_frame_light = 2131233278;
}
