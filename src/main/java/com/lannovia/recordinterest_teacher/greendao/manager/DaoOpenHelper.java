/*
 * Opens the app database through DaoMaster's helper and supplies the schema upgrade step. When the
 * version rises, onUpgrade first adds the IS_READ and two UN_KNOWN_STRING columns as TEXT to
 * GROUP_MSG_BEAN if the target version is 2, then always passes GroupMsgBeanDao to
 * MigrationHelper. The ALTER step is keyed on newVersion alone, whatever oldVersion was.
 */
package com.lannovia.recordinterest_teacher.greendao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannovia.recordinterest_teacher.greendao.DaoMaster;
import com.lannovia.recordinterest_teacher.greendao.GroupMsgBeanDao;

import org.greenrobot.greendao.database.Database;

public class DaoOpenHelper extends DaoMaster.CreateTablesOpenHelper {

    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        //方式一：ALTER TABLE
        if (newVersion == 2) {
            db.execSQL("alter table GROUP_MSG_BEAN add  IS_READ TEXT ");
            db.execSQL("alter table GROUP_MSG_BEAN add  UN_KNOWN_STRING_ONE TEXT");
            db.execSQL("alter table GROUP_MSG_BEAN add  UN_KNOWN_STRING_TWO TEXT ");

        }


        //方式二：MigrationHelper
        Log.i("dev", "oldVersion:" + oldVersion + ",newVersion" + newVersion);
        MigrationHelper.getInstance().migrate(db, GroupMsgBeanDao.class);
    }
}
