/*
 * Shows a failure message passed in the launching intent's "data" string extra and returns through
 * ActivityUtils.back on click. One exact server message is replaced with different wording. With
 * no message, the layout appears but no text or click handling is set up.
 */
package com.ralnetra.smartbus.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseActivity;
import com.ralnetra.smartbus.utils.ActivityUtils;

public class TakeErrorActivity extends BaseActivity {

    private TextView mError;
    private String mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_error);
        Intent intent = getIntent();
        if (intent.getStringExtra("data") != null) {
            mMessage = intent.getStringExtra("data");
        }
        // A missing extra leaves mMessage null, and returning here skips initView.
        if (mMessage == null){
            return;
        }
        // Only this exact string is remapped; every other message is shown unchanged.
        if (mMessage.equals("该车次不在检票时间")) {
            mMessage = "车次不在发车时间";
        }
        initView();
    }

    private void initView() {
        mError = findViewById(R.id.tv_error_take);
        findViewById(R.id.bt_error_confirm).setOnClickListener(this);
        mError.setText(mMessage);
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.back(this);
    }
}
