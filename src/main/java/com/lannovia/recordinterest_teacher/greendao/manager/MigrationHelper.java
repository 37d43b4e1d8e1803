/*
 * Rebuilds each given DAO's table in its current form while keeping the rows. An existing table is
 * copied to NAME_TEMP, then dropped and created again through the DAO's own static methods. The
 * columns found in both the new table and the copy are copied back, and the copy is dropped. A
 * table that does not exist yet is only created. Tables are handled one at a time, in the order
 * given.
 */
package com.lannovia.recordinterest_teacher.greendao.manager;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades tables without losing rows: each table is copied to a temporary table, dropped, created
 * again in the DAO's current form, and the columns both forms share are copied back.
 */
public class MigrationHelper {
    private static final String TAG = "MigrationHelper";
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            if (!tableExists(db, tableName)) {
                invoke(daoClass, "createTable", db, false);
                continue;
            }
            String tempTableName = tableName + "_TEMP";
            // Removes any copy still present from before, so the CREATE TABLE AS below does not
            // fail on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
            List<String> oldColumns = getColumns(db, tempTableName);

            invoke(daoClass, "dropTable", db, true);
            invoke(daoClass, "createTable", db, false);

            List<String> shared = new ArrayList<>();
            // Example: old columns A, B, C and new A, B, D give shared A, B; D is left NULL or at
            // its default, and C's values go away with the copy.
            for (String column : getColumns(db, tableName)) {
                if (oldColumns.contains(column)) {
                    shared.add("\"" + column + "\"");
                }
            }
            // With no shared columns the INSERT would have an empty column list, so it is skipped
            // and the rebuilt table starts empty.
            if (!shared.isEmpty()) {
                String columns = android.text.TextUtils.join(",", shared);
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
            Log.i(TAG, "migrated " + tableName + ", kept columns " + shared);
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        // LIMIT 0 returns no rows but still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                columns.add(name);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void invoke(Class<?> daoClass, String method, Database db, boolean flag) {
        try {
            // createTable and dropTable are static, so the receiver is null; a missing method or
            // an SQL error becomes an IllegalStateException that names the DAO and method.
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(daoClass.getSimpleName() + "." + method + " failed", e);
        }
    }
}
