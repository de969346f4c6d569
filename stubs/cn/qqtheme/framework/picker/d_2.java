/*
 * Stand-in for WheelPicker's date-time picker (cn.qqtheme.framework:WheelPicker, not served by
 * Maven Central), under the obfuscated names the app calls: d_2 is the picker, d_2.m_2 its pick
 * listener. A dialog at the bottom of the screen with a top bar (cancel, title, submit) and
 * wheels for year, month and day, plus hour and minute unless the time mode is -1. The wheels
 * keep to the date range; submit hands the pick to the listener as zero-padded strings.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class d_2 {

    /** The pick listener (year, month 1-12, day, hour, minute). */
    public interface m_2 {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /** Time mode with no hour and minute wheels. */
    public static final int NONE = -1;

    private final Activity activity;
    private final int timeMode;
    private boolean cancelOnTouchOutside;
    private int topPadding;
    private int textColor = Color.BLACK;
    private int titleTextColor = Color.BLACK;
    private int labelTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int topBackgroundColor = Color.WHITE;
    private int textSizeSp = 16;
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private m_2 listener;
    private Dialog dialog;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;

    public d_2(Activity activity, int timeMode) {
        this.activity = activity;
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }

    /** Whether a touch outside the dialog closes it. */
    public void o(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /** Padding (px) above and below the top bar's texts. */
    public void j0(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Colour of the wheels' numbers. */
    public void B0(int color) {
        this.textColor = color;
    }

    /** Colour of the title. */
    public void b0(int color) {
        this.titleTextColor = color;
    }

    /** Colour of the separators between the wheels. */
    public void o0(int color) {
        this.labelTextColor = color;
    }

    /** Colour of the cancel text. */
    public void P(int color) {
        this.cancelTextColor = color;
    }

    /** Colour of the submit text. */
    public void X(int color) {
        this.submitTextColor = color;
    }

    /** Background colour of the top bar. */
    public void g0(int color) {
        this.topBackgroundColor = color;
    }

    /** Size (sp) of the wheels' numbers. */
    public void D0(int sizeSp) {
        this.textSizeSp = sizeSp;
    }

    /** First day that can be picked. */
    public void m1(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    /** Last day that can be picked. */
    public void k1(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    /** What the wheels show when the dialog opens (kept within the range). */
    public void s1(int year, int month, int day, int hour, int minute) {
        selected = new int[]{year, month, day, hour, minute};
    }

    public void o1(m_2 listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void C() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setPadding(topPadding, topPadding, topPadding, topPadding);
        TextView cancel = text(android.R.string.cancel, cancelTextColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(activity);
        title.setTextColor(titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(android.R.string.ok, submitTextColor);
        submit.setOnClickListener(v -> submit());
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        top.addView(submit);
        root.addView(top);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = wheel(wheels, start[0], end[0], null);
        monthWheel = wheel(wheels, 1, 12, "-");
        dayWheel = wheel(wheels, 1, 31, "-");
        if (timeMode != NONE) {
            hourWheel = wheel(wheels, 0, 23, " ");
            minuteWheel = wheel(wheels, 0, 59, ":");
            hourWheel.setValue(selected[3]);
            minuteWheel.setValue(selected[4]);
        }
        root.addView(wheels);

        yearWheel.setValue(Math.max(start[0], Math.min(end[0], selected[0])));
        fitMonths();
        monthWheel.setValue(selected[1]);
        fitDays();
        dayWheel.setValue(selected[2]);
        yearWheel.setOnValueChangedListener((p, oldValue, newValue) -> {
            fitMonths();
            fitDays();
        });
        monthWheel.setOnValueChangedListener((p, oldValue, newValue) -> fitDays());

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView text(int res, int color) {
        TextView view = new TextView(activity);
        view.setText(res);
        view.setTextColor(color);
        view.setPadding(topPadding, 0, topPadding, 0);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, String separator) {
        if (separator != null) {
            TextView label = new TextView(activity);
            label.setText(separator);
            label.setTextColor(labelTextColor);
            parent.addView(label);
        }
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setFormatter(value -> String.format(Locale.US, "%02d", value));
        wheel.setTextColor(textColor);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                activity.getResources().getDisplayMetrics()));
        parent.addView(wheel);
        return wheel;
    }

    /** Months of the chosen year that lie in the range. */
    private void fitMonths() {
        int year = yearWheel.getValue();
        monthWheel.setMinValue(year == start[0] ? start[1] : 1);
        monthWheel.setMaxValue(year == end[0] ? end[1] : 12);
    }

    /** Days of the chosen month that exist and lie in the range. */
    private void fitDays() {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(year == start[0] && month == start[1] ? start[2] : 1);
        dayWheel.setMaxValue(Math.min(last, year == end[0] && month == end[1] ? end[2] : 31));
    }

    private void submit() {
        dialog.dismiss();
        if (listener != null) {
            String hour = hourWheel != null ? pad(hourWheel.getValue()) : pad(selected[3]);
            String minute = minuteWheel != null ? pad(minuteWheel.getValue()) : pad(selected[4]);
            listener.onDateTimePicked(String.valueOf(yearWheel.getValue()), pad(monthWheel.getValue()),
                    pad(dayWheel.getValue()), hour, minute);
        }
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
