package sybeto.huozhu.core.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first: BaseActivity adds each in onCreate and removes it in onDestroy.
 */
public class AppUtils {

    public static List<Activity> activities = new ArrayList<>();
}
