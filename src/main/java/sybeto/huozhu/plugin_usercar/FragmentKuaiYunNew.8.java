package sybeto.huozhu.plugin_usercar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.Api;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.model.AllCarType;
import sybeto.huozhu.plugin_usercar.model.BannerInfoModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.model.GetPriceModel;
import sybeto.huozhu.plugin_usercar.model.TaxRebateModel;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;

public class FragmentKuaiYunNew extends BaseFragment {

    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.ev_input_money_0)
    EditText evInputMoney;
    @BindView(R.id.ev_input_money_1)
    EditText evInputMoney1;
    @BindView(R.id.ev_input_money_2)
    EditText evInputMoney2;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    Context context;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_rebate)
    TextView tvRebate;
    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    List<ChooseCityModel> models = new ArrayList<>();
    private double price_min, price_max;//价格
    private double without_tax_min_price, without_tax_max_price;//免税价
    private String carriageType = "";
    private String free_sheet;//免票据费
    private boolean isInvoice = true;//是否包含发票
    boolean isDirect;//是否是直接支付(指派单)
    private boolean isTruck = true;//是否是卡车
    private String startAdcode = "";
    private String truckType;//卡车的选择
    private String busSize;
    private String driverIds = "";
    private int carType = 1;
    private int distance = 0;
    private String rebatePrice = "";
    private String taxPrice = "";// 交税金额明细


    //--------------------车辆详情--------------------
    private void showCarInfoDetail(BannerInfoModel model, int position) {

        final View detail = View.inflate(this.getActivity(), R.layout.plugin_usercar_v3_view_car_detail, null);
        RecyclerView recyclerView = (RecyclerView)detail.findViewById(R.id.rv_recycler);
        ImageView img = (ImageView)detail.findViewById(R.id.iv_carImg);
        img.setImageResource(AllCarType.getImageResV3("" + AllCarType.convert(position)));
        // Tips come as one comma separated string, and each part becomes one numbered row.
        String[] tips = model.getInfo().getTips().split(",");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.plugin_usercar_v3_item_car_details, Arrays.asList(tips)) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // Numbering starts at 1 from the adapter position, giving rows like "1、…".
                        helper.setText(R.id.car_detail_tip, Utils.getLightNumberString(helper.getAdapterPosition() + 1 + "、" + item));
                    }
                }
        );
        TextView mLoad = (TextView)detail.findViewById(R.id.load);
        TextView mLength = (TextView)detail.findViewById(R.id.length);
        TextView mVolume = (TextView)detail.findViewById(R.id.volume);
        TextView unit = (TextView)detail.findViewById(R.id.unit);
        String length = model.getWidth();
        String load = model.getLoad();
        String volume = model.getVolume();
        // An empty width string hides the length field instead of showing a blank value.
        if(length.length() == 0) {
            mLength.setVisibility(View.GONE);
        }else {
            mLength.setVisibility(View.VISIBLE);
            mLength.setText(length);
        }

        // Without a load value the load row and its divider are hidden, and the unit label shows
        // only "长". With a load it shows "长*宽*高".
        if (load.length() == 0) {
            mLoad.setVisibility(View.GONE);
            detail.findViewById(R.id.divider_1).setVisibility(View.GONE);
            detail.findViewById(R.id.ll_load).setVisibility(View.GONE);
            unit.setText("长");
        } else {
            mLoad.setVisibility(View.VISIBLE);
            detail.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
            detail.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
            mLoad.setText(load);
            unit.setText("长*宽*高");
        }

        // An empty volume hides the volume row together with its divider.
        if(volume.length() == 0) {
            detail.findViewById(R.id.divider_2).setVisibility(View.GONE);
            mVolume.setVisibility(View.GONE);
            detail.findViewById(R.id.ll_volume).setVisibility(View.GONE);
        }else {
            mVolume.setText(volume);
            detail.findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
            mVolume.setVisibility(View.VISIBLE);
            detail.findViewById(R.id.ll_volume).setVisibility(View.VISIBLE);
        }

        final BottomSheetDialogCircle dialogCircle = new BottomSheetDialogCircle(this.getActivity());
        dialogCircle.setContentView(detail);
        // The close button is looked up through the dialog, so this must come after
        // setContentView.
        dialogCircle.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCircle.dismiss();
            }
        });
        dialogCircle.show();
    }

    //-------------------------计算运费-----------
    /*
        distance 来自于高德计算
        方法用于计算运费
         */
    private void getDistance(final String from) {
        LogUtils.e("distance from_" + from);
        // A price needs a complete address and a destination in the last entry. Otherwise the
        // price bar is hidden and the bottom padding goes back to 0.
        if (this.isCompleteAddress() && !StringUtils.isEmpty(models.get(models.size()-1).getAddress())) {//有终点
            // A "pageChange_" call with a distance already known reuses it and skips the distance
            // request. A distance of 0 always triggers a fresh request.
            if (from.startsWith("pageChange_") && distance!=0) {
                this.getPrice(models.get(0).getCode_path(), String.valueOf(distance), "pageChange_");
            } else {
                try {
                    this.getDisDataFormGaoDe();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            view.findViewById(R.id.ll_price).setVisibility(View.GONE);
            llDetail.setPadding(0, 0, 0, ScreenUtils.dip2px(this.getActivity(), 0f));
        }
    }



    /**
     * This is the response body of getOrderDistance, with the distance as a string of whole units.
     */
    public class Distance implements Serializable{
        String distance;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
    private void getDisDataFormGaoDe() throws Exception {
        StringBuilder lng_lat = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            if (!StringUtils.isEmpty(models.get(i).getCode_path())) {
                CoordinateConverter converter  =new CoordinateConverter(this.getActivity());
                converter.from(CoordinateConverter.CoordType.BAIDU);
                // DPoint takes latitude first, but the request string is written longitude first,
                // so the two orders must not be swapped.
                converter.coord(new DPoint(Double.valueOf(models.get(i).getLat()),Double.valueOf(models.get(i).getLng())));
                DPoint desLatLng = converter.convert();
                lng_lat.append(desLatLng.getLongitude()).append(",").append(desLatLng.getLatitude()).append(";");
            }
        }
        // The substring drops the trailing ";" left by the loop, so two points are sent as
        // "lng1,lat1;lng2,lat2".
        OkGo.<Distance>post(Api.BaseUrl+"getOrderDistance")
                .params("lng_lat",lng_lat.toString().substring(0,lng_lat.length()-1))
                .execute(new AesCallBack<Distance>(this.getActivity(), false) {
                    @Override
                    public void onStart(Request<Distance, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<Distance> response) {
                        super.onSuccess(response);
                        LogUtils.e("distance gaode->" + response.body().distance);
                        // An empty distance resets the cache to 0, so the next page change asks
                        // for the distance again and no price is requested.
                        if (StringUtils.isEmpty(response.body().getDistance())){
                            distance = 0;
                        }else {
                            // The server must send a whole number; a value like "12.5" makes
                            // Integer.parseInt throw. Price is only requested when a distance came
                            // back.
                            distance = Integer.parseInt(response.body().getDistance());
                            getPrice(models.get(0).getCode_path(),response.body().distance,"distance_");
                        }
                    }

                    @Override
                    public void onError(Response<Distance> response) {
                        super.onError(response);
                        // After an error the cached distance is cleared, so the next page change
                        // asks for it again and the price bar is hidden.
                        distance = 0;
                        view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                        llDetail.setPadding(0, 0, 0, ScreenUtils.dip2px(FragmentKuaiYunNew.this.getActivity(), 0f));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Progress ends here whatever the outcome, since onFinish runs after both
                        // success and error.
                        onProgressEnd();
                    }
                });
    }

    private void getPrice(final String code_path, final String distance, String from) {
        // Trucks are always sent as type 5 with their bus size. Other cars send carType and
        // bus_size "0". is_invoice is fixed to "1" here, while the detail intent sends the
        // isInvoice flag.
        OkGo.<GetPriceModel>post(UserCarApi.URL_GETPRICE)
                .params("carriageType", carriageType)
                .params("cargoWeight", evCargoWeightUseCar.getText().toString())
                .params("type", isTruck?5:carType)
                .params("adcode", code_path)
                .params("distance", distance)
                .params("bus_size", isTruck?busSize:"0")
                .params("is_invoice", "1")//包含发票
                .params("is_inside", isDirect?1:0)
                .execute(new AesCallBack<GetPriceModel>(this.getActivity(), false) {
                    @Override
                    public void onStart(Request<GetPriceModel, ? extends Request> request) {
                        super.onStart(request);
                        tvPrice.setText("");
                        tvPriceDetail.setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.iv_price_arrow).setVisibility(View.GONE);
                        view.findViewById(R.id.tv_total).setVisibility(View.GONE);
                        tvRebate.setText("");
                        // Clearing the range to 0..0 here means isAvailablePrice rejects any
                        // positive total until a price response arrives, so a stale range from an
                        // earlier route is never used.
                        price_min=0;price_max=0;without_tax_min_price=0;without_tax_max_price=0;
                    }

                    @Override
                    public void onSuccess(Response<GetPriceModel> response) {
                        // Progress is ended before the views are updated, because onFinish in this
                        // callback does not end it.
                        onProgressEnd();
                        setUpDirect();
                        free_sheet = response.body().getFree_sheet();
                        /**
                         * 交税金额明细
                         * 减去免票据费
                         */
                        taxPrice = String.format("%.2f", Double.parseDouble(response.body().getPrice()) - Double.parseDouble(free_sheet));
                        String assessPrice = taxPrice + "元";
                        Spannable span = new SpannableString(assessPrice);
                        // Only the digits before "元" get the 21dp size; in "100.50" + "元",
                        // characters 0 to 5 are enlarged and the unit keeps the default size.
                        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(getActivity(), 21)), 0, assessPrice.indexOf("元"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvPrice.setText(span);
                        tvPriceDetail.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_price_arrow).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.tv_total).setVisibility(View.VISIBLE);
                        String calculate = "运费预估价，明细查看运费详情";
                        tvRebate.setText("费用明细");
                        SpannableString spannableString = new SpannableString(calculate);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4873FF")), calculate.length() - 4, calculate.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvPriceDetail.setText("");
                        tvPriceDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Until taxPrice is filled by a price or tax response, the click
                                // does nothing.
                                if (!StringUtils.isEmpty(taxPrice)){
                                    Intent intent = new Intent(context, UserCarTaxPriceDetailActivity.class);
                                    intent.putExtra("carriageType", carriageType);
                                    intent.putExtra("prepaid_money", "" + getM(evInputMoney.getText().toString()));
                                    intent.putExtra("cash_on_delivery_money", "" + getM(evInputMoney1.getText().toString()));
                                    intent.putExtra("pay_back_money", "" + getM(evInputMoney2.getText().toString()));
                                    intent.putExtra("money",  taxPrice);
                                    intent.putExtra("is_inside",  isDirect?"1":"0");
                                    intent.putExtra("is_invoice", isInvoice?"1":"0");
                                    // This is the distance string passed to getPrice, not the int
                                    // field, so the detail page gets the value used for this
                                    // price.
                                    intent.putExtra("distance", distance);
                                    intent.putExtra("category",  isTruck?"2":"1");
                                    // Trucks pass truckType and other cars pass carType as text,
                                    // matching the category "2" or "1" sent above.
                                    intent.putExtra("car_type",  isTruck?truckType:""+carType);
                                    intent.putExtra("bus_size",  isTruck?busSize:"0");
                                    intent.putExtra("adcode",  code_path);
                                    intent.putExtra("name",  models.get(0).getAddress());
                                    intent.putExtra("is_have_tax", "1");
                                    startActivity(intent);
                                }
                            }
                        });
                        price_min = response.body().getMin_price();
                        price_max = response.body().getMax_price();
                        without_tax_min_price = response.body().getWithout_tax_min_price();
                        without_tax_max_price = response.body().getWithout_tax_max_price();
                        // For direct orders and trucks the whole price bar is hidden even after a
                        // successful response. Only the min/max range above is kept for
                        // isAvailablePrice.
                        if (isDirect || isTruck) {
                            view.findViewById(R.id.tv_total).setVisibility(View.GONE);
                            tvPrice.setVisibility(View.GONE);
                            view.findViewById(R.id.iv_price_arrow).setVisibility(View.GONE);
                            view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.tv_total).setVisibility(View.VISIBLE);
                            tvPrice.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.iv_price_arrow).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
                        }


                        // The 100 ms delay lets ll_price finish layout, so getHeight returns its
                        // real height. The bottom padding, plus 2 px, keeps llDetail clear of the
                        // price bar.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llDetail.setPadding(0, 0, 0, view.findViewById(R.id.ll_price).getHeight()+2);
                            }
                        }, 100);
                        scrollChild.initPosition(true, false);
                    }

                    @Override
                    public void onError(Response<GetPriceModel> response) {
                        super.onError(response);
                        onProgressEnd();
                        tvPrice.setText("");
                        tvRebate.setText("");
                        view.findViewById(R.id.tv_total).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    /**
     * 按三项金额之和请求交税金额与返现金额并展示
     *
     * @param s1
     */
    private void getTaxPrice(String s1, String s2, String s3) {
        // Empty amounts count as 0; for example, "80", "" and "50" give money 130.
        double money = getM(s1) + getM(s2) + getM(s3);
        OkGo.<TaxRebateModel>post(UserCarApi.URL_SHOW_REBEAT_TAX_MONEY)
                .params("carriageType", carriageType)
                .params("money", money)
                .params("car_type", isTruck?"5":""+carType)
                .params("distance", distance)
                .params("adcode", startAdcode)//地址code
                .params("category", isTruck?"2":"1")
                .params("is_invoice",  isInvoice?"1":"0")//是否包含发票
                .params("is_have_tax", 0)
                .execute(new AesCallBack<TaxRebateModel>(context, false) {
                    @Override
                    public void onSuccess(Response<TaxRebateModel> response) {
                        super.onSuccess(response);
                        // This overwrites the taxPrice set by getPrice, so the detail page later
                        // opens with this amount.
                        taxPrice = response.body().getMoney();
                        rebatePrice = response.body().getRebateMoney();
                        String assessPrice = Utils.keepTwoDecimals(Double.parseDouble(taxPrice)) + "元";
                        // Only the exact string "0" counts as no rebate; any other value, such as
                        // "0.00", is shown as a cash-back amount.
                        if ("0".equals(rebatePrice )){
                            tvRebate.setText("费用明细");
                        }else {
                            tvRebate.setText(String.format("返现%.2f元", Double.parseDouble(rebatePrice)));
                        }
                        Spannable span = new SpannableString(assessPrice);
                        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(getActivity(), 21)), 0, assessPrice.indexOf("元"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvPrice.setText(span);
                        view.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.tv_total).setVisibility(View.VISIBLE);
                        tvPrice.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_price_arrow).setVisibility(View.VISIBLE);
                        // Same delayed padding as in getPrice, so llDetail is not hidden under the
                        // price bar.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llDetail.setPadding(0, 0, 0, view.findViewById(R.id.ll_price).getHeight()+2);
                            }
                        }, 100);
                    }
                });
    }

    /**
     * An empty string counts as 0; text that is not a number makes Double.parseDouble throw.
     */
    private double getM(String m) {
        return StringUtils.isEmpty(m) ? 0 : Double.parseDouble(m);
    }

    /**
     * 判断三项金额之和是否在 price_min ~ price_max 之间
     *
     * @return
     */
    private boolean isAvailablePrice() {
        // The checks run in order and only the first failure is shown. A direct order needs a
        // chosen driver, at least one amount must be filled, and the total must lie in the
        // inclusive range; with a range of 100 to 200, a total of 130 passes and 250 fails.
        boolean available = true;
        if (isDirect && StringUtils.isEmpty(driverIds)) {
            ToastUtils.showShort(context, "请选择承运类型");
            available = false;
        } else if (StringUtils.isEmpty(evInputMoney.getText().toString()) && StringUtils.isEmpty(evInputMoney1.getText().toString()) && StringUtils.isEmpty(evInputMoney2.getText().toString())) {
            ToastUtils.showShort(context, "请输入订单金额");
            available = false;
        } else {
            double m0 = getM(evInputMoney.getText().toString());
            double m1 = getM(evInputMoney1.getText().toString());
            double m2 = getM(evInputMoney2.getText().toString());
            double money = m0 + m1 + m2;
            if (money < price_min || money > price_max) {
                ToastUtils.showShort(context, "请控制金额在" + StringUtils.keepTwoDecimals(price_min) + "~" + StringUtils.keepTwoDecimals(price_max) + "之间");
                available = false;
            }
        }
        return available;
    }

}
