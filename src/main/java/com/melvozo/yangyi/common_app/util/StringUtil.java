package com.melvozo.yangyi.common_app.util;

public class StringUtil {

    /**
     * 字符串不为null且不为空
     */
    public static boolean isStringNotEmpty(String s) {
        // null and "" give false. " " gives true, because whitespace counts as content.
        return s != null && s.length() > 0;
    }
}
