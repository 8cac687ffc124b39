/*
 * Stores fatigue readings in the "fatigue" table of fatigue.db, tagging each row with the current
 * user's ID so every query, update and delete touches only that user's rows. Each public method
 * opens the database, runs one statement and closes it again, and keeps the handle in the shared
 * database field while it works. The user ID is looked up through UserInfoResultDao on every call,
 * and "visitor" is used when no profile record exists. update and getByTime find rows by userID
 * and time, while date groups readings for getByDate and deleteByDate.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.db.FatigueDbHelper;

import java.util.ArrayList;
import java.util.List;

public class FatigueDao {
	/**
	 * Built once, for schema version 2; each method asks it for a fresh handle.
	 */
	private FatigueDbHelper dbHelper;
	/**
	 * Holds the handle from the latest call only; every method closes it before returning, so no
	 * method may expect it to be open on entry.
	 */
	private SQLiteDatabase database;
	private UserInfoResultDao userInfoResultDao;
	private Context context;

	public FatigueDao(Context context) {
		// 创建DatabaseHelper对象
		dbHelper = new FatigueDbHelper(context, "fatigue.db", null, 2);
		this.context = context;
	}

	public void insert(FatigueBean fatigueBean) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The owner is resolved at insert time, so readings saved before a login stay under
		// "visitor".
		values.put("userID", getUserId());
		values.put("date", fatigueBean.getDate());
		values.put("time", fatigueBean.getTime());
		values.put("value", fatigueBean.getValue());
		database.insert("fatigue", null, values);
		closeDatabase();
	}

	public void deleteByDate(long date) {
		database = dbHelper.getWritableDatabase();
		// The date is bound as its decimal string; only this user's rows with exactly that date
		// are removed.
		database.delete("fatigue", "userID=? and date=?", new String[] {getUserId(), date + ""});
		closeDatabase();
	}

	public void deleteByTime(long time) {
		database = dbHelper.getWritableDatabase();
		database.delete("fatigue", "userID=? and time=?", new String[] { getUserId(),time + ""});
		closeDatabase();
	}

	/**
	 * Clears only the current user's rows; rows of other user IDs stay.
	 */
	public void deleteAll() {
		database = dbHelper.getWritableDatabase();
		database.delete("fatigue", "userID=?", new String[] { getUserId()});
		closeDatabase();
	}

	/**
	 * Time is the match key and is not rewritten; only date and value change. If this user has no
	 * row with that time, nothing is updated and nothing is inserted.
	 */
	public void update(FatigueBean fatigueBean) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("date", fatigueBean.getDate());
		values.put("value", fatigueBean.getValue());
		database.update("fatigue", values, "userID=? and time=?", new String[] {getUserId(), fatigueBean.getTime() + ""});
		closeDatabase();
	}

	/**
	 * Returns all of this user's readings, ordered by date and then time, as a new list that is
	 * empty rather than null when there are none.
	 */
	public List<FatigueBean> getAll() {
		database = dbHelper.getReadableDatabase();
		String[] columns = new String[] { "userID", "date", "time", "value"};
		String selection = "userID=?";
		String[] selectionArgs = new String[] { getUserId() };
		Cursor cursor = database.query("fatigue", columns, selection,
				selectionArgs, null, null, "date, time");
		List<FatigueBean> list = new ArrayList<FatigueBean>();
		while (cursor.moveToNext()) {
			FatigueBean fatigueBean = new FatigueBean();
			fatigueBean
					.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			fatigueBean
					.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			fatigueBean
					.setValue(cursor.getInt(cursor.getColumnIndex("value")));
			list.add(fatigueBean);
		}
		cursor.close();
		closeDatabase();
		return list;
	}

	/**
	 * Returns the first row matching this user and time, or null when none exists; any further
	 * rows with the same time are ignored.
	 */
	public FatigueBean getByTime(long time) {
		FatigueBean fatigueBean = null;
		database = dbHelper.getReadableDatabase();
		String[] columns = new String[] { "userID", "date", "time", "value" };
		String selection = "userID=? and time=?";
		String[] selectionArgs = new String[] {getUserId(), time + "" };
		Cursor cursor = database.query("fatigue", columns, selection,
				selectionArgs, null, null, null);
		if (cursor.moveToFirst()) {
			fatigueBean = new FatigueBean();
			fatigueBean
					.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			fatigueBean
					.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			fatigueBean.setValue(cursor.getInt(cursor.getColumnIndex("value")));
			cursor.close();
			closeDatabase();
		} else {
			cursor.close();
			closeDatabase();
		}
		return fatigueBean;
	}

	/**
	 * Returns this user's readings for one date, ordered by time, as an empty list when there are
	 * none.
	 */
	public List<FatigueBean> getByDate(long date) {
		database = dbHelper.getReadableDatabase();
		String[] columns = new String[] { "userID", "date", "time", "value" };
		String selection = "userID=? and date=?";
		String[] selectionArgs = new String[] {getUserId(), date + "" };
		Cursor cursor = database.query("fatigue", columns, selection,
				selectionArgs, null, null, "time");
		List<FatigueBean> list = new ArrayList<FatigueBean>();
		while (cursor.moveToNext()) {
			FatigueBean fatigueBean = new FatigueBean();
			fatigueBean
					.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			fatigueBean
					.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			fatigueBean
					.setValue(cursor.getInt(cursor.getColumnIndex("value")));
			list.add(fatigueBean);
		}
		cursor.close();
		closeDatabase();
		return list;
	}

	private void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Resolves the owner used by every statement: the userID of the stored UserInfoResultBean, or
	 * "visitor" when UserInfoResultDao.get returns null. The DAO is created on first use and
	 * reused, but the lookup itself runs on every call.
	 */
	private String getUserId() {
		if (userInfoResultDao == null) {
			userInfoResultDao = new UserInfoResultDao(context);
		}
		UserInfoResultBean userInfoResultBean = userInfoResultDao.get();
		String userId = "visitor";
		if (userInfoResultBean != null) {
			userId = userInfoResultBean.getUserID();
		}
		return userId;
	}
}
