/*
 * Hands out one shared SQLite handle from a process-wide singleton; each open call is meant to be
 * matched by one release so the shared count returns to zero.
 */
package com.eltavel.fitup.sport.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.sport.database.SportDatabaseHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class SportDbManager {
    private static SportDbManager instance;
    private SQLiteDatabase database;
    // Number of open users; the database is opened by the first and closed by the last
    private AtomicInteger refCount = new AtomicInteger();
    private static SportDatabaseHelper helper;

    private synchronized static void initInstance(SportDatabaseHelper appDatabaseHelper) {
        if (instance == null) {
            instance = new SportDbManager();
            helper = appDatabaseHelper;
        }
    }

    /**
     * The helper is kept only from the first call; helpers passed in later calls are ignored.
     */
    public synchronized static SportDbManager getInstance(SportDatabaseHelper appDatabaseHelper) {
        if (instance == null) {
            initInstance(appDatabaseHelper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        // Only the first opener picks the handle, so a later writable open after a readable one
        // returns that same handle. E.g. two opens give a count of 2; one release leaves it open
        // at 1, the next closes it.
        if (refCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        if (refCount.incrementAndGet() == 1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void release() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
