/*
 * A bottom-styled dialog fragment with a date picker. The chosen date is shown as year-month-day
 * text and is handed to a DatePickerDialogAction when the confirm button is pressed. Built with no
 * arguments (minDay -1), the picker cannot go before today and starts on today. With the
 * five-argument constructor, a start date whose month counts from 1 sets both the starting day and
 * the upper bound, and today plus minDay sets the lower bound. Confirm sends the label text rather
 * than the year, month and day fields, so the label must already be filled by onCreateView.
 */
package cn.sinata.zbuser.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.sinata.zbuser.R;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class DatePickerDialog extends DialogFragment implements View.OnClickListener {

    private Button surebtn;
    private TextView select_val;
    private DatePickerDialogAction datePickerDialogAction;
    private DatePicker datepicker;
    private int year;
    private int month;
    private int day;
    /**
     * -1 means unset; a negative minDay selects the today-onward mode in onCreateView.
     */
    private int maxDay = -1;
    private int minDay = -1;
    private int timeYear = -1, timeMonth = -1, timeDay = -1;


    public DatePickerDialog() {
        super();
    }

    /**
     * month counts from 1, so 3 means March; it is turned into Calendar's zero-based month where
     * it is used.
     */
    public DatePickerDialog(int year, int month, int day, int maxDay, int minDay) {
        super();
        timeYear = year;
        timeMonth = month;
        timeDay = day;
        this.maxDay = maxDay;
        this.minDay = minDay;
    }

    public void setDatePickerDialogAction(DatePickerDialogAction datePickerDialogAction) {
        this.datePickerDialogAction = datePickerDialogAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_datepicker, null);
        surebtn = (Button) view.findViewById(R.id.surebtn);
        surebtn.setOnClickListener(this);
        select_val = (TextView) view.findViewById(R.id.select_val);
        datepicker = (DatePicker) view.findViewById(R.id.datepicker);
        Calendar c1;
        if (minDay < 0) {
            c1 = Calendar.getInstance();
            // The minimum is set one second before the current moment.
            datepicker.setMinDate(c1.getTimeInMillis() - 1000);
        } else {
            c1 = Calendar.getInstance();
            c1.set(timeYear, timeMonth - 1, timeDay);
            // The upper bound counts from the start date, not from today. A start day D with
            // maxDay 30 and minDay 2 gives a maximum of D plus 32 days.
            c1.add(Calendar.DATE, (maxDay + minDay));
            datepicker.setMaxDate(c1.getTimeInMillis());
            c1 = Calendar.getInstance();
            // The lower bound is today plus minDay days, whatever the start date is.
            c1.add(Calendar.DATE, (minDay));
            datepicker.setMinDate(c1.getTimeInMillis() - 1000);
        }


        Calendar calendar = Calendar.getInstance();
        // Only a positive minDay moves this calendar to the start date; when minDay is 0 or more,
        // the branch below replaces these values with the start date anyway.
        if (minDay > 0) {
            calendar.set(timeYear, timeMonth - 1, timeDay);
        }
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        if (minDay < 0) {
            this.year = year;
            this.month = monthOfYear;
            this.day = dayOfMonth;
        } else {
            year = timeYear;
            monthOfYear = timeMonth - 1;
            dayOfMonth = timeDay;

            // Here the month field keeps the 1-based timeMonth; after any change, the listener
            // stores the picker's zero-based month instead.
            this.year = timeYear;
            this.month = timeMonth;
            this.day = timeDay;
        }
        // The month here is zero-based, so it gets +1, and there is no zero padding: month index
        // 2, day 5 prints as "…-3-5".
        String desc = String.format(Locale.CHINA, "%d-%d-%d",
                year, monthOfYear + 1, dayOfMonth);
        select_val.setText(desc);
        // init sets the starting date and registers the listener together, so each later change
        // rewrites the fields and the label.
        datepicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                DatePickerDialog.this.year = year;
                DatePickerDialog.this.month = monthOfYear;
                DatePickerDialog.this.day = dayOfMonth;
                showDate(DatePickerDialog.this.year, DatePickerDialog.this.month, DatePickerDialog.this.day);
            }
        });

        return view;
    }


    private void showDate(int year, int month, int day) {
        String desc = String.format(Locale.CHINA, "%d-%d-%d",
                year, month + 1, day);
        select_val.setText(desc);
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Stretches the dialog window to full width, with its height fitting the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surebtn:
                if (datePickerDialogAction != null) {
                    // Sends the label text, not the numeric fields.
                    datePickerDialogAction.setVal(select_val.getText().toString());
                }
                // The dialog closes even when no action was set.
                dismiss();
                break;
        }
    }

    public interface DatePickerDialogAction {
        void setVal(String val);
    }
}
