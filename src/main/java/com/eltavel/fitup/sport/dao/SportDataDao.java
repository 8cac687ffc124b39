/*
 * Stores and reads per-user workout records in the sportData table of a local SQLite file, and
 * derives totals, date lists and per-day statistics from those rows. Each method gets a database
 * handle from the SportDbManager instance built around the one helper, runs its insert, update,
 * delete or query, and then calls closeDatabase, so every open is paired with one release. Every
 * statement is limited to the user ID that getCurrentUserId reads from the saved user info, with
 * "visitor" used when none is saved. Array fields of a record are turned into strings on write and
 * parsed back on read: path is joined with '#', and the other arrays with commas. save looks a
 * record up by its t value first and then chooses insert or update.
 */
package com.eltavel.fitup.sport.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.sport.bean.PlankStatisticsBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.SportStatisticsBean;
import com.eltavel.fitup.sport.database.SportDatabaseHelper;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no connection open between calls; each method opens a handle, uses it and releases it
 * before returning.
 */
public class SportDataDao {
    /**
     * Kept only so getCurrentUserId can build the user info DAO lazily on its first call.
     */
    private Context context;
    /**
     * Log tag used when getRideDayStatistics logs each day's summed distance.
     */
    private final String tag="SportDataDao";
    private SportDatabaseHelper dbHelper;
    /**
     * Each method overwrites this with the handle SportDbManager returns. It still points at the
     * last handle after closeDatabase releases it, so its value carries nothing from one call to
     * the next.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first getCurrentUserId call and reused after that.
     */
    private UserInfoResultDao userInfoProvider;
    public SportDataDao(Context context) {
        // Only sets up the helper with the file name sportData.db, a null cursor factory and
        // version 2. No database is opened until a method asks SportDbManager for one.
        dbHelper = new SportDatabaseHelper(context, "sportData.db", null, 2);
        this.context = context;
    }

