/*
 * Plain data for one tab: the name shown on it and a second string carried with it. ZTabLayout
 * reads only the name.
 */
package com.lannovia.recordinterest_teacher.widget.mlayout;

/**
 * 标签栏的一项：标题和附带的值（如分类 id）
 */
public class ChannelBean {
    private String tabName;
    private String tabUrl;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }
}
