/*
 * Generic callback that delivers a complete list of T, or a failure with no details.
 */
package com.lannovia.recordinterest_teacher.callback;

import java.util.List;

public interface ListDataCallback<T> {

    /**
     * 成功获取数据
     *
     * @param result 数据信息
     */
    void getDataSuccess(List<T> result);

    /**
     * 数据获取失败
     */
    void getDataError();
}
