/*
 * An application class that adds nothing to BaseApplication.
 */
package sybeto.huozhu.plugin_usercar;

import sybeto.huozhu.core.BaseApplication;

public class UseCarApp extends BaseApplication {
}
