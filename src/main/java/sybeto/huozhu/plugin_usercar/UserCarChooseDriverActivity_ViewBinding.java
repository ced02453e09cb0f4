/*
 * Wires UserCarChooseDriverActivity's view fields to its layout. The constructor looks up each id
 * under a root view and casts it to the field's type, and unbind sets the fields back to null. The
 * one-argument constructor uses the window's decor view as the root, and a binding can be unbound
 * only once.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserCarChooseDriverActivity_ViewBinding implements Unbinder {
  private UserCarChooseDriverActivity target;

  @UiThread
  public UserCarChooseDriverActivity_ViewBinding(UserCarChooseDriverActivity target) {
    // The decor view is the root of the whole window, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCarChooseDriverActivity_ViewBinding(UserCarChooseDriverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the field
    // description names the field in that error.
    target.recyclerDriver = Utils.findRequiredViewAsType(source, R.id.recycler_driver, "field 'recyclerDriver'", RecyclerView.class);
    target.chooseIvAll = Utils.findRequiredViewAsType(source, R.id.choose_iv_all, "field 'chooseIvAll'", ImageView.class);
    target.chooseTvAll = Utils.findRequiredViewAsType(source, R.id.choose_tv_all, "field 'chooseTvAll'", TextView.class);
    target.chooseConfirm = Utils.findRequiredViewAsType(source, R.id.choose_confirm, "field 'chooseConfirm'", Button.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.llMutilChoose = Utils.findRequiredViewAsType(source, R.id.ll_mutil_choose, "field 'llMutilChoose'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCarChooseDriverActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerDriver = null;
    target.chooseIvAll = null;
    target.chooseTvAll = null;
    target.chooseConfirm = null;
    target.mSearchView = null;
    target.searchEdit = null;
    target.searchCancel = null;
    target.llMutilChoose = null;
  }
}
