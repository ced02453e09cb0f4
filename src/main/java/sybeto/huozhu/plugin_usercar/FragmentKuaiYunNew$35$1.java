package sybeto.huozhu.plugin_usercar;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;

import sybeto.huozhu.core.utils.ScreenUtils;

class FragmentKuaiYunNew$35$1
  implements Runnable
{
  final FragmentKuaiYunNew$35 outer;
  final LatLngBounds.Builder bounds;
  final int top;
  
  FragmentKuaiYunNew$35$1(FragmentKuaiYunNew$35 outer, LatLngBounds.Builder bounds, int top)
  {
    this.outer = outer;
    this.bounds = bounds;
    this.top = top;
  }
  
  public void run()
  {
    // This is ll_price height minus 40dp, and it is negative when ll_price is shorter; it counts
    // only while ll_price is not GONE (8).
    int h = this.outer.fragment.view.findViewById(R.id.ll_price).getHeight() - ScreenUtils.dip2px(this.outer.fragment.context, 40.0F);
    int pdY = 0;
    if (this.outer.fragment.view.findViewById(R.id.ll_price).getVisibility() != 8) {
      pdY = h;
    }
    // Bottom padding is cl_time height plus pdY, e.g. 120 + 60 = 180.
    this.outer.fragment.mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.bounds.build(), 100, (int)(this.top - 0.414D * this.outer.fragment.pointY), 200, 
      this.outer.fragment.view.findViewById(R.id.cl_time).getHeight() + pdY));
  }
}
