/*
 * Creates the differential sync database, whose table holds a device MAC, the last read date text
 * and a read position. onUpgrade is empty, so a version change leaves the existing schema and rows
 * untouched.
 */
package com.eltavel.fitup.band.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 设备差异同步数据库
 */
public class DifferentialSyncDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "differentialSync.db";
    public static final String TABLE_NAME ="differentialSync";

    private final String createSql="create table differentialSync" +
            "(_id integer primary key autoincrement,deviceMac varchar,lastDate varchar,position integer)";

    public DifferentialSyncDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
