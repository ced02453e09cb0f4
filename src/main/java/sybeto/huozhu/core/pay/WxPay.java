package sybeto.huozhu.core.pay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.ToastUtils;

/**
 * WeChat Pay of an order: the server (url) makes the order's prepay data, which goes to the
 * WeChat app. WeChat tells the host, which broadcasts "cn.cisdom.wxpay.success"; orderCode is the
 * order last handed to WeChat, so the broadcast can be matched to it.
 */
public class WxPay {

    public static String orderCode = "";

    private final Context context;

    public WxPay(Context context) {
        this.context = context;
    }

    public void pay(HttpParams params, String url) {
        OkGo.<JsonObject>post(url).params(params).execute(new AesCallBack<JsonObject>(context) {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                orderCode = response.body().get("order_code").getAsString();
                PayReq req = new PayReq();
                req.prepayId = response.body().get("prepay_id").getAsString();
                if (!WXAPIFactory.createWXAPI(context, null).sendReq(req)) {
                    ToastUtils.showShort(context, "微信支付未完成");
                }
            }
        });
    }
}
