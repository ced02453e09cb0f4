package sybeto.huozhu.plugin_usercar;

import android.content.Intent;
import android.view.View;

import sybeto.huozhu.core.utils.StringUtils;

class FragmentKuaiYunNew$57$1
  implements View.OnClickListener
{
  final FragmentKuaiYunNew$57 outer;
  
  FragmentKuaiYunNew$57$1(FragmentKuaiYunNew$57 outer)
  {
    this.outer = outer;
  }
  
  public void onClick(View paramView)
  {
    // The detail screen opens only when _access$6500 is non-empty; otherwise the click does
    // nothing.
    if (!StringUtils.isEmpty(FragmentKuaiYunNew._access$6500(this.outer.fragment)))
    {
      Intent intent = new Intent(this.outer.fragment.context, UserCarTaxPriceDetailActivity.class);
      intent.putExtra("carriageType", FragmentKuaiYunNew._access$6600(this.outer.fragment));
      // Each amount field goes through _access$6700 and is sent as a string.
      intent.putExtra("prepaid_money", FragmentKuaiYunNew._access$6700(this.outer.fragment, this.outer.fragment.evInputMoney.getText().toString()) + "");
      intent.putExtra("cash_on_delivery_money", FragmentKuaiYunNew._access$6700(this.outer.fragment, this.outer.fragment.evInputMoney1.getText().toString()) + "");
      intent.putExtra("pay_back_money", FragmentKuaiYunNew._access$6700(this.outer.fragment, this.outer.fragment.evInputMoney2.getText().toString()) + "");
      intent.putExtra("money", FragmentKuaiYunNew._access$6500(this.outer.fragment));
      intent.putExtra("is_inside", this.outer.fragment.isDirect ? "1" : "0");
      intent.putExtra("is_invoice", FragmentKuaiYunNew._access$6800(this.outer.fragment) ? "1" : "0");
      intent.putExtra("distance", this.outer.distance);
      // _access$4800 switches three extras: category 2 or 1, car_type from _access$5700 or
      // _access$5100, and bus_size from _access$5800 or "0".
      intent.putExtra("category", FragmentKuaiYunNew._access$4800(this.outer.fragment) ? "2" : "1");
      intent.putExtra("car_type", FragmentKuaiYunNew._access$4800(this.outer.fragment) ? FragmentKuaiYunNew._access$5700(this.outer.fragment) : FragmentKuaiYunNew._access$5100(this.outer.fragment) + "");
      intent.putExtra("bus_size", FragmentKuaiYunNew._access$4800(this.outer.fragment) ? FragmentKuaiYunNew._access$5800(this.outer.fragment) : "0");
      intent.putExtra("adcode", this.outer.code_path);
      // The name comes from models.get(0), so models must hold at least one entry.
      intent.putExtra("name", this.outer.fragment.models.get(0).getAddress());
      intent.putExtra("is_have_tax", "1");
      this.outer.fragment.startActivity(intent);
    }
  }
}
