/*
 * Builds a request signature from a string and a key. The signature counts each ASCII letter and
 * digit in order of first appearance and writes each character followed by its count. It then
 * appends the key and hashes the text through MD5Utils.generatePassword. shaEncrypt turns a digest
 * into lowercase hex, and both it and signature return "Sign" on failure or empty input.
 */
package com.obtalor.baseutils.model;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.MD5Utils;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IhomesAuthenticator {
    /**
     * 过虑特殊字符 只验证数字和字母
     */
    public static boolean isFilter(String str) {
        // The whole string must be ASCII letters or digits, and the pattern also matches an empty
        // string because of the star.
        String regular = "[A-Za-z0-9]*";
        Pattern pattern = Pattern.compile(regular);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static String sha256Encrypt(String content) {
        return shaEncrypt(content, "sha256");
    }

    public static String shaEncrypt(String content, String algorithm) {
        StringBuilder sb = new StringBuilder();
        try {
            // getBytes uses the platform default charset, so non-ASCII content hashes differently
            // across charsets.
            byte[] encrypt = content.getBytes();
            byte[] cipher = MessageDigest.getInstance(algorithm).digest(encrypt);
            for (byte p : cipher) {
                // %02x keeps two hex digits per byte, so 0x0a gives "0a" and a byte of -1 gives
                // "ff".
                sb.append(String.format("%02x", p));
            }
        } catch (Exception e) {
            // Any failure, such as an algorithm name MessageDigest does not recognise, returns
            // "Sign" in place of a hash.
            return "Sign";
        }

        return sb.toString();
    }

    public static String signature(String str, String key) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the hash.
        if (TextUtils.isEmpty(str)) {
            return "Sign";
        }
        char[] arr = str.toCharArray();
        Map<String, Integer> cache = new LinkedHashMap<>();
        for (char s : arr) {
            String tmp = String.valueOf(s);
            // Spaces, punctuation and non-ASCII characters are skipped. Counting is
            // case-sensitive, so 'A' and 'a' are counted as separate entries.
            if (TextUtils.isEmpty(tmp) || !isFilter(tmp)) {
                continue;
            }
            if (cache.containsKey(tmp)) {
                cache.put(tmp, cache.get(tmp) + 1);
            } else {
                cache.put(tmp, 1);
            }
        }
        // The LinkedHashMap keeps first-appearance order, so "abca!" with key K becomes "a2b1c1K".
        StringBuilder str1 = new StringBuilder();
        for (Map.Entry<String, Integer> entry : cache.entrySet()) {
            str1.append(entry.getKey());
            str1.append(entry.getValue());
        }

        str1.append(key);
        // version "2.0.0" signs with MD5, otherwise SHA-256
        if (TextUtils.equals("2.0.0", "2.0.0")) {
            return MD5Utils.generatePassword(str1.toString());
        } else {
            return sha256Encrypt(str1.toString());
        }
    }
}
