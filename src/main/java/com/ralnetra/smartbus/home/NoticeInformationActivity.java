/*
 * Shows one notice passed in the "data" extra as title, creation time and body. The views are
 * bound before the extra is read. A missing notice leaves the layout's own text.
 */
package com.ralnetra.smartbus.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.retrofit.resuiltModel.NoticeModel;

public class NoticeInformationActivity extends BaseToobarActivity{
    private NoticeModel mNoticeModel;
    private TextView mTitle;
    private TextView mDate;
    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_information);
        initToolbar();
        // Binding runs first, so initData can write straight into these fields.
        initView();

        Intent intent=getIntent();
        if (intent.getSerializableExtra("data")!=null){
            // The sender put the notice in as a Serializable, so it is read back that way and
            // cast.
            mNoticeModel=(NoticeModel) intent.getSerializableExtra("data");
        }
        if (mNoticeModel==null)return;
        // Only reached with a non-null notice, so initData needs no null check of its own.
        initData();
    }

    private void initData() {
        mTitle.setText(mNoticeModel.getTitle());
        mDate.setText(mNoticeModel.getCreateTime());
        mContent.setText(mNoticeModel.getContext());
    }

    private void initView() {
        mTitle=findViewById(R.id.tv_information_title);
        mDate=findViewById(R.id.tv_date_time);
        mContent=findViewById(R.id.tv_information_content);
    }
}
