/*
 * Carries one exhibition hall record, including its cover photo, name, description, theme, type,
 * owner account, counters, charge type, sharing flag, timestamps and construction agent details.
 * Every one of its twenty-five fields is held as a String. Instances travel between Android
 * components as a Parcelable, where writeToParcel and the Parcel constructor walk the fields in
 * one fixed order. It also implements Comparable, so lists of halls sort by hall id with the
 * largest first, after StrUtil.getZeroInt turns each id into an int.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

//展览馆实体
public class HistoryMuseumEntity implements Parcelable, Comparable<HistoryMuseumEntity> {

    private String cover_photo;//封面照片路径
    private String official_history_name;//展馆名称
    private String official_history_desc;//展馆描述
    private String updated_at;//修改时间
    private String sys_account_id;//账户ID
    private String num;
    /**
     * Stored as a string, so arithmetic or sorting on it needs a parse step first, as compareTo
     * does for the id.
     */
    private String skim_num;//浏览数
    private String created_at;//创建时间
    private String official_history_explain;//说明
    private String shared_flg;//分享标志
    /**
     * This is also the sort key: compareTo parses it with StrUtil.getZeroInt for both objects
     * being compared.
     */
    private String official_history_id;//展馆ID
    private String cover_photo_desc;//封面照片描述
    private String nickname;//用户昵称
    private String charge_type;//收费类型
    private String user_img;//用户头像路径
    private String panels_number;//面板数量
    private String history_photo;//展馆照片
    private String buy_user_number;//购买用户数量
    private String start_number;
    /**
     * Category code for the hall; HistoryHuseumTypeEntity.getTypeEnum(String) and
     * getTypeName(String) turn this string into a category constant or label.
     */
    private String official_history_type;//展馆类型
    private String  construction_agent;//构建大使ID
    private String construction_agent_name;//构建大使名称
    private String official_history_theme;//展馆主题
    private String construction_agent_phone;//大使电话
    private String verification_agent_code;//大使代码

    /**
     * Leaves all twenty-five fields null, for code that fills the entity through setters.
     */
    public HistoryMuseumEntity() {
    }

    /**
     * Reads the twenty-five strings in exactly the order writeToParcel writes them. A mismatch
     * would not fail, since every read is a string, but values would land in the wrong fields
     * without any error.
     */
    public HistoryMuseumEntity(Parcel in) {
        cover_photo = in.readString();
        official_history_name = in.readString();
        official_history_desc = in.readString();
        updated_at = in.readString();
        sys_account_id = in.readString();
        num = in.readString();
        skim_num = in.readString();
        created_at = in.readString();
        official_history_explain = in.readString();
        shared_flg = in.readString();
        official_history_id = in.readString();
        cover_photo_desc = in.readString();
        nickname = in.readString();
        charge_type = in.readString();
        user_img = in.readString();
        panels_number = in.readString();
        history_photo = in.readString();
        buy_user_number = in.readString();
        start_number = in.readString();
        official_history_type = in.readString();
        construction_agent = in.readString();
        construction_agent_name = in.readString();
        official_history_theme = in.readString();
        construction_agent_phone = in.readString();
        verification_agent_code = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. When adding a field, append it here and at the same
        // position in the Parcel constructor, because a misplaced string read still succeeds with
        // the wrong data.
        dest.writeString(cover_photo);
        dest.writeString(official_history_name);
        dest.writeString(official_history_desc);
        dest.writeString(updated_at);
        dest.writeString(sys_account_id);
        dest.writeString(num);
        dest.writeString(skim_num);
        dest.writeString(created_at);
        dest.writeString(official_history_explain);
        dest.writeString(shared_flg);
        dest.writeString(official_history_id);
        dest.writeString(cover_photo_desc);
        dest.writeString(nickname);
        dest.writeString(charge_type);
        dest.writeString(user_img);
        dest.writeString(panels_number);
        dest.writeString(history_photo);
        dest.writeString(buy_user_number);
        dest.writeString(start_number);
        dest.writeString(official_history_type);
        dest.writeString(construction_agent);
        dest.writeString(construction_agent_name);
        dest.writeString(official_history_theme);
        dest.writeString(construction_agent_phone);
        dest.writeString(verification_agent_code);
    }

    /**
     * Used by the framework to unparcel entities, delegating to the Parcel constructor; newArray
     * returns a null-filled array of the given size.
     */
    public static Creator<HistoryMuseumEntity> CREATOR = new Creator<HistoryMuseumEntity>() {
        @Override
        public HistoryMuseumEntity createFromParcel(Parcel in) {
            return new HistoryMuseumEntity(in);
        }

        @Override
        public HistoryMuseumEntity[] newArray(int size) {
            return new HistoryMuseumEntity[size];
        }
    };

    /**
     * Takes the fields in declaration order, the same order used for parcelling. All twenty-five
     * parameters are positional Strings, so callers must keep this order exactly; two swapped
     * arguments still compile.
     */
    public HistoryMuseumEntity(String cover_photo, String official_history_name, String official_history_desc, String updated_at, String sys_account_id, String num, String skim_num, String created_at, String official_history_explain, String shared_flg, String official_history_id, String cover_photo_desc, String nickname, String charge_type, String user_img, String panels_number, String history_photo, String buy_user_number, String start_number, String official_history_type, String construction_agent, String construction_agent_name, String official_history_theme, String construction_agent_phone, String verification_agent_code) {
        this.cover_photo = cover_photo;
        this.official_history_name = official_history_name;
        this.official_history_desc = official_history_desc;
        this.updated_at = updated_at;
        this.sys_account_id = sys_account_id;
        this.num = num;
        this.skim_num = skim_num;
        this.created_at = created_at;
        this.official_history_explain = official_history_explain;
        this.shared_flg = shared_flg;
        this.official_history_id = official_history_id;
        this.cover_photo_desc = cover_photo_desc;
        this.nickname = nickname;
        this.charge_type = charge_type;
        this.user_img = user_img;
        this.panels_number = panels_number;
        this.history_photo = history_photo;
        this.buy_user_number = buy_user_number;
        this.start_number = start_number;
        this.official_history_type = official_history_type;
        this.construction_agent = construction_agent;
        this.construction_agent_name = construction_agent_name;
        this.official_history_theme = official_history_theme;
        this.construction_agent_phone = construction_agent_phone;
        this.verification_agent_code = verification_agent_code;
    }

    /**
     * This and the other getters and setters return and store the reference as given, with no
     * conversion or checks, so null passes straight through.
     */
    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getOfficial_history_name() {
        return official_history_name;
    }

    public void setOfficial_history_name(String official_history_name) {
        this.official_history_name = official_history_name;
    }

    public String getOfficial_history_desc() {
        return official_history_desc;
    }

    public void setOfficial_history_desc(String official_history_desc) {
        this.official_history_desc = official_history_desc;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOfficial_history_explain() {
        return official_history_explain;
    }

    public void setOfficial_history_explain(String official_history_explain) {
        this.official_history_explain = official_history_explain;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    /**
     * Returns the raw id string; compareTo reads both ids through this getter.
     */
    public String getOfficial_history_id() {
        return official_history_id;
    }

    /**
     * Changing the id after a list has been sorted does not move this entity; the list must be
     * sorted again for the largest-id-first order to hold.
     */
    public void setOfficial_history_id(String official_history_id) {
        this.official_history_id = official_history_id;
    }

    public String getCover_photo_desc() {
        return cover_photo_desc;
    }

    public void setCover_photo_desc(String cover_photo_desc) {
        this.cover_photo_desc = cover_photo_desc;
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

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getPanels_number() {
        return panels_number;
    }

    public void setPanels_number(String panels_number) {
        this.panels_number = panels_number;
    }

    public String getHistory_photo() {
        return history_photo;
    }

    public void setHistory_photo(String history_photo) {
        this.history_photo = history_photo;
    }

    public String getBuy_user_number() {
        return buy_user_number;
    }

    public void setBuy_user_number(String buy_user_number) {
        this.buy_user_number = buy_user_number;
    }

    public String getStart_number() {
        return start_number;
    }

    public void setStart_number(String start_number) {
        this.start_number = start_number;
    }

    /**
     * Returns the raw code; HistoryHuseumTypeEntity.getTypeName(String) turns it into a display
     * label and falls back to "个人史" for codes other than 1 to 5.
     */
    public String getOfficial_history_type() {
        return official_history_type;
    }

    /**
     * Accepts any string, with no check that it is one of the category codes "1" to "5".
     */
    public void setOfficial_history_type(String official_history_type) {
        this.official_history_type = official_history_type;
    }

    public String getConstruction_agent() {
        return construction_agent;
    }

    public void setConstruction_agent(String construction_agent) {
        this.construction_agent = construction_agent;
    }

    public String getConstruction_agent_name() {
        return construction_agent_name;
    }

    public void setConstruction_agent_name(String construction_agent_name) {
        this.construction_agent_name = construction_agent_name;
    }

    public String getOfficial_history_theme() {
        return official_history_theme;
    }

    public void setOfficial_history_theme(String official_history_theme) {
        this.official_history_theme = official_history_theme;
    }

    public String getConstruction_agent_phone() {
        return construction_agent_phone;
    }

    public void setConstruction_agent_phone(String construction_agent_phone) {
        this.construction_agent_phone = construction_agent_phone;
    }

    public String getVerification_agent_code() {
        return verification_agent_code;
    }

    public void setVerification_agent_code(String verification_agent_code) {
        this.verification_agent_code = verification_agent_code;
    }

    @Override
    public String toString() {
        // Lists all twenty-five fields in declaration order, with string values wrapped in single
        // quotes; a null field prints as null.
        return "HistoryMuseumEntity{" +
                "cover_photo='" + cover_photo + '\'' +
                ", official_history_name='" + official_history_name + '\'' +
                ", official_history_desc='" + official_history_desc + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", num='" + num + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", created_at='" + created_at + '\'' +
                ", official_history_explain='" + official_history_explain + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", official_history_id='" + official_history_id + '\'' +
                ", cover_photo_desc='" + cover_photo_desc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", user_img='" + user_img + '\'' +
                ", panels_number='" + panels_number + '\'' +
                ", history_photo='" + history_photo + '\'' +
                ", buy_user_number='" + buy_user_number + '\'' +
                ", start_number='" + start_number + '\'' +
                ", official_history_type='" + official_history_type + '\'' +
                ", construction_agent='" + construction_agent + '\'' +
                ", construction_agent_name='" + construction_agent_name + '\'' +
                ", official_history_theme='" + official_history_theme + '\'' +
                ", construction_agent_phone='" + construction_agent_phone + '\'' +
                ", verification_agent_code='" + verification_agent_code + '\'' +
                '}';
    }

    //按展馆ID从大到小排序
    @Override
    public int compareTo(HistoryMuseumEntity o) {
        // Sorts by hall id, larger first, so id 12 comes before id 7. Ids are compared as the ints
        // StrUtil.getZeroInt returns. Equal ids return 0.
        return Integer.compare(StrUtil.getZeroInt(o.getOfficial_history_id()), StrUtil.getZeroInt(getOfficial_history_id()));
    }

}
