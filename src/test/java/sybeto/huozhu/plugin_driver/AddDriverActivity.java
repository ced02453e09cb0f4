package sybeto.huozhu.plugin_driver;

import android.app.Activity;

/** The driver plug-in's add-driver screen, another plug-in of the host: here only so the host's loader finds it in tests. */
public class AddDriverActivity extends Activity {
}
