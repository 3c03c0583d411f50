/*
 * Debounces clicks with one static timestamp shared by every caller: a call within 1000 ms of the
 * previous one counts as fast.
 */
package com.ralnetra.smartbus.utils;

public class NoFastClickUtils {
    private static long lastClickTime;
    private static int spaceTime = 1000;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        boolean fastClick = timeInterval <= spaceTime;
        lastClickTime = currentTime;
        return fastClick;
    }
}
