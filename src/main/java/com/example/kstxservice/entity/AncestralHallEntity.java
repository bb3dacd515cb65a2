package com.example.kstxservice.entity;

/**
 * 祠堂里的一位先人（牌位）
 */
public class AncestralHallEntity {
    private String die_name;

    public String getDie_name() {
        return die_name;
    }

    public void setDie_name(String die_name) {
        this.die_name = die_name;
    }
}
