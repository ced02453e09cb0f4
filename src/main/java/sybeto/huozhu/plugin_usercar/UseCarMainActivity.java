/*
 * Hosts a FragmentKuaiYunNew as the order screen and feeds it the device location once that is
 * known. The fragment receives a flag saying whether the order is direct and, when one is
 * supplied, an order detail parsed from JSON. The fragment is attached synchronously before the
 * location request starts, so it is in place when the callback arrives. A static helper reports
 * whether any network is connected.
 */
package sybeto.huozhu.plugin_usercar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.utils.BdLocationUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_usercar.model.OrderDetailModel;

/**
 * 用车主页面
 */
public class UseCarMainActivity extends BaseActivity {
    public static final String ORDERNOTE = "extra_note";
    public static final String EXTRA_EXTRADEMAND = "extra_demand";
    public static final String EXTRA_EXTRADEMANDTXT = "extra_txt";

    @Override
    protected void initActivityBefore() {
        super.initActivityBefore();
        // setTheme only affects views inflated after it, so it must come before layout inflation.
        setTheme(R.style.MyAppTheme);
    }

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_main_new;
    }

    @Override
    public void initView() {
        // Comparing against the literal first makes a missing extra give false instead of
        // throwing.
        isDirect = "direct".equals(getIntent().getStringExtra("order_enterprise"));
        FragmentKuaiYunNew fragmentKuaiYunNew = new FragmentKuaiYunNew();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDirect", isDirect);
        if (getIntent().hasExtra("detailModel")) {
            String modelStr = getIntent().getStringExtra("detailModel");
            if (!StringUtils.isEmpty(modelStr)) {
                OrderDetailModel orderDetailModel = new Gson().fromJson(modelStr, OrderDetailModel.class);
                // A null parse result ends initView early, so no fragment is attached and no
                // location is requested.
                if (orderDetailModel == null) {
                    return;
                }
                bundle.putSerializable("detailModel", orderDetailModel);
            }
        }
        fragmentKuaiYunNew.setArguments(bundle);
        // commitNowAllowingStateLoss adds the fragment at once and does not throw if state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentKuaiYunNew).commitNowAllowingStateLoss();
        BdLocationUtil.getInstance().requestLocation(context, new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation bdLocation) {
                fragmentKuaiYunNew.canLoadData(bdLocation);
            }
        });
    }

    boolean isDirect = false;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    public static boolean isInternetConnection(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        // False when the service is missing or there is no active network; true while connecting
        // as well as when connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
