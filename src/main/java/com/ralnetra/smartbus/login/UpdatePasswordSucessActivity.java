package com.ralnetra.smartbus.login;

import android.os.Bundle;
import android.view.View;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.utils.ActivityUtils;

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
        initView();
    }

    private void initView() {
        findViewById(R.id.bt_update_sucess_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.back(this);
    }
}
