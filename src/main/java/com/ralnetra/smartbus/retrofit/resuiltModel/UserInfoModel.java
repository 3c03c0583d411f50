package com.ralnetra.smartbus.retrofit.resuiltModel;

/**
 * queryUserInfo 的返回数据，调用方只检查请求是否成功
 */
public class UserInfoModel {
}
