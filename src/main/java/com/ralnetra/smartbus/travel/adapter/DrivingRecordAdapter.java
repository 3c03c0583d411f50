/*
 * Backs a list of ticket records, sorted newest use time first. Each row shows route, start and
 * end site, order number, plate and ride date. Its "look" area reports the row position to the
 * DrivingRecordCallbackInterface given at construction.
 */
package com.ralnetra.smartbus.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.retrofit.resuiltModel.TicketModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DrivingRecordAdapter extends BaseAdapter {
    private List<TicketModel> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private DrivingRecordCallbackInterface mViews;

    public interface DrivingRecordCallbackInterface {
        void showDrivingRecordCallback(int index);
    }

    public DrivingRecordAdapter(Context context,DrivingRecordCallbackInterface view){
        this.mContext = context;
        // Starts with an empty list, so getCount is 0 until setDatas is called.
        this.mDatas = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        this.mViews = view;
    }

    public void setDatas(List<TicketModel> datas) {
        // Sorts the caller's list in place, newest first, by parsing useTime as year-month-day
        // hours:minutes:seconds. For example, a use time of 09:30:00 sorts ahead of 08:15:00 on
        // the same day, because the comparison puts o2 before o1.
        Collections.sort(datas, new Comparator<TicketModel>(){
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(TicketModel o1, TicketModel o2) {
                try{
                    return f.parse(o2.getUseTime()).compareTo(f.parse(o1.getUseTime()));
                }catch(Exception e){
                    return 0;
                }
            }
        });
        // The adapter keeps the caller's list itself, so later changes to that list show up at the
        // next redraw.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; recycled rows have all
            // their fields overwritten below.
            convertView = mInflater.inflate(R.layout.list_driving_record_item, null);
        }
        TicketModel driving = mDatas.get(position);

        TextView carId = convertView.findViewById(R.id.tv_record_car_id);
        TextView start = convertView.findViewById(R.id.tv_record_start);
        TextView end = convertView.findViewById(R.id.tv_record_end);
        TextView orderNoText = convertView.findViewById(R.id.tv_order_no);
        TextView numberPalteText = convertView.findViewById(R.id.tv_tickect_numberPalte);
        TextView rideDateText = convertView.findViewById(R.id.tv_ticket_rideDate);

        carId.setText(driving.getRouteName());
        start.setText(driving.getStartSite());
        end.setText(driving.getEndSite());

        orderNoText.setText(driving.getOrderNo());
        numberPalteText.setText(driving.getNumberPalte());
        rideDateText.setText(driving.getRideDate());

        View lookButton = convertView.findViewById(R.id.rl_look);
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and not the one it had before.
        lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViews.showDrivingRecordCallback(position);
            }
        });
        return convertView;
    }
}
