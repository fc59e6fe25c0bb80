package com.cymevo;

/**
 * Attribute id arrays for the custom views' obtainStyledAttributes calls (index = position in the
 * array). Each array lists its R.attr ids in ascending order, as obtainStyledAttributes needs;
 * the attr names in res/values/attrs.xml sort in that same order.
 */
public final class StyleableAttributes {

    private StyleableAttributes() {
    }

    public static final int[] CircularImageView = {R.attr.civBorderColor, R.attr.civBorderWidth};
    public static final int[] Emojicon = {R.attr.emojiUseSystemDefault, R.attr.emojiconSize, R.attr.emojiconTextLength, R.attr.emojiconValign};
    public static final int[] HexLoader = {R.attr.hexLoaderType};
    public static final int[] HexagonRecyclerView = {R.attr.hexItemsPerRow, R.attr.hexPaddingVertical, R.attr.hexSpacingHorizontal, R.attr.hexaOrientation};
    public static final int[] ListenerButton = {R.attr.alsoShows};
    public static final int[] MaxHeightScrollView = {R.attr.maxHeightValue};
    public static final int[] MentionEditText = {R.attr.mentionDetect};
    public static final int[] RoundishImageView = {R.attr.roundishCornerRadius, R.attr.roundishCorners};
    public static final int[] ThemeFrameLayout = {R.attr.tintStyle};
    public static final int[] ThemeImageView = {R.attr.excludeFromTheme, R.attr.tintStyle};
    public static final int[] ThemeLinearLayout = {R.attr.tintStyle};
    public static final int[] ThemeRelativeLayout = {R.attr.tintStyle};
    public static final int[] ThemeTextView = {R.attr.hintTintStyle, R.attr.textTintStyle};
}
