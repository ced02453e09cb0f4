package sybeto.huozhu.plugin_usercar;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input in yuan: digits with at most one point and two decimals, no leading zero before
 * another digit, and at most 999999.99. Input that would break this is refused; deleting is
 * always allowed.
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("((0|[1-9]\\d{0,5})(\\.\\d{0,2})?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (start == end || MONEY.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
