package com.lannovia.recordinterest_teacher.callback;

/**
 * 基础的 View 接口
 */
public interface BaseView {

}
