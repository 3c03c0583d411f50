/*
 * Shows a boarding success screen with the plate number and use time taken from a TakeBusModel
 * passed as the Serializable "data" extra. Clicking the confirm button returns through
 * ActivityUtils.back.
 */
package com.ralnetra.smartbus.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseActivity;
import com.ralnetra.smartbus.retrofit.resuiltModel.TakeBusModel;
import com.ralnetra.smartbus.utils.ActivityUtils;

/**
 * description:上车成功页面
 */
public class TakeSucessActivity extends BaseActivity {

    private TakeBusModel mTakeBusModel;
    private TextView mTransIdTv;
    private TextView mDateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_scuess);
        Intent intent = getIntent();
        if (intent.getSerializableExtra("data") != null) {
            mTakeBusModel = (TakeBusModel) intent.getSerializableExtra("data");
        }
        // Without a model, the views are never bound and the confirm button gets no listener.
        if (mTakeBusModel == null){
            return;
        }
        // initView must come first because initData writes into the text views that initView looks
        // up.
        initView();
        initData();
    }

    private void initData() {
        // The field named TransId shows the plate number, not an ID.
        mTransIdTv.setText(mTakeBusModel.getNumberPalte());
        mDateTv.setText(mTakeBusModel.getUseTime());
    }

    private void initView() {
        findViewById(R.id.bt_sucess_confirm).setOnClickListener(this);
        mTransIdTv = findViewById(R.id.tv_trans_id);
        mDateTv = findViewById(R.id.tv_trans_data);
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.back(this);
    }
}
