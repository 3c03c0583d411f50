/*
 * Main screen with a bottom bar of three tabs: home, travel and person. On first launch it shows a
 * non-cancelable privacy dialog. Declining finishes the activity. Agreeing stores the "isShow"
 * flag and then runs three start-up steps: register the logout receiver, check the version, and
 * refresh the login state. Later launches skip the dialog and run those steps directly. A logout
 * broadcast sends the bar back to tab 0. The travel tab opens only when a token is stored,
 * otherwise the login screen starts. Swipe-back behaviour is delegated to a
 * SwipeBackActivityHelper.
 */
package com.ralnetra.smartbus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralnetra.smartbus.base.BaseActivity;
import com.ralnetra.smartbus.home.WebViewActivity;
import com.ralnetra.smartbus.login.LoginActivity;
import com.ralnetra.smartbus.navigateTabBar.MainNavigateTabBar;
import com.ralnetra.smartbus.navigateTabBar.SwipeBackActivityBase;
import com.ralnetra.smartbus.navigateTabBar.SwipeBackActivityHelper;
import com.ralnetra.smartbus.navigateTabBar.SwipeBackLayout;
import com.ralnetra.smartbus.navigateTabBar.Utils;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.VersionModel;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.SPUtils;
import com.ralnetra.smartbus.utils.update.UpdateManagerUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

public class MainActivity extends BaseActivity implements SwipeBackActivityBase {
    /**
     * These strings are both the tab labels and the tags logged on selection.
     */
    private static final String TAG_PAGE_HOME = "首页";
    private static final String TAG_PAGE_PUBLISH = "发布";
    private static final String TAG_PAGE_PERSON = "我的";

    private MainNavigateTabBar mNavigateTabBar;
    /**
     * Stays null until the user agrees to the privacy terms, which is why onDestroy checks it.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Created only later in onCreate, so calls made before that, including the first findViewById,
     * see it as null.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //获取底部导航栏
        mNavigateTabBar = (MainNavigateTabBar) findViewById(R.id.mainTabBar);
        //此处导航条监听
        mNavigateTabBar.setmTabSelectListener(new MainNavigateTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MainNavigateTabBar.ViewHolder viewHolder) {

                Log.e("TAG", "onTabSelected: "+viewHolder.tag );
                mNavigateTabBar.showFragment(viewHolder);
            }
        });

        //此处导航条恢复
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);

        //布局样式
        mNavigateTabBar.addTab(HomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.home_button_off, R.mipmap.home_button_on, TAG_PAGE_HOME));
        // Passes 0 for both icons; onClickTravel shows this tab at index 1 after a login check.
        mNavigateTabBar.addTab(TravelFragment.class, new MainNavigateTabBar.TabParam(0, 0, TAG_PAGE_PUBLISH));
        mNavigateTabBar.addTab(PersonFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.me_button_off, R.mipmap.me_button_on, TAG_PAGE_PERSON));


        //创建activity滑动返回
        mHelper = new SwipeBackActivityHelper(this);
        //创建
        mHelper.onActivityCreate();

        //默认未同意协议  弹出用户协议弹窗
        if (!SPUtils.getInstance(this).getBoolean("isShow", false)) {
            // The stored flag defaults to false, so a fresh install always sees the dialog.
            showUserPrivacy();
        } else {//否则  注册广播、是否更新版本、刷新个人状态
            haveReadUserPrivacy();
        }
    }

    /**
     * 开启广播、是否更新版本、刷新个人状态
     */
    private void haveReadUserPrivacy() {
        //开启广播注册
        registerBroadcastReceiver();
        //是否更新版本
        queryVersion();
        //刷新个人状态
        refLastLoginTime();
    }

