/*
 * Shows a feedback screen where the user types an opinion and submits it to the server. onCreate
 * sets the layout, then the toolbar, title and views, and initView makes this activity the click
 * listener for the submit button and the background area. A submit click hides the keyboard and
 * checks the text locally, and only then calls requestFeedback. That method reads the stored user
 * name and token and posts them with the trimmed content. On success it moves to the success
 * screen; otherwise it shows the returned message in the error label.
 */
package com.ralnetra.smartbus.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Desc：用户意见反馈
 */
public class FeedbackActivity extends BaseToobarActivity implements View.OnClickListener {
    private Button mSubmitBtn;
    private EditText mfeedbackEditText;
    private TextView mErrorStatus;
    /**
     * Tapping this background area focuses the edit box and asks for the soft keyboard, so the
     * whole region works as the input target.
     */
    private RelativeLayout mFeedbackBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, since findViewById looks up views in this
        // layout and returns null otherwise.
        setContentView(R.layout.activity_feedback);

        initToolbar();
        initTitle();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mSubmitBtn = findViewById(R.id.feedback_submit);
        mfeedbackEditText = findViewById(R.id.feedback_edit);
        mErrorStatus = findViewById(R.id.tv_error_status);
        mFeedbackBg = findViewById(R.id.rl_feedback_bg);

        mSubmitBtn.setOnClickListener(this);
        mFeedbackBg.setOnClickListener(this);
    }

    /**
     * 初始化题目
     */
    private void initTitle() {
        toolbar_title.setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmitBtn) {
            hideIMM();
            // The empty check reads the raw text, so whitespace-only input passes here and is
            // caught by the trimmed length check below: "  abc  " trims to "abc", length 3, which
            // is under 10 and shows the minimum-length message.
            if (TextUtils.isEmpty(mfeedbackEditText.getText())) {
                mErrorStatus.setText("请输入意见内容");
            } else if (mfeedbackEditText.getText().toString().trim().length() < 10) {
                mErrorStatus.setText("反馈内容不得少于10个字～");
            } else {
                // Only text whose trimmed length is at least 10 reaches the request; the error
                // label keeps its last message until a new one is set.
                requestFeedback();
            }
        } else if (v == mFeedbackBg) {
            // Focus is requested first so showSoftInput has a focused edit box to attach the
            // keyboard to.
            mfeedbackEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mfeedbackEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 提交意见反馈
     */
    private void requestFeedback() {
        // User name and token are read from shared storage with empty-string defaults.
        String user = SPUtils.getInstance(this).getString("USER_NAME", "");
        String token = SPUtils.getInstance(this).getString("TOKEN_NUM", "");
        String content = mfeedbackEditText.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("tokenNum", token);
        params.put("type", "1");
        params.put("content", content);
        // The map is serialized to a JSON body by RetrofitUtils; the call runs asynchronously and
        // BaseCallback routes the reply to one of the two methods below.
        RequestBody body = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance()
                .feedback(body)
                .enqueue(new BaseCallback<BaseCallModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<Object>> response) {
                        ActivityUtils.gotoActivity(FeedbackActivity.this, FeddbackSucessActivity.class, 0, true);
                    }

                    @Override
                    public void onError(String msg) {
                        // Server-reported failures and network errors both arrive here as a
                        // message string and appear in the same label as the local validation
                        // errors.
                        mErrorStatus.setText(msg);
                    }
                });
    }


    /**
     * Shows or hides the soft keyboard for the focused view; when nothing has focus it falls back
     * to toggleSoftInput, which flips the keyboard's state rather than setting it. Returns early
     * if the input method service is unavailable.
     */
    public void showKeyboard(boolean show) {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        if (show) {
            if (view != null) {
                imm.showSoftInput(view, 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }
}
