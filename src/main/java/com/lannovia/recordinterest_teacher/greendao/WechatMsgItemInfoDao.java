/*
 * Maps WechatMsgItemInfo objects to and from the WECHAT_MSG_ITEM_INFO table, which has eighteen
 * columns and no primary key. Properties gives each field a fixed ordinal and column name, and
 * createTable declares the columns in that same order. bindValues writes field n to statement
 * parameter n+1, and readEntity reads it from cursor column offset+n. A change to one of these
 * orders must be made in all of them. The entity has no key: readKey and getKey return null, and
 * hasKey returns false.
 */
package com.lannovia.recordinterest_teacher.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WECHAT_MSG_ITEM_INFO".
*/
public class WechatMsgItemInfoDao extends AbstractDao<WechatMsgItemInfo, Void> {

    /**
     * Must match the quoted table name that createTable and dropTable build into their SQL.
     */
    public static final String TABLENAME = "WECHAT_MSG_ITEM_INFO";

    /**
     * Properties of entity WechatMsgItemInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that bindValues and readEntity rely on, and
         * false marks the property as not a primary key. Nothing in this table is marked as one.
         */
        public final static Property Lq_consulting_cid = new Property(0, String.class, "lq_consulting_cid", false, "LQ_CONSULTING_CID");
        public final static Property Groupid = new Property(1, String.class, "groupid", false, "GROUPID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Aid = new Property(3, String.class, "aid", false, "AID");
        public final static Property Acid = new Property(4, String.class, "acid", false, "ACID");
        public final static Property Sxb_ccontent = new Property(5, String.class, "sxb_ccontent", false, "SXB_CCONTENT");
        public final static Property Sxb_ctype = new Property(6, String.class, "sxb_ctype", false, "SXB_CTYPE");
        public final static Property Sxb_csource = new Property(7, String.class, "sxb_csource", false, "SXB_CSOURCE");
        public final static Property Sxb_ckind = new Property(8, String.class, "sxb_ckind", false, "SXB_CKIND");
        /**
         * Duration and Msgseq are held as TEXT, so SQL comparisons on them are by string, not by
         * number: for example, "10" sorts before "9".
         */
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        public final static Property Msgseq = new Property(10, String.class, "msgseq", false, "MSGSEQ");
        public final static Property Sxb_ctime = new Property(11, String.class, "sxb_ctime", false, "SXB_CTIME");
        public final static Property Unickname = new Property(12, String.class, "unickname", false, "UNICKNAME");
        public final static Property Uheader = new Property(13, String.class, "uheader", false, "UHEADER");
        public final static Property Inserttype = new Property(14, String.class, "inserttype", false, "INSERTTYPE");
        public final static Property Lq_consulting_id = new Property(15, String.class, "lq_consulting_id", false, "LQ_CONSULTING_ID");
        /**
         * HasTime is the only non-String property. It is a primitive boolean, stored in an INTEGER
         * NOT NULL column as 1 or 0. Every other column is nullable TEXT.
         */
        public final static Property HasTime = new Property(16, boolean.class, "hasTime", false, "HAS_TIME");
        public final static Property IsRead = new Property(17, String.class, "isRead", false, "IS_READ");
    }


    /**
     * Builds the DAO with no owning session. DaoSession uses the two-argument form below, which
     * links the DAO to a session.
     */
    public WechatMsgItemInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WechatMsgItemInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and a repeated call
        // does nothing. With false, SQLite reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the ordinal order 0 to 17 from Properties. The per-line comments
        // give that ordinal for each column.
        db.execSQL("CREATE TABLE " + constraint + "\"WECHAT_MSG_ITEM_INFO\" (" + //
                "\"LQ_CONSULTING_CID\" TEXT," + // 0: lq_consulting_cid
                "\"GROUPID\" TEXT," + // 1: groupid
                "\"UID\" TEXT," + // 2: uid
                "\"AID\" TEXT," + // 3: aid
                "\"ACID\" TEXT," + // 4: acid
                "\"SXB_CCONTENT\" TEXT," + // 5: sxb_ccontent
                "\"SXB_CTYPE\" TEXT," + // 6: sxb_ctype
                "\"SXB_CSOURCE\" TEXT," + // 7: sxb_csource
                "\"SXB_CKIND\" TEXT," + // 8: sxb_ckind
                "\"DURATION\" TEXT," + // 9: duration
                "\"MSGSEQ\" TEXT," + // 10: msgseq
                "\"SXB_CTIME\" TEXT," + // 11: sxb_ctime
                "\"UNICKNAME\" TEXT," + // 12: unickname
                "\"UHEADER\" TEXT," + // 13: uheader
                "\"INSERTTYPE\" TEXT," + // 14: inserttype
                "\"LQ_CONSULTING_ID\" TEXT," + // 15: lq_consulting_id
                "\"HAS_TIME\" INTEGER NOT NULL ," + // 16: hasTime
                "\"IS_READ\" TEXT);"); // 17: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WECHAT_MSG_ITEM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WechatMsgItemInfo entity) {
        // Null fields are skipped below rather than bound, and bindings on a reused statement
        // persist. Clearing first makes every skipped parameter NULL. Without it, an entity with
        // uid null inserted after one with uid "u1" would be written with UID "u1".
        stmt.clearBindings();
 
