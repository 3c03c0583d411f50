/*
 * Lists notices and opens one on tap. initView creates the adapter and the backing list, then the
 * request fetches all notices with an empty body. Each returned item is converted into a
 * NoticeModel and appended to mDatas, which is then handed to the adapter. Clicks index into the
 * same mDatas, so row positions match the shown items.
 */
package com.ralnetra.smartbus.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.home.adapter.NoticeAdapter;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.NoticeModel;
import com.ralnetra.smartbus.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;

public class NoticeActivity extends BaseToobarActivity{

    private List<NoticeModel> mDatas;
    private ListView mListView;
    private NoticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initToolbar();
        toolbar_title.setText("公告");
        initView();
        // initView must come first: the callback appends to mDatas, which initView creates.
        requestNoticeList();
    }

    private void initView() {
        mListView =findViewById(R.id.lv_notice);
        mAdapter =new NoticeAdapter(this);
        mListView.setAdapter(mAdapter);
        // This list is both the adapter's data and the click lookup source.
        mDatas =new ArrayList<>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
            NoticeModel noticeModel= mDatas.get(position);
            Intent intent=new Intent(getActivity(),NoticeInformationActivity.class);
            intent.putExtra("data",noticeModel);
            // The last argument is false here, as on the trip list page.
            ActivityUtils.startActivity(getActivity(),intent,0,false);
            }
        });
    }

    private void requestNoticeList() {
        // No filters: the request body is built from an empty map.
        RequestBody requestBody=RetrofitUtils.getRequestBody(new HashMap<>());
        HttpManager.getInstance().noticeList(requestBody).enqueue(new BaseCallback<BaseCallModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseCallModel<Object>> response){
                Log.e("TAG", "onResponse: "+response);
                // The payload is typed as Object, so the list items arrive untyped and are
                // converted one by one below.
                List<Object> datas=(List<Object>) response.body().getData();
                // A null or empty reply leaves the adapter untouched, so the list stays blank.
                if(datas==null||datas.size()==0)return;
                for(int i=0;i<datas.size();i++){
                    ObjectMapper objectMapper=new ObjectMapper();
                    // Jackson's convertValue maps each untyped item onto NoticeModel's properties.
                    NoticeModel noticeModel= objectMapper.convertValue(datas.get(i),NoticeModel.class);
                    mDatas.add(noticeModel);
                }
                if(mDatas==null)return;
                mAdapter.setDatas(mDatas);
            }

            @Override
            public void onError(String message){
                // Failures are only logged; the list stays empty.
                Log.e("TAG", "onError: "+message);
            }
        });
    }
}
