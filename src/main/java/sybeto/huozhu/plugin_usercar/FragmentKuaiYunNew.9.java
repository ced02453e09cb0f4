package sybeto.huozhu.plugin_usercar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.model.AllCarType;
import sybeto.huozhu.plugin_usercar.model.BannerInfoModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.view.MyScrollView;

public class FragmentKuaiYunNew extends BaseFragment {
    ObjectAnimator start;
    ObjectAnimator success;
    ObjectAnimator end;
    private Dialog showEditPersonDialog;
    boolean isDirect;
    List<ChooseCityModel> models = new ArrayList<>();
    String addressMore = "";
    private String carriageType = "";
    private int currentMapPosition = 0;
    private String type = "1";
    private String extraId = "";
    private String remark = "";
    private String startTime;
    @BindView(R.id.user_car_send_time_value)
    TextView mSendTime;
    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;
    @BindView(R.id.tv_demand_txt)
    TextView tvDemandTxt;
    // 用车备注
    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;

    /**
     * Lowers the address box back onto the map after chooseMapStart raised it by 10 dp, then
     * bounces it.
     */
    private void chooseMapEnd() {
        View fl = view.findViewById(R.id.fl_address_top);
        int distance = ScreenUtils.dip2px(getActivity(), 10);
        if (end == null) {
            end = ObjectAnimator.ofFloat(fl, "translationY", -distance, 0f);
            end.setDuration(200);
        }
        LogUtils.e("chooseMapEnd------end.isRunning()=" + end.isRunning() + ",getTranslationY=" + fl.getTranslationY() + ",distance=" + distance);
        // The drop only runs once the lift has fully finished and left the view at exactly
        // -distance. Any other offset lands in the else branch, which only stops the bounce.
        if (!end.isRunning() && fl.getTranslationY() == -distance) {
            end.start();
            // The shift binds after the unary minus, so the bar drops from half the lift, e.g. a
            // 30 px distance gives -15 px to 0.
            ObjectAnimator.ofFloat(fl.findViewById(R.id.mAdderss_bar), "translationY", -distance >> 1, 0f).setDuration(100).start();
            ObjectAnimator.ofFloat(view.findViewById(R.id.mAdderss_shadow), "scaleX", 0.5f, 1).setDuration(300).start();
            end.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // After the drop, a short bounce of -8, 0, -4, 0 px over 500 ms.
                    // chooseMapStart cancels it so it never fights a new lift.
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
     * Raises the address box by 10 dp while the map is being moved. The animator is built once and
     * bound to the view found on the first call.
     */
    private void chooseMapStart() {
        int distance = ScreenUtils.dip2px(getActivity(), 10);
        View fl = view.findViewById(R.id.fl_address_top);
        // Cancelling leaves the view wherever the bounce stopped, which can be between -8 and 0
        // px.
        if (success != null && success.isRunning())
            success.cancel();
        if (start == null) {
            start = ObjectAnimator.ofFloat(fl, "translationY", 0f, -distance);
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
        LogUtils.e("chooseMapEnd------start.isRunning()=" + start.isRunning() + ",getTranslationY=" + fl.getTranslationY() + ",distance=" + distance);
        // Lifts only from rest. A 1.5 px tolerance allows for a bounce cancelled near zero, but a
        // view left at, say, -4 px is not lifted.
        if (!start.isRunning() && fl.getTranslationY() >= -1.5) {
            start.start();
            // Half-distance move for the bar, the mirror of the drop in chooseMapEnd.
            ObjectAnimator.ofFloat(fl.findViewById(R.id.mAdderss_bar), "translationY", 0f, -distance >> 1).setDuration(100).start();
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

    @BindView(R.id.et_link_man_now_use_car)
    EditText et_link_man_now_use_car;

    @BindView(R.id.et_link_mobile_now_use_car)
    EditText et_link_mobile_now_use_car;

    @BindView(R.id.tv_choose_driver)
    TextView pushDriver;

    @BindView(R.id.tv_str1_now_use_car)
    TextView tvStr1NowUseCar;
    // 选择司机
    @BindView(R.id.tv_direct_driver)
    TextView directDriver;

    private Marker point0;
    private Marker point1;
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views of the root returned by the base class. onDestroyView unbinds them, so
        // the bound fields must not be touched after that.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            if (resultCode == Activity.RESULT_OK) {
                // Contact picker results. 145 fills the person dialog, and only while it is
                // showing. 146 fills the link-man fields.
                if (requestCode == 145 || requestCode == 146) {

                    try {

                        ContentResolver reContentResolverol = getActivity().getContentResolver();

                        Uri contactData = data.getData();

                        Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                        cursor.moveToFirst();

                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                        // Every number of the contact is written in turn, so the last one returned
                        // is the one left in the fields.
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

                    } catch (Exception e) {
                        e.printStackTrace();

                        ToastUtils.showShort(getActivity(), "没有获取到读取联系人数据！");
                    }


                }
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
                // Driver selection. carriageType, the label and the distance change only when ids
                // come back, but driverIds is overwritten even by an empty result.
                if (requestCode == 4) {

                    driverIds = data.getStringExtra("driverIds");

                    if (!StringUtils.isEmpty(driverIds)) {

                        carriageType = data.getStringExtra("carriageType");

                        directDriver.setText("已选择");
                        directDriver.setTextColor(Color.parseColor("#999999"));

                        getDistance("chooseType" + driverIds);

                    }


                }

                // Applying a saved route. The old markers are removed and the list is rebuilt, so
                // no stops from the previous route remain.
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

                    // Needs at least one stop with numeric lat and lng. The first stop becomes the
                    // current map position.
                    currentMapPosition = 0;
                    addressMore = models.get(0).getAddressMore();
                    double lat = Double.parseDouble(models.get(0).getLat());
                    double lng = Double.parseDouble(models.get(0).getLng());
                    updateMapStatus("history", new LatLng(lat, lng));
                    // The map is moved to the first stop before the box is lifted, and message 2
                    // follows 500 ms later.
                    chooseMapStart();
                    mHandler.sendEmptyMessageDelayed(2, 500);
                }
            } else if (requestCode == 148 && resultCode == 1) {
                remark = data.getStringExtra("ordernote");
                if (!TextUtils.isEmpty(remark)) {
                    tvOrderNote.setText(remark);
                }
                Log.i("remark", "onActivityResult: --->>" + remark);

            } else if (requestCode == 147 && resultCode == 2) {
                extraId = data.getStringExtra("extra_extrademand");
                Log.i("extraId", "onActivityResult: ---->>" + extraId);
                String extraTxt = data.getStringExtra("extra_extrademandtxt");
                tvDemandTxt.setText(extraTxt);
            }

        }
    }

    public class Distance implements Serializable {
        String distance;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    // viewpager页面切换监听
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        List<BannerInfoModel> bannerInfoModels;

        public MyOnPageChangeListener(List<BannerInfoModel> models) {
            bannerInfoModels = models;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            View focusView = view.findFocus();
            if (focusView != null && focusView instanceof EditText) {
                focusView.clearFocus();
                Utils.closeInputMethod(getActivity(), focusView);
            }
            // Wrapped index 0 is the truck page. With type "2", crossing between truck and
            // non-truck clears the chosen send time.
            if (position % bannerInfoModels.size() == 0) {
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
                    // Only leaving the truck page also resets endTime.
                    endTime = "0";
                }

                isTruck = false;
                view.findViewById(R.id.ll_truck_attribute).setVisibility(View.GONE);
            }
            carType = AllCarType.convert(position % bannerInfoModels.size());
            if (!isTruck && !isDirect) {
                tvStr1NowUseCar.setVisibility(View.VISIBLE);
            } else {
                tvStr1NowUseCar.setVisibility(View.INVISIBLE);
            }
            // Drivers chosen for the old car type are dropped and the distance is requested again.
            driverIds = "";
            directDriver.setText("");
            getDistance("pageChange_" + position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private String endTime = "0";

    private boolean isTruck = true;

    private String driverIds = "";

    private int carType = 1;

    private int distance = 0;
}
