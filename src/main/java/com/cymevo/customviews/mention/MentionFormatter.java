package com.cymevo.customviews.mention;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Marks the @mentions of a post or comment in its text. Each entry of the mentions array gives
 * the mentioned user's "id" and the mention's "offset" and "length" in the text; the marked range
 * shows in the app's colour and opens that user's profile when tapped.
 */
public final class MentionFormatter {

    private static final String PROFILE_ACTIVITY = "com.cymevo.acr.features.profile.ProfileActivity";

    private MentionFormatter() {
    }

    /**
     * @param source   what the text belongs to (e.g. " post "), and sourceId its id; kept for
     *                 the caller's logs, the spans do not depend on them
     * @param mentions the mention entries; null or empty leaves the text as it is
     */
    public static SpannableString format(Context context, SpannableString text, String source, String sourceId, JsonArray mentions) {
        if (text == null || mentions == null) return text;
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        for (JsonElement element : mentions) {
            if (element == null || !element.isJsonObject()) continue;
            JsonObject mention = element.getAsJsonObject();
            if (!mention.has("offset") || !mention.has("length") || !mention.has("id")) continue;
            int start = mention.get("offset").getAsInt();
            int end = start + mention.get("length").getAsInt();
            // Mentions whose range falls outside the text (the text was edited) are skipped.
            if (start < 0 || end > text.length() || start >= end) continue;
            final String userId = mention.get("id").getAsString();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClassName(widget.getContext(), PROFILE_ACTIVITY);
                    intent.putExtra("user_id", userId);
                    widget.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static SpannableString applyMentions(Context context, SpannableString text, String source, String sourceId, JsonArray mentions) {
        return format(context, text, source, sourceId, mentions);
    }
}
