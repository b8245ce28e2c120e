package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {

    public static String removeAllComma(String price) {
        return price == null ? "" : price.replace(",", "");
    }

    /**
     * Groups the whole part in thousands: "1234567.5" gives "1,234,567.5". Text that is not a
     * number is returned as given.
     */
    public static String addComma(String price) {
        String plain = removeAllComma(price).trim();
        if (!plain.matches("-?\\d+(\\.\\d*)?")) {
            return price;
        }
        boolean negative = plain.startsWith("-");
        if (negative) {
            plain = plain.substring(1);
        }
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        String decimals = dot < 0 ? "" : plain.substring(dot);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(whole.charAt(i));
        }
        return (negative ? "-" : "") + sb + decimals;
    }

    /**
     * Rounds half-up to two decimals: "12.345" gives "12.35", "3" gives "3.00". Text that is not
     * a number is returned as given.
     */
    public static String decimalsToTwo(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            return new BigDecimal(removeAllComma(number).trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
