/*
 * Wraps the result of creating a room: the payload sits under data, which carries the group id as
 * a String and the room number as an int.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 创建房间结果
 */
public class RoomInfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String groupid;
        private int roomnum;

        public String getGroupid() {
            return groupid;
        }

        public int getRoomnum() {
            return roomnum;
        }
    }
}
