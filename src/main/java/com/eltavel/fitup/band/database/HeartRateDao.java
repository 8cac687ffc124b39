/*
 * Stores and reads heart-rate rows in the heartRate table, each one tagged with or filtered by the
 * user ID from getUserId, which falls back to "visitor" when no user info is stored. Each public
 * method builds the helper on demand and takes a reference on the shared RateDbConnection with
 * openReadable or openWritable. It then runs its query or batch, closes its cursor and hands the
 * reference back through closeDatabase, so no call keeps the database open afterwards. Rows are
 * keyed by a date value and a millisecond start time, and uploaded is 0 for rows still pending and
 * 1 for rows already synced.
 */
package com.eltavel.fitup.band.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.db.HeartRateDbHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率DAO
 */

public class HeartRateDao {


   /**
    * Kept so the helper and the user DAO can be created lazily on first use.
    */
   private Context context;
   private HeartRateDbHelper dbHelper;
   /**
    * Overwritten by every call with the handle from RateDbConnection; it is only valid between
    * that call's open and its closeDatabase.
    */
   private SQLiteDatabase database;
    /** 用户信息管理类 */
    private UserInfoResultDao userInfoManager;

    public HeartRateDao(Context context) {
        this.context = context;
    }

    /**
     * 获取指定日期指定时间的心率记录
     */
    public HeartRateBean getRecord(long date, long time) {
        // Stays null when no row matches userID, date and time; if several rows share that key,
        // only the first returned row is read.
        HeartRateBean sb = null;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("heartRate",
                new String[] {
                        "_id",
                        "userID",
                        "date",
                        "time",
                        "rate",
                        "uploaded"
                },
                "userID=? and date=? and time=?",
                new String[] {
                        getUserId(), date+"", time+""
                },
                null, null, null);
        // Both branches close the cursor before releasing, so the shared connection's count drops
        // back even when nothing was found.
        if (cursor.moveToFirst()) {
            sb = new HeartRateBean();
            sb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sb.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            sb.setUploaded(cursor.getInt(cursor
                    .getColumnIndex("uploaded")));
            cursor.close();
            closeDatabase();
        } else {
            cursor.close();
            closeDatabase();
        }

        return sb;
    }

    /**
     * Same lookup as getRecord but only tests for existence; saveOrReplace uses it to decide
     * whether to delete first.
     */
    private boolean hasRecord(long date, long time) {
        boolean hasRecord = false;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("heartRate",
                new String[] {
                        "_id",
                        "userID",
                        "date",
                        "time",
                        "rate",
                        "uploaded"
                },
                "userID=? and date=? and time=?",
                new String[] {
                        getUserId(), date+"", time+""
                },
                null, null, null);
        if (cursor.moveToFirst()) {
            hasRecord = true;
            cursor.close();
            closeDatabase();
        } else {
            cursor.close();
            closeDatabase();
        }

        return hasRecord;
    }

    /**
     * 初始化Helper类
     */
    private void initHelper() {
        // The helper is made once per DAO instance, but RateDbConnection keeps only the helper
        // from whichever DAO first called getInstance, so later helpers are passed in but not used
        // for opening.
        if (dbHelper == null)
            dbHelper = new HeartRateDbHelper(context,
                    "heartRate.db", null, 2);
    }

    /**
     * 获取指定日期的心率记录（按start时间顺序）
     */
    public List<HeartRateBean> getRecordsByDate(long date) {
        // Rows for one date, ordered by time ascending; a date with no rows gives an empty list,
        // not null.
        initHelper();
        List<HeartRateBean> data = new ArrayList<>();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("heartRate",
                new String[] {
                        "_id",
                        "userID",
                        "date",
                        "time",
                        "rate",
                        "uploaded"
                },
                "userID=? and date=? ",
                new String[] {
                        getUserId(),
                        date+""
                },
                null, null, "time");
        while (cursor.moveToNext()) {
            HeartRateBean sb = new HeartRateBean();
            sb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sb.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            sb.setUploaded(cursor.getInt(cursor
                    .getColumnIndex("uploaded")));
            data.add(sb);
        }
        cursor.close();
        closeDatabase();
        return data;
    }

