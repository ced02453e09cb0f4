/*
 * Binds ContractorListFragment's driver list and refresh layout to the views with ids recycler and
 * refresh in the given root, and fails at once if either view is absent or of the wrong type.
 * unbind clears both fields so the fragment no longer holds the views, and it may be called only
 * once.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContractorListFragment_ViewBinding implements Unbinder {
  private ContractorListFragment target;

  @UiThread
  public ContractorListFragment_ViewBinding(ContractorListFragment target, View source) {
    this.target = target;

    target.recyclerDriver = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerDriver'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractorListFragment target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerDriver = null;
    target.refresh = null;
  }
}
