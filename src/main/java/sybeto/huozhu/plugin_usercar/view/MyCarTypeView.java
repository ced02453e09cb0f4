/*
 * Shows a pick-list of vehicle lengths and vehicle types in a four-column grid and reports the
 * user's choice through the SelectedResult callback. setData must run before anything else reads
 * models, because it builds the item list and the adapter and wires the item-click handler. That
 * same handler is then called directly to pre-check items whose ids are passed in. Checked state
 * lives in two places: the models' checked flags, plus either the position lists (multi-select) or
 * the last positions (single-select). onClick reads those to build the callback arguments, or
 * clears them all on reset.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.model.MeTitleModel;
import sybeto.huozhu.plugin_usercar.model.MutiItemModel;
import sybeto.huozhu.plugin_usercar.model.PopCarTypeModel;
import sybeto.huozhu.plugin_usercar.model.PopLengthModel;

/**
 * 车型车长选择视图
 */

public class MyCarTypeView extends LinearLayout implements View.OnClickListener {

    /**
     * Views are looked up from the inflated layout in init; pop_confirm, pop_reset and pop_cancle
     * send their clicks to this class's onClick.
     */
    Button pop_confirm, pop_reset;
    ImageView pop_cancle;
    RecyclerView recyclerView;
    /**
     * Built by setData from getLocalData. The position lists and last positions below are indexes
     * into this list, not model ids.
     */
    List<MutiItemModel> models;
    private setOnDissClickListener listener;
    /**
     * Caps each multi-select list separately, so up to three lengths and three types can be
     * checked at once.
     */
    private static final int max_selected = 3;

    /**
     * These hold adapter positions in the order they were checked, for multi-select mode only.
     * Because the length rows sit at ascending positions, the smallest stored position is also the
     * shortest length.
     */
    List<Integer> check_car_type = new ArrayList<>();
    List<Integer> check_car_length = new ArrayList<>();

    /**
     * 是否为多选
     */
    boolean isMuti = true;

    TextView title;

    /**
     * These are used in single-select mode; -1 means nothing is checked yet in that group.
     */
    int lastCarTypePosition = -1;
    int lastCarLengthPosition = -1;

    /**
     * Only this constructor can turn multi-select off; the layout-inflation constructors keep the
     * default of true.
     */
    public MyCarTypeView(Context context, boolean isMuti) {
        super(context);
        this.isMuti = isMuti;
        init();
    }

    public MyCarTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCarTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public MyCarTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    LinearLayout chooseLl;

    RelativeLayout rlTitleCarType;

    /**
     * The layout is inflated without a parent and added to this LinearLayout with match_parent
     * size, and a four-span grid manager is set. The adapter's span lookup depends on that manager
     * being present.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.plugin_usercar_view_choose_car_type_my, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = view.findViewById(R.id.pop_recycler);
        title = view.findViewById(R.id.choose_pop_title);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        pop_confirm = view.findViewById(R.id.pop_confirm);
        pop_reset = view.findViewById(R.id.pop_reset);
        pop_confirm.setOnClickListener(this);
        pop_reset.setOnClickListener(this);
        pop_cancle = view.findViewById(R.id.pop_cancle);
        pop_cancle.setOnClickListener(this);
        chooseLl = view.findViewById(R.id.choose_ll);
        rlTitleCarType = view.findViewById(R.id.rl_title_carType);
        addView(view);
        // A tap on this area goes to the dismiss listener, if one is set, rather than to onClick.
        chooseLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setOnClick();
                }
            }
        });
        // 拦截标题栏点击，避免触发外层关闭
        rlTitleCarType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setOnDissListener(setOnDissClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a new list each call. A title sits at index 0, the 14 lengths at positions 1–14, a
     * second title at 15, and the 11 types at 16–26. The length ids run 1–14 and the type ids run
     * 5–15, so an id alone does not tell the two groups apart.
     */
    public List<MutiItemModel> getLocalData() {

        List<MutiItemModel> mutiItemModels = new ArrayList<>();
        mutiItemModels.add(new MeTitleModel("车长（m）"));
        mutiItemModels.add(new PopLengthModel("4.2", "1", false));
        mutiItemModels.add(new PopLengthModel("5", "2", false));
        mutiItemModels.add(new PopLengthModel("6.2", "3", false));
        mutiItemModels.add(new PopLengthModel("6.8", "4", false));
        mutiItemModels.add(new PopLengthModel("7.7", "5", false));
        mutiItemModels.add(new PopLengthModel("8.2", "6", false));
        mutiItemModels.add(new PopLengthModel("8.7", "7", false));
        mutiItemModels.add(new PopLengthModel("9.6", "8", false));
        mutiItemModels.add(new PopLengthModel("11.7", "9", false));
        mutiItemModels.add(new PopLengthModel("12.5", "10", false));
        mutiItemModels.add(new PopLengthModel("13", "11", false));
        mutiItemModels.add(new PopLengthModel("15", "12", false));
        mutiItemModels.add(new PopLengthModel("16", "13", false));
        mutiItemModels.add(new PopLengthModel("17.5", "14", false));

        mutiItemModels.add(new MeTitleModel("车型"));
        mutiItemModels.add(new PopCarTypeModel("爬梯车", "5", false));
        mutiItemModels.add(new PopCarTypeModel("高栏", "6", false));
        mutiItemModels.add(new PopCarTypeModel("平板", "7", false));
        mutiItemModels.add(new PopCarTypeModel("箱式", "8", false));
        mutiItemModels.add(new PopCarTypeModel("高低板", "9", false));
        mutiItemModels.add(new PopCarTypeModel("保温", "10", false));
        mutiItemModels.add(new PopCarTypeModel("冷藏", "11", false));
        mutiItemModels.add(new PopCarTypeModel("危险品", "12", false));
        mutiItemModels.add(new PopCarTypeModel("自卸", "13", false));
        mutiItemModels.add(new PopCarTypeModel("面包车", "14", false));
        mutiItemModels.add(new PopCarTypeModel("棉被车", "15", false));

        return mutiItemModels;
    }

