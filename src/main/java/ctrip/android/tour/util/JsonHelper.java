/*
 * Each method passes straight through to the matching static fastjson call with fastjson's default
 * settings, and the class keeps no state. CurrentCityManager and CTTourDBCacheUtil store their
 * values through it.
 */
package ctrip.android.tour.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON to and from the models, on fastjson so the models' @JSONField names and serialize flags
 * hold. A null or empty text parses to null.
 */
public class JsonHelper {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
