/*
 * Hosts the home tab: a tab strip over a pager of three train-list fragments (all, work, go home),
 * plus a bulletin strip of notices. onCreateView inflates the layout, builds the pager and
 * bulletin listener, then creates the notice list. Each onResume checks connectivity. When online,
 * it fetches today's trains and the notice list; the trains go to all three child fragments and
 * the notices replace the bulletin's data. When offline, it posts a full-screen popup that dims
 * the activity until dismissed.
 */
package com.ralnetra.smartbus;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.ralnetra.smartbus.base.BaseFragment;
import com.ralnetra.smartbus.frament.AllFrament;
import com.ralnetra.smartbus.home.NoticeActivity;
import com.ralnetra.smartbus.home.adapter.SaleAdapter;
import com.ralnetra.smartbus.layout.FragmentPagerAdapter;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.NoticeModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.library.view.BulletinView;

import okhttp3.RequestBody;

import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private View mContentView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Holds the three child fragments in the order they were added; the same order sets tab
     * positions and titles.
     */
    private FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;
    private BulletinView mBulletinView;
    /**
     * Shared by the bulletin adapter and the notice callback, which clears and refills it on each
     * non-empty response.
     */
    private List<NoticeModel> mDatas;

    /**
     * Kept as fields, not just handed to the adapter, so the train callback can push the same list
     * into each page.
     */
    private AllFrament mAllFrament;
    private AllFrament mWorkFrament;
    private AllFrament mGoHomeFrament;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the layout root's own layout_* attributes are not applied against
        // the container.
        mContentView = inflater.inflate(R.layout.fragment_home, null);

        // initView looks views up through mContentView, so the inflate must come first.
        initView();

        // Created here so it exists before onResume can start the notice request that fills it.
        mDatas = new ArrayList<>();
        return mContentView;
    }

    // 显示无网弹窗
    private void noNetwork() {
        //一个自定义的布局，作为显示的内容
        View contentView = View.inflate(getActivity(), R.layout.popu_no_network, null);
        // MATCH_PARENT on both axes makes the popup cover the whole window, so nothing behind it
        // can be touched.
        final PopupWindow popunoNetwork = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popunoNetwork.setFocusable(true);
        // Focusable with a background set lets the back key close the popup, while outside touches
        // are not used to dismiss it.
        popunoNetwork.setBackgroundDrawable(new BitmapDrawable());
        popunoNetwork.setOutsideTouchable(false);
        //设置屏幕透明度
        CommonUtil.backgroundAlpha(getActivity(), 0.5f);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popunoNetwork.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(getActivity(), 1f);
            }
        });
        // Anchoring to mContentView needs its window token, which is why onResume posts this call
        // instead of running it directly.
        popunoNetwork.showAtLocation(mContentView, Gravity.CENTER, 0, 0);

        View btnCheck = contentView.findViewById(R.id.popu_confirm);

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popunoNetwork.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this fragment refetches both lists rather than
        // reusing old data.
        if (CommonUtil.isNetworkConnected(getContext())){
            requestTrainsList();
            requestNoticeList();
        }else{
            // The first resume comes before the window is attached, so the popup waits for it.
            mContentView.post(this::noNetwork);
        }
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's page titles, so titles must be added
     * before it is called.
     */
    private void initView() {
        mTabLayout = mContentView.findViewById(R.id.tl_home_tab);
        mViewPager = mContentView.findViewById(R.id.vp_home_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mAllFrament = AllFrament.newInstance(AllFrament.TrainsType.ALL);
        mWorkFrament = AllFrament.newInstance(AllFrament.TrainsType.WORKING);
        mGoHomeFrament = AllFrament.newInstance(AllFrament.TrainsType.GOHOME);
        mPagerAdapter.addFragment(mAllFrament, "全部");
        mPagerAdapter.addFragment(mWorkFrament, "上班");
        mPagerAdapter.addFragment(mGoHomeFrament, "下班");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);


        mBulletinView = mContentView.findViewById(R.id.bulletin_view);
        mBulletinView.setOnBulletinItemClickListener(new BulletinView.OnBulletinItemClickListener() {
            @Override
            public void onBulletinItemClick(int position) {
                // The clicked position is ignored; any bulletin item opens the same notice screen.
                ActivityUtils.gotoActivity(getActivity(), NoticeActivity.class, 0, false);
            }
        });
    }



    private void requestNoticeList() {
        // The notice request sends an empty parameter map.
        RequestBody requestBody = RetrofitUtils.getRequestBody(new HashMap<>());
        HttpManager.getInstance().noticeList(requestBody)
                .enqueue(new BaseCallback<BaseCallModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<Object>> response) {
                        Log.e("TAG", "onResponse: " + response);
                        // After the user has left, the fragment has no activity for the adapter.
                        if (!isAdded()) return;
                        // The payload is untyped, so each element is turned into a NoticeModel
                        // with Jackson's convertValue, which maps its fields by name.
                        List<Object> list = (List<Object>) response.body().getData();
                        // A null or empty payload keeps the previous notices and leaves the
                        // bulletin view as it was.
                        if (list==null || list.size()==0) return;
                        // 每次刷新时替换旧公告，避免重复
                        mDatas.clear();
                        for (int i = 0; i < list.size(); i++) {
                            NoticeModel data = new ObjectMapper().convertValue(list.get(i), NoticeModel.class);
                            mDatas.add(data);
                        }
                        if (mDatas == null)
                            return;
                        // The bulletin is only shown once at least one notice has arrived, and a
                        // new adapter is built over the refilled list each time.
                        mBulletinView.setVisibility(View.VISIBLE);
                        mBulletinView.setAdapter(new SaleAdapter(getActivity(), mDatas));
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("TAG", "onError: " + msg);
                    }
                });
    }

    private void requestTrainsList() {
        // Formats the current time as year-month-day in the device's default time zone; that
        // string is the only filter sent.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Map<String, String> params = new HashMap<>();
        params.put("rideDateString", dateNowStr);
        RequestBody requestBody = RetrofitUtils.getRequestBody(params);
        HttpManager.getInstance().trainsList(requestBody)
                .enqueue(new BaseCallback<BaseCallModel<List<TrainsModel>>>() {
                    @Override
                    public void onSuccess(Response<BaseCallModel<List<TrainsModel>>> response) {
                        // 得到班次数据
                        Log.e("TAG", "onResponse: " + response);
                        // One list object is passed to all three pages, so they share the same
                        // instance.
                        List<TrainsModel> listModels = response.body().getData();
                        if (listModels == null)
                            return;
                        mAllFrament.setDatas(listModels);
                        mWorkFrament.setDatas(listModels);
                        mGoHomeFrament.setDatas(listModels);
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("TAG", "onResponse: " + msg);
                    }
                });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }
}
