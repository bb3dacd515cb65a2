/*
 * Describes one family tree with five string fields. It is Parcelable for passing between
 * components and Comparable on created_at. The Parcel constructor and writeToParcel must keep one
 * field order: id, title, star, shared_flg, created_at.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家谱
 */
public class FamilyTreeEntity implements Parcelable, Comparable<FamilyTreeEntity> {
    private String id;
    private String title;
    /**
     * Kept as a string like the other fields; nothing here limits its values.
     */
    private String star;
    private String shared_flg;
    private String created_at;

    public FamilyTreeEntity() {
    }

    protected FamilyTreeEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        star = in.readString();
        shared_flg = in.readString();
        created_at = in.readString();
    }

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
        // The reversed comparison puts the larger created_at first. A null becomes "null" and
        // sorts as that text. Values compare by character, so "10" sits after "9" unless all share
        // one width.
        return String.valueOf(o.created_at).compareTo(String.valueOf(created_at));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(star);
        dest.writeString(shared_flg);
        dest.writeString(created_at);
    }

    /**
     * CREATOR lets Android rebuild the object, and arrays of it, from a Parcel.
     */
    public static final Creator<FamilyTreeEntity> CREATOR = new Creator<FamilyTreeEntity>() {
        @Override
        public FamilyTreeEntity createFromParcel(Parcel in) {
            return new FamilyTreeEntity(in);
        }

        @Override
        public FamilyTreeEntity[] newArray(int size) {
            return new FamilyTreeEntity[size];
        }
    };
}
