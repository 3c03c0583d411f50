/*
 * Shows the feedback-sent layout under a toolbar titled 意见反馈, set only after initToolbar has found
 * toolbar_title.
 */
package com.ralnetra.smartbus.person;

import android.os.Bundle;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;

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
    }
}
