/*
 * A dialog that slides up from the bottom with five wheels (year, month, day, hour, minute) and
 * picks a time to the minute inside a min/max range. TimePickerBuilder gathers every setting and
 * the callback, and build() hands the builder itself to a new dialog. onCreateView clamps the
 * starting time into the range, sets up each wheel and fills every column from the first. One
 * Calendar, selected, holds the whole state. A wheel's select callback writes its own field and
 * then re-lists every later column, because each column's range depends on whether the earlier
 * columns sit on a bound. Confirming passes the clamped millis to the listener and closes the
 * dialog.
 */
package com.lannovia.recordinterest_teacher.widget.TimePickerDialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.widget.PickerView;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.data.TimeMode;
import com.lannovia.recordinterest_teacher.widget.TimePickerDialog.listener.OnTimeSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的时间选择器：年、月、日、时、分五个滚轮，只能选 [minMillis, maxMillis] 之内的时间。
 * 上一列选到边界年/月/日/时时，下一列只列出边界之内的值
 */
public class TimePickerDialog extends DialogFragment {
    /**
     * These three arrays run in parallel and are indexed by column, most significant field first.
     * isAtBound and refresh depend on that order, because a column may only be limited by a bound
     * when every column before it matches that bound.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    private static final int[] WHEEL_IDS = {R.id.pv_timepicker_year, R.id.pv_timepicker_month, R.id.pv_timepicker_day,
            R.id.pv_timepicker_hour, R.id.pv_timepicker_minute};

    /**
     * This is set only by TimePickerBuilder.build, so it is null when the system recreates the
     * fragment by itself.
     */
    private TimePickerBuilder builder;
    /**
     * minCal and maxCal hold the range. selected is the working time that the wheels edit, and its
     * seconds and milliseconds are zeroed once the view is built.
     */
    private final Calendar minCal = Calendar.getInstance();
    private final Calendar maxCal = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final PickerView[] wheels = new PickerView[FIELDS.length];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (builder == null) {
            // 系统重建时没有 builder（监听器无法保存），不再显示
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.widget_time_picker, container, false);
        TextView titleText = view.findViewById(R.id.tv_timepicker_title);
        TextView cancelText = view.findViewById(R.id.tv_timepicker_cancel);
        TextView sureText = view.findViewById(R.id.tv_timepicker_sure);
        titleText.setText(builder.title);
        cancelText.setTextColor(builder.themeColor);
        sureText.setTextColor(builder.themeColor);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onTimeSelected(TimePickerDialog.this, getSelectedMillis());
                }
                dismiss();
            }
        });

        minCal.setTimeInMillis(builder.minMillis);
        // A max below the min shrinks the range to the single instant at min. For example, min
        // 1000 and max 500 give maxCal 1000.
        maxCal.setTimeInMillis(Math.max(builder.minMillis, builder.maxMillis));
        selected.setTimeInMillis(Math.min(Math.max(builder.currentMillis, minCal.getTimeInMillis()), maxCal.getTimeInMillis()));
        // Only whole minutes are picked. If min is 10:00:30 and the wheels show 10:00, selected
        // holds 10:00:00, which getSelectedMillis lifts back to 10:00:30.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < wheels.length; i++) {
            // A final copy is needed so the anonymous listener can capture this loop's column.
            final int column = i;
            wheels[i] = view.findViewById(WHEEL_IDS[i]);
            // Hidden wheels are still filled by refresh, and their fields still count in the bound
            // checks for later columns.
            wheels[i].setVisibility(builder.mode.shows(i) ? View.VISIBLE : View.GONE);
            wheels[i].setStyle(builder.normalTextColor, builder.selectedTextColor, builder.textSize, builder.cyclic);
            wheels[i].setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    // The chosen column is written first and only the columns after it are
                    // re-listed, so its own list and position stay as the user left them.
                    setField(column, valueOf(column, text));
                    refresh(column + 1);
                }
            });
        }
        // Filling from column 0 sets every wheel's data and position once the starting time is
        // clamped.
        refresh(0);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // This runs in onStart because the dialog's window exists by then. The transparent
            // background and match-parent width let the layout span the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 从 column 列起重算各列可选范围，超出范围的选中值收回到边界
     */
    private void refresh(int from) {
        // Take min 2024-03-15 and a selected year of 2024. The month list starts at index 2
        // (March, zero-based). If the selected month is also March, the day list starts at 15. A
        // selected year of 2025 leaves the month list starting at 0.
        for (int column = from; column < FIELDS.length; column++) {
            int low = isAtBound(column, minCal) ? minCal.get(FIELDS[column]) : lowest(column);
            int high = isAtBound(column, maxCal) ? maxCal.get(FIELDS[column]) : highest(column);
            // An out-of-range value is pulled to the nearer end. For example, day 10 with a low of
            // 15 becomes 15.
            int value = Math.min(Math.max(selected.get(FIELDS[column]), low), high);
            // Writing each column before the next one is computed means the day count and the
            // later isAtBound checks see the updated year and month.
            setField(column, value);
            List<String> data = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                data.add(label(column, v));
            }
            wheels[column].setData(data);
            // The wheel position is an offset from low, not the field value itself.
            wheels[column].setSelected(value - low);
        }
    }

    /**
     * 前面各列都等于边界时间的对应值，即本列受该边界限制
     */
    private boolean isAtBound(int column, Calendar bound) {
        // For column 0 the loop body never runs, so the year column always counts as at both
        // bounds and lists exactly the min year through the max year.
        for (int c = 0; c < column; c++) {
            if (selected.get(FIELDS[c]) != bound.get(FIELDS[c])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the day column starts at 1. The year column never reaches here, because isAtBound is
     * always true for it.
     */
    private int lowest(int column) {
        return FIELDS[column] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int highest(int column) {
        switch (FIELDS[column]) {
            case Calendar.MONTH:
                return 11;
            case Calendar.DAY_OF_MONTH:
                // This is the day count of the month already written into selected, because
                // refresh sets the year and month columns before it reaches the day column.
                return selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                // The default case covers the minute column. The year column never arrives here.
                return 59;
        }
    }

    /**
     * 改年或月时日期保持在该月天数之内（如 3月31日 改到 2月 变为 2月28/29日）
     */
    private void setField(int column, int value) {
        // With a lenient Calendar, changing the month while day 31 is set would roll the date
        // forward, so Jan 31 to February would become early March. Pinning the day to 1 first,
        // then restoring min(31, 28), gives Feb 28.
        if (FIELDS[column] == Calendar.YEAR || FIELDS[column] == Calendar.MONTH) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[column], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(FIELDS[column], value);
        }
    }

    private String label(int column, int value) {
        int shown = FIELDS[column] == Calendar.MONTH ? value + 1 : value;
        // The year is printed without padding and the other fields with two digits. For example,
        // column 1 with value 2 gives "03月". Locale.US keeps the digits ASCII so valueOf can parse
        // them back.
        return String.format(Locale.US, column == 0 ? "%d%s" : "%02d%s", shown, UNITS[column]);
    }

    private int valueOf(int column, String label) {
        // This strips the unit suffix and reverses the month offset in label. For example, "03月"
        // gives 3, which becomes 2.
        int shown = Integer.parseInt(label.substring(0, label.length() - UNITS[column].length()));
        return FIELDS[column] == Calendar.MONTH ? shown - 1 : shown;
    }

    /**
     * 选中的整分时间；落在边界那一分钟时取边界本身，保证不越出范围
     */
    private long getSelectedMillis() {
        // The clamp matters only in the minute of a bound that has seconds, where the zeroed
        // selected time would fall just outside the range.
        return Math.min(Math.max(selected.getTimeInMillis(), minCal.getTimeInMillis()), maxCal.getTimeInMillis());
    }

    /**
     * Every setter returns the builder so calls can be chained. Millis fields left unset stay 0,
     * and with both bounds at 0 the range is the single instant 0.
     */
    public static class TimePickerBuilder {
        private OnTimeSelectedListener listener;
        private boolean cyclic;
        private long minMillis;
        private long maxMillis;
        private long currentMillis;
        private TimeMode mode = TimeMode.ALL;
        private String title = "";
        private int themeColor = Color.BLACK;
        private int normalTextColor = Color.GRAY;
        private int selectedTextColor = Color.BLACK;
        /**
         * This size is passed as-is to PickerView.setStyle.
         */
        private int textSize = 16;

        public TimePickerBuilder setListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 滚轮是否循环滚动
         */
        public TimePickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerBuilder setMinMillis(long minMillis) {
            this.minMillis = minMillis;
            return this;
        }

        public TimePickerBuilder setMaxMillis(long maxMillis) {
            this.maxMillis = maxMillis;
            return this;
        }

        public TimePickerBuilder setCurrentMillis(long currentMillis) {
            this.currentMillis = currentMillis;
            return this;
        }

        public TimePickerBuilder setMode(TimeMode mode) {
            this.mode = mode;
            return this;
        }

        public TimePickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TimePickerBuilder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public TimePickerBuilder setNormalTextColor(int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public TimePickerBuilder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        /**
         * 选中项字号 sp
         */
        public TimePickerBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The dialog keeps this builder by reference, so setter calls made on it before the
            // view is created still take effect.
            dialog.builder = this;
            return dialog;
        }
    }
}
