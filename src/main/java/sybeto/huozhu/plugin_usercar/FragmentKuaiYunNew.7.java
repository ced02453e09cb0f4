package sybeto.huozhu.plugin_usercar;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import com.apkfuns.logutils.LogUtils;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.Api;
import sybeto.huozhu.core.net.PluginUtils;
import sybeto.huozhu.core.utils.AppUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.core.view.PasswordView;
import sybeto.huozhu.plugin_usercar.model.BannerInfoModel;
import sybeto.huozhu.plugin_usercar.model.CargoTypeModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.model.OrderDetailModel;
import sybeto.huozhu.plugin_usercar.model.PopCarTypeModel;
import sybeto.huozhu.plugin_usercar.model.PopLengthModel;
import sybeto.huozhu.plugin_usercar.model.TipAddModel;
import sybeto.huozhu.plugin_usercar.view.GoodsTypeView;
import sybeto.huozhu.plugin_usercar.view.MyCarTypeView;
import sybeto.huozhu.plugin_usercar.view.MyPayPoup;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

/**
 * Order form fragment: collects addresses, contacts, vehicle and cargo choices, checks them, pays
 * for the order and then opens the order detail screen from the order list plugin.
 */
public class FragmentKuaiYunNew extends BaseFragment {

    @BindView(R.id.slidepager_view)   //轮播图片
            ViewPagerSlide slidePagerView;

    Context context;
    MyPayPoup popup;
    private List<CargoTypeModel> carGoList;
    private String truckType;
    private String busSize;
    private String startAdcode = "";        //发货地址
    /**
     * Sent as collectDriver when the order is pushed. When isDirect is set, the form will not
     * submit while this is empty.
     */
    private String driverIds = "";
    /**
     * Added to the pay request as voucherId only when it is non-empty.
     */
    private String couponsId = "";
    ObjectAnimator start;
    private String orderCode_success = "";

    private String cargoCategoryId = "90";
    private String cargotypeId = "";
    @BindView(R.id.et_link_man_now_use_car)  //联系人
    EditText et_link_man_now_use_car;
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText et_link_mobile_now_use_car;         //手机号码
    @BindView(R.id.tv_car_length_type_use_car)    //车长
    TextView tvCarLength;
    @BindView(R.id.user_car_send_time_value)    //出发时间
    TextView mSendTime;
    @BindView(R.id.tv_goods_type_use_car)
    TextView tvGoodsTypeUseCar;
    @BindView(R.id.et_cargo_name)
    EditText evCargoName;
    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    /**
     * When set, the form requires driverIds, and after payment it goes straight to the detail
     * screen without calling defray.
     */
    boolean isDirect;
    private boolean isTruck = true;
    List<ChooseCityModel> models = new ArrayList<>();
    /* 是否是再来一单 */
    boolean isLoadAgain = false;
    private MyOnPageChangeListener myOnPageChangeListener;

