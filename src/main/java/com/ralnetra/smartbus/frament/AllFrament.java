/*
 * One page of bus trips, filtered by mType. setDatas sorts the incoming list latest departure
 * first, then keeps every row (ALL), rows of type "1" (WORKING) or otherwise rows of type "2",
 * stores them in the matching field and hands that same list to the adapter. A tap looks the row
 * up in the same stored list, so positions line up, and opens the trip details with the
 * show-button flag. When offline, a full-screen popup appears instead. setDatas uses mAdapter, so
 * initView must run first.
 */
package com.ralnetra.smartbus.frament;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.adapter.AllAdapter;
import com.ralnetra.smartbus.base.BaseFragment;
import com.ralnetra.smartbus.home.BusInformationActivity;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllFrament extends BaseFragment {



    /**
     * Only the list that matches mType is filled; the other two stay empty.
     */
    private List<TrainsModel> mAllDatas=new ArrayList<>();
    private List<TrainsModel> mWorkingDatas=new ArrayList<>();
    private List<TrainsModel> mGoHomeDatas=new ArrayList<>();
    private ListView mListView;
    private AllAdapter mAdapter;
    private TrainsType mType;
    private Boolean mIsShowBtn;

    /**
     * Single-argument form: the details screen gets false and hides its confirm button.
     */
    public static AllFrament newInstance(TrainsType type){
        return new AllFrament(type,false);
    }
    public static AllFrament newInstance(TrainsType type,Boolean isShowBtn){
        return new AllFrament(type,isShowBtn);}

    /**
     * For the system, which re-creates the pages by this constructor after the host is re-created;
     * FragmentPagerAdapter removes such pages for the ones the host makes.
     */
    public AllFrament(){
    }

    public AllFrament(TrainsType type,Boolean isShowBtn){
        mType=type;
        mIsShowBtn=isShowBtn;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frament_all;
    }

    @Override
    protected void initView() {
        mListView=(ListView) findViewById(R.id.lv_all);
        mAdapter=new AllAdapter(getAttachActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int pos,long id){
                // Connectivity is checked before any row lookup, so an offline tap never opens the
                // details screen.
                boolean networkConnected=CommonUtil.isNetworkConnected(getContext());
                if(!networkConnected){
                    noNetwork();
                    return;
                }
                // A placeholder that the branches below replace; with a null mType it is passed on
                // as an empty model.
                TrainsModel trainsModel=new TrainsModel();
                if (mType==TrainsType.ALL ){
                    trainsModel= mAllDatas.get(pos);
                }else if (mType==TrainsType.WORKING ){trainsModel= mWorkingDatas.get(pos);

                }else if (mType==TrainsType.GOHOME ){
                    trainsModel= mGoHomeDatas.get(pos);
                }
                Intent intent=new Intent(getActivity(), BusInformationActivity.class);
                intent.putExtra("data",trainsModel);
                intent.putExtra("isShowBtn",mIsShowBtn);
                   ActivityUtils.startActivity(getActivity(),intent,0,false);

            }
        });
    }

    private void noNetwork() {
        // Full-screen popup over mRootView, with the activity dimmed to half alpha while it shows.
        View view=View.inflate(getActivity(),R.layout.popu_no_network,null);
        final PopupWindow popunoNetwork=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popunoNetwork.setFocusable(true);
        popunoNetwork.setBackgroundDrawable(new BitmapDrawable());
        popunoNetwork.setOutsideTouchable(false);
        CommonUtil.backgroundAlpha(getActivity(),0.5f);
        // Every way of closing the popup restores full alpha, including the confirm button below.
        popunoNetwork.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.backgroundAlpha(getActivity(),1.0f);
            }
        });
        popunoNetwork.showAtLocation(mRootView, Gravity.CENTER,0,0);
        view.findViewById(R.id.popu_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                popunoNetwork.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
      Log.e("TAG", "initData: ");
    }

    public void setDatas(List<TrainsModel> lists) {

        // 按发车时间从晚到早排序
        Collections.sort(lists, new Comparator<TrainsModel>() {
            @Override
            public int compare(TrainsModel first, TrainsModel second) {
                // Overwritten before the subtraction on every path that reaches it.
                int firstMinutes=1;
                int secondMinutes=1;
                try{
                    String[] firstTime=first.getBeginTime().split(":");
                    String[] secondTime=second.getBeginTime().split(":");
                    // Returns equal only when neither time has exactly two parts. If just one has
                    // fewer than two, indexing it throws and the catch also returns 0.
                    if(firstTime.length!=2&&secondTime.length!=2)return 0;
                    // Minutes since midnight, e.g. "08:30" gives 8*60+30 = 510.
                    firstMinutes=Integer.valueOf(firstTime[0])*60+Integer.valueOf(firstTime[1]);
                    secondMinutes=Integer.valueOf(secondTime[0])*60+Integer.valueOf(secondTime[1]);

                }catch (Exception e){
                    // Non-numeric parts end up here too, and the pair is treated as equal.
                    return 0;}
                // Second minus first, so later times sort first: 07:00 (420) vs 18:10 (1090) gives
                // 670 > 0, placing 18:10 ahead.
                return secondMinutes-firstMinutes;
            }
        });
        if (mType==TrainsType.ALL){
            // The caller's list was sorted in place and is kept by reference, not copied.
            mAllDatas=lists;
            mAdapter.setDatas(lists);
        }else if (mType==TrainsType.WORKING){
            List<TrainsModel> list=new ArrayList<>();
            for (int i=0;i<lists.size();i++){
               TrainsModel model=lists.get(i);
               if (model.getType().equals("1")){
                   list.add(model);
               }
            }
            mWorkingDatas=list;
            mAdapter.setDatas(list);
        }else {
            List<TrainsModel> list=new ArrayList<>();
            for (int i=0;i<lists.size();i++){
                TrainsModel model=lists.get(i);
                if (model.getType().equals("2")){
                    list.add(model);
                }
            }
            mGoHomeDatas=list;
            mAdapter.setDatas(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume: ");
    }

    public enum TrainsType {
        ALL,GOHOME,WORKING
    }
}
