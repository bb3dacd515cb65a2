package com.example.kstxservice.other;

import android.content.Context;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;

/**
 * The signed-in user in memory, backed by "User.db" so it survives a restart.
 */
public class DataCache {
    private static UserEntity user;

    /** Keeps the user and stores it; null signs out. */
    public static void setAndSaveUser(UserEntity userEntity, Context context) {
        user = userEntity;
        FamilyLiteOrm db = new FamilyLiteOrm(context, "User.db");
        if (userEntity == null) {
            db.deleteTable();
        } else {
            db.saveObject(userEntity, UserEntity.class);
        }
        db.closeDB();
    }

    public static UserEntity getUser(Context context) {
        if (user == null) {
            FamilyLiteOrm db = new FamilyLiteOrm(context, "User.db");
            user = db.getUser(UserEntity.class);
            db.closeDB();
        }
        return user;
    }

    public static boolean userIsNull(Context context) {
        return getUser(context) == null;
    }
}
