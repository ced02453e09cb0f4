/*
 * Binds the views of a FragmentKuaiYunNew layout to the fragment's fields and routes three
 * clickable views to its onViewClicked method. The constructor looks up each view by id under the
 * given root, casts it to the field's type and assigns it. A missing id or a view of another type
 * throws an error that quotes the description string. The binding keeps its own references to the
 * three click sources so unbind can detach their listeners. The fields stay set from construction
 * until unbind, which clears them and may run only once.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

public class FragmentKuaiYunNew_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private FragmentKuaiYunNew target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored in target.btConfirm.
   */
  private View btConfirmView;

  /**
   * The push-driver row has no field on the fragment, so this reference is the only handle unbind
   * has for removing its listener.
   */
  private View llChoosePushDriverView;

  private View llChooseDirectDriverView;

  /**
   * Must run on the main thread because it reads and changes views. source is the root whose
   * subtree holds every id below, so the fragment's view must already be inflated.
   */
  @UiThread
  public FragmentKuaiYunNew_ViewBinding(final FragmentKuaiYunNew target, View source) {
    this.target = target;

    View view;
    // The MapView is looked up under the id named mWebView. If a layout change puts another view
    // type under that id, the cast fails.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mMapView'", MapView.class);
    target.scrollChild = Utils.findRequiredViewAsType(source, R.id.scroll_child, "field 'scrollChild'", MyScrollView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address_view, "field 'addressView'", AddressStepView.class);
    target.slidePagerView = Utils.findRequiredViewAsType(source, R.id.slidepager_view, "field 'slidePagerView'", ViewPagerSlide.class);
    target.searchAddress = Utils.findRequiredViewAsType(source, R.id.search_address, "field 'searchAddress'", SearchAddressView.class);
    target.mSendTime = Utils.findRequiredViewAsType(source, R.id.user_car_send_time_value, "field 'mSendTime'", TextView.class);
    target.mNowTime = Utils.findRequiredViewAsType(source, R.id.tv_time_now, "field 'mNowTime'", TextView.class);
    target.mFutureTime = Utils.findRequiredViewAsType(source, R.id.tv_time_future, "field 'mFutureTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceDetail = Utils.findRequiredViewAsType(source, R.id.tv_price_detail, "field 'tvPriceDetail'", TextView.class);
    // Fetched as a plain View first because the same object serves as both the field and the click
    // source. The description names both uses, so an error for a missing id reports both.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the current click's re-enable runs on the main thread. A quick double tap on confirm
    // therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three click sources call the same method, so onViewClicked has to tell them apart by
        // the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.spinnerMain = Utils.findRequiredViewAsType(source, R.id.spinner_main, "field 'spinnerMain'", Spinner.class);
    target.tvDemandTxt = Utils.findRequiredViewAsType(source, R.id.tv_demand_txt, "field 'tvDemandTxt'", TextView.class);
    target.tvOrderNote = Utils.findRequiredViewAsType(source, R.id.tv_order_note, "field 'tvOrderNote'", TextView.class);
    target.tvStr2NowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_str2_now_use_car, "field 'tvStr2NowUseCar'", TextView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slide_view, "field 'slideView'", ImageView.class);
    target.et_link_man_now_use_car = Utils.findRequiredViewAsType(source, R.id.et_link_man_now_use_car, "field 'et_link_man_now_use_car'", EditText.class);
    target.et_link_mobile_now_use_car = Utils.findRequiredViewAsType(source, R.id.et_link_mobile_now_use_car, "field 'et_link_mobile_now_use_car'", EditText.class);
    target.tvGoodsTypeUseCar = Utils.findRequiredViewAsType(source, R.id.tv_goods_type_use_car, "field 'tvGoodsTypeUseCar'", TextView.class);
    target.evCargoWeightUseCar = Utils.findRequiredViewAsType(source, R.id.ev_cargo_weight_use_car, "field 'evCargoWeightUseCar'", EditText.class);
    target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.tv_car_length_type_use_car, "field 'tvCarLength'", TextView.class);
    target.tvAdderss = Utils.findRequiredViewAsType(source, R.id.tv_adderss, "field 'tvAdderss'", TextView.class);
    target.tv_input_title = Utils.findRequiredViewAsType(source, R.id.tv_input_money_0, "field 'tv_input_title'", TextView.class);
    target.evInputMoney = Utils.findRequiredViewAsType(source, R.id.ev_input_money_0, "field 'evInputMoney'", EditText.class);
    target.evInputMoney1 = Utils.findRequiredViewAsType(source, R.id.ev_input_money_1, "field 'evInputMoney1'", EditText.class);
    target.evInputMoney2 = Utils.findRequiredViewAsType(source, R.id.ev_input_money_2, "field 'evInputMoney2'", EditText.class);
    target.checkInvoice = Utils.findRequiredViewAsType(source, R.id.check_invoice, "field 'checkInvoice'", ImageView.class);
    target.taxChecked = Utils.findRequiredViewAsType(source, R.id.tax_checked, "field 'taxChecked'", RadioButton.class);
    target.tvRebate = Utils.findRequiredViewAsType(source, R.id.tv_rebate, "field 'tvRebate'", TextView.class);
    target.tvStr1NowUseCar = Utils.findRequiredViewAsType(source, R.id.tv_str1_now_use_car, "field 'tvStr1NowUseCar'", TextView.class);
    target.pushDriver = Utils.findRequiredViewAsType(source, R.id.tv_choose_driver, "field 'pushDriver'", TextView.class);
    target.directDriver = Utils.findRequiredViewAsType(source, R.id.tv_direct_driver, "field 'directDriver'", TextView.class);
    target.tvBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_business_type, "field 'tvBusinessType'", TextView.class);
    target.evCargoName = Utils.findRequiredViewAsType(source, R.id.et_cargo_name, "field 'evCargoName'", EditText.class);
    target.iv_timely_arrival = Utils.findRequiredViewAsType(source, R.id.iv_timely_arrival, "field 'iv_timely_arrival'", ImageView.class);
    // This row is bound only for its click: the description names just the method, and no fragment
    // field receives the view.
    view = Utils.findRequiredView(source, R.id.ll_choose_push_driver, "method 'onViewClicked'");
    llChoosePushDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the push-driver row, this is a click-only binding that shares onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_choose_direct_driver, "method 'onViewClicked'");
    llChooseDirectDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKuaiYunNew target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy. After this point,
    // fragment code that touches these fields sees null.
    target.mMapView = null;
    target.scrollChild = null;
    target.addressView = null;
    target.slidePagerView = null;
    target.searchAddress = null;
    target.mSendTime = null;
    target.mNowTime = null;
    target.mFutureTime = null;
    target.tvPrice = null;
    target.tvPriceDetail = null;
    target.btConfirm = null;
    target.llDetail = null;
    target.spinnerMain = null;
    target.tvDemandTxt = null;
    target.tvOrderNote = null;
    target.tvStr2NowUseCar = null;
    target.slideView = null;
    target.et_link_man_now_use_car = null;
    target.et_link_mobile_now_use_car = null;
    target.tvGoodsTypeUseCar = null;
    target.evCargoWeightUseCar = null;
    target.tvCarLength = null;
    target.tvAdderss = null;
    target.tv_input_title = null;
    target.evInputMoney = null;
    target.evInputMoney1 = null;
    target.evInputMoney2 = null;
    target.checkInvoice = null;
    target.taxChecked = null;
    target.tvRebate = null;
    target.tvStr1NowUseCar = null;
    target.pushDriver = null;
    target.directDriver = null;
    target.tvBusinessType = null;
    target.evCargoName = null;
    target.iv_timely_arrival = null;

    // Removing each listener cuts the link from the view to the anonymous listener, which holds
    // the fragment. The stored view references are then dropped as well.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    llChoosePushDriverView.setOnClickListener(null);
    llChoosePushDriverView = null;
    llChooseDirectDriverView.setOnClickListener(null);
    llChooseDirectDriverView = null;
  }
}
