package com.ralnetra.smartbus.navigateTabBar;

import android.app.Activity;
import android.os.Build;

/**
 * Turns an activity translucent on API 30 and above only; on older versions nothing changes.
 */
public class Utils {

    //将Activity设为透明，滑动时能看到下面的页面
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
