/*
 * Creates timer.db with a timer table of tagged durations stored as hour, minute and second, and
 * fills it with ten preset rows when the database is first created. The insert statements are
 * built in the constructor, so they are ready before SQLiteOpenHelper calls onCreate on first
 * open. Each tag is kept as the literal text in its statement.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimerDbHelper extends SQLiteOpenHelper {

    public static final String dbName = "timer.db";
    public static final String tableName = "timer";

    private final String createSql = "create table " + tableName + "(" +
            "_id integer primary key autoincrement, " +
            "tag varchar," +
            "hour integer," +
            "min integer," +
            "sec integer)";

    /**
     * Two pairs of presets share a duration, 3 minutes and 10 minutes, and differ only in their
     * tag.
     */
    private String preset15MinSql, preset20MinSql, preset3MinSql, preset30MinSql, preset3MinSqlB,
            preset1h30MinSql, preset25MinSql, preset8MinSql, preset10MinSql, preset10MinSqlB;

    private Context context;

    public TimerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        // tags reference string resource ids
        preset15MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624601\",0,15,0)";
        preset20MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624603\",0,20,0)";
        preset3MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624604\",0,3,0)";
        preset30MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624605\",0,30,0)";
        preset3MinSqlB = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624606\",0,3,0)";
        preset10MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624607\",0,10,0)";
        preset8MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624608\",0,8,0)";
        preset25MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624609\",0,25,0)";
        // An hour and a half is stored as hour=1, min=30, not as 90 minutes.
        preset1h30MinSql = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624610\",1,30,0)";
        preset10MinSqlB = "insert into " + tableName + " (tag,hour,min,sec) values (" + "\"#id_2131624602\",0,10,0)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has to exist before the inserts. On a new table the inserts get _id 1 to 10 in
        // this order: the 15-minute preset is 1 and the second 10-minute preset is 10.
        db.execSQL(createSql);
        db.execSQL(preset15MinSql);
        db.execSQL(preset20MinSql);
        db.execSQL(preset3MinSql);
        db.execSQL(preset30MinSql);
        db.execSQL(preset3MinSqlB);
        db.execSQL(preset10MinSql);
        db.execSQL(preset8MinSql);
        db.execSQL(preset25MinSql);
        db.execSQL(preset1h30MinSql);
        db.execSQL(preset10MinSqlB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
