/*
 * Keeps a visitor profile in the visit table of visit.db and loads, updates or clears it. Each
 * method gets a writable database from VisitDbHelper and keeps it in a shared field. saveVisit
 * adds a new row on every call, but loadVisit reads only the first row. updateVisit finds its row
 * by the _id that loadVisit filled in.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.db.VisitDbHelper;

public class VisitDao {

    private VisitDbHelper dbHelper;
    private SQLiteDatabase database;

    public VisitDao(Context context){
        // Version is fixed at 1, and VisitDbHelper's onUpgrade is empty, so changing this number
        // would not change the table.
        dbHelper = new VisitDbHelper(context, VisitDbHelper.dbName,null,1);
    }

    //保存游客信息到数据库
    public void saveVisit(VisitInfo visitInfo){
        database = dbHelper.getWritableDatabase();

        ContentValues value = new ContentValues();
        // Keys must match the column names in VisitDbHelper exactly, including the spelling
        // "gendor".
        value.put("name",visitInfo.getName());
        value.put("gendor",visitInfo.getGendor());
        value.put("birthday",visitInfo.getBirthday());
        value.put("weight",visitInfo.getWeight());
        value.put("height",visitInfo.getHeight());
        value.put("targetStep",visitInfo.getTargetStep());
        value.put("targetSleep",visitInfo.getTargetSleep());
        value.put("skin",visitInfo.getSkin());

        database.insert(VisitDbHelper.tableName,null,value);
    }

    //加载游客信息
    public VisitInfo loadVisit(){
        VisitInfo info = null;
        database = dbHelper.getWritableDatabase();
        // An empty column array makes the query select every column, so _id is there for setId and
        // later updates.
        Cursor cursor = database.query(VisitDbHelper.tableName,new String[]{}, null, null, null, null, null);
        // Only the first row is read; with no rows info stays null and null is returned.
        if(cursor.moveToFirst()){
            info = new VisitInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setGendor(cursor.getString(cursor.getColumnIndex("gendor")));
            info.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            info.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            info.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            info.setTargetStep(cursor.getInt(cursor.getColumnIndex("targetStep")));
            info.setTargetSleep(cursor.getInt(cursor.getColumnIndex("targetSleep")));
            info.setSkin(cursor.getString(cursor.getColumnIndex("skin")));
            cursor.close();
        }else{
            cursor.close();
        }
        return info;
    }

    //更新游客信息
    public void updateVisit(VisitInfo visitInfo){
        database = dbHelper.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("name",visitInfo.getName());
        value.put("gendor",visitInfo.getGendor());
        value.put("birthday",visitInfo.getBirthday());
        value.put("weight",visitInfo.getWeight());
        value.put("height",visitInfo.getHeight());
        value.put("targetStep",visitInfo.getTargetStep());
        value.put("targetSleep",visitInfo.getTargetSleep());
        value.put("skin",visitInfo.getSkin());
        // The id goes in as text for the where argument; if it does not match a stored _id, no row
        // changes.
        database.update(VisitDbHelper.tableName,value,"_id=?",new String[]{""+visitInfo.getId()});
    }

    public void clearVisit(){
        database = dbHelper.getWritableDatabase();
        // A null where clause deletes every row in the table.
        database.delete(VisitDbHelper.tableName,null,null);
    }
}
