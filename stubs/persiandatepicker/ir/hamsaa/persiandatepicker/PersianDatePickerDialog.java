/*
 * Stand-in for the Persian date picker library's dialog (ir.hamsaa.persiandatepicker), which no
 * registry reachable here serves: year, month and day pickers with the members the app calls.
 */
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {
    private final Context context;
    private String positiveText = "OK";
    private String todayText = "Today";
    private boolean todayVisible;
    private PersianCalendar initDate = new PersianCalendar();
    private int maxYear = -1;
    private int minYear = 1300;
    private Integer actionColor;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveString(String text) {
        positiveText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        todayText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayVisible = visible;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar date) {
        initDate = date;
        return this;
    }

    /** -1 means this year; 0 means next year, so next year can be picked as well */
    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionColor = color;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int thisYear = new PersianCalendar().getPersianYear();
        final NumberPicker year = picker(minYear, maxYear > 0 ? maxYear : maxYear == 0 ? thisYear + 1 : thisYear,
                initDate.getPersianYear());
        // The month picker shows the numbers 1 to 12 here, while the library's picker shows the
        // Persian month names.
        final NumberPicker month = picker(1, 12, initDate.getPersianMonth());
        final NumberPicker day = picker(1, lastDay(initDate.getPersianYear(), initDate.getPersianMonth()),
                initDate.getPersianDay());
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                day.setMaxValue(lastDay(year.getValue(), month.getValue()));
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(year);
        layout.addView(month);
        layout.addView(day);

        // This dialog has only the OK button and, if enabled, the Today button. The library's
        // dialog also has a cancel button, set with setNegativeString. Here the dialog closes only
        // on OK or by being dismissed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PersianCalendar date = new PersianCalendar();
                        date.setPersianDate(year.getValue(), month.getValue(), day.getValue());
                        listener.onDateSelected(date);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismissed();
                    }
                });
        if (todayVisible) {
            builder.setNeutralButton(todayText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        if (todayVisible) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersianCalendar today = new PersianCalendar();
                    year.setValue(today.getPersianYear());
                    month.setValue(today.getPersianMonth());
                    day.setMaxValue(lastDay(today.getPersianYear(), today.getPersianMonth()));
                    day.setValue(today.getPersianDay());
                }
            });
        }
        if (actionColor != null) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    button.setTextColor(actionColor);
                }
            }
        }
    }

    // the month's length in that year: 31, 30, or 29 for Esfand outside a leap year
    private static int lastDay(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        PersianCalendar thirtieth = new PersianCalendar();
        thirtieth.setPersianDate(year, month, 30);
        return thirtieth.getPersianMonth() == month ? 30 : 29;
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(value);
        return picker;
    }
}
