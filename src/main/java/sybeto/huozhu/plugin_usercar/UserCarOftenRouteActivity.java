/*
 * Lists the user's saved routes from the server one page at a time. It runs in one of two modes,
 * set by the boolean extra isChooseModel. In browsing mode a tap opens
 * UserCarAddOftenRouteActivity to edit a route, and a long press deletes it after a confirmation
 * dialog. In choosing mode each row shows a check icon, and the confirm button returns the checked
 * route as extra "model" with RESULT_OK. initView builds the adapter over the shared
 * oftenRouteLIstModels list and starts the first load. Refresh, load more and an edit that returns
 * RESULT_OK on request code 2 each set page and then call getData, which fills that list.
 */
package sybeto.huozhu.plugin_usercar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.ToastUtils;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModel;
import sybeto.huozhu.plugin_usercar.model.OftenRouteLIstModelWrap;
import sybeto.huozhu.plugin_usercar.view.AddressHistoryView;

public class UserCarOftenRouteActivity extends BaseActivity {


    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Assigned inside initView in the same expression that sets it on the RecyclerView; the
     * check-icon handler, delRoute and getData reach the rows through it.
     */
    BaseQuickAdapter adapter;

    /**
     * 1-based page number sent to the server. onLoadMore raises it before fetching, refresh and a
     * returning edit reset it to 1, and onError steps it back for pages past the first.
     */
    int page = 1;


    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Read once in initView and then fixed for the screen. It picks the row layout, whether the
     * check icon and confirm button show, and whether the tap and long-press handlers are
     * installed.
     */
    private boolean isChooseModel = false;

