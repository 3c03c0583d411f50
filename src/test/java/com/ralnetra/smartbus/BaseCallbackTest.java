package com.ralnetra.smartbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/** Answers with succ false and HTTP errors both reach onError. */
public class BaseCallbackTest extends AppTest {
    private String mError;

    @Test
    public void failuresReachOnError() {
        Map<String, String> params = new HashMap<>();
        params.put("username", USER);
        params.put("password", "wrong");
        RequestBody body = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance().login(body).enqueue(callback());
        waitFor(() -> mError != null);
        assertEquals("用户名或密码错误", mError);

        mError = null;
        // a path the server does not serve answers 404
        HttpManager.getInstance().setNewPassword(body).enqueue(callback());
        waitFor(() -> mError != null);
        assertTrue(mError, mError.startsWith("response error") && mError.contains("code=404"));
    }

    private <T> BaseCallback<BaseCallModel<T>> callback() {
        return new BaseCallback<BaseCallModel<T>>() {
            @Override
            public void onSuccess(Response<BaseCallModel<T>> response) {
                mError = "succeeded";
            }

            @Override
            public void onError(String msg) {
                mError = msg;
            }
        };
    }
}
