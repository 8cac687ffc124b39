/*
 * Persists device function records in the devFunc table, tagging each with the current user's ID
 * and using the timestamp column t as the key for update, replacement, lookup and deletion. Every
 * public method lazily builds the helper, takes the counted connection from DevFuncDbManager, does
 * its work and releases it through closeDb. The user ID comes from the stored user record, falling
 * back to visitor, and every statement tags or filters rows by it. replace removes the old rows
 * and writes the new one within a single open and release cycle.
 */
package com.eltavel.fitup.band.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.db.DevFuncDbHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备功能数据访问对象
 * 提供设备功能信息的数据库操作方法
 */
public class DevFuncDao {
    /**
     * Built once per DAO by initHelper; the manager keeps whichever helper reached it first.
     */
    private DevFuncDbHelper dbHelper;      // 数据库助手
    private SQLiteDatabase db;             // 数据库对象
    private Context context;               // 上下文
    private UserInfoResultDao userInfoStore; // 用户信息存储

    public DevFuncDao(Context context) {
        this.context = context;
    }

    /**
     * 插入设备功能数据
     * 
     * @param bean 设备功能数据实体
     */
    public void insert(DevFunBean bean) {
        initHelper();
        db = DevFuncDbManager.getInstance(dbHelper).openWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("userID", getUserId());
        values.put("dataType", bean.getDataType());
        values.put("t", bean.getT());
        values.put("datestr", bean.getDatestr());
        values.put("mac", bean.getMac());
        values.put("devFunc", bean.getDevFunc());

        db.insert("devFunc", null, values);

        closeDb();
    }

    private void initHelper() {
        if (dbHelper == null) {
            // Opens the file devFunc.db at schema version 2.
            dbHelper = new DevFuncDbHelper(context,
                    "devFunc.db", null, 2);
        }
    }

    /**
     * 批量插入设备功能数据
     * 
     * @param dataList 设备功能数据列表
     */
    public void insertAll(List<DevFunBean> dataList) {
        initHelper();
        db = DevFuncDbManager.getInstance(dbHelper).openWritableDatabase();

        // The user ID is read once, so every row in the batch carries the same ID. An empty list
        // only opens and releases the connection.
        String userId = getUserId();

        for (DevFunBean bean : dataList) {
            ContentValues values = new ContentValues();
            values.put("userID", userId);
            values.put("dataType", bean.getDataType());
            values.put("t", bean.getT());
            values.put("datestr", bean.getDatestr());
            values.put("mac", bean.getMac());
            values.put("devFunc", bean.getDevFunc());

            db.insert("devFunc", null, values);
        }

        closeDb();
    }

    /**
     * 更新设备功能数据
     * 
     * @param bean 设备功能数据实体
     */
    public void update(DevFunBean bean) {
        initHelper();
        db = DevFuncDbManager.getInstance(dbHelper).openWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dataType", bean.getDataType());
        values.put("t", bean.getT());
        values.put("datestr", bean.getDatestr());
        values.put("mac", bean.getMac());
        values.put("devFunc", bean.getDevFunc());

        // The statement matches on userID and t and also writes t back from the same bean, so the
        // key value never changes here. If no row matches, nothing is created.
        db.update("devFunc", values, "userID=? and t=?",
                new String[]{getUserId(), bean.getT() + ""});

        closeDb();
    }

    /**
     * 替换设备功能数据
     * 先删除相同条件的数据，再插入新数据
     * 
     * @param bean 设备功能数据实体
     */
    public void replace(DevFunBean bean) {
        initHelper();
        db = DevFuncDbManager.getInstance(dbHelper).openWritableDatabase();

        // 先删除相同条件的数据
        db.delete("devFunc", "userID=? and t=?",
                new String[]{getUserId(), bean.getT() + ""});

        // 再插入新数据
        ContentValues values = new ContentValues();
        values.put("userID", getUserId());
        values.put("dataType", bean.getDataType());
        values.put("t", bean.getT());
        values.put("datestr", bean.getDatestr());
        values.put("mac", bean.getMac());
        values.put("devFunc", bean.getDevFunc());

        db.insert("devFunc", null, values);

        closeDb();
    }

