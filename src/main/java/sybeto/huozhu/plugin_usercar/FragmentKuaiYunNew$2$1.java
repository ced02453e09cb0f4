package sybeto.huozhu.plugin_usercar;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;

class FragmentKuaiYunNew$2$1
  implements Runnable
{
  final FragmentKuaiYunNew$2 outer;
  final LatLngBounds.Builder bounds;
  final int top;
  
  FragmentKuaiYunNew$2$1(FragmentKuaiYunNew$2 outer, LatLngBounds.Builder bounds, int top)
  {
    this.outer = outer;
    this.bounds = bounds;
    this.top = top;
  }
  
  public void run()
  {
    // Padding is left 100, right 200, top = top − 0.414·pointY (600 − 0.414·1000 = 186), bottom =
    // cl_time height.
    this.outer.fragment.mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(this.bounds.build(), 100, (int)(this.top - 0.414D * this.outer.fragment.pointY), 200, 
      this.outer.fragment.view.findViewById(R.id.cl_time).getHeight()));
  }
}
