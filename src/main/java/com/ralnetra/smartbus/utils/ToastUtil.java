/*
 * Shows long or short toasts by reusing one Toast per duration, so a new message replaces the text
 * of the toast already on screen instead of queueing another one.
 */
package com.ralnetra.smartbus.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast longToast;
    private static Toast shortToast;

    public static synchronized void showToast(Context context, int id){
        showToast(context,context.getString(id));
    }

    public static synchronized void showToast(Context context, String str){
        if (longToast == null) {
            // Created once from the first caller's Context and kept for all later calls.
            longToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        longToast.setText(str);
        longToast.show();
    }
    /**
     * Works like showToast, but uses the short duration.
     */
    public static synchronized void shortToast(Context context, String str){
        if (shortToast == null) {
            shortToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        shortToast.setText(str);
        shortToast.show();
    }

    public static synchronized void shortToast(Context context, int id){
        shortToast(context,context.getString(id));
    }

}
