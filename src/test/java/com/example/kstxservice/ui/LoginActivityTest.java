/*
 * Tests the sign-in screen against the stub server: submit fills in phone and password and taps
 * login. A wrong password must toast 密码错误, leave the cache empty and keep the screen open. The
 * right one must finish the screen, cache the account and copy its star to MyApplication.star.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.widget.EditText;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sign-in screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    private static LoginActivity submit(String phone, String password) {
        LoginActivity a = start(LoginActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    @Test
    public void registeredUserSignsInAndAWrongPasswordIsRefused() throws Exception {
        UserEntity user = signIn();
        // Clears the user that signIn cached, so only a successful login can fill the cache again.
        DataCache.setAndSaveUser(null, context);

        LoginActivity wrong = submit(user.getPhone(), "nope");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataCache.userIsNull(context));
        assertFalse(wrong.isFinishing());

        // This test expects signIn's account to have the password pw.
        LoginActivity a = submit(user.getPhone(), "pw");
        waitFor(a::isFinishing);
        assertEquals(user.getSys_account_id(), DataCache.getUser(context).getSys_account_id());
        assertEquals(user.getStar(), MyApplication.star);
    }
}
