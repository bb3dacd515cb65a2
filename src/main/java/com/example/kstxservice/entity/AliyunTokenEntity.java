/*
 * Carries one set of temporary upload credentials, their expiration and two ids, all as strings.
 * It implements Parcelable so it can pass between Android components in an Intent or Bundle. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both together.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The temporary Aliyun VOD upload keys that /appuservideo/STSToken hands out, with the video record they belong to.
 */
public class AliyunTokenEntity implements Parcelable {
    private String accesskeyid;
    private String accesskeysecret;
    private String securitytoken;
    /**
     * Kept as the server's text; nothing here parses or checks it, so any expiry test belongs to
     * the caller.
     */
    private String expiration;
    private String temporary_UUID;
    private String event_id;

    public AliyunTokenEntity() {
    }

    /**
     * Reads the six strings in writeToParcel's order; a mismatch would put values into the wrong
     * fields without any error.
     */
    protected AliyunTokenEntity(Parcel in) {
        accesskeyid = in.readString();
        accesskeysecret = in.readString();
        securitytoken = in.readString();
        expiration = in.readString();
        temporary_UUID = in.readString();
        event_id = in.readString();
    }

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public void setAccesskeyid(String accesskeyid) {
        this.accesskeyid = accesskeyid;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public void setAccesskeysecret(String accesskeysecret) {
        this.accesskeysecret = accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getTemporary_UUID() {
        return temporary_UUID;
    }

    public void setTemporary_UUID(String temporary_UUID) {
        this.temporary_UUID = temporary_UUID;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accesskeyid);
        dest.writeString(accesskeysecret);
        dest.writeString(securitytoken);
        dest.writeString(expiration);
        dest.writeString(temporary_UUID);
        dest.writeString(event_id);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild the object from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<AliyunTokenEntity> CREATOR = new Creator<AliyunTokenEntity>() {
        @Override
        public AliyunTokenEntity createFromParcel(Parcel in) {
            return new AliyunTokenEntity(in);
        }

        @Override
        public AliyunTokenEntity[] newArray(int size) {
            return new AliyunTokenEntity[size];
        }
    };
}
