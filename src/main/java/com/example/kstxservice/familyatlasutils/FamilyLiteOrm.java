package com.example.kstxservice.familyatlasutils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.List;

/**
 * A local LiteOrm database: "User.db" holds the signed-in user; the default one the family data.
 */
public class FamilyLiteOrm {
    private LiteOrm liteOrm;

    public FamilyLiteOrm(Context context) {
        this(context, "Family.db");
    }

    public FamilyLiteOrm(Context context, String dbName) {
        liteOrm = LiteOrm.newSingleInstance(context, dbName);
    }

    /** The stored user, or null when nobody is signed in. */
    public <T> T getUser(Class<T> c) {
        List<T> list = liteOrm.query(c);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Replaces whatever of this class is stored with the given object. */
    public long saveObject(Object object, Class c) {
        liteOrm.delete(c);
        return liteOrm.save(object);
    }

    public void deleteTable() {
        liteOrm.deleteDatabase();
    }

    public void closeDB() {
        liteOrm.close();
    }
}
