/*
 * Creates one session's set of data-access objects for three entity classes from a shared
 * configuration map. Each map entry is cloned, and only the copy gets this session's
 * identity-scope setup. A DAO is then built on that copy with a link back to this session. Each
 * DAO is registered under its entity class, so the base session's generic methods can find the DAO
 * for a given object. clear() empties the identity caches of all three configurations together.
 */
package com.lannovia.recordinterest_teacher.greendao;

import com.lannovia.recordinterest_teacher.model.bean.GroupMsgBean;
import com.lannovia.recordinterest_teacher.model.bean.Msg;
import com.lannovia.recordinterest_teacher.model.bean.WechatMsgItemInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupMsgBeanDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig wechatMsgItemInfoDaoConfig;

    private final GroupMsgBeanDao groupMsgBeanDao;
    private final MsgDao msgDao;
    private final WechatMsgItemInfoDao wechatMsgItemInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map's entry is copied before initIdentityScope, so this session's cache never goes
        // into the shared configuration. A map with no entry for this DAO class makes get return
        // null, and the clone call then throws NullPointerException.
        groupMsgBeanDaoConfig = daoConfigMap.get(GroupMsgBeanDao.class).clone();
        groupMsgBeanDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        wechatMsgItemInfoDaoConfig = daoConfigMap.get(WechatMsgItemInfoDao.class).clone();
        wechatMsgItemInfoDaoConfig.initIdentityScope(type);

        groupMsgBeanDao = new GroupMsgBeanDao(groupMsgBeanDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        wechatMsgItemInfoDao = new WechatMsgItemInfoDao(wechatMsgItemInfoDaoConfig, this);

        // Registration ties each entity class to its DAO, so the base session can route a call
        // made with, say, a Msg object to msgDao.
        registerDao(GroupMsgBean.class, groupMsgBeanDao);
        registerDao(Msg.class, msgDao);
        registerDao(WechatMsgItemInfo.class, wechatMsgItemInfoDao);
    }
    
    /**
     * Only the per-configuration identity caches are emptied, and nothing here touches table rows.
     */
    public void clear() {
        groupMsgBeanDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        wechatMsgItemInfoDaoConfig.clearIdentityScope();
    }

    public GroupMsgBeanDao getGroupMsgBeanDao() {
        return groupMsgBeanDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public WechatMsgItemInfoDao getWechatMsgItemInfoDao() {
        return wechatMsgItemInfoDao;
    }

}
