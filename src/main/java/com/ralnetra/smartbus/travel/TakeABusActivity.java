/*
 * Shows a toolbar screen with three tabbed pages of trains, all built as AllFrament with different
 * TrainsType values, and loads today's train list from the server to fill them. onCreate builds
 * the pages before starting the request, because the response callback writes into the three
 * fragment fields. The same list goes to every page. Whenever the window gains focus while no
 * network is connected, a full-screen popup dims the screen until its confirm button is pressed.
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
 * description:上车页面
 */
public class TakeABusActivity extends BaseToobarActivity {


    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;
    /**
     * The three pages are kept in fields so the asynchronous train-list callback can reach them
     * after initView has created them.
     */
    private AllFrament mAllFrament;
    private AllFrament mWorkFrament;
    private AllFrament mGoHomeFrament;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_a_bus);
        initToolbar();
        toolbar_title.setText("选择乘坐车次");
        // initView must run before requestTrainsList, or the callback could find the fragment
        // fields still null.
        initView();
        requestTrainsList();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mAllFrament = AllFrament.newInstance(AllFrament.TrainsType.ALL,true);
        mWorkFrament = AllFrament.newInstance(AllFrament.TrainsType.WORKING,true);
        mGoHomeFrament = AllFrament.newInstance(AllFrament.TrainsType.GOHOME,true);
        // The order of the addFragment calls sets the page order: all, work, then home.
        mPagerAdapter.addFragment(mAllFrament,"全部");
        mPagerAdapter.addFragment(mWorkFrament,"上班");
        mPagerAdapter.addFragment(mGoHomeFrament,"下班");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 车辆列表
     */
    private void requestTrainsList() {
        // The request date is today's date on the device clock and default time zone, written as
        // four-digit year, month and day joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String rideDate = df.format(new Date(System.currentTimeMillis()));
        Map<String, String> params = new HashMap<>();
        params.put("rideDateString", rideDate);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance().trainsList(body).enqueue(new BaseCallback<BaseCallModel<List<TrainsModel>>>() {
            @Override
            public void onSuccess(Response<BaseCallModel<List<TrainsModel>>> response) {
                Log.e("TAG", "onResponse: " + response);
                // getData returning null ends the callback early, so the pages keep whatever they
                // showed before.
                List<TrainsModel> data = response.body().getData();
                if(data == null){
                    return;
                }
                // All three pages receive the same list instance.
                mAllFrament.setDatas(data);
                mWorkFrament.setDatas(data);
                mGoHomeFrament.setDatas(data);
            }

            @Override
            public void onError(String errorMsg) {
                // Errors are only logged, so the pages stay as they were.
                Log.e("TAG", "onResponse: " + errorMsg);
            }
        });
    }

    /**
     * 网络设置
     */
    private void noNetwork() {

        View noNetwork = View.inflate(getActivity(), R.layout.popu_no_network, null);
        PopupWindow popunoNetwork = new PopupWindow(noNetwork, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popunoNetwork.setFocusable(true);
        // A background drawable is set together with focusable so the popup can handle the back
        // key and be dismissed that way.
        popunoNetwork.setBackgroundDrawable(new BitmapDrawable());
        popunoNetwork.setOutsideTouchable(false);
        // The activity is dimmed to half alpha here. The dismiss listener restores full alpha, so
        // the screen is undimmed however the popup closes.
        CommonUtil.backgroundAlpha(getActivity(), 0.5f);
        popunoNetwork.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(getActivity(), 1f);
            }
        });
        popunoNetwork.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The confirm button only closes the popup and does not open any network settings.
        View viewById = noNetwork.findViewById(R.id.popu_confirm);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popunoNetwork.dismiss();
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // A focusable popup takes window focus and gives it back when dismissed, so dismissing it
        // while still offline triggers this check again and shows a new popup.
        if (hasFocus) {
            if (!CommonUtil.isNetworkConnected(this)) {
                noNetwork();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }


}
