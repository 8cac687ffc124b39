/*
 * Creates a userInfo table with an auto-increment _id and username and password text columns when
 * the database is first opened. The caller passes the file name and version, and dbName is the
 * name published for it. onUpgrade does nothing, so a higher version keeps the existing table.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoDbHelper extends SQLiteOpenHelper {

    public static final String dbName = "userInfo.db";
    public static final String tableName = "userInfo";

    private final String createSql = "create table " + tableName + "(" +
            "_id integer primary key autoincrement," +
            "username varchar," +
            "password varchar)";

    public UserInfoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
