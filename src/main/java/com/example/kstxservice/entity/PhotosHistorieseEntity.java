/*
 * Carries one gallery record as plain strings: paths, counters, uploader details, ranking and
 * times. It can be handed between Android components through Parcel, where writeToParcel and the
 * protected Parcel constructor must go through the same 15 fields in the same order, joined by
 * CREATOR when Android unparcels. compareTo sorts records by galary_id in descending numeric
 * order, turning each id into an int with StrUtil.getZeroInt.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * Counters such as skim_num, num and count are held as strings, so any arithmetic on them needs a
 * conversion first.
 */
public class PhotosHistorieseEntity implements Parcelable,Comparable<PhotosHistorieseEntity> {

    private String galary_id;
    private String galary_title;
    private String galary_desc;
    private String upload_file_path;
    private String shared_flg;
    private String upload_thumb_path;
    private String created_at;
    private String updated_at;
    private String skim_num;
    private String num;
    private String nickname;
    private String count;
    private String user_img;
    private String ranking;
    private String occurrence_time;

    /**
     * Parameters follow the field declaration order, and all 15 are Strings, so two swapped
     * arguments compile without complaint and land in the wrong fields.
     */
    public PhotosHistorieseEntity(String galary_id, String galary_title, String galary_desc, String upload_file_path, String shared_flg, String upload_thumb_path, String created_at, String updated_at, String skim_num, String num, String nickname, String count, String user_img, String ranking, String occurrence_time) {
        this.galary_id = galary_id;
        this.galary_title = galary_title;
        this.galary_desc = galary_desc;
        this.upload_file_path = upload_file_path;
        this.shared_flg = shared_flg;
        this.upload_thumb_path = upload_thumb_path;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.skim_num = skim_num;
        this.num = num;
        this.nickname = nickname;
        this.count = count;
        this.user_img = user_img;
        this.ranking = ranking;
        this.occurrence_time = occurrence_time;
    }

    /**
     * Leaves every field null, for callers that fill the entity through the setters.
     */
    public PhotosHistorieseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(galary_id);
        parcel.writeString(galary_title);
        parcel.writeString(galary_desc);
        parcel.writeString(upload_file_path);
        parcel.writeString(shared_flg);
        parcel.writeString(upload_thumb_path);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeString(skim_num);
        parcel.writeString(num);
        parcel.writeString(nickname);
        parcel.writeString(count);
        parcel.writeString(user_img);
        parcel.writeString(ranking);
        parcel.writeString(occurrence_time);
    }

    /**
     * Android finds this final field by the name CREATOR. createFromParcel can reach the protected
     * Parcel constructor because the anonymous class sits inside PhotosHistorieseEntity.
     */
    public static final Parcelable.Creator<PhotosHistorieseEntity> CREATOR = new Creator<PhotosHistorieseEntity>() {
        public PhotosHistorieseEntity createFromParcel(Parcel source) {
            return new PhotosHistorieseEntity(source);
        }
        public PhotosHistorieseEntity[] newArray(int size) {
            return new PhotosHistorieseEntity[size];
        }
    };
    /**
     * 必须按照和序列化一样的顺序读取
     * @param in
     */
    protected PhotosHistorieseEntity(Parcel in) {
        this.galary_id = in.readString();
        this.galary_title = in.readString();
        this.galary_desc = in.readString();
        this.upload_file_path = in.readString();
        this.shared_flg = in.readString();
        this.upload_thumb_path = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.skim_num = in.readString();
        this.num = in.readString();
        this.nickname = in.readString();
        this.count = in.readString();
        this.user_img = in.readString();
        this.ranking = in.readString();
        // occurrence_time is the last value on both sides. A new field has to be appended at the
        // same position in writeToParcel and here, or every value after the change is read into
        // the wrong field.
        this.occurrence_time = in.readString();
    }



    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getGalary_title() {
        return galary_title;
    }

    public void setGalary_title(String galary_title) {
        this.galary_title = galary_title;
    }

    public String getGalary_desc() {
        return galary_desc;
    }

    public void setGalary_desc(String galary_desc) {
        this.galary_desc = galary_desc;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getUpload_thumb_path() {
        return upload_thumb_path;
    }

    public void setUpload_thumb_path(String upload_thumb_path) {
        this.upload_thumb_path = upload_thumb_path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getOccurrence_time() {
        return occurrence_time;
    }

    public void setOccurrence_time(String occurrence_time) {
        this.occurrence_time = occurrence_time;
    }

    @Override
    public String toString() {
        return "PhotosHistorieseEntity{" +
                "galary_id='" + galary_id + '\'' +
                ", galary_title='" + galary_title + '\'' +
                ", galary_desc='" + galary_desc + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", upload_thumb_path='" + upload_thumb_path + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", num='" + num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", count='" + count + '\'' +
                ", user_img='" + user_img + '\'' +
                ", ranking='" + ranking + '\'' +
                ", occurrence_time='" + occurrence_time + '\'' +
                '}';
    }

    @Override
    public int compareTo(PhotosHistorieseEntity entity) {
        int result = 0;
        // higher gallery id sorts first
        if (StrUtil.getZeroInt(getGalary_id()) > StrUtil.getZeroInt(entity.getGalary_id())) {
            result = -1;
        }else if (StrUtil.getZeroInt(getGalary_id()) < StrUtil.getZeroInt(entity.getGalary_id())) {
            result = 1;
        }
        return result;
    }
}
