/*
 * Order-entry screen for booking a truck or a smaller vehicle. A Baidu map with a centre pin picks
 * each route point, and reverse geocoding writes the result into the shared models list. The
 * address view's change observer then chains into showMapArcOverlay, getDistance and getPrice, and
 * typed amounts go through the debounced getTaxPrice. One Handler carries the delayed map steps
 * (what 0 draws a dotted line to the map centre, 1 geocodes it, 2 drops the pin, 3 ends a pinch)
 * and the MESSAGE_SEARCH tax request. Submitting validates the form, then publishes directly or
 * opens a payment popup; on success each payment path reaches getPushData, which leads to
 * toDetail, the order details screen and a form reset. Most state lives in fields read across
 * callbacks, and canLoadData relies on the GeoCoder from initMap and sets pointY for every later
 * map move.
 */
package sybeto.huozhu.plugin_usercar;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.lib.citypicker.CityPicker;
import sybeto.huozhu.core.lib.citypicker.adapter.OnPickListener;
import sybeto.huozhu.core.lib.citypicker.model.City;
import sybeto.huozhu.core.lib.citypicker.model.LocatedCity;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.PluginUtils;
import sybeto.huozhu.core.pay.AliPay;
import sybeto.huozhu.core.pay.WxPay;
import sybeto.huozhu.core.utils.AppUtils;
import sybeto.huozhu.core.utils.BdLocationUtil;
import sybeto.huozhu.core.utils.DialogUtil;
import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.utils.click.AntiShake;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.core.view.PasswordView;
import sybeto.huozhu.core.view.PayPopup;
import sybeto.huozhu.plugin_usercar.model.AllCarType;
import sybeto.huozhu.plugin_usercar.model.BaiduSearch;
import sybeto.huozhu.plugin_usercar.model.BannerInfoModel;
import sybeto.huozhu.plugin_usercar.model.CargoTypeModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.model.GetPriceModel;
import sybeto.huozhu.plugin_usercar.model.MainRouteModel;
import sybeto.huozhu.plugin_usercar.model.MoneyModel;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.model.OrderAddModel;
import sybeto.huozhu.plugin_usercar.model.OrderDetailModel;
import sybeto.huozhu.plugin_usercar.model.PopCarTypeModel;
import sybeto.huozhu.plugin_usercar.model.PopLengthModel;
import sybeto.huozhu.plugin_usercar.model.TaxRebateModel;
import sybeto.huozhu.plugin_usercar.model.TipAddModel;
import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.GoodsTypeView;
import sybeto.huozhu.plugin_usercar.view.MyCarTypeView;
import sybeto.huozhu.plugin_usercar.view.MyPayPoup;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.TimePicker.PickerDialog;
import sybeto.huozhu.plugin_usercar.view.TunckTimePicker.SendOrder_ChooseTimePopNew;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

public class FragmentKuaiYunNew extends BaseFragment {

    /**
     * Screen y where the map places its target. canLoadData sets it to 38.2% of the screen height
     * plus 20 dp: on a 1920 px screen at density 3 that is 733 + 60 = 793. It is 0 until
     * canLoadData runs. Every later targetScreen call, the pin shadow margin and the route-fitting
     * padding read it, so the pin graphic and the geocoded centre stay on the same spot.
     */
    int pointY;
    @BindView(R.id.address_view)
    AddressStepView addressView;
    // 选择司机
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
    // 货物单位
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
    //轮播图片
    @BindView(R.id.slidepager_view)
    ViewPagerSlide slidePagerView;
    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;
    //车长
    //选择车型，车长
    @BindView(R.id.tv_car_length_type_use_car)
    TextView tvCarLength;
    @BindView(R.id.tv_goods_type_use_car)
    TextView tvGoodsTypeUseCar;
    // 即时到达
    @BindView(R.id.iv_timely_arrival)
    ImageView iv_timely_arrival;
    // 货物重量显示
    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    //货物名称
    @BindView(R.id.et_cargo_name)
    EditText evCargoName;
    @BindView(R.id.et_link_man_now_use_car)
    EditText et_link_man_now_use_car; //联系人
    // 联系人手机号
    //手机号码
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
    // 用车备注
    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;
    // 发车时间
    //出发时间
    @BindView(R.id.user_car_send_time_value)
    TextView mSendTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    // 用车时间
    @BindView(R.id.tv_time_now)
    TextView mNowTime;
    // 用车时间
    @BindView(R.id.tv_time_future)
    TextView mFutureTime;
    //托运类型
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    @BindView(R.id.tv_choose_driver)
    TextView pushDriver;
    @BindView(R.id.tv_input_money_0)
    TextView tv_input_title;

    /**
     * Binding made in onCreateView and released in onDestroyView. Unbinding sets the bound view
     * fields to null, which is why the Handler cases test mMapView, scrollChild or the money
     * fields before using them.
     */
    Unbinder unbinder;
    /**
     * Pin-lift animation, built lazily by chooseMapStart and reused. end, on the next line, is the
     * matching drop built by chooseMapEnd. Both move the same fl_address_top view, so their start
     * conditions check its current translation.
     */
    ObjectAnimator start;
    ObjectAnimator end;
    /**
     * Short bounce started when the drop finishes. chooseMapStart cancels it while it is running,
     * so a new lift always begins from the resting offset of 0.
     */
    ObjectAnimator success;
    // 是否直接下单
    //是否是直接支付(指派单)
    boolean isDirect;
    /**
     * Password dialog from payByPwd. The payment callbacks dismiss it on success and reset its
     * digit view on error, so the user can type again without reopening it.
     */
    Dialog pwdDialog;
    /**
     * City of the latest location result, passed to the city picker as the located city. It is
     * null until canLoadData runs.
     */
    LocatedCity locatedCity = null;

    /**
     * Markers for route points 0 and 1. generateMarker replaces both. Several touch and search
     * paths remove only the marker of the point being edited, so the centre pin takes its place
     * while it moves.
     */
    private Marker point0, point1; //起始点
    Context context;
    private List<CargoTypeModel> carGoList; // 货物类型
    /**
     * Route overlays. The dotted line runs from the point being edited to the map centre (Handler
     * case 0). The straight line and the arc join the two endpoints (showMapArcOverlay). Each is
     * removed before it is redrawn, so at most one of each is on the map.
     */
    private Overlay mDotLineOverLay; //虚线
    private Overlay mLineOverLay; //实线
    private Overlay arcOverlay; //弧形
    /**
     * Page listener for the banner pager, registered on the first banner response only. It
     * therefore keeps the banner list from that response.
     */
    private MyOnPageChangeListener myOnPageChangeListener;
    