    /**
     * A field, so the button lambdas and later calls all reach the dialog that is currently shown.
     */
    private AlertDialog dialog;
    /**
     * 显示用户协议弹窗
     */
    private void showUserPrivacy() {
        // Dismisses any earlier dialog first, so repeated calls never stack two dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.layout_flash_user_privacy_dialog, null);

        //用户协议
        TextView userProtocol = v.findViewById(R.id.flash_user_protocol);
        userProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //用户政策
        TextView userPolicy = v.findViewById(R.id.flash_user_policy);
        userPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        userProtocol.setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // Opens the page in the in-app web view, with the title shown in that screen.
            intent.putExtra("url", "http://shuttle.example:8080/ShuttleBus_1.0/x1.html");
            intent.putExtra("title", "用户协议");
            ActivityUtils.startActivity(MainActivity.this, intent,0,false);
        });

        userPolicy.setOnClickListener(v12 -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://shuttle.example:8080/ShuttleBus_1.0/x2.html");
            intent.putExtra("title", "用户政策");
            ActivityUtils.startActivity(MainActivity.this, intent,0,false);
        });

        TextView userPrivacyCancelTv = v.findViewById(R.id.user_privacy_cancel_tv);
        TextView userPrivacyAgreeTv = v.findViewById(R.id.user_privacy_agree_tv);

        userPrivacyCancelTv.setOnClickListener(v13 -> {
            // Finishing without saving the flag means the dialog returns on the next launch.
            dialog.dismiss();
            finish();
        });

        userPrivacyAgreeTv.setOnClickListener(v14 -> {
            dialog.dismiss();
            // The flag is saved before the start-up steps run, so the next onCreate takes the
            // other branch.
            SPUtils.getInstance(MainActivity.this).save("isShow",true);
            haveReadUserPrivacy();
        });
        // Back and outside touches cannot close the dialog, so the user must press agree or
        // cancel.
        builder.setCancelable(false);
        builder.setView(v);
        // show() creates and displays the dialog; its window exists only after this call.
        dialog = builder.show();
        Window dialogWindow = dialog.getWindow();
        // A transparent window background lets only the custom layout's own drawing show.
        if (dialogWindow!=null)
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @des 是否更新版本
     */
    private void queryVersion() {
        Map<String, String> params = new HashMap<>();
        // The local version code is sent to the server and also handed to the updater for
        // comparison.
        String version = CommonUtil.getVersionCode(this);
        params.put("version", version);
        RequestBody requestBody = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance().queryVersion(requestBody)
                .enqueue(new BaseCallback<BaseCallModel<VersionModel>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<VersionModel>> response) {
                        VersionModel bean = response.body().getData();
                        Log.e("queryVersion", "onSuccess: " + response);
                        if (bean != null) {
                            // A type of "0" means no update; any other value is passed on to
                            // UpdateManagerUtils, which decides how to prompt.
                            if (!bean.getType().equals("0")) {
                                UpdateManagerUtils.getInstance(MainActivity.this, bean.getUrlAndroid(), version,
                                        bean.getType(), "有新版本啦，是否更新？")
                                        .checkUpdate();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("queryVersion", "onError: " + msg);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未同意协议时广播不会被注册
        if (mBroadcastReceiver != null) {
            // Unregisters only if registration happened, since declining the terms never registers
            // the receiver.
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action string is matched; senders must broadcast exactly the same action.
        intentFilter.addAction("BROADCAST_LOGOUT");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 刷新个人状态
     */
    private void refLastLoginTime() {
        // With no stored token there is no session to refresh, so no request is sent.
        if (SPUtils.getInstance(this).getValue("TOKEN_NUM", "").equals(""))
            return;
        String tokenNum = SPUtils.getInstance(this).getString("TOKEN_NUM", "");
        String userName = SPUtils.getInstance(this).getString("USER_NAME", "");
        Map<String, String> params = new HashMap<>();
        params.put("tokenNum", tokenNum);
        params.put("username", userName);
        RequestBody requestBody = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance().refLastLoginTime(requestBody)
                .enqueue(new BaseCallback<BaseCallModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<Object>> response) {
                    }

                    @Override
                    public void onError(String msg) {
                        // Any failure drops the stored token and user name, so onClickTravel then
                        // treats the user as logged out; success changes nothing.
                        SPUtils.getInstance(MainActivity.this).remove("TOKEN_NUM");
                        SPUtils.getInstance(MainActivity.this).remove("USER_NAME");
                    }
                });
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_LOGOUT")) {
                // Selecting tab 0 through the bar moves the user back to home after a logout.
                mNavigateTabBar.selectedTabView(mNavigateTabBar.getViewHolder(0));
            }
        }
    }


    // 跳转页面
    public void onClickTravel(View view) {
        //是否登陆判断
        if (!SPUtils.getInstance(this).getValue("TOKEN_NUM", "").equals("")) {
            // Index 1 is the travel tab, in the order the tabs were added in onCreate.
            mNavigateTabBar.showFragment(mNavigateTabBar.getViewHolder(1));
        } else {
            ActivityUtils.gotoActivity(this, LoginActivity.class, 0, false);
        }
    }

    /**
     * 保存导航栏状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab bar state so onCreate can restore the selected tab after recreation.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    @Override
    public View findViewById(int id) {
        // Falls back to the helper's views when the content view lacks the id, and skips the
        // fallback while mHelper is still null.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created mHelper.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the layout scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
