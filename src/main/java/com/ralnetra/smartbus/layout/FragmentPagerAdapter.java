/*
 * Holds a fixed set of fragments and their titles for a ViewPager. Callers add each page with
 * addFragment, which keeps both lists at the same index, and getItem, getCount and getPageTitle
 * read them back. Only the current page is resumed, yet startUpdate keeps every page alive
 * offscreen.
 */
package com.ralnetra.smartbus.layout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，标题供 TabLayout 使用
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private FragmentPagerAdapter(FragmentManager manager) {
        // Pages other than the current one are held at STARTED rather than RESUMED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // 重建后系统恢复的旧页面先移除：调用方只给自己新加的页面送数据，页面要用新加的
        FragmentTransaction transaction = manager.beginTransaction();
        // This removes every fragment the manager holds at this point, not only pager pages, and
        // commitNow finishes before any new page is added.
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
    }

    /**
     * Does not notify the pager that the page set changed.
     */
    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        mFragmentTitle.add(title);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // 所有页面同时接收数据，需全部创建视图
        ((ViewPager) container).setOffscreenPageLimit(getCount());
        super.startUpdate(container);
    }
}
