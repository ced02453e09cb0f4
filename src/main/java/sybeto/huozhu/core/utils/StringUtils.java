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

    /**
     * A money text "¥12.50" in color: the sign at symbolSize, the yuan at integerSize and the
     * point with the decimals at decimalSize (dp).
     */
    public static android.text.SpannableString getDefaultPrice(android.content.Context context, String price, int symbolSize, int integerSize, int decimalSize, int color) {
        android.text.SpannableString text = new android.text.SpannableString("¥" + price);
        int point = price.contains(".") ? price.indexOf('.') + 1 : text.length();
        text.setSpan(new android.text.style.AbsoluteSizeSpan(symbolSize, true), 0, 1, 0);
        text.setSpan(new android.text.style.AbsoluteSizeSpan(integerSize, true), 1, point, 0);
        text.setSpan(new android.text.style.AbsoluteSizeSpan(decimalSize, true), point, text.length(), 0);
        text.setSpan(new android.text.style.ForegroundColorSpan(color), 0, text.length(), 0);
        return text;
    }
}
