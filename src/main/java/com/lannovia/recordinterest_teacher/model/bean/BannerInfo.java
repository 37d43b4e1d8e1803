/*
 * Pairs a banner image address with a link target; both are read-only strings that stay null if
 * not filled.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerInfo implements Serializable {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
