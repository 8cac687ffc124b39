/*
 * Shares one SQLiteDatabase through a process-wide singleton and an open count: the first open
 * fetches the handle from the helper, later opens reuse it, and the close that brings the count
 * back to zero closes it, so each open needs exactly one closeDatabase.
 */
package com.eltavel.fitup.band.database;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.db.SportStepDbHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private AtomicInteger openCount = new AtomicInteger();

    private static DatabaseManager instance;
    private static SportStepDbHelper helper;
    private SQLiteDatabase database;

    private static synchronized void init(SportStepDbHelper dbHelper) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = dbHelper;

        }
    }

    /**
     * Only the helper from the very first call is kept; helpers passed on later calls are ignored.
     */
    public static synchronized DatabaseManager getInstance(SportStepDbHelper dbHelper) {
        if (instance == null) {
            init(dbHelper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        // Later opens return this same handle whatever kind they ask for, so a read open after a
        // write open gets the writable one.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    // closes the shared database once the last user has released it
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

}
