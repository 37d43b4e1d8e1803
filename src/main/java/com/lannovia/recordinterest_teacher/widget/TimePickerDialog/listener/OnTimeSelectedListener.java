/*
 * Callback fired when the picker's confirm button is pressed, before the dialog dismisses itself.
 */
package com.lannovia.recordinterest_teacher.widget.TimePickerDialog.listener;

import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.TimePickerDialog;

/**
 * 时间选择确定回调，millis 为选中时间的毫秒值
 */
public interface OnTimeSelectedListener {
    void onTimeSelected(TimePickerDialog dialog, long millis);
}
