/*
 * Formats a duration given in milliseconds as mm:ss, with an unpadded hour prefix once the
 * duration reaches one hour.
 */
package com.lannovia.recordinterest_teacher.utils;

public class MusicUtils {

    /**
     * 格式化时间 转换为 00:37 这种格式
     *
     * @param time 时长
     */
    public static StringBuilder getTime(int time) {
        // 总秒数
        int totalSeconds = time / 1000;
        // 秒
        int seconds = totalSeconds % 60;
        // 分
        int minutes = totalSeconds / 60 % 60;
        // 小时
        int hour = totalSeconds / 60 / 60;

        // Example: 3,725,000 ms is 3725 s, which gives hour 1, minutes 2 and seconds 5, so the
        // result is "1:02:05"; 37,000 ms gives "00:37".
        StringBuilder tempStr = new StringBuilder();
        if (hour > 0) {
            tempStr.append(hour).append(":");
        }
        if (minutes < 10) {
            tempStr.append("0");
        }
        tempStr.append(minutes).append(":");
        if (seconds < 10) {
            tempStr.append("0");
        }
        tempStr.append(seconds);

        return tempStr;
    }
}
