/*
 * Stateless static helpers: each method stands alone, shares no fields with the others, and can be
 * called in any order.
 */
package com.obtalor.oneroof.advantage.activity;

import com.obtalor.baseutils.bean.MainContactBean;
import com.obtalor.baseutils.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

import kotlinx.coroutines.flow.FlowKt;

public final class ProfileHelpersKt {

    /**
     * Adds value to the inclusive end, so 1..5 with 3 gives 8; int addition wraps on overflow.
     */
    public static int rangeEndPlus(IntRange range, int value) {
        return range.getEndInclusive().intValue() + value;
    }

    public static MainContactBean createContactBean(int itemType) {
        MainContactBean bean = new MainContactBean();
        bean.setItemType(itemType);
        return bean;
    }

    /**
     * The char at index is boxed to a Character before invoke, and an index outside the sequence
     * throws.
     */
    public static Object invokeOnChar(CharSequence sequence, int index, Function1 function) {
        return function.invoke(sequence.charAt(index));
    }

    /**
     * Puts a new empty list under the key and returns it.
     */
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        // Map.put replaces any list already stored under key, so entries collected there before
        // are no longer reachable from the map.
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    public static ArrayList putNewMapList(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * Calls FlowKt.noImpl() and returns the exception for the caller to throw.
     */
    public static KotlinNothingValueException throwNoImpl() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }

    /**
     * Needs a non-null agent and permissions collection; matching goes through contains, so for
     * strings it is exact and case-sensitive.
     */
    public static boolean hasPermission(UserInfoBean bean, String permission) {
        return bean.getAgent().getPermissions().contains(permission);
    }
}
