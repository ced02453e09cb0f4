package sybeto.huozhu.plugin_usercar;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.PluginUtils;
import sybeto.huozhu.core.pay.AliPay;
import sybeto.huozhu.core.pay.WxPay;
import sybeto.huozhu.core.utils.DialogUtil;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.view.PasswordView;
import sybeto.huozhu.core.view.PayPopup;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.model.MainRouteModel;
import sybeto.huozhu.plugin_usercar.model.MoneyModel;
import sybeto.huozhu.plugin_usercar.model.OrderAddModel;
import sybeto.huozhu.plugin_usercar.model.TipAddModel;
import sybeto.huozhu.plugin_usercar.view.MyPayPoup;

public class FragmentKuaiYunNew extends BaseFragment {

    List<ChooseCityModel> models = new ArrayList<>();


    private String truckType;//车型
    private String free_sheet;//保费
    private String carriageType = "";//运输方式
    private String startTime;//用车时间
    private String endTime = "0";//结束租车
    private boolean isTruck = true;//是否是大货
    private String type = "1";//预约类型 1为现在用车
    private String busSize;//车长
    private String extraId = "";//附加服务id
    private String remark = "";//留言
    private String driverIds = "";//司机id
    private String couponsId = "";//优惠券id
    private String orderCode_success = "";//订单编号
    private String cargoCategoryId = "90";//货物类型Id
    private String cargotypeId = "";//货物品名Id
    private String cargoBusinessId = "1002996";//货物业务类型id
    private int carType = 1;//轿运车车型id
    private int distance = 0;
    private String pwd;
    private String taxPrice="";
    private boolean isInvoice = true;
    Dialog pwdDialog;
    MyPayPoup popup;
    ObjectAnimator start;
    ObjectAnimator success;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.et_link_man_now_use_car)
    EditText et_link_man_now_use_car;
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText et_link_mobile_now_use_car;
    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.et_cargo_name)
    EditText evCargoName;
    Context context;
    @BindView(R.id.ev_input_money_0)
    EditText evInputMoney;
    @BindView(R.id.ev_input_money_1)
    EditText evInputMoney1;
    @BindView(R.id.ev_input_money_2)
    EditText evInputMoney2;

    boolean isDirect;
    private boolean is_timely_arrival=false;

    /**
     * type 0 opens driver selection, 1 carrier selection; the result comes back with request code
     * 4. Reads models.get(0), so at least one address must be set first.
     */
    private void startChoose(int type) { //type 0是选司机,1是选承运商
        Intent intent = new Intent();
        intent.setClass(context, type == 0 ? UserCarChooseDriverActivity.class : UserCarChooseContractorActivity.class);
        intent.putExtra("carriageType", carriageType);
        intent.putExtra("driverIds", driverIds);
        // Category "2" is a truck and "1" a small vehicle, matching the order request.
        intent.putExtra("category", isTruck ? "2" : "1");
        intent.putExtra("is_inside", isDirect ? "1" : "0");
        // Trucks always send car type "5"; other vehicles send carType.
        intent.putExtra("car_type", isTruck ? "5" : "" + carType);
        intent.putExtra("send_lng", models.get(0).getLng());
        intent.putExtra("send_lat", models.get(0).getLat());
        startActivityForResult(intent, 4);

    }

    private void getShowCancelNumData() {
        addPreOrder();

    }

    private void addPreOrder() {

        // Direct orders skip the payment popup and publish at once with code 5, and only when a
        // price is known. With an empty taxPrice nothing is sent.
        if (isDirect) {
            if (!StringUtils.isEmpty(taxPrice)) {
                getOrderData(5, "0", taxPrice);
            }
        } else {
            getMoneyData();
        }
    }


    private void payByPwd(final int type, final String price) {
        String isPassword = (String) SharedPreferencesUtil.getData(context, "isPassword", "");
        // "0" means no pay password is set yet. The user is sent to set one up, and no order is
        // created on this call.
        if (isPassword.equals("0")) {
            PluginUtils.get().loadPlugin(getActivity(), "plugin_setting", new PluginUtils.LoadPlugin() {
                @Override
                public void plugin(LoadedPlugin plugin) {
                    try {
                        Intent intent = new Intent(context, plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_setting.ResetPwdActivity"));
                        intent.putExtra("title","开通支付密码");
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgressStart() {
                    FragmentKuaiYunNew.this.onProgressStart();
                }

                @Override
                public void onProgressEnd() {
                    FragmentKuaiYunNew.this.onProgressEnd();
                }
            });
            return;
        }
        // type is the getOrderData code to use after the password is entered: 1 for password pay,
        // 4 for credit.
        pwdDialog = DialogUtil.showInputPwd(context, new DialogUtil.CheckStatusCallBack() {
            @Override
            public void success(String md5pwd) {
                // The dialog hands back the hashed password. It is kept in pwd because the pay
                // request runs only after the order is created, in getOrderData's success
                // callback.
                pwd = md5pwd;
                FragmentKuaiYunNew.this.onProgressStart();
                getOrderData(type, "0", price);
            }

            @Override
            public void startForgetPwd() {
                PluginUtils.get().loadPlugin(getActivity(), "plugin_setting", new PluginUtils.LoadPlugin() {
                    @Override
                    public void plugin(LoadedPlugin plugin) {
                        try {
                            startActivity(new Intent(context, plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_setting.ResetPwdActivity")));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgressStart() {
                        FragmentKuaiYunNew.this.onProgressStart();
                    }

                    @Override
                    public void onProgressEnd() {
                        FragmentKuaiYunNew.this.onProgressEnd();
                    }
                });
            }
        });
    }

    /**
     * 查询账户余额并弹出支付方式选择
     */
    private void getMoneyData() {
        // Capture taxPrice now so every pay path chosen in the popup uses the amount that was
        // quoted, even if the field changes while the popup is open.
        final String price = taxPrice;
        // Clear any coupon from an earlier popup; chooseCoupons below sets it again only if the
        // user picks one this time.
        couponsId = "";
        OkGo.<MoneyModel>post(UserCarApi.URL_SHOW_IS_QUOTA)
                .params("money", price)
                .params("type", "1")
                .execute(new AesCallBack<MoneyModel>(context, false) {

                    @Override
                    public void onSuccess(Response<MoneyModel> response) {
                        // Store the flag only when the server sends one, so an empty value never
                        // overwrites a known password state that payByPwd relies on.
                        if (!TextUtils.isEmpty(response.body().getIs_password())) {
                            SharedPreferencesUtil.saveData(FragmentKuaiYunNew.this.context, "isPassword", response.body().getIs_password());
                        }
                        onProgressEnd();
                        String balance = response.body().getMoney();
                        if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(price)) {

                            if (popup != null) {
                                popup.dismiss();
                                popup = null;
                            }
                            // Float.parseFloat(price) needs a numeric taxPrice; the non-empty
                            // check above only rules out an empty string. models must also hold at
                            // least one entry for get(0).
                            popup = new MyPayPoup(FragmentKuaiYunNew.this.context, balance, 2, models.get(0).getCode_path(), Float.parseFloat(price), response.body().getPay_type());

                            popup.setListener(new PayPopup.PayTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(int type) {
                                    // Popup choices map to getOrderData codes: 0 to WeChat (2), 1
                                    // to Alipay (3), 2 to password pay (1), 3 to credit (4). The
                                    // last two first ask for the password.
                                    if (type == 0) {
                                        getOrderData(2, "0", price);
                                    } else if (type == 1) {
                                        getOrderData(3, "0", price);
                                    } else if (type == 2) {
                                        payByPwd(1, price);
                                    } else if (type == 3)//使用授信支付
                                    {
                                        payByPwd(4, price);
                                    }

                                }
                            });
                            popup.setAmount(Float.parseFloat(price));

                            popup.setBalancePay(FragmentKuaiYunNew.this.context, Utils.keepTwoDecimals(Double.parseDouble(balance)));
                            popup.show();

                            popup.setRechargeListener(new PayPopup.setRechargeListener() {
                                @Override
                                public void setRecharge() {
                                    PluginUtils.get().loadPlugin(FragmentKuaiYunNew.this.context, "plugin_wallet", new PluginUtils.LoadPlugin() {
                                        @Override
                                        public void plugin(LoadedPlugin plugin) {
                                            Intent intent = new Intent();
                                            try {
                                                intent.setClass(FragmentKuaiYunNew.this.context, plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_wallet.PluginWalletRechargeActivity"));
                                                startActivity(intent);
                                                // The popup is dismissed once right after the plugin
                                                // load starts and again here once the recharge
                                                // screen opens.
                                                popup.dismiss();
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onProgressStart() {
                                            FragmentKuaiYunNew.this.onProgressStart();
                                        }

                                        @Override
                                        public void onProgressEnd() {
                                            FragmentKuaiYunNew.this.onProgressEnd();
                                        }
                                    });
                                    // This dismiss runs right away, without waiting for the plugin
                                    // to load.
                                    popup.dismiss();
                                }

                                @Override
                                public void chooseCoupons(String couponId) {
                                    couponsId = couponId;
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<MoneyModel> response) {
                        super.onError(response);
                        onProgressEnd();
                        ToastUtils.showShort(FragmentKuaiYunNew.this.context, "请重试");
                    }
                });


    }

    /**
     * from 1是密码支付，2是微信，3是支付宝，4是授信，5是不经支付直接发布
     */
    private void getOrderData(final int from, String payType, final String price) {

        String fourth_road;
        if (Utils.inFourthRoad(models)) {
            fourth_road = "1";
        } else {
            fourth_road = "0";
        }

        List<MainRouteModel> routeList = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            MainRouteModel mainRouteModel = new MainRouteModel();
            mainRouteModel.setAddress(models.get(i).getAddressMore());
            mainRouteModel.setProvince(models.get(i).getProvince());
            mainRouteModel.setTown(models.get(i).getAddress());
            mainRouteModel.setCodePath(models.get(i).getCode_path());
            mainRouteModel.setName(models.get(i).getLinkman());
            mainRouteModel.setMobile(models.get(i).getLinkMobile());
            mainRouteModel.setLat(models.get(i).getLat());
            mainRouteModel.setLng(models.get(i).getLng());
            mainRouteModel.setCounty(models.get(i).getCounty());
            mainRouteModel.setOrderAddress(models.get(i).getOrderAddress());
            routeList.add(mainRouteModel);
        }
        Gson gson = new Gson();

        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(couponsId)) {
            params.put("voucherId", couponsId);
        }


        if (isTruck) {  //大货
            params.put("category", "2");
            params.put("busSize", busSize);
            params.put("cargoCategory", cargoCategoryId);
            params.put("cargoType", cargotypeId);
            // Trucks send the truck type string as carType. Small vehicles send the int carType,
            // busSize "0" and endTime "0".
            params.put("carType", truckType);
            params.put("cargoWeight", evCargoWeightUseCar.getText().toString() + "吨");//用户输入
            // Order money is taxPrice plus free_sheet, formatted to two decimals, e.g. "100" +
            // "5.5" gives "105.50". Both fields must hold parseable numbers here, or
            // Double.valueOf throws before any request is sent.
            params.put("money", String.format("%.2f", Double.valueOf(taxPrice) + Double.valueOf(free_sheet)));
            // Type "1" means use the car now, so any previously chosen start time is replaced with
            // the current order time.
            if (type.equals("1"))
                startTime = Utils.getAddOrderTime();
            params.put("time", startTime);
            params.put("endTime", endTime);
        } else {  //小货
            params.put("category", "1");
            params.put("busSize", "0");
            params.put("cargoCategory", cargoCategoryId);
            params.put("cargoType", cargotypeId);
            params.put("carType", carType);
            params.put("cargoWeight", evCargoWeightUseCar.getText().toString() + "吨");//用户输入
            params.put("money", String.format("%.2f", Double.valueOf(taxPrice) + Double.valueOf(free_sheet)));
            if (type.equals("1"))
                startTime = Utils.getAddOrderTime();
            params.put("time", startTime);
            params.put("endTime", "0");
        }

        // Direct orders go to a separate endpoint and carry the three entered amounts. Those
        // fields are sent as typed, with no parsing.
        String url=isDirect?UserCarApi.URL_INSIDE_ORDER_ADD: UserCarApi.URL_ORDERADD;
        if (isDirect){
            params.put("is_timely_arrival",is_timely_arrival?1:0);
            params.put("prepaid_money",evInputMoney.getText().toString());
            params.put("cash_on_delivery_money",evInputMoney1.getText().toString());
            params.put("pay_back_money",evInputMoney2.getText().toString());
        }

        OkGo.<OrderAddModel>post(url)
                .params(params)
                .params("is_inside", isDirect?"1":"0")
                .params("is_invoice", isInvoice?"1":"0")
                .params("driver_id", isDirect?driverIds:"")
                .params("push_driver",isDirect?"":driverIds)
                .params("carriageType",isDirect?carriageType:"0")
                .params("cargo", evCargoName.getText().toString())
                .params("businessType", cargoBusinessId)
                .params("fourth_road", fourth_road)
                .params("free_sheet", String.format("%.2f", Double.valueOf(free_sheet)))
                .params("contactser", et_link_man_now_use_car.getText().toString())
                .params("conMobile", et_link_mobile_now_use_car.getText().toString())
                .params("Did", extraId)
                .params("payType", payType)
                .params("type", type)
                .params("remark", remark)
                .params("service", "1")
                .params("distance", distance)
                .params("route", gson.toJson(routeList))
                .params("fee", "0")
                .params("fee_apply", "0")
                .params("return_fee", "0")
                .params("orderCode", "0")
                .params("identity", String.valueOf(SharedPreferencesUtil.getData(getActivity(), "identity", "")))
                .execute(new AesCallBack<OrderAddModel>(getActivity(), false) {
                    @Override
                    public void onStart(Request<OrderAddModel, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<OrderAddModel> response) {
                        response.body().getOid();
                        orderCode_success = response.body().getOrderCode();
                        HttpParams params = new HttpParams();
                        params.put("order_code", response.body().getOrderCode());
                        params.put("type", "1");
                        // The pay request charges price as passed in by the caller, not the
                        // taxPrice plus free_sheet sum sent as the order's money above.
                        params.put("money", price);
                        params.put("device", 2);
                        if (!StringUtils.isEmpty(couponsId)) {
                            params.put("voucherId", couponsId);
                        }
                        // Codes 1 and 4 need a second request with the stored password. Codes 2
                        // and 3 hand off to the payment SDKs, and code 5 goes straight to pushing
                        // the order.
                        if (from == 1) {
                            getPayData(pwd, response.body().getOrderCode(), price);
                        } else if (from == 2) {
                            WxPay wxPay = new WxPay(FragmentKuaiYunNew.this.context);
                            params.put("trade_type", "1");
                            wxPay.pay(params, UserCarApi.URL_PAY_ORDERPAY);
                            // Clear the coupon once it has been sent with the pay request, so a
                            // later order does not reuse it.
                            couponsId = "";
                            if (popup != null)
                                popup.dismiss();

                        } else if (from == 3) {
                            AliPay aliPay = new AliPay(FragmentKuaiYunNew.this.context, new AliPay.PayCallBack() {
                                @Override
                                public void paySuccess(String code) {
                                    ToastUtils.showShort(FragmentKuaiYunNew.this.context, "发布订单成功");
                                    // getPushData runs off the main thread. It reads
                                    // orderCode_success when the thread starts, so a newer order
                                    // can replace the value first.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getPushData(orderCode_success);

                                        }
                                    }).start();
                                }

                                @Override
                                public void payFail() {

                                }
                            });

                            params.put("trade_type", "2");

                            aliPay.alipay(params, UserCarApi.URL_PAY_ORDERPAY);
                            couponsId = "";
                            if (popup != null)
                                popup.dismiss();

                        } else if (from == 4) {
                            getCreditPayData(pwd, response.body().getOrderCode(), price);
                        } else if (from == 5) {
                            ToastUtils.showShort(FragmentKuaiYunNew.this.context, "发布订单成功");
                            //直推司机
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getPushData(orderCode_success);

                                }
                            }).start();
                        }


                        // Linkman and mobile are saved after every successful order add, whatever
                        // the pay path and whether or not payment later succeeds.
                        SharedPreferencesUtil.saveData(getContext(), "order_linkman", et_link_man_now_use_car.getText().toString());
                        SharedPreferencesUtil.saveData(getContext(), "order_mobile", et_link_mobile_now_use_car.getText().toString());

                    }

                    @Override
                    public void onError(Response<OrderAddModel> response) {
                        super.onError(response);
                        onProgressEnd();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                        // The confirm button is enabled again 2 seconds after the request ends,
                        // whether it succeeded or failed. The null check covers a view that is no
                        // longer bound by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (btConfirm != null)
                                    btConfirm.setEnabled(true);
                            }
                        }, 2000);
                    }


                });

    }

    private void getCreditPayData(String payPwd, String orderCode, final String money) {
        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(couponsId)) {
            params.put("voucherId", couponsId);
        }
        OkGo.<TipAddModel>post(UserCarApi.URL_CREDIT_PAY)
                .params(params)
                .params("money", money)
                .params("orderPwd", payPwd)
                .params("orderCode", orderCode)
                .execute(new AesCallBack<TipAddModel>(this.context, false) {
                    @Override
                    public void onSuccess(Response<TipAddModel> response) {
                        onProgressEnd();
                        if (pwdDialog != null) {
                            pwdDialog.dismiss();
                        }
                        // The order is pushed only when the server returns an order code; an empty
                        // code ends silently after the dialog closes.
                        if (!TextUtils.isEmpty(response.body().getOrderCode())) {

                            ToastUtils.showShort(FragmentKuaiYunNew.this.context, "发布订单成功");
                            if (popup != null)
                                popup.dismiss();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getPushData(response.body().getOrderCode());

                                }
                            }).start();

                        }
                    }

                    @Override
                    public void onError(Response<TipAddModel> response) {
                        super.onError(response);
                        onProgressEnd();
                        // On failure the password input is cleared so the user can enter it again
                        // in the same dialog.
                        if (pwdDialog != null) {
                            PasswordView otpView = pwdDialog.findViewById(R.id.otp_view);
                            otpView.reset();
                        }
                    }
                });

    }




}
