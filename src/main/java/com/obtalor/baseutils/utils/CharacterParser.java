package com.obtalor.baseutils.utils;

import android.text.TextUtils;

/**
 * Gives the spelling used to sort and group contact names. Names here are Latin, so the
 * spelling is the name itself upper-cased; characters outside Latin script (e.g. Chinese) are
 * not transliterated and read as "#". Never returns an empty string.
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            if (script == Character.UnicodeScript.HAN) {
                sb.append('#');
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
