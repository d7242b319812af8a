/*
 * Turns arbitrary values into longs. Numbers convert directly, so a Double 4.7 gives 4; anything
 * else goes through its string form and Long.parseLong.
 */
package com.ralmefen.surname.utils;

/** Lenient number conversions; anything unparsable gives 0. */
public class ConvertUtils {

    public static long objToLong(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        return obj == null ? 0 : stringToLong(obj.toString());
    }

    public static long stringToLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, but "4.2" fails to parse and
            // gives 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
