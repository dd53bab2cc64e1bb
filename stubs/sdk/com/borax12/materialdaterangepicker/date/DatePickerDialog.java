// Stand-in for borax12 MaterialDateRangePicker (com.borax12.materialdaterangepicker.date
// .DatePickerDialog), not served. A small working date picker: a DialogFragment over the
// platform's DatePickerDialog; it picks one day, so the range end is the start. Both forms its
// callers use: OnDateSetListener/newInstance, and the obfuscated interface b with a(...) the
// date-set listener and static a(b, y, m, d); a(Calendar) sets the earliest pickable day.
package com.borax12.materialdaterangepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    public interface b {
        void a(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private b listener;
    private OnDateSetListener dateSetListener;
    private int year;
    private int month;
    private int day;
    private Calendar minDate;

    public static DatePickerDialog a(b listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = a((b) null, year, monthOfYear, dayOfMonth);
        dialog.dateSetListener = listener;
        return dialog;
    }

    public void a(Calendar minDate) {
        this.minDate = minDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        if (minDate != null) {
            // the library compares whole days: the earliest day starts at its midnight
            Calendar day = (Calendar) minDate.clone();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            dialog.getDatePicker().setMinDate(day.getTimeInMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (listener != null) {
            listener.a(this, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
        }
        if (dateSetListener != null) {
            dateSetListener.onDateSet(this, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
        }
    }
}
