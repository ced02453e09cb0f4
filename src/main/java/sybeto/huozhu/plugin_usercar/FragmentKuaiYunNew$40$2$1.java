package sybeto.huozhu.plugin_usercar;

import android.content.Intent;

import com.didi.virtualapk.internal.LoadedPlugin;

import sybeto.huozhu.core.net.PluginUtils;

class FragmentKuaiYunNew$40$2$1
  implements PluginUtils.LoadPlugin
{
  final FragmentKuaiYunNew$40$2 outer;
  
  FragmentKuaiYunNew$40$2$1(FragmentKuaiYunNew$40$2 outer)
  {
    this.outer = outer;
  }
  
  /**
   * The recharge activity is loaded through the plugin's class loader; the popup is dismissed only
   * if the class loads, otherwise the error is just logged.
   */
  public void plugin(LoadedPlugin plugin)
  {
    Intent intent = new Intent();
    try
    {
      intent.setClass(this.outer.outer.fragment.context, plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_wallet.PluginWalletRechargeActivity"));
      this.outer.outer.fragment.startActivity(intent);
      this.outer.outer.fragment.popup.dismiss();
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
  
  public void onProgressStart()
  {
    this.outer.outer.fragment.onProgressStart();
  }
  
  public void onProgressEnd()
  {
    this.outer.outer.fragment.onProgressEnd();
  }
}
