/*
 * Lets the user name a frequent route, edit its stops in an OftenRouteEditView and save it. On
 * confirm, each stop's coordinates are converted from Baidu to AMap form and sent to a distance
 * service. The returned distance is then posted, with the route name and the stops as JSON, to
 * either the add or the edit endpoint, chosen by rid. A global layout listener pads the content
 * above the soft keyboard so the confirm button stays visible, and results from other activities
 * are passed to the edit view.
 */
package sybeto.huozhu.plugin_usercar;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.view.OftenRouteEditView;

/**
 * Creates a new frequent route or edits an existing one. rid 0 means new; any other value is the
 * id being edited.
 */
public class UserCarAddOftenRouteActivity extends BaseActivity {

    @BindView(R.id.routeName)
    EditText routeName;
    @BindView(R.id.routeEdit)
    OftenRouteEditView routeEdit;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Stays 0 unless an oftenRouteModel extra supplies an id, and is read again in addRoute.
     */
    private int rid = 0;

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_add_often_route;
    }

    /**
     * Kept in a field so onActivityResult can run it again after another screen returns.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(View decorView, View contentView) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = ScreenUtils.getScreenHeight(context);
                // Screen height minus the bottom of the visible frame, which rises when the
                // keyboard opens. On a 1920-pixel screen with the frame ending at 1100, the
                // content gets 820 pixels of bottom padding, and it returns to 0 once the keyboard
                // closes.
                int diff = height - r.bottom;
                if (diff != 0) {
                    // Padding is set only when it changes, because setting it triggers another
                    // layout pass and this listener again. Left, top and right padding are reset
                    // to 0 each time.
                    if (contentView.getPaddingBottom() != diff) {
                        contentView.setPadding(0, 0, 0, diff);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
        return layoutListener;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        //解决软键盘弹出遮挡button的问题
        View decorView = getWindow().getDecorView();
        View contentView = findViewById(android.R.id.content);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        getRight_txt().setText("添加收货地");
        findViewById(R.id.top_text2).setVisibility(View.VISIBLE);
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row is laid out later, so the scroll waits 100 ms to reach the real
                // bottom.
                routeEdit.addOnEmptyData();
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);

            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only names are refused; after that, the edit view checks the stops
                // itself.
                if (routeName.getText().toString().trim().length() == 0) {
                    ToastUtils.showShort(context, "请输入路线名称");
                } else {
                    if (routeEdit.checkAvailable()) {
                        List<OftenRouteLIstModel.RouteBean> models = routeEdit.getModels();
                        try {
                            getDisDataFormGaoDe(models);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Editing passes in the existing route, which prefills the name and stops and supplies the
        // rid.
        if (getIntent().hasExtra("oftenRouteModel")) {
            OftenRouteLIstModel oftenRouteLIstModel = (OftenRouteLIstModel) getIntent().getSerializableExtra("oftenRouteModel");
            routeName.setText(oftenRouteLIstModel.getRoute_name());
            routeEdit.setModels(oftenRouteLIstModel.getRoute());
            rid = oftenRouteLIstModel.getRid();
        }
        if (rid == 0) {
            getCenter_txt().setText("添加路线");
        } else {
            getCenter_txt().setText("编辑路线");
        }
    }

    private void getDisDataFormGaoDe(final List<OftenRouteLIstModel.RouteBean> models) throws Exception {
        StringBuilder lngLat = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            // One stop without a code path aborts the whole save before any conversion or request.
            if (StringUtils.isEmpty(models.get(i).getCodePath())) {
                ToastUtils.showShort(context, "地址有误，请重新选择");
                return;
            }
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.BAIDU);
            // DPoint takes latitude first, while the string built below lists longitude first.
            converter.coord(new DPoint(Double.valueOf(models.get(i).getLat()),
                    Double.valueOf(models.get(i).getLng())));
            // 执行转换操作
            DPoint desLatLng = converter.convert();
            // Appends "lng,lat;" for each stop, so two stops give "a,b;c,d;", and the trailing
            // semicolon is cut off before sending.
            lngLat.append(desLatLng.getLongitude()).append(",").append(desLatLng.getLatitude()).append(";");
        }
        OkGo.<FragmentKuaiYunNew.Distance>post(UserCarApi.URL_GET_DISTANCE)
                .params("lng_lat", lngLat.toString().substring(0, lngLat.length() - 1))
                .execute(new AesCallBack<FragmentKuaiYunNew.Distance>(context, false) {
                    @Override
                    public void onStart(Request<FragmentKuaiYunNew.Distance, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<FragmentKuaiYunNew.Distance> response) {
                        super.onSuccess(response);
                        LogUtils.e("distance gaode->" + response.body().distance);
                        String route = new Gson().toJson(models);
                        addRoute(routeName.getText().toString(), route, response.body().getDistance());
                    }

                    @Override
                    public void onError(Response<FragmentKuaiYunNew.Distance> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void addRoute(String routeName, String route, String distance) {
        HttpParams params = new HttpParams();
        params.put("route_name", routeName);
        params.put("route", route);
        params.put("distance", distance);
        String url;
        // A non-zero rid selects the edit endpoint and is sent along with it, while 0 creates a
        // new route.
        if (rid != 0) {
            url = UserCarApi.URL_EDITROUTE;
            params.put("rid", rid);
        } else {
            url = UserCarApi.URL_ADDROUTE;
        }
        // The progress indicator is closed in onFinish, which runs after success and error alike.
        onProgressStart();
        OkGo.<List<String>>post(url).params(params).execute(new AesCallBack<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                super.onSuccess(response);
                // Returns RESULT_OK with no data, so the caller only learns that the save
                // succeeded.
                UserCarAddOftenRouteActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unchanged to the edit view. Padding is then recomputed,
        // because the keyboard may have closed while another screen was in front.
        if (routeEdit != null)
            routeEdit.onActivityResult(requestCode, resultCode, data);
        if (null != layoutListener)
            layoutListener.onGlobalLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which stay null until this runs.
        ButterKnife.bind(this);
    }
}