    /**
     * busSize and carTypeId are comma-separated model ids to pre-check, for example "1,8" and "6".
     * Each call replaces the list and the adapter, but it does not clear the position lists;
     * onClick's reset does that before calling here.
     */
    public void setData(String busSize, String carTypeId) {

        models = getLocalData();

        title.setText("车型车长");

        // The adapter is given this same models list, so the checked flags set by the click
        // handler are what convert() draws.
        final MyMutiAdapter adapter = new MyMutiAdapter(models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Title rows match neither instanceof branch and only get refreshed. The echo loop
                // below also calls this handler with a null view, so the handler must not use its
                // view argument.
                if (models.get(position) instanceof PopCarTypeModel) {
                    if (isMuti) {
                        PopCarTypeModel m = (PopCarTypeModel) models.get(position);

                        if (m.isChecked()) {
                            m.setChecked(false);
                            check_car_type.remove(Integer.valueOf(position));
                        } else {

                            // Once three items in this group are checked, a fourth tap shows a
                            // toast and returns before any refresh. Unchecking is always allowed
                            // because it is handled in the branch above.
                            if (check_car_type.size() >= max_selected) {
                                ToastUtils.showShort(getContext(), "最多选" + max_selected + "个");
                                return;
                            } else {
                                check_car_type.add(position);
                                m.setChecked(true);
                            }
                        }
                        adapter.notifyItemChanged(position);

                    } else {
                        // Single-select: the earlier cell is unchecked and redrawn before the new
                        // one is marked. Tapping the checked cell again unchecks it and then
                        // re-checks it, so it stays selected.
                        if (lastCarTypePosition != -1) {
                            PopCarTypeModel model = (PopCarTypeModel) models.get(lastCarTypePosition);
                            model.setChecked(false);
                            adapter.notifyItemChanged(lastCarTypePosition);
                        }
                        PopCarTypeModel m = (PopCarTypeModel) models.get(position);
                        m.setChecked(true);
                        lastCarTypePosition = position;
                    }
                } else if (models.get(position) instanceof PopLengthModel) {
                    if (isMuti) {
                        PopLengthModel m = (PopLengthModel) models.get(position);
                        if (m.isChecked()) {
                            m.setChecked(false);
                            check_car_length.remove(Integer.valueOf(position));
                        } else {

                            if (check_car_length.size() >= max_selected) {
                                ToastUtils.showShort(getContext(), "最多选" + max_selected + "个");
                                return;
                            } else {
                                check_car_length.add(position);
                                m.setChecked(true);
                            }
                        }

                        adapter.notifyItemChanged(position);

                    } else {
                        // This mirrors the type branch, using lastCarLengthPosition and the length
                        // group's own state.
                        if (lastCarLengthPosition != -1) {
                            PopLengthModel model = (PopLengthModel) models.get(lastCarLengthPosition);
                            model.setChecked(false);
                            adapter.notifyItemChanged(lastCarLengthPosition);
                        }
                        PopLengthModel m = (PopLengthModel) models.get(position);
                        m.setChecked(true);
                        lastCarLengthPosition = position;
                    }
                }
                // In single-select mode this is the only redraw of the newly checked cell. In
                // multi-select mode it repeats the refresh already done above.
                adapter.notifyItemChanged(position);
            }
        });

            LogUtils.e("busSize "+busSize);
            LogUtils.e("carTypeId "+carTypeId);
            // 按传入的逗号分隔 id 回显已选项
            if (!StringUtils.isEmpty(busSize) && !StringUtils.isEmpty(carTypeId)) {
                // Pre-checking runs only when both strings are non-empty. Each matching id is
                // replayed as a tap, so the three-item limit and the single-select rules apply. In
                // multi-select, an id listed twice is tapped twice and ends up unchecked. For
                // example, busSize "1,8" checks 4.2 at position 1 and 9.6 at position 8.
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i) instanceof PopLengthModel) {
                        String id = ((PopLengthModel) models.get(i)).getId();
                        // Only length rows are compared with busSize ids, and only type rows with
                        // carTypeId ids, so the overlapping id ranges cannot clash.
                        for (int j = 0; j < busSize.split(",").length; j++) {

                            if (id.equals(busSize.split(",")[j])) {
                            adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                        }

                        }
                    } else if (models.get(i) instanceof PopCarTypeModel) {
                        String id = ((PopCarTypeModel) models.get(i)).getId();

                        for (int j = 0; j < carTypeId.split(",").length; j++) {
                            if (id.equals(carTypeId.split(",")[j])) {
                                adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                            }
                        }
                    }
                }
            }
    }

    /**
     * Item types map to layouts: a title, a length cell and a type cell. convert() casts on these
     * types, so each model's getItemType() must return the matching value.
     */
    class MyMutiAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {

        /**
         * Both selectable kinds use the same cell layout and differ only in which model cast
         * convert() uses.
         */
        public MyMutiAdapter(List<MutiItemModel> data) {
            super(data);
            addItemType(MutiItemModel.ME_TITLE_TYPE, R.layout.plugin_usercar_item_choose_car_title);
            addItemType(MutiItemModel.POP_CHOOSE_LENGTH_TYPE, R.layout.plugin_usercar_item_choose_cargo);
            addItemType(MutiItemModel.POP_CHOOSE_CAR_TYPE_TYPE, R.layout.plugin_usercar_item_choose_cargo);
        }

        @Override
        protected void convert(BaseViewHolder helper, MutiItemModel item) {
            if (helper.getItemViewType() == MutiItemModel.ME_TITLE_TYPE) {
                setTitle(helper, (MeTitleModel) item);
            } else if (helper.getItemViewType() == MutiItemModel.POP_CHOOSE_LENGTH_TYPE) {
                setCarLengthGridView(helper, (PopLengthModel) item);
            } else if (helper.getItemViewType() == MutiItemModel.POP_CHOOSE_CAR_TYPE_TYPE) {
                setCarTypeGridView(helper, (PopCarTypeModel) item);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                // Title rows take all 4 columns and every other row takes 4 / 4 = 1 column, so
                // each title starts a new row above its group of cells.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        switch (type) {
                            case MutiItemModel.ME_TITLE_TYPE:
                                return gridManager.getSpanCount();
                            default:
                                return gridManager.getSpanCount() / 4;
                        }
                    }
                });
            }
        }

        private void setTitle(BaseViewHolder helper, MeTitleModel item) {
            TextView label = helper.getView(R.id.item_title);
            label.setText(item.getTitle());
        }

        private void setCarTypeGridView(BaseViewHolder helper, PopCarTypeModel item) {
            // Each bind resets the cell's layout params so that four cells with 4dp gaps fit the
            // screen width.
            MyCarTypeView.formatItemView(mContext, helper.itemView, 4, 4);
            TextView label = helper.getView(R.id.cityName);
            label.setText(item.getShow());
            // Checked cells use the checked background and an orange text color; unchecked cells
            // use the normal background and a dark grey text color.
            if (item.isChecked()) {
                label.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_checked);
                label.setTextColor(Color.parseColor("#FF6820"));
            } else {
                label.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_normal);
                label.setTextColor(Color.parseColor("#333333"));
            }

        }

        private void setCarLengthGridView(BaseViewHolder helper, PopLengthModel item) {
            MyCarTypeView.formatItemView(mContext, helper.itemView, 4, 4);
            TextView label = helper.getView(R.id.cityName);
            label.setText(item.getShow());
            if (item.isChecked()) {
                label.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_checked);
                label.setTextColor(Color.parseColor("#FF6820"));
            } else {
                label.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_normal);
                label.setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    /**
     * Returns the index of the first model whose item type equals type, or -1 when none does.
     * setData must have run first, or models is null.
     */
    public int getStartPosition(int type) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Width is (screen width − px(20 + (itemCnt + 1) × padding dp)) / itemCnt. With itemCnt 4 and
     * padding 4 that reserves 20 + 5 × 4 = 40dp, and each cell gets a quarter of what remains.
     * Top, left and right margins equal padding, and the bottom margin is half of it.
     */
    public static void formatItemView(Context mContext, View itemView, int itemCnt, float padding) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 20 + ((itemCnt + 1) * padding))) / itemCnt, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtils.dip2px(mContext, padding);
        layoutParams.bottomMargin = ScreenUtils.dip2px(mContext, (padding / 2));
        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, (padding));
        layoutParams.rightMargin = ScreenUtils.dip2px(mContext, (padding));
        itemView.setLayoutParams(layoutParams);
    }


    SelectedResult selectedResult;

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    /**
     * Only one of selected or mulitSelected is called per confirm, depending on the mode, and
     * cancel() always follows it.
     */
    public interface SelectedResult {
        void cancel();

        void selected(PopLengthModel lengthModel, PopCarTypeModel carTypeModel);

        /**
         * The lists keep the order in which items were checked. The min and max models are the
         * shortest and longest checked lengths.
         */
        void mulitSelected(List<PopLengthModel> carLengthModelList, List<PopCarTypeModel> carTypeModelList, PopLengthModel lengthMinModel, PopLengthModel lengthMaxModel);
    }

    @Override
    public void onClick(View v) {
        // Reset clears every piece of selection state and then rebuilds the list and adapter with
        // no pre-checked items. This happens even when no SelectedResult is set.
        if (v == pop_reset) {
            models.clear();
            lastCarLengthPosition = -1;
            lastCarTypePosition = -1;
            check_car_type.clear();
            check_car_length.clear();
            setData("", "");
            return;

        }

        if (selectedResult != null) {

            // If no SelectedResult is set, confirm and cancel do nothing.
            if (v.getId() == R.id.pop_cancle || v.getId() == R.id.choose_ll) {
                selectedResult.cancel();

            } else {
                //多选
                if (isMuti) {
                    //没有选车长
                    if (check_car_length.size() == 0) {
                        ToastUtils.showShort(getContext(), "请选择车长");

                    } else {
                        //有选车长，没有选车型
                        if (check_car_type.size() == 0) {
                            ToastUtils.showShort(getContext(), "请选择车型");

                        } else {
                            //最大的车长
                            int max = Collections.max(check_car_length);
                            //最小的车长
                            int min = Collections.min(check_car_length);


                            // min and max are list positions, not lengths. For example, with
                            // positions [8, 1] checked, min is 1 (4.2) and max is 8 (9.6).
                            LogUtils.e("check_car_length:" + new Gson().toJson(check_car_length) + ",,,min=" + min + ",max=" + max);
                            LogUtils.e("check_car_type:" + new Gson().toJson(check_car_type));

                            PopLengthModel lengthMinModel = (PopLengthModel) models.get(min);
                            PopLengthModel lengthMaxModel = (PopLengthModel) models.get(max);

                            List<PopCarTypeModel> carTypeModelList = new ArrayList<>();

                            // The stored positions are turned back into models, keeping the order
                            // in which they were checked.
                            for (int i = 0; i < check_car_type.size(); i++) {
                               PopCarTypeModel model = (PopCarTypeModel) models.get(check_car_type.get(i));
                               carTypeModelList.add(model);
                            }

                            List<PopLengthModel> carLengthModelList = new ArrayList<>();
                            for (int i = 0; i < check_car_length.size(); i++) {
                                PopLengthModel model = (PopLengthModel) models.get(check_car_length.get(i));
                                carLengthModelList.add(model);
                            }

                            selectedResult.mulitSelected(carLengthModelList, carTypeModelList, lengthMinModel, lengthMaxModel);

                            // cancel() also runs after a successful pick, presumably so the caller
                            // can close the view.
                            selectedResult.cancel();
                        }
                    }
                } else {
                    // Single-select needs one length and one type. A missing length is reported
                    // before a missing type.
                    if (lastCarLengthPosition == -1) {
                        ToastUtils.showShort(getContext(), "请选择车长");
                    } else if (lastCarTypePosition == -1) {
                        ToastUtils.showShort(getContext(), "请选择车型");
                    } else {
                        LogUtils.e("车型:checked--->" + ((PopCarTypeModel) models.get(lastCarTypePosition)).getShow());
                        LogUtils.e("车长：checked--->" + ((PopLengthModel) models.get(lastCarLengthPosition)).getShow());
                        selectedResult.selected((PopLengthModel) models.get(lastCarLengthPosition), (PopCarTypeModel) models.get(lastCarTypePosition));
                        selectedResult.cancel();
                    }
                }
            }
        }
    }

    /**
     * This listener is called only when the choose_ll area is tapped.
     */
    public interface setOnDissClickListener {
        void setOnClick();
    }


}
