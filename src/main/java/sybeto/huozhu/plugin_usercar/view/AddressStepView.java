/*
 * Shows an editable chain of route stops: a sender row, a receiver row, and optional extra
 * receiver rows that can be deleted. The last row carries an add button and the first row a
 * history entry. init prefills the sender from SharedPreferences and adds an empty receiver.
 * initData compares the new list's size with the current one to tell an ObserverDataChanged
 * whether the count changed or only contents did, then initDataWithoutNotify rebuilds every row.
 * generateItemView styles each row by its index and wires its controls to
 * OnAddressStepViewClickListener callbacks that report that index; the view itself never changes
 * the list.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.Utils;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;

public class AddressStepView extends LinearLayout {
    /**
     * Starts empty, so the first render of the two seeded stops counts as a size change.
     */
    List<ChooseCityModel> addressModels = new ArrayList<>();
    OnAddressStepViewClickListener clickListener;
    /**
     * Is still null while the constructors run, so the initData call made from init notifies
     * nobody.
     */
    ObserverDataChanged observerDataChanged;

    public AddressStepView(Context context) {
        super(context);
        init();

    }

    public AddressStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public List<ChooseCityModel> init() {
        List<ChooseCityModel> addressModels = new ArrayList<>();
        ChooseCityModel sender = new ChooseCityModel();
        // Prefills the sender's contact from the values stored under "name" and "mobile", passing
        // an empty string as the default.
        String name = (String) SharedPreferencesUtil.getData(getContext(), "name", "");
        String mobile = (String) SharedPreferencesUtil.getData(getContext(), "mobile", "");
        sender.setLinkman(name);
        sender.setLinkMobile(mobile);
        ChooseCityModel receiver = new ChooseCityModel();

        addressModels.add(sender);
        addressModels.add(receiver);
        initData(addressModels);
        return addressModels;
    }

    public void initData(List<ChooseCityModel> addressModels) {
        // Only sizes are compared. Going from 2 to 3 stops reports a size change, while editing
        // stop 1 of 2 reports a part change. Passing back the same list object after adding to it
        // also reports a part change, because both sides are then the same list with the same
        // size.
        if (this.addressModels.size() == addressModels.size()) {
            if (observerDataChanged != null) {
                observerDataChanged.onDataPartChange();
            }
        } else {
            if (observerDataChanged != null) {
                observerDataChanged.onDataSizeChange();
            }
        }
        initDataWithoutNotify(addressModels);
    }

    /**
     * Inflates a fresh row for every entry on each call, so old rows and their listeners are
     * discarded with them.
     */
    public void initDataWithoutNotify(List<ChooseCityModel> addressModels) {
        this.addressModels = addressModels;
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < addressModels.size(); i++) {
            View item = inflate(getContext(), R.layout.plugin_usercar_v3_view_address_step, null);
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
    private void generateItemView(View item, List<ChooseCityModel> addressModels, int position) {
        ChooseCityModel model = addressModels.get(position);
        ImageView addressDot = item.findViewById(R.id.address_dot);
        TextView addressCity = item.findViewById(R.id.address_city);
        final TextView addressDetail = item.findViewById(R.id.address_detail);
        TextView addressShipper = item.findViewById(R.id.address_shipper);
        TextView addressPhone = item.findViewById(R.id.address_phone);
        ImageView addressEdit = item.findViewById(R.id.address_edit);
        Group addressHistory = item.findViewById(R.id.address_history);
        ImageView addressAdd = item.findViewById(R.id.address_add);

        // Index 0 and 1 get fixed sender and receiver styling with no dot listener. From index 2
        // on, the dot becomes a delete button reporting its own index, so the first two stops
        // cannot be deleted from this view.
        if (position == 0) {
            addressDot.setImageResource(R.drawable.plugin_usercar_v3_dot_blue);
            addressShipper.setHint("发货人");
            addressPhone.setHint("发货人联系方式");
            addressDot.setOnClickListener(null);

        } else if (position == 1) {
            addressDot.setImageResource(R.drawable.plugin_usercar_v3_dot_orange);
            addressShipper.setHint("收货人");
            addressPhone.setHint("收货人联系方式");
            addressDot.setOnClickListener(null);

        } else {
            addressDot.setImageResource(R.drawable.plugin_usercar_v3_delete);
            addressDot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickDelete(position);
                    }
                }
            });
        }

        //last one remove dotted line
        if (position == addressModels.size() - 1) {
            // The last-row check runs before the index-0 check, so a one-entry list shows the add
            // button and no history entry. With two entries, row 0 gets history and row 1 gets
            // add. A non-last row 0 leaves its dotted line as the layout defines it.
            addressAdd.setVisibility(VISIBLE);
            addressHistory.setVisibility(View.GONE);
            item.findViewById(R.id.tv_address_history).setVisibility(GONE);
            item.findViewById(R.id.iv_address_history).setVisibility(GONE);

            item.findViewById(R.id.dotted_line).setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            addressAdd.setVisibility(GONE);
            addressHistory.setVisibility(View.VISIBLE);
            item.findViewById(R.id.tv_address_history).setVisibility(VISIBLE);
            item.findViewById(R.id.iv_address_history).setVisibility(VISIBLE);

        } else {
            item.findViewById(R.id.dotted_line).setVisibility(View.VISIBLE);
            addressAdd.setVisibility(GONE);
            addressHistory.setVisibility(View.GONE);
            item.findViewById(R.id.tv_address_history).setVisibility(GONE);
            item.findViewById(R.id.iv_address_history).setVisibility(GONE);

        }
        String more = Utils.getNotNullString(model.getAddressMore());
        String address = Utils.getNotNullString(model.getOrderAddress());

        //地址
        if (StringUtils.isEmpty(address)) {
            addressDetail.setVisibility(View.GONE);
        } else {
            addressDetail.setVisibility(View.VISIBLE);
            addressDetail.setText(address);
        }

        // As in the history view, "X Y" in the extra address shows "Y" as the city; any other
        // shape shows the raw getAddress value.
        if (more.split(" ").length == 2) {
            addressCity.setText(more.split(" ")[1]);
        } else {
            addressCity.setText(model.getAddress());
        }
        addressPhone.setText(model.getLinkMobile());
        addressShipper.setText(model.getLinkman());
