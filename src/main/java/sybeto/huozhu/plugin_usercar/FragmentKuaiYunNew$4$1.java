package sybeto.huozhu.plugin_usercar;

import com.baidu.location.BDLocation;

import sybeto.huozhu.core.utils.BdLocationUtil;

class FragmentKuaiYunNew$4$1
  implements BdLocationUtil.MyLocationListener
{
  final FragmentKuaiYunNew$4 outer;
  
  FragmentKuaiYunNew$4$1(FragmentKuaiYunNew$4 outer)
  {
    this.outer = outer;
  }
  
  public void myLocation(BDLocation bdLocation)
  {
    // Every location fix schedules message 2 after 500 ms, before any other work.
    FragmentKuaiYunNew._access$800(this.outer.fragment).sendEmptyMessageDelayed(2, 500L);
    // Only when _access$900 is true and exactly two models exist, this removes the handle matching
    // _access$600 (0 or 1), if present.
    if (FragmentKuaiYunNew._access$900(this.outer.fragment)) {
      if (this.outer.fragment.models.size() == 2)
      {
        if ((FragmentKuaiYunNew._access$600(this.outer.fragment) == 0) && (FragmentKuaiYunNew._access$1000(this.outer.fragment) != null)) {
          FragmentKuaiYunNew._access$1000(this.outer.fragment).remove();
        }
        if ((FragmentKuaiYunNew._access$600(this.outer.fragment) == 1) && (FragmentKuaiYunNew._access$1100(this.outer.fragment) != null)) {
          FragmentKuaiYunNew._access$1100(this.outer.fragment).remove();
        }
      }
    }
    this.outer.fragment.canLoadData(bdLocation);
  }
}
