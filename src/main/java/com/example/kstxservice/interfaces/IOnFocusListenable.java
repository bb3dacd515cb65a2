package com.example.kstxservice.interfaces;

/** A fragment told of its activity's window focus changes. */
public interface IOnFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);
}
