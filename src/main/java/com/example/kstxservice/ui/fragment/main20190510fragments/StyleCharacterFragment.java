package com.example.kstxservice.ui.fragment.main20190510fragments;

import com.example.kstxservice.ui.custviews.MyBaseFragment;

public class StyleCharacterFragment extends MyBaseFragment {
    public static StyleCharacterFragment newInstance(int index) {
        return new StyleCharacterFragment();
    }
}
