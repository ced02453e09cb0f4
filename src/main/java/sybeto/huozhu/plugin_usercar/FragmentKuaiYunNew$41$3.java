package sybeto.huozhu.plugin_usercar;

class FragmentKuaiYunNew$41$3
  implements Runnable
{
  final FragmentKuaiYunNew$41 outer;
  
  FragmentKuaiYunNew$41$3(FragmentKuaiYunNew$41 outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    // Re-enables btConfirm, skipping this when the view is null.
    if (this.outer.fragment.btConfirm != null) {
      this.outer.fragment.btConfirm.setEnabled(true);
    }
  }
}
