/*
 * Opens the blood pressure SQLite database. A new database gets the full table, userID included,
 * from onCreate. A version 1 database gets the userID column added by onUpgrade, and its existing
 * rows are stamped with the stored user's ID, or "visitor" when no user info is stored.
 */
package com.eltavel.fitup.band.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

/**
 * 血压数据库
 */
public class BloodPressureDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "bloodPressure.db";
    public static final String TABLE_NAME = "bloodPressure";
    /**
     * onUpgrade only has a branch for old version 1, so a version above 2 would need another
     * branch there to change the schema.
     */
    public static final int DB_VERSION = 2; // 升级：添加 userID 列

    private UserInfoResultDao userInfoDao;
    private Context context;
    /**
     * Already includes userID, so a database that onCreate builds at version 2 never needs the
     * column migration.
     */
    private final String createSql="create table bloodPressure" +
            "(_id integer primary key autoincrement, userID varchar, date integer, time integer, lowPressure int, highPressure int, isManual int, uploaded int)";

    public BloodPressureDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
            // The DAO is created lazily from the context saved in the constructor, because only
            // the upgrade path needs the current user.
            if(userInfoDao==null){
                userInfoDao=new UserInfoResultDao(context);
            }
            UserInfoResultBean uirb = userInfoDao.get();
            String userID="visitor";
            // Without stored user info the default stays "visitor". String.valueOf turns a null ID
            // into the text "null", and single quotes are doubled for the SQL literal, so ab'c
            // becomes 'ab''c'. SQLite fills every existing row with this default.
            if(uirb!=null){
                userID=uirb.getUserID();
            }
            // Add new column
            sqLiteDatabase.execSQL("alter table bloodPressure add column userID varchar default '" + String.valueOf(userID).replace("'", "''") + "'");
        }
    }
}
