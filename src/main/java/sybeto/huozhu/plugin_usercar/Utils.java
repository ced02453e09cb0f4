/*
 * Static helpers for the car-ordering screens. They clear WebView cookies and storage, highlight
 * quantities with units, compare region codes, test chosen places against a fixed polygon, and
 * load type lists from JSON assets. They also convert between minute-precision date strings and
 * ten-digit second timestamps, toggle the soft keyboard, truncate decimals, show a bottom-sheet
 * share panel, detect keyboard height changes, copy a map style asset and compute an arc control
 * point. The methods are independent of one another, except that getAddOrderTime formats a time
 * and then parses it back through getTime. The only shared state is the two public static fields,
 * which any caller can reassign or modify.
 */
package sybeto.huozhu.plugin_usercar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sybeto.huozhu.core.lib.citypicker.model.City;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.model.CarDetailModel;
import sybeto.huozhu.plugin_usercar.model.CargoTypeModel;
import sybeto.huozhu.plugin_usercar.model.ChooseCityModel;

public class Utils {

    /**
     * Vehicle length options in metres as display strings, in ascending order; the array is public
     * and not final, so callers read and can change it in place.
     */
    public static String[] carLength = {
            "4.2","5","6.2","6.8","7.7","8.2","8.7","9.6","11.7","12.5","13","15","16","17.5"
    };

    /**
     * Removes session and persistent cookies, then deletes all Web Storage data. The sync manager
     * is created first because the pre-Lollipop branch calls CookieSyncManager.getInstance(),
     * which needs createInstance to have run.
     */
    public static void clearWebCache(Context context){

        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // On Lollipop and later, flush() writes the removal to disk; older releases persist it
        // through CookieSyncManager.sync() instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else{
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
    }

