/*
 * Shares one SQLiteDatabase handle among all blood pressure DAO calls by counting opens: the first
 * open since the count was zero gets the handle from the helper, later opens return that same
 * handle, and the release that brings the count back to zero closes it. The singleton keeps the
 * helper it received first and ignores helpers passed later. Each open must be paired with exactly
 * one release, or the handle either stays open or is closed while a caller still uses it.
 */
package com.eltavel.fitup.band.database;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.db.BloodPressureDbHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 血压数据库管理类
 * 负责管理与血压数据相关的数据库操作，提供线程安全的数据库访问机制
 */
public class BloodPressureDbManager {

    /**
     * Counts callers currently holding the handle. Going from 0 to 1 opens the database and going
     * from 1 to 0 closes it.
     */
    private AtomicInteger openCount=new AtomicInteger();

    private static BloodPressureDbManager instance; //单例实例
    private static BloodPressureDbHelper helper;    //数据库助手
    private SQLiteDatabase database;                //数据库对象

    private static synchronized void createInstance(BloodPressureDbHelper helper) {
        /**
         * 创建单例实例
         * @param helper 数据库助手
         */
        if (instance == null) {
            instance = new BloodPressureDbManager();
            BloodPressureDbManager.helper = helper;
        }
    }

    public static synchronized BloodPressureDbManager getInstance(BloodPressureDbHelper helper) {
        /**
         * 获取单例实例
         * @param helper 数据库助手
         * @return 数据库管理实例
         */
        if (instance == null) {
            createInstance(helper);
        }
        return instance;
    }

    /**
     * While another caller holds the handle, this returns the existing one unchanged, even if it
     * came from getReadableDatabase.
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        /**
         * 打开可写数据库
         * @return 可写数据库对象
         */
        if(openCount.incrementAndGet()==1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        /**
         * 打开只读数据库
         * @return 只读数据库对象
         */
        if(openCount.incrementAndGet()==1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void releaseDatabase() {
        /**
         * 释放数据库连接
         * 当所有连接都关闭后才真正关闭数据库
         */
        if(openCount.decrementAndGet()==0) {
            database.close();
        }
    }

}
