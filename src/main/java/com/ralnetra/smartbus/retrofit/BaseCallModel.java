/*
 * Generic response envelope: Gson fills the flag, message and typed payload, and only getters are
 * exposed to callers.
 */
package com.ralnetra.smartbus.retrofit;

/**
 * 接口返回的统一结构 {"succ":..,"msg":..,"data":..}
 */
public class BaseCallModel<T> {
    private boolean succ;
    private String msg;
    private T data;

    public boolean getSucc() {
        return succ;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
