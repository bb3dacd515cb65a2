/*
 * Plain holder filled through setters; the three strings stay null until set, and nothing here
 * checks that member_id is present.
 */
package com.example.kstxservice.entity;

/**
 * 风采人物：公开家谱里的一位已逝成员（也是父母、子女、配偶查询答回的成员）
 */
public class StyleCharacterEntity {
    private String member_id;
    private String name;
    private String title;//所在家谱

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
