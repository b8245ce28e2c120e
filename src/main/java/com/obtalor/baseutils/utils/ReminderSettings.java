package com.obtalor.baseutils.utils;

/**
 * Rules for the unread-count badges.
 */
public class ReminderSettings {
    private static final int MAX_SHOWN = 99;

    /**
     * The count to show, between 0 and 99.
     */
    public static int unreadMessageShowRule(int count) {
        return Math.max(0, Math.min(count, MAX_SHOWN));
    }

    /**
     * "" for no unread items, "99+" above 99, otherwise the count.
     */
    public static String unreadMessageShowRuleToString(int count) {
        if (count <= 0) {
            return "";
        }
        if (count > MAX_SHOWN) {
            return MAX_SHOWN + "+";
        }
        return String.valueOf(count);
    }
}
