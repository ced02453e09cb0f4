/*
 * Decides, from the enterprise status the server returns, which screen a launch request should
 * open: the car-use type chooser, the invoice or agent plugin, or a prompt dialog.
 * startAppActivity keeps the intent and posts the status request. On success it caches the reply
 * in shared preferences and hands it to checkStatus, which branches on the status and on the
 * intent's "from" extra. Prompt buttons can load the certification plugin or fetch a signing URL
 * and open the sign activity. The chooser opens UseCarMainActivity in normal or direct mode;
 * direct mode first checks that a partner driver exists.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

import sybeto.huozhu.core.AppIntent;
import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.net.PluginUtils;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.core.utils.SharedPreferencesUtil;
import sybeto.huozhu.core.view.BottomSheetDialogCircle;
import sybeto.huozhu.plugin_usercar.R;
import sybeto.huozhu.plugin_usercar.UseCarMainActivity;
import sybeto.huozhu.plugin_usercar.UserCarApi;
import sybeto.huozhu.plugin_usercar.model.EnterpriseModel;

public class ShowDirectTypeDialog implements AppIntent {

    /**
     * Host context: it creates the dialogs and starts every activity, and it is cast to
     * BaseActivity for progress display, so it must be a BaseActivity whenever a plugin load or
     * the signing request runs.
     */
    Context contextHost;
    /**
     * Used to inflate this plugin's layouts, read screen sizes, save preferences and, through its
     * class loader, find the sign activity class.
     */
    Context context;
    /**
     * Copy of the launch intent's detailModel extra, which is passed on to UseCarMainActivity; it
     * is only ever assigned here, never cleared.
     */
    String model = null;
    /**
     * Last status from the server, set in checkStatus and read again by the sign button's handler
     * after the dialog is shown.
     */
    int status;
    /**
     * Saved by startAppActivity; checkStatus and the sign button both read its "from" extra, so
     * startAppActivity must run before either.
     */
    private Intent intent;

    public ShowDirectTypeDialog(Context contextHost, Context context) {
        this.context = context;
        this.contextHost = contextHost;
        LogUtils.e("context--->" + context.getClass().getName());
    }

    @Override
    public void startAppActivity(Intent intent) {

        this.intent = intent;
        // The request has no parameters, and nothing on screen changes until onSuccess runs.
        OkGo.<EnterpriseModel>post(UserCarApi.URL_ENTERPRISE_STATUS)

                .execute(new AesCallBack<EnterpriseModel>(context,false) {
                    @Override
                    public void onSuccess(Response<EnterpriseModel> response) {
                        super.onSuccess(response);

                        // All seven fields are cached under fixed keys before any branching, so
                        // the stored values are updated even when no dialog or screen follows.
                        SharedPreferencesUtil.saveData(context,"license_num",response.body().getLicense_num());
                        SharedPreferencesUtil.saveData(context,"enterprise_name",response.body().getEnterprise_name());
                        SharedPreferencesUtil.saveData(context,"type",response.body().getType());
                        SharedPreferencesUtil.saveData(context,"status",response.body().getStatus());
                        SharedPreferencesUtil.saveData(context,"del_num",response.body().getDel_num());
                        SharedPreferencesUtil.saveData(context,"has_protocol",response.body().getHas_protocol());
                        SharedPreferencesUtil.saveData(context,"has_agent_protocol",response.body().getHas_agent_protocol());
                        checkStatus(response.body());
                    }
                });

    }

    /**
     * 0、2:未通过认证,1:审核通过,3、4:审核中
     */

    private void checkStatus(EnterpriseModel enterpriseModel) {

        // Statuses other than 0 to 4 match no branch, so nothing is shown for them.
        status = enterpriseModel.getStatus();
        String from = intent.getStringExtra("from");

        //只要是1的 判断是否 签约过
        if(status == 1){

            // Switching on a null string throws NullPointerException, so callers must set "from";
            // a value other than the three cases does nothing.
            switch (from){
                case "plugin_usercar"://用车计划
                    //签约过？ 没签约？

                    //1.签约过
                    if(("1").equals( enterpriseModel.getHas_protocol())){
                        showUserCarDialog(intent);
                    }else {
                        //2、未签协议，提示去签约
                        showSignDialog("签约成功后即可开启用车开票等相关业务","去签约");
                    }
                    break;
                case "plugin_agent"://代理商
                    // Agents are checked against has_agent_protocol, not has_protocol. Their
                    // prompt uses the "确定" label, so its button does not start the signing
                    // request.
                    if(("1").equals( enterpriseModel.getHas_agent_protocol())){
                        toAgent();
                    }else {
                        showSignDialog("签约成功后即可开启用车开票等相关业务，请联系客服进行签约","确定");
                    }
                    break;
                case "plugin_invoice"://开票
                    if(("1").equals( enterpriseModel.getHas_protocol())){
                        toInvoice();
                    }else {
                        showSignDialog("签约成功后即可开启用车开票等相关业务","去签约");
                    }
                    break;
            }


        }else if(status == 0 || status == 2){
            //去认证
            switch (from){
                case "plugin_usercar"://用车计划
                    showSignDialog("请先企业认证通过之后再进行此操作","去认证");
                    break;
                case "plugin_agent"://代理商
                    // For agents, statuses 0, 2, 3 and 4 still open the agent plugin, unlike the
                    // other two sources, which get a prompt.
                    toAgent();
                    break;
                case "plugin_invoice"://开票
                    showSignDialog("请先企业认证通过之后再进行此操作","去认证");
                    break;
            }
        }else if(status == 3 || status == 4){
            //审核中
            switch (from){
                case "plugin_usercar"://用车计划
                    showSignDialog("企业信息正在认证中，请稍后再试","确定");
                    break;
                case "plugin_agent"://代理商
                    toAgent();
                    break;
                case "plugin_invoice"://开票
                    showSignDialog("企业信息正在认证中，请稍后再试","确定");
                    break;
            }
        }
    }

    /**
     * 签约、去认证提示对话框
     */
    private void showSignDialog(String message,String btnName) {


        // The dialog window belongs to contextHost, while its layout is inflated from the plugin
        // context.
        Dialog dialog = new Dialog(contextHost);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.plugin_is_signed_dialog, null);

        TextView tips = view.findViewById(R.id.tv_tips);
        tips.setText(message);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // With cancelling off, the back key and outside touches do nothing; only the close icon or
        // the button close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        //透明背景并设置对话框宽度
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 50);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        // Looked up through the dialog, which works because the content view was already set.
        TextView tvSign = dialog.findViewById(R.id.tv_sign);
        tvSign.setText(btnName);
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The button's label, not the status, picks the action: "去认证" loads the
                // certification plugin, and any label other than "确定" (here "去签约") requests a
                // signing URL. Every path first dismisses the dialog.
                if (btnName.equals("确定")){
                    if (status == 1) {

                    }else if (status == 3){


                    }
                }else if (btnName.equals("去认证")) {
                    // The plugin is loaded through PluginUtils and its launch intent is started
                    // from the host, with host progress shown while it loads.
                    PluginUtils.get().loadPlugin(contextHost, "plugin_certification", new PluginUtils.LoadPlugin() {
                        @Override
                        public void plugin(LoadedPlugin plugin) {
                            contextHost.startActivity(plugin.getLaunchIntent());
                        }

                        @Override
                        public void onProgressStart() {
                            ((BaseActivity)contextHost).onProgressStart();
                        }

                        @Override
                        public void onProgressEnd() {
                            ((BaseActivity)contextHost).onProgressEnd();
                        }
                    });
                }else {
                    // The source is read again from the saved intent; for "plugin_agent" no
                    // signing request is sent.
                    String from = intent.getStringExtra("from");
                    if (!from.equals("plugin_agent")) {
                        OkGo.<EqbUrl>post(UserCarApi.URL_GET_EQB_URL)
                                .params("type","1")
                                .execute(new AesCallBack<EqbUrl>(contextHost, false) {
                                    @Override
                                    public void onStart(Request<EqbUrl, ? extends Request> request) {
                                        super.onStart(request);
                                        ((BaseActivity) contextHost).onProgressStart();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        ((BaseActivity) contextHost).onProgressEnd();
                                    }

                                    @Override
                                    public void onSuccess(Response<EqbUrl> response) {
                                        super.onSuccess(response);
                                        try {
                                            // The sign activity is found by name through the
                                            // plugin context's class loader; if it is missing, the
                                            // stack trace is printed and nothing opens.
                                            Class<?> cl = context.getClassLoader().loadClass("sybeto.huozhu.ep.sign.SignActivity");
                                            String url = response.body().url;
                                            // The intent is built with the plugin context but
                                            // started from the host, and it carries the URL from
                                            // the response under "url".
                                            Intent in = new Intent(context,cl);
                                            in.putExtra("url",url);
                                            contextHost.startActivity(in);
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }

                }
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the invoice plugin and starts its launch intent from the host, showing host progress
     * during the load.
     */
    private void toInvoice() {
        PluginUtils.get().loadPlugin(contextHost, "plugin_invoice", new PluginUtils.LoadPlugin() {
            @Override
            public void plugin(LoadedPlugin plugin) {
                contextHost.startActivity(plugin.getLaunchIntent());
            }

            @Override
            public void onProgressStart() {
                ((BaseActivity)contextHost).onProgressStart();
            }

            @Override
            public void onProgressEnd() {
                ((BaseActivity)contextHost).onProgressEnd();
            }
        });

    }

    /**
     * Same flow as toInvoice, but for the agent plugin.
     */
    private void toAgent() {
        PluginUtils.get().loadPlugin(contextHost, "plugin_agent", new PluginUtils.LoadPlugin() {
            @Override
            public void plugin(LoadedPlugin plugin) {
                contextHost.startActivity(plugin.getLaunchIntent());
            }

            @Override
            public void onProgressStart() {
                ((BaseActivity)contextHost).onProgressStart();
            }

            @Override
            public void onProgressEnd() {
                ((BaseActivity)contextHost).onProgressEnd();
            }
        });
    }

    /**
     * Bottom sheet offering normal or direct ordering; each choice forwards the detail model when
     * one exists.
     */
    private void showUserCarDialog(Intent intent) {
        // A null intent or one without the extra leaves model unchanged.
        if (intent != null && intent.hasExtra("detailModel")) {
            model = intent.getStringExtra("detailModel");
        }
        BottomSheetDialogCircle dialogCircle = new BottomSheetDialogCircle(contextHost);
        View view = View.inflate(context, R.layout.plugin_usercar_show_direct_type, null);
        dialogCircle.setContentView(view);

        dialogCircle.findViewById(R.id.ll_normal_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local intent shadows the parameter and the field; it opens the main car-use
                // screen in "normal" mode.
                Intent intent = new Intent(contextHost, UseCarMainActivity.class);
                intent.putExtra("order_enterprise", "normal");
                if (model != null) {
                    intent.putExtra("detailModel", model);
                }
                contextHost.startActivity(intent);
                dialogCircle.dismiss();
            }
        });

        dialogCircle.findViewById(R.id.ll_direct_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Direct ordering first asks the server whether a partner driver exists; the sheet
                // stays open until the reply arrives.
                OkGo.<IsHave>post(UserCarApi.URL_IS_HAS_DRIVER)

                        .execute(new AesCallBack<IsHave>(context, false,false) {
                            @Override
                            public void onSuccess(Response<IsHave> response) {
                                super.onSuccess(response);
                                // The reply must carry is_have. The value "1" opens direct mode,
                                // and any other value closes the sheet and asks the user to add a
                                // driver.
                                if (response.body().getIs_have().equals("1"))
                                {
                                    Intent intent = new Intent(contextHost, UseCarMainActivity.class);
                                    intent.putExtra("order_enterprise", "direct");
                                    if (model != null) {
                                        intent.putExtra("detailModel", model);
                                    }
                                    contextHost.startActivity(intent);
                                    dialogCircle.dismiss();
                                }
                                else
                                {
                                    // The sheet is dismissed before the alert appears, so
                                    // cancelling the alert returns to the calling screen, not to
                                    // the chooser.
                                    dialogCircle.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(contextHost);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("请先添加合作司机");
                                    //确认按钮
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            //打开添加司机页面
                                            PluginUtils.get().loadPlugin(contextHost, "plugin_driver", new PluginUtils.LoadPlugin() {
                                                @Override
                                                public void plugin(LoadedPlugin plugin) {
                                                    try {
                                                        Intent intent = new Intent(contextHost, plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_driver.AddDriverActivity"));
                                                        intent.putExtra("select", 1);
                                                        contextHost.startActivity(intent);
                                                    } catch (ClassNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onProgressStart() {
                                                    ((BaseActivity)contextHost).onProgressStart();
                                                }

                                                @Override
                                                public void onProgressEnd() {
                                                    ((BaseActivity)contextHost).onProgressEnd();
                                                }
                                            });
                                        }
                                    });

                                    //取消按钮
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }

                            }
                        });
            }
        });

        dialogCircle.findViewById(R.id.iv_close_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCircle.dismiss();
            }
        });
        dialogCircle.show();
    }

    /**
     * Response body for the partner-driver check; only is_have is read.
     */
    private class IsHave implements Serializable
    {
        //"1" 表示已添加合作司机
        private String is_have;

        public String getIs_have() {
            return is_have;
        }

        public void setIs_have(String is_have) {
            this.is_have = is_have;
        }


    }
    /**
     * Response body for the signing request; url is passed to the sign activity.
     */
    private class EqbUrl implements Serializable
    {
        String url;
    }
}
