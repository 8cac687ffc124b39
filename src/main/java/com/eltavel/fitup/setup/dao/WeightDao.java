/*
 * Stores weight records for each user in weightList.db, tagging every row with the current user
 * ID, or "visitor" when UserInfoResultDao holds no user. Each public method opens the database,
 * runs one statement and closes it again, using a database field shared by all calls. A record is
 * found by user ID together with t, so records of one user with the same t are deleted or updated
 * together.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.db.WeightDbHelper;

import java.util.ArrayList;
import java.util.List;

public class WeightDao {
    private WeightDbHelper dbHelper;
    private SQLiteDatabase database;
    private UserInfoResultDao userInfoDao;
    private Context context;

    public WeightDao(Context context){
        this.context = context;
        dbHelper = new WeightDbHelper(context,WeightDbHelper.dbName,null,WeightDbHelper.version);
    }

    //添加一条体重记录
    public void addWeight(WeightInfoBean weightInfo){
        if(dbHelper != null){
            database = dbHelper.getWritableDatabase();
            ContentValues value = new ContentValues();
            // getUserId is looked up on each call, so the row belongs to whoever is stored as the
            // user at that moment.
            value.put("userID",getUserId());
            value.put("weight",weightInfo.getWeight());
            value.put("datestr",weightInfo.getDatestr());
            value.put("t",weightInfo.getT());
            database.insert(WeightDbHelper.tableName,null,value);
            closeDatabase();
        }
    }

    //删除一条体重记录
    public void deleteWeight(long t){
        if(dbHelper != null){
            database = dbHelper.getWritableDatabase();
            database.delete(WeightDbHelper.tableName,"userID=? and t=?",new String[]{getUserId(), t+""});
            closeDatabase();
        }
    }

    //删除用户全部体重数据
    public void deleteAllWeights(){
        if(dbHelper!=null){
            database = dbHelper.getWritableDatabase();
            // Removes only the current user's rows; rows of other user IDs and of "visitor" stay.
            database.delete(WeightDbHelper.tableName,"userID=?",new String[]{getUserId()});
            closeDatabase();
        }
    }

    //修改一条体重记录
    public void updateWeight(WeightInfoBean weightInfo){
        if(dbHelper != null){
            database = dbHelper.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("weight",weightInfo.getWeight());
            value.put("datestr",weightInfo.getDatestr());
            // Only weight and datestr are written, because userID and t choose the row, so a
            // record's t cannot be changed here.
            database.update(WeightDbHelper.tableName,value,"userID=? and t=?",new String[]{getUserId(),weightInfo.getT()+""});
            closeDatabase();

        }
    }

    //获取当前用户的体重记录，按时间排序
    public List<WeightInfoBean> getWeightList(){
        List<WeightInfoBean> weightInfoBeanList = new ArrayList<>();
        if(dbHelper != null){
            database = dbHelper.getReadableDatabase();
            // Sorted by t in ascending order; userID is selected but not copied into the beans.
            Cursor cursor = database.query(WeightDbHelper.tableName, new String[]{"userID","weight","datestr","t"},"userID=?",new String[]{getUserId()},null,null,"t");
            while (cursor.moveToNext()){
                WeightInfoBean weightInfo = new WeightInfoBean();
                weightInfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                weightInfo.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
                weightInfo.setT(cursor.getLong(cursor.getColumnIndex("t")));
                weightInfoBeanList.add(weightInfo);
            }
            cursor.close();
            // The cursor is closed before the database it reads from.
            closeDatabase();
        }
        return weightInfoBeanList;
    }

    /**
     * Closes the shared handle; the next getWritableDatabase or getReadableDatabase call opens it
     * again.
     */
    private void closeDatabase(){
        if(database != null){
            database.close();
        }
    }

    /**
     * Creates UserInfoResultDao on first use and reuses it after that; returns "visitor" when no
     * stored user result exists.
     */
    private String getUserId(){
        if(userInfoDao == null)userInfoDao = new UserInfoResultDao(context);
        UserInfoResultBean userInfoResult = userInfoDao.get();
        return userInfoResult!=null?userInfoResult.getUserID():"visitor";
    }
}
