/*
 * Stand-in for the Tencent IM SDK's TIMGroupManager (IM service, com.tencent), which can't be had
 * here. The IM service's groups are kept within this process: who is in which group, their names
 * and owners. The app's own server makes its groups, so joining a group not seen before admits
 * the user to it. Every request needs the IM login and answers on the main thread.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {

    /**
     * These error codes are this stub's own and differ from the numeric codes the SDK reports for
     * the same failures.
     */
    private static final int ERR_NOT_LOGGED_IN = 1;
    private static final int ERR_NOT_MEMBER = 2;
    private static final int ERR_NO_GROUP = 3;
    private static final int ERR_NOT_OWNER = 5;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int createdGroups;

    private static class Group {
        String name;
        String type;
        String owner;
        final Set<String> members = new LinkedHashSet<>();
    }

    /** What createGroup makes: name, type and first members. */
    public class CreateGroupParam {
        private String groupName;
        private String groupType;
        private List<TIMGroupMemberInfo> members = new ArrayList<>();

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }
    }

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Groups whose name holds keyword, page pageIndex of pageSize; flags and tags narrow nothing here. */
    public void searchGroup(String keyword, long flags, List<String> tags, int pageIndex, int pageSize,
                            final TIMValueCallBack<TIMGroupSearchSucc> callBack) {
        if (!loggedIn(callBack)) {
            return;
        }
        final List<TIMGroupDetailInfo> found = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Group> e : groups.entrySet()) {
                if (e.getValue().name != null && e.getValue().name.contains(keyword)) {
                    found.add(info(e.getKey(), e.getValue()));
                }
            }
        }
        int from = Math.min(found.size(), pageIndex * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        final TIMGroupSearchSucc page = new TIMGroupSearchSucc(found.size(), new ArrayList<>(found.subList(from, to)));
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(page);
            }
        });
    }

    /** The profiles of the groups known here; an error when none of them is. */
    public void getGroupPublicInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        if (!loggedIn(callBack)) {
            return;
        }
        final List<TIMGroupDetailInfo> infos = new ArrayList<>();
        synchronized (this) {
            for (String id : groupIds) {
                Group group = groups.get(id);
                if (group != null) {
                    infos.add(info(id, group));
                }
            }
        }
        if (infos.isEmpty()) {
            error(callBack, ERR_NO_GROUP, "no such group: " + groupIds);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(infos);
            }
        });
    }

    /** Admits the logged-in user to the group (again, if already in it). */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            error(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            Group group = groups.get(groupId);
            if (group == null) {
                // The IM service answers an error when asked to join a group id it doesn't know;
                // this stub makes the group instead, with no name, type or owner, so deleteGroup
                // on it always fails as not owned.
                group = new Group();
                groups.put(groupId, group);
            }
            group.members.add(user);
        }
        succeed(callBack);
    }

    /** Nobody asks to join this user's groups here, so there is no request to mark read. */
    public void reportGroupPendency(long timestamp, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            error(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        succeed(callBack);
    }

    /** Makes a group owned by the logged-in user, with the given members; answers its id. */
    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (!loggedIn(callBack)) {
            return;
        }
        final String groupId;
        synchronized (this) {
            // Ids are counted within this process and start over when it restarts, while the
            // service hands out its own lasting group ids.
            groupId = "@local#" + (++createdGroups);
            Group group = new Group();
            group.name = param.groupName;
            group.type = param.groupType;
            group.owner = user;
            group.members.add(user);
            for (TIMGroupMemberInfo member : param.members) {
                group.members.add(member.user);
            }
            groups.put(groupId, group);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(groupId);
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            error(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean left;
        synchronized (this) {
            Group group = groups.get(groupId);
            left = group != null && group.members.remove(user);
        }
        if (left) {
            succeed(callBack);
        } else {
            error(callBack, ERR_NOT_MEMBER, user + " is not a member of " + groupId);
        }
    }

    /** Only the group's owner may delete it. */
    public void deleteGroup(String groupId, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            error(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int code = 0;
        synchronized (this) {
            Group group = groups.get(groupId);
            if (group == null) {
                code = ERR_NO_GROUP;
            } else if (!user.equals(group.owner)) {
                code = ERR_NOT_OWNER;
            } else {
                groups.remove(groupId);
            }
        }
        if (code == 0) {
            succeed(callBack);
        } else {
            error(callBack, code, code == ERR_NO_GROUP ? "no such group: " + groupId : user + " doesn't own " + groupId);
        }
    }

    /** A member brings users into the group; the answer tells for each whether it joined or was in. */
    public void inviteGroupMember(String groupId, List<String> users,
                                  final TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (!loggedIn(callBack)) {
            return;
        }
        final List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (this) {
            Group group = groups.get(groupId);
            if (group == null || !group.members.contains(user)) {
                error(callBack, ERR_NOT_MEMBER, user + " is not a member of " + groupId);
                return;
            }
            for (String invited : users) {
                results.add(new TIMGroupMemberResult(invited, group.members.add(invited)
                        ? TIMGroupMemberResult.ADDED : TIMGroupMemberResult.ALREADY_MEMBER));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(results);
            }
        });
    }

    synchronized boolean isMember(String groupId, String user) {
        Group group = groups.get(groupId);
        return group != null && group.members.contains(user);
    }

    /** The group was deleted by its owner elsewhere. */
    synchronized void dropGroup(String groupId) {
        groups.remove(groupId);
    }

    private static TIMGroupDetailInfo info(String id, Group group) {
        return new TIMGroupDetailInfo(id, group.name, group.type, group.members.size());
    }

    private static boolean loggedIn(TIMValueCallBack<?> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            error(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return false;
        }
        return true;
    }

    private static void succeed(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    private static void error(final TIMCallBack callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    private static void error(final TIMValueCallBack<?> callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
