// Stand-in for the week strip widget (noman.weekcalendar.WeekCalendar, not served by Maven Central): seven day cells from the week's first day; a tapped cell reports its date, a selected date outside the week moves the strip by weeks.
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

import org.joda.time.DateTime;

public class WeekCalendar extends LinearLayout {

    private OnDateClickListener mDateClickListener;
    private OnWeekChangeListener mWeekChangeListener;
    private DateTime mFirstDay = DateTime.now().withTimeAtStartOfDay();
    private DateTime mSelected = mFirstDay;

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.setOnClickListener(view -> {
                DateTime date = (DateTime) view.getTag();
                if (mDateClickListener != null) {
                    mDateClickListener.onDateClick(date);
                }
            });
            addView(day);
        }
        showWeek();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mDateClickListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    // the strip starts at this day, selected
    public void setStartDate(DateTime startDate) {
        mFirstDay = startDate.withTimeAtStartOfDay();
        mSelected = mFirstDay;
        showWeek();
    }

    public void setSelectedDate(DateTime selectedDate) {
        mSelected = selectedDate.withTimeAtStartOfDay();
        boolean moved = false;
        boolean forward = mSelected.isAfter(mFirstDay);
        while (mSelected.isBefore(mFirstDay)) {
            mFirstDay = mFirstDay.minusWeeks(1);
            moved = true;
        }
        while (!mSelected.isBefore(mFirstDay.plusDays(7))) {
            mFirstDay = mFirstDay.plusWeeks(1);
            moved = true;
        }
        showWeek();
        if (moved && mWeekChangeListener != null) {
            mWeekChangeListener.onWeekChange(mFirstDay, forward);
        }
    }

    private void showWeek() {
        for (int i = 0; i < 7; i++) {
            DateTime date = mFirstDay.plusDays(i);
            TextView day = (TextView) getChildAt(i);
            day.setTag(date);
            day.setText(date.dayOfWeek().getAsShortText(java.util.Locale.US) + "\n" + date.getDayOfMonth());
            boolean selected = date.equals(mSelected);
            day.setBackgroundColor(selected ? Color.rgb(0x1E, 0x5A, 0xA8) : Color.TRANSPARENT);
            day.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }
}