    /**
     * Adds one new row for the current user. Unlike update, it writes userID and t, the pair that
     * every lookup, update and delete here matches on. Nothing here checks whether a row with the
     * same t already exists; save makes that check before choosing this method.
     */
    public void insert(SportInfoBean bean) {
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openWritableDatabase();
            ContentValues values = new ContentValues();
            // The owner ID comes from the saved user info at the moment of the call, not from the
            // bean.
            values.put("userID",getCurrentUserId());
            values.put("sportType", bean.getSportType());
            values.put("datestr", bean.getDatestr());
            values.put("t", bean.getT());
            values.put("length", bean.getLength());
            values.put("duration", bean.getDuration());
            values.put("speed", bean.getSpeed());
            // Energy is cast to int before it is stored, so any fraction is cut off toward zero:
            // 12.9 is stored as 12.
            values.put("energy", (int)bean.getEnergy());
            double[] path = bean.getPath();
            // The path column is only set when there is at least one point. For a null or empty
            // path the column is left out of the insert, so the row gets whatever default the
            // table defines.
            if(path!=null&&path.length!=0){
                StringBuilder sb=new StringBuilder();
                for (double data:path){
                    // Each point is followed by '#'. For example, {31.2, 121.5} builds
                    // "31.2#121.5#".
                    sb.append(data).append("#");
                }
                // Removes the trailing separator, giving "31.2#121.5". This depends on the loop
                // having appended at least one '#', which the length check above ensures;
                // otherwise lastIndexOf would return -1 and deleteCharAt would throw.
                sb.deleteCharAt(sb.lastIndexOf("#"));
                values.put("path",sb.toString());
            }
            values.put("picture", bean.getPicture());
            values.put("extension", bean.getExtension());
            values.put("steps", bean.getSteps());
            values.put("pauses", bean.getPauses());
            values.put("durAe", bean.getDurAe());
            values.put("durPause", bean.getDurPause());
            values.put("joule", bean.getJoule());
            // The helpers turn a null or empty array into an empty string, so these five columns
            // get text rather than null here. The readers map that empty string back to a
            // zero-length array.
            values.put("arrSteps", intArrayToCsv(bean.getArrSteps()));
            values.put("arrLen", floatArrayToCsv(bean.getArrLen()));
            values.put("arrCal", floatArrayToCsv(bean.getArrCal()));
            values.put("arrHB", intArrayToCsv(bean.getArrHB()));
            values.put("arrJo", intArrayToCsv(bean.getArrJo()));
            values.put("dmKey", bean.getDmKey());
            values.put("uploadFlag", bean.getUploadFlag());
            // The row id returned by insert is not used, and the method returns nothing in either
            // case.
            database.insert("sportData", null, values);
             // Pairs with the openWritableDatabase call above, like every other method here, so no
             // caller keeps the database between calls.
             closeDatabase();
        }
    }

    /**
     * 根据时间删除指定运动数据
     */
    public void deleteByTime(long time) {
        // Deletes only the current user's rows with exactly this t. The time is bound as a string
        // argument, so 123456 is passed as "123456".
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openWritableDatabase();
            // A record with the same t under another user is left alone, because userID is part of
            // the where clause.
            database.delete("sportData", "userID=? and t=?", new String[]{getCurrentUserId(),""+time});
             closeDatabase();
        }
    }

    /**
     * Removes every sportData row of the current user, across all sport types; other users' rows
     * stay.
     */
    public void deleteAll() {
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openWritableDatabase();
            // The only condition is the user ID, so rows of every type and date owned by that ID
            // are deleted in one statement.
            database.delete("sportData", "userID=?", new String[]{getCurrentUserId()});
            closeDatabase();
        }
    }

    /**
     * Overwrites the current user's row whose t equals bean.getT(). userID and t are not in the
     * values, so the row keeps its key. If no row matches, nothing is written and no row is added;
     * save handles that case by inserting instead.
     */
    public void update(SportInfoBean bean) {
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("sportType", bean.getSportType());
            values.put("datestr", bean.getDatestr());
            values.put("length", bean.getLength());
            values.put("duration", bean.getDuration());
            values.put("speed", bean.getSpeed());
            // Same truncating int cast as in insert, so a stored energy never has a fraction.
            values.put("energy", (int)bean.getEnergy());
            // When the new path is null or empty, the column is left out of the values, so the
            // stored path is kept rather than cleared.
            double[] path = bean.getPath();
            if(path!=null&&path.length!=0){
                StringBuilder sb=new StringBuilder();
                for (double data:path){
                    sb.append(data).append("#");
                }
                sb.deleteCharAt(sb.lastIndexOf("#"));
                values.put("path",sb.toString());
            }
            values.put("picture", bean.getPicture());
            values.put("extension", bean.getExtension());
            values.put("steps", bean.getSteps());
            values.put("pauses", bean.getPauses());
            values.put("durAe", bean.getDurAe());
            values.put("durPause", bean.getDurPause());
            values.put("joule", bean.getJoule());
            // Unlike path, these arrays are always written. A null or empty array in the bean
            // replaces the stored text with an empty string.
            values.put("arrSteps", intArrayToCsv(bean.getArrSteps()));
            values.put("arrLen", floatArrayToCsv(bean.getArrLen()));
            values.put("arrCal", floatArrayToCsv(bean.getArrCal()));
            values.put("arrHB", intArrayToCsv(bean.getArrHB()));
            values.put("arrJo", intArrayToCsv(bean.getArrJo()));
            values.put("dmKey", bean.getDmKey());
            values.put("uploadFlag", bean.getUploadFlag());
            // Matches by user and time only. If several rows share that pair, all of them receive
            // the same values.
            database.update("sportData", values, "userID=? and t=?", new String[]{ getCurrentUserId(),"" + bean.getT()});
            closeDatabase();
        }
    }

    /**
     * Returns the current user's record at time t, or null when there is none. save relies on that
     * null to choose between insert and update.
     */
    public SportInfoBean getByTime(long time) {
        SportInfoBean bean = null;
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            // Reads the same column list as the list methods below, so the field mapping that
            // follows is the same in each of them.
            Cursor cursor = database.query("sportData", new String[]{"userID","sportType", "datestr", "t", "length", "duration", "speed", "energy",
                            "path", "picture", "extension", "steps", "pauses", "durAe", "durPause",
                            "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo", "dmKey","uploadFlag"}, "userID=? and t=?",
                    new String[]{getCurrentUserId(),"" + time}, null, null, "t");
            // Only the first matching row is mapped, even if several rows share the same user and
            // t.
            if (cursor.moveToFirst()) {
                bean = new SportInfoBean();
                bean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
                bean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                bean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                bean.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                // Reverses the '#' join from insert: "31.2#121.5" splits into two strings that are
                // parsed back to {31.2, 121.5}. A null or empty column leaves the bean's path
                // unset rather than setting an empty array.
                String pathstr=cursor.getString(cursor.getColumnIndex("path"));
                if(pathstr!=null&&!pathstr.isEmpty()){
                    String[]strings=pathstr.split("#");
                    double[]data=new double[strings.length];
                    for(int i=0;i<strings.length;i++){
                        // A piece that is not a number makes Double.valueOf throw
                        // NumberFormatException, which ends the read.
                        data[i]=Double.valueOf(strings[i]);
                    }
                    bean.setPath(data);
                }
                bean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                bean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                bean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                bean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                bean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                bean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                bean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
                // These columns always produce an array. A null or empty column becomes a
                // zero-length array, and "3,5,7" becomes {3, 5, 7} through parseIntArray.
                String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arrSteps != null && !arrSteps.isEmpty()) bean.setArrSteps(parseIntArray(arrSteps.split(",")));
                else bean.setArrSteps(new int[0]);
                String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
                // Float columns go through parseFloatArray, so "1.5,2.0" becomes {1.5f, 2.0f}.
                if (arrLen != null && !arrLen.isEmpty()) bean.setArrLen(parseFloatArray(arrLen.split(",")));
                else bean.setArrLen(new float[0]);
                String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arrCal != null && !arrCal.isEmpty()) bean.setArrCal(parseFloatArray(arrCal.split(",")));
                else bean.setArrCal(new float[0]);
                String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arrHB != null && !arrHB.isEmpty()) bean.setArrHB(parseIntArray(arrHB.split(",")));
                else bean.setArrHB(new int[0]);
                String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arrJo != null && !arrJo.isEmpty()) bean.setArrJo(parseIntArray(arrJo.split(",")));
                else bean.setArrJo(new int[0]);
                bean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                bean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                // Both branches close the cursor and release the database. In the else branch the
                // bean stays null and is returned as null.
                cursor.close();
               closeDatabase();
            } else {
                cursor.close();
               closeDatabase();
            }
        }
        return bean;
    }

    /**
     * 获取总骑行距离
     */
    public float getRideDistance() {
        // Sums length over the current user's RIDE rows. An aggregate query returns one row even
        // when nothing matches; that row holds NULL, which the cursor reads as 0.
        float length = 0;
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            String sql = "select sum(length) as distance from sportData where userID = ? and sportType = 'RIDE' ";
            // The user ID is bound as an argument, not pasted into the SQL; the leading empty
            // string only turns the value into a String.
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            if (cursor.moveToFirst()) {
                length = cursor.getFloat(cursor.getColumnIndex("distance"));
            }
            cursor.close();
           closeDatabase();
        }
        return length;
    }

    /**
     * 获取总运动距离
     */
    public float getOutdoorDistance() {
        // Adds up length over OUTDOOR, INDOOR and DEVICE rows. RIDE and PLANK are excluded, so
        // this total and getRideDistance never count the same row.
        float length = 0;
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            String sql = "select sum(length) as distance from sportData where userID = ? and sportType in ('OUTDOOR','INDOOR','DEVICE') ";
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            if (cursor.moveToFirst()) {
                length = cursor.getFloat(cursor.getColumnIndex("distance"));
            }
            cursor.close();
           closeDatabase();
        }
        return length;
    }

    /**
     * 获取总运动时间（单位：秒）
     */
    public int getTotalDuration() {
        // Combines two sums stored in different units: the first covers OUTDOOR, INDOOR, DEVICE
        // and RIDE in seconds, and the second covers PLANK in milliseconds, as the comments below
        // state.
        int duration = 0;
        int planDuration=0;
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            /*运动总时长,单位：秒*/
            String sql = "select sum(duration) as time from sportData where userID = ? and sportType in ('OUTDOOR','INDOOR','DEVICE','RIDE')";
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            if (cursor.moveToFirst()) {
                // getInt reads the SQL sum. A NULL sum from a user with no matching rows reads as
                // 0.
                duration = cursor.getInt(cursor.getColumnIndex("time"));
            }
            /*平板运动总时长,单位：毫秒*/
            String sql2="select sum(duration) as time from sportData where userID = ? and sportType = 'PLANK'";
            // Runs on the same open handle as the first query, before either cursor is closed.
            Cursor cursor2 = database.rawQuery(sql2, new String[]{""+getCurrentUserId()});
            if (cursor2.moveToFirst()) {
                planDuration = cursor2.getInt(cursor2.getColumnIndex("time"));
            }
            // Both cursors stay open until here and are closed before the database is released.
            cursor.close();
            cursor2.close();
           closeDatabase();
        }
        // Integer division turns plank milliseconds into whole seconds and drops the remainder.
        // For example, 3600 s of other sports plus 95500 ms of plank gives 3600 + 95 = 3695.
        return duration+planDuration/1000;
    }

    /**
     * 获取平板支撑总运动时间（单位：毫秒）
     */
    public int getPlankDuration() {
        // Returns the raw millisecond sum with no conversion, unlike getTotalDuration, which
        // divides the plank part by 1000.
        int duration = 0;
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            /*平板支撑总用时*/
            String sql = "select sum(duration) as time from sportData where userID = ? and sportType = 'PLANK'";
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            if (cursor.moveToFirst()) {
                duration = cursor.getInt(cursor.getColumnIndex("time"));
            }
            cursor.close();
           closeDatabase();
        }
        return duration;
    }

    /**
     * 获取最大支撑用时(单位：毫秒）
     */
    public int getMaxPlankDuration() {
        // max() over no rows gives NULL, which reads as 0, so a user with no plank records gets 0.
        int maxDuration = 0;
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            /*最大时间*/
            String sql2 = "select max(duration) as time from sportData where userID = ? and sportType = 'PLANK'";
            Cursor cursor = database.rawQuery(sql2, new String[]{""+getCurrentUserId()});
            if (cursor.moveToFirst()) {
                maxDuration = cursor.getInt(cursor.getColumnIndex("time"));
            }
            cursor.close();
           closeDatabase();
        }
        return maxDuration;
    }

    /**
     * 获取所有室外运动日期
     */
    public List<String> getOutdoorDates() {
        // Lists the days that have at least one OUTDOOR, INDOOR or DEVICE record, and serves as
        // the driver list for getOutdoorDayStatistics.
        String sql;
        List<String> dates = new ArrayList<>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            // distinct keeps one entry per datestr value. The order is by text, so it follows
            // calendar order only when the stored strings sort that way.
            sql = "select distinct(datestr) as date from sportData where userID = ? and sportType in ('OUTDOOR','INDOOR','DEVICE') order by date";
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            // moveToNext starts before the first row, so this loop visits every row and leaves the
            // list empty when there are none.
            while (cursor.moveToNext()) {
                String datestr = cursor.getString(cursor.getColumnIndex("date"));
                dates.add(datestr);
            }
            cursor.close();
           closeDatabase();
        }
        return dates;
    }

    /**
     * 根据日期获取室外运动信息
     */
    public List<SportInfoBean> getOutdoorRecordsByDate(String date) {
        // Returns full OUTDOOR, INDOOR and DEVICE records for one day string, newest t first.
        // sportType desc only orders rows that share the same t.
        List<SportInfoBean> sportInfoBeans = new ArrayList<SportInfoBean>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            // The date must match the stored datestr text exactly, because the where clause uses
            // plain string equality.
            Cursor cursor = database.query("sportData", new String[]{"userID","sportType", "datestr", "t", "length", "duration", "speed", "energy",
                            "path", "picture", "extension", "steps", "pauses", "durAe", "durPause",
                            "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo", "dmKey","uploadFlag"},
                    "userID= ? and sportType in ('OUTDOOR','INDOOR','DEVICE') and datestr=?", new String[]{getCurrentUserId(),""+date}, null, null,
                    "t desc , sportType desc");
            while (cursor.moveToNext()) {
                SportInfoBean bean = new SportInfoBean();

                bean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
                bean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                bean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                bean.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                // Uses the same '#' split as getByTime; a missing path stays unset on the bean.
                String pathstr=cursor.getString(cursor.getColumnIndex("path"));
                if(pathstr!=null&&!pathstr.isEmpty()){
                    String[]strings=pathstr.split("#");
                    double[]data=new double[strings.length];
                    for(int i=0;i<strings.length;i++){
                        data[i]=Double.valueOf(strings[i]);
                    }
                    bean.setPath(data);
                }
                bean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                bean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                bean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                bean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                bean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                bean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                bean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));

                // A null or empty array column becomes a zero-length array, so callers can loop
                // over it without a null check.
                String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arrSteps != null && !arrSteps.isEmpty()) bean.setArrSteps(parseIntArray(arrSteps.split(",")));
                else bean.setArrSteps(new int[0]);

                String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arrLen != null && !arrLen.isEmpty()) bean.setArrLen(parseFloatArray(arrLen.split(",")));
                else bean.setArrLen(new float[0]);

                String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arrCal != null && !arrCal.isEmpty()) bean.setArrCal(parseFloatArray(arrCal.split(",")));
                else bean.setArrCal(new float[0]);

                String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arrHB != null && !arrHB.isEmpty()) bean.setArrHB(parseIntArray(arrHB.split(",")));
                else bean.setArrHB(new int[0]);

                String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arrJo != null && !arrJo.isEmpty()) bean.setArrJo(parseIntArray(arrJo.split(",")));
                else bean.setArrJo(new int[0]);
                bean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                bean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                // Each row becomes a new bean, so the list keeps the cursor's order: newest first.
                sportInfoBeans.add(bean);
            }
            cursor.close();
           closeDatabase();
        }
        return sportInfoBeans;
    }

    /**
     * 根据日期查询单天的骑行数据
     */
    public List<SportInfoBean> getRideRecordsByDate(String date) {
        // Same mapping as getOutdoorRecordsByDate, limited to the current user's RIDE rows for the
        // given day.
        List<SportInfoBean> sportInfoBeans = new ArrayList<>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            //sportType = 'RIDE' 骑行
            Cursor cursor = database.query("sportData", new String[]{"userID","sportType", "datestr", "t", "length", "duration", "speed", "energy",
                            "path", "picture", "extension", "steps", "pauses", "durAe", "durPause",
                            "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo", "dmKey","uploadFlag"},
                    "userID=? and sportType = 'RIDE' and datestr=?", new String[]{getCurrentUserId(),""+date}, null, null,
                    "t desc , sportType desc");
            while (cursor.moveToNext()) {
                SportInfoBean bean = new SportInfoBean();
                bean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
                bean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                bean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                bean.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                // Path decoding matches the other readers: '#'-separated doubles, left unset when
                // the column is null or empty.
                String pathstr=cursor.getString(cursor.getColumnIndex("path"));
                if(pathstr!=null&&!pathstr.isEmpty()){
                    String[]strings=pathstr.split("#");
                    double[]data=new double[strings.length];
                    for(int i=0;i<strings.length;i++){
                        data[i]=Double.valueOf(strings[i]);
                    }
                    bean.setPath(data);
                }
                bean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                bean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                bean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                bean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                bean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                bean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                bean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));

                // Each array column falls back to a zero-length array when it is empty.
                String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arrSteps != null && !arrSteps.isEmpty()) bean.setArrSteps(parseIntArray(arrSteps.split(",")));
                else bean.setArrSteps(new int[0]);

                String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arrLen != null && !arrLen.isEmpty()) bean.setArrLen(parseFloatArray(arrLen.split(",")));
                else bean.setArrLen(new float[0]);

                String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arrCal != null && !arrCal.isEmpty()) bean.setArrCal(parseFloatArray(arrCal.split(",")));
                else bean.setArrCal(new float[0]);

                String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arrHB != null && !arrHB.isEmpty()) bean.setArrHB(parseIntArray(arrHB.split(",")));
                else bean.setArrHB(new int[0]);

                String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arrJo != null && !arrJo.isEmpty()) bean.setArrJo(parseIntArray(arrJo.split(",")));
                else bean.setArrJo(new int[0]);
                bean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                bean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sportInfoBeans.add(bean);
            }
            cursor.close();
           closeDatabase();
        }
        return sportInfoBeans;
    }

    /**
     * 根据日期查询单天的平板支持运动数据
     */
    public List<SportInfoBean> getPlankRecordsByDate(String date) {
        // Same mapping again for PLANK rows. Duration is returned as stored, which the statistics
        // methods treat as milliseconds.
        List<SportInfoBean> sportInfoBeans = new ArrayList<>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            //sportType = 'PLANK' 平板支撑
            Cursor cursor = database.query("sportData", new String[]{"userID","sportType", "datestr", "t", "length", "duration", "speed", "energy",
                            "path", "picture", "extension", "steps", "pauses", "durAe", "durPause",
                            "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo", "dmKey","uploadFlag"},
                    "userID=? and sportType = 'PLANK' and datestr=?", new String[]{getCurrentUserId(),""+date}, null, null,
                    "t desc , sportType desc");
            while (cursor.moveToNext()) {
                SportInfoBean bean = new SportInfoBean();
                bean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
                bean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                bean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                bean.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                // Path is decoded the same way even for this type; an empty column leaves it
                // unset.
                String pathstr=cursor.getString(cursor.getColumnIndex("path"));
                if(pathstr!=null&&!pathstr.isEmpty()){
                    String[]strings=pathstr.split("#");
                    double[]data=new double[strings.length];
                    for(int i=0;i<strings.length;i++){
                        data[i]=Double.valueOf(strings[i]);
                    }
                    bean.setPath(data);
                }
                bean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                bean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                bean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                bean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                bean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                bean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                bean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));

                // Array columns are parsed the same way as in the other list methods.
                String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arrSteps != null && !arrSteps.isEmpty()) bean.setArrSteps(parseIntArray(arrSteps.split(",")));
                else bean.setArrSteps(new int[0]);

                String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arrLen != null && !arrLen.isEmpty()) bean.setArrLen(parseFloatArray(arrLen.split(",")));
                else bean.setArrLen(new float[0]);

                String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arrCal != null && !arrCal.isEmpty()) bean.setArrCal(parseFloatArray(arrCal.split(",")));
                else bean.setArrCal(new float[0]);

                String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arrHB != null && !arrHB.isEmpty()) bean.setArrHB(parseIntArray(arrHB.split(",")));
                else bean.setArrHB(new int[0]);

                String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arrJo != null && !arrJo.isEmpty()) bean.setArrJo(parseIntArray(arrJo.split(",")));
                else bean.setArrJo(new int[0]);
                bean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                bean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sportInfoBeans.add(bean);
            }
            cursor.close();
           closeDatabase();
        }
        return sportInfoBeans;
    }

    /**
     * 获取所有骑行日期
     */
    public List<String> getRideDates() {
        String sql;
        // Supplies the dates for getRideDayStatistics, which runs one query for each date returned
        // here.
        List<String> dates = new ArrayList<String>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            // distinct gives one entry per RIDE day, sorted by the text of datestr.
            sql = "select distinct(datestr) as date from sportData where userID= ? and sportType = 'RIDE'  order by date";
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            while (cursor.moveToNext()) {
                String datestr = cursor.getString(cursor.getColumnIndex("date"));
                dates.add(datestr);
            }
            cursor.close();
           closeDatabase();
        }
        return dates;
    }

    /**
     * 获取所有平板支撑日期
     */
    public List<String> getPlankDates() {
        String sql;
        // Supplies the dates for getPlankDayStatistics; days are listed once each and sorted by
        // text.
        List<String> dates = new ArrayList<String>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
           //平板支撑数据
            sql = "select distinct(datestr) as date from sportData where userID= ? and sportType = 'PLANK' order by date";
            Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId()});
            while (cursor.moveToNext()) {
                String datestr = cursor.getString(cursor.getColumnIndex("date"));
                dates.add(datestr);
            }
            cursor.close();
            closeDatabase();
        }
        return dates;
    }

    /**
     * 获取所有室外运动的每天统计数据
     */
    public List<SportStatisticsBean> getOutdoorDayStatistics() {
        // Builds one entry per outdoor day whose summed length is positive. The date list comes
        // from getOutdoorDates, which opens and releases the database itself, so the database is
        // opened again only after that call returns.
        List<SportStatisticsBean> sportDayStatistics = new ArrayList<SportStatisticsBean>();
        List<String> dates = getOutdoorDates();
        // With no dates the database is never opened here, and an empty list is returned.
        if (dates != null && dates.size() > 0) {
            if(dbHelper!=null){
                database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
                for (String date : dates) {
                    // Runs one query per date: for n distinct days, n sums run on the same open
                    // handle before a single release.
                    String sql = "select sum(length) as distance from sportData where userID= ? and sportType in ('OUTDOOR','INDOOR','DEVICE') and datestr = ?";
                    Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId(), ""+date});
                    if (cursor.moveToFirst()) {
                        float totalLength = cursor.getFloat(cursor.getColumnIndex("distance"));
                        // Days whose lengths add up to 0 get no entry, so the result can be
                        // shorter than the date list. For example, daily sums of 2.5, 0 and 4.0
                        // give two entries.
                        if (totalLength > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            // The statistic's t is the day string converted by
                            // DateUtil2.parseDateToMillis, not the t of any record.
                            bean.setT(DateUtil2.parseDateToMillis(date));
                            bean.setTotalDistance(totalLength);
                            sportDayStatistics.add(bean);
                        }
                    }
                    cursor.close();
                }
               // Released once after the loop, matching the single open above.
               closeDatabase();
            }
        }
        return sportDayStatistics;
    }

    /**
     * 获取所有骑行每天的统计数据
     */
    public List<SportStatisticsBean> getRideDayStatistics() {
        // Same structure as getOutdoorDayStatistics for RIDE rows; each day's total is also logged
        // under tag.
        List<SportStatisticsBean> sportDayStatistics = new ArrayList<>();
        List<String> dates = getRideDates();
        if (dates != null && dates.size() > 0) {
            if(dbHelper!=null){
                database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
                for (String date : dates) {
                    String sql = "select sum(length) as distance from sportData where userID=? and sportType = 'RIDE' and datestr = ?";
                    Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId(), ""+date});
                    if (cursor.moveToFirst()) {
                        float totalLength = cursor.getFloat(cursor.getColumnIndex("distance"));
                        Logger.log(tag,"totalLength="+totalLength);
                        // As for outdoor days, a zero total adds no entry.
                        if (totalLength > 0) {
                            SportStatisticsBean bean = new SportStatisticsBean();
                            bean.setT(DateUtil2.parseDateToMillis(date));
                            bean.setTotalDistance(totalLength);
                            sportDayStatistics.add(bean);
                        }
                    }
                    cursor.close();
                }
               closeDatabase();
            }
        }
        return sportDayStatistics;
    }

    /**
     * 获取所有平板支撑每天的统计数据
     */
    public List<PlankStatisticsBean> getPlankDayStatistics() {
        // Unlike the distance statistics, this adds one entry for every plank date, even if none
        // of that day's durations reaches a full second.
        List<PlankStatisticsBean> sportDayStatistics = new ArrayList<>();
        List<String> dates = getPlankDates();
        if (dates != null && dates.size() > 0) {
            if(dbHelper!=null){
                database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
                for (String date : dates) {
                    // Reads each duration row separately instead of summing in SQL, because the
                    // per-record values are also kept in the durations list.
                    String sql = "select duration from sportData where userID= ? and sportType = 'PLANK' and datestr = ?";
                    Cursor cursor = database.rawQuery(sql, new String[]{""+getCurrentUserId(), ""+date});
                    PlankStatisticsBean bean = new PlankStatisticsBean();
                    bean.setT(DateUtil2.parseDateToMillis(date));
                    List<Integer> durations = new ArrayList<>();
                    int highestDuration = 0;
                    while (cursor.moveToNext()) {
                        // Milliseconds become whole seconds by integer division before the check,
                        // so 800 ms becomes 0 and is skipped.
                        int duration = cursor.getInt(cursor.getColumnIndex("duration")) / 1000;
                        if (duration > 0) {
                            // For rows of 45200, 60900 and 700 ms, this gives durations [45, 60],
                            // a total of 105 and a highest value of 60.
                            highestDuration = Math.max(highestDuration, duration);
                            // The total builds up through the bean's own getter and setter rather
                            // than a local variable.
                            bean.setTotalDuration(bean.getTotalDuration() + duration);
                            durations.add(duration);
                        }
                    }
                    cursor.close();
                    // Stays 0 for a day where every record was under one second; that day still
                    // gets an entry.
                    bean.setHighestDuration(highestDuration);
                    bean.setDurations(durations);
                    sportDayStatistics.add(bean);
                }
                closeDatabase();
            }
        }
        return sportDayStatistics;
    }

    /**
     * Returns every record of the current user across all sport types, newest t first, using the
     * same mapping as the per-day list methods.
     */
    public List<SportInfoBean> getAllRecords() {
        List<SportInfoBean> sportInfoBeans = new ArrayList<SportInfoBean>();
        if(dbHelper!=null){
            database = SportDbManager.getInstance(dbHelper).openReadableDatabase();
            Cursor cursor = database.query("sportData", new String[]{"userID","sportType", "datestr", "t", "length", "duration", "speed", "energy",
                            "path", "picture", "extension", "steps", "pauses", "durAe", "durPause",
                            "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo", "dmKey","uploadFlag"},
                     "userID=?", new String[]{getCurrentUserId()}, null, null,
                    "t desc , sportType desc");
            while (cursor.moveToNext()) {
                SportInfoBean bean = new SportInfoBean();
                bean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
                bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
                bean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                bean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
                bean.setEnergy(cursor.getInt(cursor.getColumnIndex("energy")));
                String pathstr=cursor.getString(cursor.getColumnIndex("path"));
                if(pathstr!=null&&!pathstr.isEmpty()){
                    String[]strings=pathstr.split("#");
                    double[]data=new double[strings.length];
                    for(int i=0;i<strings.length;i++){
                        data[i]=Double.valueOf(strings[i]);
                    }
                    bean.setPath(data);
                }
                bean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
                bean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                bean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
                bean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
                bean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
                bean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
                bean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));

                String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
                if (arrSteps != null && !arrSteps.isEmpty()) bean.setArrSteps(parseIntArray(arrSteps.split(",")));
                else bean.setArrSteps(new int[0]);

                String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
                if (arrLen != null && !arrLen.isEmpty()) bean.setArrLen(parseFloatArray(arrLen.split(",")));
                else bean.setArrLen(new float[0]);

                String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
                if (arrCal != null && !arrCal.isEmpty()) bean.setArrCal(parseFloatArray(arrCal.split(",")));
                else bean.setArrCal(new float[0]);

                String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
                if (arrHB != null && !arrHB.isEmpty()) bean.setArrHB(parseIntArray(arrHB.split(",")));
                else bean.setArrHB(new int[0]);

                String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
                if (arrJo != null && !arrJo.isEmpty()) bean.setArrJo(parseIntArray(arrJo.split(",")));
                else bean.setArrJo(new int[0]);
                bean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
                bean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
                sportInfoBeans.add(bean);
            }
            cursor.close();
           closeDatabase();
        }
        return sportInfoBeans;
    }
    /**
     * Upserts by t: a lookup through getByTime decides between insert and update. The lookup and
     * the write each open and release the database on their own.
     */
    public void save(SportInfoBean bean) {
        // The lookup also matches on the current user's ID, so a record with the same t under
        // another user still leads to an insert.
        SportInfoBean temp = getByTime(bean.getT());
        if(temp==null){
            insert(bean);
        }else {
            update(bean);
        }
    }
    /**
     * Every public method calls this once it is done with the handle it opened, which keeps opens
     * and releases paired.
     */
    private void closeDatabase(){
        if(dbHelper!=null){
            SportDbManager.getInstance(dbHelper).release();

        }
    }
    /**
     * Joins the values with commas and then strips the last comma: {3, 5, 7} gives "3,5,7", and
     * null or empty input gives "".
     */
    private String intArrayToCsv(int[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null && array.length > 0) {
            for (int a : array) builder.append(a).append(",");
        }
        String str = builder.toString();
        // lastIndexOf finds the comma appended after the final element, so only that separator is
        // removed.
        if (str.length() > 0) str = str.substring(0, str.lastIndexOf(","));
        return str;
    }

    /**
     * Works like intArrayToCsv for floats, using Java's float-to-text form: {1.5f, 2f} gives
     * "1.5,2.0".
     */
    private String floatArrayToCsv(float[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null && array.length > 0) {
            for (float a : array) builder.append(a).append(",");
        }
        String str = builder.toString();
        if (str.length() > 0) str = str.substring(0, str.lastIndexOf(","));
        return str;
    }

    /**
     * Inverse of intArrayToCsv. Integer.parseInt throws NumberFormatException for any piece that
     * is not a plain integer, such as "1.0".
     */
    private int[] parseIntArray(String[] array) {
        int[] result;
        if (array != null && array.length > 0) {
            result = new int[array.length];
            for (int i = 0; i < array.length; ++i) result[i] = Integer.parseInt(array[i]);
        } else {
            result = new int[0];
        }
        return result;
    }

    /**
     * Inverse of floatArrayToCsv. Float.parseFloat accepts the forms that floatArrayToCsv
     * produces, such as "2.0".
     */
    private float[] parseFloatArray(String[] array) {
        float[] result;
        if (array != null && array.length > 0) {
            result = new float[array.length];
            for (int i = 0; i < array.length; ++i) result[i] = Float.parseFloat(array[i]);
        } else {
            result = new float[0];
        }
        return result;
    }

    /**
     * Gives the owner ID used by every statement here. It calls get() on the user info DAO on each
     * call instead of caching the ID in this class.
     */
    private String getCurrentUserId(){
        if(userInfoProvider==null){
            userInfoProvider=new UserInfoResultDao(context);
        }
        UserInfoResultBean bean = userInfoProvider.get();
        if(bean!=null){
            return bean.getUserID();
        }else{
            // With no saved user info, rows are read and written under the ID "visitor", so
            // anything stored while no user info exists is kept under that ID.
            return "visitor";
        }
    }
}
