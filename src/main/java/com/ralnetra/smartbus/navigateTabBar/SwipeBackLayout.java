/*
 * Wraps an activity's content so a drag from the left edge slides it right and finishes the
 * activity once it leaves the screen. attachToActivity moves the decor view's first child into
 * this layout and puts the layout in its place. A ViewDragHelper tracks the drag and, on release
 * or through scrollToFinishActivity, settles the content frame by frame via mSettleRunnable.
 */
package com.ralnetra.smartbus.navigateTabBar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 包住Activity的内容，从左边缘向右拖动关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {
    //超过宽度的三分之一松手即关闭
    private static final float SCROLL_THRESHOLD = 1 / 3f;

    private Activity mActivity;
    private View mContentView;
    private ViewDragHelper mDragHelper;
    private boolean mEnable = true;

    //滑动动画，每帧继续移动
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the view one step and returns true while motion remains, so
            // the runnable reposts itself until the slide ends.
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 开启/关闭边缘滑动
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 把DecorView的第一个子View放进来，再把自己放进DecorView
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The resource id falls back to 0 if windowBackground is not a resource.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        //窗口背景透明后，内容用原来的窗口背景
        decorChild.setBackgroundResource(background);
        // The child must leave the decor before addView, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * 内容向右滑出并关闭Activity
     */
    public void scrollToFinishActivity() {
        // smoothSlideViewTo returns false when the content already sits at the target, so the
        // activity is finished at once instead of waiting for a settle that never starts.
        if (!mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
            finishActivity();
            return;
        }
        ViewCompat.postOnAnimation(this, mSettleRunnable);
    }

    private void finishActivity() {
        // Both the drag callback and a direct call can reach here. The isFinishing check keeps
        // finish from running twice, and the zero transition drops the exit animation since the
        // content has already slid away.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //只从左边缘开始拖动
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between the left edge and one full width to the right.
            return Math.min(Math.max(left, 0), getWidth());
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            //完全滑出后关闭
            if (left >= getWidth()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example with width 1080: the cut-off is 360, so a slow release at 400 settles to
            // 1080 and finishes, while one at 300 springs back to 0. Any rightward fling closes
            // the page regardless of position.
            int left = (xvel > 0 || releasedChild.getLeft() > getWidth() * SCROLL_THRESHOLD) ? getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
        }
    }
}
