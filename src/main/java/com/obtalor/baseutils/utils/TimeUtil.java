/*
 * Formats timestamps for display relative to the current day and converts milliseconds to seconds.
 * getTimeShowString builds midnight boundaries for yesterday, today and tomorrow from the device
 * clock, picks a day label by comparing the timestamp with them, and formats with English month
 * names.
 */
package com.obtalor.baseutils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Chat-style time in the device time zone. Today: "Today 10:05" ("10:05" when abbreviated);
     * yesterday: "Yesterday 10:05" ("Yesterday"); this year: "05 Mar 10:05" ("05 Mar"); earlier:
     * "05 Mar 2023 10:05" ("05 Mar 2023").
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        // Clearing the time fields turns this calendar into today's midnight, so each day check is
        // a half-open range from one midnight to the next.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        String time = format("HH:mm", date);
        String day;
        // A timestamp from tomorrow onward misses both day checks and falls to the year check; a
        // time later this year shows as "dd MMM".
        if (!then.before(today) && then.before(tomorrow)) {
            return abbreviate ? time : "Today " + time;
        } else if (!then.before(yesterday) && then.before(today)) {
            day = "Yesterday";
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            day = format("dd MMM", date);
        } else {
            day = format("dd MMM yyyy", date);
        }
        return abbreviate ? day : day + " " + time;
    }

    /**
     * Milliseconds to whole seconds, rounded half up: 1499 gives 1, 1500 gives 2.
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        // Dividing by a double keeps the fraction for Math.round; integer division would turn 1500
        // into 1 instead of 2.
        return Math.round(milliseconds / 1000d);
    }

    private static String format(String pattern, Date date) {
        // Locale.ENGLISH keeps month names in English whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
