/*
 * Helpers for OkHttp interceptors that read a response body as text without using it up, read a
 * request body as UTF-8 text, and rebuild a response around new text. getRspData reads from a
 * clone of the buffered body, so the original body can still be read further down the chain.
 * changeRspData then swaps in new content and keeps the original content type.
 */
package com.ralnetra.smartbus.retrofit.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class InterceptorUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getRspData(ResponseBody responseBody) throws Exception {
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (null != contentType) {
            try {
                charset = contentType.charset(charset);
            } catch (UnsupportedCharsetException e) {
                // A charset named in Content-Type that this platform does not support makes the
                // method return null instead of throwing.
                return null;
            }
        }
        String content = null;
        // A declared length of zero skips parsing and returns null. An unknown length (-1) is
        // still parsed. The text must be a JSON object, or the constructor throws.
        if (contentLength != 0) {
            JSONObject jsonObject = new JSONObject(buffer.clone().readString(charset));
            content = jsonObject.toString();
        }
        return content;
    }

    public static String getReqData(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        // Only the local buffer is consumed here, and the text is always decoded as UTF-8.
        return buffer.readString(UTF8);
    }

    public static Response changeRspData(Response rsp , String content){
        ResponseBody body = ResponseBody.create(rsp.body().contentType(), content);
        return rsp.newBuilder().body(body).build();
    }
}
