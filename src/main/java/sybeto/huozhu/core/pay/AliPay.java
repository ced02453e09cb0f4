package sybeto.huozhu.core.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.ToastUtils;

/**
 * Alipay of an order: the server (url) makes the order's payment request, which goes to Alipay;
 * its answer "9000" is paid (paySuccess with the order code), any other is not (its memo is
 * shown, then payFail).
 */
public class AliPay {

    public interface PayCallBack {
        void paySuccess(String code);

        void payFail();
    }

    private final Context context;
    private final PayCallBack callBack;

    public AliPay(Context context, PayCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void alipay(HttpParams params, String url) {
        OkGo.<JsonObject>post(url).params(params).execute(new AesCallBack<JsonObject>(context) {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                Map<String, String> result = new PayTask((Activity) context).payV2(response.body().get("prepay_id").getAsString(), true);
                if ("9000".equals(result.get("resultStatus"))) {
                    callBack.paySuccess(response.body().get("order_code").getAsString());
                } else {
                    ToastUtils.showShort(context, result.get("memo"));
                    callBack.payFail();
                }
            }
        });
    }
}
