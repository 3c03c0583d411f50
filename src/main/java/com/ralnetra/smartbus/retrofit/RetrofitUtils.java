/*
 * Turns parameter maps into JSON request bodies for the Retrofit calls, serializing with fastjson
 * and tagging the body as UTF-8 JSON. The three methods differ only in the map's value type.
 */
package com.ralnetra.smartbus.retrofit;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 集合转为JSON参数
 */
public class RetrofitUtils {

    public static RequestBody getRequestBody(Map<String, String> map) {
        String info = JSONObject.toJSONString(map);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), info);
    }

    /**
     * Integer values serialize as JSON numbers, so {page=1} becomes {"page":1}, whereas
     * getRequestBody quotes every value as a string.
     */
    public static RequestBody getRequestBodyIntagrt(Map<String, Integer> map) {
        String info = JSONObject.toJSONString(map);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), info);
    }

    public static RequestBody getRequestBodyObject(Map<String, Object> map) {
        String info = JSONObject.toJSONString(map);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), info);
    }
}
