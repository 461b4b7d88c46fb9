/*
 * Treats null, empty and whitespace-only strings alike as empty, and negates that.
 */
package com.qualevel.gm99.crop.utils;

public class StringVerifyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
