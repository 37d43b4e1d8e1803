/*
 * Holds four counter values as Strings. Each is read or overwritten by a plain accessor with no
 * parsing, so an unset counter is null rather than zero.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class RecommendHomeInfo {

    /**
     * The field is named CardNum with a capital C, yet its accessors are getCardNum and setCardNum
     * like the others.
     */
    private String CardNum;
    private String useNum;
    private String onlineNum;
    private String myOnlineNum;

    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String CardNum) {
        this.CardNum = CardNum;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getMyOnlineNum() {
        return myOnlineNum;
    }

    public void setMyOnlineNum(String myOnlineNum) {
        this.myOnlineNum = myOnlineNum;
    }
}
