package android.support.v4.media;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App helper kept under this package name: builds request parameter maps.
 */
public class ParamMaps {

    /**
     * A new mutable map holding the two pairs in this order.
     */
    public static Map<String, String> of(String k1, String v1, String k2, String v2) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
