/*
 * Checks that a request the stub server answers with HTTP 404 reaches BaseCallback.onError, with a
 * message naming the code, and does not reach onSuccess.
 */
package com.ralnetra.smartbus;

import static org.junit.Assert.assertTrue;

import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;

import org.junit.Test;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Response;

/** An HTTP error reaches onError. */
public class BaseCallbackTest extends AppTest {
    /**
     * Either callback sets this on the main looper, which waitFor runs; null means no answer has
     * arrived yet.
     */
    private String mError;

    @Test
    public void httpErrorReachesOnError() {
        RequestBody body = RetrofitUtils.getRequestBody(new HashMap<>());
        // a path the server does not serve answers 404
        HttpManager.getInstance().setNewPassword(body).enqueue(callback());
        waitFor(() -> mError != null);
        // The message is also the assertion's failure text, so an unexpected answer shows up in
        // the report.
        assertTrue(mError, mError.startsWith("response error") && mError.contains("code=404"));
    }

    private <T> BaseCallback<BaseCallModel<T>> callback() {
        return new BaseCallback<BaseCallModel<T>>() {
            @Override
            public void onSuccess(Response<BaseCallModel<T>> response) {
                // A success also ends the wait, and the assertion then fails showing "succeeded".
                mError = "succeeded";
            }

            @Override
            public void onError(String msg) {
                mError = msg;
            }
        };
    }
}
