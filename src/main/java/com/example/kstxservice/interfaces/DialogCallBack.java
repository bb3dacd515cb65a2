package com.example.kstxservice.interfaces;

/** Callback with the message a dialog picked (e.g. a date "yyyy-MM-dd"). */
public interface DialogCallBack {
    void callBackMsg(String msg);
}
