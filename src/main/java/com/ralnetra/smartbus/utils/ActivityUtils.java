package com.ralnetra.smartbus.utils;

import android.app.Activity;
import android.content.Intent;

import com.ralnetra.smartbus.base.action.AnimAction;

/**
 * 页面跳转
 */
public class ActivityUtils {

    /**
     * @param anim   AnimAction 中的动画样式，0 为默认
     * @param finish 跳转后是否关闭当前页面
     */
    public static void startActivity(Activity activity, Intent intent, int anim, boolean finish) {
        activity.startActivity(intent);
        if (anim != AnimAction.ANIM_EMPTY) {
            activity.overridePendingTransition(anim, 0);
        }
        if (finish) {
            activity.finish();
        }
    }

    public static void gotoActivity(Activity activity, Class<?> cls, int anim, boolean finish) {
        startActivity(activity, new Intent(activity, cls), anim, finish);
    }

    //返回上一页
    public static void back(Activity activity) {
        activity.finish();
    }
}
