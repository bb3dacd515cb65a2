/*
 * Holds one panel record as strings that link the panel to video, gallery, story and audio items
 * by id, title and cover, plus a list of VideoEntity objects. LiteOrm maps the strings to the
 * table named in @Table, with panels_id as a key the app sets itself; the video list stays out of
 * the table. The list moves between Android components only through Parcel, where writeToParcel
 * and the Parcel constructor must go through the fields in the same order. compareTo orders panels
 * by event date and then by numeric panel id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This string is the table LiteOrm reads and writes. Renaming the class leaves the table as it is,
 * while editing the string points the entity at another table.
 */
@Table("HistoryMuseumPanelsEntity")
public class HistoryMuseumPanelsEntity implements Parcelable ,Comparable<HistoryMuseumPanelsEntity>{

    /**
     * With AssignType.BY_MYSELF, LiteOrm does not generate panels_id. It has to be filled by the
     * constructor, the setter or the Parcel before an entity is saved, and it is the value that
     * tells rows apart.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String panels_id;
    private String video_cover;
    private String galary_id;
    private String story_cover;
    private String story_id;
    private String galary_cover;
    private String created_at;
    private String shared_flg;
    private String official_history_id;
    private String event_scene;
    private String audio_id;
    private String video_title;
    private String updated_at;
    private String story_title;
    private String event_name;
    private String galary_title;
    private String audio_title;
    private String event_time;
    private String video_id;
    private String nickname;
    private String charge_type;
    private String panels_number;
    private String panels_cover_photo;
    @Ignore
    private List<VideoEntity> video = new ArrayList<>();

    /**
     * Leaves every string null and video as the empty list made by its initializer.
     */
    public HistoryMuseumPanelsEntity() {
    }

