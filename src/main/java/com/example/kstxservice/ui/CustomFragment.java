package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that loads lazily: onVisibleLoad runs once per created view, when the view exists and
 * the fragment is visible to the user (a ViewPager page being selected, or a plain fragment).
 */
public abstract class CustomFragment extends Fragment {
    private boolean viewCreated;
    private boolean loaded;

    protected abstract void onVisibleLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void tryLoad() {
        if (viewCreated && !loaded && getUserVisibleHint()) {
            loaded = true;
            onVisibleLoad();
        }
    }
}
