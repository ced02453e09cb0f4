/*
 * Binds the tab layout, pager, search box, search container and cancel button of
 * UserCarChooseContractorActivity to its fields by id, and nulls them again on unbind. The
 * one-argument constructor looks the views up under the window's decor view; the two-argument one
 * uses any root given. findRequiredViewAsType throws when an id is missing or has another view
 * type, so the layout must keep all five ids with these types.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liang.widget.JTabLayout;

public class UserCarChooseContractorActivity_ViewBinding implements Unbinder {
  private UserCarChooseContractorActivity target;

  @UiThread
  public UserCarChooseContractorActivity_ViewBinding(UserCarChooseContractorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCarChooseContractorActivity_ViewBinding(UserCarChooseContractorActivity target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", JTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCarChooseContractorActivity target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.searchEdit = null;
    target.mSearchView = null;
    target.searchCancel = null;
  }
}
