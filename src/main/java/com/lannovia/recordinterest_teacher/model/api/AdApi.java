package com.lannovia.recordinterest_teacher.model.api;

/**
 * 广告服务接口
 */
public interface AdApi {
}
