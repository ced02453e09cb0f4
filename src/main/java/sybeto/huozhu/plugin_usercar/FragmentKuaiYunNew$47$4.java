package sybeto.huozhu.plugin_usercar;

import android.view.View;

class FragmentKuaiYunNew$47$4
  implements View.OnClickListener
{
  final FragmentKuaiYunNew$47 outer;
  
  FragmentKuaiYunNew$47$4(FragmentKuaiYunNew$47 outer)
  {
    this.outer = outer;
  }
  
  public void onClick(View v)
  {
    // Moves the pager one page back from its current item.
    int position = this.outer.fragment.slidePagerView.getCurrentItem();
    this.outer.fragment.slidePagerView.setCurrentItem(position - 1);
  }
}
