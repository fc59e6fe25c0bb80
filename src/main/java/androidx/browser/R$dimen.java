/*
 * Holds int identifiers for dimension resources used by browser-action menus, compat buttons and
 * notification layouts. Code passes one of these ids to the Android resource system to get the
 * actual size, so the numbers give no size themselves. The class is final and has only static
 * constants, so it cannot be subclassed and needs no instance.
 */
package androidx.browser;

public final class R$dimen {

    /**
     * Static final int constants are inlined into the classes that read them, so changing a value
     * here only takes effect once those classes are rebuilt.
     */
    public static final int browser_actions_context_menu_max_width = 2131165937;
    public static final int browser_actions_context_menu_min_padding = 2131165938;
    public static final int compat_button_inset_horizontal_material = 2131165978;
    public static final int compat_button_inset_vertical_material = 2131165979;
    public static final int compat_button_padding_horizontal_material = 2131165980;
    public static final int compat_button_padding_vertical_material = 2131165981;
    public static final int compat_control_corner_material = 2131165982;
    public static final int compat_notification_large_icon_max_height = 2131165983;
    public static final int compat_notification_large_icon_max_width = 2131165984;
    /**
     * The notification_ ids form one run of consecutive values, one per named notification size.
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
}
