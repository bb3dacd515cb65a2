/*
 * Carries one timeline event record as plain strings: event time, text, location, attachment and
 * music paths, category title, counters and poster details. It can be passed between Android
 * components through Parcel, where writeToParcel and the Parcel constructor go through the 18
 * fields in one fixed order, joined by CREATOR when Android unparcels. compareTo puts events with
 * a larger numeric timeline_event_id first, converting each id with StrUtil.getZeroInt.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class StoryEntity implements Parcelable,Comparable<StoryEntity>{
	private String timeline_event_time;
	private String timeline_event_title;
	private String account_id;
	private String timeline_attach_url;
	private String created_at;
	private String timeline_event_id;
	private String timeline_id;
	private String timeline_event_desc;
	private String timeline_event_location;
	private String shared_flg;
	private String num;
	private String skim_num;
	private String nickname;
	private String upload_file_path;
	private String timeline_event_cat_title;
	private String music_path;
	private String user_img;
	private String ranking;
	 /**
	  * Leaves every field null, for callers that fill the entity through the setters.
	  */
	 public StoryEntity() {

	}
	 public String getUser_img() {
		return user_img;
	}
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(timeline_event_time);
		dest.writeString(timeline_event_title);
		dest.writeString(account_id);
		dest.writeString(timeline_attach_url);
		dest.writeString(created_at);
		dest.writeString(timeline_event_id);
		dest.writeString(timeline_id);
		dest.writeString(timeline_event_desc);
		dest.writeString(timeline_event_location);
		dest.writeString(shared_flg);
		dest.writeString(num);
		dest.writeString(skim_num);
		dest.writeString(nickname);
		dest.writeString(upload_file_path);
		dest.writeString(timeline_event_cat_title);
		dest.writeString(music_path);
		dest.writeString(user_img);
		dest.writeString(ranking);
	}
	/**
	 * Each readString takes the next value in the parcel, so adding, dropping or moving a read
	 * without the same change in writeToParcel shifts every later field. This constructor is
	 * public, unlike the protected one in PhotosHistorieseEntity, so other code can also build a
	 * StoryEntity straight from a Parcel.
	 */
	public StoryEntity(Parcel in) {
		timeline_event_time = in.readString();
		timeline_event_title = in.readString();
		account_id = in.readString();
		timeline_attach_url = in.readString();
		created_at = in.readString();
		timeline_event_id = in.readString();
		timeline_id = in.readString();
		timeline_event_desc = in.readString();
		timeline_event_location = in.readString();
		shared_flg = in.readString();
		num = in.readString();
		skim_num = in.readString();
		nickname = in .readString();
		upload_file_path = in.readString();
		timeline_event_cat_title = in.readString();
		music_path = in.readString();
		user_img = in.readString();
		ranking = in.readString();
	}
	/**
	 * Android finds this field by the name CREATOR. createFromParcel passes the Parcel to the
	 * Parcel constructor, and newArray gives typed arrays for Parcel's array methods.
	 */
	public static final Creator<StoryEntity> CREATOR = new Creator<StoryEntity>() {

		@Override
		public StoryEntity createFromParcel(Parcel source) {
			return new StoryEntity(source);
		}

		@Override
		public StoryEntity[] newArray(int size) {
			return new StoryEntity[size];
		}
	};
	/**
	 * The 18 positional String parameters follow the field order, so swapping two arguments
	 * compiles silently and stores values in the wrong fields. music_path, user_img and ranking
	 * come last, as in the Parcel layout.
	 */
	public StoryEntity(String timeline_event_time, String timeline_event_title,String account_id,
			String timeline_attach_url, String created_at,
			String timeline_event_id, String timeline_id,
			String timeline_event_desc, String timeline_event_location,
			String shared_flg, String num, String skim_num,String nickname,String upload_file_path,
			String timeline_event_cat_title,String music_path,String user_img,String ranking) {
		super();
		this.timeline_event_time = timeline_event_time;
		this.timeline_event_title = timeline_event_title;
		this.account_id = account_id;
		this.timeline_attach_url = timeline_attach_url;
		this.created_at = created_at;
		this.timeline_event_id = timeline_event_id;
		this.timeline_id = timeline_id;
		this.timeline_event_desc = timeline_event_desc;
		this.timeline_event_location = timeline_event_location;
		this.shared_flg = shared_flg;
		this.num = num;
		this.skim_num = skim_num;
		this.nickname = nickname;
		this.upload_file_path = upload_file_path;
		this.timeline_event_cat_title = timeline_event_cat_title;
		this.music_path=music_path;
		this.user_img = user_img;
		this.ranking = ranking;
	}
	public String getTimeline_event_time() {
		return timeline_event_time;
	}

	public String getTimeline_event_title() {
		return timeline_event_title;
	}

	public String getAccount_id() {
		return account_id;
	}

	public String getTimeline_attach_url() {
		return timeline_attach_url;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getTimeline_event_id() {
		return timeline_event_id;
	}

	public String getTimeline_id() {
		return timeline_id;
	}

	public String getTimeline_event_desc() {
		return timeline_event_desc;
	}

	public String getTimeline_event_location() {
		return timeline_event_location;
	}

	public void setTimeline_event_time(String timeline_event_time) {
		this.timeline_event_time = timeline_event_time;
	}

	public void setTimeline_event_title(String timeline_event_title) {
		this.timeline_event_title = timeline_event_title;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setTimeline_attach_url(String timeline_attach_url) {
		this.timeline_attach_url = timeline_attach_url;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setTimeline_event_id(String timeline_event_id) {
		this.timeline_event_id = timeline_event_id;
	}

	public void setTimeline_id(String timeline_id) {
		this.timeline_id = timeline_id;
	}

	public void setTimeline_event_desc(String timeline_event_desc) {
		this.timeline_event_desc = timeline_event_desc;
	}

	public void setTimeline_event_location(String timeline_event_location) {
		this.timeline_event_location = timeline_event_location;
	}
	public String getShared_flg() {
		return shared_flg;
	}
	public void setShared_flg(String shared_flg) {
		this.shared_flg = shared_flg;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getSkim_num() {
		return skim_num;
	}
	public void setSkim_num(String skim_num) {
		this.skim_num = skim_num;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUpload_file_path() {
		return upload_file_path;
	}
	public void setUpload_file_path(String upload_file_path) {
		this.upload_file_path = upload_file_path;
	}
	
	public String getTimeline_event_cat_title() {
		return timeline_event_cat_title;
	}
	public void setTimeline_event_cat_title(String timeline_event_cat_title) {
		this.timeline_event_cat_title = timeline_event_cat_title;
	}

	public String getMusic_path() {
		return music_path;
	}
	public void setMusic_path(String music_path) {
		this.music_path = music_path;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	@Override
	public String toString() {
		return "StoryEntity{" +
				"timeline_event_time='" + timeline_event_time + '\'' +
				", timeline_event_title='" + timeline_event_title + '\'' +
				", account_id='" + account_id + '\'' +
				", timeline_attach_url='" + timeline_attach_url + '\'' +
				", created_at='" + created_at + '\'' +
				", timeline_event_id='" + timeline_event_id + '\'' +
				", timeline_id='" + timeline_id + '\'' +
				", timeline_event_desc='" + timeline_event_desc + '\'' +
				", timeline_event_location='" + timeline_event_location + '\'' +
				", shared_flg='" + shared_flg + '\'' +
				", num='" + num + '\'' +
				", skim_num='" + skim_num + '\'' +
				", nickname='" + nickname + '\'' +
				", upload_file_path='" + upload_file_path + '\'' +
				", timeline_event_cat_title='" + timeline_event_cat_title + '\'' +
				", music_path='" + music_path + '\'' +
				", user_img='" + user_img + '\'' +
				", ranking='" + ranking + '\'' +
				'}';
	}

	@Override
	public int compareTo(StoryEntity entity) {
		int result = 0;
		// higher event id sorts first
		if (StrUtil.getZeroInt(getTimeline_event_id()) > StrUtil.getZeroInt(entity.getTimeline_event_id())) {
			result = -1;
		}else if (StrUtil.getZeroInt(getTimeline_event_id()) < StrUtil.getZeroInt(entity.getTimeline_event_id())) {
			// Reached only when the first test failed. 1 means this event's id is the smaller one,
			// so it sorts after the other event.
			result = 1;
		}
		return result;
	}
}
