/*
 * Binds OrderNoteActivity's note field, confirm button and counter, and sends confirm clicks
 * through a debounced listener to onViewClicked. The fields stay set until unbind clears them,
 * detaches the listener and forbids a second call.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderNoteActivity_ViewBinding implements Unbinder {
  private OrderNoteActivity target;

  /**
   * Held only so unbind can remove the listener from the button.
   */
  private View buttonSureOrderNoteView;

  @UiThread
  public OrderNoteActivity_ViewBinding(OrderNoteActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderNoteActivity_ViewBinding(final OrderNoteActivity target, View source) {
    this.target = target;

    View view;
    target.etContentOrderNote = Utils.findRequiredViewAsType(source, R.id.et_content_order_note, "field 'etContentOrderNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_sure_order_note, "field 'buttonSureOrderNote' and method 'onViewClicked'");
    target.buttonSureOrderNote = Utils.castView(view, R.id.button_sure_order_note, "field 'buttonSureOrderNote'", Button.class);
    buttonSureOrderNoteView = view;
    // Debounced, so repeated quick taps on confirm do not call setResult and finish more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFontCount = Utils.findRequiredViewAsType(source, R.id.tv_font_count, "field 'tvFontCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderNoteActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContentOrderNote = null;
    target.buttonSureOrderNote = null;
    target.tvFontCount = null;

    // Detaching the listener removes the button's path back to the activity through the anonymous
    // listener.
    buttonSureOrderNoteView.setOnClickListener(null);
    buttonSureOrderNoteView = null;
  }
}
