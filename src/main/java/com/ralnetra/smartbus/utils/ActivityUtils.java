/*
 * Small navigation helpers: start a page and optionally finish the current one, or just finish the
 * current one.
 */
package com.ralnetra.smartbus.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ActivityUtils {

    /**
     * @param finish 跳转后是否关闭当前页面
     */
    public static void startActivity(Activity activity, Intent intent, int anim, boolean finish) {
        activity.startActivity(intent);
        // finish runs after startActivity, so the new page has already been requested when this
        // one closes.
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
