/*
 * Receives a list of URL strings, or a failure with no details.
 */
package com.lannovia.recordinterest_teacher.callback;

import java.util.List;

/**
 * 获取链接
 */
public interface UrlCallback {

    void getUrlList(List<String> results);

    void getUrlError();

}
