// Stand-in written from its callers for the me.bakumon BulletinView library, which no registry
// serves. Only what SaleAdapter uses is here.
package me.bakumon.library.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * BulletinView 的适配器基类：每条数据给出一个View
 */
public abstract class BulletinAdapter<T> {
    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public int getCount() {
        return mData.size();
    }

    public abstract View getView(int position);
}
