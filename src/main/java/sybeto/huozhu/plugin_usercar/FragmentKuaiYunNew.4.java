package sybeto.huozhu.plugin_usercar;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.tbruyelle.rxpermissions.RxPermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.model.BaiduSearch;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.view.AddressStepView;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;
import sybeto.huozhu.plugin_usercar.view.SearchAddressView;
import sybeto.huozhu.plugin_usercar.view.TimePicker.PickerDialog;
import sybeto.huozhu.plugin_usercar.view.TunckTimePicker.SendOrder_ChooseTimePopNew;

public class FragmentKuaiYunNew extends BaseFragment {
    @BindView(R.id.mWebView)
    MapView mMapView;

    int pointY;
    Context context;

    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;
    @BindView(R.id.tv_adderss)
    TextView tvAdderss;
    String addressMore = "";
    private int currentMapPosition = 0;
    private String endTime = "0";
    private boolean isTruck = true;

    @BindView(R.id.user_car_send_time_value)
    TextView mSendTime;
    private String startTime;

    /**
     * 选择时间
     */
    private void showTimeDialog() {
        // Trucks, the default, use the window picker, which can set both start and end. The other
        // picker sets only startTime and leaves endTime untouched.
        if (!isTruck) {
            PickerDialog.Builder builder = new PickerDialog.Builder(getActivity());

            BottomSheetDialogCircle dialog = builder.setOnDateSelectedListener(dates -> {
                List<String> list = Arrays.asList(dates);
                SimpleDateFormat sdf_to_local = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                if (list.get(0).equals("今天")) {
                    // The hour entry loses its last character and the minute entry is used whole,
                    // so the text passed to Utils.getTime is "yyyy-MM-dd H:M". If the day label is
                    // none of the three cases, startTime keeps its previous value and the label
                    // below is re-rendered from it.
                    startTime = Utils.getTime(sdf_to_local.format(new Date(date.getTime())) + " " + list.get(1).substring(0, list.get(1).length() - 1) + ":" + list.get(2).substring(0, list.get(2).length()));
                } else if (list.get(0).equals("明天")) {
                    // 86400 * 1000 = 86,400,000 ms, one day ahead of now; only the date part is
                    // kept, so the time of day comes from the picker.
                    startTime = Utils.getTime(sdf_to_local.format(new Date(date.getTime() + (86400 * 1000))) + " " + list.get(1).substring(0, list.get(1).length() - 1) + ":" + list.get(2).substring(0, list.get(2).length()));
                } else if (list.get(0).equals("后天")) {
                    // 86400 * 2 * 1000 = 172,800,000 ms, two days ahead.
                    startTime = Utils.getTime(sdf_to_local.format(new Date(date.getTime() + (86400 * 2 * 1000))) + " " + list.get(1).substring(0, list.get(1).length() - 1) + ":" + list.get(2).substring(0, list.get(2).length()));
                }
                mSendTime.setText(Utils.getDateToStringCustom("MM月dd日 HH:mm", startTime));
            }).create();
            dialog.show();
        } else {
            SendOrder_ChooseTimePopNew dialogCircle = new SendOrder_ChooseTimePopNew(getActivity());
            dialogCircle.setContentView(R.layout.plugin_usercar_view_choose_send_order_time);
            dialogCircle.setOnChooseTimeListener((time, times, extra) -> {
                // This label means no time window, so start and end both go back to "0", the same
                // as the endTime default.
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

    private String type = "1";

    @BindView(R.id.tv_time_now)
    TextView mNowTime;

    @BindView(R.id.tv_time_future)
    TextView mFutureTime;

    List<ChooseCityModel> models = new ArrayList<>();

    private void setType(String type) {
        this.type = type;
        // "1" highlights the "now" tab; any other value highlights the future tab. The selected
        // tab is one size larger.
        if (type.equals("1")) {
            mNowTime.setTextColor(getResources().getColor(2131034157));
            mNowTime.setTextSize(14);
            mFutureTime.setTextSize(13);
            mFutureTime.setTextColor(Color.parseColor("#999999"));
        } else {
            mNowTime.setTextColor(Color.parseColor("#999999"));
            mFutureTime.setTextColor(getResources().getColor(2131034157));
            mNowTime.setTextSize(13);
            mFutureTime.setTextSize(14);
        }
    }

    @BindView(R.id.search_address)
    SearchAddressView searchAddress;
    @BindView(R.id.address_view)
    AddressStepView addressView;

    private Dialog showEditPersonDialog;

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
                chooseContact(145);
            }
        });

        EditText name = showEditPersonDialog.findViewById(R.id.ev_name);
        EditText phone = showEditPersonDialog.findViewById(R.id.ev_phone);
        EditText address = showEditPersonDialog.findViewById(R.id.ev_address);
        TextView title = showEditPersonDialog.findViewById(R.id.tv_title);
        // Only position 0, the sender, gets sender hints and title; other stops keep the layout's
        // defaults.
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
                // The keyboard is closed on every dismissal, whether from submit, close or outside
                // touch.
                Utils.closeInputMethod(getActivity(), showEditPersonDialog.getCurrentFocus());
            }
        });

        showEditPersonDialog.findViewById(R.id.layout_edit_person_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed values are written into the model before validation, so empty fields
                // are stored even when the dialog stays open.
                models.get(position).setLinkman(name.getText().toString());
                models.get(position).setLinkMobile(phone.getText().toString());
                models.get(position).setOrderAddress(address.getText().toString());
                addressView.initDataWithoutNotify(models);

                // The dialog closes only when both name and phone are non-empty; otherwise a
                // sender or receiver prompt is shown depending on position.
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
        // The dialog spans 90% of screen width, e.g. 1080 px gives 972 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.9);
        showEditPersonDialog.getWindow().setSoftInputMode(1 | 4);
        showEditPersonDialog.getWindow().setAttributes(layoutParams);
        showEditPersonDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//消除边角

    }


    /**
     * 选择通讯录
     */
    private void chooseContact(int code) {
        RxPermissions rxPermission = RxPermissions.getInstance(getActivity());
        rxPermission
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    // The picked contact comes back through onActivityResult under the request
                    // code passed in.
                    if (granted) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), code);
                    } else {
                        ToastUtils.showShort(context, "未能获取读取联系人权限");
                    }
                });
    }

    private void initAddress() {
        // models is the list the step view starts with. Every add, delete or edit below is pushed
        // back through initData or initDataWithoutNotify, and index 0 is always treated as the
        // sender.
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
                // The new stop is appended at the end, so stops keep their order.
                models.add(new ChooseCityModel());
                addressView.initData(models);

                updateScrollBottomPosition("onClickAdd");
                currentMapPosition = models.size() - 1;
                ((ImageView) view.findViewById(R.id.mAddress_ball)).
                        setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);
                // After appending, currentMapPosition is the new last index, so the map and label
                // use the stop just before it. This needs at least one stop to exist before the
                // add.
                LatLng target = models.get(currentMapPosition - 1).getLatLng();
                try {
                    // split(" ")[1] is the token after the first space; addressMore is built as
                    // "address name", so for "A B" this shows "B". With no space the index throws
                    // and the catch shows the whole string. If the address part itself holds a
                    // space, the second token of the address is shown instead of the name.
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
                // After a removal the map follows the new last stop. The inner try covers an empty
                // list or a stop with no address text.
                models.remove(position);
                addressView.initData(models);
                currentMapPosition = models.size() - 1;
                ((ImageView) view.findViewById(R.id.mAddress_ball)).
                        setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);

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
                // keyBoardShow(0) is signalled before the search view opens.
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow(0);
                }
                LatLng latLng = models.get(position).getLatLng();
                // A stop with no coordinates, or with a zero latitude or longitude, is searched
                // around the first stop, using that stop's code path and address.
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
                // This branch is taken only when exactly two stops are complete and the address
                // card is hidden. Markers are removed and the card is shown 300 ms later, after
                // the map animation has started.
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
                                    setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);

                        }
                    }, 300);


                } else {
                    LatLng target = models.get(currentMapPosition).getLatLng();
                    // A stop without coordinates falls back to the previous stop. This assumes
                    // currentMapPosition is at least 1 when it happens.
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
                    // fling(0) halts any running fling so the scroll to the top is not overridden.
                    scrollChild.fling(0);
                    scrollChild.smoothScrollTo(0, 0);
                    view.findViewById(R.id.ll_price).setVisibility(View.GONE);
                    view.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.mAddress_ball)).
                            setImageResource(currentMapPosition == 0 ? 2131165611 : 2131165612);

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
                currentMapPosition = position;
                // If the model is neither PoiInfo nor BaiduSearch, these defaults are used and
                // addressMore keeps its previous value.
                double lat = 116, lng = 39;
                if (model instanceof PoiInfo) {
                    // City and province names are stripped from the address, then " name" is
                    // appended. Other code relies on that single space to split off the name.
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

        addressView.setObserverDataChanged(new AddressStepView.ObserverDataChanged() {
            @Override
            public void onDataPartChange() {
                // Any change to the stops, whether a field edit or an added or removed stop,
                // redraws the route arc and requests the distance again.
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
     * These markers belong to stop positions 0 and 1 only, and are removed when those positions
     * are re-searched.
     */
    private Marker point0, point1;
}
