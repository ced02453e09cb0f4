package sybeto.huozhu.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: inflates getResId(); once the subclass has bound its views in
 * onCreateView, initPresenter(), initView() and loadData() run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected BasePresenter mPresenter;

    public abstract int getResId();

    public abstract void initView();

    protected abstract BasePresenter initPresenter();

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        initView();
        loadData();
    }

    public void onProgressStart() {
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
