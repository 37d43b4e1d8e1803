package com.lannovia.recordinterest_teacher.callback;

/**
 * Generic single-object fetch; T is the type of the detail data.
 */
public interface DetailCallback<T> {

    /**
     * 成功获取数据
     *
     * @param data 数据信息
     */
    void getDetailSuccess(T data);

    /**
     * 数据获取失败
     */
    void getDetailError();
}
