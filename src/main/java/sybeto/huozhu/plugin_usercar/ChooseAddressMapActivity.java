/*
 * Lets the user pick a point on a Baidu map and returns it to the caller as a route address.
 * initView waits for one location fix and centres the map on either the coordinates passed in the
 * intent or the device position. Only then does it register a map-status listener. Each finished
 * pan or zoom reverse-geocodes the map centre through the shared GeoCoder, and the result listener
 * fills routeBean and the labels. Searches and the city picker only move the map through
 * onSearchMap, so every address change goes through that same reverse-geocode path, and confirm
 * returns routeBean with RESULT_OK.
 */
package sybeto.huozhu.plugin_usercar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.lib.citypicker.CityPicker;
import sybeto.huozhu.core.lib.citypicker.adapter.OnPickListener;
import sybeto.huozhu.core.lib.citypicker.model.City;
import sybeto.huozhu.core.lib.citypicker.model.LocatedCity;
import sybeto.huozhu.core.utils.BdLocationUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.model.BaiduSearch;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;

public class ChooseAddressMapActivity extends BaseActivity{

    /**
     * Intent extra keys read in the location callback. When EXTRA_LAT is present, EXTRA_LNG and
     * EXTRA_CITY must be present too, because lat and lng are parsed as doubles and replace is
     * called on the city value without any check.
     */
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_ADCODE = "adcode";
    public static final String EXTRA_CITY = "city";
    /**
     * City name shown in the city label. Names taken from the intent or the location fix have "市"
     * removed; names from the picker are used as given.
     */
    private String city;
    private LatLng latLng;
    /**
     * Pending address text for the next reverse-geocode result. When it is non-empty it is used
     * instead of the geocoded street address. The result handler then clears it, so a later drag
     * builds a fresh address.
     */
    private String addressMore;
    /**
     * Created on the first finished map move, reused for every later one, and destroyed in
     * onDestroy.
     */
    GeoCoder mCoder;
    BaiduMap mBaiduMap;
    /**
     * City handed to the city picker as the located city; each successful reverse geocode replaces
     * it.
     */
    LocatedCity locatedCity;

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_choose_city)
    TextView tvChooseCity;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_choose_cancel)
    TextView tvChooseCancel;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.search_address)
    SearchAddressView searchAddress;

    /**
     * The single object returned on confirm. It starts empty, and each successful reverse geocode
     * overwrites its fields, so confirming before any geocode has succeeded is refused.
     */
    private OftenRouteLIstModel.RouteBean routeBean = new OftenRouteLIstModel.RouteBean();

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_choose_address_map;
    }

    @Override
    protected void initActivityBefore() {
        super.initActivityBefore();
        setTheme(R.style.MyAppTheme);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        getCenter_txt().setText("地图定位");
        tvChooseCity.setText("定位中...");

        mBaiduMap = mapView.getMap();
        UiSettings mUiSettings = mapView.getMap().getUiSettings();
        //隐藏罗盘
        mUiSettings.setCompassEnabled(false);
        //隐藏标尺
        mapView.showScaleControl(false);
        //个性化地图
        Utils.setMapCustomFile(mapView,context,"custom_map_config_white.json");
        mapView.setMapCustomStyleEnable(true);

        if (getIntent().hasExtra(EXTRA_LAT)){
            getIntent().getStringExtra(EXTRA_LAT);
            getIntent().getStringExtra(EXTRA_LNG);
            addressMore = getIntent().getStringExtra(EXTRA_ADDRESS);
            getIntent().getStringExtra(EXTRA_CITY);
        }

        /************************ 定位 ********************************/
        BdLocationUtil.getInstance().requestLocation(context, new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation bdLocation) {
                // Intent coordinates take priority, and in that branch the fix itself is unused.
                // Either way the city, the point and the searchAddress context are all set before
                // the map moves.
                if (getIntent().hasExtra(EXTRA_LAT)) {
                    String lat = getIntent().getStringExtra(EXTRA_LAT);
                    String lng = getIntent().getStringExtra(EXTRA_LNG);
                    addressMore = getIntent().getStringExtra(EXTRA_ADDRESS);
                    String adCode = getIntent().getStringExtra(EXTRA_ADCODE);
                    city = getIntent().getStringExtra(EXTRA_CITY).replace("市","");
                    latLng = new LatLng(Double.valueOf(lat),Double.valueOf(lng));
                    locatedCity = new LocatedCity(city, adCode, latLng.latitude, latLng.longitude);
                    searchAddress.setCurrentCity(latLng, locatedCity.getAdcode(), city);
                }else {
                    city = bdLocation.getCity().replace("市","");
                    latLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                    locatedCity = new LocatedCity(city, bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude());
                    searchAddress.setCurrentCity(latLng, locatedCity.getAdcode(), city);
                }
                tvChooseCity.setText(city);
                // Moves the map to the chosen point. The status listener is registered just after
                // this, inside the same callback, so no reverse geocoding can happen before the
                // first location arrives.
                onSearchMap(latLng);

                //设置地图状态变化回调
                mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    /**
                     * 地图状态改变开始时
                     * @param mapStatus 地图当前状态
                     */
                    public void onMapStatusChangeStart(MapStatus mapStatus) {}

                    /**
                     * 地图状态改变开始时
                     *
                     * @param mapStatus  地图当前状态
                     * @param reason 地图状态改变的原因
                     */
                    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {}

                    /**
                     * 地图状态变化中
                     * @param mapStatus 当前地图状态
                     */
                    public void onMapStatusChange(MapStatus mapStatus)
                    {
                    }
                    /**
                     * 地图状态改变结束后
                     * @param mapStatus 地图状态改变结束后的地图状态
                     */
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {

                        /**
                         * 根据经纬度反查地址
                         */
                        if (mCoder == null) {
                            mCoder = GeoCoder.newInstance();
                        }
                        //获取反向地理编码结果
                        mCoder.setOnGetGeoCodeResultListener(listener);
                        // Asks for the address within 1000 m of the new map centre; the answer
                        // arrives asynchronously in listener. Setting the listener again on every
                        // move just reassigns the same object.
                        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target).radius(1000));
                    }
                });
            }
        });
        /************************ 定位 ********************************/

        //城市选择
        tvChooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog();
            }
        });

        //取消
        findViewById(R.id.tv_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确认
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // routeBean only gets a city and a code path from a successful reverse geocode, so
                // this check blocks confirming before one has completed or after a failed one.
                if (StringUtils.isEmpty(routeBean.getCity()) || StringUtils.isEmpty(routeBean.getCodePath())) {
                    ToastUtils.showShort(context, "当前地址无效");
                    return;
                }
                Intent intent = new Intent();
                // The caller receives the filled routeBean under the "model" key.
                intent.putExtra("model",routeBean);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });


        //搜索地点
        searchAddress.setSearchListener(new SearchAddressView.onSearchListener() {
            @Override
            public void onSearchMap(int type, LatLng latLng) {
                // addressMore is not set here, so the address text for this point comes entirely
                // from the reverse geocode that follows the move.
                searchAddress.setVisibility(View.GONE);
                ChooseAddressMapActivity.this.onSearchMap(latLng);
            }

            @Override
            public void onSearchHistory(Object data, int position) {
                searchAddress.setVisibility(View.GONE);
                if (data instanceof PoiInfo){
                    // Strips the city and province text from the POI address and appends a space
                    // and the POI name. Because addressMore is set before the map moves, the next
                    // reverse-geocode result keeps this text, and the label shows the part after
                    // the first space, normally the POI name.
                    addressMore = ((PoiInfo) data).getAddress().replace(((PoiInfo) data).city,"").replace(((PoiInfo) data).getProvince(),"")+" "+((PoiInfo) data).getName();
                    double latitude = ((PoiInfo) data).getLocation().latitude;
                    double longitude = ((PoiInfo) data).getLocation().longitude;
                    ChooseAddressMapActivity.this.onSearchMap(new LatLng(latitude,longitude));
                }else if (data instanceof BaiduSearch){
                    // Same pattern for BaiduSearch entries: the formatted address, a space, then
                    // the name.
                    addressMore = ((BaiduSearch) data).getAddressFormat()+" "+((BaiduSearch) data).getName();
                    double latitude = ((BaiduSearch) data).getLocation().getLat();
                    double longitude = ((BaiduSearch) data).getLocation().getLng();
                    ChooseAddressMapActivity.this.onSearchMap(new LatLng(latitude,longitude));
                }

            }

            @Override
            public void onChooseCity() {
                // Closes the keyboard before the picker opens over the search panel.
                Utils.closeInputMethod(context, searchAddress);
                showCityDialog();
            }
        });
    }

    /**
     * Only reverse-geocode answers change state; forward geocode results are just logged.
     */
    private final OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            LogUtils.e("onGetGeoCodeResult "+(result == null ? null : result.status));
        }

        public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
            LogUtils.e("onGetReverseGeoCodeResult "+(result == null ? null : result.status));
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Any nonzero country code is rejected with a toast, leaving routeBean, the labels
                // and addressMore unchanged.
                if (result.getAddressDetail().countryCode != 0) {
                    ToastUtils.showShort(context,"暂不支该城市区域");
                }else {
                    try {
                        LogUtils.e("countryCode "+new Gson().toJson(result.getAddressDetail()));
                        final int code = result.getAdcode();
                        // The geocoded city name is used as returned, without removing "市".
                        final String city = result.getAddressDetail().city;
                        // Coordinates come from the geocoded map centre, the same point as the city.
                        locatedCity = new LocatedCity(city, String.valueOf(code), result.getLocation().latitude, result.getLocation().longitude);
                        tvChooseCity.setText(locatedCity.getName());
                        searchAddress.setCurrentCity(result.getLocation(),String.valueOf(code),city);
                        // Rebinds the search bar on every result, so the search panel opens around
                        // the latest centre, adcode and city captured here.
                        ll_search.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchAddress.setSetHeight(false);
                                searchAddress.show(0,result.getLocation(),String.valueOf(code),city);
                            }
                        });
                        if (StringUtils.isEmpty(addressMore)){
                            // Fallback when there is no pending text: district, street and number,
                            // then a space and the first POI name. With an empty or missing POI
                            // list the lookup throws, poi stays "", and addressMore ends in a
                            // trailing space.
                            String streetAddress = result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber;
                            String poi = "";
                            try {
                                poi = result.getPoiList().get(0).getName();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            addressMore = streetAddress + " " + poi;

                        }

                        routeBean.setAddress(addressMore);
                        routeBean.setCity(city);
                        // The adcode, stored as text, is the code path that the confirm check
                        // requires together with the city.
                        routeBean.setCodePath(code + "");
                        routeBean.setLat(String.valueOf(result.getLocation().latitude));
                        routeBean.setLng(String.valueOf(result.getLocation().longitude));
                        routeBean.setCounty(result.getAddressDetail().district);
                        routeBean.setProvince(result.getAddressDetail().province);

                        //去掉前半部分只保留后半部分
                        try {
                            // Shows only the second space-separated token. For "DistrictStreet
                            // Cafe" the label shows "Cafe". For "DistrictStreet " the split drops
                            // the trailing empty string and leaves one element, so indexing [1]
                            // throws and the label is cleared.
                            String addressShow = addressMore.split(" ")[1];
                            tvAddress.setText(addressShow);
                        }catch (Exception e){
                            tvAddress.setText("");
                            e.printStackTrace();
                        }
                        // Cleared so that the next move rebuilds the address from geocoding,
                        // unless a search sets it again first.
                        addressMore = "";
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached for a null result and for any error status.
                ToastUtils.showShort(context,"没有找到检索结果");
            }
        }
    };


    private void showCityDialog(){
        CityPicker.getInstance()
                    .setFragmentManager(getSupportFragmentManager()) //此方法必须调用
                    .enableAnimation(true)	//启用动画效果
                    .setShowPriceCity(true)
                    .setAnimationStyle(R.style.MyAppTheme)	//动画资源
                    .setLocatedCity(locatedCity)	//APP自身已定位的城市
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            // Position -1 is ignored. Otherwise the city's lat and lng strings are
                            // parsed first, so a non-numeric value throws before any field changes
                            // and is only logged. A successful pick moves the map, which leads to
                            // a fresh reverse geocode.
                            if (position != -1){
                                try {
                                    final double latitude = Double.parseDouble(data.getLat());
                                    final double longitude = Double.parseDouble(data.getLng());
                                    city = data.getCity_name();
                                    tvChooseCity.setText(data.getCity_name());
                                    latLng = new LatLng(latitude, longitude);
                                    onSearchMap(latLng);
                                    searchAddress.setCurrentCity(new LatLng(latitude, longitude), data.getAdcode(), data.getCity_name());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onLocate() {
                            //重新定位
                            BdLocationUtil.getInstance().requestLocation(context, new BdLocationUtil.MyLocationListener() {
                                @Override
                                public void myLocation(BDLocation bdLocation) {
                                    // The city name is passed here as the location service returns
                                    // it, without removing "市".
                                    CityPicker.getInstance().locateComplete(new LocatedCity(bdLocation.getCity(), bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude()), CityPicker.LOCATE_SUCCESS);    //定位完成之后更新数据
                                }
                            });
                        }
                    })
                    .show();
    }

    /**
     * Centres the map at zoom 16 with an animation. Once the status listener exists, the finished
     * status change starts a reverse geocode, which is how searches and city picks update the
     * address.
     */
    private void onSearchMap(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        builder.zoom(16);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public BasePresenter initPresenter() {
        // The screen has no presenter; all logic lives in the activity.
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated view fields through the generated binding class.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (mCoder != null) {
            // Releases the GeoCoder only if a map move ever created it.
            mCoder.destroy();
        }
        super.onDestroy();
    }


}
