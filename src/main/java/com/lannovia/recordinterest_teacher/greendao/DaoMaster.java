/*
 * Ties GroupMsgBeanDao, MsgDao and WechatMsgItemInfoDao to one database. The static methods create
 * or drop all three tables together, and the constructor registers the three DAO configs for the
 * sessions it hands out. OpenHelper creates the tables when the database file is new, and
 * onUpgrade in a subclass decides what a version change does to the data.
 */
package com.lannovia.recordinterest_teacher.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to DatabaseOpenHelper; raising it makes an existing database go through onUpgrade the
     * next time it opens.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GroupMsgBeanDao.createTable(db, ifNotExists);
        MsgDao.createTable(db, ifNotExists);
        WechatMsgItemInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        GroupMsgBeanDao.dropTable(db, ifExists);
        MsgDao.dropTable(db, ifExists);
        WechatMsgItemInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, which newSession passes to every
        // DaoSession it creates.
        registerDaoClass(GroupMsgBeanDao.class);
        registerDaoClass(MsgDao.class);
        registerDaoClass(WechatMsgItemInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so loading the same key
        // twice in one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, because the database is new here and holds no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Creates all tables on first open; the subclass decides what an upgrade does
     * (greendao/manager/DaoOpenHelper migrates the data).
     */
    public static abstract class CreateTablesOpenHelper extends OpenHelper {
        public CreateTablesOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }
    }

}
