/*
 * Stores and reads group chat messages in the GROUP_MSG_BEAN table through greenDAO. Plain insert,
 * update, delete and load calls go to the generated GroupMsgBeanDao. Lookups by group and sequence
 * number run raw SQL on its database and turn each cursor into beans through readBeans. Every call
 * uses one DaoSession, taken from DaoManager when the single instance is built, so DaoManager.init
 * must run before this class is first used. Sequence numbers are stored as text and cast to
 * numbers for comparing and ordering.
 */
package com.lannovia.recordinterest_teacher.greendao.impl;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lannovia.recordinterest_teacher.greendao.DaoSession;
import com.lannovia.recordinterest_teacher.greendao.GroupMsgBeanDao;
import com.lannovia.recordinterest_teacher.greendao.manager.BaseDao;
import com.lannovia.recordinterest_teacher.greendao.manager.DaoManager;
import com.lannovia.recordinterest_teacher.model.bean.ChatAnswerBean;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class GroupMsgDaoImpl implements BaseDao<GroupMsgBean> {
    /**
     * Built eagerly when the class loads, so the session is read from DaoManager at that moment
     * and never refreshed.
     */
    private static final GroupMsgDaoImpl instance = new GroupMsgDaoImpl();
    private DaoSession session;

    private GroupMsgDaoImpl() {
        this.session = DaoManager.getInstance().getDaoSession();
    }

    public static GroupMsgDaoImpl getInstance() {
        return instance;
    }

    /**
     * greenDAO's insert returns the new row id, so an id above zero counts as success.
     */
    public boolean insert(GroupMsgBean entity) {
        long code = this.session.getGroupMsgBeanDao().insert(entity);
        if (code > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as insert, but a row with an existing key is replaced instead of added.
     */
    public boolean insertOrReplace(GroupMsgBean entity) {
        long code = this.session.getGroupMsgBeanDao().insertOrReplace(entity);
        if (code > 0) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty lists are skipped; otherwise every row goes in within one transaction.
     */
    public void insertAll(List<GroupMsgBean> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        this.session.getGroupMsgBeanDao().insertInTx(entities);
    }

    public void insertOrReplaceAll(List<GroupMsgBean> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        this.session.getGroupMsgBeanDao().insertOrReplaceInTx(entities);
    }

    /**
     * Any exception is logged under the tag "dev" and turned into false, so callers never see it;
     * update follows the same pattern.
     */
    public boolean delete(GroupMsgBean entity) {
        try {
            this.session.getGroupMsgBeanDao().delete(entity);
            return true;
        } catch (Exception e) {
            Log.e("dev", "删除失败");
            return false;
        }
    }

    public boolean update(GroupMsgBean entity) {
        try {
            this.session.getGroupMsgBeanDao().update(entity);
            return true;
        } catch (Exception e) {
            Log.e("dev", "更新失败");
            return false;
        }
    }

    public List<GroupMsgBean> loadAll() {
        return this.session.getGroupMsgBeanDao().loadAll();
    }

    /**
     * Looks up by SQLite rowid, not by a bean field.
     */
    public GroupMsgBean load(long key) {
        return (GroupMsgBean)this.session.getGroupMsgBeanDao().loadByRowId(key);
    }

    public List<GroupMsgBean> query(String sql, String... selectionArg) {
        return this.session.getGroupMsgBeanDao().queryRaw(sql, selectionArg);
    }

    /**
     * Returns the group's rows whose numeric MSGSEQ is greater than seqEnd and at most seqStart,
     * highest first; with seqStart "30" and seqEnd "10", seqs 30 down to 11 come back.
     */
    public List<GroupMsgBean> queryBySeqRange(String myId, String groupId, String seqStart, String seqEnd) {
        // Casting to UNSIGNED gives the text column numeric affinity in SQLite, so "9" sorts below
        // "10"; LIKE without wildcards matches the whole groupId, ignoring ASCII case.
        Cursor cursor = this.session.getGroupMsgBeanDao().getDatabase().rawQuery("select * from GROUP_MSG_BEAN where GROUPID like ? and  CAST(MSGSEQ AS UNSIGNED)> ? and CAST(MSGSEQ AS UNSIGNED) <= ? order by CAST(MSGSEQ AS UNSIGNED) desc", new String[]{groupId, seqEnd, seqStart});
        return readBeans(cursor);
    }

    /**
     * Copies each cursor row into a new bean by column name and closes the cursor in every case;
     * any exception during reading drops the partial list and returns null, so callers check for
     * null.
     */
    private List<GroupMsgBean> readBeans(Cursor cursor) {
        List<GroupMsgBean> beans = new ArrayList();
        try {
            while (cursor.moveToNext()) {
                GroupMsgBean bean = new GroupMsgBean();
                bean.setSxb_cid(cursor.getString(cursor.getColumnIndex("SXB_CID")));
                bean.setGroupid(cursor.getString(cursor.getColumnIndex("GROUPID")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("DURATION")));
                bean.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                bean.setAid(cursor.getString(cursor.getColumnIndex("AID")));
                bean.setAnickname(cursor.getString(cursor.getColumnIndex("ANICKNAME")));
                // Content is handed back Base64-encoded in one line (flag 2 is NO_WRAP), from the
                // string's bytes in the platform default charset.
                bean.setSxb_ccontent(Base64.encodeToString(cursor.getString(cursor.getColumnIndex("SXB_CCONTENT")).getBytes(), 2));
                bean.setSxb_ctype(cursor.getString(cursor.getColumnIndex("SXB_CTYPE")));
                bean.setSxb_csource(cursor.getString(cursor.getColumnIndex("SXB_CSOURCE")));
                bean.setSxb_ckind(cursor.getString(cursor.getColumnIndex("SXB_CKIND")));
                bean.setUnickname(cursor.getString(cursor.getColumnIndex("UNICKNAME")));
                bean.setUheader(cursor.getString(cursor.getColumnIndex("UHEADER")));
                bean.setSxb_ctime(cursor.getString(cursor.getColumnIndex("SXB_CTIME")));
                bean.setIsRead(cursor.getString(cursor.getColumnIndex("IS_READ")));
                bean.setUnKnownStringOne(cursor.getString(cursor.getColumnIndex("UN_KNOWN_STRING_ONE")));
                bean.setUnKnownStringTwo(cursor.getString(cursor.getColumnIndex("UN_KNOWN_STRING_TWO")));
                bean.setAcid(cursor.getString(cursor.getColumnIndex("ACID")));
                bean.setMsgseq(cursor.getString(cursor.getColumnIndex("MSGSEQ")));

                // 0 maps to false, any other stored value to true.
                int hasValues = cursor.getInt(cursor.getColumnIndex("HAS_TIME"));
                if (hasValues == 0) {
                    bean.setHasTime(false);
                } else {
                    bean.setHasTime(true);
                }
                // Answer is kept as JSON text; null or empty leaves the bean's answer unset.
                String answer = cursor.getString(cursor.getColumnIndex("ANSWER"));
                if (!TextUtils.isEmpty(answer)) {
                    ChatAnswerBean answerBean = JsonUtil.parseJsonToBean(answer, ChatAnswerBean.class);
                    bean.setAnswer(answerBean);
                }

                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Matches the rows whose numeric MSGSEQ equals the group's maximum, so ties yield several rows
     * and only the first is kept; returns null for an empty group or a failed read.
     */
    public GroupMsgBean queryLatest(String sellerId) {
        Cursor cursor = this.session.getGroupMsgBeanDao().getDatabase().rawQuery("select * from group_msg_bean where GROUPID like ? and CAST(MSGSEQ AS UNSIGNED)= (SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM GROUP_MSG_BEAN where GROUPID like ?)", new String[]{sellerId, sellerId});
        Logger.e("query: cursor.getCount==" + cursor.getCount());
        List<GroupMsgBean> beans = readBeans(cursor);
        return beans != null && beans.size() > 0 ? (GroupMsgBean) beans.get(0) : null;
    }

    /**
     * MAX over no rows still yields one row holding NULL, so an empty group returns null.
     */
    public String queryMaxSeq(String groupId) {
        String maxSeq = null;
        Cursor cursor = this.session.getGroupMsgBeanDao().getDatabase().rawQuery("SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM GROUP_MSG_BEAN where GROUPID like ?", new String[]{groupId});

        while (cursor.moveToNext()) {
            maxSeq = cursor.getString(0);
        }
        cursor.close();
        return maxSeq;
    }

    /**
     * pageNo starts at 1: pageNo 3 with pageSize 20 skips 40 rows and returns rows 41 to 60,
     * ordered by sxbCid.
     */
    public List<GroupMsgBean> queryPage(int pageNo, int pageSize) {
        return this.session.getGroupMsgBeanDao().queryBuilder().orderAsc(new Property[]{GroupMsgBeanDao.Properties.sxbCid}).offset((pageNo - 1) * pageSize).limit(pageSize).list();
    }

    /**
     * Only SQLException maps to false; the group is matched with LIKE, as in the queries above.
     */
    public boolean deleteByGroup(String groupId) {
        try {
            // Object[] selects the execSQL overload instead of the raw query
            this.session.getGroupMsgBeanDao().getDatabase().execSQL("DELETE FROM group_msg_bean WHERE GROUPID like ?", (Object[]) new String[]{groupId});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }


    /**
     * Both values go through LIKE, so a % or _ in them widens the match; only the first row is
     * returned, or null when none match or reading failed.
     */
    public GroupMsgBean queryByGroupAndSeq(String groupid, String msgSeq) {
        List<GroupMsgBean> beans = readBeans(this.session.getGroupMsgBeanDao().getDatabase().rawQuery(" select * from GROUP_MSG_BEAN where GROUPID like ? and MSGSEQ like ?", new String[]{groupid, msgSeq}));
        if (beans != null && beans.size() > 0) {
            return (GroupMsgBean) beans.get(0);
        }
        return null;
    }

    /**
     * Sets IS_READ to "2" on the matching rows; returns false only when the database raises
     * SQLException.
     */
    public boolean markAsRead(String groupid, String msgseq) {
        try {
            this.session.getGroupMsgBeanDao().getDatabase().execSQL("UPDATE GROUP_MSG_BEAN SET IS_READ = ? where GROUPID like ? and MSGSEQ like ?", (Object[]) new String[]{"2", groupid, msgseq});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
