/*
 * Creates the fatigue table of fatigue.db, where each row has a user ID, a date, a time and a
 * value. A database still at version 1 is upgraded by adding the userID column. Its default is the
 * user ID UserInfoResultDao holds during the upgrade, or "visitor", so all older rows are assigned
 * to that user.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

public class FatigueDbHelper extends SQLiteOpenHelper{

    public static final String dbName = "fatigue.db";
    public static final String tableName = "fatigue";
    public static final int version = 2;

    private UserInfoResultDao userInfoDao;
    private Context context;

    private final String createSql = "create table " + tableName +"(" +
            "_id integer primary key autoincrement," +
            "userID varchar, " +
            "date integer not null, " +
            "time integer not null, " +
            "value int)";

    public FatigueDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 is migrated; opening at a version above 2 later would run this method and
        // change nothing.
        if(oldVersion == 1){
            if(userInfoDao == null)userInfoDao = new UserInfoResultDao(context);
            UserInfoResultBean userInfoResult = userInfoDao.get();
            // The chosen ID is spliced into the SQL text as the column default and becomes the
            // userID of every row that existed before.
            db.execSQL("alter table "+tableName+" add column userID varchar default '"+(userInfoResult!=null?userInfoResult.getUserID():"visitor")+"'");
        }
    }
}
