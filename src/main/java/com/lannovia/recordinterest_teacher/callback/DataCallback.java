/*
 * Delivers a loaded page as a list with a direction flag, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

import java.util.List;

/**
 * 带分页的列表回调
 */
public interface DataCallback<T> {


    void getDataSuccess(List<T> list, boolean isPositive);

    void getDataError();


}
