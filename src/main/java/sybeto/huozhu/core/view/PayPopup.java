package sybeto.huozhu.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

import sybeto.huozhu.core.model.CouponsModel;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.R;

/**
 * The pay sheet of an order: the amount, the coupons that fit it, and the pay types the server
 * offers (canType, comma-separated: 1 WeChat, 2 Alipay, 3 balance, 4 credit). "确认支付" reports
 * the chosen type as 0 WeChat, 1 Alipay, 2 balance, 3 credit. Balance is offered only when it
 * covers the amount to pay; otherwise the recharge link shows.
 */
public class PayPopup extends BottomSheetDialogCircle {

    public interface PayTypeSelectedListener {
        void onTypeSelected(int type);
    }

    public interface setRechargeListener {
        void setRecharge();

        /**
         * couponId is the chosen coupon's id, or "" when the choice was taken back.
         */
        void chooseCoupons(String couponId);
    }

    private PayTypeSelectedListener listener;
    private setRechargeListener rechargeListener;
    private float amount;
    private float toPay;
    private float balance;
    private final RadioGroup payTypes;

    public PayPopup(Context context, String balance, int type, String startCityCode, float amount, String canType) {
        super(context);
        setContentView(View.inflate(context, R.layout.core_pay_popup, null));
        payTypes = findViewById(R.id.rg_pay_type);
        List<String> offered = Arrays.asList(canType.split(","));
        for (int i = 0; i < payTypes.getChildCount(); i++) {
            payTypes.getChildAt(i).setVisibility(offered.contains(String.valueOf(i + 1)) ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rechargeListener != null) {
                    rechargeListener.setRecharge();
                }
            }
        });
        findViewById(R.id.bt_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = payTypes.indexOfChild(payTypes.findViewById(payTypes.getCheckedRadioButtonId()));
                if (checked < 0) {
                    ToastUtils.showShort(getContext(), "请选择支付方式");
                } else if (listener != null) {
                    listener.onTypeSelected(checked);
                }
            }
        });
        setBalancePay(context, balance);
        setAmount(amount);
        checkCoupons(context, amount, startCityCode);
    }

    /**
     * Loads the coupons that fit money in the area adcode into getCoupons_title and
     * getCoupons_recycler; a choice among them goes to computePrice. Here there are none.
     */
    protected void checkCoupons(Context context, float money, String adcode) {
        getCoupons_title().setVisibility(View.GONE);
        getCoupons_recycler().setVisibility(View.GONE);
    }

    /**
     * Checks the coupon at position, or unchecks it when it was checked (one at most), and takes
     * its value (CouponsModel.type, yuan) off the amount to pay, down to 0.
     */
    protected void computePrice(BaseQuickAdapter adapter, int position) {
        List<CouponsModel> coupons = adapter.getData();
        CouponsModel chosen = coupons.get(position);
        boolean check = !chosen.isChecked();
        for (CouponsModel coupon : coupons) {
            coupon.setChecked(false);
        }
        chosen.setChecked(check);
        adapter.notifyDataSetChanged();
        showToPay(check ? Math.max(0, amount - Float.parseFloat(chosen.getType())) : amount);
        if (rechargeListener != null) {
            rechargeListener.chooseCoupons(check ? chosen.getId() : "");
        }
    }

    public TextView getCoupons_title() {
        return findViewById(R.id.tv_coupons_title);
    }

    public RecyclerView getCoupons_recycler() {
        return findViewById(R.id.rv_coupons);
    }

    public void setListener(PayTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setRechargeListener(setRechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    public void setAmount(float amount) {
        this.amount = amount;
        showToPay(amount);
    }

    public void setBalancePay(Context context, String balance) {
        this.balance = Float.parseFloat(balance);
        ((TextView) findViewById(R.id.rb_balance)).setText("余额支付（可用余额" + balance + "元）");
        showToPay(toPay);
    }

    private void showToPay(float money) {
        toPay = money;
        ((TextView) findViewById(R.id.tv_pay_money)).setText(String.format("%.2f元", money));
        boolean enough = balance >= money;
        findViewById(R.id.rb_balance).setEnabled(enough);
        findViewById(R.id.tv_recharge).setVisibility(enough ? View.GONE : View.VISIBLE);
        if (!enough && payTypes.getCheckedRadioButtonId() == R.id.rb_balance) {
            payTypes.clearCheck();
        }
    }
}