    /**
     * 根据时间戳删除设备功能数据
     * 
     * @param t 时间戳
     */
    public void deleteByTime(long t) {
        initHelper();
        db = DevFuncDbManager.getInstance(dbHelper).openWritableDatabase();

        // Removes all of the user's rows at this timestamp, duplicates included.
        db.delete("devFunc", "userID=? and t=?",
                new String[]{getUserId(), t + ""});

        closeDb();
    }

    /**
     * 删除当前用户的所有设备功能数据
     */
    public void deleteAll() {
        initHelper();
        db = DevFuncDbManager.getInstance(dbHelper).openWritableDatabase();

        // Rows stored under other user IDs are left untouched.
        db.delete("devFunc", "userID=?", new String[]{getUserId()});

        closeDb();
    }

    /**
     * 根据时间戳获取设备功能数据
     * 
     * @param t 时间戳
     * @return 设备功能数据实体，不存在则返回null
     */
    public DevFunBean getByTime(long t) {
        DevFunBean res = null;
        initHelper();

        db = DevFuncDbManager.getInstance(dbHelper).openReadableDatabase();

        Cursor cursor = db.query("devFunc", new String[]{"userID", "dataType",
                        "t", "datestr", "mac", "devFunc"}, "userID=? and t=?",
                new String[]{getUserId(), t + ""}, null, null, "t");

        // Only the first row is read, even if several share t. userID is selected but not copied
        // into the bean, and null is returned when nothing matches.
        if (cursor.moveToNext()) {
            res = new DevFunBean();
            res.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
            res.setT(cursor.getLong(cursor.getColumnIndex("t")));
            res.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            res.setMac(cursor.getString(cursor.getColumnIndex("mac")));
            res.setDevFunc(cursor.getString(cursor.getColumnIndex("devFunc")));

            cursor.close();
            closeDb();
        } else {
            cursor.close();
            closeDb();
        }

        return res;
    }

    /**
     * 获取当前用户的所有设备功能数据
     * 
     * @return 设备功能数据列表
     */
    public List<DevFunBean> getAll() {
        List<DevFunBean> res = new ArrayList<>();
        initHelper();

        db = DevFuncDbManager.getInstance(dbHelper).openReadableDatabase();

        Cursor cursor = db.query("devFunc", new String[]{"userID", "dataType",
                        "t", "datestr", "mac", "devFunc"}, "userID=?",
                new String[]{getUserId()}, null, null, "t");

        // Rows come back in ascending t order, and no rows gives an empty list.
        while (cursor.moveToNext()) {
            DevFunBean bean = new DevFunBean();
            bean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
            bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
            bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            bean.setMac(cursor.getString(cursor.getColumnIndex("mac")));
            bean.setDevFunc(cursor.getString(cursor.getColumnIndex("devFunc")));

            res.add(bean);
        }

        cursor.close();
        closeDb();

        return res;
    }

    /**
     * 关闭数据库连接
     */
    private void closeDb() {
        // Guarantees a helper is passed in case this is the first manager call. The database is
        // closed only when the open count falls to zero.
        initHelper();

        DevFuncDbManager.getInstance(dbHelper).releaseDatabase();
    }

    /**
     * 获取当前用户ID
     * 
     * @return 用户ID，若用户不存在则返回"visitor"
     */
    private String getUserId() {
        // Reads the user record on every call, so a change of user applies to the next statement.
        if (userInfoStore == null) {
            userInfoStore = new UserInfoResultDao(context);
        }
        UserInfoResultBean user = userInfoStore.get();
        return user != null ? user.getUserID() : "visitor";
    }
}
