/*
 * Binds the money text, fee list and description text of UserCarTaxPriceDetailActivity by id,
 * failing when any required view is missing, and releases them on unbind.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserCarTaxPriceDetailActivity_ViewBinding implements Unbinder {
    private UserCarTaxPriceDetailActivity target;

    @UiThread
    public UserCarTaxPriceDetailActivity_ViewBinding(UserCarTaxPriceDetailActivity target) {
        // Looks the views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCarTaxPriceDetailActivity_ViewBinding(UserCarTaxPriceDetailActivity target, View source) {
        this.target = target;

        target.statementDetailMoney = Utils.findRequiredViewAsType(source, R.id.statement_detail_money, "field 'statementDetailMoney'", TextView.class);
        target.statementDetailRecycler = Utils.findRequiredViewAsType(source, R.id.statement_detail_recycler, "field 'statementDetailRecycler'", RecyclerView.class);
        target.statementDetailMoneyDesc = Utils.findRequiredViewAsType(source, R.id.statement_detail_money_desc, "field 'statementDetailMoneyDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCarTaxPriceDetailActivity target = this.target;
        // A second unbind throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.statementDetailMoney = null;
        target.statementDetailRecycler = null;
        target.statementDetailMoneyDesc = null;
    }
}
