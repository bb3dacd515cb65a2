package com.example.kstxservice.entity;

/**
 * 家谱
 */
public class FamilyTreeEntity implements Comparable<FamilyTreeEntity> {
    private String id;
    private String title;
    private String star;
    private String shared_flg;
    private String created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /** 新建的在前 */
    @Override
    public int compareTo(FamilyTreeEntity o) {
        return String.valueOf(o.created_at).compareTo(String.valueOf(created_at));
    }
}