//设置点击事件
        item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickItem(position);
                }
            }
        });

        addressAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Adding is refused while the last stop has no address. Because the limit check
                // only stops sizes above 5, the list can grow to six entries, the sender plus five
                // receivers. With no listener set, a filled address leads to no action at all.
                if (StringUtils.isEmpty(addressModels.get(addressModels.size() - 1).getAddress())) {
                    ToastUtils.showShort(getContext(), "请完善地址信息");
                } else if (clickListener != null) {
                    if (addressModels.size() > 5) {
                        ToastUtils.showShort(getContext(), "最多添加5个收货地");
                    } else {
                        clickListener.onClickAdd();
                    }
                }
            }
        });

        // Looked up on the whole step view rather than on this row, so it binds the first
        // descendant with this id, and each row's pass replaces the listener on that same view.
        findViewById(R.id.view_history).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickHistory();
                }
            }
        });


        // Every row's edit icon, including the sender's, reports its own index.
        addressEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickEdit(position);
                }
            }
        });
    }

    public void setClickListener(OnAddressStepViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setObserverDataChanged(ObserverDataChanged observerDataChanged) {
        this.observerDataChanged = observerDataChanged;
    }

    public interface OnAddressStepViewClickListener {
        void onClickDelete(int position);

        void onClickAdd();

        void onClickHistory();

        void onClickItem(int position);

        void onClickEdit(int position);
    }

    public interface ObserverDataChanged {
        void onDataSizeChange();

        void onDataPartChange();
    }

}
