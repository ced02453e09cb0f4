package sybeto.huozhu.plugin_usercar;

import sybeto.huozhu.core.view.PayPopup;

class FragmentKuaiYunNew$40$1
  implements PayPopup.PayTypeSelectedListener
{
  final FragmentKuaiYunNew$40 outer;
  
  FragmentKuaiYunNew$40$1(FragmentKuaiYunNew$40 outer)
  {
    this.outer = outer;
  }
  
  /**
   * Rows 0 and 1 call _access$4200 with 2 and 3, rows 2 and 3 call _access$4300 with 1 and 4, and
   * other rows do nothing.
   */
  public void onTypeSelected(int position)
  {
    if (position == 0) {
      FragmentKuaiYunNew._access$4200(this.outer.fragment, 2, "0", ((FragmentKuaiYunNew$40)this.outer).price);
    } else if (position == 1) {
      FragmentKuaiYunNew._access$4200(this.outer.fragment, 3, "0", ((FragmentKuaiYunNew$40)this.outer).price);
    } else if (position == 2) {
      FragmentKuaiYunNew._access$4300(this.outer.fragment, 1, ((FragmentKuaiYunNew$40)this.outer).price);
    } else if (position == 3) {
      FragmentKuaiYunNew._access$4300(this.outer.fragment, 4, ((FragmentKuaiYunNew$40)this.outer).price);
    }
  }
}
