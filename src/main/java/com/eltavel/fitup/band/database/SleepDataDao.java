/*
 * Stores and reads each user's sleep records in the sleepData table of sleepData.db through
 * Android's SQLite API. Each database method lazily builds the same SleepDataDbHelper (version 2),
 * gets a handle from UserDbConnection, runs one query or write, and most then call closeDatabase
 * to release the handle. Every query and write filters on the user id from getUserId, which falls
 * back to "visitor" when no user info is stored. Rows come from three sources: SleepDataBean
 * objects, HomeSleepBean lists stored as uploaded, and protocol SleepData stored as not uploaded.
 * saveSleepData chains hasSleepData, deleteSleepData and insertSleepData so the saved row replaces
 * any with the same day and sleepDown time.
 */
package com.eltavel.fitup.band.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.db.SleepDataDbHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class SleepDataDao {
    /**
     * Handle from the most recent openReadable or openWritable call; each method overwrites it
     * before use.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Created on first use by whichever method runs first, then reused so every call passes the
     * same helper to UserDbConnection.getInstance.
     */
    private SleepDataDbHelper dbHelper;
    /**
     * Created lazily by getUserId and reused for every later user lookup.
     */
    private UserInfoResultDao userInfoHelper;

    /**
     * Only keeps the context; no database or user lookup happens until a method is called.
     */
    public SleepDataDao(Context context) {
        this.context = context;
    }

    /**
     * Writes the bean's fields unchanged as one new row under the current user. No duplicate check
     * is made, so callers that need one row per day and sleepDown time go through saveSleepData
     * instead.
     */
    public void insertSleepData(SleepDataBean sleepDataBean) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        // The handle is released again by closeDatabase once the insert returns.
        database = UserDbConnection.getInstance(dbHelper).openWritable();
        ContentValues values = new ContentValues();
        values.put("userID", getUserId());
        values.put("date", sleepDataBean.getDate());
        values.put("cali_flag", sleepDataBean.getCali_flag());
        values.put("sleepQulity", sleepDataBean.getSleepQulity());
        values.put("wakeCount", sleepDataBean.getWakeCount());
        values.put("deepSleepTime", sleepDataBean.getDeepSleepTime());
        values.put("lowSleepTime", sleepDataBean.getLowSleepTime());
        values.put("allSleepTime", sleepDataBean.getAllSleepTime());
        values.put("sleepLine", sleepDataBean.getSleepLine());
        values.put("sleepDown", sleepDataBean.getSleepDown());
        values.put("sleepUp", sleepDataBean.getSleepUp());
        values.put("uploaded", sleepDataBean.getUploaded());
        database.insert("sleepData", null, values);
        closeDatabase();
    }

    /**
     * Inserts every HomeSleepBean as a new row, converting its hour and second based fields into
     * the minute and millisecond units the other rows use. An empty list opens and releases the
     * database without writing.
     */
    public void insertHomeSleepList(List<HomeSleepBean> list) {
        if (this.dbHelper == null) {
            this.dbHelper = new SleepDataDbHelper(this.context, "sleepData.db", null, 2);
        }
        this.database = UserDbConnection.getInstance(this.dbHelper).openWritable();
        // Looked up once before the loop, so every row in the list gets the same user id.
        String userId = getUserId();
        for (HomeSleepBean homeSleepBean : list) {
            ContentValues values = new ContentValues();
            values.put("userID", userId);
            // getT() is multiplied by 1000 to turn seconds into milliseconds, then formatted to a
            // date string and parsed back, so the stored key has the same form as the one
            // replaceSleepData builds with parseDateToMillis from a date string.
            values.put("date", DateUtil2.parseDateToMillis(DateUtil2.formatDate(homeSleepBean.getT() * 1000L)));
            values.put("cali_flag", 0);
            values.put("sleepQulity", homeSleepBean.getSleepLevel());
            values.put("wakeCount", homeSleepBean.getWakeupTime());
            // Hours become whole minutes: 1.5 deep hours gives 90, and 1.26 gives 75.6, which
            // rounds to 76.
            values.put("deepSleepTime", Math.round(homeSleepBean.getDeepHour() * 60));
            values.put("lowSleepTime", Math.round(homeSleepBean.getLightHour() * 60));
            // Built from separate hour and minute fields, so 7 hours and 25 minutes is stored as 7
            // * 60 + 25 = 445.
            values.put("allSleepTime", (homeSleepBean.getSleHour() * 60) + homeSleepBean.getSleMinute());
            values.put("sleepLine", homeSleepBean.getSleLine());
            // Both sleepDown and sleepUp are scaled from seconds to milliseconds, matching the
            // millisecond keys used by hasSleepData and deleteSleepData.
            values.put("sleepDown", homeSleepBean.getSleepTime() * 1000L);
            values.put("sleepUp", homeSleepBean.getWakeTime() * 1000L);
            // Marked as uploaded so these rows never show up in getUnuploadedSleepData.
            values.put("uploaded", 1);
            this.database.insert("sleepData", null, values);
        }
        closeDatabase();
    }

    /**
     * Returns every row of the current user whose date key equals the given value, ordered by
     * sleepDown, or an empty list if none match.
     */
    public List<SleepDataBean> getSleepDataByDate(long date) {
        List<SleepDataBean> sleepDataList = new ArrayList();
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount",
                        "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded"},
                "userID=? and date=?", new String[]{getUserId(), date + ""}, null, null, "sleepDown");
        // Columns are looked up by name, so reordering the projection does not change the mapping;
        // the userID column is read by the query but not copied into the bean.
        while (cursor.moveToNext()) {
            SleepDataBean sleepData = new SleepDataBean();
            sleepData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepData.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepData.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepData.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepData.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepData.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepData.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepData.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepData.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepData.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepData.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepData.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataList.add(sleepData);
        }
        cursor.close();
        closeDatabase();
        return sleepDataList;
    }

    /**
     * Sums deep-sleep minutes over all of the day's rows. An aggregate query always returns
     * exactly one row; with no matching rows the sum is NULL, which getInt reads as 0, so an empty
     * day yields 0.
     */
    public int getDeepSleepSum(long date) {
        int deepSleepSumTime = 0;
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.rawQuery("select sum(deepSleepTime) as sumDeep from sleepData where userID=? and date=?",
                new String[]{getUserId(), date + ""});
        // Both branches close the cursor and release the database; only the first also reads the
        // sum.
        if (cursor.moveToFirst()) {
            deepSleepSumTime = cursor.getInt(cursor.getColumnIndex("sumDeep"));
            cursor.close();
            closeDatabase();
        } else {
            cursor.close();
            closeDatabase();
        }
        return deepSleepSumTime;
    }

    /**
     * Same pattern as getDeepSleepSum, applied to the light-sleep minute column; an empty day
     * returns 0.
     */
    public int getLowSleepSum(long date) {
        int lowSleepSumTime = 0;
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.rawQuery("select sum(lowSleepTime) as sumLow from sleepData where userID=? and date=?",
                new String[]{getUserId(), date + ""});
        if (cursor.moveToFirst()) {
            lowSleepSumTime = cursor.getInt(cursor.getColumnIndex("sumLow"));
            cursor.close();
            closeDatabase();
        } else {
            cursor.close();
            closeDatabase();
        }
        return lowSleepSumTime;
    }

    /**
     * Lists each distinct date key the current user has, oldest first, converted to display
     * strings with DateUtil2.formatDate. Several rows on one day give a single entry.
     */
    public List<String> getDataDates() {
        List<String> list = new ArrayList();
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.rawQuery("select distinct date as hasDataDate from sleepData where userID=? order by date", new String[]{getUserId()});
        while (cursor.moveToNext()) {
            list.add(DateUtil2.formatDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Total sleep minutes for the day, summed from allSleepTime over every matching row; 0 when
     * none match.
     */
    public int getTotalSleepSum(long date) {
        int total = 0;
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.rawQuery("select sum(allSleepTime) as sumTotal from sleepData where userID=? and date=?",
                new String[]{getUserId(), date + ""});
        if (cursor.moveToFirst()) {
            total = cursor.getInt(cursor.getColumnIndex("sumTotal"));
            cursor.close();
            closeDatabase();
        } else {
            cursor.close();
            closeDatabase();
        }
        return total;
    }

    /**
     * Looks up the single row for one day and sleepDown time. Returns null when nothing matches;
     * if several rows match, only the first by sleepDown order is mapped.
     */
    public SleepDataBean getSleepData(long date, long sleepDownTime) {
        SleepDataBean sleepData = null;
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        // The selection writes userId while the table column is userID; SQLite column names are
        // case-insensitive, so both refer to the same column.
        Cursor cursor = database.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount",
                        "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded"},
                "userId=? and date=? and sleepDown=?",
                new String[]{getUserId(), date + "", sleepDownTime + ""}, null, null, "sleepDown");
        if (cursor.moveToFirst()) {
            sleepData = new SleepDataBean();
            sleepData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepData.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepData.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepData.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepData.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepData.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepData.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepData.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepData.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepData.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepData.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepData.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            cursor.close();
            closeDatabase();
        } else {
            cursor.close();
            closeDatabase();
        }
        return sleepData;
    }

    /**
     * Existence check with the same filter as getSleepData; the row's values are never read, only
     * whether a first row exists.
     */
    public boolean hasSleepData(long date, long sleepDownTime) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount",
                        "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded"},
                "userID=? and date=? and sleepDown=?",
                new String[]{getUserId(), date + "", sleepDownTime + ""}, null, null, "sleepDown");
        if (cursor.moveToFirst()) {
            cursor.close();
            closeDatabase();
            return true;
        }
        cursor.close();
        closeDatabase();
        return false;
    }

    /**
     * Each of the three calls opens and releases the database on its own. The delete runs only
     * when a match exists, so a new record is inserted directly and an existing one is replaced by
     * a fresh row with a new _id.
     */
    public void saveSleepData(SleepDataBean sleepData) {
        if (hasSleepData(sleepData.getDate(), sleepData.getSleepDown())) {
            deleteSleepData(sleepData.getDate(), sleepData.getSleepDown());
        }
        insertSleepData(sleepData);
    }

    /**
     * Converts a protocol SleepData into a row and replaces any earlier row with the same user and
     * sleepDown time, regardless of date. It does not call closeDatabase before returning.
     */
    public void replaceSleepData(SleepData sleepData) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        String date = sleepData.getDate();
        TimeData sleepDown = sleepData.getSleepDown();
        // Builds a year-month-day hour:minute string from the TimeData parts, each formatted by
        // getTwoStr, then parses it to milliseconds, so seconds never form part of the sleepDown
        // key.
        long sleepDownLong = DateUtil2.parseDateTimeToMillis(TimeData.getTwoStr(sleepDown.year) + "-"
                + TimeData.getTwoStr(sleepDown.month) + "-"
                + TimeData.getTwoStr(sleepDown.day) + " "
                + TimeData.getTwoStr(sleepDown.hour) + ":"
                + TimeData.getTwoStr(sleepDown.minute));
        // Deleting first keeps at most one row per user and sleepDown time for records written
        // here; the delete matches only on these two columns, not on date.
        database.execSQL("delete from sleepData where userID = ? and sleepDown=?",
                new Object[]{getUserId(), sleepDownLong});
        ContentValues values = new ContentValues();
        values.put("userID", getUserId());
        // The date arrives as a string and is parsed to the millisecond key that the date-based
        // queries and deletes compare against.
        values.put("date", DateUtil2.parseDateToMillis(date));
        values.put("cali_flag", sleepData.getCali_flag());
        values.put("sleepQulity", sleepData.getSleepQulity());
        values.put("wakeCount", sleepData.getWakeCount());
        values.put("deepSleepTime", sleepData.getDeepSleepTime());
        values.put("lowSleepTime", sleepData.getLowSleepTime());
        values.put("allSleepTime", sleepData.getAllSleepTime());
        values.put("sleepLine", sleepData.getSleepLine());
        values.put("sleepDown", sleepDownLong);
        TimeData sleepUp = sleepData.getSleepUp();
        // sleepUp is converted with the same string-building step as sleepDown.
        values.put("sleepUp", DateUtil2.parseDateTimeToMillis(TimeData.getTwoStr(sleepUp.year) + "-"
                + TimeData.getTwoStr(sleepUp.month) + "-"
                + TimeData.getTwoStr(sleepUp.day) + " "
                + TimeData.getTwoStr(sleepUp.hour) + ":"
                + TimeData.getTwoStr(sleepUp.minute)));
        // Stored as not uploaded, which makes the row appear in getUnuploadedSleepData.
        values.put("uploaded", Integer.valueOf(0));
        database.insert("sleepData", null, values);
    }

    /**
     * Overwrites every column except userID and date for all rows of the current user on the
     * bean's date, so a day with several rows ends up with identical values, including sleepDown.
     * It does not call closeDatabase before returning.
     */
    public void updateSleepData(SleepDataBean sleepDataBean) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openWritable();
        ContentValues values = new ContentValues();
        values.put("cali_flag", sleepDataBean.getCali_flag());
        values.put("sleepQulity", sleepDataBean.getSleepQulity());
        values.put("wakeCount", sleepDataBean.getWakeCount());
        values.put("deepSleepTime", sleepDataBean.getDeepSleepTime());
        values.put("lowSleepTime", sleepDataBean.getLowSleepTime());
        values.put("allSleepTime", sleepDataBean.getAllSleepTime());
        values.put("sleepLine", sleepDataBean.getSleepLine());
        values.put("sleepDown", sleepDataBean.getSleepDown());
        values.put("sleepUp", sleepDataBean.getSleepUp());
        values.put("uploaded", sleepDataBean.getUploaded());
        database.update("sleepData", values, "userID=? and date=?", new String[]{getUserId(), sleepDataBean.getDate() + ""});
    }

    /**
     * Loads every row of the current user, ordered by date and then by sleepDown within each day.
     */
    public List<SleepDataBean> getAllSleepData() {
        List<SleepDataBean> sleepDataList = new ArrayList();
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount",
                        "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded"},
                "userID=?", new String[]{getUserId()}, null, null, "date,sleepDown");
        while (cursor.moveToNext()) {
            SleepDataBean sleepData = new SleepDataBean();
            sleepData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepData.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepData.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepData.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepData.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepData.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepData.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepData.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepData.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepData.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepData.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepData.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataList.add(sleepData);
        }
        cursor.close();
        closeDatabase();
        return sleepDataList;
    }

    /**
     * Returns the current user's rows with uploaded equal to 0, in date then sleepDown order; rows
     * from insertHomeSleepList never qualify because they are stored with 1.
     */
    public List<SleepDataBean> getUnuploadedSleepData() {
        List<SleepDataBean> sleepDataList = new ArrayList();
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount",
                        "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded"},
                "userID=? and uploaded=?", new String[]{getUserId(), "0"}, null, null, "date,sleepDown");
        while (cursor.moveToNext()) {
            SleepDataBean sleepData = new SleepDataBean();
            sleepData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepData.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepData.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepData.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepData.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepData.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepData.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepData.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepData.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepData.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepData.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepData.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataList.add(sleepData);
        }
        cursor.close();
        closeDatabase();
        return sleepDataList;
    }

    /**
     * BETWEEN includes both ends, so from = end returns just that day's rows, and from greater
     * than end returns an empty list.
     */
    public List<SleepDataBean> getSleepDataBetween(long from, long end) {
        List<SleepDataBean> sleepDataList = new ArrayList();
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount",
                        "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded"},
                "userID=? and date between ? and ?", new String[]{getUserId(), from + "", end + ""}, null, null, "date,sleepDown");
        while (cursor.moveToNext()) {
            SleepDataBean sleepData = new SleepDataBean();
            sleepData.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepData.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepData.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepData.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepData.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepData.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepData.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepData.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepData.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepData.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepData.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepData.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataList.add(sleepData);
        }
        cursor.close();
        closeDatabase();
        return sleepDataList;
    }

    /**
     * Removes every row of the current user on the given date, whatever their sleepDown times.
     */
    public void deleteSleepDataByDate(long date) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openWritable();
        database.delete("sleepData", "userID=? and date=?", new String[]{getUserId(), date + ""});
        closeDatabase();
    }

    /**
     * Removes only rows matching user, date and sleepDown together; saveSleepData relies on this
     * to drop the entry it is about to insert again.
     */
    public void deleteSleepData(long date, long sleepDownTime) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openWritable();
        database.delete("sleepData", "userID=? and date=? and sleepDown=?", new String[]{getUserId(), date + "", sleepDownTime + ""});
        closeDatabase();
    }

    /**
     * Same inclusive range as getSleepDataBetween, so both end dates lose their rows too.
     */
    public void deleteSleepDataBetween(long from, long end) {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openWritable();
        database.delete("sleepData", "userID=? and date between ? and ?", new String[]{getUserId(), from + "", end + ""});
        closeDatabase();
    }

    /**
     * Clears only the current user's rows; rows stored under other ids, including "visitor", stay.
     */
    public void deleteAllSleepData() {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        database = UserDbConnection.getInstance(dbHelper).openWritable();
        database.delete("sleepData", "userID=?", new String[]{getUserId()});
        closeDatabase();
    }

    /**
     * Rebuilds the helper if it is null so release is called on the connection obtained from the
     * same helper the open calls used.
     */
    private void closeDatabase() {
        if (dbHelper == null) {
            dbHelper = new SleepDataDbHelper(context, "sleepData.db", null, 2);
        }
        UserDbConnection.getInstance(dbHelper).release();
    }

    /**
     * Reads the stored user info on every call rather than caching the id, so a change of user
     * takes effect on the next query. With no stored user info the id is "visitor", and data
     * written then stays under that id.
     */
    private String getUserId() {
        if (userInfoHelper == null) {
            userInfoHelper = new UserInfoResultDao(context);
        }
        UserInfoResultBean userInfoResultDB = userInfoHelper.get();
        if (userInfoResultDB != null) {
            return userInfoResultDB.getUserID();
        }
        return "visitor";
    }
}
