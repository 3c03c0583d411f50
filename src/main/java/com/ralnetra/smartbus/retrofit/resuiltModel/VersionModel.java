/*
 * Version-check data read by Gson: a type string and an Android URL.
 */
package com.ralnetra.smartbus.retrofit.resuiltModel;

public class VersionModel {

    private String type;
    private String urlAndroid;

    public String getType() {
        return type;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }
}
