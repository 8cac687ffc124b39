/*
 * Counts opens so that devFunc DAO calls share one SQLiteDatabase handle: only the first open
 * since the count was zero gets the handle from the helper, and only the release that brings the
 * count back to zero closes it. The singleton keeps the first helper it is given. It holds its own
 * instance and count, so this database opens and closes independently of the blood pressure one.
 */
package com.eltavel.fitup.band.database;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.db.DevFuncDbHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备功能数据库管理类
 * 通过计数共享同一个数据库连接
 */
public class DevFuncDbManager {
    //计数器
    private AtomicInteger openCount=new AtomicInteger();

    private static DevFuncDbManager instance;
    private static DevFuncDbHelper helper;
    private SQLiteDatabase database;
    private static synchronized void createInstance(DevFuncDbHelper helper) {
        if (instance == null) {
            instance = new DevFuncDbManager();
            DevFuncDbManager.helper = helper;
        }
    }
    public static synchronized DevFuncDbManager getInstance(DevFuncDbHelper helper) {
        if (instance == null) {
            createInstance(helper);
        }
        return instance;
    }
    public synchronized SQLiteDatabase openWritableDatabase() {
        // Later callers get the existing handle, whichever open method obtained it.
        if(openCount.incrementAndGet()==1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }
    public synchronized SQLiteDatabase openReadableDatabase() {
        if(openCount.incrementAndGet()==1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }
    public synchronized void releaseDatabase() {
        // Each open needs exactly one release. An extra release pushes the count below zero, and
        // the next open then does not fetch a fresh handle.
        if(openCount.decrementAndGet()==0) {
            database.close();
        }
    }
}
