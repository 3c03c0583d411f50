/*
 * Adapts Retrofit's Callback into two outcomes, onSuccess and onError, for replies whose body
 * carries a success flag and a message. An HTTP success is split further by the body's getSucc
 * flag. An HTTP error status is wrapped in a RuntimeException and routed through onFailure, which,
 * as with network failures, passes the exception message to onError.
 */
package com.ralnetra.smartbus.retrofit;

import com.ralnetra.smartbus.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回调接口
 */
public abstract class BaseCallback<T extends BaseCallModel> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            LogUtils.e("BaseCallback", "response.isSuccessful==" + response.isSuccessful());
            if (response.body().getSucc()) {
                LogUtils.e("response.成功");
                onSuccess(response);
            } else {
                onError(response.body().getMsg());
            }
        } else {
            LogUtils.e("BaseCallback", "response.isSuccessful=onFailure=" + response.isSuccessful());
            // For example, a 404 reply reaches onError as "response error,detail = " followed by
            // the raw response text.
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e("BaseCallback", "response.onFailure==" + t.getMessage());
        onError(t.getMessage());
    }

    public void errorCode(int code) {

    }

    //成功
    public abstract void onSuccess(Response<T> response);

    //失败
    public abstract void onError(String msg);
}
