/*
 * Null-or-empty checks for strings, string arrays and lists.
 */
package com.zensator.util;

import java.util.List;

/**
 * 判空工具
 */
public class ToolsUtil {

    public static boolean isEmpty(String str) {
        // Only length zero counts as empty, so " " returns false.
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
