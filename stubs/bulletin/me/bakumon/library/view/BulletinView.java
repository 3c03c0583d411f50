// Stand-in written from its callers for the me.bakumon BulletinView library, which no registry
// serves. Only what HomeFragment and SaleAdapter use is here.
package me.bakumon.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 公告滚动控件：每条公告一个子View，多于一条时定时翻页
 */
public class BulletinView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;

    private OnBulletinItemClickListener mOnBulletinItemClickListener;

    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBulletinItemClickListener != null) {
                    mOnBulletinItemClickListener.onBulletinItemClick(getDisplayedChild());
                }
            }
        });
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        mOnBulletinItemClickListener = listener;
    }

    /**
     * 替换全部公告，并在多于一条时开始翻页
     */
    public void setAdapter(BulletinAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