    /**
     * 获取指定日期内,心跳速率的平均速率
     */
    public int getAvgRate(long date) {
        // An aggregate without GROUP BY returns one row even when nothing matches, so on an empty
        // day the value is read from a NULL column rather than taken from the else branch.
        int avgRate = 0;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database
                .rawQuery(
                        "select avg(rate) as avgRate from heartRate where userID=? and date=?",
                        new String[] {
                                getUserId(),
                                date+""
                        });
        if (cursor.moveToFirst()) {
            // getInt drops the fraction of the SQL average: rates 70 and 75 average 72.5 and come
            // back as 72.
            avgRate = cursor.getInt(cursor.getColumnIndex("avgRate"));
            cursor.close();
            closeDatabase();
            return avgRate;
        } else {
            cursor.close();
            closeDatabase();
            return avgRate;
        }
    }
    /**
     * 获取有数据的日期
     */
    public List<String> getDataDates() {
        initHelper();
        List<String> dates = new ArrayList<>();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        // Dates are de-duplicated and sorted numerically in SQL, before DateUtil2.formatDate turns
        // each into the returned string.
        Cursor cursor = database.rawQuery("select distinct date as hasDataDate from heartRate where userID=? order by date",
                new String[] {
                        getUserId()
                });
        while (cursor.moveToNext()){
            dates.add(DateUtil2.formatDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        closeDatabase();
        return dates;
    }
    /**
     * 获取指定日期内最大的速率
     */
    public int getMaxRate(long date) {
        // Same single-row aggregate pattern as getAvgRate, with max instead of avg.
        int avgRate = 0;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database
                .rawQuery(
                        "select max(rate) as maxRate from heartRate where userID=? and date=?",
                        new String[] {
                                getUserId(),
                                date+""
                        });
        if (cursor.moveToFirst()) {
            avgRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            closeDatabase();
            return avgRate;
        } else {
            cursor.close();
            closeDatabase();
            return avgRate;
        }
    }

    /**
     * 获取指定日期内,最小的速率
     */
    public int getMinRate(long date) {
        // Same single-row aggregate pattern as getAvgRate, with min instead of avg.
        int avgRate = 0;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database
                .rawQuery(
                        "select min(rate) as minRate from heartRate where userID=? and date=?",
                        new String[] {
                                getUserId(),
                                date+""
                        });
        if (cursor.moveToFirst()) {
            avgRate = cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            closeDatabase();
            return avgRate;
        } else {
            cursor.close();
            closeDatabase();
            return avgRate;
        }
    }

    /**
     * 获取指定日期内,心跳速率的平均速率
     */
    public float getAvgRateFloat(long date) {
        // Unlike getAvgRate, getFloat keeps the fraction: rates 70 and 75 give 72.5.
        float avgRate = 0;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database
                .rawQuery(
                        "select avg(rate) as avgRate from heartRate where userID=? and  date=?",
                        new String[] {
                                getUserId(),
                                date+""
                        });
        if (cursor.moveToFirst()) {
            avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            closeDatabase();
            return avgRate;
        } else {
            cursor.close();
            closeDatabase();
            return avgRate;
        }
    }


    /**
     * 获取指定日期内,心跳速率的平均速率
     */
    public AvgRateBean getAvgRateBean(long date) {
        // Always returns a bean, never null; the date field is the formatted form of the argument,
        // not a value read from the table.
        float avgRate = 0;
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database
                .rawQuery(
                        "select avg(rate) as avgRate from heartRate where userID=? and date=?",
                        new String[] {
                                getUserId(),
                                date+""
                        });
        if (cursor.moveToFirst()) {
            AvgRateBean bean = new AvgRateBean();
            avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            bean.setAvgRate(avgRate);
            bean.setDate(DateUtil2.formatDate(date));
            cursor.close();
            closeDatabase();
            return bean;
        } else {
            AvgRateBean bean = new AvgRateBean();
            avgRate = 0.0f;
            bean.setAvgRate(avgRate);
            bean.setDate(DateUtil2.formatDate(date));
            cursor.close();
            closeDatabase();
            return bean;
        }
    }

    /**
     * 获取所有的心率记录（按日期、开始时间顺序）
     */
    public List<HeartRateBean> getAllRecords() {
        // Every row for the current user, sorted by date and then time.
        List<HeartRateBean> data = new ArrayList<HeartRateBean>();
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("heartRate",
                new String[] {
                        "_id",
                        "userID",
                        "date",
                        "time",
                        "rate",
                        "uploaded"
                },
                "userID=?",
                new String[] {
                        getUserId()
                },
                null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean sb = new HeartRateBean();
            sb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sb.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            sb.setUploaded(cursor.getInt(cursor
                    .getColumnIndex("uploaded")));
            data.add(sb);
        }
        cursor.close();
        closeDatabase();
        return data;
    }

    /**
     * 获取从未被上传过的心率记录
     */
    public List<HeartRateBean> getUnuploadedRecords() {
        // Pending rows are those stored with uploaded 0, such as the ones written by
        // saveHalfHourRates and saveOriginData.
        List<HeartRateBean> data = new ArrayList<HeartRateBean>();
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("heartRate",
                new String[] {
                        "_id",
                        "userID",
                        "date",
                        "time",
                        "rate",
                        "uploaded"
                },
                "userID=? and uploaded=?",
                new String[] {
                        getUserId(), "0"
                },
                null, null, "date, time");
        while (cursor.moveToNext()) {
            HeartRateBean sb = new HeartRateBean();
            sb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sb.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            sb.setUploaded(cursor.getInt(cursor
                    .getColumnIndex("uploaded")));
            data.add(sb);
        }
        cursor.close();
        closeDatabase();
        return data;
    }

    /**
     * 获取指定时间范围内的心率记录（按日期、开始时间顺序）
     */
    public List<HeartRateBean> getRecordsBetween(long startDate, long endDate) {
        // SQL between includes both ends, so rows dated exactly startDate or endDate are returned.
        List<HeartRateBean> data = new ArrayList<HeartRateBean>();
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openReadable();
        Cursor cursor = database.query("heartRate",
                new String[] {
                        "_id",
                        "userID",
                        "date",
                        "time",
                        "rate",
                        "uploaded"
                },
                "userID=? and date between ? and ?",
                new String[] {
                        getUserId(), startDate+"", endDate+""
                },
                null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean sb = new HeartRateBean();
            sb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sb.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sb.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            sb.setUploaded(cursor.getInt(cursor
                    .getColumnIndex("uploaded")));
            data.add(sb);
        }
        cursor.close();
        closeDatabase();
        return data;
    }


    /**
     * 直接保存心率记录
     */
    public void saveRecord(HeartRateBean sb) {
        // Inserts without looking for an existing row with the same date and time, so calling it
        // twice stores two rows; saveOrReplace removes the old row first.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        ContentValues values = new ContentValues();
        values.put("userID", getUserId());
        values.put("date", sb.getDate());
        values.put("time", sb.getTime());
        values.put("rate", sb.getRate());
        values.put("uploaded", sb.getUploaded());
        database.insert("heartRate", null, values);
        closeDatabase();
    }

    /**
     * 保存首页心率数据
     */
    public void saveHomeRates(List<HomeRateBean> sb) {
        // The whole list is written under a single writable reference, released once after the
        // loop.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        // The user ID is looked up once for the batch rather than per item.
        String useId = getUserId();
        for(HomeRateBean rate : sb){
            ContentValues values = new ContentValues();
            values.put("userID", useId);
            // getT() is multiplied by 1000 to get milliseconds, formatted with
            // DateUtil2.formatDate and parsed back, so the stored date carries only what that
            // format keeps, while time keeps the full timestamp.
            values.put("date",DateUtil2.parseDateToMillis(DateUtil2.formatDate(rate.getT() * 1000L)));
            values.put("time", rate.getT() * 1000L);
            values.put("rate", rate.getHeartValue());
            // Marked as already uploaded, so getUnuploadedRecords never returns these; nothing is
            // deleted first, so saving the same list again adds duplicates.
            values.put("uploaded", 1);
            database.insert("heartRate", null, values);
        }
        closeDatabase();
    }

    /**
     * 更新已经存在的心率记录（精确匹配日期、开始时间）
     */
    public void updateRecord(HeartRateBean sb) {
        // Only rate and uploaded change; the row is found by userID, date and time, and if none
        // matches the update changes nothing and inserts nothing.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        ContentValues values = new ContentValues();
        values.put("rate", sb.getRate());
        values.put("uploaded", sb.getUploaded());
        database.update("heartRate",
                values,
                "userID=? and date=? and time=?",
                new String[] {
                        getUserId(),
                        sb.getDate()+"",
                        sb.getTime()+""
                });
        closeDatabase();
    }

    /**
     * 若不存在该记录，则保存；若存在则覆盖更新（精确匹配日期、开始时间）
     */
    public void saveOrReplace(HeartRateBean sb) {
        // Check, delete and insert each take and release their own connection reference; they are
        // three separate operations, not one transaction.
        if (hasRecord(sb.getDate(), sb.getTime()))
            deleteRecord(sb.getDate(), sb.getTime());
        saveRecord(sb);
    }




    /**
     * 保存半小时心率数据
     */
    public void saveHalfHourRates(List<HalfHourRateData> halfRateDatas) {
        // A null or empty list returns before any database reference is taken, so nothing needs
        // releasing.
        if(halfRateDatas == null || halfRateDatas.size() <= 0){
            return;
        }
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        for (HalfHourRateData data : halfRateDatas) {
            TimeData mTime = data.getTime();
            // The time string joins year, month, day, hour and minute of the record's TimeData,
            // each passed through TimeData.getTwoStr, with "-", a space and ":" as separators,
            // before DateUtil2 parses it to milliseconds.
            String strTime = TimeData.getTwoStr(mTime.year)
                    +"-"+TimeData.getTwoStr(mTime.month)+"-"+TimeData.getTwoStr(mTime.day)
                    +" "+TimeData.getTwoStr(mTime.hour)+":"
                    +TimeData.getTwoStr(mTime.minute);
            long startTime = DateUtil2.parseDateTimeToMillis(strTime);
            // Existing rows are removed by userID and time alone, so a row at the same start time
            // is replaced whatever its date column holds.
            String sql = "delete from heartRate where userID=? and time=?";
            database.execSQL(sql, new Object[] {getUserId(), startTime});
            ContentValues values = new ContentValues();
            // getUserId runs once per record here, each time asking UserInfoResultDao for the
            // current user.
            values.put("userID", getUserId());
            // The date column comes from data.getDate() on its own, not from the TimeData used for
            // time.
            long mDate = DateUtil2.parseDateToMillis(data.getDate());
            values.put("date",mDate);
            values.put("time", startTime);
            values.put("rate", data.getRateValue());
            // Stored as pending (0), so these rows appear in getUnuploadedRecords.
            values.put("uploaded", 0);
            database.insert("heartRate", null, values);
        }
        closeDatabase();
    }

    /**
     * 保存原始数据中的心率
     */
    public void saveOriginData(List<OriginData> OriginDatas) {
        if(OriginDatas == null || OriginDatas.size() <= 0){
            return;
        }
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        for (OriginData data : OriginDatas) {
            TimeData mTime = data.getmTime();

            String strTime = TimeData.getTwoStr(mTime.year)
                    +"-"+TimeData.getTwoStr(mTime.month)+"-"+TimeData.getTwoStr(mTime.day)
                    +" "+TimeData.getTwoStr(mTime.hour)+":"
                    +TimeData.getTwoStr(mTime.minute);
            // The parsed time is moved back five minutes (300000 ms): a record stamped 08:30 is
            // stored with the time of 08:25 that day.
            long startTime = DateUtil2.parseDateTimeToMillis(strTime) - 60 * 1000 * 5;
            //先删除同一时间的数据
            String sql = "delete from heartRate where userID=? and time=?";
            // The delete uses the shifted start time, so it matches rows stored earlier by this
            // same method for that record.
            database.execSQL(sql, new Object[] {getUserId(), startTime});

            ContentValues values = new ContentValues();
            values.put("userID", getUserId());
            long mDate = DateUtil2.parseDateToMillis(data.getDate());
            values.put("date",mDate);
            values.put("time", startTime);
            values.put("rate", data.getRateValue());
            values.put("uploaded", 0);
            database.insert("heartRate", null, values);
        }
        closeDatabase();
    }



    /**
     * 删除指定日期指定时间的心率记录
     */
    public void deleteRecord(long date, long time) {
        // Removes only the row that exactly matches the current user, date and time.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        database.delete("heartRate",
                "userID=? and date=? and time=?",
                new String[]  {
                        getUserId(), date+"", time+""
                });
        closeDatabase();
    }

    /**
     * 删除指定日期的所有心率记录
     */
    public void deleteRecordsByDate(long date) {
        // Removes every row for the current user on that date; other users' rows stay.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        database.delete("heartRate", "userID=? and date=? ",
                new String[]  {
                        getUserId(), date+""
                });
        closeDatabase();
    }

