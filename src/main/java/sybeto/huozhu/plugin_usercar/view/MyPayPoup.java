/*
 * Subclasses the shared payment popup: it relabels the cash option and loads the vouchers that can
 * be used for a given amount and area code. On a successful response, it shows the voucher title
 * and list only when at least one voucher came back. Each voucher is drawn as checked or
 * unchecked, and a tap is passed to the parent's computePrice.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import sybeto.huozhu.core.model.CouponsModel;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.view.PayPopup;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.UserCarApi;

public class MyPayPoup extends PayPopup {

    /**
     * All arguments go unchanged to the parent constructor; the only change made here is the text
     * of the tv_cash label.
     */
    public MyPayPoup(Context context, String balance, int type, String startCityCode, float amount, String canType) {
        super(context, balance, type, startCityCode, amount, canType);
        LogUtils.e("canType--->" + canType);

        TextView tvCash = findViewById(R.id.tv_cash);
        tvCash.setText("赊账付款");
    }

    protected void checkCoupons(final Context context, float money, String adcode) {
        // The amount and area code are posted as form parameters, and the response is decoded by
        // AesCallBack into a list of CouponsModel.
        PostRequest<List<CouponsModel>> client = OkGo.<List<CouponsModel>>post(UserCarApi.URL_GET_VOUCHER).params("money", money).params("adcode", adcode);
        client.execute(new AesCallBack<List<CouponsModel>>(context, false) {
            @Override
            public void onSuccess(Response<List<CouponsModel>> response) {
                super.onSuccess(response);
                // An empty list hides both the voucher title and its list, so no empty section is
                // shown.
                if (response.body().size() == 0) {
                    getCoupons_title().setVisibility(View.GONE);
                    getCoupons_recycler().setVisibility(View.GONE);
                } else {
                    getCoupons_title().setVisibility(View.VISIBLE);
                    getCoupons_recycler().setVisibility(View.VISIBLE);
                    // The title shows how many vouchers are available; for example, 3 results fill
                    // %d with 3.
                    getCoupons_title().setText(String.format("点击选择代金券（有%d张可用）", response.body().size()));
                    RecyclerView coupons_recycler = getCoupons_recycler();
                    // A new adapter is built from the response list on every successful load,
                    // replacing the list shown before.
                    BaseQuickAdapter adapter = new BaseQuickAdapter<CouponsModel, BaseViewHolder>(R.layout.plugin_usercar_item_coupons, response.body()) {
                        @Override
                        protected void convert(BaseViewHolder helper, CouponsModel item) {
                            LinearLayout bg = helper.getView(R.id.coupons_bg);
                            TextView money = helper.getView(R.id.coupons_money);
                            TextView info = helper.getView(R.id.coupons_info);
                            TextView tip = helper.getView(R.id.tip);

                            // Checked items render money, info and tip in white on the checked
                            // background, and unchecked ones in grey on the normal one.
                            if (item.isChecked()) {
                                bg.setBackgroundResource(R.drawable.plugin_usercar_coupons_bg_checked);
                                money.setText(StringUtils.getDefaultPrice(context, item.getType(), 16, 30, 30, Color.parseColor("#ffffff")));
                                info.setTextColor(Color.parseColor("#ffffff"));
                                tip.setTextColor(Color.parseColor("#ffffff"));
                            } else {
                                bg.setBackgroundResource(R.drawable.plugin_usercar_coupons_bg);
                                money.setText(StringUtils.getDefaultPrice(context, item.getType(), 16, 30, 30, Color.parseColor("#666666")));
                                info.setTextColor(Color.parseColor("#666666"));
                                tip.setTextColor(Color.parseColor("#666666"));
                            }
                        }
                    };
                    coupons_recycler.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Choosing a voucher and recalculating the price are handled by the
                            // parent's computePrice, which gets the adapter and the tapped
                            // position.
                            computePrice(adapter, position);
                        }
                    });
                }
            }
        });
    }
}
