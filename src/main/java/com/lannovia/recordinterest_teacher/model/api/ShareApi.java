package com.lannovia.recordinterest_teacher.model.api;

/**
 * 分享服务接口
 */
public interface ShareApi {
}
