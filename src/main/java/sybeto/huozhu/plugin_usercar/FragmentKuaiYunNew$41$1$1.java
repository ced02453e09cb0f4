package sybeto.huozhu.plugin_usercar;

class FragmentKuaiYunNew$41$1$1
  implements Runnable
{
  final FragmentKuaiYunNew$41$1 outer;
  
  FragmentKuaiYunNew$41$1$1(FragmentKuaiYunNew$41$1 outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    // Passes the result of _access$000 to _access$100 on the fragment.
    FragmentKuaiYunNew._access$100(this.outer.outer.fragment, FragmentKuaiYunNew._access$000(this.outer.outer.fragment));
  }
}
