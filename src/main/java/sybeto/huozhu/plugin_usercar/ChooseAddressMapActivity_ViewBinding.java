/*
 * Connects the view fields of ChooseAddressMapActivity to the views with matching ids, and
 * disconnects them again. Every field is looked up with a required, typed lookup, and unbind nulls
 * every one of them and may run only once.
 */
package sybeto.huozhu.plugin_usercar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baidu.mapapi.map.MapView;

import sybeto.huozhu.plugin_usercar.view.SearchAddressView;

public class ChooseAddressMapActivity_ViewBinding implements Unbinder {
    private ChooseAddressMapActivity target;

    @UiThread
    public ChooseAddressMapActivity_ViewBinding(ChooseAddressMapActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseAddressMapActivity_ViewBinding(ChooseAddressMapActivity target, View source) {
        this.target = target;

        // A missing id, or a view of a different type, fails here with an error naming the field,
        // instead of leaving the field null.
        target.mapView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.tvChooseCity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choose_city, "field 'tvChooseCity'", TextView.class);
        target.ll_search = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.tvChooseCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choose_cancel, "field 'tvChooseCancel'", TextView.class);
        target.tvAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvConfirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.searchAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_address, "field 'searchAddress'", SearchAddressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseAddressMapActivity target = this.target;
        // The target is cleared on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mapView = null;
        target.tvChooseCity = null;
        target.ll_search = null;
        target.tvChooseCancel = null;
        target.tvAddress = null;
        target.tvConfirm = null;
        target.searchAddress = null;
    }
}
