package sybeto.huozhu.plugin_usercar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.lib.citypicker.CityPicker;
import sybeto.huozhu.core.lib.citypicker.adapter.OnPickListener;
import sybeto.huozhu.core.lib.citypicker.model.City;
import sybeto.huozhu.core.lib.citypicker.model.LocatedCity;
import sybeto.huozhu.core.utils.BdLocationUtil;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.utils.click.AntiShake;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

public class FragmentKuaiYunNew extends BaseFragment {

    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.ev_input_money_0)
    EditText evInputMoney;
    @BindView(R.id.ev_input_money_1)
    EditText evInputMoney1;
    @BindView(R.id.ev_input_money_2)
    EditText evInputMoney2;
    boolean isDirect;
    GeoCoder mCoder;
    private Marker point0;
    private Marker point1;
    @BindView(R.id.search_address)
    SearchAddressView searchAddress;
    @BindView(R.id.slidepager_view)
    ViewPagerSlide slidePagerView;
    @BindView(R.id.slide_view)
    ImageView slideView;
    LocatedCity locatedCity = null;
    List<ChooseCityModel> models = new ArrayList<>();
    private boolean isTop = false;
    /**
     * Index 0 or 1 of the endpoint being placed on the map. It picks both the models entry and
     * point0 or point1.
     */
    private int currentMapPosition = 0;
    private String preWeight = "";
    private boolean isTruck = true;
    /**
     * Number of fingers currently down on the map, reset to 0 on up or cancel.
     */
    private int fingerSize = 0;
    private boolean isDelay = true;
    /**
     * Set by the first multi-finger move so the marker is generated once per gesture.
     */
    private boolean isWaiting = false;
    private String driverIds = "";
    private int carType = 1;

    @BindView(R.id.tv_adderss)
    TextView tvAdderss;
    @BindView(R.id.mWebView)
    MapView mMapView;
    Context context;

    private int distance = 0;


    int pointY;


    private void showCityDialog() {
        // Closes the keyboard and clears focus before the picker is shown.
        View focus = view.findFocus();
        if (focus != null) {
            Utils.closeInputMethod(getActivity(), focus);
            focus.clearFocus();
        }
        CityPicker.getInstance()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .enableAnimation(true)
                .setShowPriceCity(true)
                .setAnimationStyle(2131689656)
                .setLocatedCity(locatedCity)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Position −1 is skipped. A lat or lng that fails to parse is caught and
                        // printed, leaving the current city unchanged.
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
                        BdLocationUtil.getInstance().requestLocation(getActivity(), new BdLocationUtil.MyLocationListener() {
                            @Override
                            public void myLocation(BDLocation location) {
                                CityPicker.getInstance().locateComplete(new LocatedCity(location.getCity(), location.getAdCode(),
                                        location.getLatitude(), location.getLongitude()), 132);
                            }
                        });
                    }
                }).show();
    }

    private void showHistoryDialog() {
        // Results come back with request code 5, distinct from code 3 used for driver choice.
        Intent intent = new Intent(context, UserCarOftenRouteActivity.class);
        intent.putExtra("isChooseModel", true);
        startActivityForResult(intent, 5);
    }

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
                // Masking getAction() with getActionMasked() drops the pointer-index bits, so
                // POINTER_DOWN and POINTER_UP match their cases whichever finger caused them.
                switch (motionEvent.getAction() & motionEvent.getActionMasked()) {
                    // While cl_address is visible, a second finger resets the count to 1, so moves
                    // keep taking the single-finger path. Only once it is hidden can the count
                    // rise above 1.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        LogUtils.e("ACTION_POINTER_DOWN");
                        if(view.findViewById(R.id.cl_address).getVisibility()==View.VISIBLE){
                            fingerSize = 1;
                        }else {
                            fingerSize++;
                        }

                        break;
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e("ACTION_DOWN");
                        fingerSize = 1;
                        // For 100 ms after a finger lands (and after one lifts, below), isDelay
                        // stays false and ACTION_MOVE events are ignored.
                        isDelay = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isDelay = true;
                            }
                        }, 100);
                        break;

                    // There is no break here, so a cancelled gesture is handled exactly like
                    // ACTION_UP.
                    case MotionEvent.ACTION_CANCEL:
                        LogUtils.e("ACTION_CANCEL");
                    case MotionEvent.ACTION_UP:
                        fingerSize = 0;
                        LogUtils.e("ACTION_UP");
                        // When the scroll view was at its top (onHideTitle set isTop), lifting
                        // restores its position and clears the flag. Otherwise, if cl_address is
                        // still showing, messages 2 and 1 are queued for 500 ms and 1000 ms later.
                        // A later move cancels them.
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

                        // With two or more fingers, pending messages 1, 2 and 3 are dropped and 3
                        // is queued again, so it fires only 1500 ms after the last multi-finger
                        // move. The marker is generated only on the first such move, while
                        // isWaiting is still false. The scroll view is then stopped and sent to
                        // the top, and ll_price and cl_address are hidden.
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
                        // After a multi-finger gesture, while cl_address stays hidden,
                        // single-finger moves only push message 3 another 1500 ms out and do
                        // nothing else.
                        if (isWaiting && view.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                            if (mHandler.hasMessages(3)) {
                                mHandler.removeMessages(3);
                            }
                            mHandler.sendEmptyMessageDelayed(3, 1500);

                            break;
                        }


                        // First single-finger drag with the panel hidden. It removes the marker of
                        // the endpoint being edited (point0 for index 0, point1 for index 1) and
                        // shows cl_address. It then centres the map on that endpoint at screen x =
                        // width / 2 (540 on a 1080 px screen) and y = pointY. models must hold an
                        // entry at currentMapPosition.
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
                            ((ImageView) view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);
                            //移动地图中心点
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.overlook(0);
                            builder.target(models.get(currentMapPosition).getLatLng());
                            builder.targetScreen(new Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                        }
                        // Every handled single-finger move cancels pending messages 1 and 2 and
                        // queues message 0 after 1 ms. The address label is rewritten only when it
                        // differs from the placeholder.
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
        // The map starts at zoom 17. The geocoder is created and given its listener only once,
        // then reused.
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        if (null == mCoder) {
            mCoder = GeoCoder.newInstance();
            mCoder.setOnGetGeoCodeResultListener(listener);
        }

    }

    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;


    @SuppressLint("ClickableViewAccessibility")
    private void initScroll() {
        scrollChild.setShowMoneyView(view.findViewById(R.id.ll_price));
        scrollChild.setDispatchView(mMapView, (View) slidePagerView.getParent());
        scrollChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll view cancels a pending message 1.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                View focus = view.findFocus();
                // A touch outside the field commits the focused EditText. For the weight field, a
                // price request is sent only when the address is complete and the text differs
                // from the last requested weight. An empty money field becomes "0", and message
                // 100 is restarted at 500 ms so a burst of touches sends it once. Focus and
                // keyboard are released for any EditText, and false lets the scroll view still
                // handle the touch.
                if (focus != null && focus instanceof EditText) {
                    if (focus == evCargoWeightUseCar && isCompleteAddress() && !preWeight.equals(evCargoWeightUseCar.getText().toString())) {

                        getPrice(models.get(0).getCode_path(), String.valueOf(distance), "CargoWeight_OnTouch");
                        preWeight = evCargoWeightUseCar.getText().toString();
                    } else if (focus == evInputMoney && isCompleteAddress()) {
                        if (evInputMoney.getText().length() == 0) {
                            evInputMoney.setText("0");
                        }
                        if (mHandler.hasMessages(100)) {
                            mHandler.removeMessages(100);
                        }
                        mHandler.sendEmptyMessageDelayed(100, 500);
                    } else if (focus == evInputMoney1 && isCompleteAddress()) {
                        if (evInputMoney1.getText().length() == 0) {
                            evInputMoney1.setText("0");
                        }
                        if (mHandler.hasMessages(100)) {
                            mHandler.removeMessages(100);
                        }
                        mHandler.sendEmptyMessageDelayed(100, 500);
                    } else if (focus == evInputMoney2 && isCompleteAddress()) {
                        if (evInputMoney2.getText().length() == 0) {
                            evInputMoney2.setText("0");
                        }
                        if (mHandler.hasMessages(100)) {
                            mHandler.removeMessages(100);
                        }
                        mHandler.sendEmptyMessageDelayed(100, 500);
                    }
                    focus.clearFocus();
                    Utils.closeInputMethod(getActivity(), focus);
                }

                return false;
            }
        });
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
                // The slide arrow turns to 180 when divider_detail's top is within 80 dp of the
                // screen bottom (20 dp when the money view is hidden). For example, with a 1920 px
                // screen at density 3, the threshold is 240 px, so location[1] must exceed 1680.
                // onScrollTop turns it back to 0.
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
                // Fits both endpoints on screen only when there are exactly two models and the
                // second has an address.
                if (models.size() == 2 && !StringUtils.isEmpty(models.get(1).getAddress())) {
                    LatLng p1 = models.get(0).getLatLng();
                    LatLng p3 = models.get(1).getLatLng();

                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    bounds.include(p1);
                    bounds.include(p3);

                    // The padding passed below is: left 100, top 130 dp minus 0.414 × pointY,
                    // right 200, and bottom cl_time height plus (ll_price height minus 40 dp, or 0
                    // when ll_price is gone). At density 3 with pointY 600, top is 390 − 248 =
                    // 142.
                    final int top = ScreenUtils.dip2px(getActivity(), 130);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Heights are read inside the 300 ms delayed task, not when onRebound
                            // fires.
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

        params.height = ScreenUtils.getStatusHeight(getActivity());
        statusBar.setLayoutParams(params);
        // Below API 21 the status bar spacer is hidden, although its height has already been set.
        if (Build.VERSION.SDK_INT < 21) {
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



    @OnClick({R.id.bt_confirm, R.id.ll_choose_push_driver, R.id.ll_choose_direct_driver})
    public void onViewClicked(View view) {
        // Clicks for which AntiShake.check returns true are dropped entirely.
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

                    // Closes the keyboard on whichever money field has focus before the type
                    // dialog opens.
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
                    // The last model is the destination, and its code path must be non-empty
                    // before a type can be chosen.
                    if (!StringUtils.isEmpty(models.get(models.size() - 1).getCode_path())) {

                        showTypeDialog();
                    } else {
                        ToastUtils.showShort(getActivity(), "请完善地址信息");
                    }
                    break;
                case R.id.ll_choose_push_driver:
                    intent.setClass(context, UserCarChooseDriverActivity.class);
                    intent.putExtra("driverIds", driverIds);
                    // category is "2" for trucks and "1" otherwise, and is_inside is "1" only for
                    // direct orders. car_type is fixed at "5" for trucks, otherwise carType. The
                    // sending point comes from models.get(0).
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

    private void showTypeDialog() {
        startChoose(0);
    }

}