    /**
     * Route points: index 0 is the start and the last entry is the final stop. The same list
     * object is passed to addressView through init and initData. isCompleteAddress and most map
     * code read indexes 0 and 1, so the list must hold at least two entries.
     */
    List<ChooseCityModel> models = new ArrayList<>();
    /**
     * Filter on the order contact-name field. Inserted text with a character from the emoji ranges
     * is dropped whole, with a toast. Inserted text with any listed symbol is dropped whole,
     * silently. Returning null keeps the insertion as typed.
     */
    InputFilter filter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showShort(getActivity(), "不支持输入表情");
                return "";
            }
            // Compiled on every call. The class lists both ASCII and full-width symbols. Because
            // the whole inserted chunk is replaced, pasting 'a&b' drops all three characters, not
            // just the '&'.
            String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<" +
                    ">/?~！@#￥%……&*（）——+|{}【】‘；：”“’、,？]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find())
                return "";
            return null;
        }
    };

    /**
     * Address text from a search result or a saved route, shaped 'address name' with one space
     * between. The next reverse-geocode result uses it instead of the geocoder's own text and then
     * resets it to empty, so it applies to a single result.
     */
    String addressMore = "";
    /**
     * Toggled by the timely-arrival checkbox, which setUpDirect wires only in direct mode. It is
     * sent as 1 or 0 with a direct order.
     */
    private boolean is_timely_arrival = false; //及时到达  true  货等车
    //运输方式
    private String carriageType = ""; // banche // 挂车
    private Dialog showEditPersonDialog;
    /**
     * True while the scroll view reports its title hidden. The next map touch-up then only resets
     * the scroll position, instead of dropping the pin and geocoding.
     */
    private boolean isTop = false;
    /**
     * Index in models of the point the centre pin is editing. Geocode results, the dotted line,
     * marker removal and the pin icon all use it. 0 shows the green start ball; any other index
     * shows the end ball.
     */
    private int currentMapPosition = 0;
    //预约类型 1为现在用车
    private String type = "1"; //运输类型，0整车，1零担
    /**
     * Weight unit appended to the weight text on submission. The spinner sets it: index 0 is '吨'
     * and index 1 is '方'.
     */
    private String unit = "吨";
    //附加服务id
    private String extraId = "";
    //留言
    private String remark = "";
    //是否包含发票
    private boolean isInvoice = true; //是否需要发票
    /**
     * Handler message that debounces tax price requests.
     */
    private static final int MESSAGE_SEARCH = 100;
    /**
     * Read from the preferences key 'type' at the end of initDetail, with '1' as the default.
     */
    private String entType = "";
    /**
     * Weight text last sent to getPrice. The keyboard-hide and sheet-touch handlers reprice only
     * when the weight field differs from it, then update it.
     */
    private String preWeight = "";
    //结束租车
    private String endTime = "0";
    //是否是大货
    //是否是卡车
    private boolean isTruck = true;
    /**
     * Finger count kept by the map touch listener. A value above 1 during a move starts pinch
     * mode, which hides the pin and shows both markers.
     */
    private int fingerSize = 0;
    /**
     * Set to false for 100 ms after a finger goes down or lifts. ACTION_MOVE events in that window
     * are skipped, so a move reported just after a finger change does not alter the mode.
     */
    private boolean isDelay = true; //是否延迟测算价格
    /**
     * True during a pinch until Handler case 3 runs, 1.5 s after the last pinch move. While it is
     * set and the pin is hidden, any move only pushes that timer back.
     */
    private boolean isWaiting = false;
    //发货地址
    private String startAdcode = "";
    //司机id
    private String driverIds = "";
    /**
     * Voucher id picked in the pay popup, added as voucherId to order and payment requests. It is
     * cleared when the balance query starts and after the WxPay or AliPay hand-off.
     */
    private String couponsId = "";  // 优惠券Id
    //订单编号
    private String orderCode_success = ""; //提交订单成功, 订单号
    //货物类型Id
    private String cargoCategoryId = "90"; // 未知
    //货物品名Id
    private String cargotypeId = ""; // 未知
    //货物业务类型id
    private String cargoBusinessId = "1002996"; // 业务类型ID
    //轿运车车型id
    private int carType = 1; // 默认零担
    //车长
    private String busSize;   //业务大小
    //车型
    //卡车的选择
    private String truckType;
    /**
     * Route length from URL_GET_DISTANCE. 0 means it is not yet known or the request failed; that
     * blocks submission and makes getDistance fetch it again instead of reusing it.
     */
    private int distance = 0;
    /**
     * Toast text shown by isAvailableData when distance is 0. Nothing in this class changes it.
     */
    private String distanceStr = "距离计算失败";  //地图算出来的距离
    //保费
    //免票据费
    private String free_sheet;
    private String rebatePrice = "";
    // 交税金额明细
    private String taxPrice = "";
    //价格
    private double price_min;
    private double price_max;
    //用车时间
    private String startTime;
    /* 是否是再来一单 */
    boolean isLoadAgain = false; //是否重新刷新运力
    //免税价
    private double without_tax_min_price;
    private double without_tax_max_price;

    /**
     * Value returned by the password dialog. It is kept for getPayData or getCreditPayData, which
     * run only after the order add succeeds.
     */
    private String pwd; //定制密码

    /**
     * Payment popup. getMoneyData dismisses any previous one before building a new one, so only
     * one is open.
     */
    MyPayPoup popup;

    /**
     * Main-thread handler for delayed map steps and the debounced tax request. Callers remove a
     * pending what before sending it again, so a burst of events produces one message after the
     * last.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Pinch finished: shows the price panel again, resets the sheet with a full route,
                // and redraws both markers in arc style.
                case 3:
                    if (mMapView != null) {
                        if (scrollChild != null) {
                            isWaiting = false;
                            view.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
                            scrollChild.initPosition(true, true);
                            generateMarker(true);
                        }
                    }
                    break;
                // Debounced tax request, posted 500 ms after a money or tax change. Clearing
                // taxPrice and rebatePrice first means a failed check in isAvailablePrice leaves
                // no stale amount to submit.
                case MESSAGE_SEARCH:
                    if (evInputMoney != null && evInputMoney1 != null && evInputMoney2 != null) {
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
                // Map is moving: the sheet collapses and the price hides. With two complete
                // points, the dotted line is redrawn from the point being edited to the current
                // map centre.
                case 0:
                    if (view != null) {
                        scrollChild.fling(0);
                        scrollChild.smoothScrollTo(0, 0);
                        view.findViewById(R.id.ll_price).setVisibility(View.GONE);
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
                // Map has settled: while the pin is shown, the centre is reverse-geocoded within
                // 1000 m and the dotted line removed. The listener writes the result into
                // models[currentMapPosition]. This needs mCoder, which initMap creates.
                case 1:
                    if (view.findViewById(R.id.cl_address).getVisibility() != View.GONE) {
                        if (mMapView != null) {
                            LatLng latLng = mMapView.getMap().getMapStatus().target;
                            mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(1000));
                            if (mDotLineOverLay != null) mDotLineOverLay.remove();
                        }
                    }
                    break;
                // Drops the lifted pin back onto the map through chooseMapEnd.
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
     * Keyboard callbacks from Utils.SoftKeyBoardListener. Show moves the cursor of whichever money
     * or contact field has focus to its end. Hide commits the field that was being edited.
     */
    private Utils.SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new Utils.SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            // 显示键盘时, 默认最右侧
            if (evInputMoney != null && evInputMoney.hasFocus()) {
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

        // A focused money field left empty becomes '0' before focus is cleared. That lets the
        // direct check, which needs all three fields non-empty, pass for the field just edited. A
        // tax request follows only with a complete route: direct mode needs all three fields
        // filled, other modes only the first.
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

                evInputMoney.clearFocus();
                evInputMoney1.clearFocus();
                evInputMoney2.clearFocus();
                if (isCompleteAddress()) {
                    if (isDirect) {
                        if (evInputMoney.getText().length() != 0 && evInputMoney1.getText().length() != 0 && evInputMoney2.getText().length() != 0) {
                            // Any pending request is replaced, so several hides within 500 ms send
                            // one tax request.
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

            // Reprices from the start's area code and the cached distance only when the weight
            // changed: typing '5' again after '5' sends nothing.
            if (evCargoWeightUseCar.hasFocus()) {
                evCargoWeightUseCar.clearFocus();
                if (isCompleteAddress()) {
                    if (!preWeight.equals(evCargoWeightUseCar.getText().toString())) {
                        //载重有变动
                        getPrice(models.get(0).getCode_path(), String.valueOf(distance), "CargoWeight_KeyBoardHide");
                        preWeight = evCargoWeightUseCar.getText().toString();
                    }
                }
            }
        }
    };


    /**
     * Created once in initMap and destroyed in onDestroy. Handler case 1 sends its requests.
     */
    GeoCoder mCoder;
    /**
     * Reverse-geocode callback that turns the map centre into a route point. A non-zero country
     * code only shows a toast. Otherwise it fills models[currentMapPosition] with the city, area
     * code, coordinates and address parts, then calls addressView.initData. That call fires the
     * data observer, which redraws the route and reprices.
     */
    private final OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            LogUtils.e("onGetGeoCodeResult " + (result == null ? null : result.status));
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            LogUtils.e("onGetReverseGeoCodeResult " + (result == null ? null : result.status));
            if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getAddressDetail().countryCode != 0) {
                    ToastUtils.showShort(getActivity(), "暂不支该城市区域");
                } else {
                    try {
                        LogUtils.e("countryCode " + new Gson().toJson(result.getAddressDetail()));

                        // Runs before the model update, so the sheet position follows the
                        // completeness from before this result.
                        updateScrollBottomPosition("map changed");

                        String address = result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber;
                        // This local shadows the field of the same name, hence the qualified
                        // FragmentKuaiYunNew.this.addressMore below. It holds the first POI name,
                        // or stays empty when the POI list is missing or empty.
                        String addressMore = "";
                        try {
                            addressMore = result.getPoiList().get(0).getName(); //详细地址
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //adCode; // 区code
                        int adCode = result.getAdcode();

                        String city = result.getAddressDetail().city; //城市名字

                        if (tvAdderss != null) {

                            // No pending search text: stores 'district+street+number' and the POI
                            // name joined by one space. The label shows the POI name, or street
                            // and number when there was none.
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
                                    // Shows the part after the first space, i.e. the name. Text
                                    // with no space throws here, and the catch shows the whole
                                    // value. The field is then reset so only this result uses it.
                                    tvAdderss.setText(FragmentKuaiYunNew.this.addressMore.split(" ")[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tvAdderss.setText(FragmentKuaiYunNew.this.addressMore);
                                }
                                FragmentKuaiYunNew.this.addressMore = "";
                            }
                            models.get(currentMapPosition).setAddress(city);
                            models.get(currentMapPosition).setCode_path("" + adCode);
                            models.get(currentMapPosition).setLat(String.valueOf(result.getLocation().latitude));
                            models.get(currentMapPosition).setLng(String.valueOf(result.getLocation().longitude));
                            models.get(currentMapPosition).setCounty(result.getAddressDetail().district); //区县
                            models.get(currentMapPosition).setProvince(result.getAddressDetail().province); // 省
                            models.get(currentMapPosition).setStreet(result.getAddressDetail().street);
                            models.get(currentMapPosition).setTown(result.getAddressDetail().town);
                            addressView.initData(models);
                            // Start point only: banners reload when the new code's first four
                            // digits are not a prefix of startAdcode. '110105' after '110101'
                            // keeps them; '310101' reloads. A code shorter than four characters
                            // throws in substring and is caught.
                            if (currentMapPosition == 0) {
                                // 更新起点位置
                                {
                                    // 前四位归属地相同时不重复加载卡车信息
                                    String adcode = String.valueOf(adCode);
                                    try {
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
                ToastUtils.showShort(getActivity(), "没有找到检索结果");
            }

        }
    };

    /**
     * Factory that attaches an empty argument bundle, so getArguments() is non-null in initView,
     * which reads 'isDirect', and in initCarInfo, which reads 'detailModel'.
     */
    public static FragmentKuaiYunNew newInstance() {
        Bundle args = new Bundle();
        FragmentKuaiYunNew fragment = new FragmentKuaiYunNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Formats as month, day and 24-hour time for the send-time label, with a new formatter on each
     * call.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return dateFormat.format(date);
    }

    /**
     * Handles the three broadcasts registered in initView. WxPay success pushes the order only
     * when WxPay.orderCode matches the order just added. The repeat-order action is received with
     * no action taken. A connectivity change, when a connection is present, resets the edit point
     * to the start and refreshes the address view.
     */
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
          /*
        支付成功之后
         */
        if (intent.getAction().equals("cn.cisdom.wxpay.success")) {
            // Runs off the main thread; getPushData switches back with runOnUiThread before it
            // touches views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(orderCode_success)) {
                        if (WxPay.orderCode.equals(orderCode_success)) {
                            getPushData(orderCode_success);
                        }
                    }
                }
            }).start();

        }
        /*
        再发一单
         */
        if (intent.getAction().equals("cn.cisdom.add.again.order")) {

        }
      /*
       * 设置网络状态
       */
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (UseCarMainActivity.isInternetConnection(context)) {
                currentMapPosition = 0;
                addressView.initData(models);
            }
        }

    }

    /**
     * Resets the form after an order, keeping the start point and adding a blank final point as
     * the edit target. Cargo fields, car length, type, note and extras are cleared. Cargo ids
     * become '1' and '2', and the send time returns to now plus ten minutes in mode '1'.
     */
    private void clearHistoryData() {
        ChooseCityModel model = models.get(0);
        models.clear();
        models.add(model);
        models.add(new ChooseCityModel());

        currentMapPosition = 1;
        addressView.initData(models);
        slidePagerView.recreate(0);
        evCargoWeightUseCar.setText("");
        tvDemandTxt.setText("");
        extraId = "";
        tvOrderNote.setText("");
        tvGoodsTypeUseCar.setText("");
        tvCarLength.setText("");
        busSize = "";
        remark = "";
        cargoCategoryId = "1";
        cargotypeId = "2";

        truckType = "";

        // Calendar is lenient, so the minute overflows into the hour: 13:55 plus 10 gives minute
        // 65, read back as 14:05.
        Calendar before = Calendar.getInstance();
        before.set(Calendar.MINUTE, before.get(Calendar.MINUTE) + 10);
        String time_after10 = formatDate(before.getTime());
        mSendTime.setText(time_after10);
        setType("1");
    }


    /**
     * Refills the form from a past order. The cargo fields sit in a try so a bad value skips only
     * them. Then come the vehicle category, contacts and the route. The rebuilt models go to
     * addressView, which fires its observer, and the map centres on the start and geocodes it.
     */
    public void setAgainData(OrderDetailModel model, String again) {
        Calendar before = Calendar.getInstance();
        before.set(Calendar.MINUTE, before.get(Calendar.MINUTE) + 10);
        String time_after10 = formatDate(before.getTime());
        mSendTime.setText(time_after10);

        setType("1");

        //货物信息赋值
        try {
            String cargoName = "";
            //重
            String weight = model.getCargoWeight();
            // The unit is the last character of the weight, so "5吨" gives unit "吨", spinner index
            // 0 and text "5"; any other unit selects index 1. An empty weight leaves unit and
            // weight as they are, and the other cargo fields are still filled.
            if (!StringUtils.isEmpty(weight)) {
                unit = weight.substring(weight.length() - 1, weight.length());
                spinnerMain.setSelection(unit.equals("吨") ? 0 : 1);
                evCargoWeightUseCar.setText(weight.replace(unit, ""));
            }


            String cargoType = model.getCargoType();
            String[] arr = cargoType.split(",");
            List<CargoTypeModel> cargoTypes = Utils.getListBean(context);

            cargoName = model.getCargo();

            String cargoCategoryName = "";
            // Linear lookup of the category name by id. The last match wins, and no match leaves
            // the label empty.
            for (int i = 0; i < cargoTypes.size(); i++) {
                if (cargoTypes.get(i).getId().equals(model.getCargoCategory())) {
                    cargoCategoryName = cargoTypes.get(i).getCargo_type();
                }
            }

            cargoCategoryId = model.getCargoCategory();
            cargotypeId = model.getCargoType();

            tvGoodsTypeUseCar.setText(cargoCategoryName);

            evCargoName.setText(cargoName);

            //托运类型
            cargoBusinessId = model.getBusiness_type();
            // The business name is looked up by id and the first match wins; an empty id leaves
            // the label unchanged.
            List<CargoTypeModel> businessTypes = Utils.getBusinessListBean(context);
            if (!StringUtils.isEmpty(cargoBusinessId)) {
                for (int i = 0; i < businessTypes.size(); i++) {
                    if (cargoBusinessId.equals(String.valueOf(businessTypes.get(i).getId()))) {
                        tvBusinessType.setText(businessTypes.get(i).getCargo_type());
                        break;
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        //装货时间
        mSendTime.setText(time_after10);


        //车型要求
        boolean isCar = model.getCategory().equals("2");
        // Category '2' is a truck order: truck types and car lengths are restored and the pager
        // goes to page 0. Any other category parses car_type as an int and moves the pager to that
        // type's page; a non-numeric value throws here outside the try.
        if (isCar) {
            //货车
            truckType = model.getCar_type();
            slidePagerView.recreate(0);
            busSize = model.getBusSize();
            // busSize '0' means no length was chosen and leaves the label untouched.
            if (!busSize.equals("0")) {
                String carLength;
                if (busSize.contains(",")) {
                    String[] arrays = busSize.split(",");
                    List<Integer> integerList = new ArrayList<>();
                    for (int i = 0; i < arrays.length; i++) {
                        integerList.add(Integer.valueOf(arrays[i]));
                    }
                    // Ids are 1-based: '3,5' reads carLength[2] and carLength[4] and shows
                    // 'min-max米 ', while '4,4' collapses to one value because max equals min.
                    String max = Utils.carLength[Collections.max(integerList) - 1];
                    String min = Utils.carLength[Collections.min(integerList) - 1];
                    if (max.equals(min)) {
                        carLength = min + "米 ";
                    } else {
                        carLength = min + "-" + max + "米 ";
                    }

                } else {
                    carLength = Utils.carLength[Integer.parseInt(busSize) - 1] + "米 ";
                }

                String result = carLength + AllCarType.getNameById(context, truckType);
                ((TextView) view.findViewById(R.id.tv_car_length_type_use_car)).setText(result);
            }

        } else {

            carType = Integer.parseInt(model.getCar_type());
            slidePagerView.recreate(AllCarType.Type2Position(carType + ""));
        }

        //联系人和电话
        et_link_man_now_use_car.setText(model.getContactser());
        et_link_mobile_now_use_car.setText(model.getConMobile());

        //路线
        models.clear();
        // The old points are dropped and each route entry becomes a new point, with the city
        // doubling as town and the address as street.
        for (int i = 0; i < model.getRoute().size(); i++) {


            final ChooseCityModel cityModel = new ChooseCityModel();
            cityModel.setAddress(model.getRoute().get(i).getCity());
            cityModel.setAddressMore(model.getRoute().get(i).getAddress());

            cityModel.setLat(model.getRoute().get(i).getLat());
            cityModel.setLng(model.getRoute().get(i).getLng());
            cityModel.setProvince(model.getRoute().get(i).getProvince());
            cityModel.setCounty(model.getRoute().get(i).getCounty());
            cityModel.setCode_path(model.getRoute().get(i).getCodePath());
            cityModel.setTown(model.getRoute().get(i).getCity());
            cityModel.setStreet(model.getRoute().get(i).getAddress());

            cityModel.setLinkman(model.getRoute().get(i).getName());
            cityModel.setLinkMobile(model.getRoute().get(i).getMobile());

            // Only the start point falls back to the saved mobile and name. A saved name that
            // Utils.hasNikeName rejects becomes '发货人'.
            if (i == 0) {
                if (StringUtils.isEmpty(model.getRoute().get(i).getMobile())) {
                    String result = (String) SharedPreferencesUtil.getData(context, "mobile", "");
                    cityModel.setLinkMobile(result);
                }

                if (StringUtils.isEmpty(model.getRoute().get(i).getName())) {
                    String nickName = (String) SharedPreferencesUtil.getData(context, "name", "");
                    if (!Utils.hasNikeName(nickName)) {
                        nickName = "发货人";
                    }
                    cityModel.setLinkman(nickName);
                }
            }
            cityModel.setOrderAddress(model.getRoute().get(i).getOrderAddress());
            models.add(cityModel);
        }

        addressView.initData(models);
        // Centring on the start posts Handler message 1, so the start is geocoded again at its
        // stored position.
        updateMapStatus("again", models.get(0).getLatLng());
    }

    /**
     * True when the start and the second point both have a city. It reads indexes 0 and 1, so
     * models must hold at least two entries; before the view exists it returns false.
     */
    private boolean isCompleteAddress() {
        if (view == null)
            return false;
        return !StringUtils.isEmpty(models.get(0).getAddress()) && !StringUtils.isEmpty(models.get(1).getAddress());
    }

    /**
     * 显示带有弧度的曲线AndMarker
     */
    private void showMapArcOverlay() {
        // With exactly two complete points, it waits 300 ms, clears old overlays, hides the centre
        // pin, draws both markers, tilts the map and then fits both points. In any other state it
        // removes the line, arc and markers and shows the pin over the current point with no tilt.
        if (isCompleteAddress() && models.size() == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FragmentKuaiYunNew.this.arcOverlay != null && mMapView != null) {
                        arcOverlay.remove();
                    }
                    if (FragmentKuaiYunNew.this.mLineOverLay != null && mMapView != null) {
                        mLineOverLay.remove();
                    }

                    if (FragmentKuaiYunNew.this.mDotLineOverLay != null && mMapView != null) {
                        mDotLineOverLay.remove();
                    }

                    // Hiding cl_address marks arc mode; the touch listener and search callbacks
                    // test this visibility to choose their branch.
                    view.findViewById(R.id.cl_address).setVisibility(View.GONE);


                    LatLng p1 = models.get(0).getLatLng();
                    LatLng p3 = models.get(1).getLatLng();
                    // Third point for the arc, from Utils.getCenterArcLatLng, so the arc runs from
                    // p1 through p2 to p3.
                    LatLng p2 = Utils.getCenterArcLatLng(p1, p3);

                    LogUtils.e("point 1" + new Gson().toJson(p1));
                    LogUtils.e("point 2" + new Gson().toJson(p2));
                    LogUtils.e("point 3" + new Gson().toJson(p3));


                    generateMarker(true);

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(p1);
                    builder.include(p3);


                    // The bounds top padding is 130 dp minus 0.414 of pointY. At density 3 with
                    // pointY 793 that is 390 - 328 = 61 px after truncation. The bottom padding is
                    // the time row's height.
                    int top = ScreenUtils.dip2px(getActivity(), 130);

                    MapStatus.Builder builder5 = new MapStatus.Builder();
                    builder5.overlook(-40);
                    builder5.targetScreen(new android.graphics.Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                    mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder5.build()));

                    scrollChild.initPosition(true, true);
                    // Tilt first, fit second: the bounds update is posted 300 ms after the tilt
                    // animation starts.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 100, (int) (top - pointY * 0.414), 200, view.findViewById(R.id.cl_time).getHeight()));
                        }
                    }, 300);

                    // Lines are drawn only when the points differ by at least 0.0001 degrees in
                    // latitude or longitude. Offsets of 0.00005 in both are logged as too short
                    // and leave only the markers.
                    if (p1.latitude != p3.latitude || p1.longitude != p3.longitude) {

                        double minSpan = 0.0001;

                        if (Math.abs(p1.latitude - p3.latitude) < minSpan && Math.abs(p1.longitude - p3.longitude) < minSpan) {
                            Log.d("distance", "too short");
                        } else {
                            OverlayOptions mArcOptions = new ArcOptions()
                                    .color(Color.parseColor("#FF6E26"))
                                    .width(4)
                                    .points(p1, p2, p3);


                            // 普通线路
                            List<LatLng> llPolyline = new ArrayList<LatLng>();
                            llPolyline.add(p1);
                            llPolyline.add(p3);
                            PolylineOptions mLineOptions = new PolylineOptions();
                            mLineOptions.color(0x50FF6E26);
                            mLineOptions.width(3);
                            mLineOptions.points(llPolyline);

                            mLineOverLay = mMapView.getMap().addOverlay(mLineOptions);
                            arcOverlay = mMapView.getMap().addOverlay(mArcOptions);
                        }

                    }
                }
            }, 300);


        } else {
            // Incomplete route, or more than two points: the current target stays, but it is
            // placed at pointY with no tilt, and the green or end ball shows for the edit point.
            if (FragmentKuaiYunNew.this.arcOverlay != null && mMapView != null) {
                FragmentKuaiYunNew.this.arcOverlay.remove();
            }
            if (FragmentKuaiYunNew.this.mLineOverLay != null && mMapView != null) {
                FragmentKuaiYunNew.this.mLineOverLay.remove();
            }
            if (point0 != null) {
                point0.remove();
            }
            if (point1 != null) {
                point1.remove();
            }
            view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);

            MapStatus.Builder builder5 = new MapStatus.Builder();
            builder5.overlook(0);
            builder5.targetScreen(new android.graphics.Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));

            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder5.build()));

        }


    }


    /**
     * Replaces both endpoint markers. With isArc, the point being edited gets the large start or
     * end icon with 15 dp of bottom padding. Otherwise both are plain dots, as during a pinch.
     * Labels show the name part of each point's addressMore.
     */
    private void generateMarker(boolean isArc) {

        if (point0 != null) {
            point0.remove();
        }
        if (point1 != null) {
            point1.remove();
        }


        View view0 = View.inflate(getActivity(), R.layout.plugin_usercar_v3_view_map_marker_icon, null);
        ImageView icon0 = view0.findViewById(R.id.icon);
        if (currentMapPosition == 0 && isArc) {
            icon0.setImageResource(R.drawable.location_start);
            icon0.setPadding(0, 0, 0, ScreenUtils.dip2px(getActivity(), 15));
        } else {
            icon0.setImageResource(R.drawable.plugin_usercar_v3_dot_blue);
            icon0.setPadding(0, 0, 0, 0);
        }
        TextView address0 = view0.findViewById(R.id.address);
        LogUtils.e("currentMapModel----->" + new Gson().toJson(models.get(0)));
        try {
            // addressMore is 'address name', so index 1 is the name. No space, or a null value,
            // throws, and the catch shows the whole value.
            address0.setText(models.get(0).getAddressMore().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            address0.setText(models.get(0).getAddressMore());
        }


        // The 'index' extra records which route point the marker stands for; anchor 0.5 centres
        // the icon on the point.
        Bundle bundle0 = new Bundle();
        bundle0.putInt("index", 0);
        OverlayOptions options0 = new MarkerOptions().position(models.get(0).getLatLng())
                .extraInfo(bundle0)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(view0))
                .zIndex(100)
                .clickable(true);

        this.point0 = (Marker) mMapView.getMap().addOverlay(options0);


        View view1 = View.inflate(getActivity(), R.layout.plugin_usercar_v3_view_map_marker_icon, null);
        TextView address1 = view1.findViewById(R.id.address);
        try {
            address1.setText(models.get(1).getAddressMore().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            address1.setText(models.get(1).getAddressMore());
        }
        ImageView icon1 = view1.findViewById(R.id.icon);
        if (currentMapPosition == 1 && isArc) {
            icon1.setImageResource(R.drawable.location_end);
            icon1.setPadding(0, 0, 0, ScreenUtils.dip2px(getActivity(), 15));
        } else {
            icon1.setPadding(0, 0, 0, 0);
            icon1.setImageResource(R.drawable.plugin_usercar_v3_dot_orange);
        }

        BitmapDescriptor mCustomMarker1 = BitmapDescriptorFactory.fromView(view1);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("index", 1);
        OverlayOptions options1 = new MarkerOptions().position(models.get(1).getLatLng()).extraInfo(bundle1)
                .icon(mCustomMarker1)
                .zIndex(100)
                .anchor(0.5f, 0.5f)
                .clickable(true);

        point1 = (Marker) mMapView.getMap().addOverlay(options1);


    }

    /**
     * Shows the centre pin and moves latLng to pointY at zoom 16 with no tilt over 100 ms. After
     * 100 ms more, 'onSearchMap' draws the dotted line; any other source geocodes the new centre.
     */
    private void updateMapStatus(String from, LatLng latLng) {

        LogUtils.e("updateMapStatus from " + from);

        view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);


        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(16f);
        builder.target(latLng);
        builder.overlook(0);
        builder.targetScreen(new android.graphics.Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        mMapView.getMap().animateMapStatus(update, 100);

        if (from.equals("onSearchMap")) {
            mHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }

    }


    @Override
    public int getResId() {
        return R.layout.plugin_usercar_fragment_main_kuaiyun_new;
    }

	/**
	 * Entry point for a location result. It records the located city, makes sure banners are
	 * loaded, sets pointY and centres the map at zoom 17. Then it shows the pin and geocodes the
	 * centre, and installs the my-location button handler.
	 */
	public void canLoadData(BDLocation bdLocation){

		locatedCity = new LocatedCity(bdLocation.getCity(), bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude());
		BaiduMap baiduMap = mMapView.getMap();
		LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		// Both coordinates equal to Double.MIN_VALUE are treated as no location: the map uses
		// fixed coordinates and area code '110101', and banners load for that area.
		if (bdLocation.getLatitude() == Double.MIN_VALUE && bdLocation.getLongitude() == Double.MIN_VALUE) {
			latLng = new LatLng(39.926867706119495,116.40351805097255);//北京天安门广场
			startAdcode = "110101";
			initCarInfo();
		} else if (startAdcode.equals("")) {
			// A real location loads banners only while startAdcode is still empty; later start
			// changes go through the geocode listener's prefix check.
			startAdcode = bdLocation.getAdCode();
			initCarInfo();
		}
		// 设置地图初始位置
		MapStatus.Builder builder1 = new MapStatus.Builder();
		builder1.target(latLng);
		pointY =(int) (ScreenUtils.getScreenHeight(getActivity()) * 0.382)+ ScreenUtils.dip2px(getContext(),20);
		builder1.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
		builder1.zoom(17);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
		// After 100 ms the pin shadow's top margin becomes pointY so it sits on the map target,
		// and the pin is shown with the icon for the edit point.
		mMapView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 将地址阴影移到定位点的高度并显示地址栏
				ConstraintLayout.LayoutParams addressParam = (ConstraintLayout.LayoutParams)view.findViewById(R.id.mAdderss_shadow).getLayoutParams();
				addressParam.topMargin=pointY;
				view.findViewById(R.id.mAdderss_shadow).setLayoutParams(addressParam);
				view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);
			}
		},100);
		// Geocodes the centre after the map has moved, filling the point being edited.
		mHandler.sendEmptyMessageDelayed(1, 100);
		// One click per 3 s, plus AntiShake. Once permission is granted, the first location result
		// lifts the pin and asks again. The second result schedules the drop, removes the edited
		// endpoint's marker in a full route, and re-enters canLoadData to recentre and re-install
		// this handler.
		view.findViewById(R.id.my_location).setOnClickListener(new NoDoubleClickListener(3000) {
			@Override
			public void onNoDoubleClick(View v) {
				if (AntiShake.check(v)){
					return;
				}
				RxPermissions rxPermission = RxPermissions.getInstance(getActivity());
				rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
					if (granted) {
						BdLocationUtil.getInstance().requestLocation(context, new BdLocationUtil.MyLocationListener() {
							@Override
							public void myLocation(BDLocation location) {
								chooseMapStart();
								BdLocationUtil.getInstance().requestLocation(getActivity(), new BdLocationUtil.MyLocationListener() {
									@Override
									public void myLocation(BDLocation location) {
										mHandler.sendEmptyMessageDelayed(2, 500);
										if (isCompleteAddress() && models.size() == 2) {
											if (currentMapPosition == 0 && point0 != null) {
												point0.remove();
											}
											if (currentMapPosition == 1 && point1 != null) {
												point1.remove();
											}

										}
										canLoadData(location);
									}
								});
							}
						});
					} else {
						ToastUtils.showShort(getActivity(), "未能获取到定位权限，请到应用设置中打开位置权限");
					}
				});

			}
		});
	}

	/**
	 * Reads 'isDirect' from the arguments (direct mode hides the fee note), registers the three
	 * broadcasts and builds the screen. initAddress takes models from addressView, and initMap
	 * creates the GeoCoder that canLoadData's message 1 uses.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initView() {
		context = getActivity();
		taxChecked.setChecked(true);
		isDirect = getArguments().getBoolean("isDirect", false);
		if(isDirect){
			tvStr1NowUseCar.setVisibility(View.INVISIBLE);
		}
		LogUtils.e("-------------------isDirect "+isDirect);
		registerReceiver(new String[]{"cn.cisdom.wxpay.success", "cn.cisdom.add.again.order", "android.net.conn.CONNECTIVITY_CHANGE"});
		initTitle();
		initAddress();
		initScroll();
		initMap();
		initDetail();

		
	}

	/**
	 * Destroys the map view and the geocoder before the base class teardown.
	 */
	public void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (mCoder != null) {
			mCoder.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Forwards resume and pause to the MapView, whose host must relay them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	/**
	 * Wires the form below the map: send time and its now and future tabs, the contact picker,
	 * vehicle and cargo popups, weight cleanup, extra-demand and note screens, the two link texts,
	 * and the saved contact values.
	 */
	private void initDetail(){
		Utils.SoftKeyBoardListener.setListener(getActivity(), onSoftKeyBoardChangeListener);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
		String sendTime = formatDate(calendar.getTime());
		mSendTime.setText(sendTime);
		mNowTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
				String sendTime = formatDate(calendar.getTime());
				mSendTime.setText(sendTime);
				setType("1");
			}
		});
		mFutureTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mSendTime.setText("");
				setType("2");
			}
		});
		// In mode '1' a tap only refreshes the now-plus-ten label; in mode '2' it opens the time
		// picker.
		view.findViewById(R.id.ll_send_time).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(type.equals("1")){
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+10);
					String sendTime = formatDate(calendar.getTime());
					mSendTime.setText(sendTime);
				}else{
					showTimeDialog();
				}
			}
		});
		view.findViewById(R.id.user_car_send_linker_iv).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Request code 146 sends the picked contact to the order contact fields in
				// onActivityResult.
				chooseContact(146);
			}
		});
		// 车长车型
		view.findViewById(R.id.ll_car_length_type).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initCarLengthPop();
			}
		});
		// 业务类型
		view.findViewById(R.id.rl_business_type).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initBusinessPopup(v, Utils.getBusinessListBean(getActivity()));
			}
		});
		// 选择吨和立方米

		ArrayAdapter adapterSpinner = new ArrayAdapter(getActivity(),R.layout.plugin_usercar_dropdown_stytle ,R.id.tv_ton_pop);
		adapterSpinner.setDropDownViewResource(R.layout.plugin_usercar_dropdown_stytle);
		adapterSpinner.add("吨");
		adapterSpinner.add("方");
		spinnerMain.setAdapter(adapterSpinner);
		spinnerMain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Index 0 maps to '吨' and any other index to '方'.
				unit = position==0?"吨":"方";
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinnerMain.setSelection(unit.equals("吨")?0:1);
		// 货物类型
		view.findViewById(R.id.ll_cargo_type).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initCargoPopup();
			}
		});
		// 货物重量
		evCargoWeightUseCar.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Weight cleanup runs on each edit, and each delete re-enters this watcher. A
				// leading '.' is removed. Two characters starting with 0 and no dot keep the 0, so
				// typing 5 after 0 leaves '0'. A third decimal is cut ('1.234' becomes '1.23').
				// Without a dot, anything past nine characters is cut.
				if(editable.toString().startsWith(".")){
					editable.delete(0,1);
				}
				if(editable.length()==2&&editable.toString().startsWith("0")&&!editable.toString().substring(1,2).equals(".")){
					editable.delete(1,2);
				}
				if(editable.toString().indexOf(".")>0){
					if(editable.toString().length()-editable.toString().indexOf(".")-1>2){
						editable.delete(editable.toString().indexOf(".")+3,editable.toString().indexOf(".")+4);
					}
				}else{
					if (editable.length() > 9) {
						editable.delete(9, editable.length());
					}
				}
			}
		});
		// 其他信息
		view.findViewById(R.id.ll_extra_demand_now_use_car).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ExtraDemandActivity.class);
				intent.putExtra("extraId", extraId);
				// 0x93 and 0x94 equal 147 and 148, the request codes onActivityResult matches with
				// result codes 2 and 1.
				startActivityForResult(intent, 0x93);
			}
		});
		// 备注
		view.findViewById(R.id.rl_order_note_now_use_car).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), OrderNoteActivity.class);
				intent.putExtra("extra_remark", remark);
				intent.putExtra("extra_length", 50);
				startActivityForResult(intent, 0x94);
			}
		});

		tvStr2NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());
		String agreement = "我已阅读并同意《货物托运服务协议》";
		SpannableStringBuilder agreementText = new SpannableStringBuilder(agreement);
		// Index 7 is the opening bracket, so the blue clickable span covers the bracketed
		// agreement title through the end.
		agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 7, agreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		agreementText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),ProtocolAllActivity.class));
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.blue));
				ds.setUnderlineText(false);
			}
		}, 7, agreement.length(), 0);
		tvStr2NowUseCar.setText(agreementText);
		// Contact name and mobile are restored from the values saved after the last successful
		// order.
		et_link_man_now_use_car.setText(SharedPreferencesUtil.getData(getActivity(),"order_linkman","").toString());
		et_link_mobile_now_use_car.setText(SharedPreferencesUtil.getData(getActivity(),"order_mobile","").toString());
		et_link_man_now_use_car.setFilters(new InputFilter[] {filter});
		tvStr1NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());
		String feeNote = "若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算";
		SpannableStringBuilder feeNoteText = new SpannableStringBuilder(feeNote);
		feeNoteText.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View view) {
				try {
					// The target activity is looked up by name at run time; a missing class is
					// only logged.
					startActivity(new Intent(context,Class.forName("sybeto.huozhu.ep.PriceDetailsActivity")));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.blue));
				ds.setUnderlineText(false);
			}
		}, feeNote.length()-7, feeNote.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// From length - 7 to length - 3 covers '收费标准', leaving out the trailing space and '结算'.
		feeNoteText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), feeNote.length()-7, feeNote.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvStr1NowUseCar.setText(feeNoteText);
		entType = (String) SharedPreferencesUtil.getData(context, "type", "1");
	}

	/**
	 * Runs on each price response. It clears all three money fields, then shows the rows for the
	 * mode. Direct orders get three amounts, timely arrival and the direct driver chooser.
	 * Non-direct trucks get one amount, the push chooser and a tax toggle. Non-direct small
	 * vehicles get no amount.
	 */
	private void setUpDirect() {
		evInputMoney.setText("");
		evInputMoney1.setText("");
		evInputMoney2.setText("");
		if (isDirect) {
			((LinearLayout)iv_timely_arrival.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)evInputMoney1.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)evInputMoney2.getParent()).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_check_invoice).setVisibility(View.GONE);
			view.findViewById(R.id.divier_invoice).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_input_money).setVisibility(View.VISIBLE);
			view.findViewById(R.id.price_divider).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_choose_direct_driver).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_choose_push_driver).setVisibility(View.GONE);

			// Each field is locked or unlocked by whether a driver has been chosen yet.
			checkeIsHasDriver(evInputMoney);
			checkeIsHasDriver(evInputMoney1);
			checkeIsHasDriver(evInputMoney2);
			iv_timely_arrival.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (is_timely_arrival) {
						iv_timely_arrival.setImageResource(R.drawable.checkbox_false);
						is_timely_arrival = false;
					} else {
						iv_timely_arrival.setImageResource(R.drawable.checkbox_true);
						is_timely_arrival = true;
					}
				}
			});
		} else {
			tv_input_title.setText("订单金额");
			evInputMoney.setHint("请输入订单金额");
			InputFilter[] inputFilter = new InputFilter[]{new CashierInputFilter()};
			evInputMoney.setFilters(inputFilter);
			((LinearLayout) iv_timely_arrival.getParent()).setVisibility(View.GONE);
			((LinearLayout)evInputMoney1.getParent()).setVisibility(View.GONE);
			((LinearLayout)evInputMoney2.getParent()).setVisibility(View.GONE);
			if(isTruck){
				view.findViewById(R.id.ll_input_money).setVisibility(View.VISIBLE);
				view.findViewById(R.id.price_divider).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ll_choose_direct_driver).setVisibility(View.GONE);
				view.findViewById(R.id.ll_choose_push_driver).setVisibility(View.VISIBLE);
				RadioGroup rg_tax = view.findViewById(R.id.rg_tax);
				// Set again on each price response; setting a listener replaces the previous one.
				rg_tax.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
						// Removing any pending MESSAGE_SEARCH before resending means rapid tax
						// changes produce a single message 500 ms after the last one.
						if (mHandler.hasMessages(MESSAGE_SEARCH)) {
							mHandler.removeMessages(MESSAGE_SEARCH);
						}
						mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
					}
				});
			}else{
				view.findViewById(R.id.ll_input_money).setVisibility(View.GONE);
				view.findViewById(R.id.price_divider).setVisibility(View.GONE);
				view.findViewById(R.id.ll_choose_direct_driver).setVisibility(View.GONE);
				view.findViewById(R.id.ll_choose_push_driver).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 检查是否有选择司机
	 */
	private void checkeIsHasDriver(final EditText moneyField) {
		// Without a driver, the field cannot take focus, a tap shows a toast, and a watcher
		// deletes any text that still arrives. The watcher reads driverIds on each edit, so it
		// stops clearing once a driver is chosen. With a driver, the field is focusable, uses the
		// cashier filter and has no click handler.
		if (driverIds.equals("")) {
			moneyField.setFocusable(false);
			moneyField.setFocusableInTouchMode(false);
			moneyField.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AntiShake.check(v)){
						return;
					}
					ToastUtils.showShort(context,"请选择承运类型");
				}
			});
			moneyField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

				}
				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

				}
				@Override
				public void afterTextChanged(Editable editable) {
					if(driverIds.equals("")){
						editable.delete(0, editable.length());
					}
				}
			});
		}else{
			moneyField.setFocusable(true);
			InputFilter[] inputFilter = new InputFilter[]{new CashierInputFilter()};
			moneyField.setFilters(inputFilter);
			moneyField.setFocusableInTouchMode(true);
			moneyField.setOnClickListener(null);
		}
	}

	/**
	 * Tells the scroll view whether a full route exists; the second argument is always false here.
	 */
	private void updateScrollBottomPosition(String from){
		if(scrollChild != null) {
			if (isCompleteAddress()) {
				scrollChild.initPosition(true, false);
			} else {
				scrollChild.initPosition(false, false);
			}
		}
	}

    /**
     * 选择时间
     */
    private void showTimeDialog() {
        // Small vehicles use the day, hour and minute picker and store a single start time. Trucks
        // use the window picker, which can set a start and an end, or '0' for both.
        if (!isTruck) {
            PickerDialog.Builder builder = new PickerDialog.Builder(getActivity());

            BottomSheetDialogCircle dialog = builder.setOnDateSelectedListener(dates -> {
                List<String> list = Arrays.asList(dates);
                SimpleDateFormat sdf_to_local = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // The date is today, tomorrow or the day after, plus the hour entry without its
                // last character and the whole minute entry. Day offsets are int milliseconds:
                // 86400 * 2 * 1000 is 172,800,000, inside int range.
                if (list.get(0).equals("今天")) {
                    startTime = Utils.getTime(sdf_to_local.format(new Date(date.getTime())) + " " + list.get(1).substring(0, list.get(1).length() - 1) + ":" + list.get(2).substring(0, list.get(2).length()));
                } else if (list.get(0).equals("明天")) {
                    startTime = Utils.getTime(sdf_to_local.format(new Date(date.getTime() + (86400 * 1000))) + " " + list.get(1).substring(0, list.get(1).length() - 1) + ":" + list.get(2).substring(0, list.get(2).length()));
                } else if (list.get(0).equals("后天")) {
                    startTime = Utils.getTime(sdf_to_local.format(new Date(date.getTime() + (86400 * 2 * 1000))) + " " + list.get(1).substring(0, list.get(1).length() - 1) + ":" + list.get(2).substring(0, list.get(2).length()));
                }
                mSendTime.setText(Utils.getDateToStringCustom("MM月dd日 HH:mm", startTime));
            }).create();
            dialog.show();
        } else {
            SendOrder_ChooseTimePopNew dialogCircle = new SendOrder_ChooseTimePopNew(getActivity());
            dialogCircle.setContentView(R.layout.plugin_usercar_view_choose_send_order_time);
            dialogCircle.setOnChooseTimeListener((time, times, extra) -> {
                // The any-time option sets both times to '0'. A label containing '(' carries a
                // window converted by Utils.getTime. Any other label changes only the text.
                if (time.equals("随时发货全天")) {
                    startTime = "0";
                    endTime = "0";
                } else if (time.contains("(")) {
                    startTime = Utils.getTime(times[0]);
                    endTime = Utils.getTime(times[1]);
                }
                mSendTime.setText(time);
            }).show();
        }
    }

    /**
     * Stores the mode and highlights its tab: '1' enlarges and colours 'now', any other value does
     * so for 'future'.
     */
    private void setType(String type) {
        this.type = type;
        if (type.equals("1")) {
            mNowTime.setTextColor(getResources().getColor(R.color.blue));
            mNowTime.setTextSize(14);
            mFutureTime.setTextSize(13);
            mFutureTime.setTextColor(Color.parseColor("#999999"));
        } else {
            mNowTime.setTextColor(Color.parseColor("#999999"));
            mFutureTime.setTextColor(getResources().getColor(R.color.blue));
            mNowTime.setTextSize(13);
            mFutureTime.setTextSize(14);
        }
    }

    /**
     * Edits the contact and door address of one route point. Submit writes all three fields even
     * when empty and refreshes addressView without its change callbacks, so no redraw or reprice
     * follows. The dialog closes only when name and mobile are both filled.
     */
    private void showEditPersonInfoDialog(int position) {
        ChooseCityModel model = models.get(position);
        //弹出修改联系人
        showEditPersonDialog = new Dialog(getActivity());
        View dialogView = View.inflate(getActivity(), R.layout.plugin_usercar_v3_view_edit_address_info, null);
        showEditPersonDialog.setContentView(dialogView);
        showEditPersonDialog.show();


        showEditPersonDialog.findViewById(R.id.mask_choose_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 145 fills this dialog's name and phone in onActivityResult, and only
                // while it is showing.
                chooseContact(145);
            }
        });

        EditText name = showEditPersonDialog.findViewById(R.id.ev_name);
        EditText phone = showEditPersonDialog.findViewById(R.id.ev_phone);
        EditText address = showEditPersonDialog.findViewById(R.id.ev_address);
        TextView title = showEditPersonDialog.findViewById(R.id.tv_title);
        if (position == 0) {
            //发货人
            name.setHint("请输入发货人姓名（必填）");
            phone.setHint("请输入发货人电话（必填）");
            address.setHint("请输入发货人详细地址（选填）");
            title.setText("发货人信息");
        }
        name.requestFocus();
        if (!StringUtils.isEmpty(model.getLinkman())) {
            name.setText(model.getLinkman());
        }
        if (!StringUtils.isEmpty(model.getLinkMobile())) {
            phone.setText(model.getLinkMobile());
        }
        if (!StringUtils.isEmpty(model.getOrderAddress())) {
            address.setText(model.getOrderAddress());
        }
        showEditPersonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.closeInputMethod(getActivity(), showEditPersonDialog.getCurrentFocus());
            }
        });

        showEditPersonDialog.findViewById(R.id.layout_edit_person_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                models.get(position).setLinkman(name.getText().toString());
                models.get(position).setLinkMobile(phone.getText().toString());
                models.get(position).setOrderAddress(address.getText().toString());
                addressView.initDataWithoutNotify(models);

                if (!StringUtils.isEmpty(models.get(position).getLinkman()) && !StringUtils.isEmpty(models.get(position).getLinkMobile())) {
                    showEditPersonDialog.dismiss();
                } else {
                    ToastUtils.showShort(context, position == 0 ? "请填写发货人信息" : "请填写收货人信息");
                }
            }
        });

        showEditPersonDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPersonDialog.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = showEditPersonDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The dialog is 90% of the screen width, centred, with the keyboard forced visible.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.9);
        showEditPersonDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        showEditPersonDialog.getWindow().setAttributes(layoutParams);
        showEditPersonDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//消除边角

    }


    /**
     * 选择通讯录
     */
    private void chooseContact(int code) {
        // Asks for contacts permission, then opens the contact picker; the code routes the result
        // in onActivityResult.
        RxPermissions rxPermission = RxPermissions.getInstance(getActivity());
        rxPermission
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), code);
                    } else {
                        ToastUtils.showShort(context, "未能获取读取联系人权限");
                    }
                });
    }

    /**
     * Takes models from addressView and wires its callbacks and the search view. Search picks move
     * the map rather than writing the point directly: the chosen place becomes the centre, and the
     * reverse geocode writes the point.
     */
    private void initAddress() {
        models = addressView.init();
        addressView.setClickListener(new AddressStepView.OnAddressStepViewClickListener() {
            @Override
            public void onClickEdit(int position) {
                showEditPersonInfoDialog(position);
            }

            @Override
            public void onClickHistory() {
                showHistoryDialog();
            }

            @Override
            public void onClickAdd() {
                // A new blank point becomes the edit target. The map recentres on the previous
                // point and shows its name, since the new point has no position yet.
                models.add(new ChooseCityModel());
                addressView.initData(models);

                updateScrollBottomPosition("onClickAdd");
                currentMapPosition = models.size() - 1;
                ((ImageView) view.findViewById(R.id.mAddress_ball)).
                        setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);
                LatLng target = models.get(currentMapPosition - 1).getLatLng();
                try {
                    tvAdderss.setText(models.get(currentMapPosition - 1).getAddressMore().split(" ")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    tvAdderss.setText(models.get(currentMapPosition - 1).getAddressMore());
                }
                MapStatus.Builder builder2 = new MapStatus.Builder();
                builder2.zoom(16.0f);
                builder2.target(target);
                builder2.overlook(0.0f);
                builder2.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder2.build());
                mMapView.getMap().animateMapStatus(mapStatusUpdate);


            }

            @Override
            public void onClickDelete(int position) {
                // After a delete, the last point becomes the edit target. Every map and label step
                // sits in try blocks, so a point without coordinates or address only skips the
                // move or the label.
                models.remove(position);
                addressView.initData(models);
                currentMapPosition = models.size() - 1;
                ((ImageView) view.findViewById(R.id.mAddress_ball)).
                        setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);

                updateScrollBottomPosition("onClickDelete");
                try {
                    MapStatus.Builder builder2 = new MapStatus.Builder();
                    builder2.zoom(16.0f);
                    builder2.target(models.get(currentMapPosition).getLatLng());
                    builder2.overlook(0.0f);
                    builder2.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder2.build());
                    mMapView.getMap().animateMapStatus(mapStatusUpdate);

                    tvAdderss.setText(models.get(currentMapPosition).getAddressMore().split(" ")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        tvAdderss.setText(models.get(currentMapPosition).getAddressMore());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onClickItem(int position) {
                // Called for its cursor effect only; it moves each focused field's cursor to its
                // end.
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow(0);
                }
                LatLng latLng = models.get(position).getLatLng();
                // A point without a position, or with latitude or longitude exactly 0, opens
                // search around the start point's city.
                if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
                    latLng = models.get(0).getLatLng();
                    searchAddress.show(position, latLng, models.get(0).getCode_path(), models.get(0).getAddress());
                } else {
                    searchAddress.show(position, latLng, models.get(position).getCode_path(), models.get(position).getAddress());
                }
            }
        });
        searchAddress.setSearchListener(new SearchAddressView.onSearchListener() {
            @Override
            public void onSearchMap(int position, LatLng latLng) {
                currentMapPosition = position;
                // Arc mode (two complete points, pin hidden): the dotted line is drawn, latLng is
                // centred, and 300 ms later that end's marker is removed so the pin takes its
                // place.
                if (isCompleteAddress() && models.size() == 2 && view.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                    MapStatus.Builder builder2 = new MapStatus.Builder();
                    builder2.zoom(16.0f);
                    builder2.target(latLng);
                    builder2.overlook(0.0f);
                    builder2.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder2.build());
                    mMapView.getMap().animateMapStatus(mapStatusUpdate);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (position == 0) {
                                if (point0 != null) {
                                    point0.remove();
                                }
                            } else if (position == 1) {
                                if (point1 != null) {
                                    point1.remove();
                                }
                            }

                            try {
                                tvAdderss.setText(models.get(currentMapPosition).getAddressMore().split(" ")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvAdderss.setText(models.get(currentMapPosition).getAddressMore());
                            }
                            view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                            ((ImageView) view.findViewById(R.id.mAddress_ball)).
                                    setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);

                        }
                    }, 300);


                } else {
                    LatLng target = models.get(currentMapPosition).getLatLng();
                    // A blank point has no LatLng, so the previous point is used; this needs
                    // currentMapPosition of at least 1.
                    if (target == null) {
                        target = models.get(currentMapPosition - 1).getLatLng();
                        try {
                            tvAdderss.setText(models.get(currentMapPosition - 1).getAddressMore().split(" ")[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvAdderss.setText(models.get(currentMapPosition - 1).getAddressMore());
                        }
                    } else {
                        try {
                            tvAdderss.setText(models.get(currentMapPosition).getAddressMore().split(" ")[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvAdderss.setText(models.get(currentMapPosition).getAddressMore());
                        }
                    }
                    scrollChild.fling(0);
                    scrollChild.smoothScrollTo(0, 0);
                    view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                    view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.mAddress_ball)).
                            setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);

                    MapStatus.Builder builder2 = new MapStatus.Builder();
                    builder2.zoom(16.0f);
                    builder2.target(target);
                    builder2.overlook(0.0f);
                    builder2.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder2.build());
                    mMapView.getMap().animateMapStatus(mapStatusUpdate);
                }


            }

            @Override
            public void onSearchHistory(Object model, int position) {
                // Puts the chosen text in the addressMore field, then centres its position; the
                // geocode that follows uses that text. A model of any other type keeps the default
                // 39, 116.
                currentMapPosition = position;
                double lat = 39, lng = 116;
                if (model instanceof PoiInfo) {
                    // PoiInfo gives its address with city and province removed, a space, then its
                    // name. BaiduSearch gives its formatted address, a space and its name.
                    addressMore = ((PoiInfo) model).getAddress().replace(((PoiInfo) model).city, "").replace(((PoiInfo) model).getProvince(), "") + " " + ((PoiInfo) model).getName();
                    lat = ((PoiInfo) model).getLocation().latitude;
                    lng = ((PoiInfo) model).getLocation().longitude;
                } else if (model instanceof BaiduSearch) {
                    addressMore = ((BaiduSearch) model).getAddressFormat() + " " + ((BaiduSearch) model).getName();
                    lat = ((BaiduSearch) model).getLocation().getLat();
                    lng = ((BaiduSearch) model).getLocation().getLng();
                }
                updateMapStatus("itemClick", new LatLng(lat, lng));
            }

            @Override
            public void onChooseCity() {
                showCityDialog();
            }
        });

        // Any change in the address list redraws the route and fetches distance and price again.
        addressView.setObserverDataChanged(new AddressStepView.ObserverDataChanged() {
            @Override
            public void onDataPartChange() {
                showMapArcOverlay();
                getDistance("address onDataPartChange");
            }

            @Override
            public void onDataSizeChange() {
                showMapArcOverlay();
                getDistance("address onDataSizeChange");
            }
        });
    }

    /**
     * Closes the keyboard first, then opens the city picker. A picked city (position other than
     * -1) moves the search view there; bad coordinates are caught.
     */
    private void showCityDialog() {
        View focus = view.findFocus();
        if (focus != null) {
            Utils.closeInputMethod(getActivity(), focus);
            focus.clearFocus();
        }
        CityPicker.getInstance()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .enableAnimation(true)
                .setShowPriceCity(true)
                .setAnimationStyle(R.style.MyAppTheme)
                .setLocatedCity(locatedCity)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        if (position != -1) {
                            try {
                                double lat = Double.parseDouble(data.getLat());
                                double lng = Double.parseDouble(data.getLng());
                                searchAddress.setCurrentCity(new LatLng(lat, lng), data.getAdcode(), data.getCity_name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLocate() {
                        // Locate requests a new location and reports it back as a successful
                        // locate.
                        BdLocationUtil.getInstance().requestLocation(getActivity(), new BdLocationUtil.MyLocationListener() {
                            @Override
                            public void myLocation(BDLocation location) {
                                CityPicker.getInstance().locateComplete(new LocatedCity(location.getCity(), location.getAdCode(),
                                        location.getLatitude(), location.getLongitude()), CityPicker.LOCATE_SUCCESS);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Request 5 returns a saved route, which onActivityResult turns into models.
     */
    private void showHistoryDialog() {
        Intent intent = new Intent(context, UserCarOftenRouteActivity.class);
        intent.putExtra("isChooseModel", true);
        startActivityForResult(intent, 5);
    }

    /**
     * Configures the map (no compass or scale, custom white style) and its touch listener, which
     * drives the pin lift, pinch mode and the delayed Handler steps. It creates the GeoCoder only
     * once.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMap() {
        //隐藏指南针和比例尺
        UiSettings mUiSettings;
        mUiSettings = mMapView.getMap().getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mMapView.showScaleControl(false);
        Utils.setMapCustomFile(mMapView, getActivity(), "custom_map_config_white.json");
        //设置自定义样式
        mMapView.setMapCustomStyleEnable(true);
        mMapView.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                LogUtils.e("motionEvent getActionMasked-->" + motionEvent.getActionMasked());
                LogUtils.e("motionEvent getAction-->" + motionEvent.getAction());
                // The AND keeps the masked action: 0x0105 for a second finger down, ANDed with its
                // mask 0x05, gives 0x05.
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        LogUtils.e("ACTION_POINTER_DOWN");
                        // While the pin is shown, an extra finger resets the count to 1, so pinch
                        // mode can start only in arc mode with the pin hidden.
                        if(view.findViewById(R.id.cl_address).getVisibility()==View.VISIBLE){
                            fingerSize = 1;
                        }else {
                            fingerSize++;
                        }

                        break;
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e("ACTION_DOWN");
                        fingerSize = 1;
                        // A new touch resets the count and skips moves for the next 100 ms.
                        isDelay = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isDelay = true;
                            }
                        }, 100);
                        break;

                    // Cancel falls through to up. If the sheet had hidden the title, up only
                    // resets the scroll. With the pin shown, it drops the pin at 500 ms and
                    // geocodes at 1000 ms.
                    case MotionEvent.ACTION_CANCEL:
                        LogUtils.e("ACTION_CANCEL");
                    case MotionEvent.ACTION_UP:
                        fingerSize = 0;
                        LogUtils.e("ACTION_UP");
                        if (isTop) {
                            scrollChild.initPosition(false, true);
                            isTop = false;
                        } else if (view.findViewById(R.id.cl_address).getVisibility() != View.GONE) {
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                            mHandler.sendEmptyMessageDelayed(2, 500);

                        }


                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        LogUtils.e("ACTION_POINTER_UP");
                        // Moves are skipped for 100 ms after a finger lifts.
                        --fingerSize;
                        isDelay = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isDelay = true;
                            }
                        }, 100);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDelay) {
                            break;
                        }

                        // Pinch: pending geocode, drop and restore are cancelled and the restore
                        // re-armed at 1.5 s. Both markers show as dots on the first pinch move,
                        // and the price and pin are hidden.
                        if (fingerSize > 1) {//多点触控
                            if (mHandler.hasMessages(1)) {
                                mHandler.removeMessages(1);
                            }

                            if (mHandler.hasMessages(2)) {
                                mHandler.removeMessages(2);
                            }
                            if (mHandler.hasMessages(3)) {
                                mHandler.removeMessages(3);
                            }
                            mHandler.sendEmptyMessageDelayed(3, 1500);

                            if (!isWaiting) {
                                //要显示图钉
                                generateMarker(false);
                            }

                            isWaiting = true;

                            scrollChild.fling(0);
                            scrollChild.smoothScrollTo(0, 0);
                            view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                            view.findViewById(R.id.cl_address).setVisibility(View.GONE);

                            break;
                        }
                        // During the pinch wait, a move only delays the restore again.
                        if (isWaiting && view.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                            if (mHandler.hasMessages(3)) {
                                mHandler.removeMessages(3);
                            }
                            mHandler.sendEmptyMessageDelayed(3, 1500);

                            break;
                        }


                        // Single-finger drag in arc mode: the edited endpoint's marker is removed,
                        // the pin appears, and the map snaps back to that point before the drag
                        // continues.
                        if (fingerSize == 1 && view.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                            if (currentMapPosition == 0) {
                                if (point0 != null) {
                                    point0.remove();
                                }
                            } else if (currentMapPosition == 1) {
                                if (point1 != null) {
                                    point1.remove();
                                }
                            }
                            view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                            ((ImageView) view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? R.drawable.ic_address_green_ball : R.drawable.ic_end_address_ball);
                            //移动地图中心点
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.overlook(0);
                            builder.target(models.get(currentMapPosition).getLatLng());
                            builder.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                        }
                        // Any drag cancels the pending geocode and drop, lifts the pin, draws the
                        // dotted line on the next tick and shows '定位中...' until the geocode
                        // answers.
                        if (mHandler.hasMessages(1)) {
                            mHandler.removeMessages(1);
                        }
                        if (mHandler.hasMessages(2)) {
                            mHandler.removeMessages(2);
                        }
                        chooseMapStart();
                        mHandler.sendEmptyMessageDelayed(0, 1);
                        if (!tvAdderss.getText().toString().equals("定位中...")) {
                            tvAdderss.setText("定位中...");
                        }

                        break;
                    default:
                        break;
                }

            }
        });
        // Zoom 17 before any location arrives; canLoadData sets the target later.
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        if (null == mCoder) {
            mCoder = GeoCoder.newInstance();
            mCoder.setOnGetGeoCodeResultListener(listener);
        }

    }

    /**
     * Hooks the scroll sheet to the map and banners and commits focused fields on touch. It tracks
     * title visibility in isTop, flips the arrow near the bottom, and refits the route when the
     * sheet rebounds.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScroll() {
        scrollChild.setShowMoneyView(view.findViewById(R.id.ll_price));
        scrollChild.setDispatchView(mMapView, (View) slidePagerView.getParent());
        scrollChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the sheet cancels a pending geocode.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                View focus = view.findFocus();
                // A touch outside the field commits the focused EditText. For the weight field, a
                // price request is sent only when the address is complete and the text differs
                // from the last requested weight. An empty money field becomes "0", and
                // MESSAGE_SEARCH is restarted at 500 ms so a burst of touches sends it once.
                // Focus and keyboard are released for any EditText, and false lets the scroll
                // view still handle the touch.
                if (focus != null && focus instanceof EditText) {
                    if (focus == evCargoWeightUseCar && isCompleteAddress() && !preWeight.equals(evCargoWeightUseCar.getText().toString())) {

                        getPrice(models.get(0).getCode_path(), String.valueOf(distance), "CargoWeight_OnTouch");
                        preWeight = evCargoWeightUseCar.getText().toString();
                    } else if (focus == evInputMoney && isCompleteAddress()) {
                        if (evInputMoney.getText().length() == 0) {
                            evInputMoney.setText("0");
                        }
                        if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                            mHandler.removeMessages(MESSAGE_SEARCH);
                        }
                        mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
                    } else if (focus == evInputMoney1 && isCompleteAddress()) {
                        if (evInputMoney1.getText().length() == 0) {
                            evInputMoney1.setText("0");
                        }
                        if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                            mHandler.removeMessages(MESSAGE_SEARCH);
                        }
                        mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
                    } else if (focus == evInputMoney2 && isCompleteAddress()) {
                        if (evInputMoney2.getText().length() == 0) {
                            evInputMoney2.setText("0");
                        }
                        if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                            mHandler.removeMessages(MESSAGE_SEARCH);
                        }
                        mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
                    }
                    focus.clearFocus();
                    Utils.closeInputMethod(getActivity(), focus);
                }

                return false;
            }
        });
        // Title and mask views are handed to the scroll view 100 ms later.
        scrollChild.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollChild.setTitleStatus(view.findViewById(R.id.fl_title_layout));
                scrollChild.setMaskStatus(view.findViewById(R.id.mask));
            }
        }, 100);
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        scrollChild.setMyScrollViewListener(new MyScrollView.MyScrollViewListener() {
            @Override
            public void onShowTitle() {
                isTop = false;


            }

            @Override
            public void onHideTitle() {
                isTop = true;
            }

            @Override
            public void onScroll(int scrollY) {
                View bottom = view.findViewById(R.id.divider_detail);
                int[] location = new int[2];
                bottom.getLocationOnScreen(location);
                LogUtils.e("onScroll location[1]= " + location[1]);
                // The arrow flips when the detail divider comes within 80 dp of the screen bottom
                // (20 dp without the price view). At density 3 on a 1920 px screen, a divider at y
                // 1700 gives 220 < 240.
                if ((screenHeight - location[1]) < ScreenUtils.dip2px(getContext(), scrollChild.isShowMoneyView() ? 80 : 20)) {
                    slideView.setRotation(180);
                }

            }

            @Override
            public void onScrollTop() {
                slideView.setRotation(0);
            }

            @Override
            public void onRebound() {
                Log.e("onRebound", "onRebound===getAddress=" + models.get(1).getAddress());
                // Two-point route with a second city: both points are fitted after 300 ms. The
                // bottom padding is the time row plus the price panel height less 40 dp, or the
                // time row alone when the panel is hidden.
                if (models.size() == 2 && !StringUtils.isEmpty(models.get(1).getAddress())) {
                    LatLng p1 = models.get(0).getLatLng();
                    LatLng p3 = models.get(1).getLatLng();

                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    bounds.include(p1);
                    bounds.include(p3);

                    final int top = ScreenUtils.dip2px(getActivity(), 130);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int h = view.findViewById(R.id.ll_price).getHeight() - ScreenUtils.dip2px(context, 40);

                            if (view.findViewById(R.id.ll_price).getVisibility() == View.GONE) {
                                h = 0;
                            }
                            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds.build(),
                                    100, (int) (top - pointY * 0.414), 200, view.findViewById(R.id.cl_time).getHeight() + h));
                        }
                    }, 300);

                }
            }
        });

    }

    /**
     * Back finishes the host activity. The status-bar spacer takes the status bar height and is
     * hidden below Lollipop. The share icon opens a share with the download link.
     */
    private void initTitle() {
        ImageView mBack = view.findViewById(R.id.image_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        View statusBar = view.findViewById(R.id.view_status_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();

        // The spacer height equals the status bar, so content starts below it.
        params.height = ScreenUtils.getStatusHeight(getActivity());
        statusBar.setLayoutParams(params);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.GONE);

        }

        view.findViewById(R.id.iv_find_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showShareUmeng(context, UserCarApi.URL_SHARE_DOWN, "货运宝企业版下载", "货运宝企业版帮您更快解决企业发货需求！", new Utils.MyUmengShare() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.e("showShareUmeng onError" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }
        });
    }



    /**
     * Confirm validates the form, and in direct mode the amount range, before ordering. The
     * direct-driver choice first commits any money field and needs the last point's area code. The
     * push-driver choice opens the driver list with request 3.
     */
    @OnClick({R.id.bt_confirm, R.id.ll_choose_push_driver, R.id.ll_choose_direct_driver})
    public void onViewClicked(View view) {
        if (!AntiShake.check(view)) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.bt_confirm:
                    //发货
                    if (isAvailableData() && (!isDirect || isAvailablePrice())) {
                        getShowCancelNumData();
                    }

                    break;


                case R.id.ll_choose_direct_driver:

                    if (evInputMoney.hasFocus()) {
                        Utils.closeInputMethod(context, evInputMoney);
                        evInputMoney.clearFocus();
                    }
                    if (evInputMoney1.hasFocus()) {
                        Utils.closeInputMethod(context, evInputMoney1);
                        evInputMoney1.clearFocus();
                    }
                    if (evInputMoney2.hasFocus()) {
                        Utils.closeInputMethod(context, evInputMoney2);
                        evInputMoney2.clearFocus();
                    }
                    // The last point's area code stands for a finished route.
                    if (!StringUtils.isEmpty(models.get(models.size() - 1).getCode_path())) {

                        showTypeDialog();
                    } else {
                        ToastUtils.showShort(getActivity(), "请完善地址信息");
                    }
                    break;
                case R.id.ll_choose_push_driver:
                    intent.setClass(context, UserCarChooseDriverActivity.class);
                    intent.putExtra("driverIds", driverIds);
                    intent.putExtra("category", isTruck ? "2" : "1");
                    intent.putExtra("is_inside", isDirect ? "1" : "0");
                    intent.putExtra("car_type", isTruck ? "5" : ("" + carType));
                    intent.putExtra("send_lng", models.get(0).getLng());
                    intent.putExtra("send_lat", models.get(0).getLat());
                    startActivityForResult(intent, 3);
                    break;
            }
        }
    }

    /**
     * Always opens the driver chooser, type 0.
     */
    private void showTypeDialog() {
        startChoose(0);
    }

    /**
     * Opens the driver or contractor list with the current mode, vehicle and start coordinates;
     * request 4 returns driverIds and carriageType.
     */
    private void startChoose(int type) { //type 0是选司机,1是选承运商
        Intent intent = new Intent();
        intent.setClass(context, type == 0 ? UserCarChooseDriverActivity.class : UserCarChooseContractorActivity.class);
        intent.putExtra("carriageType", carriageType);
        intent.putExtra("driverIds", driverIds);
        intent.putExtra("category", isTruck ? "2" : "1");
        intent.putExtra("is_inside", isDirect ? "1" : "0");
        intent.putExtra("car_type", isTruck ? "5" : "" + carType);
        intent.putExtra("send_lng", models.get(0).getLng());
        intent.putExtra("send_lat", models.get(0).getLat());
        startActivityForResult(intent, 4);

    }

    private void getShowCancelNumData() {
        addPreOrder();

    }

    /**
     * Direct orders are published at once with payment code 5 when taxPrice is known; when it is
     * empty nothing happens. Other orders query the balance and show the payment options.
     */
    private void addPreOrder() {

        if (isDirect) {
            if (!StringUtils.isEmpty(taxPrice)) {
                getOrderData(5, "0", taxPrice);
            }
        } else {
            getMoneyData();
        }
    }


    /**
     * An account without a pay password ('0' in preferences, saved by getMoneyData) is sent to set
     * one, and no order is made. Otherwise the dialog's value is kept in pwd and the order is
     * added with the given code. Payment then follows in getOrderData's success.
     */
    private void payByPwd(final int type, final String price) {
        String isPassword = (String) SharedPreferencesUtil.getData(context, "isPassword", "");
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
        pwdDialog = DialogUtil.showInputPwd(context, new DialogUtil.CheckStatusCallBack() {
            @Override
            public void success(String md5pwd) {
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
        // Posts the amount, stores whether a pay password exists and, when balance and price are
        // both present, replaces the popup. Popup choices map to order codes: 0 to 2, 1 to 3, 2 to
        // password pay 1 and 3 to credit pay 4.
        final String price = taxPrice;
        couponsId = "";
        OkGo.<MoneyModel>post(UserCarApi.URL_SHOW_IS_QUOTA)
                .params("money", price)
                .params("type", "1")
                .execute(new AesCallBack<MoneyModel>(context, false) {

                    @Override
                    public void onSuccess(Response<MoneyModel> response) {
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
                            popup = new MyPayPoup(FragmentKuaiYunNew.this.context, balance, 2, models.get(0).getCode_path(), Float.parseFloat(price), response.body().getPay_type());

                            popup.setListener(new PayPopup.PayTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(int type) {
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

                            // Recharge opens the wallet plugin's recharge screen; the popup is
                            // dismissed right after the load starts and again once the screen
                            // opens.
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

        // Adds the order, then pays by the from code given in the doc comment. The route JSON is
        // built from models in order, and cargo, vehicle, contact and money fields go with it.
        String fourth_road;
        // fourth_road is '1' when Utils.inFourthRoad accepts the route.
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
            params.put("carType", truckType);
            params.put("cargoWeight", evCargoWeightUseCar.getText().toString() + unit);//用户输入
            // The order money adds free_sheet back: taxPrice '110.50' plus free_sheet '10' sends
            // '120.50'. Both must be numeric strings.
            params.put("money", String.format("%.2f", Double.valueOf(taxPrice) + Double.valueOf(free_sheet)));
            // Mode '1' re-stamps the time at submission.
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
            params.put("cargoWeight", evCargoWeightUseCar.getText().toString() + unit);//用户输入
            params.put("money", String.format("%.2f", Double.valueOf(taxPrice) + Double.valueOf(free_sheet)));
            if (type.equals("1"))
                startTime = Utils.getAddOrderTime();
            params.put("time", startTime);
            params.put("endTime", "0");
        }

        // Direct orders go to the inside-order endpoint with the three amounts and the
        // timely-arrival flag. Drivers are sent as driver_id in direct mode and as push_driver
        // otherwise.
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
                        // Stored so the WxPay success broadcast can be matched to this order.
                        orderCode_success = response.body().getOrderCode();
                        HttpParams params = new HttpParams();
                        params.put("order_code", response.body().getOrderCode());
                        params.put("type", "1");
                        params.put("money", price);
                        params.put("device", 2);
                        if (!StringUtils.isEmpty(couponsId)) {
                            params.put("voucherId", couponsId);
                        }
                        if (from == 1) {
                            getPayData(pwd, response.body().getOrderCode(), price);
                        } else if (from == 2) {
                            WxPay wxPay = new WxPay(FragmentKuaiYunNew.this.context);
                            params.put("trade_type", "1");
                            wxPay.pay(params, UserCarApi.URL_PAY_ORDERPAY);
                            couponsId = "";
                            if (popup != null)
                                popup.dismiss();

                        } else if (from == 3) {
                            AliPay aliPay = new AliPay(FragmentKuaiYunNew.this.context, new AliPay.PayCallBack() {
                                @Override
                                public void paySuccess(String code) {
                                    ToastUtils.showShort(FragmentKuaiYunNew.this.context, "发布订单成功");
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


                        // Contact name and mobile are saved for initDetail to restore next time.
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
                        // Re-enables confirm 2 s after the request ends, whether it succeeded or
                        // failed.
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

    /**
     * Credit payment using the password value. Success closes the dialog and popup and pushes the
     * order from a background thread; an error clears the typed digits.
     */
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
                        // A reply without an order code closes the dialog but does not push the
                        // order.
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
                        if (pwdDialog != null) {
                            PasswordView otpView = pwdDialog.findViewById(R.id.otp_view);
                            otpView.reset();
                        }
                    }
                });

    }

    /**
     * Broadcasts the new order code, then opens the details: direct orders right away, others only
     * after the payment-check endpoint succeeds.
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
                    OkGo.<List<String>>post(UserCarApi.URL_CHECK_IS_PAY_SUCCESS)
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
     * Sends the chosen drivers to the push endpoint without waiting for the reply and opens the
     * order details from the order-list plugin. It then finishes every tracked activity but the
     * first and resets the form.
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
                    // Index 0 is kept; every later tracked activity is finished.
                    for (int i = 1; i < AppUtils.activities.size(); i++) {
                        LogUtils.e("--->activities " + AppUtils.activities.get(i).getClass().getName());
                        AppUtils.activities.get(i).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        // Runs right after the plugin load is requested, however the load ends.
        orderCode_success = "";
        clearHistoryData();
    }

    /**
     * 支付订单
     *
     * @param pwd
     */
    private void getPayData(final String pwd, final String orderCode, final String price) {
        // Balance payment with the password value, with the same success and error handling as
        // getCreditPayData.
        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(couponsId)) {
            params.put("voucherId", couponsId);
        }
        OkGo.<TipAddModel>post(UserCarApi.URL_PAY)
                .params(params)
                .params("money", price)
                .params("orderPwd", pwd)
                .params("type", "1")
                .params("orderCode", orderCode)
                .execute(new AesCallBack<TipAddModel>(context, false) {
                    @Override
                    public void onSuccess(final Response<TipAddModel> response) { //支付成功回调
                        FragmentKuaiYunNew.this.onProgressEnd();
                        if (pwdDialog != null) {
                            pwdDialog.dismiss();
                        }

                        if (!TextUtils.isEmpty(response.body().getOrderCode())) {
                            ToastUtils.showShort(FragmentKuaiYunNew.this.context, "\u53d1\u5e03\u8ba2\u5355\u6210\u529f");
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
                        FragmentKuaiYunNew.this.onProgressEnd();
                        if (pwdDialog != null) {
                            PasswordView pswView = pwdDialog.findViewById(R.id.otp_view);
                            pswView.reset();
                        }
                    }
                });
    }

    /**
     * 判断是否输入了数据
     */
    private boolean isAvailableData() {
        // Checks run in order and stop at the first failure with a toast: agreement box, start,
        // each point's contact, last point's area code, distance, send time and order contact.
        // Category-specific fields follow. Only small vehicles also wait for the price text.
        CheckBox checkbox_now_use_car = view.findViewById(R.id.checkbox_now_use_car);
        if (!checkbox_now_use_car.isChecked()) {
            ToastUtils.showShort(getActivity(), "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u300a\u8d27\u7269\u6258\u8fd0\u670d\u52a1\u534f\u8bae\u300b");
            return false;
        }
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
        // Distance 0 means the route length is unknown or its request failed.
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
            // tvPrice is cleared when a price request starts, so a submission during one is
            // refused.
            if (tvPrice.getText().length() == 0) {
                ToastUtils.showShort(getActivity(), "\u7b49\u5f85\u8ba1\u4ef7\u5b8c\u6210");
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the vehicle banners for startAdcode. On success it fills the pager and forwards
     * touches on its container to it. It applies a repeated order once and wires the page, menu
     * and arrow clicks.
     */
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
                        final List<BannerInfoModel> bannerInfoModels = new ArrayList<>();
                        bannerInfoModels.addAll(response.body());
                        ((View) slidePagerView.getParent()).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return slidePagerView.dispatchTouchEvent(event);
                            }
                        });
                        slidePagerView.setData(bannerInfoModels);
                        // Added only once, so later reloads keep the page listener and the banner
                        // list from the first response.
                        if (myOnPageChangeListener == null) {
                            myOnPageChangeListener = new MyOnPageChangeListener(bannerInfoModels);
                            slidePagerView.addOnPageChangeListener(myOnPageChangeListener); //只添加一次监听
                        }

                        // A 'detailModel' argument is applied on the first response; every other
                        // response resets the pager to page 0.
                        if (!isLoadAgain && getArguments().containsKey("detailModel")) {
                            OrderDetailModel detailModel = (OrderDetailModel) getArguments().getSerializable("detailModel");
                            setAgainData(detailModel, "again");
                            isLoadAgain = true;
                        } else {
                            slidePagerView.recreate(0);
                        }
                        // Hidden for 100 ms after recreate, then shown.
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
                            public void click(int position) {              // 车长车型说明
                                // Banner positions wrap: position 9 with 4 banners is banner 1.
                                int mainPos = position % bannerInfoModels.size();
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


    /**
     * Opens the cargo type chooser preset to the current ids; a selection stores both ids and
     * shows the category name.
     */
    private void initCargoPopup() {     //货物类型弹框
        carGoList = Utils.getListBean(getActivity());
        final BottomSheetDialogCircle popuCargo = new BottomSheetDialogCircle(getActivity());
        GoodsTypeView goodsTypeView = new GoodsTypeView(getActivity(), carGoList);
        goodsTypeView.setData(cargoCategoryId, cargotypeId);
        goodsTypeView.setSelectedResult(new GoodsTypeView.SelectedResult() {
            @Override
            public void selected(String categoryName, String categoryId, String cargoTypeName, String cargoTypeId) {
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

    /**
     * Same chooser for business types, with a title; a selection stores the business id and name.
     */
    private void initBusinessPopup(View v, List<CargoTypeModel> carGoList) {
        Utils.closeInputMethod(context, evCargoWeightUseCar);
        final BottomSheetDialogCircle popuCargo = new BottomSheetDialogCircle(context);
        GoodsTypeView goodsTypeView = new GoodsTypeView(context, carGoList);
        goodsTypeView.setData(cargoBusinessId, "", "\u4e1a\u52a1\u7c7b\u578b");
        goodsTypeView.setSelectedResult(new GoodsTypeView.SelectedResult() {
            @Override
            public void selected(String categoryName, String categoryId, String cargoTypeName, String cargoTypeId) {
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

    /**
     * Truck length and type chooser. A multi-selection shows one length or a min-max range with a
     * unit, then each type name, and stores comma-joined type and length ids.
     */
    private void initCarLengthPop() {        //车长车型
        final BottomSheetDialogCircle popupWindow = new BottomSheetDialogCircle(getActivity());
        MyCarTypeView carTypeView = new MyCarTypeView(getActivity(), true);
        carTypeView.setData(busSize, truckType);
        carTypeView.setSelectedResult(new MyCarTypeView.SelectedResult() {
            @Override
            public void selected(PopLengthModel carLengthModel, PopCarTypeModel carTypeModel) {
            }

            @Override
            public void cancel() {
                popupWindow.dismiss();
            }

            @Override
            public void mulitSelected(List<PopLengthModel> carLengthList, List<PopCarTypeModel> carTypeList, PopLengthModel lengthMinModel, PopLengthModel lengthMaxModel) {
                StringBuilder carTypeSb = new StringBuilder();
                String carLength;
                if (lengthMinModel.getShow().equals(lengthMaxModel.getShow())) {
                    carLength = lengthMinModel.getShow() + "\u7c73 ";
                } else {
                    carLength = lengthMinModel.getShow() + "-" + lengthMaxModel.getShow() + "\u7c73 ";
                }
                carTypeSb.append(carLength);
                StringBuilder carTypeIds = new StringBuilder();
                for (int i = 0; i < carTypeList.size(); i++) {
                    carTypeSb.append(carTypeList.get(i).getShow() + " ");
                    carTypeIds.append(carTypeList.get(i).getId() + ",");
                }

                tvCarLength.setText(carTypeSb.toString());
                // The trailing comma is removed: ids 2 and 5 give '2,5,' and then '2,5'. An empty
                // list makes the substring end -1, which throws.
                truckType = carTypeIds.toString().substring(0, carTypeIds.toString().length() - 1);
                StringBuilder lengthIds = new StringBuilder();
                for (int i = 0; i < carLengthList.size(); i++) {
                    lengthIds.append(carLengthList.get(i).getId() + ",");
                }

                busSize = lengthIds.toString().substring(0, lengthIds.toString().length() - 1);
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

    //--------------------车辆详情--------------------
    private void showCarInfoDetail(BannerInfoModel model, int position) {

        // Detail sheet for one banner: an image by position, comma-split tips numbered from 1, and
        // size rows hidden when their value is empty.
        final View detail = View.inflate(this.getActivity(), R.layout.plugin_usercar_v3_view_car_detail, null);
        RecyclerView recyclerView = detail.findViewById(R.id.rv_recycler);
        ImageView img = detail.findViewById(R.id.iv_carImg);
        img.setImageResource(AllCarType.getImageResV3("" + AllCarType.convert(position)));
        String[] tips = model.getInfo().getTips().split(",");
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.plugin_usercar_v3_item_car_details, Arrays.asList(tips)) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(R.id.car_detail_tip, Utils.getLightNumberString(helper.getAdapterPosition() + 1 + "、" + item));
                    }
                }
        );
        TextView mLoad = detail.findViewById(R.id.load);
        TextView mLength = detail.findViewById(R.id.length);
        TextView mVolume = detail.findViewById(R.id.volume);
        TextView unitLabel = detail.findViewById(R.id.unit);
        String length = model.getWidth();
        String load = model.getLoad();
        String volume = model.getVolume();
        // An empty load hides its row and labels the size '长'; otherwise the label is '长*宽*高'.
        if(length.length() == 0) {
            mLength.setVisibility(View.GONE);
        }else {
            mLength.setVisibility(View.VISIBLE);
            mLength.setText(length);
        }

        if (load.length() == 0) {
            mLoad.setVisibility(View.GONE);
            detail.findViewById(R.id.divider_1).setVisibility(View.GONE);
            detail.findViewById(R.id.ll_load).setVisibility(View.GONE);
            unitLabel.setText("长");
        } else {
            mLoad.setVisibility(View.VISIBLE);
            detail.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
            detail.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
            mLoad.setText(load);
            unitLabel.setText("长*宽*高");
        }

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
        // With a complete route and a final city, a page change that already has a distance only
        // reprices; every other case fetches the distance first. Otherwise the price panel is
        // hidden and the detail padding cleared.
        LogUtils.e("distance from_" + from);
        if (this.isCompleteAddress() && !StringUtils.isEmpty(models.get(models.size()-1).getAddress())) {//有终点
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
     * Response body for the distance endpoint; Gson fills distance as a string.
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

    /**
     * Converts each point with an area code from Baidu to AMap coordinates and posts them as
     * 'lng,lat;lng,lat'. When no point has a code, the trim on an empty string throws, which
     * getDistance catches. Success stores the distance and prices the route.
     */
    private void getDisDataFormGaoDe() throws Exception {
        StringBuilder lng_lat = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            if (!StringUtils.isEmpty(models.get(i).getCode_path())) {
                CoordinateConverter converter  =new CoordinateConverter(this.getActivity());
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(new DPoint(Double.valueOf(models.get(i).getLat()),Double.valueOf(models.get(i).getLng())));
                DPoint desLatLng = converter.convert();
                lng_lat.append(desLatLng.getLongitude()).append(",").append(desLatLng.getLatitude()).append(";");
            }
        }
        OkGo.<Distance>post(UserCarApi.URL_GET_DISTANCE)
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
                        // An empty distance sets 0 without repricing.
                        if (StringUtils.isEmpty(response.body().getDistance())){
                            distance = 0;
                        }else {
                            distance = Integer.parseInt(response.body().getDistance());
                            getPrice(models.get(0).getCode_path(),response.body().distance,"distance_");
                        }
                    }

                    @Override
                    public void onError(Response<Distance> response) {
                        super.onError(response);
                        // Failure hides the price and clears distance so the next change fetches
                        // it again.
                        distance = 0;
                        view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                        llDetail.setPadding(0, 0, 0, ScreenUtils.dip2px(FragmentKuaiYunNew.this.getActivity(), 0f));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    /**
     * Quotes the route. Start clears the price view and bounds. Success sets free_sheet and
     * taxPrice, resets the money rows and shows the estimate only for non-direct small vehicles.
     */
    private void getPrice(final String code_path, final String distance, String from) {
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
                        price_min=0;price_max=0;without_tax_min_price=0;without_tax_max_price=0;
                    }

                    @Override
                    public void onSuccess(Response<GetPriceModel> response) {
                        onProgressEnd();
                        setUpDirect();
                        // taxPrice is the price minus free_sheet to two places: 120.5 and 10 give
                        // '110.50'.
                        free_sheet = response.body().getFree_sheet();
                        /**
                         * 交税金额明细
                         * 减去免票据费
                         */
                        taxPrice = String.format("%.2f", Double.parseDouble(response.body().getPrice()) - Double.parseDouble(free_sheet));
                        String assessPrice = taxPrice + "元";
                        Spannable span = new SpannableString(assessPrice);
                        // The 21 dp size covers the number only, up to '元'.
                        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(getActivity(), 21)), 0, assessPrice.indexOf("元"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvPrice.setText(span);
                        tvPriceDetail.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_price_arrow).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.tv_total).setVisibility(View.VISIBLE);
                        String calculate = "运费预估价，明细查看运费详情";
                        tvRebate.setText("费用明细");
                        SpannableString spannableString = new SpannableString(calculate);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4873FF")), calculate.length() - 4, calculate.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvPriceDetail.setText(spannableString);
                        // The detail screen gets the current amounts (empty as 0), taxPrice and
                        // the route's vehicle data; it opens only when taxPrice is set.
                        tvPriceDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtils.isEmpty(taxPrice)){
                                    Intent intent = new Intent(context, UserCarTaxPriceDetailActivity.class);
                                    intent.putExtra("carriageType", carriageType);
                                    intent.putExtra("prepaid_money", "" + parseMoney(evInputMoney.getText().toString()));
                                    intent.putExtra("cash_on_delivery_money", "" + parseMoney(evInputMoney1.getText().toString()));
                                    intent.putExtra("pay_back_money", "" + parseMoney(evInputMoney2.getText().toString()));
                                    intent.putExtra("money",  taxPrice);
                                    intent.putExtra("is_inside",  isDirect?"1":"0");
                                    intent.putExtra("is_invoice", isInvoice?"1":"0");
                                    intent.putExtra("distance", distance);
                                    intent.putExtra("category",  isTruck?"2":"1");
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
                        // Direct and truck orders hide the estimate, since their amount comes from
                        // the typed fields.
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


                        // After 100 ms the detail padding follows the price panel height plus 2.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llDetail.setPadding(0, 0, 0, view.findViewById(R.id.ll_price).getHeight()+2);
                            }
                        }, 100);
                        // A full route is assumed, since a price just arrived.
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
     * @param prepaidMoney
     */
    private void getTaxPrice(String prepaidMoney, String cashOnDeliveryMoney, String payBackMoney) {
        // Sums the three amounts, counting empty as 0 ('100', '', '20.5' gives 120.5), and asks
        // for the tax and rebate. The reply replaces taxPrice and shows either the rebate or the
        // details label.
        double money = parseMoney(prepaidMoney) + parseMoney(cashOnDeliveryMoney) + parseMoney(payBackMoney);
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
                        taxPrice = response.body().getMoney();
                        rebatePrice = response.body().getRebateMoney();
                        String assessPrice = Utils.keepTwoDecimals(Double.parseDouble(taxPrice)) + "元";
                        // Only exactly '0' shows the details label; '12.3' shows '返现12.30元'.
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
     * Empty text counts as 0; non-numeric text throws NumberFormatException.
     */
    private double parseMoney(String text) {
        return StringUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    /**
     * 判断三项金额之和是否在 price_min ~ price_max 之间
     *
     * @return
     */
    private boolean isAvailablePrice() {
        // Direct mode needs a driver, and every mode needs at least one amount. The sum must lie
        // between price_min and price_max inclusive: with 100 and 300, 150 passes and 350 shows
        // the range toast.
        boolean available = true;
        if (isDirect && StringUtils.isEmpty(driverIds)) {
            ToastUtils.showShort(context, "请选择承运类型");
            available = false;
        } else if (StringUtils.isEmpty(evInputMoney.getText().toString()) && StringUtils.isEmpty(evInputMoney1.getText().toString()) && StringUtils.isEmpty(evInputMoney2.getText().toString())) {
            ToastUtils.showShort(context, "请输入订单金额");
            available = false;
        } else {
            double m0 = parseMoney(evInputMoney.getText().toString());
            double m1 = parseMoney(evInputMoney1.getText().toString());
            double m2 = parseMoney(evInputMoney2.getText().toString());
            double money = m0 + m1 + m2;
            if (money < price_min || money > price_max) {
                ToastUtils.showShort(context, "请控制金额在" + StringUtils.keepTwoDecimals(price_min) + "~" + StringUtils.keepTwoDecimals(price_max) + "之间");
                available = false;
            }
        }
        return available;
    }

    /**
     * Drops the pin that chooseMapStart lifted, then bounces it.
     */
    private void chooseMapEnd() {
        View fl = view.findViewById(R.id.fl_address_top);
        // lift is 10 dp, which is 30 px at density 3.
        int lift = ScreenUtils.dip2px(getActivity(), 10);
        if (end == null) {
            end = ObjectAnimator.ofFloat(fl, "translationY", -lift, 0f);
            end.setDuration(200);
        }
        LogUtils.e("chooseMapEnd------end.isRunning()=" + end.isRunning() + ",getTranslationY=" + fl.getTranslationY() + ",distance=" + lift);
        // The drop only runs once the lift has fully finished and left the view at exactly
        // -lift. Any other offset lands in the else branch, which only stops the bounce.
        if (!end.isRunning() && fl.getTranslationY() == -lift) {
            end.start();
            // The shift binds after the unary minus, so the bar drops from half the lift, e.g. a
            // 30 px lift gives -15 px to 0.
            ObjectAnimator.ofFloat(fl.findViewById(R.id.mAdderss_bar), "translationY", -lift >> 1, 0f).setDuration(100).start();
            ObjectAnimator.ofFloat(view.findViewById(R.id.mAdderss_shadow), "scaleX", 0.5f, 1).setDuration(300).start();
            end.removeAllListeners();
            end.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Bounce after the drop: -8, 0, -4, 0 px over 500 ms.
                    success = ObjectAnimator.ofFloat(fl, "translationY", -8, 0, -4, 0);
                    success.setDuration(500).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            if (success != null)
                success.cancel();
        }
    }

    /**
     * Lifts the pin by 10 dp, raises its bar by half of that, and shrinks the shadow to half
     * width. It starts only from rest: not running, and translation at or above -1.5 px.
     */
    private void chooseMapStart() {
        int lift = ScreenUtils.dip2px(getActivity(), 10);
        View fl = view.findViewById(R.id.fl_address_top);
        if (success != null && success.isRunning())
            success.cancel();
        if (start == null) {
            start = ObjectAnimator.ofFloat(fl, "translationY", 0f, -lift);
            start.setDuration(200);
            start.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        LogUtils.e("chooseMapEnd------start.isRunning()=" + start.isRunning() + ",getTranslationY=" + fl.getTranslationY() + ",distance=" + lift);
        if (!start.isRunning() && fl.getTranslationY() >= -1.5) {
            start.start();
            ObjectAnimator.ofFloat(fl.findViewById(R.id.mAdderss_bar), "translationY", 0f, -lift >> 1).setDuration(100).start();
            ObjectAnimator.ofFloat(view.findViewById(R.id.mAdderss_shadow), "scaleX", 1f, 0.5f).setDuration(200).start();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Binds ButterKnife to the base class's root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Handles results by request code. With RESULT_OK: 145 and 146 are contacts, 3 push drivers, 4
     * direct drivers and 5 a saved route. Request 148 with result 1 is the note, and 147 with
     * result 2 the extra demand. A null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 145 || requestCode == 146) {

                    try {

                        ContentResolver contentResolver = getActivity().getContentResolver();

                        Uri contactData = data.getData();

                        // Reads the picked contact's name and id, then every phone row for that
                        // id. Each row overwrites the fields, so the last number wins.
                        Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                        cursor.moveToFirst();

                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                        while (phone.moveToNext()) {

                            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            if (showEditPersonDialog != null && showEditPersonDialog.isShowing() && requestCode == 145) {

                                EditText et_name = showEditPersonDialog.findViewById(R.id.ev_name);

                                EditText et_phone = showEditPersonDialog.findViewById(R.id.ev_phone);
                                et_phone.setText(usernumber);
                                et_name.setText(username);

                            }
                            if (requestCode == 146) {

                                et_link_mobile_now_use_car.setText(usernumber);
                                et_link_man_now_use_car.setText(username);

                            }


                        }
                        phone.close();

                    } catch (Exception e) {
                        e.printStackTrace();

                        ToastUtils.showShort(getActivity(), "没有获取到读取联系人数据！");
                    }


                }
                // Push drivers: the label reads '已推荐' or '去推荐', grey either way.
                if (requestCode == 3) {

                    driverIds = data.getStringExtra("driverIds");

                    if (!StringUtils.isEmpty(driverIds)) {
                        pushDriver.setText("已推荐");
                        pushDriver.setTextColor(Color.parseColor("#999999"));
                    } else {
                        pushDriver.setText("去推荐");
                        pushDriver.setTextColor(Color.parseColor("#999999"));
                    }


                }
                // Direct drivers: only a non-empty choice updates carriageType and the label and
                // fetches distance and price again.
                if (requestCode == 4) {

                    driverIds = data.getStringExtra("driverIds");

                    if (!StringUtils.isEmpty(driverIds)) {

                        carriageType = data.getStringExtra("carriageType");

                        directDriver.setText("已选择");
                        directDriver.setTextColor(Color.parseColor("#999999"));

                        getDistance("chooseType" + driverIds);

                    }


                }

                // Saved route: both markers are removed, models are rebuilt and the start becomes
                // the edit point, with its address text waiting in the addressMore field. Centring
                // posts the geocode that refreshes addressView; the pin lifts now and drops after
                // 500 ms.
                if (requestCode == 5) {


                    if (point0 != null)
                        point0.remove();
                    if (point1 != null)
                        point1.remove();

                    scrollChild.initPosition(true, true);

                    OftenRouteLIstModel model = (OftenRouteLIstModel) data.getSerializableExtra("model");

                    models.clear();
                    for (int i = 0; i < model.getRoute().size(); i++) {
                        ChooseCityModel chooseCityModel = new ChooseCityModel();

                        chooseCityModel.setAddress(model.getRoute().get(i).getCity());
                        chooseCityModel.setAddressMore(model.getRoute().get(i).getAddress());
                        chooseCityModel.setLat(model.getRoute().get(i).getLat());
                        chooseCityModel.setLng(model.getRoute().get(i).getLng());
                        chooseCityModel.setCode_path(model.getRoute().get(i).getCodePath());
                        chooseCityModel.setProvince(model.getRoute().get(i).getProvince());
                        chooseCityModel.setCounty(model.getRoute().get(i).getCounty());
                        chooseCityModel.setOrderAddress(model.getRoute().get(i).getOrderAddress());
                        chooseCityModel.setLinkman(model.getRoute().get(i).getName());
                        chooseCityModel.setLinkMobile(model.getRoute().get(i).getMobile());
                        models.add(chooseCityModel);
                    }

                    currentMapPosition = 0;
                    addressMore = models.get(0).getAddressMore();
                    double lat = Double.parseDouble(models.get(0).getLat());
                    double lng = Double.parseDouble(models.get(0).getLng());
                    updateMapStatus("history", new LatLng(lat, lng));
                    chooseMapStart();
                    mHandler.sendEmptyMessageDelayed(2, 500);
                }
            } else if (requestCode == 148 && resultCode == 1) {
                // A non-empty remark updates the label; an empty one leaves it as it was.
                remark = data.getStringExtra(UseCarActivity.ORDERNOTE);
                if (!TextUtils.isEmpty(remark)) {
                    tvOrderNote.setText(remark);
                }
                Log.i("remark", "onActivityResult: --->>" + remark);

            } else if (requestCode == 147 && resultCode == 2) {
                extraId = data.getStringExtra(UseCarActivity.EXTRA_EXTRADEMAND);
                Log.i("extraId", "onActivityResult: ---->>" + extraId);
                String extraTxt = data.getStringExtra(UseCarActivity.EXTRA_EXTRADEMANDTXT);
                tvDemandTxt.setText(extraTxt);
            }

        }
    }

    // viewpager页面切换监听
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Banner list from the first response, used to wrap page positions.
         */
        List<BannerInfoModel> bannerInfoModels;

        public MyOnPageChangeListener(List<BannerInfoModel> banners) {
            bannerInfoModels = banners;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Closes any keyboard, then switches category by page: page 0 modulo the banner count is
         * truck. A future time set under the other category is cleared. The fee note shows only
         * for non-direct small vehicles, drivers are cleared, and the route is repriced.
         */
        @Override
        public void onPageSelected(int position) {
            View focusView = view.findFocus();
            if (focusView != null && focusView instanceof EditText) {
                focusView.clearFocus();
                Utils.closeInputMethod(getActivity(), focusView);
            }
            if (position % bannerInfoModels.size() == 0) {
                // Switching to trucks from small vehicles clears a future start time; switching
                // back also clears the end time.
                if (type.equals("2") && !isTruck) {
                    mSendTime.setText("");
                    startTime = "0";
                }
                isTruck = true;
                view.findViewById(R.id.ll_truck_attribute).setVisibility(View.VISIBLE);

            } else {
                if (type.equals("2") && isTruck) {
                    mSendTime.setText("");
                    startTime = "0";
                    endTime = "0";
                }

                isTruck = false;
                view.findViewById(R.id.ll_truck_attribute).setVisibility(View.GONE);
            }
            // carType follows the page even on the truck page, where price requests send 5
            // instead.
            carType = AllCarType.convert(position % bannerInfoModels.size());
            if (!isTruck && !isDirect) {
                tvStr1NowUseCar.setVisibility(View.VISIBLE);
            } else {
                tvStr1NowUseCar.setVisibility(View.INVISIBLE);
            }
            driverIds = "";
            directDriver.setText("");
            // The 'pageChange_' prefix lets getDistance reuse a known distance and only reprice.
            getDistance("pageChange_" + position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
