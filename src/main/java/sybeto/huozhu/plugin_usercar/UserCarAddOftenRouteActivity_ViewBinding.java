/*
 * Binds UserCarAddOftenRouteActivity's route name field, route editor, confirm button and scroll
 * view to its fields by id, and unbinds them again. The one-argument constructor searches the
 * activity window's decor view, while the two-argument one searches any root view given.
 * findRequiredViewAsType throws if an id is missing or the view has a different type, so the
 * layout must keep all four ids.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.huozhu.plugin_usercar.view.OftenRouteEditView;

public class UserCarAddOftenRouteActivity_ViewBinding implements Unbinder {
  private UserCarAddOftenRouteActivity target;

  @UiThread
  public UserCarAddOftenRouteActivity_ViewBinding(UserCarAddOftenRouteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCarAddOftenRouteActivity_ViewBinding(UserCarAddOftenRouteActivity target, View source) {
    this.target = target;

    target.routeName = Utils.findRequiredViewAsType(source, R.id.routeName, "field 'routeName'", EditText.class);
    target.routeEdit = Utils.findRequiredViewAsType(source, R.id.routeEdit, "field 'routeEdit'", OftenRouteEditView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCarAddOftenRouteActivity target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeName = null;
    target.routeEdit = null;
    target.btnConfirm = null;
    target.scrollView = null;
  }
}
