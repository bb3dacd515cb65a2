/*
 * Feeds a FragmentPagerAdapter from two parallel inputs. The fragment list gives the pages and
 * their count. The title array entry at the same index gives each tab label. Both are kept as the
 * references passed in.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.List;

/**
 * 描述：首页各专题页与标签标题的适配器
 */
public class MainHomeTableAdapter extends FragmentPagerAdapter {
    private List<MyBaseFragment> fragments;
    private String[] titles;

    public MainHomeTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments; a shorter array throws
        // ArrayIndexOutOfBoundsException for the extra pages.
        return titles[position];
    }
}
