/*
 * Stores blood pressure readings in an SQLite table, tagging each row with the current user's ID,
 * and every query, update and delete filters on that ID. Every public method follows the same
 * cycle: initHelper lazily builds the helper, BloodPressureDbManager hands out the shared counted
 * connection, the work runs, and closeDb releases it, so each open is matched by one release. The
 * date column holds a day-level timestamp and the time column holds the exact reading time in
 * milliseconds, and most lookups match on both. save chains exists, deleteRecord and insert, each
 * with its own open and release cycle.
 */
package com.eltavel.fitup.band.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.db.BloodPressureDbHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压数据访问对象
 * 提供血压数据的插入、更新、查询、删除等操作
 */
public class BloodPressureDao {
    /**
     * Created on first use by initHelper. The manager keeps the helper it received first, so after
     * that this value is only passed through to getInstance.
     */
    private BloodPressureDbHelper dbHelper;        // 数据库助手
    /**
     * Holds the handle from the most recent open and is overwritten by each method. It is not
     * cleared after release, so it is only valid between an open and its matching closeDb.
     */
    private SQLiteDatabase db;                     // 数据库对象
    private Context context;                       // 上下文
    /**
     * Created lazily by getUserId and reused for every later lookup.
     */
    private UserInfoResultDao userInfoStore;       // 用户信息存储

    public BloodPressureDao(Context context) {
        this.context = context;
    }

    /**
     * Writes the bean's date and time exactly as given and does not check for an existing reading
     * at the same moment; save is the method that replaces one.
     */
    public void insert(BloodPressureBean bean) {
        /**
         * 插入血压数据记录
         * @param bean 血压数据实体对象
         */
        initHelper();
        // This raises the manager's open count, and the closeDb call below brings it back down.
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();
        ContentValues values = new ContentValues();
        
        // 设置各字段值
        values.put("userID", getUserId());                         // 用户ID
        values.put("date", bean.getDate());                       // 日期(时间戳)
        values.put("time", bean.getTime());                       // 时间(时间戳)
        values.put("lowPressure", bean.getLowPressure());         // 舒张压
        values.put("highPressure", bean.getHighPressure());       // 收缩压
        values.put("isManual", bean.getIsManual());               // 是否手动测量
        values.put("uploaded", bean.getUploaded());               // 是否已上传
        
        db.insert("bloodPressure", null, values);
        closeDb();
    }

    /**
     * Opens the file bloodPressure.db at schema version 2, building the helper at most once per
     * DAO instance.
     */
    private void initHelper() {
        if (dbHelper == null) {
            dbHelper = new BloodPressureDbHelper(context,
                    "bloodPressure.db", null, 2);
        }
    }

    /**
     * 批量插入首页血压数据
     * 将血压数据转换为本地存储格式
     * 
     * @param list 首页血压数据列表
     */
    public void insertHomeBps(List<HomeBpBean> list) {
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();

        // The user ID is read once before the loop, so every row in the batch carries the same ID.
        String userId = getUserId();

        // An empty list still opens and releases the connection. Rows are inserted without a
        // duplicate check, so passing the same list twice stores each reading twice.
        for (HomeBpBean bean : list) {
            ContentValues values = new ContentValues();
            values.put("userID", userId);
            
            // 将时间戳截取为当天日期的时间戳
            values.put("date", DateUtil2.parseDateToMillis(
                    DateUtil2.formatDate(bean.getT() * 1000L)));
            // The date column above formats this same millisecond value to a day string and parses
            // it back, which drops the time of day so all readings of one day share one date
            // value. The long literal 1000L keeps the product in long arithmetic: a T of
            // 1700000000 seconds becomes 1700000000000 ms, which is beyond the int range.
            values.put("time", bean.getT() * 1000L);              // 时间戳转换为毫秒
            values.put("lowPressure", bean.getDiastolic());       // 舒张压
            values.put("highPressure", bean.getSystolic());       // 收缩压
            
            // 判断是否为手动测量（1-手动，0-自动）
            values.put("isManual", bean.isManual() ? 1 : 0);
            // Batch rows always start as not uploaded, so getUnuploadedRecords will return them.
            values.put("uploaded", 0);                           // 未上传状态
            
            db.insert("bloodPressure", null, values);
        }

        closeDb();
    }

    /**
     * Only the two pressures and the two flags change. Date and time are used for matching, so a
     * reading cannot be moved to another moment here, and if no row matches, nothing is written
     * and no row is created.
     */
    public void update(BloodPressureBean bean) {
        /**
         * 更新血压数据记录
         * @param bean 血压数据实体对象
         */
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();
        ContentValues values = new ContentValues();
        
        // 设置需要更新的字段
        values.put("lowPressure", bean.getLowPressure());          // 舒张压
        values.put("highPressure", bean.getHighPressure());        // 收缩压
        values.put("isManual", bean.getIsManual());                // 是否手动测量
        values.put("uploaded", bean.getUploaded());                // 是否已上传

        // 通过复合条件(用户ID+日期+时间)更新记录
        db.update("bloodPressure", values, "userID=? and date=? and time=?",
                new String[]{getUserId(), bean.getDate() + "", bean.getTime() + ""});

        closeDb();
    }

