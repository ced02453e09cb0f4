package sybeto.huozhu.plugin_usercar;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.lib.citypicker.model.LocatedCity;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.model.CargoTypeModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.MyPayPoup;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

public class FragmentKuaiYunNew extends BaseFragment {

    int pointY;
    @BindView(R.id.address_view)
    AddressStepView addressView;
    @BindView(R.id.tv_direct_driver)
    TextView directDriver;
    @BindView(R.id.tv_rebate)
    TextView tvRebate;

    @BindView(R.id.check_invoice)
    ImageView checkInvoice;
    @BindView(R.id.tax_checked)
    RadioButton taxChecked;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.spinner_main)
    Spinner spinnerMain;
    @BindView(R.id.search_address)
    SearchAddressView searchAddress;
    @BindView(R.id.mWebView)
    MapView mMapView;
    @BindView(R.id.tv_demand_txt)
    TextView tvDemandTxt;
    @BindView(R.id.tv_adderss)
    TextView tvAdderss;
    @BindView(R.id.slide_view)
    ImageView slideView;
    @BindView(R.id.slidepager_view)
    ViewPagerSlide slidePagerView;
    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;
    //选择车型，车长
    @BindView(R.id.tv_car_length_type_use_car)
    TextView tvCarLength;
    @BindView(R.id.tv_goods_type_use_car)
    TextView tvGoodsTypeUseCar;
    @BindView(R.id.iv_timely_arrival)
    ImageView iv_timely_arrival;
    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.et_cargo_name)
    EditText evCargoName;
    @BindView(R.id.et_link_man_now_use_car)
    EditText et_link_man_now_use_car; //联系人
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText et_link_mobile_now_use_car; //联系方式
    @BindView(R.id.ev_input_money_0)
    EditText evInputMoney;

    @BindView(R.id.ev_input_money_1)
    EditText evInputMoney1;

    @BindView(R.id.ev_input_money_2)
    EditText evInputMoney2;

    @BindView(R.id.tv_str1_now_use_car)
    TextView tvStr1NowUseCar;
    @BindView(R.id.tv_str2_now_use_car)
    TextView tvStr2NowUseCar;
    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;
    @BindView(R.id.user_car_send_time_value)
    TextView mSendTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_time_now)
    TextView mNowTime;
    @BindView(R.id.tv_time_future)
    TextView mFutureTime;
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    @BindView(R.id.tv_choose_driver)
    TextView pushDriver;
    @BindView(R.id.tv_input_money_0)
    TextView tv_input_title;

    Unbinder unbinder;
    ObjectAnimator start;
    ObjectAnimator end;
    ObjectAnimator success;
    boolean isDirect;
    Dialog pwdDialog;
    LocatedCity locatedCity = null;

    private Marker point0, point1; //起始点
    Context context;
    private List<CargoTypeModel> carGoList; // 货物类型
    private Overlay mDotLineOverLay; //虚线
    private Overlay mLineOverLay; //实线
    private Overlay arcOverlay; //弧形
    private MyOnPageChangeListener myOnPageChangeListener;
    
    List<ChooseCityModel> models = new ArrayList<>();
    InputFilter filter = new InputFilter() {
        // Rejects any inserted text that holds a surrogate-pair emoji or a character in U+2600 to
        // U+27FF. Returning "" drops the whole inserted chunk, not just the matching character.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showShort(getActivity(), "不支持输入表情");
                return "";
            }
            // ASCII and full-width punctuation are both listed. A match drops the whole insert
            // silently, with no toast, unlike the emoji case.
            String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<" +
                    ">/?~！@#￥%……&*（）——+|{}【】‘；：”“’、,？]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find())
                return "";
            // Null keeps the source text unchanged.
            return null;
        }
    };

    String addressMore = "";
    /**
     * Setting this changes how the order is described; default false.
     */
    private boolean is_timely_arrival = false; //及时到达  true  货等车
    private String carriageType = ""; // banche // 挂车
    private Dialog showEditPersonDialog;
    private boolean isTop = false;
    /**
     * Index into models of the point the map centre currently edits; 0 is the start point.
     */
    private int currentMapPosition = 0;
    private String type = "1"; //运输类型，0整车，1零担
    private String unit = "吨";
    private String extraId = "";
    private String remark = "";
    private boolean isInvoice = true; //是否需要发票
    /**
     * Same value as the handler's case 100, used to debounce tax price requests.
     */
    private static final int MESSAGE_SEARCH = 100;
    private String entType = "";
    private String preWeight = "";
    private String endTime = "0";
    private boolean isTruck = true;
    private int fingerSize = 0;
    private boolean isDelay = true; //是否延迟测算价格
    private boolean isWaiting = false;
    private String startAdcode = "";
    private String driverIds = "";
    private String couponsId = "";  // 优惠券Id
    private String orderCode_success = ""; //提交订单成功, 订单号
    private String cargoCategoryId = "90"; // 未知
    private String cargotypeId = ""; // 未知
    private String cargoBusinessId = "1002996"; // 业务类型ID
    private int carType = 1; // 默认零担
    private String busSize;   //业务大小
    private String truckType;
    private int distance = 0;
    private String distanceStr = "距离计算失败";  //地图算出来的距离
    private String free_sheet;
    private String rebatePrice = "";
    private String taxPrice = "";
    private double price_min;
    private double price_max;
    private String startTime;
    boolean isLoadAgain = false; //是否重新刷新运力
    private double without_tax_min_price;
    private double without_tax_max_price;

    private String pwd; //定制密码

    MyPayPoup popup;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // Both views are checked for null so a late message does nothing once the
                    // bound views are gone.
                    if (mMapView != null) {
                        if (scrollChild != null) {
                            isWaiting = false;
                            view.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
                            scrollChild.initPosition(true, true);
                            generateMarker(true);
                        }
                    }
                    break;
                case 100:
                    if (evInputMoney != null && evInputMoney1 != null && evInputMoney2 != null) {
                        // Cleared before recalculating, so when isAvailablePrice() fails both stay
                        // empty rather than keeping old values.
                        taxPrice = "";
                        rebatePrice = "";
                        if (isAvailablePrice()) {
                            getTaxPrice(
                                    evInputMoney.getText().toString(),
                                    evInputMoney1.getText().toString(),
                                    evInputMoney2.getText().toString());

                        }
                    }
                    break;
                case 0:
                    if (view != null) {
                        scrollChild.fling(0);
                        scrollChild.smoothScrollTo(0, 0);
                        view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                        // The line is drawn only when both points exist. It is removed and
                        // re-added so at most one dotted overlay is on the map.
                        if (isCompleteAddress()) {
                            if (models.size() == 2) {
                                // - 移动终点
                                if (mDotLineOverLay != null) mDotLineOverLay.remove();

                                LatLng latLng;
                                // - 绘制虚线
                                latLng = mMapView.getMap().getMapStatus().target;
                                LatLng start;
                                start = models.get(currentMapPosition).getLatLng();

                                PolylineOptions mLineOptions = new PolylineOptions();
                                // ARGB colour; alpha 0x50 is about 31% opacity.
                                mLineOptions.color(0x50FF6E26);
                                mLineOptions.dottedLine(true);
                                mLineOptions.dottedLineType(PolylineDottedLineType.DOTTED_LINE_SQUARE);
                                mLineOptions.width(3);

                                List<LatLng> latLngs = new ArrayList<>();
                                latLngs.add(start);
                                latLngs.add(latLng);
                                mLineOptions.points(latLngs);

                                mDotLineOverLay = mMapView.getMap().addOverlay(mLineOptions);
                            }
                        }
                    }
                    break;
                case 1:
                    // Skips geocoding while the address panel is gone.
                    if (view.findViewById(R.id.cl_address).getVisibility() != View.GONE) {
                        if (mMapView != null) {
                            LatLng latLng = mMapView.getMap().getMapStatus().target;
                            // Looks up an address within 1000 m of the map centre; the result
                            // arrives in listener.onGetReverseGeoCodeResult.
                            mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(1000));
                            if (mDotLineOverLay != null) mDotLineOverLay.remove();
                        }
                    }
                    break;
                case 2:
                    if (view != null) {
                        chooseMapEnd();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps cursors at the end on show, and on hide turns edits into price requests.
     */
    private Utils.SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new Utils.SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            // 显示键盘时, 默认最右侧
            if (evInputMoney != null && evInputMoney.hasFocus()) {
                // Puts the cursor at the end so typing appends to the existing amount.
                evInputMoney.setSelection(evInputMoney.getText().length());
            }
            if (evInputMoney1 != null && evInputMoney1.hasFocus()) {
                evInputMoney1.setSelection(evInputMoney1.getText().length());
            }
            if (evInputMoney2 != null && evInputMoney2.hasFocus()) {
                evInputMoney2.setSelection(evInputMoney2.getText().length());
            }
            // 默认光标在最后
            if (et_link_man_now_use_car != null && et_link_man_now_use_car.hasFocus()) {
                et_link_man_now_use_car.setSelection(et_link_man_now_use_car.getText().length());
            }
            // 默认光标在最后
            if (et_link_mobile_now_use_car != null && et_link_mobile_now_use_car.hasFocus()) {
                et_link_mobile_now_use_car.setSelection(et_link_mobile_now_use_car.getText().length());
            }
        }

        @Override
        public void keyBoardHide(int height) {
            // 自动计算价格
            if ((evInputMoney.hasFocus() || evInputMoney1.hasFocus() || evInputMoney2.hasFocus())) {
                if (evInputMoney.hasFocus()) {
                    if (evInputMoney.getText().length() == 0) { //输入框为空
                        evInputMoney.setText("0");
                    }
                }
                if (evInputMoney1.hasFocus()) {
                    if (evInputMoney1.getText().length() == 0) { //输入框为空
                        evInputMoney1.setText("0");
                    }
                }
                if (evInputMoney2.hasFocus()) {
                    if (evInputMoney2.getText().length() == 0) { //输入框为空
                        evInputMoney2.setText("0");
                    }
                }

                // All three lose focus so a later hide does not re-trigger this block.
                evInputMoney.clearFocus();
                evInputMoney1.clearFocus();
                evInputMoney2.clearFocus();
                if (isCompleteAddress()) {
                    if (isDirect) {
                        if (evInputMoney.getText().length() != 0 && evInputMoney2.getText().length() != 0 && evInputMoney2.getText().length() != 0) {
                            // Any pending request is dropped and a new one scheduled 500 ms later,
                            // so rapid edits send only the last request.
                            if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                                mHandler.removeMessages(MESSAGE_SEARCH);

                            }
                            mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
                        }
                    } else {
                        if (evInputMoney.getText().length() != 0) {
                            if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                                mHandler.removeMessages(MESSAGE_SEARCH);
                            }
                            mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
                        }
                    }

                }
            }

            if (evCargoWeightUseCar.hasFocus()) {
                evCargoWeightUseCar.clearFocus();
                if (isCompleteAddress()) {
                    // The price is re-fetched only when the weight text differs from the last
                    // fetched one. preWeight is updated after the call, so an unchanged weight
                    // sends nothing.
                    if (!preWeight.equals(evCargoWeightUseCar.getText().toString())) {
                        //载重有变动
                        getPrice(models.get(0).getCode_path(), String.valueOf(distance), "CargoWeight_KeyBoardHide");
                        preWeight = evCargoWeightUseCar.getText().toString();
                    }
                }
            }
        }
    };


    GeoCoder mCoder;
    private final OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            LogUtils.e("onGetGeoCodeResult " + result.status);
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            LogUtils.e("onGetReverseGeoCodeResult " + result.status);
            if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Only a countryCode of 0 is accepted; any other result shows a toast and updates
                // nothing.
                if (result.getAddressDetail().countryCode != 0) {
                    ToastUtils.showShort(getActivity(), "暂不支该城市区域");
                } else {
                    try {
                        LogUtils.e("countryCode " + new Gson().toJson(result.getAddressDetail()));

                        updateScrollBottomPosition("map changed");

                        // Short address for this point: district, street and street number joined
                        // without separators.
                        String address = String.format("%s", result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber);
                        String addressMore = "";
                        // The first POI name is used as the detailed address. An empty or missing
                        // POI list is caught and leaves it "".
                        try {
                            addressMore = result.getPoiList().get(0).getName(); //详细地址
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //adCode; // 区code
                        int adCode = result.getAdcode();

                        String city = result.getAddressDetail().city; //城市名字

                        if (tvAdderss != null) {

                            // The field addressMore is a one-shot override. When set, it replaces
                            // the geocoded text for this point and is cleared afterwards, so later
                            // map moves use geocoding again.
                            if (StringUtils.isEmpty(FragmentKuaiYunNew.this.addressMore)) {
                                models.get(currentMapPosition).setAddressMore(address + " " + addressMore);
                                if (StringUtils.isEmpty(addressMore)) {
                                    tvAdderss.setText(result.getAddressDetail().street + result.getAddressDetail().streetNumber);
                                } else {
                                    tvAdderss.setText(addressMore);
                                }
                            } else {
                                models.get(currentMapPosition).setAddressMore(FragmentKuaiYunNew.this.addressMore);
                                try {
                                    // Shows the part after the first space, e.g. "A B" shows "B".
                                    // With no space the index fails and the whole string is shown.
                                    tvAdderss.setText(FragmentKuaiYunNew.this.addressMore.split(" ")[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tvAdderss.setText(FragmentKuaiYunNew.this.addressMore);
                                }
                                FragmentKuaiYunNew.this.addressMore = "";
                            }
                            // Every field of the edited point is overwritten from this one result
                            // before addressView is refreshed.
                            models.get(currentMapPosition).setAddress(city);
                            models.get(currentMapPosition).setCode_path("" + adCode);
                            models.get(currentMapPosition).setLat(String.valueOf(result.getLocation().latitude));
                            models.get(currentMapPosition).setLng(String.valueOf(result.getLocation().longitude));
                            models.get(currentMapPosition).setCounty(result.getAddressDetail().district); //区县
                            models.get(currentMapPosition).setProvince(result.getAddressDetail().province); // 省
                            models.get(currentMapPosition).setStreet(result.getAddressDetail().street);
                            models.get(currentMapPosition).setTown(result.getAddressDetail().town);
                            addressView.initData(models);
                            // Only a change of the start point can reload truck info; end-point
                            // changes never do.
                            if (currentMapPosition == 0) {
                                // 更新起点位置
                                {
                                    // 前四位归属地相同时不重复加载卡车信息
                                    String adcode = String.valueOf(adCode);
                                    try {
                                        // Truck info is reloaded only when the first four digits
                                        // of the new adcode differ from startAdcode's. With
                                        // startAdcode "123456", a new adcode "123499" reloads
                                        // nothing, while "124000" reloads and becomes the new
                                        // startAdcode. The initial "" never matches, so the first
                                        // valid start always loads. An adcode shorter than four
                                        // digits throws in substring; this is caught, and no
                                        // reload happens.
                                        if (!startAdcode.startsWith(adcode.substring(0, 4))) {
                                            startAdcode = adcode;
                                            initCarInfo();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Shown for a null result or any search error.
                ToastUtils.showShort(getActivity(), "没有找到检索结果");
            }

        }
    };


}
