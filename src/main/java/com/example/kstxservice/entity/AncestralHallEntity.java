/*
 * Plain holder built with the default constructor and filled through setters, so both strings stay
 * null until set.
 */
package com.example.kstxservice.entity;

/**
 * 祠堂里的一位先人（牌位）
 */
public class AncestralHallEntity {
    private String die_name;
    private String member_id;

    public String getDie_name() {
        return die_name;
    }

    public void setDie_name(String die_name) {
        this.die_name = die_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
