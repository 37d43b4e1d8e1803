/*
 * Stores and reads WECHAT_MSG_ITEM_INFO rows through one shared greenDAO session, in the same way
 * as the group message manager: DAO calls for single rows and lists, and raw SQL for ranges,
 * maxima, deletes, read marks and an image window. Each raw cursor of whole rows goes through
 * getGroupMsgBeans, which builds the beans and closes the cursor. MSGSEQ is text, and it is cast
 * to a number wherever it is ordered or compared by size. Most methods catch exceptions and report
 * null, false or nothing instead of throwing.
 */
package com.lannovia.recordinterest_teacher.greendao.db;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Base64;
import android.util.Log;

import com.lannovia.recordinterest_teacher.greendao.DaoSession;
import com.lannovia.recordinterest_teacher.greendao.WechatMsgItemInfoDao;
import com.lannovia.recordinterest_teacher.greendao.manager.DaoManager;
import com.lannovia.recordinterest_teacher.greendao.manager.BaseDao;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class WechatMsgItemInfoManager implements BaseDao<WechatMsgItemInfo> {

	/**
	 * Any exception is printed and swallowed, so the caller cannot tell whether the row was
	 * written or replaced.
	 */
	public void insertOrReplace(WechatMsgItemInfo wechatMsgItemInfo) {
		try {
			mDaoSession.getWechatMsgItemInfoDao().insertOrReplace(wechatMsgItemInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Fetched once in the constructor and shared by every method, including insertOrReplace above.
     */
    private DaoSession mDaoSession;

    private WechatMsgItemInfoManager() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
    }

    /**
     * Created when the class is initialized, so DaoManager must supply a session by the first
     * getInstance call.
     */
    private static final WechatMsgItemInfoManager ourInstance = new WechatMsgItemInfoManager();

    public static WechatMsgItemInfoManager getInstance() {
        return ourInstance;
    }

    @Override
    public boolean insert(WechatMsgItemInfo obj) {
        try {
			// Success means greenDAO returned a row id above 0, and any exception becomes false.
			return mDaoSession.getWechatMsgItemInfoDao().insert(obj) > 0;
        } catch (Exception E) {
            return false;
        }
    }

	/**
	 * 插入list
	 * 
	 * @param list
	 */
    public void insertGroupMsgBeanList(List<WechatMsgItemInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
		// The whole list goes in one transaction, so a failing row rolls back the rest. Exceptions
		// propagate here, unlike in most methods of this class.
		mDaoSession.getWechatMsgItemInfoDao().insertInTx(list);
    }

	public void insertOrReplaceGroupMsgBeanList(List<WechatMsgItemInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Rows with existing keys are overwritten in one transaction, and null or empty lists are
		// skipped.
		mDaoSession.getWechatMsgItemInfoDao().insertOrReplaceInTx(list);
	}

    @Override
    public boolean delete(WechatMsgItemInfo obj) {
        try {
			// Any exception is logged and reported as false.
			mDaoSession.getWechatMsgItemInfoDao().delete(obj);
            return true;
        } catch (Exception e) {
            Log.e("msgdb", "删除失败");
            return false;
        }
    }

    @Override
    public boolean update(WechatMsgItemInfo obj) {
        try {
			mDaoSession.getWechatMsgItemInfoDao().update(obj);
            return true;
        } catch (Exception e) {
            Log.e("msgdb", "更新失败");
            return false;
        }
    }

    @Override
    public List<WechatMsgItemInfo> loadAll() {
        try {
			// A failure returns null, not an empty list, so callers must check for null.
			return mDaoSession.getWechatMsgItemInfoDao().loadAll();
        } catch (Exception E) {
            return null;
        }
    }


    @Override
    public WechatMsgItemInfo load(long id) {
        try {
			// Lookup by SQLite rowid. It returns null both when no row has that id and when an
			// error occurs.
			return mDaoSession.getWechatMsgItemInfoDao().loadByRowId(id);
        } catch (Exception E) {
            return null;
        }
    }


    @Override
    public List<WechatMsgItemInfo> query(String sql, String... params) {
        try {
			// sql is only the part after greenDAO's own SELECT, such as a WHERE clause. Errors
			// return null.
			return mDaoSession.getWechatMsgItemInfoDao().queryRaw(sql, params);
        } catch (Exception E) {
            return null;
        }
    }

	public List<WechatMsgItemInfo> query(String MaxMsgSeq, String GroupId, String MsgSeq,
										String MinMsgSeq) {
        Cursor returnResult = null;
        try {
			// Rows of the group with MinMsgSeq < seq <= MsgSeq as numbers, newest first. Example:
			// MinMsgSeq "0" and MsgSeq "5" yields 5, 4, 3, 2, 1 when all of them exist.
			returnResult = mDaoSession
					.getWechatMsgItemInfoDao()
                    .getDatabase()
                    .rawQuery(
                            "select * from WECHAT_MSG_ITEM_INFO where GROUPID like ? and  CAST(MSGSEQ AS UNSIGNED)> ? and CAST(MSGSEQ AS UNSIGNED) <= ? order by CAST(MSGSEQ AS UNSIGNED) desc",
                            new String[]{GroupId, MinMsgSeq, MsgSeq});
        } catch (Exception E) {
        }
        // If rawQuery threw, returnResult is still null. getGroupMsgBeans then fails on it,
        // returns null and skips the close because of its null check.
        return getGroupMsgBeans(returnResult);
    }

    /**
     * Maps rows by column name as the group manager does, but reads DURATION as text, adds the
     * consulting and insert-type fields and has no ANSWER. A null cursor or any mapping error
     * returns null instead of a partial list.
     */
    private ArrayList<WechatMsgItemInfo> getGroupMsgBeans(Cursor cursor) {
        ArrayList<WechatMsgItemInfo> arrayList = null;
        try {
            arrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
				WechatMsgItemInfo bean = new WechatMsgItemInfo();
				bean.setLq_consulting_cid(cursor.getString(cursor.getColumnIndex("LQ_CONSULTING_CID")));
				bean.setGroupid(cursor.getString(cursor.getColumnIndex("GROUPID")));
				bean.setUid(cursor.getString(cursor.getColumnIndex("UID")));
				bean.setAid(cursor.getString(cursor.getColumnIndex("AID")));
				bean.setAcid(cursor.getString(cursor.getColumnIndex("ACID")));
				String content = cursor.getString(cursor.getColumnIndex("SXB_CCONTENT"));
				// Content is returned Base64-encoded in the default charset without line breaks. A
				// null SXB_CCONTENT throws, and the whole result becomes null.
				String newContent = Base64.encodeToString(content.getBytes(),
						Base64.NO_WRAP);
				bean.setSxb_ccontent(newContent);
				bean.setSxb_ctype(cursor.getString(cursor.getColumnIndex("SXB_CTYPE")));
				bean.setSxb_csource(cursor.getString(cursor.getColumnIndex("SXB_CSOURCE")));
				bean.setSxb_ckind(cursor.getString(cursor.getColumnIndex("SXB_CKIND")));
				bean.setDuration(cursor.getString(cursor.getColumnIndex("DURATION")));
				bean.setMsgseq(cursor.getString(cursor.getColumnIndex("MSGSEQ")));
				bean.setSxb_ctime(cursor.getString(cursor.getColumnIndex("SXB_CTIME")));
				bean.setUnickname(cursor.getString(cursor.getColumnIndex("UNICKNAME")));
				bean.setUheader(cursor.getString(cursor.getColumnIndex("UHEADER")));
				bean.setInserttype(cursor.getString(cursor.getColumnIndex("INSERTTYPE")));
				bean.setLq_consulting_id(cursor.getString(cursor.getColumnIndex("LQ_CONSULTING_ID")));

                // 0 maps to false, and any other integer maps to true.
                int has_time = cursor.getInt(cursor.getColumnIndex("HAS_TIME"));
                if (has_time == 0) {
                    bean.setHasTime(false);
                } else {
                    bean.setHasTime(true);
                }
                bean.setIsRead(cursor.getString(cursor.getColumnIndex("IS_READ")));

                arrayList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            arrayList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;

    }

	public WechatMsgItemInfo queryMaxMsgSeqBean(String GroupId) {
		// Returns the first row holding the group's numerically largest seq, or null. The raw
		// query is not wrapped in try, so a SQL error here reaches the caller.
		Cursor query = mDaoSession.getWechatMsgItemInfoDao()
                .getDatabase()
                .rawQuery(
						"select * from WECHAT_MSG_ITEM_INFO where GROUPID like ? and CAST(MSGSEQ AS UNSIGNED)= (SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM WECHAT_MSG_ITEM_INFO where GROUPID like ?)",
                        new String[]{GroupId, GroupId});
		List<WechatMsgItemInfo> groupMsgBeans = getGroupMsgBeans(query);
        if (groupMsgBeans != null && groupMsgBeans.size() > 0) {
            return groupMsgBeans.get(0);
        }
        return null;
    }

	public String queryMaxMsgSeq(String groupId,String lq_consulting_id, String inserttype) {
		String result = null;
		try {
			// The maximum is limited to rows matching the group, consulting id and insert type,
			// all by LIKE. The result is null when nothing matches, because MAX yields a NULL row,
			// and also when the query throws.
			Cursor query = mDaoSession.getWechatMsgItemInfoDao()
                    .getDatabase()
                    .rawQuery(
							"SELECT MAX(CAST(MSGSEQ AS UNSIGNED)) FROM WECHAT_MSG_ITEM_INFO where GROUPID like ? and LQ_CONSULTING_ID like ? and INSERTTYPE like ?",
							new String[] { groupId, lq_consulting_id, inserttype });

			while (query.moveToNext()) {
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
	public List<WechatMsgItemInfo> queryByPages(int page, int pageSize) {
		QueryBuilder<WechatMsgItemInfo> queryBuilder = mDaoSession.getWechatMsgItemInfoDao().queryBuilder();
		// Sorted by Lq_consulting_cid ascending. Pages count from 1, so page 2 with pageSize 10
		// starts at offset 10.
		List<WechatMsgItemInfo> list = queryBuilder.orderAsc(WechatMsgItemInfoDao.Properties.Lq_consulting_cid)
                .offset((page - 1) * pageSize)
                .limit(pageSize).list();
        return list;
    }

	public boolean deleteGroupMsg(String GroupId) {
        try {
			// Returns true whenever the statement runs, even if it deleted nothing.
			mDaoSession.getWechatMsgItemInfoDao().getDatabase().execSQL("DELETE FROM WECHAT_MSG_ITEM_INFO WHERE GROUPID like ?", new String[]{GroupId});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

	public WechatMsgItemInfo queryGroupMsgBean(String GroupId, String MsgSeq) {
		try {
			// MSGSEQ is matched as text with LIKE, not numerically.
			Cursor query = mDaoSession.getWechatMsgItemInfoDao()
                    .getDatabase()
                    .rawQuery(
                            " select * from WECHAT_MSG_ITEM_INFO where GROUPID like ? and MSGSEQ like ?",
                            new String[]{GroupId, MsgSeq});
			List<WechatMsgItemInfo> msgBean = getGroupMsgBeans(query);
            // A null list from a mapping failure throws here and is caught, so the method returns
            // null in that case too.
            if (msgBean.size() > 0) {
                return msgBean.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

	public void setIsRead(String groupId, String msgSeq) {
        try {
			// Sets IS_READ to "2" on the matching rows. SQL errors are ignored, and the caller
			// gets no result.
			mDaoSession.getWechatMsgItemInfoDao().getDatabase().execSQL("UPDATE WECHAT_MSG_ITEM_INFO SET IS_READ = ? where GROUPID like ? and MSGSEQ like ?", new String[]{"2", groupId, msgSeq});
        } catch (SQLException e) {
        }
    }

	public ArrayList<WechatMsgItemInfo> getImageList(String groupId, String msgSeq) {

		// comparing against NULL never matches, so no rows are found
		if (msgSeq == null) {
			return new ArrayList<>();
		}

        // Up to 10 type 2 rows at or before msgSeq plus up to 10 after it, merged ascending;
        // MSGSEQ is compared numerically.
        String savePhotoSql =
				"SELECT * FROM (SELECT * FROM " +
						"(SELECT * FROM WECHAT_MSG_ITEM_INFO WHERE SXB_CTYPE = 2  and groupid = ? and   CAST(MSGSEQ AS UNSIGNED) <= ?   ORDER BY CAST(msgseq AS UNSIGNED) DESC LIMIT 10 ) a " +
						"UNION ALL " +
						"SELECT * FROM (SELECT * FROM WECHAT_MSG_ITEM_INFO WHERE SXB_CTYPE = 2 and groupid = ?  AND CAST(MSGSEQ AS UNSIGNED) > ? ORDER BY CAST(msgseq AS UNSIGNED) ASC LIMIT 10 ) b " +
                        ") ORDER BY CAST(msgseq AS UNSIGNED) asc;";

        try {
			// groupid uses = here, so the match is exact and case-sensitive, unlike the LIKE
			// queries elsewhere. A null groupId is bound as the text "null".
			Cursor query = mDaoSession.getWechatMsgItemInfoDao()
                    .getDatabase()
                    .rawQuery(savePhotoSql,
                            new String[]{String.valueOf(groupId), msgSeq, String.valueOf(groupId), msgSeq});

            return getGroupMsgBeans(query);
        } catch (SQLException e) {
        }

        // Reached only on SQLException, while a null msgSeq returns an empty list above.
        return null;
    }
}
