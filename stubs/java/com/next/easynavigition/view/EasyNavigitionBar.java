// Stand-in for EasyNavigation's bottom bar: tabs under a ViewPager that keeps all its fragments, with an optional centre view (mode 2).
package com.next.easynavigition.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigitionBar extends LinearLayout {
    public interface OnTabClickListener {
        /** @return true to keep the current tab */
        boolean onTabClickEvent(View view, int position);
    }

    private String[] titles;
    private int[] normalIcons, selectIcons;
    private List<Fragment> fragments;
    private boolean canScroll;
    private int mode;
    private View customAddView, addViewLayout;
    private FragmentManager fragmentManager;
    private OnTabClickListener listener;
    private final FrameLayout content;
    private final LinearLayout tabBar;
    private final List<View> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public EasyNavigitionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * getResources().getDisplayMetrics().density)));
    }

    public EasyNavigitionBar titleItems(String[] titles) { this.titles = titles; return this; }
    public EasyNavigitionBar normalIconItems(int[] icons) { normalIcons = icons; return this; }
    public EasyNavigitionBar selectIconItems(int[] icons) { selectIcons = icons; return this; }
    public EasyNavigitionBar fragmentList(List<Fragment> fragments) { this.fragments = fragments; return this; }
    public EasyNavigitionBar canScroll(boolean canScroll) { this.canScroll = canScroll; return this; }
    public EasyNavigitionBar addAsFragment(boolean addAsFragment) { return this; }
    public EasyNavigitionBar mode(int mode) { this.mode = mode; return this; }
    public EasyNavigitionBar addCustomView(View view) { customAddView = view; return this; }
    public EasyNavigitionBar fragmentManager(FragmentManager fm) { fragmentManager = fm; return this; }
    public EasyNavigitionBar onTabClickListener(OnTabClickListener l) { listener = l; return this; }

    public void build() {
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) { return canScroll && super.onInterceptTouchEvent(ev); }
            @Override
            public boolean onTouchEvent(MotionEvent ev) { return canScroll && super.onTouchEvent(ev); }
        };
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int i) { return fragments.get(i); }
            @Override
            public int getCount() { return fragments.size(); }
        });
        viewPager.setOffscreenPageLimit(fragments.size());
        content.addView(viewPager);
        int count = titles.length + (mode == 2 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab;
            if (mode == 2 && i == titles.length / 2) {
                tab = customAddView;
            } else {
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(VERTICAL);
                item.setGravity(Gravity.CENTER);
                item.addView(new ImageView(getContext()), new LayoutParams(dp(24), dp(24)));
                TextView text = new TextView(getContext());
                text.setText(titles[pageOf(i)]);
                text.setTextSize(11);
                item.addView(text);
                tab = item;
            }
            tab.setOnClickListener(v -> {
                if (!listener.onTabClickEvent(v, position) && !(mode == 2 && position == titles.length / 2)) selectTab(position);
            });
            tabs.add(tab);
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(0);
    }

    private int pageOf(int position) {
        return mode == 2 && position > titles.length / 2 ? position - 1 : position;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** Shows the page of the tab at this position (in mode 2 the centre view counts as a position). */
    public void selectTab(int position) {
        if (mode == 2 && position == titles.length / 2) return;
        int page = pageOf(position);
        viewPager.setCurrentItem(page, false);
        for (int i = 0; i < tabs.size(); i++) {
            if (mode == 2 && i == titles.length / 2) continue;
            LinearLayout item = (LinearLayout) tabs.get(i);
            boolean on = pageOf(i) == page;
            ((ImageView) item.getChildAt(0)).setImageResource(on ? selectIcons[pageOf(i)] : normalIcons[pageOf(i)]);
            ((TextView) item.getChildAt(1)).setTextColor(on ? 0xFFF54343 : 0xFF666666);
        }
    }

    /** Lays the view over the pages, hidden until shown. */
    public void setAddViewLayout(View view) {
        addViewLayout = view;
        view.setVisibility(GONE);
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getAddViewLayout() { return addViewLayout; }
    public View getCustomAddView() { return customAddView; }
    public View getContentView() { return this; }
    public ViewPager getmViewPager() { return viewPager; }
}
