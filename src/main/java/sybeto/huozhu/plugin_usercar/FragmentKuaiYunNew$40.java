package sybeto.huozhu.plugin_usercar;

import android.content.Intent;

import com.didi.virtualapk.internal.LoadedPlugin;

import sybeto.huozhu.core.net.PluginUtils;

class FragmentKuaiYunNew$40
  implements PluginUtils.LoadPlugin
{
  final FragmentKuaiYunNew fragment;
  
  FragmentKuaiYunNew$40(FragmentKuaiYunNew fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * SettingPwdActivity comes from the plugin's own class loader; if the class is absent, the error
   * is only logged and nothing starts.
   */
  public void plugin(LoadedPlugin plugin)
  {
    try
    {
      this.fragment.startActivity(new Intent(this.fragment.context, plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_setting.SettingPwdActivity")));
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Progress callbacks go straight to the fragment.
   */
  public void onProgressStart()
  {
    this.fragment.onProgressStart();
  }
  
  public void onProgressEnd()
  {
    this.fragment.onProgressEnd();
  }
}
