package com.lannovia.recordinterest_teacher.model.api;

/**
 * 反馈服务接口
 */
public interface FeedbackApi {
}
