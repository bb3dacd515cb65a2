package com.example.kstxservice.ui.fragment.main20190510fragments;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

public class StoryFragment extends MyBaseFragment {
    public static StoryFragment newInstance(int index) {
        return new StoryFragment();
    }
}
