/*
 * Reads and writes GROUP_MSG_BEAN rows through one shared greenDAO session, using the generated
 * DAO for single rows and lists and raw SQL on its database for ranges, maxima, deletes, read
 * marks and an image window. Every raw query that returns whole rows hands its cursor to
 * getGroupMsgBeans, which rebuilds the beans column by column and closes the cursor. MSGSEQ is
 * kept as text, so queries that order or compare it by size cast it to a number first. Most raw
 * queries match GROUPID with LIKE, which in SQLite ignores ASCII case and treats % and _ in the
 * argument as wildcards.
 */
package com.lannovia.recordinterest_teacher.greendao.db;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lannovia.recordinterest_teacher.greendao.DaoSession;
import com.lannovia.recordinterest_teacher.greendao.GroupMsgBeanDao;
import com.lannovia.recordinterest_teacher.greendao.manager.DaoManager;
import com.lannovia.recordinterest_teacher.greendao.manager.BaseDao;
import com.lannovia.recordinterest_teacher.model.bean.ChatAnswerBean;
import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupMsgBeanManagr implements BaseDao<GroupMsgBean> {
    /**
     * Taken once in the constructor and used by every method here.
     */
    private DaoSession mDaoSession;

    private GroupMsgBeanManagr() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
    }

    /**
     * Built eagerly when the class is initialized, so DaoManager must already be able to hand out
     * a session by the first getInstance call.
     */
    private static final GroupMsgBeanManagr ourInstance = new GroupMsgBeanManagr();

    public static GroupMsgBeanManagr getInstance() {
        return ourInstance;
    }

    @Override
    public boolean insert(GroupMsgBean obj) {
        // greenDAO returns the new row id, and only an id above 0 counts as success.
        return mDaoSession.getGroupMsgBeanDao().insert(obj) > 0;
    }

    public boolean insertOrReplace(GroupMsgBean obj) {
        // A row whose key already exists is overwritten instead of being rejected, so saving the
        // same message twice leaves one row.
        return mDaoSession.getGroupMsgBeanDao().insertOrReplace(obj) > 0;
    }

    /**
     * 插入list
     *
     * @param list
     */
    public void insertGroupMsgBeanList(List<GroupMsgBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // insertInTx writes the whole list inside one transaction, so a row that fails rolls back
        // the rows before it. Unlike delete and update, this call does not catch exceptions.
        mDaoSession.getGroupMsgBeanDao().insertInTx(list);
    }

    public void insertOrReplaceGroupMsgBeanList(List<GroupMsgBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Same null and empty guard as above. Rows with existing keys are replaced, all within one
        // transaction.
        mDaoSession.getGroupMsgBeanDao().insertOrReplaceInTx(list);
    }

    @Override
    public boolean delete(GroupMsgBean obj) {
        try {
            // Any exception, not only SQL errors, is logged and turned into false, so callers
            // never see it.
            mDaoSession.getGroupMsgBeanDao().delete(obj);
            return true;
        } catch (Exception e) {
            Log.e("msgdb", "删除失败");
            return false;
        }
    }

    @Override
    public boolean update(GroupMsgBean obj) {
        try {
            // greenDAO updates the row matching the bean's key, and any failure is logged and
            // returned as false.
            mDaoSession.getGroupMsgBeanDao().update(obj);
            return true;
        } catch (Exception e) {
            Log.e("msgdb", "更新失败");
            return false;
        }
    }

    @Override
    public List<GroupMsgBean> loadAll() {
        return mDaoSession.getGroupMsgBeanDao().loadAll();
    }


    @Override
    public GroupMsgBean load(long id) {
        // Looks up by SQLite rowid rather than by the entity's key property. The two agree only
        // when the key column is an INTEGER PRIMARY KEY.
        return mDaoSession.getGroupMsgBeanDao().loadByRowId(id);
    }


    @Override
    public List<GroupMsgBean> query(String sql, String... params) {
        // greenDAO queryRaw puts sql after its own SELECT of all columns, so sql must be the WHERE
        // clause or a join, not a full statement.
        return mDaoSession.getGroupMsgBeanDao().queryRaw(sql, params);
    }

    public List<GroupMsgBean> query(String MaxMsgSeq, String GroupId, String MsgSeq,
                                    String MinMsgSeq) {
        // Returns the group's rows with MinMsgSeq < seq <= MsgSeq, compared as numbers, newest
        // first. Example: MinMsgSeq "10" and MsgSeq "30" yields 30 down to 11.
        Cursor returnResult = mDaoSession
                .getGroupMsgBeanDao()
                .getDatabase()
                .rawQuery(
                        "select * from GROUP_MSG_BEAN where GROUPID like ? and  CAST(MSGSEQ AS UNSIGNED)> ? and CAST(MSGSEQ AS UNSIGNED) <= ? order by CAST(MSGSEQ AS UNSIGNED) desc",
                        new String[]{GroupId, MinMsgSeq, MsgSeq});
        return getGroupMsgBeans(returnResult);
    }

    /**
     * Reads each remaining cursor row into a new bean by column name, and the finally block closes
     * the cursor on success and on failure. Any exception while mapping throws away the rows read
     * so far and returns null rather than a partial list.
     */
    private ArrayList<GroupMsgBean> getGroupMsgBeans(Cursor cursor) {
        ArrayList<GroupMsgBean> arrayList = null;
        try {
            arrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                GroupMsgBean bean = new GroupMsgBean();
                bean.setSxb_cid(cursor.getString(cursor.getColumnIndex("SXB_CID")));
                bean.setGroupid(cursor.getString(cursor.getColumnIndex("GROUPID")));
                bean.setDuration(cursor.getInt(cursor.getColumnIndex("DURATION")));
                bean.setUid(cursor.getString(cursor.getColumnIndex("UID")));
                bean.setAid(cursor.getString(cursor.getColumnIndex("AID")));
                bean.setAnickname(cursor.getString(cursor.getColumnIndex("ANICKNAME")));
                String content = cursor.getString(cursor.getColumnIndex("SXB_CCONTENT"));
                // Content comes back Base64-encoded from the stored text's bytes in the platform
                // default charset, with no line breaks; "hi" becomes "aGk=". A null SXB_CCONTENT
                // throws here, so the whole call returns null.
                String newContent = Base64.encodeToString(content.getBytes(),
                        Base64.NO_WRAP);
                bean.setSxb_ccontent(newContent);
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
                // HAS_TIME is an integer column: 0 maps to false, and any other value, such as 1
                // or -1, maps to true.
                int has_time = cursor.getInt(cursor.getColumnIndex("HAS_TIME"));
                if (has_time == 0) {
                    bean.setHasTime(false);
                } else {
                    bean.setHasTime(true);
                }
                String answer = cursor.getString(cursor.getColumnIndex("ANSWER"));

                // A null or empty ANSWER leaves the bean's answer unset. Otherwise the column
                // holds JSON that is parsed into a ChatAnswerBean.
                if (!TextUtils.isEmpty(answer)) {
                    bean.setAnswer(JsonUtil.parseJsonToBean(answer,ChatAnswerBean.class));
                }

                arrayList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            arrayList = null;
        } finally {
            cursor.close();
        }
        return arrayList;

    }

    /**
     * 查询消息最大的一个SeqBean
     *
     * @param GroupId
     * @return
     */
    public GroupMsgBean queryMaxMsgSeqBean(String GroupId) {
        // The subquery takes the group's numerically highest seq, so "10" beats "9". The outer
        // query returns every row holding that value, and only the first one is kept.
        Cursor query = mDaoSession.getGroupMsgBeanDao()
                .getDatabase()
                .rawQuery(
                        "select * from group_msg_bean where GROUPID like ? and CAST(MSGSEQ AS UNSIGNED)= (SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM GROUP_MSG_BEAN where GROUPID like ?)",
                        new String[]{GroupId, GroupId});
        // getCount runs the query to count its rows before the mapping loop reads them.
        Logger.e("query: cursor.getCount==" + query.getCount());
        List<GroupMsgBean> groupMsgBeans = getGroupMsgBeans(query);
        // Null when the group has no rows or when mapping failed.
        if (groupMsgBeans != null && groupMsgBeans.size() > 0) {
            return groupMsgBeans.get(0);
        }
        return null;
    }

    /**
     * 查询最大的seq
     *
     * @param GroupId
     * @return
     */
    public String queryMaxMsgSeq(String GroupId) {
        String result = null;
        try {
            // MAX over no matching rows still gives one row holding NULL, so result stays null for
            // an unknown group. It also stays null if the query throws.
            Cursor query = mDaoSession.getGroupMsgBeanDao()
                    .getDatabase()
                    .rawQuery(
                            "SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM GROUP_MSG_BEAN where GROUPID like ?",
                            new String[]{GroupId});

            while (query.moveToNext()) {
                // The numeric maximum is read back as text, for example "10" when the stored
                // values are "9" and "10".
                result = query.getString(0);
            }
            query.close();
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * 分页查询
     *
     * @param page     当前为第几页
     * @param pageSize 获取页的大小
     */
    public List<GroupMsgBean> queryByPages(int page, int pageSize) {
        QueryBuilder<GroupMsgBean> queryBuilder = mDaoSession.getGroupMsgBeanDao().queryBuilder();
        // Pages count from 1, and rows are sorted by sxbCid ascending. Page 3 with pageSize 20
        // gives offset 40, which is rows 41 to 60.
        List<GroupMsgBean> list = queryBuilder.orderAsc(GroupMsgBeanDao.Properties.sxbCid)
                .offset((page - 1) * pageSize)
                .limit(pageSize).list();
        return list;
    }

    /**
     * 删除某个讨论组的记录
     *
     * @param GroupId
     * @return
     */
    public boolean deleteGroupMsg(String GroupId) {
        try {
            // Returns true even when no row matched. It returns false only when SQLite raises
            // SQLException.
            mDaoSession.getGroupMsgBeanDao().getDatabase().execSQL("DELETE FROM group_msg_bean WHERE GROUPID like ?", new String[]{GroupId});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * 查询某个对应消息
     *
     * @param GroupId
     * @param MsgSeq
     * @return
     */
    public GroupMsgBean queryGroupMsgBean(String GroupId, String MsgSeq) {
        // MSGSEQ is matched as text with LIKE, not as a number, so "07" does not find a stored
        // "7".
        Cursor query = mDaoSession.getGroupMsgBeanDao()
                .getDatabase()
                .rawQuery(
                        " select * from GROUP_MSG_BEAN where GROUPID like ? and MSGSEQ like ?",
                        new String[]{GroupId, MsgSeq});
        List<GroupMsgBean> msgBean = getGroupMsgBeans(query);
        // The first matching row, or null when there is none or mapping failed.
        if (msgBean != null && msgBean.size() > 0) {
            return msgBean.get(0);
        }
        return null;
    }

    /**
     * 修改done状态
     *
     * @param groupId
     * @param msgSeq
     * @return
     */
    public boolean setIsRead(String groupId, String msgSeq) {
        try {
            // Sets IS_READ to "2" on the matching rows and returns true even if none matched.
            mDaoSession.getGroupMsgBeanDao().getDatabase().execSQL("UPDATE GROUP_MSG_BEAN SET IS_READ = ? where GROUPID like ? and MSGSEQ like ?", new String[]{"2", groupId, msgSeq});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * 获取某个群某个位置的图片列表
     *
     * @return
     */
    public ArrayList<GroupMsgBean> getImageList(String groupId, String msgSeq) {

        // comparing against NULL never matches, so no rows are found
        if (msgSeq == null) {
            return new ArrayList<>();
        }

        // Window of up to 20 type 2 rows around msgSeq: the 10 nearest with seq <= msgSeq and the
        // 10 nearest after it, merged in ascending order. With such a row at every seq, msgSeq 50
        // gives 41 through 60. MSGSEQ is compared here numerically through CAST.
        String savePhotoSql =
                "SELECT * FROM (SELECT * FROM " +
                        "(SELECT * FROM group_msg_bean WHERE SXB_CTYPE = 2  and groupid = ? and   CAST(MSGSEQ AS UNSIGNED) <= ?   ORDER BY CAST(msgseq AS UNSIGNED) DESC LIMIT 10 ) a " +
                        "UNION ALL " +
                        "SELECT * FROM (SELECT * FROM group_msg_bean WHERE SXB_CTYPE = 2 and groupid = ?  AND CAST(MSGSEQ AS UNSIGNED) > ? ORDER BY CAST(msgseq AS UNSIGNED) ASC LIMIT 10 ) b) " +
                        "ORDER BY CAST(msgseq AS UNSIGNED) asc;";

        try {
            // groupid is compared with = here, so the match is exact and case-sensitive, unlike
            // the LIKE queries above. String.valueOf turns a null groupId into the text "null".
            Cursor query = mDaoSession.getGroupMsgBeanDao()
                    .getDatabase()
                    .rawQuery(savePhotoSql,
                            new String[]{String.valueOf(groupId), msgSeq, String.valueOf(groupId), msgSeq});

            return getGroupMsgBeans(query);
        } catch (SQLException e) {
        }

        // Reached only when rawQuery throws SQLException, so callers get null here but an empty
        // list for a null msgSeq.
        return null;
    }
}
