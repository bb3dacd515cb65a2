package com.example.kstxservice.interfaces;

/** Callback with a position. */
public interface CallBackI {
    void onClick(int position);
}
