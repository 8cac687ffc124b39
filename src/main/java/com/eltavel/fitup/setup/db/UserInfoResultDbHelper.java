/*
 * Defines the userInfoResult table, which stores a user's session ID, user ID and profile fields,
 * and creates it when the database is first opened. sessionID and userID are declared not null, so
 * SQLite rejects any insert that lacks either. All the other columns are optional. onUpgrade is
 * empty, so a version change leaves the schema as it was.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoResultDbHelper extends SQLiteOpenHelper {

    public static final String tableName = "userInfoResult";
    public static final String dbName = "userInfoResult.db";

    /**
     * The statement is static, so it is built once and shared by every helper instance.
     */
    private final static String createSql = "create table " + tableName +"(" +
            "_id integer primary key autoincrement," +
            "sessionID varchar not null," +
            "userID varchar not null," +
            "name varchar," +
            "skinColor varchar," +
            "gender varchar," +
            "birthday varchar," +
            "height float," +
            "weight float," +
            "targetStep integer," +
            "targetSleep int," +
            "profilePhoto varchar," +
            "recCountry varchar," +
            "recCity varchar," +
            "likes integer," +
            "phone varchar)";

    public UserInfoResultDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
