/*
 * Serializable holder of what a share needs: a link, title, picture and text, plus separate text
 * and picture fields for friendCircle; it has getters only, so whatever deserializes it sets the
 * fields.
 */
package com.lannovia.recordinterest_teacher.base;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfo implements Serializable {

    private String sharelink;
    private String shareTitle;
    private String sharePic;
    private String shareContent;
    private String friendCircle;
    private String friendCirclePic;

    public String getSharelink() {
        return sharelink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getFriendCircle() {
        return friendCircle;
    }

    public String getFriendCirclePic() {
        return friendCirclePic;
    }
}
