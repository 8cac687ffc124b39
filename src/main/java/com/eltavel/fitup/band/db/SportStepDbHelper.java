/*
 * Opens the step database, one row per record with date, time, steps, sport value, target and an
 * uploaded flag. New databases are built with userID. Version 1 databases get the column added in
 * onUpgrade, filled for existing rows with the stored user's ID or "visitor".
 */
package com.eltavel.fitup.band.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

/**
 * 运动记步数据库
 */
public class SportStepDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME ="sportStep.db";
    public static final String TABLE_NAME ="sportStep";
    /**
     * onUpgrade only handles old version 1, so a version above 2 needs another branch there.
     */
    public static final int DB_VERSION = 2; // 升级：添加 userID 列

    private UserInfoResultDao userInfoDao;
    private Context context;
    /**
     * Already lists userID, so a database created here never runs the version 1 migration.
     */
    private final String createSql="create table sportStep" +
            "(_id integer primary key autoincrement, userID varchar, date integer, time integer, step int, sport int, target int, uploaded int)";

    public SportStepDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
            // Created on first need from the saved context; only the upgrade uses it.
            if(userInfoDao==null){
                userInfoDao=new UserInfoResultDao(context);
            }
            UserInfoResultBean uirb = userInfoDao.get();
            // The default stays "visitor" without stored user info. A null ID becomes "null"
            // through String.valueOf, and quotes are doubled, so ab'c turns into 'ab''c'. All
            // existing rows receive this value.
            String userID="visitor";
            if(uirb!=null){
                userID=uirb.getUserID();
            }
            // Add new column
            sqLiteDatabase.execSQL("alter table sportStep add column userID varchar default '" + String.valueOf(userID).replace("'", "''") + "'");
        }
    }


}
