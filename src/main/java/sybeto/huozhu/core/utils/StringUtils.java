package sybeto.huozhu.core.utils;

import java.math.BigDecimal;

/**
 * Text helpers shared by the plug-ins.
 */
public class StringUtils {

    /**
     * True for null, "" and the text "null" that the server sends for a missing value.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * A money value with two decimals, rounded half up: 12.5 gives "12.50".
     */
    public static String keepTwoDecimals(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
