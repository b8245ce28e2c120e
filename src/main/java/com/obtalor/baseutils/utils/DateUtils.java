package com.obtalor.baseutils.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Pattern constants passed as dateFormat to getNowDate and getRuleTime; getRuleTime matches
     * Week by equals to choose a locale from the stored language.
     */
    public final static String Minute = "yyyy/MM/dd HH:mm";
    public final static String Hour = "yyyy/MM/dd HH";
    public final static String Day = "yyyy/MM/dd";
    public final static String Week = "EEEE";

    public final static String Day_Simple = "yyyyMMdd";
    /**
     * The iHomes_ patterns use month and weekday names and a 12-hour clock with an AM/PM marker,
     * so their output depends on the formatter's locale.
     */
    public final static String iHomes_Year = "dd MMM yyyy";
    public final static String iHomes_Day = "EEE dd MMM";
    public final static String iHomes_Minute = "hh:mm aa";
    public final static String iHomes_Day_Minute = "EEE dd MMM    hh:mm aa";

    @SuppressLint("SimpleDateFormat")
    public static String getNowDate(final String dateFormat) {
        // Locale.ENGLISH fixes month and weekday names regardless of the device locale, and the
        // current time is formatted with the given pattern.
        final SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        final Date now = new Date();
        return format.format(now.getTime());
    }

    /**
     * get now date
     *
     * @return current UNIX timestamp in seconds
     */
    public static String getNowDate() {
        // Integer division truncates the milliseconds, e.g. 12345999 ms gives "12345".
        String nowDate = String.valueOf(System.currentTimeMillis() / 1000); // get now date
        return nowDate;
    }

    public static  Long getNowDateLong() {
        // Same truncation as getNowDate(), returned as a boxed Long instead of a String.
        return new Date().getTime()/1000;
    }

    /**
     * Formats a timestamp (seconds or milliseconds) with the given pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getRuleTime(String time, String dateFormat) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            Long timeMillis;
            // Positive values below 10^12 are taken as seconds and multiplied by 1000, e.g. "1600"
            // becomes 1600000 ms; zero, negatives and 13-digit values are used as milliseconds. A
            // non-numeric string throws NumberFormatException, which the catch turns into "".
            if (Long.parseLong(time) < 1000000000000L && Long.parseLong(time) > 0L) {
                timeMillis = Long.parseLong(time) * 1000;
            } else {
                timeMillis = Long.parseLong(time);
            }
            // Only the Week pattern is localised. With language "en" or "zh", the weekday name is
            // in English or Simplified Chinese, and any other non-empty value uses the default
            // locale. Every other pattern, or an empty language, falls through to the
            // default-locale formatter below.
            if (!TextUtils.isEmpty(ConfigManager.getInstance().loadString("language")) && dateFormat.equals(Week)) {
                switch (ConfigManager.getInstance().loadString("language")) {
                    case "en":
                        return new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(new Date(timeMillis));
                    case "zh":
                        return new SimpleDateFormat(dateFormat, Locale.SIMPLIFIED_CHINESE).format(new Date(timeMillis));
                    default:
                        return new SimpleDateFormat(dateFormat).format(new Date(timeMillis));
                }
            }
            return new SimpleDateFormat(dateFormat).format(new Date(timeMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Relative time for chat messages within the last day, otherwise a formatted date.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getRuleTimeFromChat(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            Long timeMillis;
            // Same seconds-or-milliseconds detection as getRuleTime.
            if (Long.parseLong(time) < 1000000000000L && Long.parseLong(time) > 0L) {
                timeMillis = Long.parseLong(time) * 1000;
            } else {
                timeMillis = Long.parseLong(time);
            }

            long nowTime = new Date().getTime();
            long timeSpan = nowTime - timeMillis;
            // timeSpan is negative for future timestamps, so they land in this branch and the
            // floor of 1 yields "1 seconds ago".
            if (timeSpan < 60 * 1000) {
                long value = timeSpan / 1000;
                value = value > 0 ? value : 1;
                return value+" seconds ago";
            }
            if (timeSpan < 60 * 60 * 1000) {
                // Each unit truncates: a span of 150000 ms is 2 minutes 30 seconds and yields "2
                // minutes ago".
                long value = timeSpan / 1000 / 60;
                value = value > 0 ? value : 1;
                return value+" minutes ago";
            }
            if (timeSpan < 60 * 60 * 24 * 1000) {
                long value = timeSpan / 1000 / 60 /60;
                value = value > 0 ? value : 1;
                return value+" hours ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for spans of a day or more and after any exception; in the exception case
        // getRuleTime itself returns "" for unparsable input.
        return getRuleTime(time, "dd MMM. HH:mm");
    }

    /**
     * get feed show time
     *
     * @param time UNIX timestamp in seconds
     * @return display text
     */
    public static String getFeedTime(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            // Unlike getRuleTime, the input is always multiplied by 1000, so a millisecond value
            // passed here would be scaled a thousandfold.
            return TimeUtil.getTimeShowString(Long.parseLong(time) * 1000, false);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats an IM voice record length given in seconds.
     *
     * @param time length in seconds
     * @return formatted length
     */
    public static String getIMRecordLength(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Example: "125" gives 2 minutes and 5 seconds, shown as "2'5''". Under a minute the
        // seconds are shown alone, and "0" is shown as "1''". Non-numeric input throws
        // NumberFormatException to the caller.
        if ((Integer.valueOf(time) / 60) >= 1)
            return (Integer.valueOf(time) / 60) + "'" + Integer.valueOf(time) % 60 + "''";
        if ((Integer.valueOf(time) % 60) == 0) return "1''";
        return Integer.valueOf(time) % 60 + "''";
    }


    /**
     * Convert date string to UNIX timestamp
     *
     * @param time    Date string
     * @param pattern Pattern(yyyy/MM/dd HH:mm)
     * @return UNIX timestamp
     */
    @SuppressLint("SimpleDateFormat")
    public static String ToUnixDate(String time, String pattern) {
        String unixSeconds = "";
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return unixSeconds;
        }
        // Parsing uses the default locale and time zone; on a ParseException the empty string is
        // returned instead of the initial Date.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d = new Date();
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return unixSeconds;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);

        // The Calendar round trip keeps the parsed instant, so the result is the parsed time
        // truncated to whole seconds.
        Long unixDate = calendar.getTimeInMillis();
        unixSeconds = String.valueOf(unixDate / 1000);
        return unixSeconds;
    }

    public static boolean isFutureTime(String time) {
        try {
            // Values below 10^12 are compared in seconds against the current time, and
            // 13-character values in milliseconds. Anything else, such as a 14-digit value,
            // returns false.
            if (Long.parseLong(time) < 1000000000000L) {
                if (new Date().getTime() / 1000 < Long.parseLong(time)) {
                    return true;
                }
            } else if (time.length() == 13) {
                if (new Date().getTime() < Long.parseLong(time)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean isFormerlyTime(String time, Long delayTime) {
        try {
            if (Long.parseLong(time) < 1000000000000L) {
                // Returns true once now has reached time plus delayTime seconds, e.g. time 1000
                // with delay 60 counts as past from second 1060 on. The millisecond branch scales
                // delayTime by 1000, and a null delayTime throws on unboxing and gives false.
                if (new Date().getTime() / 1000 < Long.parseLong(time) + delayTime) {
                    return false;
                }
                return true;
            } else if (time.length() == 13) {
                if (new Date().getTime() < Long.parseLong(time) + delayTime * 1000) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean isFutureTime(String time, Long delayTime) {
        try {
            if (Long.parseLong(time) < 1000000000000L) {
                // True only while now is still earlier than time minus delayTime seconds, i.e. the
                // moment lies more than delayTime in the future.
                if (new Date().getTime() / 1000 < Long.parseLong(time) - delayTime) {
                    return true;
                }
            } else if (time.length() == 13) {
                if (new Date().getTime() < Long.parseLong(time) - delayTime * 1000) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean chatTimeCompare(String oldTime, String newTime) {
        // Returns true when either time is missing, or when newTime is more than 120 seconds after
        // oldTime; exactly 120 s gives false. Both times are first normalised to seconds by
        // dividing 13-character values by 1000. Non-numeric input throws NumberFormatException to
        // the caller.
        if (!TextUtils.isEmpty(oldTime) && !TextUtils.isEmpty(newTime)) {
            long oldTimeLong, newTimeLong;
            if (oldTime.length() == 13) {
                oldTimeLong = Long.parseLong(oldTime) / 1000;
            } else {
                oldTimeLong = Long.parseLong(oldTime);
            }
            if (newTime.length() == 13) {
                newTimeLong = Long.parseLong(newTime) / 1000;
            } else {
                newTimeLong = Long.parseLong(newTime);
            }

            if (newTimeLong - oldTimeLong > 2 * 60) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Determine whether it is "today"
     */
    public static boolean isToday(String time) {
        try {
            // getNowDate() yields seconds, which getRuleTime scales, and both sides are reduced to
            // yyyyMMdd in the default time zone, so an unparsable time formats as "" and cannot
            // match.
            return TextUtils.equals(getRuleTime(getNowDate(), Day_Simple), getRuleTime(time, Day_Simple));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
