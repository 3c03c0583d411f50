/*
 * Order detail screen that shows one trip's route, stops, times, plate, seating and driver, taken
 * from the model in the intent's "data" extra. onCreate binds the text views first, then reads the
 * extra and fills the views through initData. With no extra the views keep their layout defaults.
 * The extra is cast to TrainsModel, so the TicketModel sent from the ride history screen is
 * accepted as well.
 */
package com.ralnetra.smartbus.travel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.base.BaseToobarActivity;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;

public class OrederInformationActivity extends BaseToobarActivity {

    /**
     * Null until it is read from the intent. initData checks it again, so that method is safe to
     * call on its own.
     */
    private TrainsModel mTrainsModel;
    private TextView  routeName;
    private TextView startSite;
    private TextView endSite;
    private TextView   rideDate;
    private TextView   beginTime;
    private TextView   endTime;
    private TextView   numberPalte;
    private TextView   seating;
    private TextView   driverName;
    private TextView   drivingAge;
    private TextView   phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_information);
        initToolbar();
        toolbar_title.setText("订单详情");
        initView();

        Intent intent = getIntent();
        if (intent.getSerializableExtra("data") != null) {
            mTrainsModel = (TrainsModel)intent.getSerializableExtra("data");
        }

        if (mTrainsModel == null) return;
        initData();
    }

    private void initData() {
        if (mTrainsModel == null) return;

        routeName.setText(mTrainsModel.getRouteName());
        startSite.setText(mTrainsModel.getStartSite());
        endSite.setText(mTrainsModel.getEndSite());
        rideDate.setText(mTrainsModel.getRideDate());
        beginTime.setText(mTrainsModel.getBeginTime());
        endTime.setText(mTrainsModel.getEndTime());
        numberPalte.setText(mTrainsModel.getNumberPalte());
        // Joining with an empty string passes text to setText, whatever type the getter returns.
        seating.setText(mTrainsModel.getSeating() + "");
        driverName.setText(mTrainsModel.getDriverName());
        // The driving age gets a years suffix, so 5 is shown as "5年".
        drivingAge.setText(mTrainsModel.getDrivingAge() + "年");
        phone.setText(mTrainsModel.getPhone());
    }

    private void initView() {
        // Each view used in initData must be bound here, before initData runs, since initData
        // calls setText on every one.
        routeName = findViewById(R.id.tv_detail_routeName);
        startSite = findViewById(R.id.tv_detail_startSite);
        endSite = findViewById(R.id.tv_detail_endSite);
        rideDate = findViewById(R.id.tv_detail_rideDate);
        beginTime = findViewById(R.id.tv_detail_startTime);
        endTime = findViewById(R.id.tv_detail_endTime);
        numberPalte = findViewById(R.id.tv_detail_numberPalte);
        seating = findViewById(R.id.tv_detail_seating);
        driverName = findViewById(R.id.tv_detail_driverName);
        phone = findViewById(R.id.tv_detail_phone);
        drivingAge = findViewById(R.id.tv_detail_drivingAge);

    }

}
