/*
 * Opens the sleep database, one row per sleep record with quality, wake count, deep, light and
 * total durations, a line string, sleep-down and sleep-up times and an uploaded flag. A new
 * database has userID from the start. A version 1 database gets the column added by onUpgrade,
 * with old rows set to the stored user's ID or "visitor".
 */
package com.eltavel.fitup.band.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

/**
 * 睡眠数据库
 */
public class SleepDataDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME ="sleepData.db";
    public static final String TABLE_NAME ="sleepData";
    /**
     * Only an old version of 1 is migrated in onUpgrade, so any version above 2 needs a new branch
     * there.
     */
    public static final int DB_VERSION = 2; // 升级：添加 userID 列

    private UserInfoResultDao userInfoDao;
    private Context context;
    /**
     * Contains userID, so databases created at version 2 skip the migration.
     */
    private static final String createSql="create table sleepData" +
            "(_id integer primary key autoincrement , userID varchar, date integer ,cali_flag int ,sleepQulity int ,wakeCount int ,deepSleepTime int ,lowSleepTime int ,allSleepTime int ,sleepLine varchar ,sleepDown integer ,sleepUp integer,uploaded int)";

    public SleepDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
            // Lazily built from the saved context, since only the upgrade needs user info.
            if(userInfoDao==null){
                userInfoDao=new UserInfoResultDao(context);
            }
            UserInfoResultBean uirb = userInfoDao.get();
            // "visitor" is used when no user info is stored. String.valueOf makes a null ID the
            // text "null", and quotes are doubled so ab'c becomes 'ab''c'. SQLite applies the
            // default to all old rows.
            String userID="visitor";
            if(uirb!=null){
                userID=uirb.getUserID();
            }
            // Add new column
            sqLiteDatabase.execSQL("alter table sleepData add column userID varchar default '" + String.valueOf(userID).replace("'", "''") + "'");
        }
    }
}
