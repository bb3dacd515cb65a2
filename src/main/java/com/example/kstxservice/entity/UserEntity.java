/*
 * Holds the signed-in account's twelve fields as strings. It implements Parcelable so it can move
 * between screens in an Intent or Bundle. All fields go through setters and getters with no
 * checks. The Parcel constructor reads them in the exact order writeToParcel writes them.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the server sends it; kept in "User.db" (FamilyLiteOrm) and in DataCache.
 */
public class UserEntity implements Parcelable {
    /**
     * The account key; nothing in this class requires it to be set before parceling.
     */
    private String sys_account_id;
    private String phone;
    private String email;
    /**
     * A string, not a boolean, so any test for a set password compares text, and it may be null
     * until set.
     */
    private String hadPwd;
    private String nickname;
    private String user_img;
    private String wx_open_id;
    private String family_tree_id;
    /**
     * Text as the server sends it; nothing here limits its range.
     */
    private String star;
    private String historiographer_status;
    private String historiographer_disable;
    /**
     * Kept as received text; callers must parse it before comparing or adding sizes.
     */
    private String used_space;

    public UserEntity() {
    }

    /**
     * Reads twelve strings in writeToParcel's order. Parcel stores no field names, so if phone
     * were skipped here, phone would get email's value and every later field would get the next
     * one's.
     */
    protected UserEntity(Parcel in) {
        sys_account_id = in.readString();
        phone = in.readString();
        email = in.readString();
        hadPwd = in.readString();
        nickname = in.readString();
        user_img = in.readString();
        wx_open_id = in.readString();
        family_tree_id = in.readString();
        star = in.readString();
        historiographer_status = in.readString();
        historiographer_disable = in.readString();
        used_space = in.readString();
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHadPwd() {
        return hadPwd;
    }

    public void setHadPwd(String hadPwd) {
        this.hadPwd = hadPwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getWx_open_id() {
        return wx_open_id;
    }

    public void setWx_open_id(String wx_open_id) {
        this.wx_open_id = wx_open_id;
    }

    public String getFamily_tree_id() {
        return family_tree_id;
    }

    public void setFamily_tree_id(String family_tree_id) {
        this.family_tree_id = family_tree_id;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getHistoriographer_status() {
        return historiographer_status;
    }

    public void setHistoriographer_status(String historiographer_status) {
        this.historiographer_status = historiographer_status;
    }

    public String getHistoriographer_disable() {
        return historiographer_disable;
    }

    public void setHistoriographer_disable(String historiographer_disable) {
        this.historiographer_disable = historiographer_disable;
    }

    public String getUsed_space() {
        return used_space;
    }

    public void setUsed_space(String used_space) {
        this.used_space = used_space;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout of the parcel; a null field is written as null and reads
        // back as null.
        dest.writeString(sys_account_id);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(hadPwd);
        dest.writeString(nickname);
        dest.writeString(user_img);
        dest.writeString(wx_open_id);
        dest.writeString(family_tree_id);
        dest.writeString(star);
        dest.writeString(historiographer_status);
        dest.writeString(historiographer_disable);
        dest.writeString(used_space);
    }

    /**
     * Android looks up this static CREATOR to unparcel the class; renaming or removing it breaks
     * reading the object back from an Intent.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
