/*
 * Gson maps the server envelope of status, msg and a generic data payload onto this class.
 * isSuccess is true only when status equals 1, so a missing status, which leaves the int at 0,
 * counts as failure.
 */
package com.lannovia.recordinterest_teacher.base;

import com.google.gson.annotations.SerializedName;

/**
 * 通用实体类
 */

public class HttpResult<E> {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private E data;

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public E getData() {
        return data;
    }
}
