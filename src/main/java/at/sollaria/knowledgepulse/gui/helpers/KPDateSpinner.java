/*
 * Extends KPSpinner so it shows a date as text in the device's date format and opens a calendar
 * picker when tapped. The chosen date lives in the formatter's own Calendar, and both setters
 * update that calendar and the shown text together. The picker dialog is created on the first tap
 * and kept afterwards. Each tap preselects the stored date, and a picked day is stored at 09:00.
 * The context must be an AppCompatActivity because the dialog is shown through its support
 * fragment manager.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import at.sollaria.knowledgepulse.helpers.AssertHelper;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;

import java.text.DateFormat;
import java.util.Calendar;

public class KPDateSpinner extends KPSpinner {

    private DateFormat mDateFormat;
    private Calendar mDate;

    private CalendarDatePickerDialogFragment mDialog;

    public KPDateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        AssertHelper.assertTrue("KPDateSpinner can only be used within a FragmentActivity!", context instanceof AppCompatActivity);

        mDateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        // mDate is the calendar object returned by the formatter itself, not a separate copy made
        // here.
        mDate = mDateFormat.getCalendar();

        // Gives the calendar and the text a fixed starting value before the first tap. The month
        // argument is zero-based.
        setDate(1970, 0, 1);
        initDatePicker();
    }

    public void setDate(int year, int month, int day) {
        // Calendar months are zero-based, so month 0 is January. Hour, minute and smaller fields
        // keep their earlier values.
        mDate.set(year, month, day);
        setText(mDateFormat.format(mDate.getTime()));
    }

    public void setDateInMillis(long timeInMillis) {
        mDate.setTimeInMillis(timeInMillis);
        setText(mDateFormat.format(mDate.getTime()));
    }

    public long getDate() {
        return mDate.getTimeInMillis();
    }

    private void initDatePicker() {
        CalendarDatePickerDialogFragment.OnDateSetListener dateSetListener = new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current moment, so seconds and milliseconds keep the current
                // time's values. Only the hour, minute and date fields are replaced.
                Calendar c = Calendar.getInstance();

                c.set(Calendar.HOUR_OF_DAY, 9);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                setDateInMillis(c.getTimeInMillis());
            }
        };

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused, so its date range is fixed at the first
                // tap.
                if (mDialog == null) {
                    mDialog = new CalendarDatePickerDialogFragment();

                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    // The range runs from the first day of the year 100 years back to the last day
                    // of the current year. Months are zero-based here, so 11 is December. For a
                    // current year Y the range is Y-100 to the end of Y.
                    mDialog.setDateRange(new MonthAdapter.CalendarDay(currentYear - 100, 0, 1), new MonthAdapter.CalendarDay(currentYear, 11, 31));
                }

                int year = mDate.get(Calendar.YEAR);
                int month = mDate.get(Calendar.MONTH);
                int day = mDate.get(Calendar.DAY_OF_MONTH);

                // The stored date is read again on every tap, so reopening the picker shows the
                // last value set.
                mDialog.setPreselectedDate(year, month, day);
                mDialog.setOnDateSetListener(dateSetListener);
                mDialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "DATE_PICKER_TAG");
            }
        });
    }
}
