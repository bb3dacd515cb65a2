package com.example.kstxservice.interfaces;

/** Callback with any object. */
public interface CallBackObjectI {
    void onCallBack(Object object);
}
