package sybeto.huozhu.plugin_wallet;

import android.app.Activity;

/** The wallet plug-in's recharge screen, another plug-in of the host: here only so the host's loader finds it in tests. */
public class PluginWalletRechargeActivity extends Activity {
}
