/*
 * Shares one heart-rate SQLiteDatabase across the process and counts open references: the first
 * open gets it from the helper, later opens return the same handle, and the release that brings
 * the count to zero closes it. The helper passed on the first getInstance call is the only one
 * kept.
 */
package com.eltavel.fitup.band.database;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.db.HeartRateDbHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**按引用计数打开和关闭的数据库连接*/
public class RateDbConnection {
    private static RateDbConnection instance;
    private static HeartRateDbHelper dbHelper;

    private SQLiteDatabase database;
    private AtomicInteger refCount = new AtomicInteger();

    private static synchronized void initInstance(HeartRateDbHelper helper) {
        if (instance == null) {
            instance = new RateDbConnection();
            dbHelper = helper;
        }
    }

    public static synchronized RateDbConnection getInstance(HeartRateDbHelper helper) {
        if (instance == null) {
            initInstance(helper);
        }

        return instance;
    }

    public  synchronized SQLiteDatabase openWritable() {
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }

        return database;
    }

    public  synchronized SQLiteDatabase openReadable() {
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getReadableDatabase();
        }

        return database;
    }

    public synchronized void release() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
