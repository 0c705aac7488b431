/*
 * Reacts to a change of the From calendar. A day after now resets From to today, or to yesterday
 * without includeToday; otherwise a span to the To date that is negative or longer than allowed
 * moves the To date to fit. It then reloads the panel's filter lists, keeping the owner's updating
 * flag false until that is done.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.toedter.calendar.JCalendar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

final class FromDateListener implements PropertyChangeListener {

    private AdvancedSearchPanel owner;

    FromDateListener(AdvancedSearchPanel aDRSP) {
        this.owner = aDRSP;
    }

    /** {@inheritDoc} */
    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        owner.updating = false;

        JCalendar from = this.owner.fromCalendar;

        Calendar today = Calendar.getInstance();
        Calendar requested = (Calendar) evt.getNewValue();

        if (requested.after(today)) {
            if (!this.owner.includeToday)
                today.add(Calendar.DAY_OF_YEAR, -1);

            from.setCalendar((Calendar) today.clone());
        } else {
            int maxDays = UserSettings.getInstance().ARCHIVE_VIEWER_MAX_DAYS;
            // Both end days count, so with 31 allowed days To may be at most From plus 30.
            maxDays--;

            Calendar fromCal = this.owner.fromCalendar.getCalendar();
            Calendar toCal = this.owner.toCalendar.getCalendar();
            long millis = toCal.getTime().getTime() - fromCal.getTime().getTime();
            // The sign lets the DST savings widen the span away from zero: ten days minus one hour
            // across a clock change becomes exactly ten days once the hour is added.
            int sign = millis >= 0L ? 1 : -1;
            // whole days between the two dates, allowing for the DST offset
            int diff = (int) TimeUnit.DAYS.convert(millis + sign * fromCal.getTimeZone().getDSTSavings(), TimeUnit.MILLISECONDS);

            if (diff > maxDays || diff < 0) {
                Calendar cal;
                // from was read from owner.fromCalendar, so this branch runs and the To date is
                // pulled to From plus the limit.
                if (from == this.owner.fromCalendar) {
                    // limit To Calendar date; keep From Calendar date intact
                    Date fromDate = this.owner.fromCalendar.getCalendar().getTime();
                    cal = Calendar.getInstance();
                    cal.setTime(fromDate);
                    cal.add(Calendar.DAY_OF_MONTH, maxDays);

                    this.owner.toCalendar.setCalendar(cal);
                } else {
                    // limit From Calendar date; keep To Calendar date intact
                    Date fromDate = this.owner.toCalendar.getCalendar().getTime();
                    cal = Calendar.getInstance();
                    cal.setTime(fromDate);
                    cal.add(Calendar.DAY_OF_MONTH, -maxDays);

                    this.owner.fromCalendar.setCalendar(cal);
                }
            }
        }
        // Runs whether or not a date was moved, using the day bounds of the current calendars.
        this.owner.loadStaticData(this.owner.getFromDate().getTime(), this.owner.getToDate().getTime());
        owner.updating = true;
    }

}
