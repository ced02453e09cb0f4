/*
 * Connects the activity's annotated fields to the views in its layout and routes clicks on the
 * confirm button and the address-book row to onViewClicked. The constructor looks up every view
 * and fails if one is missing or of the wrong type. unbind reverses that work.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShipperAndConsigneeInfoActivity_ViewBinding implements Unbinder {
  private ShipperAndConsigneeInfoActivity target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View buttonSureUseInfoView;
  private View rlAddressBookUseInfoView;

  @UiThread
  public ShipperAndConsigneeInfoActivity_ViewBinding(ShipperAndConsigneeInfoActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShipperAndConsigneeInfoActivity_ViewBinding(final ShipperAndConsigneeInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.etLinkManUseInfo = Utils.findRequiredViewAsType(source, R.id.et_link_man_use_info, "field 'etLinkManUseInfo'", EditText.class);
    target.etLinkMobileUseInfo = Utils.findRequiredViewAsType(source, R.id.et_link_mobile_use_info, "field 'etLinkMobileUseInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_sure_use_info, "field 'buttonSureUseInfo' and method 'onViewClicked'");
    target.buttonSureUseInfo = Utils.castView(view, R.id.button_sure_use_info, "field 'buttonSureUseInfo'", Button.class);
    buttonSureUseInfoView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address_book_use_info, "field 'rlAddressBookUseInfo' and method 'onViewClicked'");
    target.rlAddressBookUseInfo = Utils.castView(view, R.id.rl_address_book_use_info, "field 'rlAddressBookUseInfo'", RelativeLayout.class);
    rlAddressBookUseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipperAndConsigneeInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so they no longer hold views after unbinding.
    target.etLinkManUseInfo = null;
    target.etLinkMobileUseInfo = null;
    target.buttonSureUseInfo = null;
    target.rlAddressBookUseInfo = null;
    target.etDetailAddress = null;

    // Listeners are removed so the views stop calling back into the activity.
    buttonSureUseInfoView.setOnClickListener(null);
    buttonSureUseInfoView = null;
    rlAddressBookUseInfoView.setOnClickListener(null);
    rlAddressBookUseInfoView = null;
  }
}
