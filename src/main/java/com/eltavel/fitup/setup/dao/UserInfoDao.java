/*
 * Saves and restores one set of login credentials in the "userInfo" table of userInfo.db. saveUser
 * encrypts the password with CryptoUtil.encryptDes and inserts the username with the ciphertext.
 * getUser reads the first row and decrypts the password with decryptDes and the same key string,
 * so the two methods must keep that key identical. clearUser removes every stored row. Each method
 * builds its own helper and closes the handle itself.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserRequestBean;
import com.eltavel.fitup.setup.db.UserInfoDbHelper;
import com.eltavel.fitup.utils.CryptoUtil;

public class UserInfoDao {
	private UserInfoDbHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;

	public UserInfoDao(Context context) {
		this.context = context;
	}

	public void saveUser(String username, String password) {
		dbHelper = new UserInfoDbHelper(context, "userInfo.db", null, 1);
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		// If encryption throws, the exception is only printed and this empty string is stored as
		// the password.
		String encryPassword = "";
		try {
			encryPassword = CryptoUtil.encryptDes(password, "PLACEHOLDER_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		values.put("password",encryPassword);
		// Only inserts; earlier rows are not cleared, and getUser returns just the first row
		// found.
		database.insert("userInfo", null, values);
		database.close();

	}

	/**
	 * Returns null when nothing is stored. A decryption failure is printed and leaves the password
	 * empty instead of failing the call.
	 */
	public UserRequestBean getUser() {
		UserRequestBean userRequestBean = null;
		dbHelper = new UserInfoDbHelper(context, "userInfo.db", null, 1);
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query("userInfo", new String[] { "_id",
				"username", "password" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			userRequestBean = new UserRequestBean();
			userRequestBean.setUsername(cursor.getString(cursor
					.getColumnIndex("username")));
			String encryPassword = cursor.getString(cursor
					.getColumnIndex("password"));
			String password = "";
			try {
				password = CryptoUtil.decryptDes(encryPassword, "PLACEHOLDER_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			userRequestBean.setPassword(password);
			cursor.close();
			database.close();
		} else {
			cursor.close();
			database.close();
		}
		return userRequestBean;
	}

	public void clearUser() {
		dbHelper = new UserInfoDbHelper(context, "userInfo.db", null, 1);
		database = dbHelper.getWritableDatabase();
		database.delete("userInfo", null, null);
		database.close();
	}

}
