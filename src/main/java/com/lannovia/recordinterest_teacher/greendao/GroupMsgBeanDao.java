/*
 * Maps GroupMsgBean objects to rows of the GROUP_MSG_BEAN SQLite table for greenDAO's AbstractDao,
 * keyed by the text column SXB_CID. The Properties class fixes each field's ordinal, and that
 * ordinal ties together three things: the column order in createTable, the one-based bind index
 * (ordinal + 1) used by both bindValues overloads, and the zero-based cursor position (offset +
 * ordinal) read by both readEntity methods. The answer field passes through one shared
 * AnswerBeanConverter in both directions, and hasTime is stored as 0 or 1. Every other nullable
 * text field is left unbound on write and comes back as null on read.
 */
package com.lannovia.recordinterest_teacher.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lannovia.recordinterest_teacher.model.bean.AnswerBeanConverter;
import com.lannovia.recordinterest_teacher.model.bean.ChatAnswerBean;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The String type argument is the key type: the key is the entity's own sxb_cid value, not
 * SQLite's numeric rowid.
 */
public class GroupMsgBeanDao extends org.greenrobot.greendao.AbstractDao<GroupMsgBean, String> 
{

    /**
     * Must match the quoted table name written out in createTable and dropTable; renaming one
     * without the others makes the DAO point at a different table than the one created.
     */
    public static final String TABLENAME = "GROUP_MSG_BEAN";

    
        /**
         * One converter instance serves both bindValues overloads and both readEntity methods, so
         * the stored text form of a ChatAnswerBean and its parsing stay symmetric.
         */
        private final AnswerBeanConverter answerConverter = new AnswerBeanConverter();
    

    
    /**
     * Each Property holds ordinal, Java type, property name, primary-key flag and column name, in
     * that order. The ordinal must equal the column's position in createTable, because binding and
     * reading go by position and not by name.
     */
    public static class Properties
    {
        /**
         * The only property flagged as primary key, matching SXB_CID TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property sxbCid = new Property(0, String.class, "sxb_cid", true, "SXB_CID");
        public final static Property groupid = new Property(1, String.class, "groupid", false, "GROUPID");
        public final static Property duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property aid = new Property(4, String.class, "aid", false, "AID");
        public final static Property anickname = new Property(5, String.class, "anickname", false, "ANICKNAME");
        public final static Property sxbCcontent = new Property(6, String.class, "sxb_ccontent", false, "SXB_CCONTENT");
        public final static Property sxbCtype = new Property(7, String.class, "sxb_ctype", false, "SXB_CTYPE");
        public final static Property sxbCsource = new Property(8, String.class, "sxb_csource", false, "SXB_CSOURCE");
        public final static Property sxbCkind = new Property(9, String.class, "sxb_ckind", false, "SXB_CKIND");
        public final static Property unickname = new Property(10, String.class, "unickname", false, "UNICKNAME");
        public final static Property uheader = new Property(11, String.class, "uheader", false, "UHEADER");
        public final static Property sxbCtime = new Property(12, String.class, "sxb_ctime", false, "SXB_CTIME");
        public final static Property isRead = new Property(13, String.class, "isRead", false, "IS_READ");
        public final static Property unKnownStringOne = new Property(14, String.class, "unKnownStringOne", false, "UN_KNOWN_STRING_ONE");
        public final static Property unKnownStringTwo = new Property(15, String.class, "unKnownStringTwo", false, "UN_KNOWN_STRING_TWO");
        public final static Property acid = new Property(16, String.class, "acid", false, "ACID");
        public final static Property msgseq = new Property(17, String.class, "msgseq", false, "MSGSEQ");
        public final static Property answer = new Property(18, String.class, "answer", false, "ANSWER");
        /**
         * Declared boolean here but stored in an INTEGER NOT NULL column, converted to 1 or 0 when
         * bound and back to a boolean when read.
         */
        public final static Property hasTime = new Property(19, boolean.class, "hasTime", false, "HAS_TIME");
    }

    