    /**
     * Reached from a background thread after payment, so all the work is moved back onto the UI
     * thread. The broadcast always goes out first. In the non-direct case, defray must succeed
     * before the detail screen opens; on error the user stays here.
     */
    private void getPushData(String orderCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("cn.cisdom.show.act");
                intent.putExtra("orderCode", orderCode);
                getActivity().sendBroadcast(intent);
                if (isDirect) {
                    toDetail(orderCode);
                } else {
                    OkGo.<List<String>>post(Api.BaseUrl + "defray")
                            .params("order_code", orderCode)
                            .execute(new AesCallBack<List<String>>(getActivity(), false, false) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    toDetail(orderCode);
                                }

                                @Override
                                public void onError(Response<List<String>> response) {
                                    super.onError(response);
                                }
                            });
                }
            }
        });

    }

    /**
     * The push request is sent and its result is not awaited; plugin loading is also asynchronous.
     */
    private void toDetail(final String orderCode) {
        OkGo.<String>post(UserCarApi.URL_PUSHORDER)
                .params("collectDriver", driverIds)
                .params("orderCode", orderCode)
                .execute(new AesCallBack<String>(context, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
        PluginUtils.get().loadPlugin(context, "plugin_orderlist", new PluginUtils.LoadPlugin() {
            public void plugin(LoadedPlugin loadedPlugin) {
                try {
                    Intent intent = new Intent(FragmentKuaiYunNew.this.context,
                            loadedPlugin.getClassLoader().loadClass("sybeto.huozhu.plugin_orderlist.PluginOrderDetailsActivity"));
                    intent.putExtra("extra_orderid", orderCode);
                    intent.putExtra("newOrder", orderCode);
                    startActivity(intent);
                    // Starts at 1, so the first entry in AppUtils.activities stays open and every
                    // activity above it is finished once the detail screen has started.
                    for (int i = 1; i < AppUtils.activities.size(); i++) {
                        LogUtils.e("--->activities " + ((Activity) AppUtils.activities.get(i)).getClass().getName());
                        ((Activity) AppUtils.activities.get(i)).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the plugin class can't be loaded or started, the hosting activity is
                    // closed instead.
                    getActivity().finish();
                }
            }

            public void onProgressStart() {
                FragmentKuaiYunNew.this.onProgressStart();
            }

            public void onProgressEnd() {
                FragmentKuaiYunNew.this.onProgressEnd();
            }
        });
        // This runs as soon as loading has been started, not after the plugin callback, so the
        // form is reset even if the detail screen never opens.
        orderCode_success = "";
        clearHistoryData();
    }

    private String distanceStr = "\u8ddd\u79bb\u8ba1\u7b97\u5931\u8d25";
    private int distance = 0;


    Dialog pwdDialog;

    /**
     * 支付订单
     *
     * @param pwd
     */
    private void getPayData(final String pwd, final String orderCode, final String price) {
        HttpParams map = new HttpParams();
        // The voucher is optional; without a coupon the parameter is left out entirely.
        if (!StringUtils.isEmpty(couponsId)) {
            map.put("voucherId", couponsId);
        }
        OkGo.<TipAddModel>post(UserCarApi.URL_PAY)
                .params(map)
                .params("money", price)
                .params("orderPwd", pwd)
                .params("type", "1")
                .params("orderCode", orderCode)
                .execute(new AesCallBack<TipAddModel>(context, false) {
                    @Override
                    public void onSuccess(final Response<TipAddModel> response) { //支付成功回调
                        // super.onSuccess is not called here; the progress indicator and the
                        // password dialog are closed by hand.
                        FragmentKuaiYunNew.this.onProgressEnd();
                        if (pwdDialog != null) {
                            pwdDialog.dismiss();
                        }

                        // With no order code in the body, nothing further happens beyond closing
                        // the dialog.
                        if (!TextUtils.isEmpty(response.body().getOrderCode())) {
                            ToastUtils.showShort(FragmentKuaiYunNew.this.context, "\u53d1\u5e03\u8ba2\u5355\u6210\u529f");
                            if (popup != null)
                                popup.dismiss();

                            // This hops to a worker thread, and getPushData then posts back to the
                            // UI thread.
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
                        FragmentKuaiYunNew.this.onProgressEnd();
                        if (pwdDialog != null) {
                            // Clears the entered digits so the user can type the password again in
                            // the same dialog.
                            PasswordView pswView = pwdDialog.findViewById(R.id.bga_pswv_security_code);
                            pswView.reset();
                        }
                    }
                });
    }

    /**
     * 判断是否输入了数据
     */
    private boolean isAvailableData() {
        CheckBox checkbox_now_use_car = view.findViewById(R.id.checkbox_now_use_car);
        if (!checkbox_now_use_car.isChecked()) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u300a\u8d27\u7269\u6258\u8fd0\u670d\u52a1\u534f\u8bae\u300b");
            return false;
        }
        // Only the first and last entries are checked for a path. Every entry must have a link man
        // and mobile; entry 0 gets a different message from the rest.
        if (StringUtils.isEmpty(models.get(0).getCode_path())) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u6dfb\u52a0\u53d1\u8d27\u5730");
            return false;
        }
        for (int i = 0; i < models.size(); i++) {
            if (StringUtils.isEmpty(models.get(i).getLinkman()) || StringUtils.isEmpty(models.get(i).getLinkMobile())) {
                ToastUtils.showShort(getActivity(), i == 0 ? "\u8bf7\u586b\u5199\u53d1\u8d27\u4eba\u4fe1\u606f" : "\u8bf7\u586b\u5199\u6536\u8d27\u4eba\u4fe1\u606f");
                return false;
            }
        }

        if (StringUtils.isEmpty(models.get(models.size() - 1).getCode_path())) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u5b8c\u5584\u5730\u5740\u4fe1\u606f");
            return false;
        }
        // A distance of 0 means it was never calculated, so submission is blocked with distanceStr
        // as the message.
        if (distance == 0) {
            ToastUtils.showShort(getActivity(), distanceStr);
            return false;
        }
        if (StringUtils.isEmpty(mSendTime.getText().toString())) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u9009\u62e9\u53d1\u8d27\u65f6\u95f4");
            return false;
        }

        if (StringUtils.isEmpty(et_link_man_now_use_car.getText().toString())) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u586b\u5199\u8ba2\u5355\u8054\u7cfb\u4eba");
            return false;
        }
        if (StringUtils.isEmpty(et_link_mobile_now_use_car.getText().toString())) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u586b\u5199\u8054\u7cfb\u7535\u8bdd");
            return false;
        }
        // Truck orders need both a length and a type id. Non-truck orders instead need a
        // calculated price shown in tvPrice.
        if (isTruck) {
            if (StringUtils.isEmpty(truckType) || StringUtils.isEmpty(busSize)) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u9009\u62e9\u8f66\u957f\u8f66\u578b");
                return false;
            }
            if (StringUtils.isEmpty(evCargoName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u586b\u5199\u8d27\u7269\u540d\u79f0");
                return false;
            }
            if (StringUtils.isEmpty(tvGoodsTypeUseCar.getText().toString())) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u9009\u62e9\u8d27\u7269\u7c7b\u578b");
                return false;
            }
            if (StringUtils.isEmpty(evCargoWeightUseCar.getText().toString())) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u9009\u586b\u5199\u8d27\u7269\u91cd\u91cf");
                return false;
            }

            if (isDirect) {
                if (StringUtils.isEmpty(driverIds)) {
                    ToastUtils.showShort(context, "\u8bf7\u9009\u62e9\u627f\u8fd0\u7c7b\u578b");
                    return false;
                }
            }
        } else {
            if (StringUtils.isEmpty(evCargoName.getText().toString().trim())) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u586b\u5199\u8d27\u7269\u540d\u79f0");
                return false;
            }
            if (StringUtils.isEmpty(tvGoodsTypeUseCar.getText().toString())) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u9009\u62e9\u8d27\u7269\u7c7b\u578b");
                return false;
            }
            if (StringUtils.isEmpty(evCargoWeightUseCar.getText().toString())) {
                ToastUtils.showShort(getActivity(), "\u8bf7\u9009\u586b\u5199\u8d27\u7269\u91cd\u91cf");
                return false;
            }
            if (isDirect) {
                if (StringUtils.isEmpty(driverIds)) {
                    ToastUtils.showShort(context, "\u8bf7\u9009\u62e9\u627f\u8fd0\u7c7b\u578b");
                    return false;
                }
            }
            if (tvPrice.getText().length() == 0) {
                ToastUtils.showShort(getActivity(), "\u7b49\u5f85\u8ba1\u4ef7\u5b8c\u6210");
                return false;
            }
        }
        return true;
    }

    private void initCarInfo() {
        OkGo.<List<BannerInfoModel>>post(UserCarApi.URL_GET_CAR_BANNER)  //首页banner   信息
                .params("adcode", startAdcode)
                .execute(new AesCallBack<List<BannerInfoModel>>(getContext(), false, false) {
                    @Override
                    public void onStart(Request<List<BannerInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<BannerInfoModel>> response) {
                        super.onSuccess(response);
                        // The response is copied into a local list that the click listener below
                        // keeps using.
                        final List<BannerInfoModel> bannerInfoModels = new ArrayList<>();
                        bannerInfoModels.addAll(response.body());
                        ((View) slidePagerView.getParent()).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return slidePagerView.dispatchTouchEvent(event);
                            }
                        });
                        slidePagerView.setData(bannerInfoModels);
                        // Kept in a field so repeated banner loads do not stack extra listeners.
                        if (myOnPageChangeListener == null) {
                            myOnPageChangeListener = new MyOnPageChangeListener(bannerInfoModels);
                            slidePagerView.addOnPageChangeListener(myOnPageChangeListener); //只添加一次监听
                        }

                        // Order data passed in the arguments is applied only once, on the first
                        // successful load; later loads just reset the pager to page 0.
                        if (!isLoadAgain && getArguments().containsKey("detailModel")) {
                            OrderDetailModel detailModel = (OrderDetailModel) getArguments().getSerializable("detailModel");
                            setAgainData(detailModel, "again");
                            isLoadAgain = true;
                        } else {
                            slidePagerView.recreate(0);
                        }
                        // Hidden for 100 ms while the pager rebuilds, then shown again. The null
                        // check covers the field being cleared before the delay ends.
                        slidePagerView.setVisibility(View.INVISIBLE);
                        slidePagerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (slidePagerView != null) {
                                    slidePagerView.setVisibility(View.VISIBLE);
                                }

                            }
                        }, 100);
                        slidePagerView.setOnMenuClickListener(new ViewPagerSlide.OnItemClick() {
                            @Override
                            public void click(int posotion) {              // 车长车型说明
                                // Pager positions can run past the list size, so they are wrapped.
                                // For example, position 7 with 3 banners gives index 1.
                                int mainPos = posotion % bannerInfoModels.size();
                                showCarInfoDetail(bannerInfoModels.get(mainPos), mainPos);
                            }
                        });
                        FragmentKuaiYunNew.this.view.findViewById(R.id.slidepager_view_pre).setOnClickListener(new View.OnClickListener() {  //图片左翻
                            @Override
                            public void onClick(View v) {
                                int currentItem = slidePagerView.getCurrentItem();
                                slidePagerView.setCurrentItem(currentItem - 1);
                            }
                        });
                        FragmentKuaiYunNew.this.view.findViewById(R.id.slidepager_view_next).setOnClickListener(new View.OnClickListener() {   //图片右翻
                            @Override
                            public void onClick(View v) {
                                int currentItem = slidePagerView.getCurrentItem();
                                slidePagerView.setCurrentItem(currentItem + 1);
                            }
                        });
                    }
                });
    }


    private void initCargoPopup() {     //货物类型弹框
        // The list is reloaded each time the popup opens, and the current category and type ids
        // are preselected.
        carGoList = Utils.getListBean(getActivity());
        final BottomSheetDialogCircle popuCargo = new BottomSheetDialogCircle(getActivity());
        GoodsTypeView goodsTypeView = new GoodsTypeView(getActivity(), carGoList);
        goodsTypeView.setData(cargoCategoryId, cargotypeId);
        goodsTypeView.setSelectedResult(new GoodsTypeView.SelectedResult() {
            @Override
            public void selected(String categoryName, String categoryId, String cargoTypeName, String cargoTypeId) {
                // Choosing a value does not close the sheet; it closes only through cancel or the
                // dismiss listener.
                cargoCategoryId = categoryId;
                cargotypeId = cargoTypeId;
                tvGoodsTypeUseCar.setText(categoryName);         //将选中的值赋给货物类型字段
            }

            @Override
            public void cancel() {
                popuCargo.dismiss();
            }
        });
        goodsTypeView.setOnDissListener(new MyCarTypeView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                popuCargo.dismiss();
            }
        });
        popuCargo.setContentView(goodsTypeView);
        popuCargo.show();

    }

    private String cargoBusinessId = "1002996";

    private void initBusinessPopup(View v, List<CargoTypeModel> carGoList) {
        // Hides the keyboard first, so it doesn't cover the bottom sheet.
        Utils.closeInputMethod(context, evCargoWeightUseCar);
        final BottomSheetDialogCircle popuCargo = new BottomSheetDialogCircle(context);
        GoodsTypeView goodsTypeView = new GoodsTypeView(context, carGoList);
        goodsTypeView.setData(cargoBusinessId, "", "\u4e1a\u52a1\u7c7b\u578b");
        goodsTypeView.setSelectedResult(new GoodsTypeView.SelectedResult() {
            @Override
            public void selected(String categoryName, String categoryId, String cargoTypeName, String cargoTypeId) {
                // Only the category id and name are kept; the cargo type arguments are ignored.
                cargoBusinessId = categoryId;
                tvBusinessType.setText(categoryName);
            }

            @Override
            public void cancel() {
                popuCargo.dismiss();
            }
        });
        goodsTypeView.setOnDissListener(new MyCarTypeView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                popuCargo.dismiss();
            }
        });
        popuCargo.setContentView(goodsTypeView);
        popuCargo.show();

    }

    private void initCarLengthPop() {        //车长车型
        final BottomSheetDialogCircle popupWindow = new BottomSheetDialogCircle(getActivity());
        MyCarTypeView carTypeView = new MyCarTypeView(getActivity(), true);
        carTypeView.setData(busSize, truckType);
        carTypeView.setSelectedResult(new MyCarTypeView.SelectedResult() {
            // Single selection is ignored; this popup reports its result only through
            // mulitSelected.
            @Override
            public void selected(PopLengthModel carLengthModel, PopCarTypeModel carTypeModel) {
            }

            @Override
            public void cancel() {
                popupWindow.dismiss();
            }

            @Override
            public void mulitSelected(List<PopLengthModel> carLengthList, List<PopCarTypeModel> carTypeList, PopLengthModel popLengthModel, PopLengthModel carMaxModelh) {
                StringBuilder carTypeSb = new StringBuilder();
                String carLength;
                // When the min and max lengths match, one value is shown; otherwise a range is
                // shown, e.g. "4.2" and "9.6" give "4.2-9.6", followed by the unit suffix.
                if (popLengthModel.getShow().equals(carMaxModelh.getShow())) {
                    carLength = popLengthModel.getShow() + "\u7c73 ";
                } else {
                    carLength = popLengthModel.getShow() + "-" + carMaxModelh.getShow() + "\u7c73 ";
                }
                carTypeSb.append(carLength);
                StringBuilder carTypeid = new StringBuilder();
                for (int i = 0; i < carTypeList.size(); i++) {
                    carTypeSb.append(carTypeList.get(i).getShow() + " ");
                    carTypeid.append(carTypeList.get(i).getId() + ",");
                }

                tvCarLength.setText(carTypeSb.toString());
                // Drops the trailing comma, e.g. ids 3 and 5 give "3,5," and then "3,5". Both
                // lists must be non-empty, because the trim assumes at least one id was appended.
                // Filling truckType and busSize is what lets truck orders pass isAvailableData.
                truckType = carTypeid.toString().substring(0, carTypeid.toString().length() - 1);
                StringBuilder lengthId = new StringBuilder();
                for (int i = 0; i < carLengthList.size(); i++) {
                    lengthId.append(carLengthList.get(i).getId() + ",").toString();
                }

                busSize = lengthId.toString().substring(0, lengthId.toString().length() - 1);
            }
        });
        carTypeView.setOnDissListener(new MyCarTypeView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(carTypeView);
        popupWindow.show();
    }
}
