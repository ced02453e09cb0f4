/*
 * Fragments built on this base inflate getResId() without attaching it, then onViewCreated wires
 * the presenter, the views and the data load in that order. A fragment may register one broadcast
 * receiver on its host activity, and onDestroyView unregisters it. The progress calls are
 * forwarded to the host when the host is a BaseActivity.
 */
package sybeto.huozhu.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: inflates getResId() as view; once the subclass has bound its views in
 * onCreateView, initPresenter(), initView() and loadData() run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected BasePresenter mPresenter;
    protected View view;
    private BroadcastReceiver receiver;

    public abstract int getResId();

    public abstract void initView();

    protected abstract BasePresenter initPresenter();

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; the container
        // only supplies layout params.
        view = inflater.inflate(getResId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mPresenter is created before initView and loadData, so both may use it.
        mPresenter = initPresenter();
        initView();
        loadData();
    }

    /**
     * Hands each broadcast of these actions to handleReceiver until the view is destroyed.
     */
    protected void registerReceiver(String[] actions) {
        // All actions go into a single filter, so one receiver hears every one of them.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleReceiver(context, intent);
            }
        };
        // RECEIVER_NOT_EXPORTED exists from API 33 on, and it limits delivery to broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing by default; subclasses that register actions override it.
     */
    protected void handleReceiver(Context context, Intent intent) {
    }

    @Override
    public void onDestroyView() {
        // A fragment that never registered skips the unregister step. Clearing the field lets a
        // recreated view register again.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    public void onProgressStart() {
        // instanceof is false for a null activity, so a detached fragment shows no progress.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onProgressStart();
        }
    }

    public void onProgressEnd() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onProgressEnd();
        }
    }
}
