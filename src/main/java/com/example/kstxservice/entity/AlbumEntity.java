/*
 * Holds one album's title, introduction, creation time, photo collection time, id, background
 * music path and a selection flag, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the six strings and then the flag as one byte. The Parcel constructor reads
 * them back in that same order, and CREATOR calls it to rebuild instances.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

//专辑
public class AlbumEntity implements Parcelable {

    private String galary_item_title;//专辑title
    private String galary_item_content;//专辑简介
    private String galary_item_create_time;//专辑创建时间
    private String photo_time;//专辑照片采集时间
    private String galary_item_id;//专辑id
    private String music_path;//专辑的背景音乐

    public String getMusic_path() {
        return music_path;
    }

    public void setMusic_path(String music_path) {
        this.music_path = music_path;
    }

    public String getGalary_item_id() {
        return galary_item_id;
    }

    public void setGalary_item_id(String galary_item_id) {
        this.galary_item_id = galary_item_id;
    }

    public void setGalary_item_title(String galary_item_title) {
        this.galary_item_title = galary_item_title;
    }

    public void setGalary_item_content(String galary_item_content) {
        this.galary_item_content = galary_item_content;
    }

    public void setGalary_item_create_time(String galary_item_create_time) {
        this.galary_item_create_time = galary_item_create_time;
    }

    public String getGalary_item_title() {
        return galary_item_title;
    }

    public String getGalary_item_content() {
        return galary_item_content;
    }

    public String getGalary_item_create_time() {
        return galary_item_create_time;
    }

    public String getPhoto_time() {
        return photo_time;
    }

    public void setPhoto_time(String photo_time) {
        this.photo_time = photo_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Selection flag, read and set through isSelect and setSelect above; it travels through the
     * parcel as a single byte.
     */
    private boolean isSelect;//是否被选中

    /**
     * Takes the fields in the same order they are parcelled, ending with the selection flag; all
     * six strings are positional, so a swap of two arguments still compiles.
     */
    public AlbumEntity(String galary_item_title, String galary_item_content, String galary_item_create_time, String photo_time, String galary_item_id, String music_path, boolean isSelect) {
        this.galary_item_title = galary_item_title;
        this.galary_item_content = galary_item_content;
        this.galary_item_create_time = galary_item_create_time;
        this.photo_time = photo_time;
        this.galary_item_id = galary_item_id;
        this.music_path = music_path;
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        return "AlbumEntity{" +
                "galary_item_title='" + galary_item_title + '\'' +
                ", galary_item_content='" + galary_item_content + '\'' +
                ", galary_item_create_time='" + galary_item_create_time + '\'' +
                ", photo_time='" + photo_time + '\'' +
                ", galary_item_id='" + galary_item_id + '\'' +
                ", music_path='" + music_path + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout: the Parcel constructor reads the same fields in the
        // same sequence, and moving one line on either side shifts every later value into the
        // wrong field.
        dest.writeString(galary_item_title);
        dest.writeString(galary_item_content);
        dest.writeString(galary_item_create_time);
        dest.writeString(photo_time);
        dest.writeString(galary_item_id);
        dest.writeString(music_path);
        // The boolean is stored as byte 1 for true and 0 for false.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    public AlbumEntity(Parcel in) {
        this.galary_item_title = in.readString();
        this.galary_item_content = in.readString();
        this.galary_item_create_time = in.readString();
        this.photo_time = in.readString();
        this.galary_item_id = in.readString();
        this.music_path = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written by writeToParcel round-trips.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Framework hook that rebuilds an AlbumEntity from a parcel through the Parcel constructor;
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static Creator<AlbumEntity> CREATOR = new Creator<AlbumEntity>() {
        @Override
        public AlbumEntity createFromParcel(Parcel source) {
            return new AlbumEntity(source);
        }

        @Override
        public AlbumEntity[] newArray(int size) {
            return new AlbumEntity[size];
        }
    };

    /**
     * Leaves every string null and the flag false, for callers that fill the object through
     * setters.
     */
    public AlbumEntity() {
    }
}
