/*
 * Keeps differential sync progress (a device MAC, a last-date string and a position) in its own
 * SQLite table. Each call opens the database straight from the helper and closes it afterwards,
 * with no shared counting. save appends a row, clear removes every row, and load reads the first
 * row the query returns.
 */
package com.eltavel.fitup.band.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.db.DifferentialSyncDbHelper;

/**
 * 差分同步数据访问对象
 * 提供差分同步数据的保存、加载、清除等操作
 */
public class DifferentialSyncDao {
    private DifferentialSyncDbHelper dbHelper; // 数据库助手
    private SQLiteDatabase db;                 // 数据库对象

    public DifferentialSyncDao(Context context) {
        // Creates the helper once per DAO, for differentialSync.db at schema version 1.
        dbHelper = new DifferentialSyncDbHelper(context, "differentialSync.db", null, 1);
    }

    /**
     * 保存差分同步数据
     * 
     * @param sync 差分同步数据实体
     */
    public void save(DifferentialSync sync) {
        // save never deletes, so each call without a clear in between adds one more row.
        db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("deviceMac", sync.getDeviceMac());
        values.put("lastDate", sync.getLastDate());
        values.put("position", sync.getPosition());

        db.insert("differentialSync", null, values);

        closeDb();
    }

    /**
     * 清除所有差分同步数据
     */
    public void clear() {
        db = dbHelper.getWritableDatabase();

        db.delete("differentialSync", null, null);

        closeDb();
    }

    /**
     * 加载差分同步数据
     * @return 差分同步数据实体，若不存在则返回null
     */
    public DifferentialSync load() {
        DifferentialSync res = null;

        db = dbHelper.getReadableDatabase();

        // The query has no WHERE or ORDER BY, so when several rows exist, SQL does not fix which
        // one comes first. With no rows, load returns null.
        Cursor cursor = db.query("differentialSync", new String[]{"deviceMac", "lastDate", "position"}, null, null, null, null, null);
        if(cursor.moveToFirst()) {
            res = new DifferentialSync();
            res.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMac")));
            res.setLastDate(cursor.getString(cursor.getColumnIndex("lastDate")));
            res.setPosition(cursor.getInt(cursor.getColumnIndex("position")));

            cursor.close();
            closeDb();
        }else {
            cursor.close();
            closeDb();
        }
        return res;
    }

    /**
     * Closes the handle opened by the calling method directly, not through a counting manager. The
     * null check only matters before any method has opened the database.
     */
    private void closeDb() {
        if (db != null) {
            db.close();
        }
    }
}
