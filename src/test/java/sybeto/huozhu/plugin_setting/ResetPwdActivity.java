package sybeto.huozhu.plugin_setting;

import android.app.Activity;

/** The settings plug-in's pay-password screen, another plug-in of the host: here only so the host's loader finds it in tests. */
public class ResetPwdActivity extends Activity {
}
