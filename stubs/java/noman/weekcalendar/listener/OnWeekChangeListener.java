// Stand-in for the week strip's week change listener (noman.weekcalendar.listener.OnWeekChangeListener).
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnWeekChangeListener {
    void onWeekChange(DateTime firstDayOfTheWeek, boolean forward);
}
