/*
 * Holds the app's one greenDAO session over the database file test.db. init opens the file through
 * DaoOpenHelper and builds the session from it; getInstance hands out a lazily made singleton
 * whose getDaoSession returns that static session, which stays null until init has run.
 */
package com.lannovia.recordinterest_teacher.greendao.manager;

import android.content.Context;

import com.lannovia.recordinterest_teacher.greendao.DaoMaster;
import com.lannovia.recordinterest_teacher.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DaoManager {
    private static String dbName = "test.db";
    private static DaoManager instance;
    private static DaoSession daoSession;

    private static Database database;
    private static DaoOpenHelper openHelper;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces the helper, database and session; objects that already took the
     * old session keep it.
     */
    public static void init(Context context) {
        openHelper = new DaoOpenHelper(context, dbName, null);
        database = openHelper.getWritableDb();
        daoSession = new DaoMaster(database).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
