package com.melvozo.yangyi.util;

import android.text.TextUtils;

public class NewOrderFormTextUtil {
    // True only when every text passed in is neither null nor empty.
    public static boolean textIsNOTEmpty(String... texts) {
        // With no texts it returns true. A null array itself throws NullPointerException.
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }
}
