/*
 * Downloads an APK over HTTP into the app's cache directory on a background thread and reports its
 * progress to a callback. A caller creates it with with(), sets the URL and the callback, and then
 * calls startDownload. onStart runs on the calling thread, while progress, completion and failure
 * are posted to the main thread. The file is named after the last segment of the URL path, and
 * MNUtils changes its mode before onComplete receives its path.
 */
package com.ralnetra.smartbus.utils.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包，回调都在主线程
 */
public class InstallUtils {

    private Context mContext;
    private String mApkUrl;
    private DownloadCallBack mCallBack;
    /**
     * Bound to the main looper, so every callback posted from the download thread runs on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private InstallUtils(Context context) {
        mContext = context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public void startDownload() {
        mCallBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (final Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    //在子线程下载到缓存目录
    private void download() throws IOException {
        Request request = new Request.Builder().url(mApkUrl).build();
        List<String> segments = request.url().pathSegments();
        // A URL ending in download/app.apk saves to app.apk in the cache path, and the stream
        // below overwrites any earlier file with that name.
        final File file = new File(MNUtils.getCachePath(mContext), segments.get(segments.size() - 1));

        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // An HTTP error is a failed download, not an APK for the installer.
            if (!response.isSuccessful()) {
                throw new IOException("download failed: " + response.code());
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the length is unknown, and that value reaches onLoading
            // unchanged.
            final long total = body.contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            int len;
            try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    current += len;
                    // current keeps changing, so each posted update captures its own final copy.
                    // One update is posted for each read, and a read holds at most 8192 bytes.
                    final long loaded = current;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onLoading(total, loaded);
                        }
                    });
                }
            }
        }

        // Runs after both streams have closed, so the file is complete before its mode changes and
        // before onComplete reports it.
        MNUtils.changeApkFileMode(file);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onComplete(file.getPath());
            }
        });
    }

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }
}
