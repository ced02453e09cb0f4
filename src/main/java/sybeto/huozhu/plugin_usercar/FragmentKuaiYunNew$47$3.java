package sybeto.huozhu.plugin_usercar;

import java.util.List;

import sybeto.huozhu.plugin_usercar.model.BannerInfoModel;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

class FragmentKuaiYunNew$47$3
  implements ViewPagerSlide.OnItemClick
{
  final FragmentKuaiYunNew$47 outer;
  final List bannerInfoModels;
  
  FragmentKuaiYunNew$47$3(FragmentKuaiYunNew$47 outer, List bannerInfoModels)
  {
    this.outer = outer;
    this.bannerInfoModels = bannerInfoModels;
  }
  
  public void click(int position)
  {
    // The pager position wraps onto the list, e.g. 7 with 3 banners gives 1; an empty list throws
    // ArithmeticException.
    int index = position % this.bannerInfoModels.size();
    FragmentKuaiYunNew._access$5300(this.outer.fragment, (BannerInfoModel)this.bannerInfoModels.get(index), index);
  }
}
