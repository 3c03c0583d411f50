/*
 * Today's trips screen with three tabs, all, to work and going home, each an AllFrament over one
 * shared trip list. initView creates the three fragments with their TrainsType and binds them to a
 * ViewPager and a TabLayout. onCreate then requests the trips for today's date. On success the
 * same list is handed to all three fragments unchanged, and each fragment was created with its own
 * type. Whenever the window gains focus with no network, a popup dims the screen until it is
 * dismissed.
 */
package com.ralnetra.smartbus.travel;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseFragment;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.frament.AllFrament;
import com.ralnetra.smartbus.layout.FragmentPagerAdapter;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;
import com.ralnetra.smartbus.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 今日车次
 */
public class RouteQueryActivity extends BaseToobarActivity {
    // TabLayout
    private TabLayout                           mTabLayout;
    // ViewPage
    private ViewPager                           mViewPager;
    // ViewPage Adapter
    private FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;

    // 所有的fragment
    private AllFrament mAllFrament;
    // 上班
    private AllFrament mWorkFrament;
    // 下班
    private AllFrament mGoHomeFrament;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_query);
        initToolbar();
        toolbar_title.setText("今日车次");
        // initView must come before the request, because the success callback calls setDatas on
        // the fragments it creates.
        initView();

        // 请求网络加载数据
        requestTrainsList();
    }

    /**
     * 无网络
     */
    private void noNetwork() {
        View popuView = View.inflate(getActivity(), R.layout.popu_no_network, null);
        // Full-screen popup over the decor view. The window is dimmed to half opacity here, and
        // the dismiss listener restores it to 1.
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
        View rootview = getWindow().getDecorView(); // 这里是获取了当前Activity页面的根View
        // 显示PopupWindow
        popunoNetwork.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        // 无网络App点击
        View popuConfirm = popuView.findViewById(R.id.popu_confirm);
        popuConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the popup fires the listener above, which undoes the dimming.
                popunoNetwork.dismiss();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Each tab gets its own fragment instance, differing only in the TrainsType passed to
        // newInstance.
        mAllFrament = AllFrament.newInstance(AllFrament.TrainsType.ALL);
        mWorkFrament = AllFrament.newInstance(AllFrament.TrainsType.WORKING);
        mGoHomeFrament = AllFrament.newInstance(AllFrament.TrainsType.GOHOME);
        // Tabs appear in the order fragments are added: all, to work, then going home.
        mPagerAdapter.addFragment(mAllFrament, "全部");
        mPagerAdapter.addFragment(mWorkFrament, "上班");
        mPagerAdapter.addFragment(mGoHomeFrament, "下班");
        mViewPager.setAdapter(mPagerAdapter);
        // Builds the tabs from the adapter, so switching tabs and swiping pages stay in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 窗口获得焦点时检查网络
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the popup comes back after each dismissal while the device
        // stays offline.
        if (hasFocus) {
            if (!CommonUtil.isNetworkConnected(this)) {
                noNetwork();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void requestTrainsList() {
        Date date = new Date(System.currentTimeMillis());
        // Formats the current time as a zero-padded year-month-day string in the device's default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String rideDateString = formatter.format(date);
        Map<String, String> map = new HashMap<>();
        map.put("rideDateString", rideDateString);
        RequestBody requestBody = RetrofitUtils.getRequestBody(map);
        HttpManager.getInstance().trainsList(requestBody).enqueue(new BaseCallback<BaseCallModel<List<TrainsModel>>>() {
            @Override
            public void onSuccess(Response<BaseCallModel<List<TrainsModel>>> response) {
                Log.e("TAG", "onResponse: " + response);
                List<TrainsModel> data = response.body().getData();
                // A null payload leaves every tab as it was.
                if (data == null) return;

                // 设置到各个界面的数据
                mAllFrament.setDatas(data);
                // All three fragments receive the same list instance, not separate copies.
                mWorkFrament.setDatas(data);
                mGoHomeFrament.setDatas(data);
            }

            @Override
            public void onError(String message) {
                // Failures are only logged, and the tabs keep whatever they showed before.
                Log.e("TAG", "onResponse: " + message);
            }
        });
    }
}