    /**
     * 删除全部的心率记录
     */
    public void deleteAllRecords() {
        // Scoped to the current user, so rows of other user IDs, including "visitor", are kept.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        database.delete("heartRate", "userID=?",
                new String[]  {
                        getUserId()
                });
        closeDatabase();
    }

    /**
     * 删除指定时间范围内的心率记录
     */
    public void deleteRecordsBetween(long startDate, long endDate) {
        // Inclusive at both ends, as in getRecordsBetween.
        initHelper();
        database = RateDbConnection.getInstance(dbHelper).openWritable();
        database.delete("heartRate", "userID=? and date between ? and ?",
                new String[]  {
                        getUserId(), startDate+"", endDate+""
                });
        closeDatabase();
    }

    /**
     * 关闭数据库
     */
    private void closeDatabase() {
        // Each release lowers the shared count, and RateDbConnection closes the database only when
        // the count reaches zero, so this does not close a handle still held by another caller.
        initHelper();
        RateDbConnection.getInstance(dbHelper).release();
    }
    /** 取得用户ID */
    private String getUserId() {
        // The user DAO is created on first use; each call after that still queries it for the
        // current user.
        if (userInfoManager == null) {
            userInfoManager = new UserInfoResultDao(context);
        }
        UserInfoResultBean user = userInfoManager.get();
        // With no stored user, rows are saved and read under "visitor", so they are not returned
        // once a real user ID is present.
        return user != null ? user.getUserID() : "visitor";
    }

}
