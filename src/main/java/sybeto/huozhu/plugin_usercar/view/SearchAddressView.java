/*
 * Runs a full-screen address picker. It waits 500 ms after the last edit to the search box, then
 * either sends the keyword and city to a backend endpoint or, when the box is blank, runs a Baidu
 * nearby POI search around the stored coordinates. Each result swaps a new adapter into the one
 * RecyclerView, and a tapped row is reported through onSearchListener.onSearchHistory with the
 * slot position given to show. The city, coordinates and position must be set by show or
 * setCurrentCity before the handler reads them. Keyboard height from KeyboardLayout and the
 * isSetHeight flag together size the shadow area and the list so it sits above the keyboard. Voice
 * input fills the search box, so spoken text goes through the same delayed keyword search.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.click.AntiShake;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.UserCarApi;
import sybeto.huozhu.plugin_usercar.Utils;
import sybeto.huozhu.plugin_usercar.model.BaiduSearch;
import sybeto.huozhu.plugin_usercar.recog.MyRecognizer;
import sybeto.huozhu.plugin_usercar.recog.RecogResult;
import sybeto.huozhu.plugin_usercar.recog.listener.IRecogListener;

/**
 * The panel is normally GONE. It is opened by show and closed by hide, and the constructors,
 * through init, leave it hidden.
 */
public class SearchAddressView extends LinearLayout {


    private EditText editText;
    private TextView tv_city;
    private RecyclerView recyclerView;

    //地址搜索结果列表
    private BaseQuickAdapter adapterSearch;
    //获取的poi列表
    private BaseQuickAdapter adapterPoi;
    /**
     * Its non-shadow height is set to screen height minus keyboard minus 120 dp, and a tap on it
     * hides the panel.
     */
    private ShadowView shadowView;
    /**
     * city holds the city name with every "市" removed and is sent as the "location" parameter of
     * keyword searches; cityCode is stored but not read in this class.
     */
    private String city, cityCode;
    /**
     * This is the centre of the nearby POI search and is also handed to onSearchMap when the map
     * button is tapped.
     */
    private LatLng latLng;
    private LinearLayout search_top;
    /**
     * This is the only message code the handler acts on; removing it and posting it again is what
     * gives the search its delay.
     */
    private static final int MESSAGE_SEARCH = 1;
    /**
     * It reports keyboard show/hide with a height, which init feeds into reComputeHeight.
     */
    KeyboardLayout keyboardLayout;
    private int keyBoardHeight = 0;//键盘高度
    private boolean isSetHeight = false;//是否已经测量了许高度，由于有个可见监测，会一直执行
    /**
     * This is the open voice-input dialog, or null. getSearchData's success callback checks it to
     * decide whether results must close it first.
     */
    BottomSheetDialogCircle asrinputdialog;


    /**
     * The listener is stored raw, so T is erased and onSearchHistory receives whatever row type
     * the current adapter holds.
     */
    public interface onSearchListener<T> {
        /**
         * address is a BaiduSearch from a keyword search or a PoiInfo from a nearby search;
         * position is the value last passed to show, not the row index.
         */
        void onSearchHistory(T address, int position);

        /**
         * Called on a tap of the city label. setCurrentCity applies a new city without changing
         * position or visibility.
         */
        void onChooseCity();

        /**
         * Receives the stored position and current latLng; the panel hides right after, whether or
         * not a listener is set.
         */
        void onSearchMap(int position, LatLng latLng);
    }

    onSearchListener searchListener;

