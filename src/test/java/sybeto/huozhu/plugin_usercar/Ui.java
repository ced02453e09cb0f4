package sybeto.huozhu.plugin_usercar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/**
 * Test helper: a tap as a person makes it, with the main looper run after it (ButterKnife lets
 * the next click through only once its posted re-enable has run).
 */
public final class Ui {

    private Ui() {
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
