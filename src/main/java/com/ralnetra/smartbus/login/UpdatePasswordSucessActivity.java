/*
 * Shows the password-change success layout under a toolbar titled 修改密码. The title is set only
 * after initToolbar has found toolbar_title.
 */
package com.ralnetra.smartbus.login;

import android.os.Bundle;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;

/**
 * Desc：修改密码成功
 */
public class UpdatePasswordSucessActivity extends BaseToobarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password_sucess);

        initToolbar();
        toolbar_title.setText("修改密码");
    }
}
