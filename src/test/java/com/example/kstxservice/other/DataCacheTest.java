/*
 * Checks that DataCache keeps the signed-in user in the User.db database read through
 * FamilyLiteOrm. A later save replaces the earlier user instead of adding a second one, and saving
 * null signs out and leaves no user stored.
 */
package com.example.kstxservice.other;

import android.app.Application;
import android.content.Context;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Runs with a plain Application: the app's own start-up is not part of what is tested here. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    /**
     * The phone is derived from the id, so "2" gives "1392", and a stored record shows which of
     * the saved users it came from.
     */
    private static UserEntity user(String id) {
        UserEntity user = new UserEntity();
        user.setSys_account_id(id);
        user.setPhone("139" + id);
        return user;
    }

    @Test
    public void signInIsStoredInUserDbAndSignOutClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Saving null first gives a signed-out starting state, whatever the application context
        // held before.
        DataCache.setAndSaveUser(null, context);
        assertTrue(DataCache.userIsNull(context));

        DataCache.setAndSaveUser(user("1"), context);
        // Two saves in a row: the reads below expect user 2, so the later save has to replace the
        // first.
        DataCache.setAndSaveUser(user("2"), context);
        assertFalse(DataCache.userIsNull(context));
        FamilyLiteOrm db = new FamilyLiteOrm(context, "User.db");
        UserEntity stored = db.getUser(UserEntity.class);
        db.closeDB();
        assertEquals("2", stored.getSys_account_id());
        // A matching phone shows the whole record was stored, not just its id.
        assertEquals("1392", stored.getPhone());

        // Signing out has to clear both the in-memory check and the database row, and the next
        // lines check each of them.
        DataCache.setAndSaveUser(null, context);
        assertTrue(DataCache.userIsNull(context));
        db = new FamilyLiteOrm(context, "User.db");
        assertNull(db.getUser(UserEntity.class));
        db.closeDB();
    }
}
