/*
 * Builds a one-line house summary from bedroom, bathroom and car space counts, each written as the
 * count, a space and a three-character label, then lays an ImageSpan icon over every label so the
 * text reads as count plus icon. The three-argument method delegates here with an empty prefix.
 * Empty or "0" counts are left out, and "--" stands in when nothing at all was written.
 */
package com.obtalor.baseutils.spannable;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public class HouseSpannable {

    /**
     * @param bedrooms   卧室
     * @param bathrooms  浴室
     * @param carSpaces  车库
     * @return 3 张 + icon 的图片
     */
    public static SpannableString getHouseListTitle(String bedrooms, String bathrooms, String carSpaces) {
        return getHouseListTitle("", bedrooms, bathrooms, carSpaces);
    }

    /**
     * @param bedrooms   卧室
     * @param bathrooms  浴室
     * @param carSpaces  车库
     * @param prefix     前缀 如 （“3张”）
     * @return 3 张 + icon 的图片
     */
    public static SpannableString getHouseListTitle(CharSequence prefix, String bedrooms, String bathrooms, String carSpaces) {
        StringBuilder builder = new StringBuilder(prefix);
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
            builder.append(bedrooms)
                    .append(" ")
                    .append("卧室数");
        }
        // A three-space gap separates this part from anything before it, including a non-empty
        // prefix; the bedroom part gets no gap, so it follows the prefix directly.
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
            if (builder.length() != 0) {
                builder.append("   ");
            }
            builder.append(bathrooms)
                    .append(" ")
                    .append("浴室数");
        }
        if (!TextUtils.isEmpty(carSpaces) && !carSpaces.equals("0")) {
            if (builder.length() != 0) {
                builder.append("   ");
            }
            builder.append(carSpaces)
                    .append(" ")
                    .append("车库数");
        }
        // With an empty prefix and no counts, the result is "--" and no span is set below.
        if (TextUtils.isEmpty(builder)) {
            builder.append("--");
        }
        SpannableString spannableString = new SpannableString(builder);
        // The same tests as above decide which labels were written, so each span covers exactly
        // the three label characters. Example: bedrooms "3", bathrooms "2" and car spaces "0" give
        // "3 卧室数   2 浴室数", with icons over characters 2–4 and 10–12.
        if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
            spannableString.setSpan(new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms),
                    builder.indexOf("卧室数"),
                    builder.indexOf("卧室数") + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
            spannableString.setSpan(new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms),
                    builder.indexOf("浴室数"),
                    builder.indexOf("浴室数") + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(carSpaces) && !carSpaces.equals("0")) {
            spannableString.setSpan(new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_carspaces),
                    builder.indexOf("车库数"),
                    builder.indexOf("车库数") + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
