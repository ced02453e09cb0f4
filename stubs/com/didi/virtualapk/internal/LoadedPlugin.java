package com.didi.virtualapk.internal;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host's plug-in loader (VirtualApk): another plug-in of the host, by package
 * name. Its own classes are not part of this project, so loading one of them from
 * getClassLoader() fails with ClassNotFoundException.
 */
public class LoadedPlugin {

    private final Context context;
    private final String packageName;

    public LoadedPlugin(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    public ClassLoader getClassLoader() {
        return context.getClassLoader();
    }

    /**
     * The plug-in's main screen: a launcher intent addressed to its package.
     */
    public Intent getLaunchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
    }
}
