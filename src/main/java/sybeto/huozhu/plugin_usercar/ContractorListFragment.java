/*
 * Shows a pull-to-refresh list of drivers fetched from the server and returns the one the user
 * taps to the host activity. newInstance packs a tab index and the host intent into the arguments.
 * onCreateView binds the views, then initView copies the intent's search criteria into fields,
 * builds the adapter over the shared pushDriverModels list and starts the first fetch. getData
 * posts those fields with a keyword and refills that list, marking drivers that were chosen
 * earlier. Tapping a row sets the activity result and finishes the activity.
 */
package sybeto.huozhu.plugin_usercar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.StringUtils;
import sybeto.huozhu.plugin_usercar.model.PushDriverModel;

public class ContractorListFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recyclerDriver;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    Unbinder unbinder;

    /**
     * Backing list of the adapter: getData clears and refills this same instance instead of
     * replacing it, so the adapter always renders the current data.
     */
    private List<PushDriverModel> pushDriverModels = new ArrayList<>();
    private List<PushDriverModel> searchDriverModels = new ArrayList<>();

    /**
     * Comma-separated ids of drivers chosen earlier, used only to mark matching rows; the other
     * strings here are copied unchanged into every request.
     */
    private String driverIds = "";
    private String category = "";
    private String car_type = "";
    private String send_lng = "";
    private String send_lat = "";
    private String carriageType = "";
    private String is_inside = "0";
    BaseQuickAdapter adapter;
    Intent intent;
    /**
     * Last search keyword; getData records it so a pull-to-refresh repeats the same search.
     */
    private String key = "";

    /**
     * The host intent travels as a Parcelable in the arguments so its extras survive fragment
     * recreation; index later becomes carriageType.
     */
    public static ContractorListFragment newInstance(int index, Intent intent) {
        Bundle args = new Bundle();
        ContractorListFragment fragment = new ContractorListFragment();
        args.putInt("index", index);
        args.putParcelable("extras", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_fragment_contractor;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        intent = getArguments().getParcelable("extras");
        driverIds = intent.getStringExtra("driverIds");
        category = intent.getStringExtra("category");
        car_type = intent.getStringExtra("car_type");
        send_lng = intent.getStringExtra("send_lng");
        send_lat = intent.getStringExtra("send_lat");
        is_inside = intent.getStringExtra("is_inside");
        // The tab index is sent to the server and handed back to the caller as a string, e.g.
        // index 1 becomes "1".
        carriageType = String.valueOf(getArguments().getInt("index"));
        recyclerDriver.setAdapter(adapter = new BaseQuickAdapter<PushDriverModel, BaseViewHolder>(R.layout.plugin_usercar_item_choose_contractor, pushDriverModels) {
            @Override
            protected void convert(BaseViewHolder helper, final PushDriverModel item) {
                helper.setText(R.id.company_name, item.getEnterprise_name());
                // Falls back to a fixed label when the driver's name is empty.
                helper.setText(R.id.contact, "联系人：" + (StringUtils.isEmpty(item.getName()) ? "货运宝用户" : item.getName()));
                helper.setText(R.id.phone, "电话：" + item.getMobile());
                // The marker only reflects the checked flag set in getData; tapping a row does not
                // toggle it.
                if (item.isChecked()) {
                    helper.getView(R.id.inside_checked).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.inside_checked).setVisibility(View.GONE);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap returns just this one driver's id under driverIds, together with
                        // this tab's carriageType, and closes the host activity with RESULT_OK.
                        Intent result = new Intent();
                        result.putExtra("driverIds", item.getDriver_id());
                        result.putExtra("carriageType", carriageType);
                        getActivity().setResult(Activity.RESULT_OK, result);
                        getActivity().finish();
                    }
                });
            }
        });
        // Binding lets the adapter show the empty view set below whenever the list has no rows.
        adapter.bindToRecyclerView(recyclerDriver);
        View emptyView = View.inflate(getContext(), R.layout.plugin_usercar_view_empty, null);
        adapter.setEmptyView(emptyView);
        getData(key);
        refresh.setEnableRefresh(true);
        // Load-more is off because each request returns the whole list at once.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(key);
            }
        });
    }

    public void getData(String key) {
        // Stored before the request, so later refreshes reuse the keyword even if this request
        // fails.
        this.key = key;
        HttpParams params = new HttpParams();
        params.put("category", category, new boolean[0]);
        params.put("car_type", car_type, new boolean[0]);
        params.put("send_lng", send_lng, new boolean[0]);
        params.put("send_lat", send_lat, new boolean[0]);
        params.put("is_inside", is_inside, new boolean[0]);
        params.put("keywords", key, new boolean[0]);
        params.put("carriageType", carriageType, new boolean[0]);
            OkGo.<List<PushDriverModel>>post(UserCarApi.URL_GET_PUSH_DRIVER).params(params).execute(new AesCallBack<List<PushDriverModel>>(getContext(), false) {
                @Override
                public void onStart(Request<List<PushDriverModel>, ? extends Request> request) {
                    super.onStart(request);
                }
                @Override
                public void onSuccess(Response<List<PushDriverModel>> response) {
                    super.onSuccess(response);
                    List<PushDriverModel> list = response.body();
                    // Old rows are cleared only once a response arrives, so they stay visible
                    // while loading and after an error.
                    pushDriverModels.clear();
                    for (int i = 0; i < list.size(); i++) {
                        PushDriverModel model = list.get(i);
                        // Mark drivers already chosen before, unless the carriage type is "1"
                        for (int j = 0; j < driverIds.split(",").length; j++) {
                            // With driverIds "12,15" and a model id "15", the match is found at j
                            // = 1 and the loop stops; a model matching no id keeps whatever
                            // checked state it arrived with.
                            if (model.getDriver_id().equals(driverIds.split(",")[j])) {
                                // This reads the carriageType extra of the host intent, not the
                                // tab-derived field, so when that extra is "1" matched drivers
                                // stay unmarked.
                                if (!"1".equals(intent.getStringExtra("carriageType"))) {
                                    model.setChecked(true);
                                }
                                break;
                            }
                        }
                        pushDriverModels.add(model);
                    }
                    adapter.notifyDataSetChanged();
                    // The null check covers a response that arrives after onDestroyView, when
                    // unbinding has cleared the bound views.
                    if (refresh != null) refresh.finishRefresh(true);
                }

                @Override
                public void onError(Response<List<PushDriverModel>> response) {
                    super.onError(response);
                    if (refresh != null) refresh.finishRefresh(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success and error alike.
                    onProgressEnd();
                }
            });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        // Fields are bound here, before initView uses recyclerDriver and refresh; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
