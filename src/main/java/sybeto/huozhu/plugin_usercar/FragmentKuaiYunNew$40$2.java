package sybeto.huozhu.plugin_usercar;

import sybeto.huozhu.core.net.PluginUtils;
import sybeto.huozhu.core.view.PayPopup;

class FragmentKuaiYunNew$40$2
  implements PayPopup.setRechargeListener
{
  final FragmentKuaiYunNew$40 outer;
  
  FragmentKuaiYunNew$40$2(FragmentKuaiYunNew$40 outer)
  {
    this.outer = outer;
  }
  
  /**
   * Plugin loading starts and the popup closes immediately, without waiting for the load callback.
   */
  public void setRecharge()
  {
    PluginUtils.get().loadPlugin(this.outer.fragment.context, "plugin_wallet", new FragmentKuaiYunNew$40$2$1(this));
    this.outer.fragment.popup.dismiss();
  }
  
  /**
   * The chosen coupon code is stored via _access$4402.
   */
  public void chooseCoupons(String code)
  {
    FragmentKuaiYunNew._access$4402(this.outer.fragment, code);
  }
}
