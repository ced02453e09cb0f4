/*
 * Every screen gets a shared frame from this base class. onCreate records the activity in
 * AppUtils.activities and builds a white title bar above the subclass layout through the
 * overridden setContentView. It then binds views, creates the presenter and calls initView. A
 * single progress dialog serves direct callers, BaseFragment, AesCallBack and plug-in loading, and
 * onDestroy dismisses it and unlists the activity.
 */
package sybeto.huozhu.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didi.virtualapk.internal.LoadedPlugin;

import sybeto.huozhu.core.net.PluginUtils;
import sybeto.huozhu.core.utils.AppUtils;
import sybeto.huozhu.core.utils.ScreenUtils;

/**
 * Base of every screen: a title bar (back, centre text, right text and image) above the layout of
 * getResId(), views bound with ButterKnife before initView(), and a progress indicator.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Receives the plug-in that loadPlugin hands back. Unlike PluginUtils.LoadPlugin it has no
     * progress hooks, because the activity drives its own progress dialog.
     */
    public interface LoadPlugin {
        void plugin(LoadedPlugin plugin);
    }

    /**
     * Set before anything else in onCreate, so initActivityBefore can already use it.
     */
    protected Context context;
    protected BasePresenter mPresenter;
    private RelativeLayout title_layout;
    private TextView center_txt;
    private TextView right_txt;
    private ImageView right_img;
    /**
     * Created on the first onProgressStart and reused after that, so the "加载中..." message is set
     * only once.
     */
    private ProgressDialog progressDialog;

    public abstract int getResId();

    public abstract void initView();

    public abstract BasePresenter initPresenter();

    /**
     * Runs before super.onCreate and before any content view exists, so an override must not touch
     * views or mPresenter.
     */
    protected void initActivityBefore() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        initActivityBefore();
        super.onCreate(savedInstanceState);
        AppUtils.activities.add(this);
        // The order matters. The layout must exist before ButterKnife.bind looks up the ids, and
        // mPresenter is assigned before initView so initView may use it.
        setContentView(getResId());
        ButterKnife.bind(this);
        mPresenter = initPresenter();
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The vertical root stacks a fixed 48dp title bar over a content area that takes the rest
        // of the height.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title_layout = new RelativeLayout(this);
        title_layout.setBackgroundColor(Color.WHITE);
        // Both sizes are given in dp and converted to pixels by ScreenUtils.dip2px, so the bar
        // keeps its size across screen densities.
        int height = ScreenUtils.dip2px(this, 48);
        int padding = ScreenUtils.dip2px(this, 12);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(padding, 0, padding, 0);
        // Going through onBackPressed means a subclass override of back handling also applies to
        // this button.
        back.setOnClickListener(v -> onBackPressed());
        title_layout.addView(back, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));

        center_txt = new TextView(this);
        center_txt.setTextColor(Color.parseColor("#333333"));
        center_txt.setTextSize(17);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title_layout.addView(center_txt, centerParams);

        LinearLayout right = new LinearLayout(this);
        right.setId(R.id.right_layout);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right_txt = new TextView(this);
        right_txt.setPadding(padding, 0, padding, 0);
        right.addView(right_txt);
        right_img = new ImageView(this);
        right_img.setPadding(padding, 0, padding, 0);
        right.addView(right_img);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        title_layout.addView(right, rightParams);

        root.addView(title_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        FrameLayout content = new FrameLayout(this);
        // The layout is inflated into the FrameLayout with attachToRoot true, so its root keeps
        // the layout params written in XML.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        // A height of 0 with weight 1 makes the content fill everything below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /**
     * Subclasses set the title and right-side text, image and listeners through these getters;
     * they return null until setContentView has run.
     */
    public TextView getCenter_txt() {
        return center_txt;
    }

    public TextView getRight_txt() {
        return right_txt;
    }

    public ImageView getRight_img() {
        return right_img;
    }

    public View getTitle_layout() {
        return title_layout;
    }

    public void onProgressStart() {
        // Showing a dialog on an activity that is finishing can fail with a bad window token, so
        // nothing is shown then.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // There is no count of callers, so the first onProgressEnd hides the dialog for every
        // request that started it.
        progressDialog.show();
    }

    public void onProgressEnd() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Loads another plug-in through the host and hands it to loadPlugin, with this screen's
     * progress shown meanwhile.
     */
    public void loadPlugin(String name, LoadPlugin loadPlugin) {
        // The adapter maps PluginUtils' progress callbacks onto this activity's dialog and passes
        // the loaded plug-in on unchanged.
        PluginUtils.get().loadPlugin(this, name, new PluginUtils.LoadPlugin() {
            @Override
            public void plugin(LoadedPlugin plugin) {
                loadPlugin.plugin(plugin);
            }

            @Override
            public void onProgressStart() {
                BaseActivity.this.onProgressStart();
            }

            @Override
            public void onProgressEnd() {
                BaseActivity.this.onProgressEnd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so its window does not outlive the activity.
        onProgressEnd();
        AppUtils.activities.remove(this);
        super.onDestroy();
    }
}