    public List<String> getHasDataDates() {
        /**
         * 获取所有有血压数据的日期列表
         * @return 日期字符串列表
         */
        initHelper();

        List<String> res = new ArrayList<>();

        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();

        // 查询所有有数据的不重复日期
        String sql = "select distinct date as hasDataDate from bloodPressure where userID=? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserId()});

        // Each distinct date value becomes one string, in ascending timestamp order. The
        // hasDataDate alias from the SQL is the column name read back, and no rows gives an empty
        // list.
        while (cursor.moveToNext()) {
            // 将时间戳转换为日期字符串
            res.add(DateUtil2.formatDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        closeDb();

        return res;
    }

    /**
     * Returns a bean holding the formatted day string and the current user's average pressures for
     * that exact date value.
     */
    public AvgBpBean getAverage(long date) {
        /**
         * 获取指定日期的平均血压值
         * @param date 日期
         * @return 平均血压数据
         */
        initHelper();

        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();

        // 查询指定日期的平均收缩压和舒张压
        Cursor cursor = db.rawQuery("select avg(highPressure) as avgHigh,avg(lowPressure) as avgLow from bloodPressure" +
                        " where userID=? and date=?"
                , new String[]{getUserId(), date + ""});
        AvgBpBean bean;

        // An aggregate without GROUP BY always yields exactly one row, so this branch runs even
        // when the day has no readings; the averages in that row are then NULL.
        if (cursor.moveToFirst()) {
            bean = new AvgBpBean();
            bean.setDate(DateUtil2.formatDate(date));              // 设置日期
            // getInt drops the fraction of the average. For example, readings of 121 and 122
            // average 121.5 and come back as 121.
            bean.setHighPressure(cursor.getInt(cursor.getColumnIndex("avgHigh")));  // 平均收缩压
            bean.setLowPressure(cursor.getInt(cursor.getColumnIndex("avgLow")));    // 平均舒张压
            cursor.close();
            closeDb();
        } else {
            // 没有记录时返回0值
            bean = new AvgBpBean();
            bean.setDate(DateUtil2.formatDate(date));
            bean.setHighPressure(0);
            bean.setLowPressure(0);
            cursor.close();
            closeDb();
        }

        return bean;
    }

    /**
     * Uses the same single-row aggregate as getAverage but for highPressure only, and truncates it
     * to int in the same way.
     */
    public int getAvgHighPressure(long date) {
        /**
         * 获取指定日期的平均收缩压
         * @param date 日期
         * @return 平均收缩压
         */
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();

        // 查询指定日期的平均收缩压
        Cursor cursor = db.rawQuery("select avg(highPressure) as avgHigh from bloodPressure" +
                        " where userID=? and date=?"
                , new String[]{getUserId(), date + ""});

        int res = 0;

        if (cursor.moveToFirst()) {
            res = cursor.getInt(cursor.getColumnIndex("avgHigh"));
            cursor.close();
            closeDb();
        } else {
            cursor.close();
            closeDb();
        }

        return res;
    }

    /**
     * The diastolic counterpart of getAvgHighPressure, with the same single-row aggregate and the
     * same int truncation.
     */
    public int getAvgLowPressure(long date) {
        /**
         * 获取指定日期的平均舒张压
         * @param date 日期
         * @return 平均舒张压
         */
        initHelper();

        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();

        // 查询指定日期的平均舒张压
        Cursor cursor = db.rawQuery("select avg(lowPressure) as avgLow from bloodPressure" +
                        " where userID=? and date=?"
                , new String[]{getUserId(), date + ""});

        int res = 0;

        if (cursor.moveToFirst()) {
            res = cursor.getInt(cursor.getColumnIndex("avgLow"));
            cursor.close();
            closeDb();
        } else {
            cursor.close();
            closeDb();
        }

        return res;
    }

    /**
     * If several rows share the same user, date and time, only the first one the cursor returns is
     * used; if there are none, the result stays null. The userID column is selected but not copied
     * into the bean.
     */
    public BloodPressureBean getRecord(long date, long time) {
        /**
         * 获取指定日期和时间的血压记录
         * @param date 日期
         * @param time 时间
         * @return 血压记录实体对象，不存在则返回null
         */
        initHelper();
        BloodPressureBean res = null;
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();
        
        // 查询指定日期和时间的记录
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID", "date", "time",
                        "lowPressure", "highPressure", "isManual", "uploaded"},
                "userID=? and date=? and time=?",
                new String[]{getUserId(), date + "", time + ""}, null, null, null);

        if (cursor.moveToFirst()) {
            res = new BloodPressureBean();
            
            // 填充血压记录对象
            res.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            res.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            res.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            res.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            res.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            res.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
            res.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));

