package sybeto.huozhu.plugin_usercar;

class FragmentKuaiYunNew$32$2
  implements Runnable
{
  final FragmentKuaiYunNew$32 outer;
  
  FragmentKuaiYunNew$32$2(FragmentKuaiYunNew$32 outer)
  {
    this.outer = outer;
  }
  
  /**
   * Its only effect is setting the fragment flag via _access$3802 to true.
   */
  public void run()
  {
    FragmentKuaiYunNew._access$3802(this.outer.fragment, true);
  }
}
