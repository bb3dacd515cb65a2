/*
 * Immutable pair of an int icon value and a title, fixed by the constructor.
 */
package com.example.kstxservice.entity;

/**
 * 个人中心快捷入口
 */
public class ShortcutInEntity {
    private int icon;
    private String title;

    public ShortcutInEntity(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
