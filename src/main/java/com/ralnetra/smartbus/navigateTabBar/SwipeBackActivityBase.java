/*
 * Contract for swipe-to-close pages: get the layout, toggle the gesture, slide the page away.
 */
package com.ralnetra.smartbus.navigateTabBar;

/**
 * 支持滑动返回的Activity
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    //滑动关闭Activity
    void scrollToFinishActivity();
}
