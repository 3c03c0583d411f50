/*
 * Shows a non-cancellable update prompt whose only wired action is confirm, which opens a
 * DownloadDialog for the given URL and file name and then dismisses this prompt. Back presses and
 * outside taps are disabled, and only the confirm view gets a click listener, so within this code
 * confirm is the user's way out.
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

public class ForceDialog extends Dialog implements View.OnClickListener {

    private String apkUrl;
    private String saveFileName;
    private String versionName;
    private String content;
    private boolean isBcak;

    private Activity context;

    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_content;


    /**
     * The context must stay a live Activity, because DownloadDialog casts it and later starts the
     * installer from it.
     */
    public ForceDialog(Activity context, String apkUrl, String saveFileName, String versionName, String content,
                       boolean isBcak) {
        super(context, R.style.dialog_style);

        this.context = context;
        this.apkUrl = apkUrl;
        this.saveFileName = saveFileName;
        this.versionName = versionName;
        this.content = content;
        this.isBcak = isBcak;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_force, null);
        init(view);
    }

    private void init(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 280), ViewGroup
                .LayoutParams.WRAP_CONTENT));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_content = view.findViewById(R.id.tv_content);

        tv_confirm.setOnClickListener(this);

        // A null or empty content leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                DownloadDialog dialogDown = new DownloadDialog(context, apkUrl, saveFileName);
                dialogDown.show();
                // The download dialog is shown before this one closes, so a modal dialog stays on
                // screen throughout the handover.
                ForceDialog.this.dismiss();
                break;
            default:
                break;
        }
    }

}
