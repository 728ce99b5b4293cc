package com.melvozo.yangyi.util;

public class PayAmountParseUtil {
    // Converts an amount in yuan to cents.
    public static int payAmountParse(String money){
        // Rounding absorbs binary error: "0.29" gives 28.999... then 29 cents.
        return (int) Math.round(Double.parseDouble(money) * 100);
    }
}
