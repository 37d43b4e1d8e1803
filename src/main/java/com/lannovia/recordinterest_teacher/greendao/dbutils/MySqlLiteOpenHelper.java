/*
 * Upgrades the local greenDAO database by extending the generated open helper. When the target
 * version is 2, it adds three TEXT columns to GROUP_MSG_BEAN with raw ALTER statements. It then
 * logs both versions and hands the group message DAO to MigrationHelper, which happens on every
 * upgrade whatever the versions.
 */
package com.lannovia.recordinterest_teacher.greendao.dbutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannovia.recordinterest_teacher.greendao.DaoMaster;
import com.lannovia.recordinterest_teacher.greendao.GroupMsgBeanDao;
import com.lannovia.recordinterest_teacher.greendao.manager.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 升级数据库，修改表结构
 */
public class MySqlLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySqlLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 数据库升级调用此方法
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only the new version picks the case and oldVersion is not consulted, so the ALTERs run
        // whenever the target is 2.
        switch (newVersion){
            case 2://版本2：给GROUP_MSG_BEAN表添加新字段
                db.execSQL("alter table GROUP_MSG_BEAN add  IS_READ TEXT ");
                db.execSQL("alter table GROUP_MSG_BEAN add  UN_KNOWN_STRING_ONE TEXT");
                db.execSQL("alter table GROUP_MSG_BEAN add  UN_KNOWN_STRING_TWO TEXT ");
        }
        Log.i("lxq","oldVersion:"+oldVersion+",newVersion"+newVersion);
        // Runs after any ALTERs, so the migration sees the table with the columns already added.
        MigrationHelper.getInstance().migrate(db, GroupMsgBeanDao.class);
    }


}
