/*
 * Shows carriers on three tabs. Each tab is a ContractorListFragment, built with type code 4, 3 or
 * 2 and the launching intent. The "carriageType" intent extra picks the starting tab. Typing in
 * the search box is debounced through a Handler for 500 ms. getSearchData then passes the text to
 * the fragment at `position`, which the page listener keeps equal to the selected tab. The title
 * icon loads the "plugin_driver" plugin and opens its search screen with request code 291. When
 * that screen returns OK, the current tab reloads with the current keywords. Keyboard show and
 * hide events resize the pager.
 */
package sybeto.huozhu.plugin_usercar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.didi.virtualapk.internal.LoadedPlugin;
import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybeto.huozhu.core.BaseActivity;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.utils.ScreenUtils;

public class UserCarChooseContractorActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    JTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_view)
    LinearLayout mSearchView;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    private String carriageType = "";
    /**
     * These fields hold pager pages 0, 1 and 2. initView fills them, and both getSearchData and
     * onActivityResult call them directly, so they must be set before any search runs.
     */
    ContractorListFragment fragment0;
    ContractorListFragment fragment1;
    ContractorListFragment fragment2;
    /**
     * This is the only message type mHandler receives. It stands for one pending debounced search.
     */
    private static final int MESSAGE_SEARCH = 0;

    @Override
    public void finish() {
        // Closes the keyboard before the screen leaves. The null check covers a finish that
        // happens before the views are bound.
        if (null != searchEdit && searchEdit.hasFocus()) {
            Utils.closeInputMethod(context, searchEdit);
            searchEdit.clearFocus();
        }
        super.finish();
    }

    @Override
    public int getResId() {
        return R.layout.plugin_usercar_activity_choose_contractor;
    }

    @Override
    public void initView() {
        getCenter_txt().setText("选择承运人");
        getRight_img().setImageResource(R.drawable.plugin_usercar_icon_search);
        getRight_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen lives in another plugin, so its class is loaded by name
                // through that plugin's class loader. If the class is not found, the stack trace
                // is printed and nothing opens.
                loadPlugin("plugin_driver", new LoadPlugin() {
                    @Override
                    public void plugin(LoadedPlugin plugin) {
                        Class searchCarrier = null;
                        try {
                            searchCarrier = plugin.getClassLoader().loadClass("sybeto.huozhu.plugin_driver.SearchCarrierActivity");
                            Intent intent = new Intent(context, searchCarrier);
                            // Request code 291 is the value onActivityResult checks for.
                            startActivityForResult(intent,291);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Type codes 4, 3 and 2 go to tabs 0, 1 and 2, in the same order as the titles below.
        fragment0 = ContractorListFragment.newInstance(4, getIntent());
        fragment1 = ContractorListFragment.newInstance(3, getIntent());
        fragment2 = ContractorListFragment.newInstance(2, getIntent());
        String[] titles = {"个人承运人","企业承运人", "会员承运人"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        // With three pages and a limit of 3 on each side, all three fragments stay attached while
        // the user switches tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles)));
        tabLayout.setupWithViewPager(viewpager);
        // "2" selects tab 2 and "3" selects tab 1. Any other value, including a missing extra,
        // selects tab 0. position is set here by hand because the page listener is added only
        // afterwards, so this setCurrentItem does not reach it.
        String carriageType = getIntent().getStringExtra("carriageType");
        if("2".equals(carriageType)){
            viewpager.setCurrentItem(2);
            position = 2;
        }else if("3".equals(carriageType)){
            viewpager.setCurrentItem(1);
            position = 1;
        }else{
            viewpager.setCurrentItem(0);
            position = 0;
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Switching tabs re-runs the search on the new tab, so it shows the same keywords
                // as the previous one.
                position = page;
                getSearchData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the title bar and closes the keyboard, but it leaves the typed
                // text, so the current filter stays applied.
                getTitle_layout().setVisibility(View.VISIBLE);
                searchCancel.setVisibility(View.GONE);
                searchEdit.setHint("请输入要搜索的内容");
                searchEdit.clearFocus();
                Utils.closeInputMethod(context, searchEdit);

            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search key searches at once and consumes the action. A debounced
                // message that is already queued still fires afterwards.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“搜索”键
                    getSearchData();
                    handled = true;
                }
                return handled;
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
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and schedules a new one. For example, "a"
                // typed at 0 ms and "ab" at 300 ms give a single search for "ab" at 800 ms.
                if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                    mHandler.removeMessages(MESSAGE_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 500);
            }
        });

        // Making the container focusable in touch mode gives focus somewhere else to go when
        // searchEdit.clearFocus() runs.
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus switches to search mode. Losing focus does nothing here; only the
                // cancel button leaves search mode.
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
                getTitle_layout().setVisibility(View.VISIBLE);
                searchCancel.setVisibility(View.GONE);
                searchEdit.setHint("请输入要搜索的内容");
                searchEdit.clearFocus();
                Utils.closeInputMethod(context, searchEdit);

            }
        });

        Utils.SoftKeyBoardListener.setListener((Activity) context, new Utils.SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The pager height becomes screen height minus the status bar, minus 90 dp, minus
                // the keyboard. For example, 1920 − 60 − 270 (90 dp at density 3) − 800 = 790 px.
                ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenHeight(context)
                        - ScreenUtils.getStatusHeight(context) - ScreenUtils.dip2px(context, 90)
                        - height;
                viewpager.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
                // When the keyboard hides, the pager fills its parent again.
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                viewpager.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Holds the index of the tab that receives searches. Only initView and onPageSelected write
     * it.
     */
    int position = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getSearchData();

        }
    };

    private void getSearchData() {
        // Reads the current text at the moment the search runs, not when it was scheduled. Indexes
        // other than 0–2 do nothing.
        switch (position) {
            case 0:
                fragment0.getData(searchEdit.getText().toString());
                break;
            case 1:
                fragment1.getData(searchEdit.getText().toString());
                break;
            case 2:
                fragment2.getData(searchEdit.getText().toString());
                break;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated
        // UserCarChooseContractorActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    /**
     * Serves a fixed list of fragments. titles must match list by index, since getPageTitle reads
     * titles at the same position as getItem.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> list;
        private FragmentManager fm;
        private List<String> titles;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
            super(fm);
            this.list = list;
            this.fm = fm;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 291 triggers a reload. The tab is read from
        // viewpager.getCurrentItem(), and it is reloaded with the text currently in the search
        // box.
        if (requestCode==291&&resultCode==RESULT_OK){
            data.getStringExtra("type");
            String keywords=searchEdit.getText().toString();
            if (viewpager.getCurrentItem()==0){
                fragment0.getData(keywords);
            }else if(viewpager.getCurrentItem()==1){
                fragment1.getData(keywords);
            }else if(viewpager.getCurrentItem()==2){
                fragment2.getData(keywords);
            }
        }
    }
}
