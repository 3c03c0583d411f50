/*
 * Login page: it checks that both fields are filled and sends the user name and hashed password
 * through the shared ApiRequest. On success it stores the returned token, user name and display
 * name, then closes itself. The page is the login button's click listener through the onClick hook
 * from BaseActivity.
 */
package com.ralnetra.smartbus.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.LoginModel;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.AsteriskPasswordTransformationMethod;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Desc：登录
 */
public class LoginActivity extends BaseToobarActivity {
    private EditText mUserName;
    private EditText mPassword;
    private Button mLoginBtn;
    private TextView mErrorStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initToolbar must come before initTitle, which writes into toolbar_title.
        initToolbar();
        initTitle();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mUserName = findViewById(R.id.login_username);
        mPassword = findViewById(R.id.login_password);
        mErrorStatus = findViewById(R.id.tv_error_status);
        mLoginBtn = findViewById(R.id.bt_login);
        mLoginBtn.setOnClickListener(this);
        // 设置*文本加密
        mPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
    }

    /**
     * 初始化题目
     */
    private void initTitle() {
        toolbar_title.setText("登录");
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled; clicks from any other view are ignored.
        if (view == mLoginBtn) {
            // Only the first empty field gets its message, and nothing is sent.
            if (TextUtils.isEmpty(mUserName.getText())) {
                mErrorStatus.setText("请输入用户名");
            } else if (TextUtils.isEmpty(mPassword.getText())) {
                mErrorStatus.setText("请输入密码");
            } else {
                requestLogin();
            }
        }
    }

    /**
     * 登录
     */
    private void requestLogin() {
        String username = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // The keys username and password are what this page hands to RetrofitUtils.getRequestBody
        // to build the body.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // The password goes through CommonUtil.md5, so the typed text itself is not sent.
        params.put("password", CommonUtil.md5(password));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // The callback runs on the main thread because HttpManager sets a main-thread callback
        // executor, so views and SPUtils can be touched directly.
        HttpManager.getInstance()
                .login(body)
                .enqueue(new BaseCallback<BaseCallModel<LoginModel>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<LoginModel>> response) {
                        LoginModel model = response.body().getData();
                        // The three values are handed to SPUtils under TOKEN_NUM, USER_NAME and
                        // NAME before back() finishes this page.
                        SPUtils.getInstance(LoginActivity.this).save("TOKEN_NUM", model.getTokenNum());
                        SPUtils.getInstance(LoginActivity.this).save("USER_NAME", model.getUsername());
                        SPUtils.getInstance(LoginActivity.this).save("NAME", model.getName());
                        // back() only calls finish, so the user returns to whatever page opened
                        // login.
                        ActivityUtils.back(LoginActivity.this);
                    }

                    @Override
                    public void onError(String msg) {
                        // Server messages and transport errors are both shown in the status line.
                        mErrorStatus.setText(msg);
                    }
                });
    }
}
