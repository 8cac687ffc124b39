/*
 * Creates the femaleSetting table in femaleSetting.db the first time the database is opened: an
 * auto-increment _id plus integer and text setting columns. Code that reads or writes it must use
 * the column names exactly as written, including "lengh".
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FemaleSettingDbHelper extends SQLiteOpenHelper {

    public static final String dbName = "femaleSetting.db";
    public static final String tableName = "femaleSetting";

    private final static String createSql = "create table " + tableName + "("
            + "_id integer primary key autoincrement,"
            + "type integer,"
            + "lengh integer,"
            + "interval integer,"
            + "lastDay varchar,"
            + "dueDate varchar,"
            + "gender varchar,"
            + "birthDay varchar,"
            + "smartPrediction integer)";

    public FemaleSettingDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * Empty, so opening at a higher version keeps the existing table as it is, and columns added
     * to createSql would not reach databases that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
