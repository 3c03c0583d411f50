/*
 * Bottom navigation bar built in code: addTab makes an equal-width icon-and-title cell for each
 * Fragment class and records it in a ViewHolder. A click goes only to the OnTabSelectedListener,
 * which decides whether to switch. showFragment does the switch: it hides the other tabs'
 * fragments, shows or creates the chosen one in R.id.main_container, and recolours every cell. The
 * selected index lives in mCurrentSelectedTab and survives recreation through onSaveInstanceState
 * and onRestoreInstanceState.
 */
package com.ralnetra.smartbus.navigateTabBar;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnetra.smartbus.R;
import com.ralnetra.smartbus.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏，每个tab对应一个Fragment，显示在 R.id.main_container 中
 */
public class MainNavigateTabBar extends LinearLayout implements View.OnClickListener {

    private static final String KEY_CURRENT_TAB = "navigate_tab_bar_current_tab";

    /**
     * A holder's position in this list equals its tabIndex, since its index is the list size just
     * before it is added.
     */
    private List<ViewHolder> mViewHolderList = new ArrayList<>();
    private OnTabSelectedListener mTabSelectListener;
    //当前选中的tab（恢复时先设置，添加到该tab时显示）
    private int mCurrentSelectedTab = 0;

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 添加tab，图标为0的tab只占位置（中间按钮），点击导航栏不会打开
     */
    public void addTab(Class<? extends Fragment> fragmentClass, TabParam tabParam) {
        //tab布局：图标在上，标题在下
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);

        ImageView tabIcon = new ImageView(getContext());
        int iconSize = DensityUtils.dip2px(getContext(), 24);
        tabView.addView(tabIcon, new LayoutParams(iconSize, iconSize));

        TextView tabTitle = new TextView(getContext());
        tabTitle.setText(tabParam.title);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(getContext(), 2);
        tabView.addView(tabTitle, titleParams);

        ViewHolder holder = new ViewHolder();
        // The title doubles as the fragment tag, so titles must differ between tabs, or two tabs
        // would find the same fragment.
        holder.tag = tabParam.title;
        holder.tabIndex = mViewHolderList.size();
        holder.fragmentClass = fragmentClass;
        holder.pageParam = tabParam;
        holder.tabIcon = tabIcon;
        holder.tabTitle = tabTitle;
        tabView.setTag(holder);

        // A tab with icon 0 gets no click listener, so only a direct selectedTabView or
        // showFragment call, or a matching saved index, can select it.
        if (tabParam.iconResId != 0) {
            tabView.setOnClickListener(this);
        } else {
            //中间按钮的占位
            tabIcon.setVisibility(INVISIBLE);
            tabTitle.setVisibility(INVISIBLE);
        }

        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        mViewHolderList.add(holder);

        // Example: after a restore to tab 2, adding tabs 0 and 1 only greys them, and adding tab 2
        // shows its fragment; if the saved index is past the last tab, no fragment is shown here.
        if (holder.tabIndex == mCurrentSelectedTab) {
            showFragment(holder);
        } else {
            setTabSelected(holder, false);
        }
    }

    @Override
    public void onClick(View v) {
        selectedTabView((ViewHolder) v.getTag());
    }

    /**
     * 选中tab，和点击一样
     */
    public void selectedTabView(ViewHolder holder) {
        // The listener must be set with setmTabSelectListener before any tab is clicked; the bar
        // itself does not switch here.
        mTabSelectListener.onTabSelected(holder);
    }

    /**
     * 显示tab对应的Fragment，隐藏其他的
     */
    public void showFragment(ViewHolder holder) {
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (ViewHolder viewHolder : mViewHolderList) {
            // Fragments are matched by tag, so a tab that has never been shown has no fragment and
            // is skipped.
            if (viewHolder == holder) continue;
            Fragment other = fragmentManager.findFragmentByTag(viewHolder.tag);
            if (other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }

        Fragment fragment = fragmentManager.findFragmentByTag(holder.tag);
        if (fragment == null) {
            // The class needs a public no-argument constructor. If newInstance fails, the method
            // returns before commit, so the old fragment stays visible and the selection and
            // colours are unchanged.
            try {
                fragment = holder.fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
            transaction.add(R.id.main_container, fragment, holder.tag);
        } else {
            transaction.show(fragment);
        }
        // commit is scheduled rather than run at once, so the fragment appears on a later
        // main-loop pass.
        transaction.commit();

        mCurrentSelectedTab = holder.tabIndex;
        for (ViewHolder viewHolder : mViewHolderList) {
            setTabSelected(viewHolder, viewHolder == holder);
        }
    }

    //切换图标和文字颜色
    private void setTabSelected(ViewHolder holder, boolean selected) {
        TabParam param = holder.pageParam;
        if (param.iconResId != 0) {
            holder.tabIcon.setImageResource(selected ? param.iconSelectedResId : param.iconResId);
        }
        holder.tabTitle.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.colorPrimary : R.color.tab_off));
    }

    public ViewHolder getViewHolder(int index) {
        return mViewHolderList.get(index);
    }

    public void setmTabSelectListener(OnTabSelectedListener tabSelectListener) {
        mTabSelectListener = tabSelectListener;
    }

    /**
     * 保存选中的tab
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, mCurrentSelectedTab);
    }

    /**
     * 恢复选中的tab，需在addTab之前调用
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key falls back to tab 0. Because addTab compares each new tab against this
            // value, restoring after the tabs are added would not change which fragment shows.
            mCurrentSelectedTab = savedInstanceState.getInt(KEY_CURRENT_TAB, 0);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }

    public static class ViewHolder {
        public String tag;
        public int tabIndex;
        public Class<? extends Fragment> fragmentClass;
        public TabParam pageParam;
        public ImageView tabIcon;
        public TextView tabTitle;
    }

    public static class TabParam {
        public int iconResId;
        public int iconSelectedResId;
        public String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }
}
