/*
 * Shows the optional update prompt: a fixed-width, non-cancelable dialog with the release notes
 * and confirm and cancel buttons. Confirm hands the APK URL and target file path to
 * DownloadDialog, which does the download. Cancel closes the prompt with no further action. The
 * dialog itself downloads nothing.
 */
package com.ralnetra.smartbus.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.utils.DensityUtils;

/**
 * The version name and flag passed to the constructor are stored, but onClick reads only the URL
 * and file path.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_content;
    private String apkUrl;
    private String saveFileName;
    private String versionName;
    private boolean isBcak;
    private String content;

    private Activity context;

    public UpdateDialog(Activity context, String apkUrl, String saveFileName, String versionName, String content, boolean isBcak) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.apkUrl = apkUrl;
        this.saveFileName = saveFileName;
        this.versionName = versionName;
        this.isBcak = isBcak;
        this.content = content;
        // The layout is inflated with a null parent, so its root layout params are replaced by
        // those set in init.
        init(LayoutInflater.from(context).inflate(R.layout.dialog_update, null));
    }

    private void init(View view) {
        // Width is 280dp converted to pixels for the device density, and height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back press and outside taps are both disabled, so only the two buttons can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_content = view.findViewById(R.id.tv_content);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // A null or empty description leaves whatever text the layout already defines.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The download dialog is shown before this one is dismissed, so the user is never
                // left without a dialog.
                new DownloadDialog(context, apkUrl, saveFileName).show();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

}
