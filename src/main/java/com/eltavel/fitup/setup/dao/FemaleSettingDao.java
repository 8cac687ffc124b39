/*
 * Keeps the female-health settings in the "femaleSetting" table of femaleSetting.db. insert and
 * update write the same eight columns from a FemaleSetting bean, storing the smartPrediction flag
 * as 1 or 0. get reads the first row back into a bean. Every method opens a writable handle, does
 * one operation and closes it. insert never removes earlier rows, and get returns only whichever
 * row the unordered query yields first.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.db.FemaleSettingDbHelper;

public class FemaleSettingDao {
	private FemaleSettingDbHelper dbHelper;
	private SQLiteDatabase database;

	public FemaleSettingDao(Context context) {
		// 创建DatabaseHelper对象
		dbHelper = new FemaleSettingDbHelper(context, "femaleSetting.db", null,
				1);
	}

	/**
	 * No _id is put here. update matches on that column, so callers need the value get reads back.
	 */
	public void insert(FemaleSetting femaleSetting) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", femaleSetting.getType());
		values.put("lengh", femaleSetting.getLengh());
		values.put("interval", femaleSetting.getInterval());
		values.put("lastDay", femaleSetting.getLastDay());
		values.put("dueDate", femaleSetting.getDueDate());
		values.put("gender", femaleSetting.getGender());
		values.put("birthDay", femaleSetting.getBirthDay());
		// The boolean is stored as an integer: true becomes 1 and false becomes 0.
		values.put("smartPrediction", (femaleSetting.isSmartPrediction()) ? 1
				: 0);
		database.insert("femaleSetting", null, values);
		closeDatabase();
	}

	/**
	 * There is no where clause, so every row is removed.
	 */
	public void deleteAll() {
		database = dbHelper.getWritableDatabase();
		database.delete("femaleSetting", null, null);
		closeDatabase();
	}

	/**
	 * Matches the row whose _id equals the bean's id as text; if no row matches, nothing changes
	 * and nothing is inserted.
	 */
	public void update(FemaleSetting femaleSetting) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", femaleSetting.getType());
		values.put("lengh", femaleSetting.getLengh());
		values.put("interval", femaleSetting.getInterval());
		values.put("lastDay", femaleSetting.getLastDay());
		values.put("dueDate", femaleSetting.getDueDate());
		values.put("gender", femaleSetting.getGender());
		values.put("birthDay", femaleSetting.getBirthDay());
		values.put("smartPrediction", (femaleSetting.isSmartPrediction()) ? 1
				: 0);
		database.update("femaleSetting", values, "_id=?",
				new String[] { femaleSetting.getId() + "" });
		closeDatabase();
	}

	/**
	 * Returns null when the table is empty. With several rows, the one returned is whichever
	 * SQLite yields first, because no order is given.
	 */
	public FemaleSetting get() {
		FemaleSetting setting = null;
		database = dbHelper.getWritableDatabase();
		String[] columns = new String[] { "_id", "type", "lengh", "interval",
				"lastDay", "dueDate", "gender", "birthDay", "smartPrediction" };
		Cursor cursor = database.query("femaleSetting", columns, null, null,
				null, null, null);
		if (cursor.moveToFirst()) {
			setting = new FemaleSetting();
			setting.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			setting.setType(cursor.getInt(cursor.getColumnIndex("type")));
			setting.setLengh(cursor.getInt(cursor.getColumnIndex("lengh")));
			setting.setInterval(cursor.getInt(cursor.getColumnIndex("interval")));
			setting.setLastDay(cursor.getString(cursor
					.getColumnIndex("lastDay")));
			setting.setDueDate(cursor.getString(cursor
					.getColumnIndex("dueDate")));
			setting.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			setting.setBirthDay(cursor.getString(cursor
					.getColumnIndex("birthDay")));
			// Only a stored 1 becomes true; any other integer reads as false.
			setting.setSmartPrediction(cursor.getInt(cursor
					.getColumnIndex("smartPrediction")) == 1);
			cursor.close();
			closeDatabase();
		} else {
			cursor.close();
			closeDatabase();
		}
		return setting;
	}

	private void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
