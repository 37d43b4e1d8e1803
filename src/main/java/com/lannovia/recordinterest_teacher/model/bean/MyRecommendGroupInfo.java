/*
 * One recommended circle with its uid, name and picture plus two counts, onlineNum and
 * vipCardUseNum.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 我推荐的圈子
 */
public class MyRecommendGroupInfo implements Serializable {

    private String uid;
    private String name;
    private String pic;
    /**
     * Both counts are strings, so numeric display or comparison must parse them and handle empty
     * values.
     */
    private String onlineNum;
    private String vipCardUseNum;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public String getVipCardUseNum() {
        return vipCardUseNum;
    }
}
