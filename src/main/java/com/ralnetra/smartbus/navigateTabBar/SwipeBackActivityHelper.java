/*
 * Adds swipe-to-close to an activity. onActivityCreate makes the window background transparent,
 * then wraps the decor view's content in a new SwipeBackLayout, which repaints that content with
 * the theme's window background.
 */
package com.ralnetra.smartbus.navigateTabBar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 在setContentView之后调用onActivityCreate，给Activity加上滑动返回
 */
public class SwipeBackActivityHelper {
    private Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        //窗口背景透明
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * Searches inside the swipe layout, so it only works after onActivityCreate has created it.
     */
    public View findViewById(int id) {
        return mSwipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