    /**
     * Builds the DAO from the table configuration alone, without a DaoSession.
     */
    public GroupMsgBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the DaoSession to AbstractDao.
     */
    public GroupMsgBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "GROUP_MSG_BEAN",
        // so running it on a database that already has the table is a no-op. With false, the same
        // call fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MSG_BEAN\" (" + //
                "\"SXB_CID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sxb_cid
                "\"GROUPID\" TEXT," + // 1: groupid
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"UID\" TEXT," + // 3: uid
                "\"AID\" TEXT," + // 4: aid
                "\"ANICKNAME\" TEXT," + // 5: anickname
                "\"SXB_CCONTENT\" TEXT," + // 6: sxb_ccontent
                "\"SXB_CTYPE\" TEXT," + // 7: sxb_ctype
                "\"SXB_CSOURCE\" TEXT," + // 8: sxb_csource
                "\"SXB_CKIND\" TEXT," + // 9: sxb_ckind
                "\"UNICKNAME\" TEXT," + // 10: unickname
                "\"UHEADER\" TEXT," + // 11: uheader
                "\"SXB_CTIME\" TEXT," + // 12: sxb_ctime
                "\"IS_READ\" TEXT," + // 13: isRead
                "\"UN_KNOWN_STRING_ONE\" TEXT," + // 14: unKnownStringOne
                "\"UN_KNOWN_STRING_TWO\" TEXT," + // 15: unKnownStringTwo
                "\"ACID\" TEXT," + // 16: acid
                "\"MSGSEQ\" TEXT," + // 17: msgseq
                "\"ANSWER\" TEXT," + // 18: answer
                "\"HAS_TIME\" INTEGER NOT NULL );"); // 19: hasTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "GROUP_MSG_BEAN", which fails when the table
        // is absent. True adds IF EXISTS so the drop is harmless.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MSG_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMsgBean entity) {
        // Nullable fields below are skipped rather than bound to null. Clearing first makes every
        // skipped index read as SQL NULL instead of keeping the value bound for the previous
        // entity on a reused statement.
        stmt.clearBindings();
 
        // The key is bound with no null check. The entity must carry a non-null sxb_cid, which the
        // NOT NULL primary key column also demands.
        stmt.bindString(1, entity.getSxb_cid());
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
        // Primitive int fields are always bound because they cannot be null; duration at ordinal 2
        // goes to index 3, matching DURATION INTEGER NOT NULL.
        stmt.bindLong(3, entity.getDuration());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(5, aid);
        }
 
        String anickname = entity.getAnickname();
        if (anickname != null) {
            stmt.bindString(6, anickname);
        }
 
        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(7, sxb_ccontent);
        }
 
        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(8, sxb_ctype);
        }
 
        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(9, sxb_csource);
        }
 
        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(10, sxb_ckind);
        }
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(11, unickname);
        }
 
        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(12, uheader);
        }
 
        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(13, sxb_ctime);
        }
 
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(14, isRead);
        }
 
        String unKnownStringOne = entity.getUnKnownStringOne();
        if (unKnownStringOne != null) {
            stmt.bindString(15, unKnownStringOne);
        }
 
        String unKnownStringTwo = entity.getUnKnownStringTwo();
        if (unKnownStringTwo != null) {
            stmt.bindString(16, unKnownStringTwo);
        }
 
        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(17, acid);
        }
 
        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(18, msgseq);
        }
 
        // The answer object is flattened to text by the converter and stored in the ANSWER TEXT
        // column at index 19 (ordinal 18). A null answer stays unbound and is stored as NULL.
        ChatAnswerBean answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(19, answerConverter.convertToDatabaseValue(answer));
        }
        // true binds 1 and false binds 0 at index 20 (ordinal 19).
        stmt.bindLong(20, entity.getHasTime() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMsgBean entity) {
        // Mirror of the overload above for Android's SQLiteStatement. Both must bind the same
        // fields at the same indexes in the same way, or rows written through one path will read
        // back wrong.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSxb_cid());
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
        stmt.bindLong(3, entity.getDuration());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(5, aid);
        }
 
        String anickname = entity.getAnickname();
        if (anickname != null) {
            stmt.bindString(6, anickname);
        }
 
        String sxb_ccontent = entity.getSxb_ccontent();
        if (sxb_ccontent != null) {
            stmt.bindString(7, sxb_ccontent);
        }
 
        String sxb_ctype = entity.getSxb_ctype();
        if (sxb_ctype != null) {
            stmt.bindString(8, sxb_ctype);
        }
 
        String sxb_csource = entity.getSxb_csource();
        if (sxb_csource != null) {
            stmt.bindString(9, sxb_csource);
        }
 
        String sxb_ckind = entity.getSxb_ckind();
        if (sxb_ckind != null) {
            stmt.bindString(10, sxb_ckind);
        }
 
        String unickname = entity.getUnickname();
        if (unickname != null) {
            stmt.bindString(11, unickname);
        }
 
        String uheader = entity.getUheader();
        if (uheader != null) {
            stmt.bindString(12, uheader);
        }
 
        String sxb_ctime = entity.getSxb_ctime();
        if (sxb_ctime != null) {
            stmt.bindString(13, sxb_ctime);
        }
 
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(14, isRead);
        }
 
        String unKnownStringOne = entity.getUnKnownStringOne();
        if (unKnownStringOne != null) {
            stmt.bindString(15, unKnownStringOne);
        }
 
        String unKnownStringTwo = entity.getUnKnownStringTwo();
        if (unKnownStringTwo != null) {
            stmt.bindString(16, unKnownStringTwo);
        }
 
        String acid = entity.getAcid();
        if (acid != null) {
            stmt.bindString(17, acid);
        }
 
        String msgseq = entity.getMsgseq();
        if (msgseq != null) {
            stmt.bindString(18, msgseq);
        }
 
        ChatAnswerBean answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(19, answerConverter.convertToDatabaseValue(answer));
        }
        stmt.bindLong(20, entity.getHasTime() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, offset + 0. It is read without a null check
        // because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public GroupMsgBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column starts, and each field is
        // read at offset + ordinal. For example, with offset 0 groupid comes from column 1 and
        // answer from column 18. Each nullable column is checked with isNull first, so a NULL
        // becomes a Java null rather than whatever getString returns for it.
        GroupMsgBean entity = new GroupMsgBean( //
            cursor.getString(offset + 0), // sxb_cid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupid
            cursor.getInt(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // anickname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sxb_ccontent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sxb_ctype
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sxb_csource
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sxb_ckind
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unickname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uheader
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sxb_ctime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isRead
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unKnownStringOne
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unKnownStringTwo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // acid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // msgseq
            cursor.isNull(offset + 18) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 18)), // answer
            cursor.getShort(offset + 19) != 0 // hasTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMsgBean entity, int offset) {
        // Refills an existing instance from the row. Every field is overwritten, including
        // nullable ones set back to null, so no value from the instance's earlier state survives.
        entity.setSxb_cid(cursor.getString(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSxb_ccontent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSxb_ctype(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSxb_csource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSxb_ckind(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnickname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUheader(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSxb_ctime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsRead(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnKnownStringOne(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnKnownStringTwo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAcid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMsgseq(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // A NULL ANSWER column yields a null answer without calling the converter; otherwise the
        // stored text is turned back into a ChatAnswerBean.
        entity.setAnswer(cursor.isNull(offset + 18) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setHasTime(cursor.getShort(offset + 19) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(GroupMsgBean entity, long rowId) {
        // rowId is ignored because the key is the entity's own text value, already set before
        // insert, not a number assigned by SQLite.
        return entity.getSxb_cid();
    }
    
    @Override
    public String getKey(GroupMsgBean entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getSxb_cid() : null;
    }
    
    @Override
    public boolean hasKey(GroupMsgBean entity)
    {
        // Every call ends in this exception, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity by key.
        return true;
    }
    
}