        // Each parameter index is the property ordinal plus one, because SQL parameters count from
        // 1: lq_consulting_cid has ordinal 0 and is bound to parameter 1.
        String lq_consulting_cid = entity.getLq_consulting_cid();
        if (lq_consulting_cid != null) {
            stmt.bindString(1, lq_consulting_cid);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
 
        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(5, acid);
        }
 
        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(6, sxb_ccontent);
        }
 
        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(7, sxb_ctype);
        }
 
        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(8, sxb_csource);
        }
 
        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(9, sxb_ckind);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
 
        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(11, msgseq);
        }
 
        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(12, sxb_ctime);
        }
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(13, unickname);
        }
 
        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(14, uheader);
        }
 
        String inserttype = entity.getInserttype();
        if (inserttype != null) {
            stmt.bindString(15, inserttype);
        }
 
        String lq_consulting_id = entity.getLq_consulting_id();
        if (lq_consulting_id != null) {
            stmt.bindString(16, lq_consulting_id);
        }
        // Bound without a null check because the field is a primitive and the column is NOT NULL.
        // true becomes 1 and false becomes 0, which readEntity turns back with a != 0 test.
        stmt.bindLong(17, entity.getHasTime() ? 1L: 0L);
 
        // isRead has ordinal 17, so it is the last parameter, 18, after the boolean at 17.
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(18, isRead);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WechatMsgItemInfo entity) {
        // Same binding as the DatabaseStatement overload, applied to Android's native statement
        // type. The two must stay identical in index order and null handling.
        stmt.clearBindings();
 
        String lq_consulting_cid = entity.getLq_consulting_cid();
        if (lq_consulting_cid != null) {
            stmt.bindString(1, lq_consulting_cid);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
 
        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(5, acid);
        }
 
        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(6, sxb_ccontent);
        }
 
        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(7, sxb_ctype);
        }
 
        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(8, sxb_csource);
        }
 
        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(9, sxb_ckind);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
 
        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(11, msgseq);
        }
 
        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(12, sxb_ctime);
        }
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(13, unickname);
        }
 
        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(14, uheader);
        }
 
        String inserttype = entity.getInserttype();
        if (inserttype != null) {
            stmt.bindString(15, inserttype);
        }
 
        String lq_consulting_id = entity.getLq_consulting_id();
        if (lq_consulting_id != null) {
            stmt.bindString(16, lq_consulting_id);
        }
        // As in the other overload, hasTime is always bound, so parameter 17 is never left to the
        // cleared NULL.
        stmt.bindLong(17, entity.getHasTime() ? 1L: 0L);
 
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(18, isRead);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so no key is produced from any row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public WechatMsgItemInfo readEntity(Cursor cursor, int offset) {
        // Values are taken in constructor order, which is the ordinal order. offset is where this
        // entity's columns start in the cursor row: with offset 5, groupid (ordinal 1) comes from
        // column 6. The isNull checks keep SQL NULL as a Java null for each String field.
        WechatMsgItemInfo entity = new WechatMsgItemInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // lq_consulting_cid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // acid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sxb_ccontent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sxb_ctype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sxb_csource
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sxb_ckind
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msgseq
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sxb_ctime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unickname
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // uheader
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // inserttype
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lq_consulting_id
            cursor.getShort(offset + 16) != 0, // hasTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WechatMsgItemInfo entity, int offset) {
        // Overwrites all eighteen fields of the given object from one row. A NULL column sets its
        // field to null rather than leaving the previous value in place.
        entity.setLq_consulting_cid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSxb_ccontent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSxb_ctype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSxb_csource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSxb_ckind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgseq(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSxb_ctime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnickname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUheader(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setInserttype(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLq_consulting_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // No isNull check is needed since the column is NOT NULL. A stored 1 gives true and 0
        // gives false.
        entity.setHasTime(cursor.getShort(offset + 16) != 0);
        entity.setIsRead(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(WechatMsgItemInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(WechatMsgItemInfo entity) {
        // Every entity reports a null key, since no property is marked as primary key.
        return null;
    }
    
    @Override
    public boolean hasKey(WechatMsgItemInfo entity) {
        // False for every entity, matching the null from getKey.
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
