/*
 * A ViewPager subclass that adds no behaviour; its one constructor hands the context and XML
 * attributes to ViewPager.
 */
package com.example.kstxservice.ui.viewpagerhelp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页专题页的 ViewPager
 */
public class MyCustomViewPager extends ViewPager {
    public MyCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
