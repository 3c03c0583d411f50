/*
 * Static helpers for the update download: choosing a cache directory and loosening file
 * permissions on a downloaded APK. The two methods share no state and can be called in any order.
 */
package com.ralnetra.smartbus.utils.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class MNUtils {
    /**
     * Prefers the app's external cache dir when shared storage is mounted or built in, and
     * otherwise uses internal cache.
     */
    public static String getCachePath(Context context) {

        String cachePath;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = context.getExternalCacheDir();
            // getExternalCacheDir can return null even when storage looks usable, so this falls
            // back to the root of external storage.
            if (file != null) {
                cachePath = file.getPath();
            } else {
                cachePath = Environment.getExternalStorageDirectory().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Makes the parent directory world-traversable (755) and the APK world-readable (644), so
     * another process can read the file.
     */
    public static void changeApkFileMode(File apkFile) {
        try {
            String command1 = "chmod 755 " + apkFile.getParent();
            // exec starts chmod without waiting for it, so the second command may run before the
            // first finishes.
            Runtime.getRuntime().exec(command1);

            String command2 = "chmod 644 " + apkFile.getAbsolutePath();
            Runtime.getRuntime().exec(command2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
