/*
 * Two strings filled by setters; type is kept as text, and this class does no lookup or check on
 * it.
 */
package com.example.kstxservice.entity;

/**
 * 祖先贡品：名称和类型，图片按类型取
 */
public class TributeSysEntity {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
