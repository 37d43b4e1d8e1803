package com.lannovia.recordinterest_teacher.model.api;

/**
 * 资源服务接口（课程、小班课）
 */
public interface ResourceApi {
}
