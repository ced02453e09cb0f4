package sybeto.huozhu.core.utils.click;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * check(target) is true for a repeat within 1000 ms of the last accepted call for the same
 * target: such a click is to be dropped.
 */
public class AntiShake {

    private static final long INTERVAL = 1000;
    private static final Map<Object, Long> lastTimes = new WeakHashMap<>();

    public static boolean check(Object target) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(target);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastTimes.put(target, now);
        return false;
    }
}
