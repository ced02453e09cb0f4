/*
 * AesCallBack adapts OkGo's callback to the server's reply envelope. convertResponse parses the
 * body and either returns data as T or throws ServerException. onStart and onFinish bracket the
 * request with the activity's progress dialog, and onError shows a toast. Subclasses supply only
 * onSuccess, and they must name a concrete type argument.
 */
package sybeto.huozhu.core.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.utils.ToastUtils;

/**
 * The server's answer {"code":200,"msg":"...","data":...} turned into T, the type argument of
 * the subclass. Another code is an error: onError gets it, and its msg is shown when showError.
 * With showProgress the BaseActivity given as context shows progress until onFinish.
 */
public abstract class AesCallBack<T> extends AbsCallback<T> {

    public static final int CODE_OK = 200;

    private final Context context;
    private final boolean showProgress;
    private final boolean showError;
    private final Type type;

    /**
     * By default both progress and error toasts are shown.
     */
    public AesCallBack(Context context) {
        this(context, true);
    }

    public AesCallBack(Context context, boolean showProgress) {
        this(context, showProgress, true);
    }

    public AesCallBack(Context context, boolean showProgress, boolean showError) {
        this.context = context;
        this.showProgress = showProgress;
        this.showError = showError;
        // T is read from the subclass's generic superclass; for example, new
        // AesCallBack<JsonObject>(c){...} yields JsonObject. A subclass that gives no type
        // argument makes this cast fail.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * A reply whose code is not 200.
     */
    public static class ServerException extends Exception {
        public final int code;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        JsonObject json;
        try {
            // A body that is not a JSON object, such as an HTML error page with HTTP 502, becomes
            // ServerException(502, "服务器响应异常（502）").
            json = new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ServerException(response.code(), "服务器响应异常（" + response.code() + "）");
        }
        // Without a code field the HTTP status decides, so an HTTP 200 body with no code counts as
        // success.
        int code = json.has("code") ? json.get("code").getAsInt() : response.code();
        // A missing or null msg becomes "", which is the text then shown in the toast.
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        if (code != CODE_OK) {
            throw new ServerException(code, msg);
        }
        JsonElement data = json.get("data");
        // A missing or null data yields a null body, so onSuccess must cope with null.
        return data == null || data.isJsonNull() ? null : new Gson().<T>fromJson(data, type);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // A context that is not a BaseActivity gets no progress at all.
        if (showProgress && context instanceof BaseActivity) {
            ((BaseActivity) context).onProgressStart();
        }
    }

    @Override
    public void onError(Response<T> response) {
        if (showError) {
            Throwable exception = response.getException();
            // ServerException messages are shown as they are. Any other failure, including
            // transport errors and a data field that does not fit T, shows the generic network
            // text.
            ToastUtils.showShort(context, exception instanceof ServerException ? exception.getMessage() : "网络连接失败，请稍后重试");
        }
    }

    @Override
    public void onFinish() {
        if (showProgress && context instanceof BaseActivity) {
            ((BaseActivity) context).onProgressEnd();
        }
    }
}
