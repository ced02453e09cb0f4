/*
 * Sets the screen title and fetches the agreement page with a POST through AesCallBack, then loads
 * the returned HTML into the web view. A WebChromeClient drives the progress bar from the load
 * progress and hides the bar at 100. When the request fails no page is loaded, so the error path
 * hides the bar itself.
 */
package sybeto.huozhu.plugin_usercar;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;

/**
 * Shows the consignment service agreement, the HTML text from URL_PROTOCOL_ALL, in the web view.
 * The progress bar runs until the page has loaded.
 */
public class ProtocolAllActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_protocol;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("货物托运服务协议");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100, so the bar stays visible until a report of 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        OkGo.<String>post(UserCarApi.URL_PROTOCOL_ALL).execute(new AesCallBack<String>(context, false) {
            @Override
            public void onSuccess(Response<String> response) {
                // With a null base URL the page is loaded as about:blank, so relative links in the
                // returned HTML are not resolved against any server.
                mWebView.loadDataWithBaseURL(null, response.body(), "text/html", "utf-8", null);
            }

            @Override
            public void onError(Response<String> response) {
                // The base error handling runs first, and only then is the bar hidden.
                super.onError(response);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
