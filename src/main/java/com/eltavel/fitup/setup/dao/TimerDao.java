/*
 * Stores timer entries, each a tag plus hour, minute and second, in the "timer" table of timer.db,
 * addressed by their _id. Unlike the other DAOs here, it builds a new TimerDbHelper for schema
 * version 1 at the start of every method. Each method keeps that helper and its opened handle in
 * fields, runs one insert, update, delete or query, and closes the handle before returning. Reads
 * map each row to a TimerBean with the same five fields.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.setup.db.TimerDbHelper;

import java.util.ArrayList;
import java.util.List;

public class TimerDao {
	private TimerDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Kept because every method rebuilds the helper from it, rather than building it once in the
	 * constructor.
	 */
	private Context context;

	public TimerDao(Context context) {
		this.context = context;
	}

	public void insert(TimerBean timerBean) {
		dbHelper = new TimerDbHelper(context, "timer.db", null, 1);
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("tag", timerBean.getTag());
		values.put("hour", timerBean.getHour());
		values.put("min", timerBean.getMin());
		values.put("sec", timerBean.getSec());
		// No _id is put. getById and getAll read the stored row's _id back, and update and
		// deleteById match on it.
		database.insert("timer", null, values);
		closeDatabase();
	}

	public void update(TimerBean timerBean) {
		dbHelper = new TimerDbHelper(context, "timer.db", null, 1);
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("tag", timerBean.getTag());
		values.put("hour", timerBean.getHour());
		values.put("min", timerBean.getMin());
		values.put("sec", timerBean.getSec());
		// Overwrites all four value columns of the row whose _id equals the bean's id; an id with
		// no row changes nothing.
		database.update("timer", values, "_id=?",
				new String[] { timerBean.getId() + "" });
		closeDatabase();
	}

	public void deleteById(int id) {
		dbHelper = new TimerDbHelper(context, "timer.db", null, 1);
		database = dbHelper.getWritableDatabase();
		// An id with no row removes nothing and raises no error.
		database.delete("timer", "_id=?", new String[] { id + "" });
		closeDatabase();
	}

	/**
	 * Returns null when no row has that _id; otherwise it returns a bean filled from that row.
	 */
	public TimerBean getById(int id) {
		TimerBean timerBean = null;
		dbHelper = new TimerDbHelper(context, "timer.db", null, 1);
		database = dbHelper.getWritableDatabase();
		String[] columns = new String[] { "_id", "tag", "hour", "min", "sec" };
		String selection = "_id=?";
		String[] selectionArgs = new String[] { id + "" };
		Cursor cursor = database.query("timer", columns, selection,
				selectionArgs, null, null, null);
		if (cursor.moveToFirst()) {
			timerBean = new TimerBean();
			timerBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			timerBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			timerBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
			timerBean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
			timerBean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
			cursor.close();
			closeDatabase();
		} else {
			cursor.close();
			closeDatabase();
		}
		return timerBean;
	}

	/**
	 * Returns every timer in the table, in no set order, as a new list that is empty when there
	 * are none.
	 */
	public List<TimerBean> getAll() {
		dbHelper = new TimerDbHelper(context, "timer.db", null, 1);
		database = dbHelper.getWritableDatabase();
		String[] columns = new String[] { "_id", "tag", "hour", "min", "sec" };
		Cursor cursor = database.query("timer", columns, null, null, null,
				null, null);
		List<TimerBean> list = new ArrayList<TimerBean>();
		while (cursor.moveToNext()) {
			TimerBean timerBean = new TimerBean();
			timerBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			timerBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			timerBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
			timerBean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
			timerBean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
			list.add(timerBean);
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
}
