/*
 * Opens the heart rate database, storing date, time, rate and an uploaded flag per row. A version
 * 2 database is created with userID already present. A version 1 database gets the column added in
 * onUpgrade, with old rows set to the stored user's ID or "visitor".
 */
package com.eltavel.fitup.band.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

/**
 * 心率数据库
 */
public class HeartRateDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME ="heartRate.db";
    public static final String TABLE_NAME ="heartRate";
    /**
     * onUpgrade only migrates from old version 1, so raising this above 2 needs another branch
     * there.
     */
    public static final int DB_VERSION = 2; // 升级：添加 userID 列

    private UserInfoResultDao userInfoDao;
    private Context context;
    /**
     * Includes userID, so a freshly created table needs no migration.
     */
    private final String createSql="create table heartRate" +
            "(_id integer primary key autoincrement, userID varchar, date integer ,time integer,rate int,uploaded int)";

    public HeartRateDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
            // The DAO is created on first use from the saved context; only the migration reads the
            // user.
            if(userInfoDao==null){
                userInfoDao=new UserInfoResultDao(context);
            }
            UserInfoResultBean uirb = userInfoDao.get();
            // Without stored user info the value is "visitor". A null ID turns into "null" via
            // String.valueOf, and quotes are doubled for SQL, so ab'c is written as 'ab''c'. Every
            // existing row gets this default.
            String userID="visitor";
            if(uirb!=null){
                userID=uirb.getUserID();
            }
            // Add new column
            sqLiteDatabase.execSQL("alter table heartRate add column userID varchar default '" + String.valueOf(userID).replace("'", "''") + "'");
        }
    }
}