    @BindView(R.id.btn_confirm)
    TextView btnConfirm;


    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_often_route;
    }

    @Override
    public void initView() {
        // Without the extra the screen stays in browsing mode.
        if (getIntent().hasExtra("isChooseModel")) {
            isChooseModel = getIntent().getBooleanExtra("isChooseModel", false);
        }
        // The title depends on the mode: one for choosing a route, one for viewing the user's
        // routes.
        getCenter_txt().setText(isChooseModel ? "选择路线" : "我的路线");
        getRight_txt().setText("添加路线");
        getRight_txt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opened with no route extra, so the editor starts a new route. Request code 2 is
                // the one onActivityResult reloads on.
                Intent intent = new Intent(context, UserCarAddOftenRouteActivity.class);

                startActivityForResult(intent, 2);
            }
        });
        refresh.setEnableLoadMore(true);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // page is raised before the request so that getData asks for the next page;
                // onError undoes the step if the request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes getData clear the list before adding the first page.
                page = 1;

                getData();
            }
        });
        // Choosing mode uses a row layout that has a check icon; browsing mode uses the plain
        // history row.
        int layoutId = 0;
        if (isChooseModel) {
            layoutId = R.layout.plugin_usercar_v3_view_choose_item_history_route;
        } else {
            layoutId = R.layout.plugin_usercar_v3_view_rv_item_history_route;
        }
        // The adapter is built over oftenRouteLIstModels itself, so later changes to that list
        // appear after notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<OftenRouteLIstModel, BaseViewHolder>(layoutId, oftenRouteLIstModels) {
            @Override
            protected void convert(BaseViewHolder helper, OftenRouteLIstModel item) {
                AddressHistoryView history = helper.getView(R.id.history);
                history.initData(item.getRoute());
                // A row with an empty route name shows a fixed placeholder label instead of blank
                // text.
                helper.setText(R.id.routeName, TextUtils.isEmpty(item.getRoute_name()) ? "未命名路线" : item.getRoute_name());
                ImageView ivChecked = helper.getView(R.id.iv_check);
                if (isChooseModel) {
                    ivChecked.setVisibility(View.VISIBLE);
                    // checked / unchecked radio icons
                    if (item.isChecked()) {
                        ivChecked.setImageResource(R.drawable.checkbox_true);
                    } else {
                        ivChecked.setImageResource(R.drawable.checkbox_false);
                    }
                } else {
                    ivChecked.setVisibility(View.GONE);

                }
                // Single choice: every row is unchecked first, then the row under this holder is
                // checked, and a full redraw updates all icons. For example, with three routes and
                // the second one tapped, the flags become false, true, false.
                ivChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < (adapter.getItemCount()); i++) {
                            oftenRouteLIstModels.get(i).setChecked(false);
                        }
                        oftenRouteLIstModels.get(helper.getAdapterPosition()).setChecked(true);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
        // Editing and deleting exist only in browsing mode; in choosing mode the rows respond only
        // through the check icon.
        if (!isChooseModel) {
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("确定移除该项?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The position is captured at the long press. delRoute removes the
                            // route at that index once the server call succeeds.
                            delRoute(position);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    // Returning true consumes the long press so that it does not also count as a
                    // tap.
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(context, UserCarAddOftenRouteActivity.class);
                    // Passing the route opens it in the editor for changes; if the editor returns
                    // RESULT_OK, the list is reloaded from page 1.
                    intent.putExtra("oftenRouteModel", oftenRouteLIstModels.get(position));
                    startActivityForResult(intent, 2);
                }
            });
        }
        // Ties the adapter to the RecyclerView so that the empty view set next is shown when the
        // list has no rows.
        adapter.bindToRecyclerView(recyclerView);
        View emptyView = View.inflate(context, R.layout.plugin_usercar_view_empty, null);
        adapter.setEmptyView(emptyView);

        // First load; page is still 1 here, so the list starts from the first page.
        getData();
        if (isChooseModel) {
            btnConfirm.setVisibility(View.VISIBLE);

        } else {
            btnConfirm.setVisibility(View.GONE);
        }
        // Scans every route and keeps the last checked one. The row handler leaves at most one
        // checked, so this is the route the user picked. With none checked, a toast asks for a
        // choice and the screen stays open.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OftenRouteLIstModel chosenRoute = null;
                for (int i = 0; i < oftenRouteLIstModels.size(); i++) {
                    if (oftenRouteLIstModels.get(i).isChecked()) {
                        chosenRoute = oftenRouteLIstModels.get(i);
                    }
                }
                if (chosenRoute == null) {
                    ToastUtils.showShort(context,"请选择路线");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("model", chosenRoute);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }

    /**
     * Posts the route's Rid to the delete endpoint. The route is removed from the list only inside
     * onSuccess, so the list changes only after a successful reply.
     */
    private void delRoute(final int position) {
        final OftenRouteLIstModel model = oftenRouteLIstModels.get(position);
        int rid = model.getRid();
        PostRequest request = OkGo.post(UserCarApi.URL_DELROUTE)
                .params("Rid", rid);
        request.execute(new AesCallBack<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                super.onSuccess(response);
                // Removed by the route itself, as the list may have changed since the long press.
                oftenRouteLIstModels.remove(model);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Backing list of the adapter. getData replaces or extends it, delRoute removes from it, and
     * the check and confirm handlers read its checked flags.
     */
    List<OftenRouteLIstModel> oftenRouteLIstModels = new ArrayList<>();

    /**
     * Fetches one page of 20 routes for the current page value and shows a progress indicator
     * until onFinish.
     */
    private void getData() {
        onProgressStart();
        PostRequest request = OkGo.post(UserCarApi.URL_ROUTELIST)
                .params("page", page)
                .params("pageSize", 20 + "");
        request.execute(new AesCallBack<OftenRouteLIstModelWrap>(context, false) {
            @Override
            public void onSuccess(Response<OftenRouteLIstModelWrap> response) {
                List<OftenRouteLIstModel> list = response.body().getList();
                // Page 1 replaces the list and resets the footer with noMoreData false. A later
                // page is appended, and if it comes back empty the footer is marked as having no
                // more data, so it stops asking.
                if (page == 1) {
                    oftenRouteLIstModels.clear();
                    refresh.finishRefresh(true);
                    refresh.finishLoadMore(0, true, false);
                } else {

                    refresh.finishLoadMore(true);
                    if (list.size() == 0) {
                        refresh.finishLoadMore(0, true, true);
                    }

                }
                oftenRouteLIstModels.addAll(list);

                adapter.notifyDataSetChanged();
                // The confirm button is only made visible here, in choosing mode when rows exist;
                // it is never hidden here.
                if (oftenRouteLIstModels.size() != 0) {
                    if (isChooseModel) {
                        btnConfirm.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<OftenRouteLIstModelWrap> response) {
                super.onError(response);
                // A failed later page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                    refresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
                refresh.finishRefresh(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the editor started with request code 2 triggers a fresh load from
        // page 1.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            page = 1;
            getData();
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; requests are made directly from this activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
