package com.example.kstxservice.interfaces;

/** Clicks on the left and right buttons of a TopBar. */
public interface TopBarClickListener {
    void leftBtnClick();

    void rightBtnClick();
}
