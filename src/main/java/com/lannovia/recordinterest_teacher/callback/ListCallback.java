package com.lannovia.recordinterest_teacher.callback;

import java.util.List;

/**
 * 带分页的列表回调
 */
public interface ListCallback<T> {
    /**
     * 展示请求Loading
     */
    void showProgress();

    /**
     * 展示单个数据
     *
     * @param t 单个数据
     */
    void showItem(T t);

    /**
     * 展示请求数据
     *
     * @param list 数据集合
     */
    void showItems(List<T> list);

    /**
     * 取消Loading
     */
    void hideProgress();

    /**
     * 添加加载更多的数据
     *
     * @param nextList 数据集合
     */
    void addItems(List<T> nextList);

    /**
     * 没有更多数据
     */
    void onComplete();


}
