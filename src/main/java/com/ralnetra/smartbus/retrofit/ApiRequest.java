package com.ralnetra.smartbus.retrofit;

import com.ralnetra.smartbus.retrofit.resuiltModel.LoginModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.TakeBusModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.TicketModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.UserInfoModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.VersionModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 接口请求地址
 */
public interface ApiRequest {

    //检查版本接口
    @POST("app/queryVersion.action")
    Call<BaseCallModel<VersionModel>> queryVersion(@Body RequestBody requestBody);

    //登陆接口
    @POST("app/login.action")
    Call<BaseCallModel<LoginModel>> login(@Body RequestBody requestBody);

    //根据二维码扫描结果乘车
    @POST("app/rideBusByCheck.action")
    Call<BaseCallModel<TakeBusModel>> rideBusByCheck(@Body RequestBody requestBody);

    //根据时间条件查询所有车次信息
    @POST("app/trainsList.action")
    Call<BaseCallModel<List<TrainsModel>>> trainsList(@Body RequestBody requestBody);

    //根据时间条件查询车次信息
    @POST("app/queryOnetrains.action")
    Call<BaseCallModel<TrainsModel>> queryOnetrains(@Body RequestBody requestBody);

    //查询用户信息
    @POST("app/queryUserInfo.action")
    Call<BaseCallModel<UserInfoModel>> queryUserInfo(@Body RequestBody requestBody);

    //查询票务信息
    @POST("app/ticketList.action")
    Call<BaseCallModel<List<TicketModel>>> ticketList(@Body RequestBody requestBody);

    //查询公告信息
    @POST("app/notecesList.action")
    Call<BaseCallModel<Object>> noticeList(@Body RequestBody requestBody);

    //刷新最后登陆时间
    @POST("app/refLastLoginTime.action")
    Call<BaseCallModel<Object>> refLastLoginTime(@Body RequestBody requestBody);

    //意见反馈
    @POST("app/feedback.action")
    Call<BaseCallModel<Object>> feedback(@Body RequestBody requestBody);

    //设置新密码
    @POST("app/setNewPassword.action")
    Call<BaseCallModel<Object>> setNewPassword(@Body RequestBody requestBody);

    //忘记密码-发送短信
    @POST("app/forgetPasswordSendSms.action")
    Call<BaseCallModel<Object>> forgetPasswordSendSms(@Body RequestBody requestBody);

    //修改密码
    @POST("app/changePassword.action")
    Call<BaseCallModel<Object>> changePassword(@Body RequestBody requestBody);

    //乘车记录
    @POST("api/rideBusPostJson.action")
    Call<BaseCallModel<TakeBusModel>> rideBusPostJson(@Body RequestBody requestBody);

}
