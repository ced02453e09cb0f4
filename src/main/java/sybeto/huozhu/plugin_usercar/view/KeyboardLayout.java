package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that tells when the soft keyboard opens or closes, and how high it is: what the window
 * shows less than its root view's height, past a quarter of that height, is the keyboard.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private KeyboardLayoutListener listener;
    private boolean active;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int height = getRootView().getHeight();
            int keyboardHeight = height - visible.bottom;
            boolean nowActive = keyboardHeight > height / 4;
            if (nowActive != active) {
                active = nowActive;
                if (listener != null) {
                    listener.onKeyboardStateChanged(active, nowActive ? keyboardHeight : 0);
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }
}
