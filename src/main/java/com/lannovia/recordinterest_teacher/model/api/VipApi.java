package com.lannovia.recordinterest_teacher.model.api;

/**
 * VIP服务接口
 */
public interface VipApi {
}
