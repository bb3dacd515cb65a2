/*
 * Read-only group: all three values are set once in the constructor and exposed by getters.
 */
package com.example.kstxservice.entity;

import java.util.List;

/**
 * 分组列表的一组：组头、组尾和子项
 */
public class GroupBean {
    private String header;
    private String footer;
    /**
     * Wildcard list, so callers must cast each child to the type they know the group holds; it is
     * kept by reference.
     */
    private List<?> children;

    public GroupBean(String header, String footer, List<?> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public List<?> getChildren() {
        return children;
    }
}
