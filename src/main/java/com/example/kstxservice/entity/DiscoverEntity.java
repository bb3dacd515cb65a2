/*
 * Immutable pair of an int image value and a text, set only through the constructor since there
 * are no setters.
 */
package com.example.kstxservice.entity;

/**
 * 发现页卡片
 */
public class DiscoverEntity {
    private int img;
    private String content;

    public DiscoverEntity(int img, String content) {
        this.img = img;
        this.content = content;
    }

    public int getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }
}
