/*
 * Rounds a float half-up to a fixed number of decimals through its shortest decimal text, so
 * 2.675f gives "2.68" and not the 2.67 its exact binary value would give.
 */
package com.ralnetra.smartbus.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    //保留 precision 位小数，四舍五入
    public static String keepPrecision(float number, int precision) {
        return new BigDecimal(Float.toString(number)).setScale(precision, RoundingMode.HALF_UP).toPlainString();
    }
}
