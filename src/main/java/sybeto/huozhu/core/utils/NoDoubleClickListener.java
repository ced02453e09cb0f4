package sybeto.huozhu.core.utils;

import android.view.View;

/**
 * A click listener that drops a click coming within the delay (3000 ms unless given) of the last
 * one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 3000;
    private final int delay;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
        this(MIN_CLICK_DELAY_TIME);
    }

    public NoDoubleClickListener(int delay) {
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (lastClickTime == 0 || now - lastClickTime > delay) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
