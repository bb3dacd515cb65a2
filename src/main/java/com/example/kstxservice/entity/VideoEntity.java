/*
 * Carries one video or audio record as fifteen strings plus a boolean isSelect flag, and makes it
 * both Parcelable and sortable. The Parcel constructor and writeToParcel mirror each other field
 * for field, with isSelect sent last as one byte. compareTo sorts by the created_at text in
 * descending order, so sorting a list puts the largest created_at first.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频/音频
 */
public class VideoEntity implements Parcelable, Comparable<VideoEntity> {
    private String video_id;
    private String video_desc;
    private String video_cover_path;
    private String video_refer_url;
    private String video_status;
    private String type;
    private String shared_flg;
    private String sys_account_id;
    private String nickname;
    private String skim_num;
    private String num;
    private String created_at;
    private String aliyun_videoId;
    private String upload_type;
    private String occurrence_time;
    /**
     * This flag is kept alongside the string fields and travels in the Parcel like them, so it
     * survives being passed in an Intent.
     */
    private boolean isSelect;

    public VideoEntity() {
    }

    /**
     * Must read in the same order as writeToParcel: the fifteen strings first, then the isSelect
     * byte. Any nonzero byte counts as true.
     */
    protected VideoEntity(Parcel in) {
        video_id = in.readString();
        video_desc = in.readString();
        video_cover_path = in.readString();
        video_refer_url = in.readString();
        video_status = in.readString();
        type = in.readString();
        shared_flg = in.readString();
        sys_account_id = in.readString();
        nickname = in.readString();
        skim_num = in.readString();
        num = in.readString();
        created_at = in.readString();
        aliyun_videoId = in.readString();
        upload_type = in.readString();
        occurrence_time = in.readString();
        isSelect = in.readByte() != 0;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getVideo_cover_path() {
        return video_cover_path;
    }

    public void setVideo_cover_path(String video_cover_path) {
        this.video_cover_path = video_cover_path;
    }

    public String getVideo_refer_url() {
        return video_refer_url;
    }

    public void setVideo_refer_url(String video_refer_url) {
        this.video_refer_url = video_refer_url;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    public String getAliyun_videoId() {
        return aliyun_videoId;
    }

    public void setAliyun_videoId(String aliyun_videoId) {
        this.aliyun_videoId = aliyun_videoId;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public String getOccurrence_time() {
        return occurrence_time;
    }

    public void setOccurrence_time(String occurrence_time) {
        this.occurrence_time = occurrence_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /** 新建的在前 */
    @Override
    public int compareTo(VideoEntity o) {
        // The comparison is reversed, comparing o's value against this one, so larger strings sort
        // first. String.valueOf turns a null created_at into the text "null" instead of throwing.
        // Example: this "2019-05-03" and o "2018-12-01" gives
        // "2018-12-01".compareTo("2019-05-03"), which is below zero, so the 2019 entry sorts
        // ahead. The order is by characters, so it matches time order only when every created_at
        // uses the same zero-padded layout.
        return String.valueOf(o.created_at).compareTo(String.valueOf(created_at));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
        dest.writeString(video_desc);
        dest.writeString(video_cover_path);
        dest.writeString(video_refer_url);
        dest.writeString(video_status);
        dest.writeString(type);
        dest.writeString(shared_flg);
        dest.writeString(sys_account_id);
        dest.writeString(nickname);
        dest.writeString(skim_num);
        dest.writeString(num);
        dest.writeString(created_at);
        dest.writeString(aliyun_videoId);
        dest.writeString(upload_type);
        dest.writeString(occurrence_time);
        // isSelect is stored as a byte, 1 or 0, and the Parcel constructor turns it back into a
        // boolean with "!= 0".
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild VideoEntity objects and arrays
     * from a Parcel.
     */
    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
