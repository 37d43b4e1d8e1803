/*
 * Tells the picker which of its five wheels are visible, with one flag per column indexed like the
 * picker's columns.
 */
package com.lannovia.recordinterest_teacher.widget.TimePickerDialog.data;

/**
 * 时间选择器显示哪些列：年、月、日、时、分
 */
public enum TimeMode {
    ALL(true, true, true, true, true);

    private final boolean[] columns;

    TimeMode(boolean... columns) {
        this.columns = columns;
    }

    /**
     * @param column 0 年 1 月 2 日 3 时 4 分
     */
    public boolean shows(int column) {
        return columns[column];
    }
}
