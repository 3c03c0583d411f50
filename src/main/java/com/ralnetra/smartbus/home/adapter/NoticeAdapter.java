/*
 * Backs a list view of notices: setDatas swaps in a list of NoticeModel and asks the view to
 * redraw, and getView fills item_notice with the notice's title and its creation time. It starts
 * with an empty list, so no rows show before setDatas.
 */
package com.ralnetra.smartbus.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.retrofit.resuiltModel.NoticeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表适配器：标题和发布时间
 */
public class NoticeAdapter extends BaseAdapter {
    private List<NoticeModel> mDatas;
    private LayoutInflater mInflater;

    public NoticeAdapter(Context context) {
        this.mDatas = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept as the backing list, so later changes to it show up here.
     */
    public void setDatas(List<NoticeModel> datas) {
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row view is inflated; a recycled one keeps its layout and gets both texts
        // overwritten, so no stale text from an earlier notice remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_notice, null);
        }
        NoticeModel notice = mDatas.get(position);

        TextView title = convertView.findViewById(R.id.tv_notice_title);
        TextView date = convertView.findViewById(R.id.tv_notice_date);

        title.setText(notice.getTitle());
        date.setText(notice.getCreateTime());
        return convertView;
    }
}
