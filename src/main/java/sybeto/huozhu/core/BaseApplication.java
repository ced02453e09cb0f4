package sybeto.huozhu.core;

import android.app.Application;

/**
 * The application class that each plug-in's application extends.
 */
public class BaseApplication extends Application {
}
