/*
 * Shows a short toast through the application context, and does nothing for a null context or for
 * a message that StringUtils.isEmpty rejects.
 */
package sybeto.huozhu.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; an empty message shows nothing.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        if (context == null || StringUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
