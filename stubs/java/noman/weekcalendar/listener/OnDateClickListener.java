// Stand-in for the week strip's day tap listener (noman.weekcalendar.listener.OnDateClickListener).
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}
