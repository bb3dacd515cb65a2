/*
 * Describes a tile with an id, title, cover, kind and add flag; sorting looks at the kind alone.
 */
package com.example.kstxservice.entity;

/**
 * One content tile of a panel (story, album, video, audio), or the add tile of that kind; tiles sort in that kind order.
 */
public class HistoryMuseumPanelsContentEntity implements Comparable<HistoryMuseumPanelsContentEntity> {
    private String id;
    private String title;
    private String cover_photo;
    private ContentType typeEnum;
    private boolean isAdd;

    /**
     * Declaration order is the sort order: STORY first, NONE last.
     */
    public enum ContentType {STORY, PHOTO, VIDEO, AUDIO, NONE}

    public HistoryMuseumPanelsContentEntity() {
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

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public ContentType getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(ContentType typeEnum) {
        this.typeEnum = typeEnum;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public int compareTo(HistoryMuseumPanelsContentEntity o) {
        // Compares enum ordinals, so two tiles of one kind are equal and keep their relative order
        // under a stable sort such as Collections.sort. Both tiles need typeEnum set, since a null
        // throws NullPointerException.
        return typeEnum.compareTo(o.typeEnum);
    }
}