    /**
     * Returns an empty string for any input StringUtils.isEmpty rejects, so the result can be
     * concatenated or set as text without a check; every other string passes through unchanged.
     */
    public static String getNotNullString(String str){

        if(StringUtils.isEmpty(str)){
            return "";
        }else{
            return str;
        }

    }
    //将带单位的数量部分高亮显示
    public static SpannableString getLightNumberString(String info){
        SpannableString s = new SpannableString(info);
        // Matches an optional number, which may contain a dot or a hyphen range, followed by a
        // unit. For example, "2.5m³" and "100-200kg" each match whole, with the unit included;
        // because every numeric part is optional, a bare unit such as "米" is matched and coloured
        // too.
        String regex = "([0-9]*\\.?-?[0-9]*)(m³|kg|米)";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(info);
        while (m.find()) {
            // Each match gets its own span covering the number and unit; EXCLUSIVE_EXCLUSIVE keeps
            // text later inserted at either edge uncoloured.
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#f5863e"))
                    , m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return s;
    }

    /**
     *
     * 是否是同城
     */
    public static boolean isSameCity(String addressCode1, String addressCode2) {
        // Starts as true, so when either code is empty the two places count as the same city.
        // Equal codes are the same. Otherwise only the first four characters are compared, e.g.
        // "110105" and "110108" share "1101" and stay true. A code shorter than four characters
        // throws inside substring, which is caught and gives false.
        boolean sameCity = true;
        if (!StringUtils.isEmpty(addressCode1) && !StringUtils.isEmpty(addressCode2)) {
            if (addressCode1.equals(addressCode2)) {
                sameCity = true;
            } else {
                try {
                    if (!addressCode1.substring(0, 4).equals(addressCode2
                            .substring(0, 4))) {
                        sameCity = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sameCity = false;
                }
            }
        }
        return sameCity;
    }

    public static boolean inFourthRoad(List<ChooseCityModel> chooseCityModels){
        boolean inFourthRoad = false;
        // Polygon vertices as "latitude,longitude" text; each entry is split on the comma below,
        // with index 0 as latitude and index 1 as longitude.
        String latlng[] = {
                "39.991152,116.305096",
                "39.98872,116.299059",
                "39.982528,116.292735",
                "39.976999,116.282674",
                "39.974124,116.281237",
                "39.966161,116.282099",
                "39.941825,116.280949",
                "39.910176,116.280374",
                "39.89357,116.280662",
                "39.870537,116.290435",
                "39.847496,116.291585",
                "39.836860,116.296185",
                "39.837746,116.460610",
                "39.840405,116.475558",
                "39.851928,116.490506",
                "39.866993,116.495105",
                "39.966161,116.495105",
                "39.993584,116.451412",
                "39.991815,116.306533",
                "39.991815,116.360575"
        };

        List<LatLng> latLngs = new ArrayList<>();
        for(int i=0;i<latlng.length;i++){
            latLngs.add(new LatLng(Double.parseDouble(latlng[i].split(",")[0]),Double.parseDouble(latlng[i].split(",")[1])));
        }
        // Only models whose code path starts with "110" are tested; others are skipped. An empty
        // list, or one with no qualifying model, returns false.
        for(int i=0;i<chooseCityModels.size();i++){
            if (!StringUtils.isEmpty(chooseCityModels.get(i).getCode_path())
                    && chooseCityModels.get(i).getCode_path().startsWith("110")) {
                // Double.parseDouble throws on null or non-numeric coordinates, and nothing here
                // catches it, so qualifying models must carry numeric lat and lng.
                double lat = Double.parseDouble(chooseCityModels.get(i).getLat());
                double lng = Double.parseDouble(chooseCityModels.get(i).getLng());
                LatLng latLng = new LatLng(lat,lng);
                // The flag is overwritten for each qualifying model, but the break below stops at
                // the first contained point, so the result is true if any point lies inside.
                inFourthRoad = SpatialRelationUtil.isPolygonContainsPoint(latLngs,latLng);
                //有一个在四环内就不需要循环下去
                if(inFourthRoad){
                    break;
                }
            }
        }

        return inFourthRoad;
    }

    /**
     * Driving route policy held in a public, non-final static field, so it can be read or replaced
     * from anywhere.
     */
    public static DrivingRoutePlanOption.DrivingPolicy DrivingPolicy_2 = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;

    /**
     * Reads the whole cargo.json asset into a buffer sized by available() with a single read call.
     * It parses the text as a JSON array and maps each element to CargoTypeModel. The name and id
     * lists are built only for logging. On IOException the result is null, so callers must handle
     * null; a non-array document makes getAsJsonArray throw, which is not caught.
     */
    public static List<CargoTypeModel> getListBean(Context context) {
        InputStream is;
        List<CargoTypeModel> cargoBeans = null;
        try {
            is = context.getAssets().open("cargo.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf8");
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(result).getAsJsonArray();
            Gson gson = new Gson();
            cargoBeans = new ArrayList<CargoTypeModel>();
            for (JsonElement element : jsonArray) {
                CargoTypeModel cargoType = gson.fromJson(element, CargoTypeModel.class);
                cargoBeans.add(cargoType);
            }


            List<String> name = new ArrayList<>();
            List<String> id = new ArrayList<>();

            for(int i =0;i<cargoBeans.size();i++){
                name.add(cargoBeans.get(i).getCargo_type());
                id.add(cargoBeans.get(i).getId()+"");
            }

            LogUtils.d("cargoType:"+new Gson().toJson(name));
            LogUtils.d("cargoType:"+new Gson().toJson(id));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cargoBeans;
    }

    /**
     * Same steps as getListBean, but reads business.json; it likewise returns null when the asset
     * cannot be read.
     */
    public static List<CargoTypeModel> getBusinessListBean(Context context) {
        InputStream is;
        List<CargoTypeModel> cargoBeans = null;
        try {
            is = context.getAssets().open("business.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf8");
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(result).getAsJsonArray();
            Gson gson = new Gson();
            cargoBeans = new ArrayList<CargoTypeModel>();
            for (JsonElement element : jsonArray) {
                CargoTypeModel cargoType = gson.fromJson(element, CargoTypeModel.class);
                cargoBeans.add(cargoType);
            }


            List<String> name = new ArrayList<>();
            List<String> id = new ArrayList<>();

            for(int i =0;i<cargoBeans.size();i++){
                name.add(cargoBeans.get(i).getCargo_type());
                id.add(cargoBeans.get(i).getId()+"");
            }

            LogUtils.d("cargoType:"+new Gson().toJson(name));
            LogUtils.d("cargoType:"+new Gson().toJson(id));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cargoBeans;
    }


    /**
     * The TypeToken carries the generic List<CarDetailModel> type into Gson, so elements come back
     * as CarDetailModel rather than generic maps. Read and parse exceptions propagate to the
     * caller.
     */
    public static List<CarDetailModel> getListCarDetail(Context context) throws Exception {
        String data = City.getFromAssets(context,"cartypedetail.json");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CarDetailModel>>() {
        }.getType();
        return gson.fromJson(data, listType);
    }

    /**
     * False for empty input or the literal "去设置"; any other non-empty text counts as a nickname.
     */
    public static boolean hasNikeName(String nickName){
        if (StringUtils.isEmpty(nickName)) {
            return false;
        } else if ("去设置".equals(nickName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns whole seconds since the epoch
     * as text, dropping milliseconds by integer division. Unparseable input is logged and yields
     * null.
     */
    public static String getTime(String time) {
        String timestamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(time);
            long seconds = date.getTime() / 1000L;
            timestamp = String.valueOf(seconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Treats the input as seconds and multiplies by 1000 before formatting, so a millisecond
     * timestamp here would be scaled a thousand times too far. Long.valueOf throws
     * NumberFormatException on non-numeric text.
     */
    public static String getDateToString(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long seconds = Long.valueOf(time);
        return sf.format(new Date(seconds * 1000L));
    }


    /**
     * @param format 转换格式 yyyy-MM-dd HH:mm:ss
     * @param time   10位的时间戳
     * @return
     */
    public static String getDateToStringCustom(String format, String time) {
        // Same conversion with a caller-supplied pattern; SimpleDateFormat throws
        // IllegalArgumentException if the pattern is invalid.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        long seconds = Long.valueOf(time);
        return sf.format(new Date(seconds * 1000L));
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
    /**
     * 当前时间加10分钟后的时间戳（秒）
     */
    public static String getAddOrderTime() {
        // Setting MINUTE to current plus 10 relies on the lenient Calendar to roll over: minute 55
        // becomes 65, which is read as minute 05 of the next hour. The result is then formatted
        // without seconds and parsed back through getTime, so it is always a whole minute (a
        // multiple of 60 seconds), or null if that parse fails.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 10);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String des = sdf.format(cal.getTime());
        return getTime(des);
    }


    /**
     * 关闭键盘
     *
     * @param context
     * @param editText
     */
    public static void closeInputMethod(Context context, View editText) {
        // Hides the keyboard through the window token of the given view, so the view should be
        // attached to the window that owns the keyboard; nothing is done when the input method is
        // not active.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (inputMethodManager.isActive()) {
            // 如果开启
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
        }
    }

    /**
     * Focus is requested before showSoftInput because the keyboard is shown for the focused view;
     * SHOW_FORCED keeps it up until it is hidden explicitly.
     */
    public static void openInputMethod(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示（输入法）
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * RoundingMode.DOWN truncates toward zero rather than rounding: 2.349 gives "2.34" and 7 gives
     * "7.00". The decimal separator follows the default locale.
     */
    public static String keepTwoDecimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    /**
     * Truncates to one decimal, so 3.99 gives "3.9".
     */
    public static String keepOneDecimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    /**
     * Share callback that also carries a caller-set type string; showShareUmeng passes it
     * unchanged to ShareAction as the callback.
     */
    public static abstract class MyUmengShare implements UMShareListener{

        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static void showShareUmeng(final Context context, final String url, final String title,
                                      final String description,final MyUmengShare listener){

        // The array order sets both the panel item order and the grid column count, so four
        // platforms give one row of four cells.
        final SHARE_MEDIA[] plat = {SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA};
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View view = View.inflate(context, R.layout.plugin_usercar_view_share_panel, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        // The recycler is looked up after setContentView and show, once the inflated panel is part
        // of the dialog.
        RecyclerView recyclerView = dialog.findViewById(R.id.share_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context,plat.length));

        BaseQuickAdapter<SHARE_MEDIA,BaseViewHolder> adapter = new BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder>(R.layout.plugin_usercar_item_share,Arrays.asList(plat)) {
            @Override
            protected  void convert(BaseViewHolder helper, SHARE_MEDIA item) {

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
                // Each cell gets an equal share of the screen width minus 60 dp. For example, if
                // dip2px yields 180 px for 60 dp on a 1080 px screen, each cell is (1080-180)/4 =
                // 225 px.
                layoutParams.width = (ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,60))/plat.length;
                helper.itemView.setLayoutParams(layoutParams);

                if(item == SHARE_MEDIA.WEIXIN){

                    helper.setImageResource(R.id.share_icon,R.drawable.plugin_usercar_share_wechat);
                    helper.setText(R.id.share_plat,"微信");

                }else if(item == SHARE_MEDIA.WEIXIN_CIRCLE){

                    helper.setImageResource(R.id.share_icon,R.drawable.plugin_usercar_share_wxcircle);
                    helper.setText(R.id.share_plat,"朋友圈");

                }else if(item == SHARE_MEDIA.QQ){

                    helper.setImageResource(R.id.share_icon,R.drawable.plugin_usercar_share_qq);
                    helper.setText(R.id.share_plat,"QQ");

                }else if(item == SHARE_MEDIA.SINA){

                    helper.setImageResource(R.id.share_icon,R.drawable.plugin_usercar_share_sina);
                    helper.setText(R.id.share_plat,"微博");
                }
            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The web item is built on each click with the launcher icon as its thumbnail.
                // context is cast to Activity, so this method needs an Activity context, or the
                // click fails with ClassCastException.
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setDescription(description);//描述
                UMImage image = new UMImage(context, R.mipmap.ic_launcher);
                web.setThumb(image);  //缩略图

                // The platform is read from the adapter data at the clicked position, which is the
                // plat array in its original order.
                new ShareAction((Activity)context).setPlatform((SHARE_MEDIA)adapter.getData().get(position))
                        .withMedia(web)
                        .setCallback(listener)
                        .share();

                dialog.dismiss();


            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Anchors the dialog to the bottom at full screen width; these attribute changes take
        // effect only when setAttributes is called at the end.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils.getScreenWidth(context);// set width to screen width
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 20);
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Infers keyboard show and hide from changes in the visible height of the activity's decor
     * view. The setter is private, so a callback can only be attached through setListener. The
     * layout listener is never removed and stays registered for as long as the decor view exists.
     */
    public static class SoftKeyBoardListener {
        private View rootView;//activity的根视图
        int rootViewVisibleHeight;//纪录根视图的显示高度
        private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

        public SoftKeyBoardListener(Activity activity) {
            //获取activity的根视图
            rootView = activity.getWindow().getDecorView();

            //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    //获取当前根视图在屏幕上显示的大小
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.height();
                    System.out.println(visibleHeight);
                    // The first layout pass only records the baseline height and reports nothing.
                    if (rootViewVisibleHeight == 0) {
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }

                    //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                    if (rootViewVisibleHeight == visibleHeight) {
                        return;
                    }

                    //根视图显示高度变小超过200，可以看作软键盘显示了
                    if (rootViewVisibleHeight - visibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }

                    //根视图显示高度变大超过200，可以看作软键盘隐藏了
                    if (visibleHeight - rootViewVisibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }

                }
            });
        }

        /**
         * 设置键盘显示状态监听
         *
         * @param onSoftKeyBoardChangeListener
         */
        private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
            this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
        }

        /**
         * 设置键盘显示状态监听
         *
         * @param activity
         * @param onSoftKeyBoardChangeListener
         */
        public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
            SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
            softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
        }

        public interface OnSoftKeyBoardChangeListener {
            void keyBoardShow(int height);

            void keyBoardHide(int height);
        }
    }

    /**
     * 给地图设置自定义样式
     *
     */
    public static void setMapCustomFile(MapView mapView,Context context, String path) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String filesDir = null;
        try {
            inputStream = context.getAssets().open(path);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filesDir = context.getFilesDir().getAbsolutePath();
            File file = new File(filesDir + "/" + path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mapView.setMapCustomStylePath(filesDir + "/" + path);
    }


    /**
     * Returns a control point for drawing a curved line between two points: the midpoint, pushed
     * sideways by an offset that grows with their distance. Latitude is used as x and longitude as
     * y throughout.
     */
    public static LatLng getCenterArcLatLng(LatLng latLng,LatLng latLng2){
        //计算中心点
        double x = latLng.latitude;
        double y = latLng.longitude;
        double x2 = latLng2.latitude;
        double y2 = latLng2.longitude;
        double cx = (x + x2) / 2;
        double cy = (y + y2) / 2;
        double curvature = 6;
        //按两点距离换算弧线中点的偏移量
        double r = DistanceUtil.getDistance(latLng, latLng2) / 1000 / 110 / curvature;
        double centerx = 0;
        double centery = 0;
        // With equal latitudes the offset goes to latitude, and with equal longitudes it goes to
        // longitude; both branches avoid dividing by zero in the slope below.
        if(x2 - x == 0){
            centerx = cx + r;
            centery = cy;
        }else if(y - y2 == 0){
            centerx = cx;
            centery = cy + r;
        }else {
            double k = (y2 - y) / (x2 - x);//两点的斜率
            // The point moves along (-sin a, cos a), perpendicular to the segment. Flipping r for
            // a positive slope means that in this sloped branch latitude always rises: k>0 adds
            // sin(a)·|r| to latitude, and k<0 has a negative sin(a), which also adds.
            if(k > 0){
                r = -r;
            }
            double a = Math.atan(k);
            centerx = cx - Math.sin(a) * r;
            centery = cy + Math.cos(a) * r;
        }
        return new LatLng(centerx, centery);
    }
}
