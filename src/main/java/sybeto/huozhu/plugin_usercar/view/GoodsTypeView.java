/*
 * Shows a two-level picker for cargo: a flow of categories and, under the chosen one, a flow of
 * its child types, of which at most max_selected can be checked. setData builds the first-level
 * adapter and its click listener, which builds a new second-level adapter each time a category is
 * picked, and then replays clicks to restore earlier choices from an id string. Selection lives in
 * the models' checked flags plus lastGoodsTypePosition and check_cargo_type. The confirm button
 * checks these and reports names and ids through SelectedResult, then calls its cancel too.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.model.CargoTypeModel;

public class GoodsTypeView extends LinearLayout implements View.OnClickListener {

    /**
     * Id of the category picked last, set by the first-level click listener.
     */
    private String cargoCategoryId;
    /**
     * Positions in the current category's child list, not ids, in the order they were checked; the
     * confirm handler joins them in this order.
     */
    List<Integer> check_cargo_type = new ArrayList<>();
    /**
     * Cap on checked child types; the fifth check in one category is refused with a toast.
     */
    private static final int max_selected = 4;
    /**
     * Index in goodsList of the chosen category, or -1 before any pick; confirm refuses while it
     * is -1.
     */
    int lastGoodsTypePosition = -1;
    /**
     * Only the two-argument constructor sets this, and setData reads it, so views built from XML
     * need it assigned before setData.
     */
    List<CargoTypeModel> goodsList;
    private MyCarTypeView.setOnDissClickListener listener;


    LinearLayout recyclerWrap;
    LinearLayout chooseLl;
    ImageView pop_cancle;
    TextView title;
    RecyclerView recyclerView;
    RecyclerView recyclerViewSecond;
    Button pop_confirm;
    RelativeLayout rl_title_cargo_type ;


    /**
     * Receives the confirm result and the cancel call; while null, onClick does nothing at all.
     */
    SelectedResult selectedResult;

    public GoodsTypeView(Context context, List<CargoTypeModel> goodsList) {
        super(context);
        this.goodsList = goodsList;
        init();
    }

    public GoodsTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodsTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout and wires the buttons; the adapters only appear in setData.
     */
    private void init() {
        // Inflated with no parent, so the layout params are set by hand on the next line before
        // addView.
        View view = inflate(getContext(), R.layout.plugin_usercar_view_choose_cargo_type, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title = view.findViewById(R.id.choose_pop_title);
        // The item animator is cast to DefaultItemAnimator and its change animations are turned
        // off, so notifyItemChanged rebinds a chip in place instead of cross-fading it.
        recyclerView = view.findViewById(R.id.pop_recycler);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each item gets the same gap on all four sides, so neighbours end up twice the gap apart:
        // 7dp each side gives 14dp between chips.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(7)));
        recyclerView.setLayoutManager(new FlowLayoutManager());
        recyclerWrap = view.findViewById(R.id.second_recycler_wrap);
        recyclerWrap.setVisibility(GONE);
        recyclerViewSecond = view.findViewById(R.id.pop_recycler_second);
        recyclerViewSecond.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(7)));
        recyclerViewSecond.setLayoutManager(new FlowLayoutManager());

        pop_confirm = view.findViewById(R.id.pop_confirm);
        pop_confirm.setOnClickListener(this);
        pop_cancle = view.findViewById(R.id.pop_cancle);
        pop_cancle.setOnClickListener(this);
        chooseLl = view.findViewById(R.id.choose_ll);
        rl_title_cargo_type = view.findViewById(R.id.rl_title_cargo_type);
        addView(view);

        // Reset replays a click on the first category: it clears the old pick and its children and
        // picks item 0, so setData must already have set an adapter.
        view.findViewById(R.id.pop_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                BaseQuickAdapter.OnItemClickListener onItemClickListener = adapter.getOnItemClickListener();
                onItemClickListener.onItemClick(adapter, null, 0);
            }
        });

        // Tapping this area only notifies the dismiss listener; it does not report a selection.
        chooseLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.setOnClick();
                }

            }
        });

        // Setting a listener makes the title row clickable, so taps on it are consumed here and do
        // not fall through to views behind it.
        rl_title_cargo_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    public void setOnDissListener(MyCarTypeView.setOnDissClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the default title string.
     */
    public void setData(String cargoCategoryIds, String cargotypeIds) {
        setData(cargoCategoryIds, cargotypeIds, "货物类型");
    }

    /**
     * The first argument is matched against category ids; the second is a comma-separated list of
     * child ids to check again.
     */
    public void setData(String cargoCategoryIds, String cargotypeIds, String titleName) {
        title.setText(titleName);

        MyMutiAdapter adapter = new MyMutiAdapter(R.layout.plugin_usercar_item_choose_cargo, goodsList);
        adapter.closeLoadAnimation();
        recyclerView.setAdapter(adapter);
        // Picking a category unchecks the old one and all its children, checks the new one and
        // resets the child selection; picking the same one again clears its children too.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (lastGoodsTypePosition != -1) {
                    goodsList.get(lastGoodsTypePosition).setChecked(false);
                    adapter.notifyItemChanged(lastGoodsTypePosition);
                }
                //清理上一次数据
                if (lastGoodsTypePosition != -1 && goodsList.get(lastGoodsTypePosition).getChildren() != null) {
                    // Children of the old category are cleared so that returning to it later
                    // starts with nothing checked.
                    for (int i = 0; i < goodsList.get(lastGoodsTypePosition).getChildren().size(); i++) {
                        goodsList.get(lastGoodsTypePosition).getChildren().get(i).setChecked(false);
                    }
                }

                goodsList.get(position).setChecked(true);
                cargoCategoryId = goodsList.get(position).getId();
                lastGoodsTypePosition = position;

                // Positions in the old list mean nothing for the new category, so they are
                // dropped.
                check_cargo_type.clear();

                adapter.notifyDataSetChanged();

                // A new second-level adapter is made on every pick; with null children it is empty
                // and the wrapper is hidden.
                MySecondAdapter secondAdapter = new MySecondAdapter(R.layout.plugin_usercar_item_choose_cargo, goodsList.get(position).getChildren());
                recyclerViewSecond.setAdapter(secondAdapter);
                recyclerWrap.setVisibility(goodsList.get(position).getChildren() == null ? GONE : VISIBLE);

                // Captured by the child listener below; that listener stays tied to this category
                // until the next pick replaces the adapter.
                List<CargoTypeModel.ChildrenBean> childList = goodsList.get(position).getChildren();
                secondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A second click on a checked child unchecks it.
                        if (childList.get(position).isChecked()) {// 已经checked true
                            childList.get(position).setChecked(false);
                            // Boxed so that List.remove removes the value, not the entry at that
                            // index: with [3, 0] and position 0 this leaves [3].
                            check_cargo_type.remove(Integer.valueOf(position));
                        } else {
                            // Refused before changing anything, so the flag and the list stay in
                            // step.
                            if (check_cargo_type.size() >= max_selected) {
                                ToastUtils.showShort(getContext(), "最多选" + max_selected + "个");
                                return;
                            }
                            check_cargo_type.add(Integer.valueOf(position));
                            childList.get(position).setChecked(true);
                        }

                        Log.i("check_cargo_type", "onItemClick: ---->>" + check_cargo_type);

                        // Only the tapped chip is rebound.
                        secondAdapter.notifyItemChanged(position);

                    }
                });

            }
        });

        // Restores an earlier selection by replaying clicks: first the category whose id equals
        // cargoCategoryIds, then each child whose id is in cargotypeIds.
        for (int i = 0; i < goodsList.size(); i++) {
            if (String.valueOf(goodsList.get(i).getId()).equals(cargoCategoryIds)) {
                adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                LogUtils.e("id " + cargotypeIds);

                if (goodsList.get(i).getChildren() != null) {
                    for (int j = 0; j < goodsList.get(i).getChildren().size(); j++) {
                        LogUtils.e("id " + i + "  " + goodsList.get(i).getChildren().get(j).getId());

                        // For ids "11,7", children with ids 11 and 7 are each clicked once, which
                        // adds their positions to check_cargo_type through the child listener.
                        String[] splitArray = cargotypeIds.split(",");
                        for (int k = 0; k < splitArray.length; k++) {

                            if (splitArray[k].equals("" + goodsList.get(i).getChildren().get(j).getId())) {
                                BaseQuickAdapter adapterChild = (BaseQuickAdapter) recyclerViewSecond.getAdapter();
                                // The second-level adapter here is the one just built by the
                                // category click replayed above.
                                adapterChild.getOnItemClickListener().onItemClick(adapterChild, null, j);
                                goodsList.get(i).getChildren().get(j).setChecked(true);
                                adapterChild.notifyDataSetChanged();
                            }
                        }


                    }

                }


                // Only the first category with a matching id is restored.
                break;
            }
        }

    }

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    /**
     * Handles both buttons: cancel just forwards; anything else is confirm.
     */
    @Override
    public void onClick(View v) {
        if (selectedResult != null) {
            if (v.getId() == R.id.pop_cancle) {
                selectedResult.cancel();
            } else {
                if (lastGoodsTypePosition == -1) {
                    ToastUtils.showShort(GoodsTypeView.this.getContext(), "请选择" + title.getText().toString());
                    return;
                }
                // A category with children needs at least one child checked; one whose children
                // are null can be confirmed alone.
                if (check_cargo_type.size() == 0 && goodsList.get(lastGoodsTypePosition).getChildren() != null) {

                    ToastUtils.showShort(GoodsTypeView.this.getContext(), "请选择品类细分");
                } else {
                    // Builds ids joined by commas and names joined by spaces, each followed by a
                    // separator.
                    StringBuilder sb_id = new StringBuilder();
                    StringBuilder sb_name = new StringBuilder();
                    for (int i = 0; i < check_cargo_type.size(); i++) {
                        // Each stored position is looked up in the chosen category's children:
                        // positions [2, 0] with ids 11 and 7 give "11,7,".
                        sb_id.append(goodsList.get(lastGoodsTypePosition).getChildren().get(check_cargo_type.get(i)).getId() + ",");
                        sb_name.append(goodsList.get(lastGoodsTypePosition).getChildren().get(check_cargo_type.get(i)).getCargo_type() + " ");

                    }
                    if (check_cargo_type.size() == 0) {
                        // With no children picked, the child names and ids go out as empty
                        // strings.
                        selectedResult.selected(goodsList.get(lastGoodsTypePosition).getCargo_type(), goodsList.get(lastGoodsTypePosition).getId() + "", "", "");
                    } else {
                        // The trailing comma is cut from the ids ("11,7," becomes "11,7"); the
                        // names keep their trailing space.
                        selectedResult.selected(goodsList.get(lastGoodsTypePosition).getCargo_type(), goodsList.get(lastGoodsTypePosition).getId() + "", sb_name.toString(), sb_id.toString().substring(0, sb_id.toString().length() - 1));
                    }
                    // cancel also runs after a successful confirm, so the caller can close the
                    // view in one place.
                    selectedResult.cancel();
                }
            }
        }
    }

    /**
     * Callback for the result; cancel is called both on the cancel button and after selected.
     */
    public interface SelectedResult {
        void selected(String cargoCategoryName, String cargoCategoryIdValue, String cargoTypeNames, String cargoTypeIds);

        void cancel();
    }

    /**
     * Single-method callback for a dismiss click, kept apart from SelectedResult.
     */
    public interface setOnDissClickListener {
        void setOnClick();
    }

    /**
     * Binds first-level categories as text chips whose look follows each model's checked flag.
     */
    class MyMutiAdapter extends BaseQuickAdapter<CargoTypeModel, BaseViewHolder> {

        public MyMutiAdapter(int layoutResId, @Nullable List<CargoTypeModel> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, CargoTypeModel item) {

            setGoodsTypeGridView(helper, item);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {

            super.onAttachedToRecyclerView(recyclerView);

            recyclerView.getLayoutManager();
        }

        /**
         * Rounds to the nearest pixel: 14sp at a scaled density of 2 gives 28.5, truncated to 28.
         */
        public int sp2px(Context context, float spValue) {
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        }


        /**
         * The checked flag picks the checked background and accent colour; otherwise the normal
         * background and dark text.
         */
        private void setGoodsTypeGridView(BaseViewHolder helper, CargoTypeModel item) {
            TextView t = helper.getView(R.id.cityName);

            t.setText(item.getCargo_type());
            if (item.isChecked()) {
                t.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_checked);
                t.setTextColor(Color.parseColor("#FF6820"));
            } else {
                t.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_normal);
                t.setTextColor(Color.parseColor("#333333"));
            }


        }
    }

    /**
     * Sizes an item so itemCnt fit across the screen: width = (screen − dip2px(60 + (itemCnt + 1)
     * × padding)) / itemCnt. With 1080px, density 3, itemCnt 3 and padding 10 that is (1080 − 300)
     * / 3 = 260px.
     */
    public static void formatItemView(Context mContext, View itemView, int itemCnt, float padding) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.
                LayoutParams((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 60 + (itemCnt + 1) * padding)) / itemCnt,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtils.dip2px(mContext, padding);
        // Bottom margin is half the others.
        layoutParams.bottomMargin = ScreenUtils.dip2px(mContext, padding / 2f);
        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, padding);
        layoutParams.rightMargin = ScreenUtils.dip2px(mContext, padding);
        itemView.setLayoutParams(layoutParams);
    }


    /**
     * Adds the same gap around each item.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {

            this.space = space;

        }

        /**
         * All four sides get the same gap, so the outer items also get it against the list edges.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

        }
    }


    /**
     * Binds child types as chips the same way, from each child's checked flag.
     */
    class MySecondAdapter extends BaseQuickAdapter<CargoTypeModel.ChildrenBean, BaseViewHolder> {

        public MySecondAdapter(int layoutResId, @Nullable List<CargoTypeModel.ChildrenBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, CargoTypeModel.ChildrenBean item) {

            setGoodsTypeGridView(helper, item);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {

            super.onAttachedToRecyclerView(recyclerView);

            // The span lookup applies only when the list uses a GridLayoutManager; other layout
            // managers are left as they are.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {

                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Each item takes a third of the spans: with 6 spans each takes 2, three
                        // per row.
                        return gridManager.getSpanCount() / 3;
                    }
                });
            }
        }


        /**
         * Same styling as the first level, but for the child bean type.
         */
        private void setGoodsTypeGridView(BaseViewHolder helper, CargoTypeModel.ChildrenBean item) {
            TextView t = helper.getView(R.id.cityName);

            t.setText(item.getCargo_type());
            if (item.isChecked()) {
                t.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_checked);
                t.setTextColor(Color.parseColor("#FF6820"));
            } else {
                t.setBackgroundResource(R.drawable.plugin_usercar_bg_choose_cargo_type_normal);
                t.setTextColor(Color.parseColor("#333333"));
            }

        }
    }
}
