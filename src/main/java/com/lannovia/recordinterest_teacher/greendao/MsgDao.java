/*
 * Maps Msg objects to rows of the MSG table and back for greenDAO. createTable and dropTable
 * manage the table, and the two bindValues methods write an entity's ten string fields into an
 * insert or update statement. The two readEntity methods rebuild an entity from a cursor row. The
 * key is the String sxb_cid, not a row id, so the key methods read it from the entity. All columns
 * except the key are nullable TEXT.
 */
package com.lannovia.recordinterest_teacher.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannovia.recordinterest_teacher.model.bean.Msg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG", keyed by the String sxb_cid. Column order is shared by Properties,
 * createTable, both bindValues overloads and both readEntity methods.
 */
public class MsgDao extends AbstractDao<Msg, String> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position: cursor reads add it to offset,
         * while statement bindings use it plus one, e.g. sxbGid is read at offset + 1 and bound at
         * index 2.
         */
        public final static Property sxbCid = new Property(0, String.class, "sxb_cid", true, "SXB_CID");
        public final static Property sxbGid = new Property(1, String.class, "sxb_gid", false, "SXB_GID");
        public final static Property uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property aid = new Property(3, String.class, "aid", false, "AID");
        public final static Property sxbCcontent = new Property(4, String.class, "sxb_ccontent", false, "SXB_CCONTENT");
        public final static Property sxbCtype = new Property(5, String.class, "sxb_ctype", false, "SXB_CTYPE");
        public final static Property sxbCsource = new Property(6, String.class, "sxb_csource", false, "SXB_CSOURCE");
        public final static Property sxbCkind = new Property(7, String.class, "sxb_ckind", false, "SXB_CKIND");
        public final static Property sxbCstate = new Property(8, String.class, "sxb_cstate", false, "SXB_CSTATE");
        public final static Property sxbCtime = new Property(9, String.class, "sxb_ctime", false, "SXB_CTIME");
    }


    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; DaoMaster.OpenHelper and
        // MigrationHelper pass false, when no MSG table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" + //
                "\"SXB_CID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sxb_cid
                "\"SXB_GID\" TEXT," + // 1: sxb_gid
                "\"UID\" TEXT," + // 2: uid
                "\"AID\" TEXT," + // 3: aid
                "\"SXB_CCONTENT\" TEXT," + // 4: sxb_ccontent
                "\"SXB_CTYPE\" TEXT," + // 5: sxb_ctype
                "\"SXB_CSOURCE\" TEXT," + // 6: sxb_csource
                "\"SXB_CKIND\" TEXT," + // 7: sxb_ckind
                "\"SXB_CSTATE\" TEXT," + // 8: sxb_cstate
                "\"SXB_CTIME\" TEXT);"); // 9: sxb_ctime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Msg entity) {
        // Statements are reused, so old bindings are cleared first; a null field below is then
        // left unbound and stored as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bound without a null check because the key column is NOT NULL, so a Msg needs sxb_cid
        // before it is written.
        stmt.bindString(1, entity.getSxb_cid());
 
        String sxb_gid = entity.getSxb_gid();
        if (sxb_gid != null) {
            stmt.bindString(2, sxb_gid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
 
        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(5, sxb_ccontent);
        }
 
        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(6, sxb_ctype);
        }
 
        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(7, sxb_csource);
        }
 
        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(8, sxb_ckind);
        }
 
        String sxb_cstate = entity.getSxb_cstate();
        if (sxb_cstate != null) {
            stmt.bindString(9, sxb_cstate);
        }
 
        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(10, sxb_ctime);
        }
    }

    /**
     * The same bindings for a plain SQLiteStatement; when a column is added, both overloads must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Msg entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSxb_cid());
 
        String sxb_gid = entity.getSxb_gid();
        if (sxb_gid != null) {
            stmt.bindString(2, sxb_gid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
 
        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(5, sxb_ccontent);
        }
 
        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(6, sxb_ctype);
        }
 
        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(7, sxb_csource);
        }
 
        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(8, sxb_ckind);
        }
 
        String sxb_cstate = entity.getSxb_cstate();
        if (sxb_cstate != null) {
            stmt.bindString(9, sxb_cstate);
        }
 
        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(10, sxb_ctime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where they begin in the row,
        // which is not zero when other columns come first.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // The key is read without an isNull check because its column is NOT NULL; the other nine
        // turn SQL NULL into null.
        Msg entity = new Msg( //
            cursor.getString(offset + 0), // sxb_cid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sxb_gid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sxb_ccontent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sxb_ctype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sxb_csource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sxb_ckind
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sxb_cstate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // sxb_ctime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Refreshes an existing object in place, in the same column order as the constructor call
        // above.
        entity.setSxb_cid(cursor.getString(offset + 0));
        entity.setSxb_gid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSxb_ccontent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSxb_ctype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSxb_csource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSxb_ckind(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSxb_cstate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSxb_ctime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * The key comes from the entity, not from the SQLite rowId, so an insert changes nothing here.
     */
    @Override
    protected final String updateKeyAfterInsert(Msg entity, long rowId) {
        return entity.getSxb_cid();
    }
    
    @Override
    public String getKey(Msg entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getSxb_cid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Msg entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getSxb_cid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update Msg rows; sxb_cid picks the row to change.
        return true;
    }
    
}
