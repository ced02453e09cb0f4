package sybeto.huozhu.plugin_usercar;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.ArcOptions;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.pay.WxPay;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_usercar.model.AllCarType;
import sybeto.huozhu.plugin_usercar.model.CargoTypeModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.model.OrderDetailModel;
import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;
import sybeto.huozhu.plugin_usercar.view.ViewPagerSlide;

public class FragmentKuaiYunNew extends BaseFragment {

    @BindView(R.id.mWebView)
    MapView mMapView;

    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;

    @BindView(R.id.address_view)
    AddressStepView addressView;

    private String truckType;
    private String busSize;

    ObjectAnimator start;

    public static FragmentKuaiYunNew newInstance() {
        Bundle args = new Bundle();
        FragmentKuaiYunNew fragment = new FragmentKuaiYunNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new formatter is made per call, so no SimpleDateFormat instance is shared between threads.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return dateFormat.format(date);
    }

    @BindView(R.id.user_car_send_time_value)
    TextView mSendTime;

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
          /*
        支付成功之后
         */
        if (intent.getAction().equals("cn.cisdom.wxpay.success")) {
            // Runs off the main thread. getPushData is reached only when a code was recorded and
            // it matches WxPay.orderCode.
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
            // When the connection returns, focus goes back to the first stop and the address view
            // is redrawn from the current list.
            if (UseCarMainActivity.isInternetConnection(context)) {
                currentMapPosition = 0;
                addressView.initData(models);
            }
        }

    }


    private int currentMapPosition = 0;
    private String unit = "吨";
    private String extraId = "";
    private String remark = "";
    private String orderCode_success = "";
    List<ChooseCityModel> models = new ArrayList<>();

    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;
    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.tv_goods_type_use_car)
    TextView tvGoodsTypeUseCar;
    @BindView(R.id.tv_car_length_type_use_car)
    TextView tvCarLength;
    @BindView(R.id.spinner_main)
    Spinner spinnerMain;
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText et_link_mobile_now_use_car;
    @BindView(R.id.et_link_man_now_use_car)
    EditText et_link_man_now_use_car;
    @BindView(R.id.slidepager_view)
    ViewPagerSlide slidePagerView;
    Context context;
    @BindView(R.id.et_cargo_name)
    EditText evCargoName;//货物名称
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;//托运类型
    @BindView(R.id.tv_demand_txt)
    TextView tvDemandTxt;


    private String cargoCategoryId = "90";
    private String cargotypeId = "";
    private String cargoBusinessId = "1002996";
    private int carType = 1;


    private void clearHistoryData() {
        // Keeps only the first stop and adds one empty destination; models must already hold at
        // least one entry. currentMapPosition 1 moves focus to the destination.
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

        Calendar before = Calendar.getInstance();
        // Calendar is lenient, so minute overflow rolls into the hour and day; 23:55 becomes 00:05
        // on the next day.
        before.set(Calendar.MINUTE, before.get(Calendar.MINUTE) + 10);
        String time_after10 = formatDate(before.getTime());
        mSendTime.setText(time_after10);
        setType("1");
    }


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
            // 0 and text "5"; any other unit selects index 1. An empty weight throws here, and the
            // catch below then skips the rest of the cargo fields.
            unit = weight.substring(weight.length() - 1, weight.length());
            spinnerMain.setSelection(unit.equals("吨") ? 0 : 1);
            evCargoWeightUseCar.setText(weight.replace(unit, ""));


            String cargoType = model.getCargoType();
            String[] arr = cargoType.split(",");
            List<CargoTypeModel> listOne = Utils.getListBean(context);

            cargoName = model.getCargo();

            String str = "";
            for (int i = 0; i < listOne.size(); i++) {
                if (listOne.get(i).getId().equals(model.getCargoCategory())) {
                    str = listOne.get(i).getCargo_type();
                }
            }

            cargoCategoryId = model.getCargoCategory();
            cargotypeId = model.getCargoType();

            String str_a = str;
            tvGoodsTypeUseCar.setText(str_a);

            String cName = cargoName;

            evCargoName.setText(cName);

            //托运类型
            cargoBusinessId = model.getBusiness_type();
            List<CargoTypeModel> baseDatas = Utils.getBusinessListBean(context);
            if (!StringUtils.isEmpty(cargoBusinessId)) {
                for (int i = 0; i < baseDatas.size(); i++) {
                    if (cargoBusinessId.equals(String.valueOf(baseDatas.get(i).getId()))) {
                        tvBusinessType.setText(baseDatas.get(i).getCargo_type());
                        break;
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        //装货时间
        String sendTime = "";
        mSendTime.setText(sendTime);


        //车型要求
        boolean isCar = model.getCategory().equals("2");
        // Category "2" is a truck, described by length and truck type. Any other category parses
        // car_type as an int and picks the slide page from it, so a non-numeric value throws here.
        if (isCar) {
            //货车
            truckType = model.getCar_type();
            slidePagerView.recreate(0);
            busSize = model.getBusSize();
            // "0" means no length was chosen, and the length/type label is left unchanged.
            if (!busSize.equals("0")) {
                String carLength;
                if (busSize.contains(",")) {
                    String[] arrays = busSize.split(",");
                    List<Integer> integerList = new ArrayList<>();
                    for (int i = 0; i < arrays.length; i++) {
                        integerList.add(Integer.valueOf(arrays[i]));
                    }
                    // busSize holds comma-separated 1-based indexes into Utils.carLength, so "2,5"
                    // shows carLength[1]-carLength[4] plus "米 ". Min and max are picked by index,
                    // not by the length text, and equal ends collapse to one value.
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

            // Only the first stop falls back to the stored mobile and name. A stored name rejected
            // by Utils.hasNikeName becomes "发货人".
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
        // The map centres on the first stop, so the route must not be empty.
        updateMapStatus("again", models.get(0).getLatLng());
    }

    /**
     * Returns false before the view exists. Otherwise it needs at least two entries in models, or
     * get(1) throws.
     */
    private boolean isCompleteAddress() {
        if (view == null)
            return false;
        return !StringUtils.isEmpty(models.get(0).getAddress()) && !StringUtils.isEmpty(models.get(1).getAddress());
    }


    private Marker point0;
    private Marker point1;

    private Overlay arcOverlay;
    private Overlay mLineOverLay;
    private Overlay mDotLineOverLay;

    /**
     * 显示带有弧度的曲线AndMarker
     */
    private void showMapArcOverlay() {
        // The arc view is used only for exactly two stops that both have an address. Otherwise
        // overlays and markers are cleared, the centre pin is shown, and the map is flattened
        // again.
        if (isCompleteAddress() && models.size() == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Previous overlays are removed first so that repeated calls do not stack
                    // lines on the map.
                    if (FragmentKuaiYunNew.this.arcOverlay != null && mMapView != null) {
                        arcOverlay.remove();
                    }
                    if (FragmentKuaiYunNew.this.mLineOverLay != null && mMapView != null) {
                        mLineOverLay.remove();
                    }

                    if (FragmentKuaiYunNew.this.mDotLineOverLay != null && mMapView != null) {
                        mDotLineOverLay.remove();
                    }

                    view.findViewById(R.id.cl_address).setVisibility(View.GONE);


                    LatLng p1 = models.get(0).getLatLng();
                    LatLng p3 = models.get(1).getLatLng();
                    LatLng p2 = Utils.getCenterArcLatLng(p1, p3);

                    LogUtils.e("point 1" + new Gson().toJson(p1));
                    LogUtils.e("point 2" + new Gson().toJson(p2));
                    LogUtils.e("point 3" + new Gson().toJson(p3));


                    generateMarker(true);

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(p1);
                    builder.include(p3);


                    int top = ScreenUtils.dip2px(getActivity(), 130);

                    MapStatus.Builder builder5 = new MapStatus.Builder();
                    builder5.overlook(-40);
                    builder5.targetScreen(new android.graphics.Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
                    mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder5.build()));

                    scrollChild.initPosition(true, true);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 300 ms after the tilt so the two animations do not overlap. It
                            // fits both stops with padding 100 left, 200 right, the height of
                            // cl_time at the bottom, and top minus 0.414 × pointY at the top; for
                            // example, top 390 and pointY 500 give 183.
                            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 100, (int) (top - pointY * 0.414), 200, view.findViewById(R.id.cl_time).getHeight()));
                        }
                    }, 300);

                    // Identical points, or points closer than 0.0001 degrees on both axes, get
                    // markers but no arc or line.
                    if (p1.latitude != p3.latitude || p1.longitude != p3.longitude) {

                        double temp = 0.0001;

                        if (Math.abs(p1.latitude - p3.latitude) < temp && Math.abs(p1.longitude - p3.longitude) < temp) {
                            Log.d("distance", "too short");
                        } else {
                            // The arc runs through the midpoint from Utils.getCenterArcLatLng, and
                            // a straight polyline is added under it between the same two ends.
                            OverlayOptions mArcOptions = new ArcOptions()
                                    .color(Color.parseColor("#FF6E26"))
                                    .width(4)
                                    .points(p1, p2, p3);


                            // 普通线路
                            List<LatLng> llPolyline = new ArrayList<LatLng>();
                            llPolyline.add(p1);
                            llPolyline.add(p3);
                            PolylineOptions mLineOptions = new PolylineOptions();
                            mLineOptions.color(1358917158);
                            mLineOptions.width(3);
                            mLineOptions.points(llPolyline);

                            mLineOverLay = mMapView.getMap().addOverlay(mLineOptions);
                            arcOverlay = mMapView.getMap().addOverlay(mArcOptions);
                        }

                    }
                }
            }, 300);


        } else {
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
            ((ImageView) view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);

            MapStatus.Builder builder5 = new MapStatus.Builder();
            builder5.overlook(0);
            builder5.targetScreen(new android.graphics.Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));

            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder5.build()));

        }


    }


    private void generateMarker(boolean isArc) {

        if (point0 != null) {
            point0.remove();
        }
        if (point1 != null) {
            point1.remove();
        }


        View view0 = View.inflate(getActivity(), R.layout.plugin_usercar_v3_view_map_marker_icon, null);
        ImageView icon0 = view0.findViewById(R.id.icon);
        // The larger start icon with 15 dp bottom padding appears only when the start is focused
        // in arc mode; otherwise a plain dot is shown.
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
            // The label is the second space-separated part of addressMore, so "A B" shows "B".
            // Without a space the index throws and the full text is used.
            address0.setText(models.get(0).getAddressMore().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            address0.setText(models.get(0).getAddressMore());
        }


        Bundle bundle0 = new Bundle();
        // "index" lets marker click handling tell the start (0) from the destination (1).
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
        // The destination mirrors the start marker: the end icon appears only when focused in arc
        // mode.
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

    int pointY;

    private void updateMapStatus(String from, LatLng latLng) {

        LogUtils.e("updateMapStatus from " + from);

        view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.mAddress_ball)).setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);


        MapStatus.Builder builder = new MapStatus.Builder();
        // The target is drawn at half the screen width and at pointY, flat and at zoom 16, over
        // 100 ms.
        builder.zoom(16f);
        builder.target(latLng);
        builder.overlook(0);
        builder.targetScreen(new android.graphics.Point(ScreenUtils.getScreenWidth(getContext()) / 2, pointY));
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
        mMapView.getMap().animateMapStatus(update, 100);

        // Message 0 follows a search and 1 every other caller. Either message is sent after the
        // same 100 ms the animation takes.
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

}
