package sybeto.huozhu.plugin_usercar;

import android.view.MotionEvent;
import android.view.View;

class FragmentKuaiYunNew$47$1
  implements View.OnTouchListener
{
  final FragmentKuaiYunNew$47 outer;
  
  FragmentKuaiYunNew$47$1(FragmentKuaiYunNew$47 outer)
  {
    this.outer = outer;
  }
  
  public boolean onTouch(View v, MotionEvent event)
  {
    // Every touch is forwarded to slidePagerView, returning whether it consumed it.
    return this.outer.fragment.slidePagerView.dispatchTouchEvent(event);
  }
}
