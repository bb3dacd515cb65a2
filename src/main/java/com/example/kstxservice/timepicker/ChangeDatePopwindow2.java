/*
 * Builds in code a white full-width pop-up with 取消 and 确定 buttons above three NumberPickers: year
 * from 1900 to the current year, month 1 to 12, and day. Changing the year or month recomputes the
 * day wheel's maximum to the real length of that month. setDate fills the wheels, and 确定 passes
 * the chosen values to the listener from setBirthdayListener before dismissing.
 */
package com.example.kstxservice.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Bottom pop-up to pick a date (year, month, day wheels). On 确定 the listener gets the parts
 * as "2019年", "5月", "3日".
 */
public class ChangeDatePopwindow2 extends PopupWindow {
    public int isFirstScroll;
    private final NumberPicker year, month, day;
    private OnBirthListener listener;

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    public ChangeDatePopwindow2(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button sure = new Button(context);
        sure.setText("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // The year wheel tops out at the year when the pop-up is built, so later years cannot be
        // picked.
        int now = Calendar.getInstance().get(Calendar.YEAR);
        year = addWheel(context, wheels, 1900, now, "年");
        month = addWheel(context, wheels, 1, 12, "月");
        day = addWheel(context, wheels, 1, 31, "日");
        root.addView(wheels);
        NumberPicker.OnValueChangeListener fix = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fixDays();
            }
        };
        // Only year and month are listened to, because only they change how many days the month
        // has.
        year.setOnValueChangedListener(fix);
        month.setOnValueChangedListener(fix);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The values are plain ints, so single digits get no leading zero: month 5
                    // gives "5月", not "05月".
                    listener.onClick(year.getValue() + "年", month.getValue() + "月", day.getValue() + "日");
                }
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the pop-up take key and touch focus. Together with the background
        // drawable, this lets back or a touch outside close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent, int min, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so a tap
        // does not open the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView tv = new TextView(context);
        tv.setText(unit);
        parent.addView(tv);
        return picker;
    }

    private void fixDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so only the chosen year and month matter. Day 1 is valid
        // in every month, and Calendar months are zero-based, hence the -1.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        // Example: year 2020 with month 2 gives 29, and year 2019 with month 2 gives 28.
        // NumberPicker lowers the day's current value when it exceeds the new maximum.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Sets the wheels; the parts are numbers as text, e.g. "2019", "05", "3". */
    public void setDate(String y, String m, String d) {
        // Text is trimmed and parsed, so "05" becomes 5. Non-numeric text throws
        // NumberFormatException.
        year.setValue(Integer.parseInt(y.trim()));
        month.setValue(Integer.parseInt(m.trim()));
        // setValue does not fire the change listener, so the day range is recomputed here by hand.
        // It must happen after year and month are set and before the day is set.
        fixDays();
        day.setValue(Integer.parseInt(d.trim()));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }
}
