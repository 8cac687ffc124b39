/*
 * Holds the signed-in user's profile as a single row in the "userInfoResult" table of
 * userInfoResult.db: the session and user IDs plus the UserInfo fields flattened into columns.
 * insert replaces whatever is stored, and get reads the row back into a UserInfoResultBean with a
 * nested UserInfo. update changes the row that matches the bean's userID, and deleteAll clears the
 * table. FatigueDao uses get to find the current user ID and treats a null result as a visitor.
 * All methods share one helper and the database field.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.db.UserInfoResultDbHelper;

public class UserInfoResultDao {
	/**
	 * Created once in the constructor with schema version 1; every method takes its handle from
	 * it.
	 */
	private UserInfoResultDbHelper dbHelper;
	private SQLiteDatabase database;

	public UserInfoResultDao(Context context) {
		// 创建DatabaseHelper对象
		dbHelper = new UserInfoResultDbHelper(context, "userInfoResult.db",
				null, 1);
	}

	/**
	 * Returns null when the table is empty. Otherwise it builds a bean from the first row and
	 * always attaches a UserInfo object, even for a row inserted without profile fields.
	 */
	public UserInfoResultBean get() {
		UserInfoResultBean userInfoResultBean = null;
		database = dbHelper.getWritableDatabase();
		String[] columns = new String[] { "_id", "sessionID", "userID", "name",
				"skinColor", "gender", "birthday", "height", "weight",
				"targetStep","targetSleep", "profilePhoto", "recCountry", "recCity",
				"likes", "phone" };
		// There is no where clause or order; the single row is the one that matters, since insert
		// clears the table before writing.
		Cursor cursor = database.query("userInfoResult", columns, null, null,
				null, null, null);
		if (cursor.moveToFirst()) {
			userInfoResultBean = new UserInfoResultBean();
			userInfoResultBean.setSessionID(cursor.getString(cursor
					.getColumnIndex("sessionID")));
			userInfoResultBean.setUserID(cursor.getString(cursor
					.getColumnIndex("userID")));
			UserInfo userinfo = new UserInfo();
			userinfo.setName(cursor.getString(cursor.getColumnIndex("name")));
			userinfo.setSkinColor(cursor.getString(cursor
					.getColumnIndex("skinColor")));
			userinfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			userinfo.setBirthday(cursor.getString(cursor
					.getColumnIndex("birthday")));
			userinfo.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			userinfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			userinfo.setTargetStep(cursor.getInt(cursor
					.getColumnIndex("targetStep")));
			userinfo.setTargetSleep(cursor.getInt(cursor
					.getColumnIndex("targetSleep")));
			userinfo.setProfilePhoto(cursor.getString(cursor
					.getColumnIndex("profilePhoto")));
			userinfo.setRecCountry(cursor.getString(cursor
					.getColumnIndex("recCountry")));
			userinfo.setRecCity(cursor.getString(cursor
					.getColumnIndex("recCity")));
			userinfo.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
			userinfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			userInfoResultBean.setUserinfo(userinfo);
			cursor.close();
			closeDatabase();
		} else {
			cursor.close();
			closeDatabase();
		}
		return userInfoResultBean;
	}

	public void insert(UserInfoResultBean userInfoResultBean) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sessionID", userInfoResultBean.getSessionID());
		values.put("userID", userInfoResultBean.getUserID());
		// A null UserInfo still stores the two IDs; the profile columns are simply left out.
		UserInfo userinfo = userInfoResultBean.getUserinfo();
		if (userinfo != null) {
			values.put("name", userinfo.getName());
			values.put("skinColor", userinfo.getSkinColor());
			values.put("gender", userinfo.getGender());
			values.put("birthday", userinfo.getBirthday());
			values.put("weight", userinfo.getWeight());
			values.put("height", userinfo.getHeight());
			values.put("targetStep", userinfo.getTargetStep());
			values.put("targetSleep", userinfo.getTargetSleep());
			values.put("profilePhoto", userinfo.getProfilePhoto());
			values.put("recCountry", userinfo.getRecCountry());
			values.put("recCity", userinfo.getRecCity());
			values.put("likes", userinfo.getLikes());
			values.put("phone", userinfo.getPhone());
		}
		// Deleting before inserting keeps the table at one row, so get's first-row read returns
		// the profile just saved.
		database.delete("userInfoResult", null, null);
		database.insert("userInfoResult", null, values);
		closeDatabase();
	}

	public void deleteAll() {
		database = dbHelper.getWritableDatabase();
		database.delete("userInfoResult", null, null);
		closeDatabase();
	}

	/**
	 * userID is the match key and is not rewritten, so if the stored row has a different userID
	 * nothing changes. sessionID is always written, and the profile columns only when the bean
	 * carries a UserInfo.
	 */
	public void update(UserInfoResultBean userInfoResultBean) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sessionID", userInfoResultBean.getSessionID());
		UserInfo userinfo = userInfoResultBean.getUserinfo();
		if (userinfo != null) {
			values.put("name", userinfo.getName());
			values.put("skinColor", userinfo.getSkinColor());
			values.put("gender", userinfo.getGender());
			values.put("birthday", userinfo.getBirthday());
			values.put("weight", userinfo.getWeight());
			values.put("height", userinfo.getHeight());
			values.put("targetStep", userinfo.getTargetStep());
			values.put("targetSleep", userinfo.getTargetSleep());
			values.put("profilePhoto", userinfo.getProfilePhoto());
			values.put("recCountry", userinfo.getRecCountry());
			values.put("recCity", userinfo.getRecCity());
			values.put("likes", userinfo.getLikes());
			values.put("phone", userinfo.getPhone());
		}
		database.update("userInfoResult", values, "userID=?",
				new String[] { userInfoResultBean.getUserID() });
		closeDatabase();
	}

	private void closeDatabase() {
		// Does nothing; the database is left open.
	}
}
