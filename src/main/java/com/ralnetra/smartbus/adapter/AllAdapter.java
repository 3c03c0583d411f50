/*
 * Backs a list view of bus runs: setDatas swaps in a list of TrainsModel and asks the view to
 * redraw. getView fills one item_all row with that run's route name, start and end stops,
 * departure and arrival times and plate number. The list starts empty, so the view shows no rows
 * until setDatas is called.
 */
package com.ralnetra.smartbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.retrofit.resuiltModel.TrainsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 班次列表适配器：线路、起终点、发车到达时间和车牌号
 */
public class AllAdapter extends BaseAdapter {
    private List<TrainsModel> mDatas;
    private LayoutInflater mInflater;

    public AllAdapter(Context context) {
        this.mDatas = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept as the backing list, in the order the caller gave it.
     */
    public void setDatas(List<TrainsModel> datas) {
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
        // Every row reports id 0, so nothing can tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds item_all, so only a fresh row is inflated. The six fields
        // are still looked up and overwritten on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_all, null);
        }
        TrainsModel trains = mDatas.get(position);

        TextView routeName = convertView.findViewById(R.id.tv_all_routeName);
        TextView start = convertView.findViewById(R.id.tv_all_startSite);
        TextView end = convertView.findViewById(R.id.tv_all_endSite);
        TextView beginTime = convertView.findViewById(R.id.tv_all_beginTime);
        TextView endTime = convertView.findViewById(R.id.tv_all_endTime);
        TextView numberPalte = convertView.findViewById(R.id.tv_all_numberPalte);

        routeName.setText(trains.getRouteName());
        start.setText(trains.getStartSite());
        end.setText(trains.getEndSite());
        beginTime.setText(trains.getBeginTime());
        endTime.setText(trains.getEndTime());
        numberPalte.setText(trains.getNumberPalte());
        return convertView;
    }
}
