/*
 * Binds ProtocolAllActivity's progress bar and WebView to its fields by id. With no click
 * handlers, unbind only clears the two fields and rejects a repeated call.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProtocolAllActivity_ViewBinding implements Unbinder {
  private ProtocolAllActivity target;

  @UiThread
  public ProtocolAllActivity_ViewBinding(ProtocolAllActivity target) {
    // Roots the lookup at the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocolAllActivity_ViewBinding(ProtocolAllActivity target, View source) {
    this.target = target;

    // Both ids are required: a missing id or a view of another type throws with the quoted field
    // name.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolAllActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mWebView = null;
  }
}
