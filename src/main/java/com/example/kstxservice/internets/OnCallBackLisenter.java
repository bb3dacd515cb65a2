package com.example.kstxservice.internets;

/** A callback that hands back one value. */
public interface OnCallBackLisenter {
    void callBack(Object o);
}
