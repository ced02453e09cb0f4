/*
 * Renders a vertical list of route stops, one inflated row per RouteBean, styling row 0 as the
 * sender and every later row as a receiver. The constructors seed two blank beans through init,
 * and callers replace them through either initData overload. Each overload clears all child rows,
 * rebuilds them, and has generateItemView fill one row at a time. The type field is shared state
 * that chooses how generateItemView lays out address text; only the order-detail overload sets it,
 * and the other overload leaves it as it was.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.Utils;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.model.OrderDetailModel;

/**
 * 历史路线地址
 */
public class AddressHistoryView extends LinearLayout {
    /**
     * Holds the list last rendered, but generateItemView reads rows from the list passed to it
     * rather than from this field.
     */
    List<OftenRouteLIstModel.RouteBean> addressModels = new ArrayList<>();
    /**
     * Zero selects the history-route address layout; any other value, stored by the order-detail
     * initData, stays in force for every later rebuild, including rebuilds through the
     * single-argument initData.
     */
    int type = 0;

    public AddressHistoryView(Context context) {
        super(context);
        init();

    }

    public AddressHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Builds an empty sender and receiver pair so the view starts with two hint-only rows, and
     * returns the same list that was rendered.
     */
    public List<OftenRouteLIstModel.RouteBean> init() {
        List<OftenRouteLIstModel.RouteBean> addressModels = new ArrayList<>();
        OftenRouteLIstModel.RouteBean sender = new OftenRouteLIstModel.RouteBean();
        OftenRouteLIstModel.RouteBean receiver = new OftenRouteLIstModel.RouteBean();

        addressModels.add(sender);
        addressModels.add(receiver);
        initData(addressModels);
        return addressModels;
    }

    public void initData(List<OftenRouteLIstModel.RouteBean> addressModels) {
        this.addressModels = addressModels;
        // Dropping the existing rows means repeated calls replace the rows instead of stacking new
        // ones under old ones.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < addressModels.size(); i++) {
            View item = inflate(getContext(), R.layout.plugin_usercar_v3_view_item_history_route, null);
            addView(item, i);
            generateItemView(item, addressModels, i);
        }
    }

    /**
     * Converts order-detail beans by serializing them to JSON and reading that JSON back as
     * OftenRouteLIstModel.RouteBean, so only fields whose JSON names match carry over.
     */
    public void initData(List<OrderDetailModel.RouteBean> routeBeans, int fromDetails) {
        this.type = fromDetails;
        Gson gson = new Gson();
        String strJson = gson.toJson(routeBeans);
        //关键就在这里
        addressModels = gson.fromJson(strJson, new TypeToken<List<OftenRouteLIstModel.RouteBean>>() {}.getType());

        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < addressModels.size(); i++) {
            View item = inflate(getContext(), R.layout.plugin_usercar_v3_view_item_history_route_orderdetail, null);
            addView(item, i);
            generateItemView(item, addressModels, i);
        }
    }

    /**
     * 由list的model生成list
     *
     * @param item
     * @param addressModels
     * @param position
     */
    private void generateItemView(View item, List<OftenRouteLIstModel.RouteBean> addressModels, int position) {
        OftenRouteLIstModel.RouteBean model = addressModels.get(position);
        ImageView addressDot = item.findViewById(R.id.address_dot);
        TextView addressDetail = item.findViewById(R.id.address_detail);
        TextView addressShipper = item.findViewById(R.id.address_shipper);
        TextView addressPhone = item.findViewById(R.id.address_phone);
        TextView addressCity = item.findViewById(R.id.address_city);


        // Only index 0 is the sender; index 1 and any further stops all get the orange dot and
        // receiver hints.
        if (position == 0) {
            addressDot.setImageResource(R.drawable.plugin_usercar_v3_dot_blue);
            addressShipper.setHint("发货人");
            addressPhone.setHint("发货人联系方式");
        } else {
            addressDot.setImageResource(R.drawable.plugin_usercar_v3_dot_orange);
            addressShipper.setHint("收货人");
            addressPhone.setHint("收货人联系方式");
        }

        //last one remove dotted line
        if (position == addressModels.size() - 1) {
            // INVISIBLE rather than GONE keeps the connector's space in the layout while hiding it
            // below the final stop.
            item.findViewById(R.id.dotted_line).setVisibility(View.INVISIBLE);
        } else {
            item.findViewById(R.id.dotted_line).setVisibility(View.VISIBLE);
        }

        //地址
        if (type == 0) {
            String address = Utils.getNotNullString(model.getOrderAddress());
            if (StringUtils.isEmpty(address)) {
                addressDetail.setVisibility(View.GONE);
            } else {
                addressDetail.setVisibility(View.VISIBLE);
                addressDetail.setText(address);
            }

            String more = Utils.getNotNullString(model.getAddress());
            // A value that splits on single spaces into exactly two parts, such as "X Y", shows
            // "Y" as the city. "X" alone or "X Y Z" show the raw getAddress value instead, which,
            // unlike more, is not passed through getNotNullString.
            if (more.split(" ").length == 2) {
                addressCity.setText(more.split(" ")[1]);
            } else {
                addressCity.setText(model.getAddress());
            }
        } else {
            // Order-detail mode always shows the detail line as the address text, a space, then
            // the order address, and shows city and county joined by a hyphen.
            addressCity.setTextColor(Color.parseColor("#333333"));
            addressCity.setText(model.getCity() + "-" + model.getCounty());
            String address = Utils.getNotNullString(model.getOrderAddress());
            String more = Utils.getNotNullString(model.getAddress());
            addressDetail.setText(more + " " + address);
            addressPhone.setTextColor(Color.parseColor("#999999"));
            addressShipper.setTextColor(Color.parseColor("#999999"));
        }


        // An empty name hides the contact view instead of leaving the sender or receiver hint
        // visible.
        if (StringUtils.isEmpty(model.getName())) {
            addressShipper.setVisibility(GONE);
        } else {
            addressShipper.setText(model.getName());
        }

        if (StringUtils.isEmpty(model.getMobile())) {
            addressPhone.setVisibility(GONE);
        } else {
            addressShipper.setVisibility(VISIBLE);
            addressPhone.setText(model.getMobile());
        }

    }

}
