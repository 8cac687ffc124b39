/*
 * Creates and upgrades the SQLite table sportData for sport records. A fresh database gets the
 * full schema, userID included. Upgrading from version 1 instead adds the userID column and fills
 * existing rows with the stored user's ID, or "visitor" when no user info is stored.
 */
package com.eltavel.fitup.sport.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

public class SportDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The constructor passes on whatever name and version its caller gives; this class does not
     * read these constants itself.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "sportData.db";
    public static final String TABLE_NAME = "sportData";

    private UserInfoResultDao userInfoManager;

    private Context context;

    private final String createTableSql = "create table sportData(" +
            "_id integer primary key autoincrement," +
            "userID varchar," +
            "sportType varchar not null," +
            "datestr varchar not null," +
            "t integer not null," +
            "length float not null," +
            "duration int not null," +
            "speed int not null, " +
            "energy int not null," +
            "path varchar," +
            "picture varchar," +
            "extension varchar," +
            "steps int," +
            "pauses int," +
            "durAe int," +
            "durPause int," +
            "joule int," +
            "arrSteps varchar," +
            "arrLen varchar," +
            "arrCal varchar," +
            "arrHB varchar," +
            "arrJo varchar," +
            "dmKey varchar," +
            "uploadFlag integer)";

    public SportDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 1 has a migration; any other old version leaves the schema as it is.
        switch (oldVersion) {
            case 1:
                // The DAO is created lazily from the context saved in the constructor.
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoResultDao(context);
                }
                UserInfoResultBean userInfoResultBean = userInfoManager.get();
                // the default value cannot be bound, so single quotes are escaped
                String userId = String.valueOf(userInfoResultBean != null ? userInfoResultBean.getUserID() : "visitor").replace("'", "''");
                // SQLite's ADD COLUMN with a DEFAULT gives every existing row that value, so all
                // records already stored are assigned to this user.
                String sql = "alter table sportData add column userID varchar default '" + userId + "'";
                db.execSQL(sql);
                break;
        }
    }
}
