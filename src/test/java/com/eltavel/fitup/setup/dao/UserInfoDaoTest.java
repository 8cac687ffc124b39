/*
 * Saves a user through UserInfoDao, then reads userInfo.db directly, bypassing the DAO, to check
 * the stored password is neither empty nor the plain text. A second DAO then reads the same row
 * back and must return the original username and password unchanged.
 */
package com.eltavel.fitup.setup.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserRequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    @Test
    public void savedPasswordIsStoredEncryptedAndReadBackPlain() {
        Context context = RuntimeEnvironment.getApplication();
        new UserInfoDao(context).saveUser("13800138000", "secret-123");

        // Opening the database file read-only shows exactly what was written to disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("userInfo.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.query("userInfo", new String[]{"password"}, null, null, null, null, null);
        // saveUser on a fresh database leaves one row, so the first row is the one just saved.
        cursor.moveToFirst();
        String stored = cursor.getString(0);
        cursor.close();
        db.close();
        assertNotEquals("", stored);
        assertNotEquals("secret-123", stored);

        UserRequestBean user = new UserInfoDao(context).getUser();
        assertEquals("13800138000", user.getUsername());
        assertEquals("secret-123", user.getPassword());
    }
}