            cursor.close();
            closeDb();
        } else {
            cursor.close();
            closeDb();
        }

        return res;
    }

    /**
     * Runs the same query as getRecord but only checks whether at least one row came back.
     */
    public boolean exists(long date, long time) {
        /**
         * 检查指定日期和时间是否已存在血压记录
         * @param date 日期
         * @param time 时间
         * @return 是否存在
         */
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();
        
        // 查询指定日期和时间的记录
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID", "date", "time",
                        "lowPressure", "highPressure", "isManual", "uploaded"},
                "userID=? and date=? and time=?",
                new String[]{getUserId(), date + "", time + ""}, null, null, null);

        boolean res;
        if (cursor.moveToFirst()) {
            res = true;  // 记录存在
            cursor.close();
            closeDb();
        } else {
            res = false; // 记录不存在
            cursor.close();
            closeDb();
        }

        return res;
    }

    /**
     * Replacement takes three separate connection cycles, so it is not one atomic step.
     * deleteRecord removes every row with the same user, date and time before the single new row
     * is inserted.
     */
    public void save(BloodPressureBean bean) {
        /**
         * 保存血压数据记录
         * 如果已存在相同时间的记录则先删除，然后插入新记录
         * @param bean 血压数据实体对象
         */
        if (exists(bean.getDate(), bean.getTime())) {
            // 已存在则先删除
             deleteRecord(bean.getDate(), bean.getTime());
        }
        // Runs whether or not anything was deleted, so a reading with no earlier row is simply
        // added.
        insert(bean);
    }

    /**
     * 保存半小时血压数据
     * 批量保存血压测量数据
     *
     * @param datas 半小时血压数据列表
     */
    public void saveHalfHourData(List<HalfHourBpData> datas) {
        // A null or empty list returns at once without opening the database.
        if (datas != null && datas.size() > 0) {
            initHelper();
            db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();

            for (HalfHourBpData data : datas) {
                // The reading time is rebuilt as a year-month-day hour:minute string, with each
                // field padded by getTwoStr, and then parsed to milliseconds.
                TimeData time = data.getTime();

                // 将时间数据转换为时间戳
                long timeStamp = DateUtil2.parseDateTimeToMillis(
                        TimeData.getTwoStr(time.year) + "-"
                                + TimeData.getTwoStr(time.month) + "-"
                                + TimeData.getTwoStr(time.day) + " "
                                + TimeData.getTwoStr(time.hour) + ":"
                                + TimeData.getTwoStr(time.minute)
                );

                // 先删除已存在的相同时间的记录
                String sql = "delete from bloodPressure where userID=? and time=?";
                // The delete matches only the user and the exact time, not the date. Any earlier
                // row at that timestamp is therefore replaced, so repeated syncs of the same data
                // keep one row per time.
                db.execSQL(sql, new Object[]{getUserId(), timeStamp});

                // 插入新记录
                ContentValues values = new ContentValues();
                // getUserId is called here and for the delete, so the user store is read twice for
                // each reading.
                values.put("userID", getUserId());
                // Unlike insertHomeBps, the date comes from the item's own date string rather than
                // being derived from the time value.
                values.put("date", DateUtil2.parseDateToMillis(data.getDate()));
                values.put("time", timeStamp);
                values.put("lowPressure", data.getLowValue());    // 舒张压
                values.put("highPressure", data.getHighValue());  // 收缩压
                // Half-hour data is always stored as automatic and not uploaded.
                values.put("isManual", 0);                        // 自动测量
                values.put("uploaded", 0);                        // 未上传
                db.insert("bloodPressure", null, values);
            }

            // One release balances the single open made before the loop.
            closeDb();
        }
    }

    /**
     * 根据日期查询血压记录列表
     * 
     * @param date 日期
     * @return 该日期的血压记录列表
     */
    public List<BloodPressureBean> getRecordsByDate(long date) {
        initHelper();
        List<BloodPressureBean> list = new ArrayList<>();
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();

        // 查询指定日期的所有记录，按时间排序
        Cursor cursor = db.query("bloodPressure",
                new String[]{"_id", "userID", "date", "time", "lowPressure", "highPressure", "isManual", "uploaded"},
                "userID=? and date=?",
                new String[]{getUserId(), date + ""}, null, null, "time");

        // Rows come back in ascending time order, and a date with no readings gives an empty list.
        while (cursor.moveToNext()) {
            BloodPressureBean bean = new BloodPressureBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            bean.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            bean.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        closeDb();

        return list;
    }

    /**
     * 获取当前用户的所有血压记录
     * 
     * @return 血压记录列表
     */
    public List<BloodPressureBean> getAllRecords() {
        initHelper();
        List<BloodPressureBean> list = new ArrayList<>();
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();
        // Covers all of the user's rows across every date, ordered by time ascending.
        Cursor cursor = db.query("bloodPressure", 
                new String[]{"_id", "userID", "date", "time", "lowPressure", "highPressure", "isManual", "uploaded"},
                "userID=?", new String[]{getUserId()}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bean = new BloodPressureBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            bean.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            bean.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        closeDb();
        return list;
    }

    /**
     * 获取未上传的血压记录列表
     * 
     * @return 未上传的血压记录列表
     */
    public List<BloodPressureBean> getUnuploadedRecords() {
        initHelper();
        List<BloodPressureBean> list = new ArrayList<>();
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();
        // 查询未上传标志为0的记录
        Cursor cursor = db.query("bloodPressure", 
                new String[]{"_id", "userID", "date", "time", "lowPressure", "highPressure", "isManual", "uploaded"},
                "userID=? and uploaded=?", new String[]{getUserId(), "0"}, null, null, "time");
        // Only rows whose uploaded flag is 0 come back, oldest time first. update and save are the
        // methods in this class that can write a different flag.
        while (cursor.moveToNext()) {
            BloodPressureBean bean = new BloodPressureBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            bean.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            bean.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        closeDb();
        return list;
    }

    /**
     * 获取指定日期范围内的血压记录列表
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 日期范围内的血压记录列表
     */
    public List<BloodPressureBean> getRecordsBetween(long startDate, long endDate) {
        // SQL BETWEEN includes both ends, so rows whose date equals startDate or endDate are
        // returned. If startDate is greater than endDate, nothing matches.
        initHelper();
        List<BloodPressureBean> list = new ArrayList<>();
        db = BloodPressureDbManager.getInstance(dbHelper).openReadableDatabase();
        // 使用BETWEEN子句查询日期范围内的记录
        Cursor cursor = db.query("bloodPressure", 
                new String[]{"_id", "userID", "date", "time", "lowPressure", "highPressure", "isManual", "uploaded"},
                "userID=? and date between ? and ?", 
                new String[]{getUserId(), startDate + "", endDate + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean bean = new BloodPressureBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            bean.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            bean.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        closeDb();
        return list;
    }

    public void deleteRecord(long date, long time){
        /**
         * 删除指定日期和时间的血压记录
         * 
         * @param date 日期
         * @param time 时间
         */
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();
        // Every matching row is removed, so duplicates at the same date and time all go.
        db.delete("bloodPressure","userID=? and date=? and time=?"
                ,new String[]{getUserId(),date+"",time+""});
        closeDb();
    }

    /**
     * 根据日期删除血压记录
     * 
     * @param date 日期
     */
    public void deleteByDate(long date){
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();
        // Removes every reading whose date value equals the argument exactly.
        db.delete("bloodPressure","userID=? and date=?"
                ,new String[]{getUserId(),date+""});
        closeDb();
    }

    /**
     * 删除当前用户的所有血压记录
     */
    public void deleteAll() {
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();
        // Only rows under the current ID are removed; rows stored under other IDs, including
        // visitor, remain unless that is the current ID.
        db.delete("bloodPressure", "userID=?", new String[]{getUserId()});
        closeDb();
    }

    /**
     * 删除指定日期范围内的血压记录
     * 
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    public void deleteBetween(long startDate, long endDate) {
        initHelper();
        db = BloodPressureDbManager.getInstance(dbHelper).openWritableDatabase();
        // 使用BETWEEN子句删除日期范围内的记录
        db.delete("bloodPressure", "userID=? and date between ? and ?", 
                new String[]{getUserId(), startDate + "", endDate + ""});
        closeDb();
    }

    private void closeDb(){
        // initHelper guarantees a non-null helper is passed in case this is the first manager
        // call. The database itself is closed only when the open count drops to zero.
        initHelper();

        BloodPressureDbManager.getInstance(dbHelper).releaseDatabase();
    }
    
    /**
     * 获取当前用户ID
     * 
     * @return 用户ID，若用户不存在则返回"visitor"
     */
    private String getUserId() {
        // The user record is read from the store on every call, so a change of user applies to the
        // next statement. When there is no user, readings are filed under the ID visitor.
        if (userInfoStore == null) {
            userInfoStore = new UserInfoResultDao(context);
        }
        UserInfoResultBean user = userInfoStore.get();
        return user != null ? user.getUserID() : "visitor";
    }
}
