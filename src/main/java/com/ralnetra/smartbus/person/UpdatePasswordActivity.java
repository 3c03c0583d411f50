/*
 * Lets a signed-in user change the password by entering the old password and then the new one
 * twice. onCreate builds the toolbar, title and fields, and masks all three with
 * AsteriskPasswordTransformationMethod. A confirm click is throttled by NoFastClickUtils and then
 * checked in a fixed order, so only the first failing rule's message shows. When every rule
 * passes, requestChangePassword sends the stored token and user name with both passwords passed
 * through CommonUtil.md5. Success opens the password-changed screen, and any error lands in the
 * label used for validation.
 */
package com.ralnetra.smartbus.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.login.UpdatePasswordSucessActivity;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.AsteriskPasswordTransformationMethod;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.NoFastClickUtils;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Desc：修改密码
 */
public class UpdatePasswordActivity extends BaseToobarActivity {
    private Button mConfirmBtn;
    private EditText mPassword;
    private EditText mNewPassword;
    private EditText mNewConfirmPassword;
    private TextView mErrorStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);

        initToolbar();
        initTitle();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mPassword = findViewById(R.id.change_password);
        mNewPassword = findViewById(R.id.change_new_password);
        mNewConfirmPassword = findViewById(R.id.change_new_confirm_password);
        mErrorStatus = findViewById(R.id.tv_error_status);
        mConfirmBtn = findViewById(R.id.bt_updatepassword_confirm);
        mConfirmBtn.setOnClickListener(this);
        // 设置*文本加密
        mPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        mNewPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        mNewConfirmPassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
    }

    /**
     * 初始化题目
     */
    private void initTitle() {
        toolbar_title.setText("修改密码");
    }

    @Override
    public void onClick(View view) {
        if (view == mConfirmBtn) {
            // A click that NoFastClickUtils reports as too fast is ignored entirely, before any
            // validation or request.
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(mPassword.getText())) {
                mErrorStatus.setText("请输入原始密码。");
            } else if (TextUtils.isEmpty(mNewPassword.getText())) {
                mErrorStatus.setText("请输入新密码。");
            } else if (mNewPassword.getText().length() < 6) {
                mErrorStatus.setText("新密码不得少于6位。");
            } else if (TextUtils.isEmpty(mNewConfirmPassword.getText())) {
                mErrorStatus.setText("请再次输入新密码。");
            } else if (!mNewConfirmPassword.getText().toString().trim().equals(mNewPassword.getText().toString().trim())) {
                mErrorStatus.setText("两次密码输入不一致。");
            } else {
                requestChangePassword();
            }
        }
    }

    /**
     * 修改密码
     */
    private void requestChangePassword() {
        String oldpassword = mPassword.getText().toString().trim();
        String password = mNewPassword.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // Token and user name come from stored preferences with empty-string defaults.
        params.put("tokenNum", SPUtils.getInstance(getContext()).getValue("TOKEN_NUM", ""));
        params.put("username", SPUtils.getInstance(getContext()).getValue("USER_NAME", ""));
        // The old and new passwords are sent as CommonUtil.md5 results of their trimmed text, not
        // as typed.
        params.put("password", CommonUtil.md5(oldpassword));
        params.put("newPassword", CommonUtil.md5(password));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance()
                .changePassword(body)
                .enqueue(new BaseCallback<BaseCallModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<Object>> response) {
                        // On success the user is moved to the password-changed screen, with
                        // getActivity() supplying the context.
                        ActivityUtils.gotoActivity(getActivity(), UpdatePasswordSucessActivity.class, 0, true);
                    }

                    @Override
                    public void onError(String msg) {
                        mErrorStatus.setText(msg);
                    }
                });
    }
}
