package sybeto.huozhu.plugin_usercar;

import android.widget.ImageView;

class FragmentKuaiYunNew$29$1
  implements Runnable
{
  final FragmentKuaiYunNew$29 outer;
  final int position;
  
  FragmentKuaiYunNew$29$1(FragmentKuaiYunNew$29 outer, int position)
  {
    this.outer = outer;
    this.position = position;
  }
  
  public void run()
  {
    // Positions 0 and 1 each remove their own handle, only if it is non-null; any other position
    // removes nothing.
    if (this.position == 0)
    {
      if (FragmentKuaiYunNew._access$1000(this.outer.fragment) != null) {
        FragmentKuaiYunNew._access$1000(this.outer.fragment).remove();
      }
    }
    else if ((this.position == 1) && (FragmentKuaiYunNew._access$1100(this.outer.fragment) != null)) {
      FragmentKuaiYunNew._access$1100(this.outer.fragment).remove();
    }
    try
    {
      // Shows the second space-separated word, so "A B C" gives "B"; with no space the index
      // throws and the catch shows the whole string.
      this.outer.fragment.tvAdderss.setText(this.outer.fragment.models.get(FragmentKuaiYunNew._access$600(this.outer.fragment)).getAddressMore().split(" ")[1]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.outer.fragment.tvAdderss.setText(this.outer.fragment.models.get(FragmentKuaiYunNew._access$600(this.outer.fragment)).getAddressMore());
    }
    this.outer.fragment.view.findViewById(R.id.cl_address).setVisibility(0);
    ((ImageView)this.outer.fragment.view.findViewById(R.id.mAddress_ball)).setImageResource(FragmentKuaiYunNew._access$600(this.outer.fragment) == 0 ? 2131165611 : 2131165612);
  }
}
