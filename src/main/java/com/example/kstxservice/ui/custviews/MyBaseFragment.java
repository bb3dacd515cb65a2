/*
 * Base fragment whose search, item-refresh, item-add and visible-load hooks do nothing, so
 * subclasses override only those they handle.
 */
package com.example.kstxservice.ui.custviews;

import com.example.kstxservice.ui.CustomFragment;

public class MyBaseFragment extends CustomFragment {

    public void onSearch(String keyword){

    }

    public void onItemRefresh(Object item){

    }

    public void addItemObject(Object item){

    }

    @Override
    protected void onVisibleLoad() {

    }
}
