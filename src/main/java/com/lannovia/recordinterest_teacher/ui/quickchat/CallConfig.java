package com.lannovia.recordinterest_teacher.ui.quickchat;

/**
 * 通话配置（CallState 只存取它）
 */
public class CallConfig {
}
