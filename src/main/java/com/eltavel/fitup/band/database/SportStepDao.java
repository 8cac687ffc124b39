/*
 * Stores and aggregates per-user step records in the sportStep table, where each row holds a
 * day-level date in millis, a time in millis, step and sport counts, a target and an uploaded
 * flag. Most methods lazily build the helper, open the shared handle through DatabaseManager,
 * filter every statement by the current user ID and release the handle before returning. Composite
 * methods build on the others: saveStep chains existsStep, deleteStep and insertStep, and
 * queryStepTotal calls queryMinDate while its own open is still held, so the manager's count keeps
 * the handle alive across that nested release. Daily totals, targets and reach streaks are all
 * derived by summing step and taking max(target) per date.
 */
package com.eltavel.fitup.band.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.band.bean.StepTotal;
import com.eltavel.fitup.band.bean.StepTotalInfo;
import com.eltavel.fitup.band.db.SportStepDbHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class SportStepDao {
    private final String TAG = "SportStepDao";
    private Context context;
    private SportStepDbHelper dbHelper;
    /**
     * Overwritten by each method with the manager's shared handle; this DAO never closes it
     * directly, only through releaseDatabase.
     */
    private SQLiteDatabase database;
    /**
     * Created on first use in getUserId and reused for every later lookup.
     */
    private UserInfoResultDao userInfoProvider;

    public SportStepDao(Context context) {
        this.context = context;
    }

    /**
     * 插入步数数据
     */
    public void insertStep(SportStepBean step) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        ContentValues values = new ContentValues();
        // The row owner comes from the current login at insert time, not from the bean, and no
        // duplicate check is made; saveStep deletes a matching row first.
        values.put("userID", getUserId());
        values.put("date", step.getDate());
        values.put("time", step.getTime());
        values.put("step", step.getStep());
        values.put("sport", step.getSport());
        values.put("target", step.getTarget());
        values.put("uploaded", step.getUploaded());
        database.insert("sportStep", null, values);
        releaseDatabase();
    }

    public void insertHomeSteps(List<HomeStepBean> sportSteps) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        for (HomeStepBean homeStepBean : sportSteps) {
            ContentValues values = new ContentValues();
            // getUserId runs once per item, so each row triggers its own user lookup.
            values.put("userID", getUserId());
            // getT is in seconds and is scaled to millis; formatting that instant to a date string
            // and parsing it back yields the start of that day, so every item from the same day
            // shares one date key.
            long date = DateUtil2.parseDateToMillis(DateUtil2.formatDate(homeStepBean.getT() * 1000L));
            values.put("date", date);
            values.put("time", homeStepBean.getT() * 1000L);
            values.put("step", homeStepBean.getStepValue());
            values.put("sport", homeStepBean.getSportValue());
            values.put("target", homeStepBean.getTarget());
            // Rows from this list are stored as already uploaded, so queryUnuploadedSteps never
            // returns them.
            values.put("uploaded", 1);
            database.insert("sportStep", null, values);
        }
        releaseDatabase();
    }

    public StepCountBean queryStepCount(long date, int defaultTarget) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // An aggregate with no GROUP BY yields one row even when nothing matches, with NULL sums
        // that getInt reads back as 0.
        String sql = "select sum(step) as stepSum , sum(sport) as sportSum ,max(target) as stepTarget from sportStep where userID = ? and date=?";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId(), date + ""});

        StepCountBean stepCountBean;
        if (cursor.moveToFirst()) {
            stepCountBean = new StepCountBean();
            stepCountBean.setDate(DateUtil2.formatDate(date));
            stepCountBean.setStepSum(cursor.getInt(cursor.getColumnIndex("stepSum")));
            stepCountBean.setSportSum(cursor.getInt(cursor.getColumnIndex("sportSum")));
            int target = cursor.getInt(cursor.getColumnIndex("stepTarget"));
            // A target of 0 means no row for that day had a positive target, so the caller's
            // default is used; with max 0 and defaultTarget 8000 the result is 8000.
            stepCountBean.setTarget(target > 0 ? target : defaultTarget);
            cursor.close();
            releaseDatabase();
        } else {
            stepCountBean = new StepCountBean();
            stepCountBean.setDate(DateUtil2.formatDate(date));
            stepCountBean.setStepSum(0);
            stepCountBean.setSportSum(0);
            stepCountBean.setTarget(defaultTarget);
            cursor.close();
            releaseDatabase();
        }
        return stepCountBean;
    }

    public int queryMaxTarget(long date) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        String sql = "select max(target) as maxTarget from sportStep where userID = ? and date=?";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId(), date + ""});
        int result;
        if (cursor.moveToFirst()) {
            // With no matching rows max() is NULL and this reads 0.
            result = cursor.getInt(cursor.getColumnIndex("maxTarget"));
            cursor.close();
            releaseDatabase();
        } else {
            result = 10000;
            cursor.close();
            releaseDatabase();
        }
        return result;
    }

    public int querySumStepByDate(long date) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ? and  date=?";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId(), date + ""});
        int result;
        if (cursor.moveToFirst()) {
            // Sums the day's rows; a day with no rows reads back as 0.
            result = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            releaseDatabase();
        } else {
            result = 0;
            cursor.close();
            releaseDatabase();
        }
        return result;
    }

    public int querySumStep() {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // Total over every row of the current user, across all dates.
        String sql = "select sum(step) as stepSum from sportStep where userID = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId()});
        int result;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            releaseDatabase();
        } else {
            result = 0;
            cursor.close();
            releaseDatabase();
        }
        return result;
    }

    public long queryMinDate() {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        String sql = "select min(date) as minDate from sportStep where userID = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId()});
        long result;
        if (cursor.moveToFirst()) {
            // Earliest day key of the user's rows; 0 when the user has none, which queryStepTotal
            // treats as no data.
            result = cursor.getLong(cursor.getColumnIndex("minDate"));
            cursor.close();
            releaseDatabase();
        } else {
            result = 0L;
            cursor.close();
            releaseDatabase();
        }
        return result;
    }

    public long queryMaxDate() {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        String sql = "select max(date) as maxDate from sportStep where userID = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId()});
        long result;
        if (cursor.moveToFirst()) {
            // Latest day key of the user's rows, or 0 when there are none.
            result = cursor.getLong(cursor.getColumnIndex("maxDate"));
            cursor.close();
            releaseDatabase();
        } else {
            result = 0L;
            cursor.close();
            releaseDatabase();
        }
        return result;
    }

    public int countReachDays(long toDate, int defaultTarget) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // Only dates that have rows are listed, ascending, so a calendar day with no records is
        // skipped and does not break the streak.
        String sql = "select distinct date as dDate from sportStep where userID = ? and date <= ? order by date";
        Cursor distinctDatas = database.rawQuery(sql, new String[]{getUserId(), toDate + ""});
        List<Long> dateList = new ArrayList<>();
        while (distinctDatas.moveToNext()) {
            dateList.add(distinctDatas.getLong(distinctDatas.getColumnIndex("dDate")));
        }
        distinctDatas.close();
        int curDays = 0;
        // Counts the run of reached days ending at the last listed date: each reached day adds one
        // and each missed day resets to zero. For days reached, missed, reached, then today
        // missed, the count goes 1, 0, 1 and stays 1, because today's miss is ignored.
        for (int i = 0; i < dateList.size(); i++) {
            long date = dateList.get(i);
            int stepCount = 0;
            int target = 0;
            String sql2 = "select sum(step) as stepSum ,max(target) as stepTarget from sportStep where userID =?  and date=?";
            // One extra query per distinct date, all on the handle opened above, which stays open
            // until the single release after the loop.
            Cursor cursor = database.rawQuery(sql2, new String[]{getUserId(), date + ""});
            if (cursor.moveToFirst()) {
                stepCount = cursor.getInt(cursor.getColumnIndex("stepSum"));
                target = cursor.getInt(cursor.getColumnIndex("stepTarget"));
            } else {
                stepCount = 0;
                target = defaultTarget;
            }
            cursor.close();
            // Rows whose targets are all 0 fall back to defaultTarget before comparing.
            target = target > 0 ? target : defaultTarget;
            if (stepCount >= target) {
                curDays++;
            } else {
                // today's not yet reached target does not break the streak
                if (date != DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())) {
                    curDays = 0;
                }
            }
        }
        releaseDatabase();
        return curDays;
    }

    public StepTotal queryStepTotal(int defaultTarget) {
        ensureDbHelper();
        // This open is held while queryMinDate opens and releases its own, so the count never
        // drops to zero mid-method.
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        long minDate = queryMinDate();
        long nowTimeZero = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());
        if (minDate == 0L) {
            minDate = nowTimeZero;
        }
        // Whole days from the first record to today, rounded so a day an hour short or long still
        // counts as one; with the first record three days ago this gives 3 and the loop builds 4
        // dates, today included.
        long days = Math.round((nowTimeZero - minDate) / (1000d * 60 * 60 * 24));
        // Narrows the day count to int; a value outside int range makes parseInt throw.
        int daysInt = Integer.parseInt(String.valueOf(days));
        List<Long> dateList = new ArrayList<>();
        for (int i = 0; i <= daysInt; i++) {
            // The long literal keeps the product from overflowing int for large i.
            // Midday of each day is formatted and parsed back, which gives that day's start.
            long dateTemp = DateUtil2.parseDateToMillis(DateUtil2.formatDate(i * 24 * 60 * 60 * 1000L + minDate + 12 * 60 * 60 * 1000L));
            dateList.add(dateTemp);
        }

        List<StepTotalInfo> datas = new ArrayList<>();
        StepTotal stepTotal = new StepTotal();
        int maxStep = 0;
        int sumReachDay = 0;
        int maxReachDay = 0;
        int curReachDay = 0;
        // Every calendar day in the span is visited, including days with no rows, which read 0
        // steps against defaultTarget and so reset the current run whenever that default is
        // positive.
        for (int i = 0; i < dateList.size(); i++) {
            String sql2 = "select sum(step) as stepSum , max(target) as stepTarget from sportStep where userID=? and  date=?";
            Cursor cursor2 = database.rawQuery(sql2, new String[]{getUserId(), dateList.get(i) + ""});
            int stepCount = 0;
            int target;
            if (cursor2.moveToFirst()) {
                stepCount = cursor2.getInt(cursor2.getColumnIndex("stepSum"));
                target = cursor2.getInt(cursor2.getColumnIndex("stepTarget"));
            } else {
                stepCount = 0;
                target = defaultTarget;
            }
            cursor2.close();
            maxStep = Math.max(maxStep, stepCount);
            target = target > 0 ? target : defaultTarget;
            // Unlike countReachDays, a miss today also resets curReachDay here.
            if (stepCount >= target) {
                curReachDay++;
                sumReachDay++;
                maxReachDay = Math.max(curReachDay, maxReachDay);
            } else {
                curReachDay = 0;
            }
            StepTotalInfo stepTotalInfo = new StepTotalInfo();
            stepTotalInfo.setStepCount(stepCount);
            stepTotalInfo.setTarget(target);
            stepTotalInfo.setDate(dateList.get(i));
            datas.add(stepTotalInfo);
        }
        stepTotal.setMaxStepCount(maxStep);
        // curReachDay is the run ending today and maxReachDay the longest run; for reached,
        // reached, missed, reached they are 1 and 2, with sumReachDay 3.
        stepTotal.setCurReachDay(curReachDay);
        stepTotal.setSumReachDay(sumReachDay);
        stepTotal.setMaxReachDay(maxReachDay);
        stepTotal.setDatas(datas);
        releaseDatabase();
        return stepTotal;
    }

    public float querySportHours(long date) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // Counts the day's rows with steps and a non-null sport value, treating each row as half
        // an hour, so 5 rows give 2.5 hours.
        String sql = "select  count(sport) as sportCount from sportStep where userID=? and step>0 and date=? ";
        Cursor cursor = database.rawQuery(sql, new String[]{getUserId(), date + ""});
        float sportHour = 0;
        if (cursor.moveToFirst()) {
            int curCount = cursor.getInt(cursor.getColumnIndex("sportCount"));
            cursor.close();
            releaseDatabase();
            sportHour = (float) curCount / 2f;
        } else {
            cursor.close();
            releaseDatabase();
        }
        return sportHour;
    }

    public List<String> queryHasDataDates() {
        List<String> datas = new ArrayList<>();
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        String sql2 = "select distinct date as hasDataDate from sportStep where userID=? order by date";
        Cursor cursor2 = database.rawQuery(sql2, new String[]{getUserId()});
        while (cursor2.moveToNext()) {
            // Each distinct day key is formatted to a date string, in ascending order.
            String date = DateUtil2.formatDate(cursor2.getLong(cursor2.getColumnIndex("hasDataDate")));
            datas.add(date);
        }
        cursor2.close();
        releaseDatabase();
        return datas;
    }

    /**
     * 查询步数数据
     */
    public SportStepBean querySportStep(long date, long time) {
        SportStepBean sportStepBean = null;
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // Rows are matched on user, day and exact time; only the first match is returned, or null
        // when there is none.
        Cursor cursor = database.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport", "target", "uploaded"}, "userID=? and date=? and time=?", new String[]{getUserId(), date + "", time + ""}, null, null, "time");
        if (cursor.moveToFirst()) {
            sportStepBean = new SportStepBean();

            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            cursor.close();
            releaseDatabase();
        } else {
            cursor.close();
            releaseDatabase();
        }
        return sportStepBean;
    }

    /**
     * 判断步数数据是否存在
     */
    public boolean existsStep(long date, long time) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // Same lookup as querySportStep, used by saveStep to decide whether to delete before
        // inserting.
        Cursor cursor = database.query("sportStep", new String[]{"_id", "userID", "date", "time", "step", "sport", "target", "uploaded"}, "userID=? and date=? and time=?", new String[]{getUserId(), date + "", time + ""}, null, null, "time");
        if (cursor.moveToFirst()) {
            cursor.close();
            releaseDatabase();
            return true;
        } else {
            cursor.close();
            releaseDatabase();
            return false;
        }
    }

    /**
     * 根据用户ID和日期查询步数数据
     */
    public List<SportStepBean> querySportStepsByDate(long date) {
        List<SportStepBean> sportSteps = new ArrayList<>();
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        // All of the user's rows for one day key, in time order; an empty list when there are
        // none.
        Cursor cursor = database.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target", "uploaded"},
                "userID=? and date=?",
                new String[]{getUserId(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportSteps.add(sportStepBean);
        }
        cursor.close();
        releaseDatabase();
        return sportSteps;
    }

    /**
     * 根据用户ID查询所有步数数据
     */
    public List<SportStepBean> queryAllSportSteps() {
        List<SportStepBean> sportSteps = new ArrayList<>();
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        Cursor cursor = database.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target", "uploaded"},
                "userID=?",
                new String[]{getUserId()}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportSteps.add(sportStepBean);
        }
        cursor.close();
        releaseDatabase();
        return sportSteps;
    }

    /**
     * 查询所有未上传的步数数据
     */
    public List<SportStepBean> queryUnuploadedSteps() {
        List<SportStepBean> sportSteps = new ArrayList<>();
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        Cursor cursor = database.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target", "uploaded"},
                "userID=? and uploaded=?",
                new String[]{getUserId(), "0"}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportSteps.add(sportStepBean);
        }
        cursor.close();
        releaseDatabase();
        return sportSteps;
    }

    /**
     * 根据用户ID和日期区间查询步数数据
     */
    public List<SportStepBean> querySportStepsInRange(long startDate, long endDate) {
        List<SportStepBean> sportSteps = new ArrayList<>();
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openReadableDatabase();
        Cursor cursor = database.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target", "uploaded"},
                "userID=? and date between ? and ?",
                new String[]{getUserId(), startDate + "", endDate + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportSteps.add(sportStepBean);
        }
        cursor.close();
        releaseDatabase();
        return sportSteps;
    }

    /**
     * 新增或者替换步数数据操作
     */
    public void saveStep(SportStepBean sportStepBean) {
        // Replaces a row by key as check, delete, then insert, each opening and releasing the
        // database on its own.
        if (existsStep(sportStepBean.getDate(), sportStepBean.getTime())) {
            deleteStep(sportStepBean.getDate(), sportStepBean.getTime());
        }
        insertStep(sportStepBean);
    }

    public void saveHalfHourData(List<HalfHourSportData> halfDatas, int target) {
        // Both early returns happen before any open, so no release is needed on those paths.
        if (halfDatas == null) {
            return;
        }
        if (halfDatas.size() > 0) {
            ensureDbHelper();
            database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        } else {
            return;
        }
        for (HalfHourSportData h : halfDatas) {
            Logger.log(TAG, h.toString());
            TimeData timeData = h.getTime();
            // Builds a year-month-day hour:minute string from the record's TimeData and parses it
            // into the row's time in millis.
            String timeStr = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) +
                    "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) +
                    ":" + TimeData.getTwoStr(timeData.minute);
            long time = DateUtil2.parseDateTimeToMillis(timeStr);

            // Removes any row of this user with the same time regardless of its date, so syncing
            // the same slot again replaces it rather than adding a duplicate.
            String deleteSql = "delete from sportStep where userID = ? and time=?";
            database.execSQL(deleteSql, new Object[]{getUserId(), time});

            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", getUserId());
            // The day key comes from the record's own date string, separately from the time built
            // above.
            contentValues.put("date", DateUtil2.parseDateToMillis(h.getDate()));
            contentValues.put("time", time);
            contentValues.put("step", h.getStepValue());
            contentValues.put("sport", h.getSportValue());
            // Every row in the batch gets the same target passed in by the caller.
            contentValues.put("target", target);
            // New rows are flagged not uploaded so queryUnuploadedSteps picks them up.
            contentValues.put("uploaded", 0);
            database.insert("sportStep", null, contentValues);
        }
        // One release balances the single open made before the loop.
        releaseDatabase();
    }

    /**
     * 修改步数数据
     */
    public void updateStep(SportStepBean step) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("step", step.getStep());
        values.put("sport", step.getSport());
        values.put("target", step.getTarget());
        values.put("uploaded", step.getUploaded());
        // Rows are matched on user, day and time; date and time themselves are not changed, and a
        // bean with no matching row changes nothing.
        database.update("sportStep", values, "userID=? and date=? and time=?", new String[]{getUserId(), step.getDate() + "", step.getTime() + ""});
        releaseDatabase();
    }

    /**
     * 更新某一天的目标步数
     */
    public void updateTarget(long date, int target) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("target", target);
        // Rewrites the target on every row of that day, so later max(target) queries for the day
        // see the new value.
        database.update("sportStep", values, "userID=? and date=?", new String[]{getUserId(), date + ""});
        releaseDatabase();
    }

    /**
     * 根据日期删除步数数据
     */
    public void deleteStepsByDate(long date) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        // Removes every row of the current user with this day key.
        database.delete("sportStep", "userID=? and date=?", new String[]{getUserId(), date + ""});
        releaseDatabase();
    }

    /**
     * 根据日期区间删除步数数据
     */
    public void deleteStepsInRange(long dateStart, long dateEnd) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        // Both endpoints are inclusive.
        database.delete("sportStep", "userID=? and date between ? and ?", new String[]{getUserId(), dateStart + "", dateEnd + ""});
        releaseDatabase();
    }

    /**
     * 根据日期和时间删除步数数据
     */
    public void deleteStep(long date, long time) {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        // Removes only the row with this exact day and time, as used by saveStep.
        database.delete("sportStep", "userID=? and date=? and time=?", new String[]{getUserId(), date + "", time + ""});
        releaseDatabase();
    }

    /**
     * 清空所有的步数数据
     */
    public void deleteAllSteps() {
        ensureDbHelper();
        database = DatabaseManager.getInstance(dbHelper).openWritableDatabase();
        // Clears the current user's rows only; other users' rows stay.
        database.delete("sportStep", "userID=?", new String[]{getUserId()});
        releaseDatabase();
    }

    /**
     * 确保步数数据库帮助类已创建
     */
    public void ensureDbHelper() {
        if (dbHelper == null) {
            // Each DAO builds its own helper, but DatabaseManager keeps only the helper from its
            // first getInstance call, so the handle may come from another DAO's helper.
            dbHelper = new SportStepDbHelper(context, "sportStep.db", null, 2);
        }
    }

    /**
     * 释放步数数据库
     */
    private void releaseDatabase() {
        // Rebuilding the helper here lets getInstance be called even if ensureDbHelper has not run
        // yet.
        if (dbHelper == null) {
            dbHelper = new SportStepDbHelper(context, "sportStep.db", null, 2);
        }
        DatabaseManager.getInstance(dbHelper).closeDatabase();
    }

    /**
     * 获取当前登录用户ID，如果没有登录，则使用"visitor"
     */
    private String getUserId() {
        if (userInfoProvider == null) {
            userInfoProvider = new UserInfoResultDao(context);
        }
        UserInfoResultBean userInfoResultBean = userInfoProvider.get();
        // Rows for a user who is not logged in are stored and queried under this fixed ID.
        String userId = "visitor";
        if (userInfoResultBean != null) {
            userId = userInfoResultBean.getUserID();

        }
        return userId;
    }

}
