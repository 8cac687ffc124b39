/*
 * Creates the visit table of visit.db when the database is first opened, with one column per
 * VisitInfo field, and VisitDao uses these exact names, including "gendor". weight and height are
 * floats, and the two targets are ints.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VisitDbHelper extends SQLiteOpenHelper {

    public static final String dbName = "visit.db";
    public static final String tableName = "visit";

    private final String createSql = "create table " + tableName + "(" +
            "_id integer primary key autoincrement, " +
            "name varchar, " +
            "gendor varchar," +
            "birthday varchar," +
            "weight float," +
            "height float," +
            "targetStep int," +
            "targetSleep int," +
            "skin varchar)";

    public VisitDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    /**
     * Empty; VisitDao opens this helper at version 1, so a version change would keep the existing
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