    /**
     * The 24 arguments are positional and the first 23 are all Strings, so swapping two of them
     * compiles without warning. The list is stored as given, not copied, so a caller's later edits
     * to it show through getVideo.
     */
    public HistoryMuseumPanelsEntity(String panels_id, String video_cover, String galary_id, String story_cover, String story_id, String galary_cover, String created_at, String shared_flg, String official_history_id, String event_scene, String audio_id, String video_title, String updated_at, String story_title, String event_name, String galary_title, String audio_title, String event_time, String video_id, String nickname, String charge_type, String panels_number, String panels_cover_photo, List<VideoEntity> video) {
        this.panels_id = panels_id;
        this.video_cover = video_cover;
        this.galary_id = galary_id;
        this.story_cover = story_cover;
        this.story_id = story_id;
        this.galary_cover = galary_cover;
        this.created_at = created_at;
        this.shared_flg = shared_flg;
        this.official_history_id = official_history_id;
        this.event_scene = event_scene;
        this.audio_id = audio_id;
        this.video_title = video_title;
        this.updated_at = updated_at;
        this.story_title = story_title;
        this.event_name = event_name;
        this.galary_title = galary_title;
        this.audio_title = audio_title;
        this.event_time = event_time;
        this.video_id = video_id;
        this.nickname = nickname;
        this.charge_type = charge_type;
        this.panels_number = panels_number;
        this.panels_cover_photo = panels_cover_photo;
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getGalary_id() {
        return galary_id;
    }

    public void setGalary_id(String galary_id) {
        this.galary_id = galary_id;
    }

    public String getStory_cover() {
        return story_cover;
    }

    public void setStory_cover(String story_cover) {
        this.story_cover = story_cover;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getGalary_cover() {
        return galary_cover;
    }

    public void setGalary_cover(String galary_cover) {
        this.galary_cover = galary_cover;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getOfficial_history_id() {
        return official_history_id;
    }

    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getEvent_scene() {
        return event_scene;
    }

    public void setEvent_scene(String event_scene) {
        this.event_scene = event_scene;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getPanels_id() {
        return panels_id;
    }

    public void setPanels_id(String panels_id) {
        this.panels_id = panels_id;
    }

    public String getGalary_title() {
        return galary_title;
    }

    public void setGalary_title(String galary_title) {
        this.galary_title = galary_title;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getPanels_cover_photo() {
        return panels_cover_photo;
    }

    public void setPanels_cover_photo(String panels_cover_photo) {
        this.panels_cover_photo = panels_cover_photo;
    }

    /**
     * Returns the list held by this entity, so adding to or clearing the result changes the entity
     * itself.
     */
    public List<VideoEntity> getVideo() {
        return video;
    }

    public void setVideo(List<VideoEntity> video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "HistoryMuseumPanelsEntity{" +
                "panels_id='" + panels_id + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", galary_id='" + galary_id + '\'' +
                ", story_cover='" + story_cover + '\'' +
                ", story_id='" + story_id + '\'' +
                ", galary_cover='" + galary_cover + '\'' +
                ", created_at='" + created_at + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", event_scene='" + event_scene + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", video_title='" + video_title + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", story_title='" + story_title + '\'' +
                ", event_name='" + event_name + '\'' +
                ", galary_title='" + galary_title + '\'' +
                ", audio_title='" + audio_title + '\'' +
                ", event_time='" + event_time + '\'' +
                ", video_id='" + video_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", panels_cover_photo='" + panels_cover_photo + '\'' +
                ", video=" + video +
                '}';
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object. createFromParcel
     * passes the Parcel to the Parcel constructor, and newArray gives typed arrays.
     */
    public static Parcelable.Creator<HistoryMuseumPanelsEntity> CREATOR = new Creator<HistoryMuseumPanelsEntity>() {

        public HistoryMuseumPanelsEntity createFromParcel(Parcel source) {
            return new HistoryMuseumPanelsEntity(source);
        }

        public HistoryMuseumPanelsEntity[] newArray(int size) {
            return new HistoryMuseumPanelsEntity[size];
        }
    };

    /**
     * Parcel values carry no names, so the 23 readString calls must follow writeToParcel exactly.
     * Adding, dropping or moving a field on one side only shifts every later value into the wrong
     * field.
     */
    public HistoryMuseumPanelsEntity(Parcel in) {
        panels_id = in.readString();
        video_cover = in.readString();
        galary_id = in.readString();
        story_cover = in.readString();
        story_id = in.readString();
        galary_cover = in.readString();
        created_at = in.readString();
        shared_flg = in.readString();
        official_history_id = in.readString();
        event_scene = in.readString();
        audio_id = in.readString();
        video_title = in.readString();
        updated_at = in.readString();
        story_title = in.readString();
        event_name = in.readString();
        galary_title = in.readString();
        audio_title = in.readString();
        event_time = in.readString();
        video_id = in.readString();
        nickname = in.readString();
        charge_type = in.readString();
        panels_number = in.readString();
        panels_cover_photo = in.readString();
        // The field initializer runs before this constructor body, so the list already exists when
        // readTypedList fills it. Each element is rebuilt by VideoEntity.CREATOR, so VideoEntity's
        // own write and read order must match as well.
        in.readTypedList(video, VideoEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(panels_id);
        parcel.writeString(video_cover);
        parcel.writeString(galary_id);
        parcel.writeString(story_cover);
        parcel.writeString(story_id);
        parcel.writeString(galary_cover);
        parcel.writeString(created_at);
        parcel.writeString(shared_flg);
        parcel.writeString(official_history_id);
        parcel.writeString(event_scene);
        parcel.writeString(audio_id);
        parcel.writeString(video_title);
        parcel.writeString(updated_at);
        parcel.writeString(story_title);
        parcel.writeString(event_name);
        parcel.writeString(galary_title);
        parcel.writeString(audio_title);
        parcel.writeString(event_time);
        parcel.writeString(video_id);
        parcel.writeString(nickname);
        parcel.writeString(charge_type);
        parcel.writeString(panels_number);
        parcel.writeString(panels_cover_photo);
        // Writes a count followed by each VideoEntity through its own writeToParcel. It must stay
        // last so that it lines up with readTypedList in the Parcel constructor.
        parcel.writeTypedList(video);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Returns the name of the primary-key field as text, so query code can name that column
     * without spelling it out. The string has to change together with the panels_id field.
     */
    public static String getPanelsIdName() {
        return "panels_id";
    }

    @Override
    public int compareTo(HistoryMuseumPanelsEntity entity) {
        int result = 0;
        // SimpleDateFormat is lenient by default, so a month or day out of range rolls over
        // instead of failing. A fresh formatter on each call means no formatter state is shared
        // between calls.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // A null or unparseable event_time reaches the catch before result is assigned. So does
        // a non-numeric panels_id on a same-date pair. Such pairs compare as 0.
        try {
            Date dt1 = df.parse(event_time);
            Date dt2 = df.parse(entity.getEvent_time());
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            }else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            }else{
                // same date: order by panel id
                if (Integer.parseInt(panels_id) > Integer.parseInt(entity.getPanels_id())) {
                    result = 1;
                }else if (Integer.parseInt(panels_id) < Integer.parseInt(entity.getPanels_id())) {
                    result = -1;
                }
            }
        } catch (Exception exception) {
            // Every assignment to result comes after the last call that can throw, so result is
            // still 0 here. The exception is only printed, and a sort over bad data goes on
            // without it reaching the caller.
            exception.printStackTrace();
        }
        return result;
    }
}
