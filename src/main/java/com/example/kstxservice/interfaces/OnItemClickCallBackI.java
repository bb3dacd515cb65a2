package com.example.kstxservice.interfaces;

/** Item click that hands back the clicked item. */
public interface OnItemClickCallBackI<T> {
    void callFirstBack(T t);
}
