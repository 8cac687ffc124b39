/*
 * Opening a fresh TimerDbHelper database must seed its table with ten preset rows. Read in _id
 * order, the row at position 8, the ninth, must hold 1 hour and 30 minutes.
 */
package com.eltavel.fitup.setup.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerDbHelperTest {

    @Test
    public void freshDatabaseHoldsTheTenTimerPresets() {
        TimerDbHelper helper = new TimerDbHelper(RuntimeEnvironment.getApplication(), TimerDbHelper.dbName, null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TimerDbHelper.tableName, null, null, null, null, null, "_id");
        assertEquals(10, cursor.getCount());
        // Positions are zero-based, so 8 is the ninth preset.
        cursor.moveToPosition(8);
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("hour")));
        assertEquals(30, cursor.getInt(cursor.getColumnIndex("min")));
        cursor.close();
        helper.close();
    }
}
