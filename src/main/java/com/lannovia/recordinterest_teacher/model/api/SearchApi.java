package com.lannovia.recordinterest_teacher.model.api;

/**
 * 搜索服务接口
 */
public interface SearchApi {
}
