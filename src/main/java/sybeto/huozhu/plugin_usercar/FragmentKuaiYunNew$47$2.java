package sybeto.huozhu.plugin_usercar;

class FragmentKuaiYunNew$47$2
  implements Runnable
{
  final FragmentKuaiYunNew$47 outer;
  
  FragmentKuaiYunNew$47$2(FragmentKuaiYunNew$47 outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    // Shows the pager, skipping this when it is null.
    if (this.outer.fragment.slidePagerView != null) {
      this.outer.fragment.slidePagerView.setVisibility(0);
    }
  }
}
