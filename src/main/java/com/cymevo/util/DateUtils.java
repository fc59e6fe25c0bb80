package com.cymevo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates of the acr feed, offers and meetups. Server timestamps are UTC, as ISO-8601
 * ("2020-05-01T10:00:00Z", with or without fraction and zone) or "yyyy-MM-dd HH:mm:ss[.SSSSSS]",
 * or epoch seconds.
 */
public class DateUtils {

    private static final String[] FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd", "dd/MM/yyyy"};

    /** The timestamp as a Date, or null when it is in no known form. */
    public static Date parse(String timestamp) {
        if (timestamp == null || timestamp.trim().isEmpty()) return null;
        String ts = timestamp.trim();
        if (ts.matches("\\d{9,}")) return new Date(Long.parseLong(ts) * (ts.length() > 11 ? 1 : 1000));
        // Microseconds are more than SimpleDateFormat reads: keep milliseconds.
        ts = ts.replaceAll("(\\.\\d{3})\\d+", "$1");
        for (String f : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.setLenient(false);
            try {
                return sdf.parse(ts);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    public static Date parseDate(String date) {
        return parse(date);
    }

    /** Reformats a date from inFormat to outFormat; the text itself when it does not parse. */
    public static String convertFormat(String inFormat, String outFormat, String date) {
        try {
            return new SimpleDateFormat(outFormat, Locale.getDefault()).format(new SimpleDateFormat(inFormat, Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String convertDate(String inFormat, String outFormat, String date) {
        return convertFormat(inFormat, outFormat, date.replaceAll("(\\.\\d{3})\\d+", "$1").replace("SSSSSS", "SSS"));
    }

    /** Short age of a timestamp: "now", "45s", "5m", "3h", "2d", "6w", "1y"; "" when it does not parse. */
    public static String getTimeAgo(String timestamp) {
        Date d = parse(timestamp);
        if (d == null) return "";
        long s = Math.max(0, TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - d.getTime()));
        if (s < 5) return "now";
        if (s < 60) return s + "s";
        if (s < 3600) return s / 60 + "m";
        if (s < 86400) return s / 3600 + "h";
        if (s < 7 * 86400) return s / 86400 + "d";
        if (s < 365 * 86400) return s / (7 * 86400) + "w";
        return s / (365 * 86400) + "y";
    }

    /** "5 min. ago", "Yesterday", ... of a timestamp; the text itself when it does not parse. */
    public static String getRelativeTime(String timestamp) {
        Date d = parse(timestamp);
        if (d == null) return timestamp == null ? "" : timestamp;
        return android.text.format.DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** The short age (getTimeAgo) that the feed card words itself: "1d" as "Yesterday", "5h" as "5h ago". */
    public static String formatRelativeTime(String timestamp) {
        return getTimeAgo(timestamp);
    }

    public static String formatTimestamp(String timestamp) {
        return getRelativeTime(timestamp);
    }

    /** Within the last day. */
    public static boolean isRecent(String timestamp) {
        Date d = parse(timestamp);
        return d != null && System.currentTimeMillis() - d.getTime() < TimeUnit.DAYS.toMillis(1);
    }

    /** Seconds from now until the timestamp (negative once past); 0 when it does not parse. */
    public static int getSecondsUntil(String timestamp) {
        Date d = parse(timestamp);
        return d == null ? 0 : (int) TimeUnit.MILLISECONDS.toSeconds(d.getTime() - System.currentTimeMillis());
    }

    /** "LIVE" between start and end, "ENDED" after the end, else the start ("dd MMM, hh:mm a"). */
    public static String getTimeLabel(String start, String end) {
        Date s = parse(start), e = parse(end);
        long now = System.currentTimeMillis();
        if (e != null && now >= e.getTime()) return "ENDED";
        if (s == null || now >= s.getTime()) return "LIVE";
        return new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(s);
    }
}
