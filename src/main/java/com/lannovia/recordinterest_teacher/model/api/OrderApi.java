package com.lannovia.recordinterest_teacher.model.api;

/**
 * 订单服务接口
 */
public interface OrderApi {
}
