/*
 * Shows one bus trip and can book a ride on it. onCreate takes the trip passed as "data" and the
 * "isShowBtn" flag, binds the views, then asks the server for a fresh copy by id; the reply fills
 * the text views. The confirm button, made visible only when the flag is true, posts the trip id
 * with the stored user name and token. A reply opens the success screen with the returned record;
 * an error opens the error screen with the message. Without a trip in the intent, the screen stays
 * on its bare layout and sends nothing.
 */
package com.ralnetra.smartbus.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.retrofit.BaseCallModel;
import com.ralnetra.smartbus.retrofit.BaseCallback;
import com.ralnetra.smartbus.retrofit.HttpManager;
import com.ralnetra.smartbus.retrofit.RetrofitUtils;
import com.ralnetra.smartbus.retrofit.resuiltModel.TakeBusModel;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;
import com.ralnetra.smartbus.travel.TakeErrorActivity;
import com.ralnetra.smartbus.travel.TakeSucessActivity;
import com.ralnetra.smartbus.utils.ActivityUtils;
import com.ralnetra.smartbus.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

public class BusInformationActivity extends BaseToobarActivity {

    private TrainsModel mTrainsModel;
    private TextView routeName;
    private TextView startSite;
    private TextView endSite;
    private TextView rideDate;
    private TextView beginTime;
    private TextView endTime;
    private TextView numberPalte;
    private TextView seating;
    private TextView driverName;
    private TextView phone;
    private TextView drivingAge;
    private Button mConfirmBtn;
    private Boolean mIsShowBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_information);
        initToolbar();
        toolbar_title.setText("车次信息");

        Intent intent=getIntent();
        if (intent.getSerializableExtra("data")!=null){
            mTrainsModel=(TrainsModel) intent.getSerializableExtra("data");
        }
        // Missing flag means false, which leaves the confirm button at its layout visibility.
        mIsShowBtn=intent.getBooleanExtra("isShowBtn",false);
        if (mTrainsModel==null){
            return;
        }
        // The views must be bound before the request, because its callback writes into them
        // through initData.
        initView();
        requestQueryOnetrains();


    }

    private void requestQueryOnetrains() {
        // The id is the only field sent; the helper builds the request body from this integer map.
        Map<String, Integer> map=new HashMap<>();
        map.put("id",mTrainsModel.getId());
        RequestBody requestBody= RetrofitUtils.getRequestBodyIntagrt(map);
        HttpManager.getInstance().queryOnetrains(requestBody).enqueue(new BaseCallback<BaseCallModel<TrainsModel>>(){
            @Override
            public void onSuccess(Response<BaseCallModel<TrainsModel>> response){
                // Replaces the passed model. A null payload keeps it, so the button still boards
                // it, and a failure leaves the views empty.
                if (response.body().getData()!=null){
                    mTrainsModel=response.body().getData();
                }
                initData();
            }

            @Override
            public void onError(String errMsg) { }
        });

    }

    private void initData() {
        // Guards the direct call path; onCreate already returns early when no trip was passed.
        if(mTrainsModel==null)return;
        routeName.setText(mTrainsModel.getRouteName());
        startSite.setText(mTrainsModel.getStartSite());
        endSite.setText(mTrainsModel.getEndSite());
        rideDate.setText(mTrainsModel.getRideDate());
        beginTime.setText(mTrainsModel.getBeginTime());
        endTime.setText(mTrainsModel.getEndTime());
        numberPalte.setText(mTrainsModel.getNumberPalte());
        // Appending "" turns the number into text, so setText does not read it as a string
        // resource id.
        seating.setText(mTrainsModel.getSeating()+"");
        driverName.setText(mTrainsModel.getDriverName());
        // Driving age is shown with the year unit "年" appended.
        drivingAge.setText(mTrainsModel.getDrivingAge()+"年");
        phone.setText(mTrainsModel.getPhone());
    }

    private void initView() {
        routeName=findViewById(R.id.tv_detail_routeName);
        startSite=findViewById(R.id.tv_detail_startSite);
        endSite=findViewById(R.id.tv_detail_endSite);
        rideDate=findViewById(R.id.tv_detail_rideDate);
        beginTime=findViewById(R.id.tv_detail_startTime);
        endTime=findViewById(R.id.tv_detail_endTime);
        numberPalte=findViewById(R.id.tv_detail_numberPalte);
        seating=findViewById(R.id.tv_detail_seating);
        driverName=findViewById(R.id.tv_detail_driverName);
        phone=findViewById(R.id.tv_detail_phone);
        drivingAge=findViewById(R.id.tv_detail_drivingAge);

        mConfirmBtn=findViewById(R.id.information_submit);
        // Unboxes the flag; false leaves whatever visibility the layout declares.
        if(mIsShowBtn){
            mConfirmBtn.setVisibility(View.VISIBLE);
        }
        // The activity itself is the listener, so clicks arrive in onClick below.
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Identity check against the one button registered here.
       if (v==mConfirmBtn){
           rideBusByCheck();
       }
    }

    private void rideBusByCheck() {
        // Both values fall back to empty strings when nothing is stored, and they are sent as-is.
        String tokenNum=SPUtils.getInstance(getActivity()).getString("TOKEN_NUM","");
        String username=SPUtils.getInstance(getActivity()).getString("USER_NAME","");
        Map<String,Object> map=new HashMap<>();
        // Uses the currently held model, which is the server's copy when the refresh returned one.
        map.put("trainsId",mTrainsModel.getId());
        map.put("username",username);
        map.put("tokenNum",tokenNum);
        RequestBody requestBody=RetrofitUtils.getRequestBodyObject(map);
        HttpManager.getInstance().rideBusByCheck(requestBody).enqueue(new BaseCallback<BaseCallModel<TakeBusModel>>(){

            @Override
            public void onSuccess(Response<BaseCallModel<TakeBusModel>> response) {
                // The payload is forwarded even if null; the success screen receives whatever came
                // back.
                TakeBusModel takeBusModel=response.body().getData();
                Intent intent=new Intent(getActivity(), TakeSucessActivity.class);
                intent.putExtra("data",takeBusModel);
                // Same launcher as the list pages, but the last argument is true here and false
                // there.
                ActivityUtils.startActivity(getActivity(),intent,0,true);
            }

            @Override
            public void onError(String msg){
                Intent intent=new Intent(getActivity(), TakeErrorActivity.class);
                intent.putExtra("data",msg);
                ActivityUtils.startActivity(getActivity(),intent,0,true);
            }
        });

    }
}
