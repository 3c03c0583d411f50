/*
 * Fragment base whose subclasses supply a layout id, an initView step and an initData step.
 * onCreateView inflates the layout into mRootView and runs initView before the view is returned,
 * then onViewCreated runs initData, so data setup always sees views that have already been found.
 */
package com.ralnetra.smartbus.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment {

    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Only works once onCreateView has set mRootView.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        return (A) getActivity();
    }

    //布局ID
    protected abstract int getLayoutId();

    //初始化控件
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();
}
