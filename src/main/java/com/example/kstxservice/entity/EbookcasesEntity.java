/*
 * Describes one book with nine string fields. It implements Parcelable so it can travel in
 * Intents, and Comparable so lists sort newest first. Parceling writes and reads the fields in one
 * fixed order, and sorting compares created_at as text.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书籍
 */
public class EbookcasesEntity implements Parcelable, Comparable<EbookcasesEntity> {
    private String ebook_id;
    private String ebook_title;
    private String shared_flg;
    private String sys_account_id;
    private String nickname;
    /**
     * A count kept as a string; any arithmetic on it needs parsing by the caller.
     */
    private String skim_num;
    private String created_at;
    private String ebook_cover;
    private String ebook_desc;

    public EbookcasesEntity() {
    }

    /**
     * Reads the nine strings in the order writeToParcel writes them; a field added on one side but
     * not the other shifts every later value.
     */
    protected EbookcasesEntity(Parcel in) {
        ebook_id = in.readString();
        ebook_title = in.readString();
        shared_flg = in.readString();
        sys_account_id = in.readString();
        nickname = in.readString();
        skim_num = in.readString();
        created_at = in.readString();
        ebook_cover = in.readString();
        ebook_desc = in.readString();
    }

    public String getEbook_id() {
        return ebook_id;
    }

    public void setEbook_id(String ebook_id) {
        this.ebook_id = ebook_id;
    }

    public String getEbook_title() {
        return ebook_title;
    }

    public void setEbook_title(String ebook_title) {
        this.ebook_title = ebook_title;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEbook_cover() {
        return ebook_cover;
    }

    public void setEbook_cover(String ebook_cover) {
        this.ebook_cover = ebook_cover;
    }

    public String getEbook_desc() {
        return ebook_desc;
    }

    public void setEbook_desc(String ebook_desc) {
        this.ebook_desc = ebook_desc;
    }

    /** 新建的在前 */
    @Override
    public int compareTo(EbookcasesEntity o) {
        // Arguments are swapped, so the larger string sorts first. String.valueOf turns a null
        // into the text "null", which avoids a NullPointerException and orders the entry by that
        // text. Comparison is by characters, not numbers: "9" sorts ahead of "10" because '9' is
        // greater than '1', so this matches time order only when all values share one fixed-width
        // format.
        return String.valueOf(o.created_at).compareTo(String.valueOf(created_at));
    }

    @Override
    public int describeContents() {
        // Zero, since only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ebook_id);
        dest.writeString(ebook_title);
        dest.writeString(shared_flg);
        dest.writeString(sys_account_id);
        dest.writeString(nickname);
        dest.writeString(skim_num);
        dest.writeString(created_at);
        dest.writeString(ebook_cover);
        dest.writeString(ebook_desc);
    }

    /**
     * Required static Parcelable factory; createFromParcel delegates to the Parcel constructor
     * above.
     */
    public static final Creator<EbookcasesEntity> CREATOR = new Creator<EbookcasesEntity>() {
        @Override
        public EbookcasesEntity createFromParcel(Parcel in) {
            return new EbookcasesEntity(in);
        }

        @Override
        public EbookcasesEntity[] newArray(int size) {
            return new EbookcasesEntity[size];
        }
    };
}
