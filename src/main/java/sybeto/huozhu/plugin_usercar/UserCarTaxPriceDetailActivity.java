/*
 * Shows the fee breakdown for an order. It posts either an existing order_code or the full set of
 * order fields from the launching intent to the tax-detail endpoint. From the reply it fills the
 * total line, an optional description and a list of fee items. When the intent carries category
 * "1" and is_inside "0", the right title action opens a price-standard screen, which is found by
 * class name and given all of this screen's extras. Every input comes from string intent extras;
 * apart from the bound views, the screen keeps no state.
 */
package sybeto.huozhu.plugin_usercar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Objects;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_usercar.model.TaxItemDetailModel;

public class UserCarTaxPriceDetailActivity extends BaseActivity {
    @BindView(R.id.statement_detail_money)
    TextView statementDetailMoney;
    @BindView(R.id.statement_detail_recycler)
    RecyclerView statementDetailRecycler;
    @BindView(R.id.statement_detail_money_desc)
    TextView statementDetailMoneyDesc;


    @Override
    public int getResId() {
        return R.layout.plugin_usercar_tax_price_detail_activity;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("费用明细");
        findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
        getData();

        // Objects.equals keeps the check false, rather than throwing, when either extra is absent.
        if (Objects.equals(getIntent().getStringExtra("category"), "1") && Objects.equals(getIntent().getStringExtra("is_inside"), "0")) {
            getRight_txt().setText("收费标准");
            getRight_txt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        // The target class is looked up by name at run time; if it cannot be
                        // loaded, the exception is only printed and nothing opens.
                        intent.setClass(UserCarTaxPriceDetailActivity.this.context, Class.forName("sybeto.huozhu.ep.PriceDetailsActivity"));
                        // All extras of this screen are copied so that the price screen receives
                        // the same order fields.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // money is sent in both cases; the other fields depend on whether an order code is
        // present.
        params.put("money", getIntent().getStringExtra("money"));
        // With an order code only that code is sent along with money; otherwise each order field
        // from the intent is sent one by one.
        if (getIntent().hasExtra("order_code")) {
            params.put("order_code", getIntent().getStringExtra("order_code"));
        } else {
            params.put("carriageType", getIntent().getStringExtra("carriageType"));
            params.put("prepaid_money", getIntent().getStringExtra("prepaid_money")); //预付金额
            params.put("cash_on_delivery_money", getIntent().getStringExtra("cash_on_delivery_money"));  //代收金额
            params.put("pay_back_money", getIntent().getStringExtra("pay_back_money")); // 回付款
            params.put("is_invoice", getIntent().getStringExtra("is_invoice")); // 是否需要发票
            params.put("is_inside", getIntent().getStringExtra("is_inside")); // 是否是市内订单
            params.put("distance", getIntent().getStringExtra("distance"));  //    距离
            params.put("category", getIntent().getStringExtra("category"));// 订单分类
            params.put("car_type", getIntent().getStringExtra("car_type"));
            params.put("bus_size", getIntent().getStringExtra("bus_size"));
            params.put("adcode", getIntent().getStringExtra("adcode")); // 城市码
            params.put("is_have_tax", getIntent().getStringExtra("is_have_tax"));
        }
        OkGo.<TaxItemDetailModel>post(UserCarApi.URL_GET_TAX_DETAIL)
                .params(params)
                .execute(new AesCallBack<TaxItemDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<TaxItemDetailModel> response) {
                        super.onSuccess(response);
                        // An empty description hides its view instead of showing blank text.
                        if (StringUtils.isEmpty(response.body().getDesc())) {
                            statementDetailMoneyDesc.setVisibility(View.GONE);
                        } else {
                            statementDetailMoneyDesc.setText(response.body().getDesc());
                        }
                        // The title gets a one-character unit suffix, and only that last character
                        // is sized to 16dp in pixels. For a title of 120, the text 120元 is spanned
                        // from index 3 to 4.
                        String money = response.body().getTitle() + "元";
                        SpannableString spannableString = new SpannableString(money);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtils.dip2px(context, 16), false);
                        spannableString.setSpan(span, money.length() - 1, money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        statementDetailMoney.setText(spannableString);
                        // A new adapter over the reply's item list is set on each successful
                        // response, replacing any earlier one.
                        statementDetailRecycler.setAdapter(new BaseQuickAdapter<TaxItemDetailModel.TaxItem, BaseViewHolder>(R.layout.plugin_usercar_item_tax_detail, response.body().getList()) {
                            @Override
                            protected void convert(BaseViewHolder helper, TaxItemDetailModel.TaxItem item) {
                                helper.setText(R.id.statement_detail_title, item.getTitle());
                                TextView value = helper.getView(R.id.statement_detail_value);
                                value.setText(item.getPrice());
                                ImageView extraAngle = helper.getView(R.id.extra_angle);
                                LinearLayout extraWaiting = helper.getView(R.id.extra_waiting);
                                // An item with no description lines hides both the indicator and
                                // the extra panel. Otherwise its lines are joined with newlines
                                // and no trailing newline, so three lines give two separators.
                                if (item.getDesc() == null || item.getDesc().size() == 0) {
                                    extraAngle.setVisibility(View.GONE);
                                    extraWaiting.setVisibility(View.GONE);
                                } else {
                                    extraAngle.setVisibility(View.VISIBLE);
                                    extraWaiting.setVisibility(View.VISIBLE);
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int k = 0; k < item.getDesc().size(); k++) {
                                        stringBuilder.append(item.getDesc().get(k));
                                        if (k != item.getDesc().size() - 1) {
                                            stringBuilder.append("\n");
                                        }
                                    }
                                    TextView extraWaitingText = extraWaiting.findViewById(R.id.extra_waiting_tv);
                                    extraWaitingText.setText(stringBuilder.toString());
                                }
                            }
                        });

                    }
                });
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; the request is made directly from this activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
