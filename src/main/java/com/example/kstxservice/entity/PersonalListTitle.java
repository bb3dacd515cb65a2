/*
 * Immutable row model: an int icon and an int arrow with a title between them, all fixed by the
 * constructor.
 */
package com.example.kstxservice.entity;

/**
 * 个人中心列表项
 */
public class PersonalListTitle {
    private int icon;
    private String title;
    private int arrow;

    public PersonalListTitle(int icon, String title, int arrow) {
        this.icon = icon;
        this.title = title;
        this.arrow = arrow;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getArrow() {
        return arrow;
    }
}
