/*
 * Represents one exhibition-hall category as a type code string, a display title and a selection
 * flag, and parcels those three values for Android. The codes "1" to "5" are tied to the five
 * HistoryHuseumTypeEnum constants. setTypeEnum writes a code from a constant, getTypeEnum and
 * getTypeName parse a code back with StrUtil.getZeroInt, and getTypeNameEnum maps a constant to
 * its Chinese label. makeAllTypeList chains these to build one entity per category for a
 * selectable list.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;

//展馆类型实体
public class HistoryHuseumTypeEntity implements Parcelable {

    /**
     * Category code kept as a string; the values written by setTypeEnum are "1" through "5".
     */
    private String type;//类型
    private String title;//展馆名
    private boolean isSelect;//是否被选中

    public HistoryHuseumTypeEntity() {
    }

    /**
     * Reads type, title and flag in the exact order writeToParcel writes them; any nonzero byte
     * becomes true.
     */
    public HistoryHuseumTypeEntity(Parcel in) {
        type = in.readString();
        title = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor above, otherwise type and title swap on
        // the receiving side.
        dest.writeString(type);
        dest.writeString(title);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the framework rebuild entities from a parcel; newArray hands back a null-filled array
     * of the requested size.
     */
    public static Creator<HistoryHuseumTypeEntity> CREATOR = new Creator<HistoryHuseumTypeEntity>() {
        @Override
        public HistoryHuseumTypeEntity createFromParcel(Parcel in) {
            return new HistoryHuseumTypeEntity(in);
        }

        @Override
        public HistoryHuseumTypeEntity[] newArray(int size) {
            return new HistoryHuseumTypeEntity[size];
        }
    };

    public HistoryHuseumTypeEntity(String type, String title, boolean isSelect) {
        this.type = type;
        this.title = title;
        this.isSelect = isSelect;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    //设置类型通过枚举
    public void setTypeEnum(HistoryHuseumTypeEnum historyHuseumTypeEnum) {
        // Each of the five constants maps to one code, and the title and flag are left untouched;
        // switching on a null argument throws NullPointerException.
        switch (historyHuseumTypeEnum) {
            case PERSONAL_HT:
                type = "1";
                break;
            case ENTERPRISE_HT:
                type = "2";
                break;
            case ORGANIZATION_HT:
                type = "3";
                break;
            case GROW_UP_HT:
                type = "4";
                break;
            case OTHER_HT:
                type = "5";
                break;
        }
    }

    //获取类型枚举
    public HistoryHuseumTypeEnum getTypeEnum() {
        // Starts from PERSONAL_HT, so a code that parses to anything other than 1 to 5 falls back
        // to the personal category; for example "4" gives GROW_UP_HT and "9" gives PERSONAL_HT.
        HistoryHuseumTypeEnum typeEnum = HistoryHuseumTypeEnum.PERSONAL_HT;
        switch (StrUtil.getZeroInt(type)) {
            case 1:
                typeEnum = HistoryHuseumTypeEnum.PERSONAL_HT;
                break;
            case 2:
                typeEnum = HistoryHuseumTypeEnum.ENTERPRISE_HT;
                break;
            case 3:
                typeEnum = HistoryHuseumTypeEnum.ORGANIZATION_HT;
                break;
            case 4:
                typeEnum = HistoryHuseumTypeEnum.GROW_UP_HT;
                break;
            case 5:
                typeEnum = HistoryHuseumTypeEnum.OTHER_HT;
                break;
        }
        return typeEnum;
    }

    //获取类型枚举
    public static HistoryHuseumTypeEnum getTypeEnum(String type) {
        // Same mapping as the instance version, but for a code passed in, so callers can classify
        // a raw type string without building an entity.
        HistoryHuseumTypeEnum typeEnum = HistoryHuseumTypeEnum.PERSONAL_HT;
        switch (StrUtil.getZeroInt(type)) {
            case 1:
                typeEnum = HistoryHuseumTypeEnum.PERSONAL_HT;
                break;
            case 2:
                typeEnum = HistoryHuseumTypeEnum.ENTERPRISE_HT;
                break;
            case 3:
                typeEnum = HistoryHuseumTypeEnum.ORGANIZATION_HT;
                break;
            case 4:
                typeEnum = HistoryHuseumTypeEnum.GROW_UP_HT;
                break;
            case 5:
                typeEnum = HistoryHuseumTypeEnum.OTHER_HT;
                break;
        }
        return typeEnum;
    }

    //获取类型名称
    public String getTypeName() {
        // The default label covers codes outside 1 to 5. Codes 0 and 1 both explicitly give "个人史",
        // and "3" gives "机构史".
        String typeName = "个人史";
        switch (StrUtil.getZeroInt(type)) {
            case 0:
                typeName = "个人史";
                break;
            case 1:
                typeName = "个人史";
                break;
            case 2:
                typeName = "企业史";
                break;
            case 3:
                typeName = "机构史";
                break;
            case 4:
                typeName = "成长史";
                break;
            case 5:
                typeName = "其他";
                break;
        }
        return typeName;
    }

    //获取类型名称
    public static String getTypeName(String type) {
        // Static twin of getTypeName above, applying the same code-to-label table to a string
        // supplied by the caller.
        String typeName = "个人史";
        switch (StrUtil.getZeroInt(type)) {
            case 0:
                typeName = "个人史";
                break;
            case 1:
                typeName = "个人史";
                break;
            case 2:
                typeName = "企业史";
                break;
            case 3:
                typeName = "机构史";
                break;
            case 4:
                typeName = "成长史";
                break;
            case 5:
                typeName = "其他";
                break;
        }
        return typeName;
    }

    //获取类型名称
    public static String getTypeNameEnum(HistoryHuseumTypeEnum historyHuseumTypeEnum) {
        String typeName = "个人史";
        // For each constant the label matches what getTypeName returns for its code, so a title
        // set from a constant agrees with the label later derived from the stored code. A null
        // argument throws NullPointerException.
        switch (historyHuseumTypeEnum) {
            case PERSONAL_HT:
                typeName = "个人史";
                break;
            case ENTERPRISE_HT:
                typeName = "企业史";
                break;
            case ORGANIZATION_HT:
                typeName = "机构史";
                break;
            case GROW_UP_HT:
                typeName = "成长史";
                break;
            case OTHER_HT:
                typeName = "其他";
                break;
        }
        return typeName;
    }

    //制造全部的类型数据列表
    public static ArrayList<HistoryHuseumTypeEntity> makeAllTypeList(boolean isSelect) {
        // Builds the five entries in enum order: personal, enterprise, organization, growing-up,
        // other.
        ArrayList<HistoryHuseumTypeEntity> allTypeEntityList = new ArrayList<>();
        HistoryHuseumTypeEntity personalEntity = new HistoryHuseumTypeEntity();
        // Each entry gets its code through setTypeEnum and its title through getTypeNameEnum from
        // the same constant, and every entry receives the same isSelect value.
        personalEntity.setTypeEnum(HistoryHuseumTypeEnum.PERSONAL_HT);
        personalEntity.setTitle(getTypeNameEnum(HistoryHuseumTypeEnum.PERSONAL_HT));
        personalEntity.setSelect(isSelect);
        allTypeEntityList.add(personalEntity);
        HistoryHuseumTypeEntity enterpriseEntity = new HistoryHuseumTypeEntity();
        enterpriseEntity.setTypeEnum(HistoryHuseumTypeEnum.ENTERPRISE_HT);
        enterpriseEntity.setTitle(getTypeNameEnum(HistoryHuseumTypeEnum.ENTERPRISE_HT));
        enterpriseEntity.setSelect(isSelect);
        allTypeEntityList.add(enterpriseEntity);
        HistoryHuseumTypeEntity organizationEntity = new HistoryHuseumTypeEntity();
        organizationEntity.setTypeEnum(HistoryHuseumTypeEnum.ORGANIZATION_HT);
        organizationEntity.setTitle(getTypeNameEnum(HistoryHuseumTypeEnum.ORGANIZATION_HT));
        organizationEntity.setSelect(isSelect);
        allTypeEntityList.add(organizationEntity);
        HistoryHuseumTypeEntity growUpEntity = new HistoryHuseumTypeEntity();
        growUpEntity.setTypeEnum(HistoryHuseumTypeEnum.GROW_UP_HT);
        growUpEntity.setTitle(getTypeNameEnum(HistoryHuseumTypeEnum.GROW_UP_HT));
        growUpEntity.setSelect(isSelect);
        allTypeEntityList.add(growUpEntity);
        HistoryHuseumTypeEntity otherEntity = new HistoryHuseumTypeEntity();
        otherEntity.setTypeEnum(HistoryHuseumTypeEnum.OTHER_HT);
        otherEntity.setTitle(getTypeNameEnum(HistoryHuseumTypeEnum.OTHER_HT));
        otherEntity.setSelect(isSelect);
        allTypeEntityList.add(otherEntity);
        // A new list and new entities are made on every call, so changing a selection flag in one
        // list does not affect lists from other calls.
        return allTypeEntityList;
    }

    @Override
    public String toString() {
        return "HistoryHuseumTypeEntity{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    //枚举类型
    public enum HistoryHuseumTypeEnum {
        /**
         * The declaration order matches codes 1 to 5, but setTypeEnum and getTypeEnum spell the
         * mapping out case by case and do not use ordinal().
         */
        PERSONAL_HT,//个人史
        ENTERPRISE_HT,//企业史
        ORGANIZATION_HT,//机构史
        GROW_UP_HT,//成长史
        OTHER_HT//其他
    }
}
