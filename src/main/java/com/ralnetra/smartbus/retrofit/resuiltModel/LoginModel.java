/*
 * Login response data filled by Gson: the token, account user name and display name that
 * LoginActivity saves.
 */
package com.ralnetra.smartbus.retrofit.resuiltModel;

public class LoginModel {

    private String tokenNum;
    private String username;
    private String name;

    public String getTokenNum() {
        return tokenNum;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
