/*
 * Base for every screen fragment: onCreateView inflates the subclass layout and then calls three
 * hooks in a fixed order, binding views, then setting click listeners, then loading data, so each
 * step can use what the one before set up. Navigation calls are passed on to the holding
 * BaseActivity captured in onAttach.
 */
package com.melvozo.yangyi.common_app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有界面Fragment的基类, 由BaseActivity持有
 */
public abstract class BaseFragment extends Fragment {

    private BaseActivity mActivity;

    /**
     * Fragment的布局
     */
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes a BaseActivity host a requirement; any other activity throws
        // ClassCastException here.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initFragmentView(view, savedInstanceState);
        onUIFragmentClick(view);
        // Runs on every view creation, including when a replaced fragment's view is built again
        // after a pop from the back stack.
        loadFragmentData();
        return view;
    }

    /**
     * 绑定控件, 子类重写 (基类无控件可绑定)
     */
    protected void initFragmentView(View view, Bundle savedInstanceState) {
    }

    /**
     * 设置控件的点击事件, 子类重写 (基类无控件)
     */
    protected void onUIFragmentClick(View view) {
    }

    /**
     * 加载界面数据, 子类重写 (基类无数据)
     */
    protected void loadFragmentData() {
    }

    /**
     * 持有此Fragment的Activity
     */
    public BaseActivity getHoldingActivity() {
        return mActivity;
    }

    public void addFragment(BaseFragment from, BaseFragment to) {
        getHoldingActivity().addFragment(from, to);
    }

    public void replaceFragment(BaseFragment fragment) {
        getHoldingActivity().replaceFragment(fragment);
    }

    public void popFragment() {
        getHoldingActivity().popFragment();
    }
}
