/*
 * Entry point for the version update flow. A caller builds an instance through getInstance with
 * the server URL, version name, update type and description, then calls checkUpdate. That method
 * picks ForceDialog or UpdateDialog by type, passing along the URL, description and a download
 * path built from the version name.
 */
package com.ralnetra.smartbus.utils.update;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.ralnetra.smartbus.utils.CommonUtil;

/**
 * 版本更新工具类
 */

public class UpdateManagerUtils {

    private String apkUrl;                          //下载地址
    private String saveFileName;
    private String updateVersionName;               //更新版本名称
    private String content;                         //描述
    private String type;

    /**
     * Reassigned on every getInstance call, so it only ever holds the most recent instance.
     */
    private static UpdateManagerUtils utils;

    private Activity context;

    public UpdateManagerUtils(Activity context, String serverUrl, String versionName, String type, String content) {
        this.context = context;
        this.apkUrl = serverUrl;
        this.content = content;
        this.updateVersionName = versionName;
        // For versionName "1.2.0" this gives <external storage>/smartbus/shuttleBus1.2.0.apk, so
        // each version downloads to its own file.
        saveFileName = Environment.getExternalStorageDirectory()
                + "/smartbus/shuttleBus" + updateVersionName + ".apk";
        this.type = type;
    }

    /**
     * Always creates a fresh instance rather than reusing the stored one.
     */
    public static UpdateManagerUtils getInstance(Activity context,
                                                 String serverUrl,
                                                 String versionName,
                                                 String type, String content) {

        utils = new UpdateManagerUtils(context, serverUrl, versionName, type, content);
        return utils;
    }

    /**
     * The installed version name is only logged; a dialog is shown on every call whatever that
     * version is.
     */
    public void checkUpdate() {
        String apkVersionName = CommonUtil.getVersionName(context);
        Log.i("", "apkVersionName====="+apkVersionName);
        checkVersionCode();
    }


    public void checkVersionCode() {
        // type "2" means a forced update
        if ("2".equals(type)) {
            new ForceDialog(context, apkUrl, saveFileName, updateVersionName, content, false).show();
        } else {
            // Every type other than "2", including null, gets the dismissable prompt.
            new UpdateDialog(context, apkUrl, saveFileName, updateVersionName, content, false).show();
        }
    }

}
