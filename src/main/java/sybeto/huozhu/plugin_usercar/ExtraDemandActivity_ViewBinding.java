/*
 * Connects ExtraDemandActivity's recycler, confirm button and click handler to the views of its
 * layout, and undoes that on unbind. The constructor looks up each required view and wires the
 * button's click to onViewClicked. unbind clears those fields and the listener and may run only
 * once.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExtraDemandActivity_ViewBinding implements Unbinder {
  private ExtraDemandActivity target;

  private View buttonSureExtraDemandView;

  @UiThread
  public ExtraDemandActivity_ViewBinding(ExtraDemandActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtraDemandActivity_ViewBinding(final ExtraDemandActivity target, View source) {
    this.target = target;

    // Required lookups throw if the view is absent from the layout, instead of leaving the field
    // null.
    target.recyclerExtraDemand = Utils.findRequiredViewAsType(source, R.id.recycler_extra_demand, "field 'recyclerExtraDemand'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_sure_extra_demand, "field 'buttonSureExtraDemand' and method 'onViewClicked'");
    target.buttonSureExtraDemand = Utils.castView(view, R.id.button_sure_extra_demand, "field 'buttonSureExtraDemand'", Button.class);
    buttonSureExtraDemandView = view;
    // The debouncing listener drops a click that follows too closely on an earlier one, so a
    // double tap does not confirm twice.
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
    ExtraDemandActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerExtraDemand = null;
    target.buttonSureExtraDemand = null;

    // Removing the listener stops the button from holding a listener that still refers to the
    // activity.
    buttonSureExtraDemandView.setOnClickListener(null);
    buttonSureExtraDemandView = null;
  }
}
