/*
 * Lets the user tick extra demands from a server-supplied list and returns the selection to the
 * caller. Items whose ids appear in the comma-separated extraId extra start ticked. Tapping a row
 * flips its checked flag on the shared list. The confirm button collects every checked item into
 * an id string and a display string and finishes with result code 2.
 */
package sybeto.huozhu.plugin_usercar;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.plugin_usercar.model.ExtraDemandModel;

public class ExtraDemandActivity extends BaseActivity {

    @BindView(R.id.recycler_extra_demand)
    RecyclerView recyclerExtraDemand;
    @BindView(R.id.button_sure_extra_demand)
    Button buttonSureExtraDemand;
    private MyAdapter adapter;
    /**
     * extraId holds the caller's comma-separated ids and is replaced by the new selection on
     * confirm; extraTxt holds the matching names.
     */
    private String extraTxt = "", extraId = "";
    /**
     * Replaced wholesale by the response; until it arrives the list is empty, so confirming early
     * returns empty strings.
     */
    private List<ExtraDemandModel> list = new ArrayList<>();


    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_extra_demand;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("添加额外需求");
        // The progress started here is ended only in onSuccess.
        onProgressStart();
        recyclerExtraDemand.setLayoutManager(new LinearLayoutManager(context));
        getExtraDemandData();
        extraId = getIntent().getStringExtra("extraId");

    }

    private void getExtraDemandData() {
        OkGo.<List<ExtraDemandModel>>post(UserCarApi.URL_DEMAND).execute(new AesCallBack<List<ExtraDemandModel>>(context, false) {
            @Override
            public void onSuccess(Response<List<ExtraDemandModel>> response) {
                onProgressEnd();
                list = response.body();
                // E.g. extraId "3,7" gives ["3","7"], so a demand whose did is 7 starts checked;
                // did is turned into a string for the comparison.
                List<String> selectedIds = Arrays.asList(extraId.split(","));
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(selectedIds.contains("" + list.get(i).getDid()));
                }
                // A fresh adapter is made over the new list, since the list object itself was
                // replaced.
                adapter = new MyAdapter(list);
                recyclerExtraDemand.setAdapter(adapter);
            }
        });
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }


    @OnClick({R.id.button_sure_extra_demand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_sure_extra_demand:
                StringBuilder sbTxt = new StringBuilder();
                StringBuilder sbId = new StringBuilder();
                // Checked items are read from the shared list, whose flags the row taps have
                // changed in place.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        sbTxt.append(list.get(i).getDemandName()).append("|");
                        sbId.append(list.get(i).getDid()).append(",");
                    }
                }
                LogUtils.i("extra--->" + sbId.toString());
                LogUtils.i("extra--->" + sbTxt.toString());
                // Any checked item leaves a trailing "|" in sbTxt, so this length is zero only
                // when nothing is checked.
                if (sbTxt.toString().length() == 0) {
                    extraTxt = "";
                    extraId = "";
                } else {
                    extraId = sbId.toString().substring(0, sbId.toString().length() - 1);
                    // E.g. ids "3,7," become "3,7" and names "A|B|" become "A | B"; a "|" inside a
                    // demand name is spaced out too.
                    extraTxt = sbTxt.toString().substring(0, sbTxt.toString().length() - 1).replace("|", " | ");
                }

                Intent intent = new Intent();
                intent.setClass(context, UseCarActivity.class);
                intent.putExtra(UseCarActivity.EXTRA_EXTRADEMAND, extraId);
                intent.putExtra(UseCarActivity.EXTRA_EXTRADEMANDTXT, extraTxt);
                // The result code is 2, not RESULT_OK, so the caller must match on 2.
                setResult(2, intent);
                finish();
                break;
        }
    }

    private class MyAdapter extends BaseQuickAdapter<ExtraDemandModel, BaseViewHolder> {

        public MyAdapter(List<ExtraDemandModel> data) {
            super(R.layout.plugin_usercar_item_extra_demand, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ExtraDemandModel item) {
            helper.setText(R.id.item_name_extra_demand, item.getDemandName());
            ImageView check = helper.getView(R.id.item_check_extra_demand);
            if (item.isChecked())
                check.setImageResource(R.drawable.checkbox_true);
            else check.setImageResource(R.drawable.checkbox_false);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling changes the shared item that confirm later reads;
                    // notifyDataSetChanged redraws every row to update its check image.
                    item.setChecked(!item.isChecked());
                    notifyDataSetChanged();
                }
            });
        }
    }

}
