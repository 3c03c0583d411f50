/*
 * Shows a non-cancellable progress dialog that downloads an APK as soon as it is constructed and
 * then asks the system to install it. The constructor inflates the layout and calls init, which
 * sizes the window and starts download. InstallUtils reports back through the callback: progress
 * updates the bar and percentage text, and on completion installApk launches the package
 * installer. A failed download dismisses the dialog and shows a toast. Unmounted external storage
 * only shows a toast and leaves the dialog as it is.
 */
package com.ralnetra.smartbus.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.utils.DensityUtils;
import com.ralnetra.smartbus.utils.NumberUtils;

import java.io.File;

public class DownloadDialog extends Dialog {

    private String apkUrl;
    private String saveFileName;

    private Activity context;

    private View view;

    private ProgressBar dialog_pb;

    private TextView tv_progress;

    private int progress;


    public DownloadDialog(Context context, String apkUrl, String saveFileName) {
        super(context, R.style.dialog_style);
        // The cast requires an Activity; any other Context fails here with ClassCastException.
        this.context = (Activity) context;
        this.apkUrl = apkUrl;
        this.saveFileName = saveFileName;

        view = View.inflate(context, R.layout.dialog_download, null);
        init();
    }

    private void init() {
        // The window is 280 dp wide, converted to pixels, and its height follows the content.
        this.setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 280), ViewGroup
                .LayoutParams.WRAP_CONTENT));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        dialog_pb = view.findViewById(R.id.dialog_pb);
        tv_progress = view.findViewById(R.id.tv_progress);

        // The download begins here, inside the constructor, so it runs even before show is called.
        download(apkUrl, saveFileName);
    }

    private void download(String apkUrl, String fileName) {
        final String mSDCardPath = Environment.getExternalStorageState();
        // 判断SDCard是否存在并且是可用的
        if (mSDCardPath.equals(Environment.MEDIA_MOUNTED)) {
            InstallUtils.with(this.getContext())
                    .setApkUrl(apkUrl)
                    .setCallBack(new InstallUtils.DownloadCallBack() {
                        @Override
                        public void onStart() {
                            Log.e("File", "onStart: ");
                        }

                        @Override
                        public void onComplete(String filePath) {
                            installApk(new File(filePath));
                        }

                        @Override
                        public void onLoading(long total, long current) {
                            // This gives an integer percentage: with current 512 and total 2048,
                            // 512*100/2048 gives 25. Multiplying before dividing keeps the long
                            // arithmetic from truncating to 0.
                            progress = (int) (current * 100 / total);
                            String result = NumberUtils.keepPrecision(progress, 0);
                            // The formatted text is parsed back to a float and truncated to an int
                            // for the bar.
                            float progressF = Float.valueOf(result);
                            tv_progress.setText(result + "%");
                            dialog_pb.setProgress((int) progressF);
                            Log.e("File", "current: " + current);
                        }

                        @Override
                        public void onFail(Exception e) {
                            Log.e("File", "onFail: ");
                            dismiss();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void cancle() {
                            Log.e("File", "cancle: ");
                        }
                    })
                    .startDownload();
        } else {
            Toast.makeText(context, "没有找到SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    private void installApk(File apkFile) {
        if (null == apkFile || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.addCategory("android.intent.category.DEFAULT");
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件路径
            Uri apkUri =
                    FileProvider.getUriForFile(context, "com.ralnetra.smartbus.fileprovider", apkFile);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a plain file URI.
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 判断安装包是否下载
     *
     * @param path
     * @return
     */
    public boolean isDownload(String path) {
        // Returns true whenever any file exists at path; its size and contents are not checked.
        File apkFile = new File(path);
        if (apkFile.exists()) {
            return true;
        }
        return false;
    }
}
