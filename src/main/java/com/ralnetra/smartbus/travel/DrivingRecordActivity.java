/*
 * Ride history screen that lists the user's tickets and opens the detail of a tapped one. onCreate
 * sets up the toolbar and the ListView adapter, then initData posts the stored user name and
 * token. The returned TicketModel list is kept in mDatas and handed to the adapter. The adapter
 * calls back with a position that indexes mDatas, so a tap works only after the list has loaded.
 * Whenever the window gains focus with no network, a no-network popup dims the screen.
 */
package com.ralnetra.smartbus.travel;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.TicketModel;
import com.ralnetra.smartbus.travel.adapter.DrivingRecordAdapter;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 乘车记录
 */
public class DrivingRecordActivity extends BaseToobarActivity implements DrivingRecordAdapter.DrivingRecordCallbackInterface {
    //乘车记录 ListView
    private ListView               mList;
    //乘车记录 Adapter
    private DrivingRecordAdapter   mAdapter;
    //乘车记录 Datas
    private List<TicketModel> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_record);
        initToolbar();
        toolbar_title.setText("乘车记录");
        initView();

        // Must run after initView, because the success callback writes into mAdapter.
        initData();
    }

    private void initData() {
        // Both values come from shared preferences and default to empty strings when they are
        // missing.
        String tokenNum = SPUtils.getInstance(this).getString("TOKEN_NUM", "");
        String userName = SPUtils.getInstance(this).getString("USER_NAME", "");
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("tokenNum", tokenNum);
        RequestBody requestBody = RetrofitUtils.getRequestBody(map);
        Log.e("TAG", "initData: " + userName);
        HttpManager.getInstance().ticketList(requestBody).enqueue(new BaseCallback<BaseCallModel<List<TicketModel>>>() {
            @Override
            public void onSuccess(Response<BaseCallModel<List<TicketModel>>> response) {
                mDatas = response.body().getData();
                // A null payload leaves mDatas null and the list unchanged.
                if (mDatas == null) return;

                // 添加数据
                mAdapter.setDatas(mDatas);
            }

            // Errors are ignored and the list keeps its previous contents.
            @Override
            public void onError(String errotString) {

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mList = findViewById(R.id.lv_list);

        // The activity serves as both the context and the adapter's tap callback.
        mAdapter = new DrivingRecordAdapter(this, this);
        mList.setAdapter(mAdapter);
    }

    private void noNetwork() {
        // Full-screen popup over the decor view. The window is dimmed to half opacity here, and
        // the dismiss listener restores full opacity.
        View popuView = View.inflate(getActivity(), R.layout.popu_no_network, null);
        final PopupWindow popunoNetwork = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popunoNetwork.setFocusable(true); // 设置PopupWindow可获得焦点
        popunoNetwork.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景
        popunoNetwork.setOutsideTouchable(false); // 设置PopupWindow是否能响应外部点击事件
        //设置窗口透明度
        CommonUtil.backgroundAlpha(getActivity(), 0.5f);
        //监听窗口
        popunoNetwork.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置窗口透明度
                CommonUtil.backgroundAlpha(getActivity(), 1f);
            }
        });
        // 显示PopupWindow
        View rootview = getWindow().getDecorView();
        popunoNetwork.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        // 无网络App点击
        View popuConfirm = popuView.findViewById(R.id.popu_confirm);
        popuConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popunoNetwork.dismiss();
            }
        });
    }

    /**
     * 窗口获得焦点时检查网络
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain. Dismissing the popup gives focus back to the window, so the
        // popup shows again while the device is still offline.
        if (hasFocus) {
            if (!CommonUtil.isNetworkConnected(this)) {
                noNetwork();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void showDrivingRecordCallback(int id) {
        // id is an adapter position used as a direct index into mDatas, so it must follow the
        // order passed to setDatas.
        TicketModel ticketModel = mDatas.get(id);
        Intent intent = new Intent(getActivity(),OrederInformationActivity.class);
        // The TicketModel is sent whole, and OrederInformationActivity reads it back as its
        // TrainsModel parent.
        intent.putExtra("data",ticketModel);
        ActivityUtils.startActivity(getActivity(),intent,0,false);
    }
}
