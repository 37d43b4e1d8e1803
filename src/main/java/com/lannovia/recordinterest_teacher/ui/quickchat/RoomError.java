package com.lannovia.recordinterest_teacher.ui.quickchat;

/**
 * 退出房间时的错误（目前总是传空）
 */
public class RoomError {
}