    public void setSearchListener(onSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * All three constructors defer to init, which inflates the layout and leaves the panel hidden.
     */
    public SearchAddressView(Context context) {
        super(context);
        init();
    }

    public SearchAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchAddressView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * These are switched only by showLoadingFail and showLoadingSuccess.
     */
    ImageView loading;
    TextView loadfail;

    /**
     * Delay in milliseconds. For example, three keystrokes 200 ms apart produce one search, 500 ms
     * after the last one.
     */
    private static long INTERVAL = 500;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the view, the UI thread for an inflated view.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_SEARCH) {
                // hide clears the text, which posts a search; the panel is already GONE by then,
                // so this check drops that search.
                if (getVisibility() != View.GONE) {
                    // Blank or whitespace-only text falls back to the nearby POI search; otherwise
                    // the untrimmed text is sent as the keyword.
                    if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                        getPoiSearchData(latLng);
                    } else {
                        getSearchData(editText.getText().toString());
                    }
                }
            }
        }
    };

    /**
     * Posts the keyword with the current city and fills the list from the returned BaiduSearch
     * entries. When a voice dialog is open, the result closes it before the list is shown.
     */
    private void getSearchData(String keyword) {
        showLoading();
        OkGo.<List<BaiduSearch>>post(UserCarApi.URL_GET_BAIDU_ADDRESS)
                .params("search", keyword)
                .params("location", city)
                .execute(new AesCallBack<List<BaiduSearch>>(this.getContext(), false) {
                    @Override
                    public void onStart(Request<List<BaiduSearch>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<BaiduSearch>> response) {
                        super.onSuccess(response);
                        //语音输入弹窗还在时先关闭弹窗，再显示结果列表
                        if (asrinputdialog != null && asrinputdialog.isShowing()) {
                            TextView title = asrinputdialog.findViewById(R.id.tv_input_status);
                            ImageView imageView = asrinputdialog.findViewById(R.id.iv_input_status);
                            InvoiceInputView invoiceInputView = asrinputdialog.findViewById(R.id.invoice_inputing);
                            if (response.body().size() == -1) {
                                showFailAsrDialog(imageView, title, invoiceInputView, "没有检索到结果，请点击麦克风重试...");
                            } else {
                                //成功之后处理逻辑
                                asrinputdialog.dismiss();
                                // Clearing the field makes later responses take the plain branch
                                // below and lets showSpeechInputDialog start fresh.
                                asrinputdialog = null;
                                // An empty list shows the no-content view, but an empty adapter is
                                // still installed so the old rows are replaced.
                                if (response.body().size() == 0) {
                                    showLoadingFail();
                                } else {
                                    showLoadingSuccess();
                                }
                                // A new adapter per response replaces whatever the RecyclerView
                                // showed before, POI rows included; adapterSearch keeps a
                                // reference to it.
                                recyclerView.setAdapter(adapterSearch = new BaseQuickAdapter<BaiduSearch, BaseViewHolder>(R.layout.plugin_usercar_v3_view_search_address_item, response.body()) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, BaiduSearch item) {
                                        helper.setText(R.id.address_title, item.getName());
                                        helper.setText(R.id.address_desc, item.getAddress());
                                        helper.setImageResource(R.id.address_icon, R.drawable.icon_search_history);
                                    }

                                });
                                adapterSearch.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        if (searchListener != null) {
                                            // The row index only picks the item; the listener gets
                                            // the panel's position field, which identifies which
                                            // address slot is being filled.
                                            searchListener.onSearchHistory(adapter.getData().get(position), SearchAddressView.this.position);
                                            hide();
                                        }
                                    }
                                });
                            }
                        } else {
                            // Without a voice dialog the result goes straight into the list, with
                            // the same empty and non-empty handling as above.
                            if (response.body().size() == 0) {
                                showLoadingFail();
                            } else {
                                showLoadingSuccess();
                            }
                            recyclerView.setAdapter(adapterSearch = new BaseQuickAdapter<BaiduSearch, BaseViewHolder>(R.layout.plugin_usercar_v3_view_search_address_item, response.body()) {
                                @Override
                                protected void convert(BaseViewHolder helper, BaiduSearch item) {
                                    helper.setText(R.id.address_title, item.getName());
                                    helper.setText(R.id.address_desc, item.getAddress());
                                    helper.setImageResource(R.id.address_icon, R.drawable.icon_search_history);
                                }

                            });
                            adapterSearch.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (searchListener != null) {
                                        searchListener.onSearchHistory(adapter.getData().get(position), SearchAddressView.this.position);
                                        hide();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Response<List<BaiduSearch>> response) {
                        super.onError(response);
                        // The list turns INVISIBLE but keeps its previous adapter, so the old rows
                        // come back on the next success.
                        showLoadingFail();
                        // A voice input dialog still open goes to its retry state.
                        if (asrinputdialog != null && asrinputdialog.isShowing()) {
                            showFailAsrDialog(asrinputdialog.findViewById(R.id.iv_input_status), asrinputdialog.findViewById(R.id.tv_input_status), asrinputdialog.findViewById(R.id.invoice_inputing), "没有检索到结果，请点击麦克风重试...");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });

    }

    private void showLoading() {
    }

    /**
     * INVISIBLE rather than GONE keeps the list's measured space, so the layout does not jump when
     * results return.
     */
    private void showLoadingFail() {
        loading.setVisibility(View.GONE);
        loadfail.setVisibility(View.VISIBLE);
        loadfail.setText("没用内容~");
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides both status views and reveals the list.
     */
    private void showLoadingSuccess() {
        loading.setVisibility(View.GONE);
        loadfail.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call creates a new PoiSearch, destroyed once its result has come, and a new local list.
     * The SDK calls the listener asynchronously with entries sorted nearest first within 5000 m of
     * mLatLng.
     */
    private void getPoiSearchData(LatLng mLatLng) {
        showLoading();
        // 第一步，创建POI检索实例
        PoiSearch poiSearch = PoiSearch.newInstance();
        // Only entries with a non-null location are copied in. For example, 10 results with 2
        // lacking a location give 8 rows.
        List<PoiInfo> poiInfos = new ArrayList<>();
        // 第二步，创建POI检索监听者；
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                // The search instance serves one request, so it is destroyed as soon as any result
                // arrives.
                poiSearch.destroy();
                // A null result or a null POI list shows the no-content view and leaves the old
                // adapter in place.
                if (result != null && result.getAllPoi() != null) {
                    showLoadingSuccess();
                    final List<PoiInfo> poiList = result.getAllPoi();
                    for (int i = 0; i < poiList.size(); i++) {
                        if (poiList.get(i).location != null) {
                            poiInfos.add(poiList.get(i));
                        }
                    }
                    recyclerView.setAdapter(adapterPoi = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.plugin_usercar_v3_view_search_address_item, poiInfos) {
                        @Override
                        protected void convert(BaseViewHolder helper, PoiInfo item) {
                            helper.setText(R.id.address_title, item.getName());
                            helper.setText(R.id.address_desc, item.getAddress());
                            // An item whose tag equals "1" gets the centre icon; all others get
                            // the history icon.
                            if ("1".equals(item.getTag())) {
                                helper.setImageResource(R.id.address_icon, R.drawable.icon_center);
                            } else {
                                helper.setImageResource(R.id.address_icon, R.drawable.icon_search_history);
                            }
                        }

                    });
                    adapterPoi.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (searchListener != null) {
                                searchListener.onSearchHistory(adapter.getData().get(position), SearchAddressView.this.position);
                                hide();
                            }
                        }
                    });

                    // The first successful nearby result while the flag is false schedules one
                    // sizing pass after 500 ms using the last keyboard height. The flag it sets
                    // stops the keyboard listener from resizing again. Example: a 1920 px screen,
                    // an 800 px keyboard and 120 dp = 360 px at density 3 give 760 px.
                    if (!isSetHeight) {
                        search_top.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int height = ScreenUtils.getScreenHeight(getContext()) - keyBoardHeight - ScreenUtils.dip2px(getContext(), 120);
                                shadowView.setNoShadowHeight(height);
                                isSetHeight = true;
                                // This repeats the shadow height and also sizes the list so it
                                // ends above the keyboard.
                                reComputeHeight(keyBoardHeight);
                            }
                        }, 500);

                    }
                } else {
                    showLoadingFail();
                }
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
                //获取Place详情页检索结果

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        // 第三步，发起附近检索请求
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption()
                .sortType(PoiSortType.distance_from_near_to_far)
                .keyword("写字楼")
                .location(mLatLng)
                .radius(5000)
                .pageNum(0);
        poiSearch.searchNearby(poiNearbySearchOption);

    }

    /**
     * Lets the host re-arm or suppress the keyboard-driven resizing that hide and the mic button
     * otherwise control.
     */
    public void setSetHeight(boolean setHeight) {
        this.isSetHeight = setHeight;
    }

    /**
     * Unlike show, this keeps position, visibility and focus, and reruns whichever search matches
     * the current box content. cityName must be non-null. Example: "北京市" becomes "北京".
     */
    public void setCurrentCity(LatLng latLng, String cityCode, String cityName) {
        city = cityName.replace("市", "");
        this.cityCode = cityCode;
        this.latLng = latLng;
        tv_city.setText(city);
        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
            getPoiSearchData(latLng);
        } else {
            getSearchData(editText.getText().toString());
        }
    }

    /**
     * An opaque slot index set by show and echoed back in every listener callback.
     */
    public int position;

    /**
     * All fields are assigned before the search starts, because the handler and the result
     * callbacks read them. The nearby search runs unconditionally here, since hide left the box
     * empty.
     */
    public void show(int position, LatLng latLng, String cityCode, String cityName) {

        setVisibility(View.VISIBLE);
        this.position = position;
        city = cityName.replace("市", "");
        this.cityCode = cityCode;
        this.latLng = latLng;
        // Opening the keyboard makes KeyboardLayout report its height, which sizes the list while
        // isSetHeight is still false.
        editText.requestFocus();
        Utils.openInputMethod(getContext(), editText);
        tv_city.setText(city);
        getPoiSearchData(latLng);
        onShowTitle();
    }

    /**
     * Visibility must turn GONE before setText(""): the text change posts a search, and the
     * handler ignores it only when the panel is GONE. Resetting isSetHeight lets the next show
     * measure the keyboard again.
     */
    private void hide() {
        setVisibility(View.GONE);
        editText.clearFocus();
        editText.setText("");
        Utils.closeInputMethod(getContext(), editText);
        onHideTitle();
        isSetHeight = false;
    }

    /**
     * Empty here; subclasses can override this to react when the panel opens.
     */
    public void onShowTitle() {

    }

    /**
     * Empty here; subclasses can override this to react when the panel closes.
     */
    public void onHideTitle() {

    }

    /**
     * Inflates the layout into this view, binds the child views, wires every button and the text
     * watcher, hides the panel and finally registers the keyboard listener.
     */
    private void init() {
        inflate(getContext(), R.layout.plugin_usercar_v3_view_search_address, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = findViewById(R.id.iv_nodata_loading);
        loadfail = findViewById(R.id.tv_nodata_load_fail);
        keyboardLayout = findViewById(R.id.keyboard);
        View searchStatusBar = findViewById(R.id.search_status_bar);
        tv_city = findViewById(R.id.tv_choose_city);
        shadowView = findViewById(R.id.search_shadow);
        search_top = findViewById(R.id.search_top);

        // Sets the spacer to the status bar's height. The cast requires the spacer's parent to be
        // a LinearLayout.
        LinearLayout.LayoutParams searchStatusBarParams = (LinearLayout.LayoutParams) searchStatusBar.getLayoutParams();
        searchStatusBarParams.height = ScreenUtils.getStatusHeight(getContext());
        searchStatusBar.setLayoutParams(searchStatusBarParams);

        editText = findViewById(R.id.et_search);

        findViewById(R.id.ll_address_on_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onSearchMap(SearchAddressView.this.position, latLng);
                }
                hide();
            }
        });

        findViewById(R.id.ll_address_on_asr).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice dialog opens only after RECORD_AUDIO is granted, while the keyboard
                // collapses straight away whatever the answer.
                RxPermissions.getInstance(getContext())
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    showSpeechInputDialog();
                                }
                            }
                        });
                // 收缩键盘
                editText.clearFocus();
                Utils.closeInputMethod(getContext(), editText);
                // Re-arms resizing, so the next time the keyboard opens the list is sized to it
                // again.
                isSetHeight = false;
            }
        });

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        findViewById(R.id.tv_choose_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        shadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // The view itself does nothing here; the host decides how to pick a city.
        tv_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                /////选择城市////
                if (searchListener != null)
                    searchListener.onChooseCity();
            }
        });
        recyclerView = findViewById(R.id.rv_address_list);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removing the pending message before posting again restarts the 500 ms window on
                // every edit.
                if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                    mHandler.removeMessages(MESSAGE_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, INTERVAL);

            }
        });

        //键盘适应
        hide();
        // Heights are recorded and applied only while isSetHeight is false. After the delayed
        // sizing in getPoiSearchData, keyboard changes are ignored until hide, the mic button or
        // setSetHeight clears the flag.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (isActive) {
                    if (!isSetHeight) {
                        keyBoardHeight = keyboardHeight;
                        reComputeHeight(keyBoardHeight);
                    }
                }
            }
        });

    }


    /**
     * The retry icon in showFailAsrDialog restarts this same instance rather than creating a new
     * one.
     */
    MyRecognizer myRecognizer;

    /**
     * Only one voice session exists at a time. The previous recognizer and dialog are released
     * before new ones are made, and dismissing the dialog in any way releases the recognizer and
     * stops the listening bars.
     */
    private void showSpeechInputDialog() {
        // AntiShake.check returns true for a repeat tap within a short time, so the dialog is not
        // rebuilt twice.
        if (AntiShake.check(this)) {
            //短时间内重复点击会返回true，阻止执行
            return;
        }
        // The old recognizer and dialog are torn down before new ones are built.
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        if (asrinputdialog != null) {
            asrinputdialog.dismiss();
        }
        asrinputdialog = null;
        asrinputdialog = new BottomSheetDialogCircle(getContext());
        View speechLayout = View.inflate(getContext(), R.layout.plugin_usercar_view_speech_input, null);
        asrinputdialog.setContentView(speechLayout);
        asrinputdialog.show();
        asrinputdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (myRecognizer != null) {
                    myRecognizer.release();
                }
                ((InvoiceInputView) speechLayout.findViewById(R.id.invoice_inputing)).stopRecord();
            }
        });
        ImageView close = asrinputdialog.findViewById(R.id.iv_close_asr_input_dialog);
        TextView tips = asrinputdialog.findViewById(R.id.tv_input_tips);

        String tipsStr = "您可以试试这样说：万达广场、人民公园西门 明珠超市、市医院";
        SpannableString spannableString = new SpannableString(tipsStr);
        // Colours the first nine characters of the tip dark grey; the rest keeps the layout's text
        // colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tips.setText(spannableString);
        TextView title = asrinputdialog.findViewById(R.id.tv_input_status);
        ImageView imageView = asrinputdialog.findViewById(R.id.iv_input_status);
        InvoiceInputView invoiceInputView = asrinputdialog.findViewById(R.id.invoice_inputing);

        // Dismissing also fires the dismiss listener above, which releases the recognizer.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭语音输入弹窗
                asrinputdialog.dismiss();
                asrinputdialog = null;
                invoiceInputView.stopRecord();
            }
        });
        title.setText("请说出需要输入的地址信息...");
        title.setTextColor(Color.parseColor("#333333"));
        // The bars animate while the recognizer listens and stop when the retry state is shown.
        invoiceInputView.setVisibility(View.VISIBLE);
        invoiceInputView.startRecord();
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        myRecognizer = new MyRecognizer(getContext(), new IRecogListener() {
            @Override
            public void onAsrReady() {
                LogUtils.e("myRecognizer onAsrReady");
            }

            @Override
            public void onAsrBegin() {
                LogUtils.e("myRecognizer onAsrBegin");
            }

            @Override
            public void onAsrEnd() {
                LogUtils.e("myRecognizer onAsrEnd");
            }

            @Override
            public void onAsrPartialResult(String[] results, RecogResult recogResult) {
                LogUtils.e("myRecognizer onAsrPartialResult  " + recogResult.getDesc());
            }

            @Override
            public void onAsrOnlineNluResult(String nluResult) {
                LogUtils.e("myRecognizer onAsrOnlineNluResult  " + nluResult);
            }

            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                LogUtils.e("myRecognizer onAsrFinalResult  " + new Gson().toJson(recogResult.getDesc()));
                LogUtils.e("myRecognizer onAsrFinalResult  results=" + new Gson().toJson(results));
                // The first candidate is written into the search box. That fires the text watcher,
                // and the delayed keyword search it posts closes this dialog on success.
                if (results.length > 0) {
                    editText.setText(results[0]);
                } else {
                    // An empty candidate array switches the dialog to its retry state instead of
                    // searching.
                    showFailAsrDialog(imageView, title, invoiceInputView, "未能识别，请点击麦克风重试...");
                }
            }

            @Override
            public void onAsrFinish(RecogResult recogResult) {
                LogUtils.e("myRecognizer onAsrFinish  " + new Gson().toJson(recogResult));
            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
                LogUtils.e("myRecognizer onAsrFinishError  " + recogResult.getDesc());
                // Any recognizer error shows the retry state with its own message.
                showFailAsrDialog(imageView, title, invoiceInputView, "没有声音，请点击麦克风重试...");
            }

            @Override
            public void onAsrLongFinish() {
                LogUtils.e("myRecognizer onAsrLongFinish  ");
            }

            @Override
            public void onAsrVolume(int volumePercent, int volume) {
                LogUtils.e("myRecognizer onAsrVolume  " + volume);
            }

            @Override
            public void onAsrAudio(byte[] data, int offset, int length) {
                LogUtils.e("myRecognizer onAsrAudio  " + length);
            }

            @Override
            public void onAsrExit() {
                LogUtils.e("myRecognizer onAsrExit  ");
            }

            @Override
            public void onOfflineLoaded() {
                LogUtils.e("onOfflineLoaded onAsrExit  ");
            }

            @Override
            public void onOfflineUnLoaded() {
                LogUtils.e("onOfflineLoaded onOfflineUnLoaded  ");
            }
        });

        // No extra options are passed, so the recognizer starts with whatever defaults
        // MyRecognizer applies.
        Map<String, Object> map = new HashMap<>();
        myRecognizer.start(map);
    }

    /**
     * Puts the dialog into its retry state: orange message, visible mic icon, bars hidden and
     * stopped. Tapping the icon restarts the existing recognizer and restores the listening state.
     */
    private void showFailAsrDialog(ImageView imageView, TextView title, InvoiceInputView invoiceInputView, String message) {
        title.setText(message);
        title.setTextColor(Color.parseColor("#FE8241"));
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.plugin_usercar_asr_input_start);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                myRecognizer.start(map);
                imageView.setVisibility(View.GONE);
                title.setText("请说出需要输入的地址信息...");
                title.setTextColor(Color.parseColor("#333333"));
                invoiceInputView.setVisibility(View.VISIBLE);
                invoiceInputView.startRecord();
            }
        });
        invoiceInputView.setVisibility(View.GONE);
        invoiceInputView.stopRecord();
    }

    /**
     * Example: a 1920 px screen, an 800 px keyboard and density 3 give 1920 − 800 − 360 = 760 px
     * for the shadow. The list then gets 760 − about 296 px (98.7 dp) − the status bar, for
     * example 72 px, which is about 392 px.
     */
    public void reComputeHeight(int keyBoardHeight) {
        int height = ScreenUtils.getScreenHeight(getContext()) - keyBoardHeight - ScreenUtils.dip2px(getContext(), 120);
        shadowView.setNoShadowHeight(height);
        // The cast requires the RecyclerView's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = height - ScreenUtils.dip2px(getContext(), 97 + 1.7f) - ScreenUtils.getStatusHeight(getContext());
        recyclerView.setLayoutParams(params);
    }
}
