/*
 * Lets the user pick drivers from a list fetched from the server. When is_inside is "1", tapping a
 * driver returns that one driver at once; otherwise the user ticks several online drivers and
 * confirms. initView reads the intent extras, builds the adapter over the shared pushDriverModels
 * list, wires the buttons and the search box, then calls getData. getData clears and refills that
 * list and ends with computeCheckdNum, which rebuilds driverIds and the button labels from the
 * models' checked flags. Select-all, row taps and the search filter all act on the same model
 * objects, and the choice goes back to the caller through setResult with driverIds and
 * carriageType "1".
 */
package sybeto.huozhu.plugin_usercar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.GlideHelper;
import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.model.AllCarType;
import sybeto.huozhu.plugin_usercar.model.PushDriverModel;
import sybeto.huozhu.plugin_usercar.view.MyXLHRatingBar;

public class UserCarChooseDriverActivity extends BaseActivity {

    @BindView(R.id.recycler_driver)
    RecyclerView recyclerDriver;
    @BindView(R.id.choose_iv_all)
    ImageView chooseIvAll;
    @BindView(R.id.choose_tv_all)
    TextView chooseTvAll;
    @BindView(R.id.choose_confirm)
    Button chooseConfirm;
    @BindView(R.id.search_view)
    LinearLayout mSearchView;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.ll_mutil_choose)
    LinearLayout llMutilChoose;

    /**
     * Renders whichever list it was last handed: pushDriverModels normally, or searchDriverModels
     * while a non-empty search keyword is active (see filter).
     */
    BaseQuickAdapter adapter;
    /**
     * Full driver list from the last successful fetch. The adapter, the select-all loop and
     * computeCheckdNum all read it, and getData refills it in place, so the adapter keeps pointing
     * at the same list object.
     */
    private List<PushDriverModel> pushDriverModels = new ArrayList<>();
    /**
     * Holds a subset of the same model objects as pushDriverModels, so a checked flag set while
     * filtering stays on the full list; it is rebuilt on each non-empty search.
     */
    private List<PushDriverModel> searchDriverModels = new ArrayList<>();
    /**
     * Comma-joined ids of the checked drivers, such as "12,15". It starts as the driverIds extra,
     * is overwritten by computeCheckdNum, and is returned when the user confirms.
     */
    private String driverIds = "";
    private String category = "";
    private String car_type = "";
    private String send_lng = "";
    private String send_lat = "";
    /**
     * Mode flag compared with "1" throughout: "1" means single pick that returns on tap, and any
     * other value means multi-select of online drivers. It is replaced by the intent extra in
     * initView.
     */
    private String is_inside = "0";

    /**
     * Number of drivers with status "1" in the last non-empty fetch. Select-all is refused when it
     * is 0, and computeCheckdNum treats count == onlineSize as all selected.
     */
    private int onlineSize = 0;

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_choose_driver;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("选择司机");
        getRight_img().setImageResource(R.mipmap.nocolor_add_d);
        getRight_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the driver plugin and starts its add-driver screen by class name. Request
                // code 291 is matched in onActivityResult to refetch the list after a driver is
                // added.
                loadPlugin("plugin_driver", new LoadPlugin() {
                    @Override
                    public void plugin(LoadedPlugin plugin) {
                        try {
                            Class clazz = plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_driver.AddDriverActivity");
                            Intent intent = new Intent(context, clazz);
                            // The add-driver screen receives the mode as an int, so is_inside must
                            // hold a numeric string at this point.
                            intent.putExtra("select", Integer.parseInt(is_inside));
                            startActivityForResult(intent, 291);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // These extras replace the field defaults. All of them except driverIds are also sent as
        // request parameters in getData.
        driverIds = getIntent().getStringExtra("driverIds");
        category = getIntent().getStringExtra("category");
        car_type = getIntent().getStringExtra("car_type");
        send_lng = getIntent().getStringExtra("send_lng");
        send_lat = getIntent().getStringExtra("send_lat");
        is_inside = getIntent().getStringExtra("is_inside");
        String version = (String) SharedPreferencesUtil.getData(context, "type", "1");
        // Binds each row from its model and runs again on every notify. Each branch therefore sets
        // visibility both ways, undoing state left on a recycled row view.
        adapter = new BaseQuickAdapter<PushDriverModel, BaseViewHolder>(R.layout.plugin_usercar_item_choose_driver, pushDriverModels) {
            @Override
            protected void convert(BaseViewHolder helper, PushDriverModel item) {
                ImageView driver_checked = helper.getView(R.id.driver_checked);
                MyXLHRatingBar xlhRatingBar = helper.getView(R.id.driver_assess);
                ImageView inside_checked = helper.getView(R.id.inside_checked);
                // Single-pick mode hides the tick and shows the inside marker only for a checked
                // model. Multi mode shows the tick and no mask for online drivers (status "1");
                // for other drivers it keeps the tick's space (INVISIBLE) and shows the mask.
                if (is_inside.equals("1")) {
                    driver_checked.setVisibility(View.GONE);
                    if (item.isChecked()) {
                        inside_checked.setVisibility(View.VISIBLE);
                    } else {
                        inside_checked.setVisibility(View.GONE);
                    }
                } else {
                    inside_checked.setVisibility(View.GONE);
                    if (item.getStatus().equals("1")) {
                        driver_checked.setVisibility(View.VISIBLE);
                        helper.getView(R.id.mask).setVisibility(View.GONE);
                    }else{
                        driver_checked.setVisibility(View.INVISIBLE);
                        helper.getView(R.id.mask).setVisibility(View.VISIBLE);
                    }
                }
                // The tick image follows the checked flag in both modes, even when the tick view
                // itself is hidden.
                if (item.isChecked()) {
                    driver_checked.setImageResource(R.mipmap.icon_selected);
                } else {
                    driver_checked.setImageResource(R.mipmap.icon_select);
                }

                // A new listener is set on each bind so that it captures this row's current item.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In single-pick mode a tap ends the screen at once with just this
                        // driver's id, bypassing the confirm button.
                        if (is_inside.equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("carriageType", "1");
                            intent.putExtra("driverIds", item.getDriver_id());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (item.getStatus().equals("1")){
                                // Toggling the model rather than the view keeps the choice when
                                // the row is rebound or the list is filtered. computeCheckdNum
                                // then rebuilds driverIds and the labels.
                                item.setChecked(!item.isChecked());
                                // The position is read at click time, not at bind time, because
                                // the row may have moved since it was bound.
                                int position = helper.getAdapterPosition();
                                notifyItemChanged(position);
                                computeCheckdNum();
                            }else{
                                ToastUtils.showShort(context,"当前司机不在线");
                            }
                        }
                    }
                });
                // An empty picture url falls back to the default head image; otherwise the image
                // is loaded as a circle.
                if (StringUtils.isEmpty(item.getPic())) {
                    ((ImageView) helper.getView(R.id.driver_head)).setImageResource(R.mipmap.default_head);
                } else {
                    GlideHelper.displayCricleImage(context, item.getPic(), helper.<ImageView>getView(R.id.driver_head));
                }
                TextView name_tv = helper.getView(R.id.driver_name);
                name_tv.setText(item.getName());
                if (StringUtils.isEmpty(item.getName())) {
                    name_tv.setVisibility(View.GONE);
                }else{
                    name_tv.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.driver_car_num, item.getPlate_number());
                // The car type id is turned into a display name through AllCarType.
                helper.setText(R.id.divider_car_type, AllCarType.getNameById(context, item.getType()));
                // A non-empty assess value is parsed as the number of selected stars, so it must
                // be an integer string. The bar is read-only, and its background follows online
                // status.
                if (StringUtils.isEmpty(item.getAssess())){
                    xlhRatingBar.setVisibility(View.GONE);
                }else{
                    xlhRatingBar.setVisibility(View.VISIBLE);
                    xlhRatingBar.setCanEdit(false);
                    xlhRatingBar.setCountSelected(Integer.parseInt(item.getAssess()));
                    xlhRatingBar.setItemBg(item.getStatus().equals("1"));
                }
            }
        };

        recyclerDriver.setAdapter(adapter);
        // getData runs after setAdapter, so its opening notifyDataSetChanged and the later refill
        // reach the list.
        getData();
        // Returns whatever driverIds holds at this moment, which is empty when nothing is checked.
        chooseConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("driverIds", driverIds);
                intent.putExtra("carriageType", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Select-all reads the label text to choose a direction: while the label shows the
        // select-all text, online drivers are checked; otherwise they are unchecked. Offline
        // drivers keep their flag either way.
        chooseIvAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onlineSize == 0){
                    ToastUtils.showShort(context, "暂无可选择司机");
                }else{
                    for (int i = 0; i < pushDriverModels.size(); i++) {
                        if (pushDriverModels.get(i).getStatus().equals("1")){
                            pushDriverModels.get(i).setChecked(chooseTvAll.getText().equals("全选"));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (chooseTvAll.getText().equals("全选")) {
                        chooseTvAll.setText("取消全选");
                    } else {
                        chooseTvAll.setText("全选");
                    }
                    // Besides agreeing with the label flip above, computeCheckdNum sets the
                    // select-all icon, which this handler does not touch.
                    computeCheckdNum();
                }
            }
        });
        // The text label delegates to the icon, so both share one handler.
        chooseTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseIvAll.callOnClick();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit reruns filter on the whole current text.
                filter(editable.toString());
            }
        });

        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        // Gaining focus enters search mode: the title bar is hidden, cancel is shown and the
        // keyboard opens. Losing focus does nothing here; search mode is left only through cancel.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getTitle_layout().setVisibility(View.GONE);
                    searchCancel.setVisibility(View.VISIBLE);
                    Utils.openInputMethod(context, searchEdit);
                }
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty also fires afterTextChanged, so filter hands the full
                // list back to the adapter.
                getTitle_layout().setVisibility(View.VISIBLE);
                searchCancel.setVisibility(View.GONE);
                searchEdit.setText("");
                searchEdit.setHint("请输入要搜索的内容");
                searchEdit.clearFocus();
                Utils.closeInputMethod(context, searchEdit);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-driver screen triggers a refetch. driverIds holds
        // the current selection by then, so getData re-marks those drivers.
        if (requestCode == 291 && resultCode == RESULT_OK){
            getData();
        }
    }

    /**
     * 统计选中数量
     */
    private void computeCheckdNum() {
        // Collects the ids of checked models in list order, each followed by a comma. For example,
        // checked ids 7 and 9 give "7,9,", and the trailing comma is cut below, leaving "7,9".
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        // Scans pushDriverModels rather than the filtered list, so checked drivers hidden by a
        // search still count.
        for (int i = 0; i < pushDriverModels.size(); i++) {
            if (pushDriverModels.get(i).isChecked()) {
                stringBuilder.append(pushDriverModels.get(i).getDriver_id()).append(",");
                count++;
            }
        }
        //当前选中了几个司机
        if (count == 0) {
            driverIds = "";
            chooseConfirm.setText("确定");
        } else {
            driverIds = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
            chooseConfirm.setText("确定(" + count + ")");
        }
        LogUtils.e("driverIds " + driverIds);
        // The cancel-all label and selected icon appear only when every online driver is checked;
        // for example, with onlineSize 3 and count 3 they show. Zero is excluded, so a list with
        // no online drivers never shows them.
        if (count == onlineSize && count != 0) {
            chooseTvAll.setText("取消全选");
            chooseIvAll.setImageResource(R.mipmap.icon_selected);
        } else {
            chooseTvAll.setText("全选");
            chooseIvAll.setImageResource(R.mipmap.icon_select);
        }
    }

    /**
     * 按输入内容（忽略空格）过滤司机列表
     */
    private void filter(String keywords) {
        // Spaces are stripped from the keyword only; each model's toFilterString is then matched
        // with contains, with case left as given.
        keywords = keywords.replace(" ", "");
        if (StringUtils.isEmpty(keywords)) {
            // An empty keyword hands the adapter the full list again.
            adapter.setNewData(pushDriverModels);
        } else {
            // searchDriverModels is cleared and refilled in place, so it may be the very list the
            // adapter already holds.
            searchDriverModels.clear();
            for (int i = 0; i < pushDriverModels.size(); i++) {
                if (pushDriverModels.get(i).toFilterString(context).contains(keywords)) {
                    searchDriverModels.add(pushDriverModels.get(i));
                }
            }
            adapter.setNewData(searchDriverModels);
        }
    }

    private void getData() {
        // The shared list is emptied up front, and the list is told so. Rows are added back only
        // in onSuccess.
        pushDriverModels.clear();
        adapter.notifyDataSetChanged();
        // Request parameters come from the intent extras read in initView.
        HttpParams params = new HttpParams();
        params.put("category", category);
        params.put("car_type", car_type);
        params.put("send_lng", send_lng);
        params.put("send_lat", send_lat);
        params.put("is_inside", is_inside);
        // AesCallBack delivers the body as a driver list; onStart shows progress and onFinish
        // hides it.
        OkGo.<List<PushDriverModel>>post(UserCarApi.URL_GET_PUSH_DRIVER).params(params).execute(new AesCallBack<List<PushDriverModel>>(context, false) {
                                                                                           @Override
                                                                                           public void onStart(Request<List<PushDriverModel>, ? extends Request> request) {
                                                                                               super.onStart(request);
                                                                                               onProgressStart();
                                                                                           }

                                                                                           @Override
                                                                                           public void onSuccess(Response<List<PushDriverModel>> response) {
                                                                                               super.onSuccess(response);
                                                                                               List<PushDriverModel> drivers = response.body();
                                                                                               // An empty result hides the multi-select bar and
                                                                                               // shows a no-drivers toast, and computeCheckdNum is
                                                                                               // not called in this branch.
                                                                                               if (response.body().size() == 0) {
                                                                                                   llMutilChoose.setVisibility(View.GONE);
                                                                                                   ToastUtils.showShort(context, "暂无可选择司机");
                                                                                               }else{
                                                                                                   // The multi-select bar holding select-all and
                                                                                                   // confirm is shown only outside single-pick mode.
                                                                                                   if (is_inside.equals("1")){
                                                                                                       llMutilChoose.setVisibility(View.GONE);
                                                                                                   }else{
                                                                                                       llMutilChoose.setVisibility(View.VISIBLE);
                                                                                                   }
                                                                                                   // onlineSize restarts from zero on each non-empty
                                                                                                   // fetch, then the loop adds one for each driver with
                                                                                                   // status "1".
                                                                                                   onlineSize = 0;
                                                                                                   for (int i = 0; i < drivers.size(); i++) {
                                                                                                       if (drivers.get(i).getStatus().equals("1")){
                                                                                                           onlineSize++;
                                                                                                       }
                                                                                                       PushDriverModel driverModel = drivers.get(i);
                                                                                               // Marks drivers whose id is in driverIds. On the
                                                                                               // first load these are the ids passed in; after a
                                                                                               // reload they are the current selection. Either way,
                                                                                               // marking happens only when the carriageType extra
                                                                                               // is "1", and only for online drivers, as a tap
                                                                                               // ticks only those.
                                                                                               for (int j = 0; j < driverIds.split(",").length; j++) {
                                                                                                   // Ids are compared as exact strings, and the search
                                                                                                   // stops at the first match.
                                                                                                   if (driverModel.getDriver_id().equals(driverIds.split(",")[j])) {
                                                                                                       //carriageType 为 1 时预先选中已传入的司机
                                                                                                       if ("1".equals(getIntent().getStringExtra("carriageType")) && driverModel.getStatus().equals("1")) {
                                                                                                           driverModel.setChecked(true);
                                                                                                       }
                                                                                                       break;
                                                                                                   }
                                                                                               }
                                                                                               pushDriverModels.add(driverModel);
                                                                                           }

                                                                                               LogUtils.e("driverIds" + new Gson().toJson(pushDriverModels));
                                                                                               adapter.notifyDataSetChanged();
                                                                                               // computeCheckdNum rebuilds driverIds from the marks
                                                                                               // just set, so ids that were passed in but are
                                                                                               // offline or absent from the response drop out of
                                                                                               // the result.
                                                                                               computeCheckdNum();
                                                                                           }
                                                                                       }

                                                                                       @Override
                                                                                       public void onFinish() {
                                                                                           super.onFinish();
                                                                                           // onProgressEnd sits in onFinish, which OkGo calls
                                                                                           // after success or error alike.
                                                                                           onProgressEnd();
                                                                                       }
                                                                                   }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from the inflated layout through the
        // generated binding class.
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        // The keyboard is closed on every finish path, including the single-pick tap and confirm.
        Utils.closeInputMethod(context, searchEdit);
        super.finish();
    }
}
