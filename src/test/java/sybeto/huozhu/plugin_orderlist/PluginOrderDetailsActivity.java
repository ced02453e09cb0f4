package sybeto.huozhu.plugin_orderlist;

import android.app.Activity;

/** The order-list plug-in's order details screen, another plug-in of the host: here only so the host's loader finds it in tests. */
public class PluginOrderDetailsActivity extends Activity {
}
