package com.example.kstxservice.interfaces;

/** Add and delete taps of an image grid. */
public interface GridviewAddViewImgI {
    void add();

    void delete(String path);
}
