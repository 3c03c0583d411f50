/*
 * One notice as Gson reads it: title, creation time and body text, Serializable so it can be put
 * in an Intent.
 */
package com.ralnetra.smartbus.retrofit.resuiltModel;

import java.io.Serializable;

public class NoticeModel implements Serializable {

    private String title;
    private String createTime;
    private String context;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContext() {
        return context;
    }
}
