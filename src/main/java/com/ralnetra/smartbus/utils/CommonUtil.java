/*
 * Static helpers that read this app's own version from the package manager, check for an active
 * network, set an activity window's alpha, and turn strings into lowercase hex digests. Both
 * digest methods hash the UTF-8 bytes of their input and share the private hex encoder. The
 * version getters return an empty string when the package lookup fails.
 */
package com.ralnetra.smartbus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CommonUtil {

    //版本号
    public static String getVersionCode(Context context) {
        try {
            // Turns the int versionCode of the app's own package into text, so 20 becomes "20".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //版本名称
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //是否联网
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no network the active info is null, so both a null info and a not-connected one
        // give false.
        return info != null && info.isConnected();
    }

    //设置窗口透明度
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Editing the attributes object changes nothing visible until it is handed back to the
        // window here.
        activity.getWindow().setAttributes(lp);
    }

    //MD5，32位小写
    public static String md5(String string) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    //SHA-1，40位小写
    public static String shaEncode(String inStr) throws Exception {
        return hex(MessageDigest.getInstance("SHA").digest(inStr.getBytes(StandardCharsets.UTF_8)));
    }

    //随机数
    public static String getRundom() {
        // nextInt(900000) yields 0 to 899999, so the result runs from 100000 to 999999 and always
        // has six digits.
        return String.valueOf(new Random().nextInt(900000) + 100000);
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints each signed byte as two hex digits of its unsigned value, so -1 becomes
            // "ff" and 10 becomes "0a", and a 16-byte MD5 gives 32 characters.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
