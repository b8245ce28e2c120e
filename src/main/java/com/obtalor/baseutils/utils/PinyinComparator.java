/*
 * Comparator for sorting contacts by sort letters. A null bean and a null, empty or "#" letter all
 * count as "#", which sorts after every other letter and ties with other "#" entries; all other
 * letters compare as plain strings.
 */
package com.obtalor.baseutils.utils;

import com.obtalor.baseutils.bean.MainContactAgentBean;

import java.util.Comparator;

/**
 * Orders contacts by their section letter, with "#" (and a missing letter) after A-Z.
 */
public class PinyinComparator implements Comparator<MainContactAgentBean> {

    @Override
    public int compare(MainContactAgentBean o1, MainContactAgentBean o2) {
        String l1 = letter(o1);
        String l2 = letter(o2);
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 || other2) {
            // Example: "#" against "B" gives 1, so the "#" entry goes last; two "#" entries give
            // 0.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }

    private static String letter(MainContactAgentBean bean) {
        if (bean == null || bean.getSortLetters() == null || bean.getSortLetters().isEmpty()) {
            return "#";
        }
        return bean.getSortLetters();
    }
}
