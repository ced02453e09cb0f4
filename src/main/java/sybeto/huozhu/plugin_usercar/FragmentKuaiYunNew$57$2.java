package sybeto.huozhu.plugin_usercar;

class FragmentKuaiYunNew$57$2
  implements Runnable
{
  final FragmentKuaiYunNew$57 outer;
  
  FragmentKuaiYunNew$57$2(FragmentKuaiYunNew$57 outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    // Bottom padding keeps llDetail clear of ll_price, plus 2 px.
    this.outer.fragment.llDetail.setPadding(0, 0, 0, this.outer.fragment.view.findViewById(R.id.ll_price).getHeight() + 2);
  }
}
