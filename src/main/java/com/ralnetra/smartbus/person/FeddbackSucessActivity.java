package com.ralnetra.smartbus.person;

import android.os.Bundle;
import android.view.View;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.utils.ActivityUtils;

/**
 * Desc：意见反馈提交成功
 */
public class FeddbackSucessActivity extends BaseToobarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feddback_sucess);

        initToolbar();
        toolbar_title.setText("意见反馈");
        initView();
    }

    private void initView() {
        findViewById(R.id.bt_feedback_sucess_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.back(this);
    }
}
