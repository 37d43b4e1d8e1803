/*
 * Success-only callback that delivers UpDateInfo; it declares no error method.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.UpDateInfo;

public interface UpdateInfoCallback {

    void getUpdateInfoSuccess(UpDateInfo upDateInfo);
}
