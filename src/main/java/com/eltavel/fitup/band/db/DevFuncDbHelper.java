/*
 * Opens the device function database, which keeps one row per function record with userID, data
 * type, time, date text, MAC and function text. Upgrading from version 1 adds the userID column,
 * filled for old rows with the stored user's ID, or "visitor" when no user info is stored.
 */
package com.eltavel.fitup.band.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

/**
 * 设备功能数据表
 */
public class DevFuncDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "devFunc.db";
    public static final String TABLE_NAME = "devFunc";
    /**
     * onUpgrade only handles an old version of 1, so a version above 2 needs a new branch there
     * before the schema can change.
     */
    public static final int DB_VERSION = 2;

    private UserInfoResultDao userInfoDao;
    private Context context;
    /**
     * Declares userID directly, so new databases skip the version 1 column migration.
     */
    private static final String createSql="create table devFunc" +
            "(_id integer primary key autoincrement,userID varchar, dataType varchar,t integer,datestr varchar,mac varchar,devFunc varchar)";

    public DevFuncDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Process SQLite Scripts
        if (oldVersion == 1) {
            // Built lazily from the saved context; only the upgrade needs user info.
            if(userInfoDao==null){
                userInfoDao=new UserInfoResultDao(context);
            }
            UserInfoResultBean uirb = userInfoDao.get();
            // "visitor" is kept when no user info is stored. A null ID becomes the text "null"
            // through String.valueOf, and quotes are doubled, so ab'c is written as 'ab''c'.
            // Existing rows all take this default.
            String userID="visitor";
            if(uirb!=null){
                userID=uirb.getUserID();
            }
            // Add new column
            sqLiteDatabase.execSQL("alter table devFunc add column userID varchar default '" + String.valueOf(userID).replace("'", "''") + "'");
        }
    }
}
