/*
 * Feeds the scrolling notice bar. The library's BulletinAdapter holds the context and notice list,
 * and getView builds one row from item_bulletin that shows that notice's title.
 */
package com.ralnetra.smartbus.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.retrofit.resuiltModel.NoticeModel;

import java.util.List;

import me.bakumon.library.view.BulletinAdapter;

/**
 * 首页公告滚动条的适配器，每条公告一行标题
 */
public class SaleAdapter extends BulletinAdapter<NoticeModel> {

    public SaleAdapter(Context context, List<NoticeModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position) {
        // A new row is inflated on every call; none is reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bulletin, null);
        TextView title = view.findViewById(R.id.tv_bulletin_title);
        title.setText(mData.get(position).getTitle());
        return view;
    }
}
