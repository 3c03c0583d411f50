/*
 * Style ids for window enter and exit animations, with two plain sentinels: -1 for the default and
 * 0 for no animation.
 */
package com.ralnetra.smartbus.base.action;

import com.ralnetra.smartbus.R;

/**
 * 动画样式
 */
public interface AnimAction {

    /**
     * Negative, so it can't collide with ANIM_EMPTY's 0 or with any generated style id.
     */
    int ANIM_DEFAULT = -1;
    /** 没有动画 */
    int ANIM_EMPTY = 0;
    /** 缩放 */
    int ANIM_SCALE = R.style.ScaleAnimStyle;
    int ANIM_IOS = R.style.IOSAnimStyle;
    /** 从左边滑入 */
    int ANIM_LEFT = R.style.LeftAnimStyle;
    /** 从顶部滑入 */
    int ANIM_TOP = R.style.TopAnimStyle;
    /** 从右边滑入 */
    int ANIM_RIGHT = R.style.RightAnimStyle;
    /** 从底部滑入 */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;
    /** 吐司动画 */
    int ANIM_TOAST = android.R.style.Animation_Toast;
}
