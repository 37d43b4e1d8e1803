/*
 * Delivers one LikeMeInfo result with the page number it belongs to, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.LikeMeInfo;

public interface LikeMeCallback {

    void getDataSuccess(LikeMeInfo data,int page);

    void getDataError();

}
