package sybeto.huozhu.plugin_usercar;

class FragmentKuaiYunNew$58$1
  implements Runnable
{
  final FragmentKuaiYunNew$58 outer;
  
  FragmentKuaiYunNew$58$1(FragmentKuaiYunNew$58 outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    // Bottom padding keeps llDetail clear of ll_price, plus 2 px.
    this.outer.fragment.llDetail.setPadding(0, 0, 0, this.outer.fragment.view.findViewById(R.id.ll_price).getHeight() + 2);
  }
}
