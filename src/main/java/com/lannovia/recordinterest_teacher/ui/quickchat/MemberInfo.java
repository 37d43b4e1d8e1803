package com.lannovia.recordinterest_teacher.ui.quickchat;

/**
 * 房间成员
 */
public class MemberInfo {
}
