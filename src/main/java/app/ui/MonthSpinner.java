/*
 * Lets the user step through months with previous/next buttons or pick a month and year from two
 * combo boxes, and tells MonthChangeListeners after each change. Years offered are the current one
 * and the nine after it. The updating flag gates combo events: setYearMonth clears it while
 * setting both combos, fires listeners once itself, then sets it so later user edits fire through
 * actionPerformed.
 */
package app.ui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonthSpinner extends JPanel implements ActionListener
{
    private static final Logger LOG;
    private static final long serialVersionUID = -3650178750038055377L;
    private final List years;
    private final JComboBox yearBox;
    private final JComboBox monthBox;
    private final JButton prevButton;
    private final JButton nextButton;
    private final ImageIcon prevIcon;
    private final ImageIcon nextIcon;
    private final List listeners;
    /**
     * Stays false until the constructor's setYearMonth, so combo events during setup notify no
     * one.
     */
    private boolean updating;
    
    public MonthSpinner(final int startYear) {
        this.years = new ArrayList();
        this.listeners = new ArrayList();
        this.updating = false;
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; ++i) {
            this.years.add(year + i);
        }
        this.prevIcon = InstrumentIcon.loadIcon("images/leftarrowsmall.gif");
        this.nextIcon = InstrumentIcon.loadIcon("images/rightarrowsmall.gif");
        this.yearBox = new JComboBox((Integer[])this.years.toArray(new Integer[this.years.size()]));
        this.yearBox.setName("LME_YEAR_COMBOBOX");
        this.yearBox.addActionListener(this);
        this.monthBox = new JComboBox(MonthName.values());
        this.monthBox.setName("LME_MONTH_COMBOBOX");
        this.monthBox.addActionListener(this);
        this.prevButton = new JButton(this.prevIcon);
        this.prevButton.setMargin(new Insets(2, 8, 2, 8));
        this.prevButton.addActionListener(this);
        this.nextButton = new JButton(this.nextIcon);
        this.nextButton.setMargin(new Insets(2, 8, 2, 8));
        this.nextButton.addActionListener(this);
        this.add(this.prevButton);
        this.add(this.monthBox);
        this.add(this.yearBox);
        this.add(this.nextButton);
        // The combos start on the current year and the first month, so this either returns early
        // or moves to the current month; updating ends true either way.
        this.setYearMonth(Calendar.getInstance().get(Calendar.YEAR), MonthName.current());
        this.setName("LME_MONTH_SPINNER");
    }
    
    public final void addListener(final MonthChangeListener l) {
        this.listeners.add(l);
    }
    
    private void fireChanged() {
        // Logs inside the loop, so the line repeats once per listener.
        for (final MonthChangeListener l : (List<MonthChangeListener>)this.listeners) {
            MonthSpinner.LOG.info(this.getYear() + " / " + this.getMonth());
            l.onMonthChanged(this.getYear(), this.getMonth());
        }
    }
    
    public final void setYearMonth(final int year, final MonthName month) {
        if (year == this.getYear() && month == this.getMonth()) {
            this.updating = true;
            return;
        }
        final int idx;
        // Years outside the ten-year list are ignored, so the arrows stop at the ends; e.g. going
        // back from the first month of the current year changes nothing.
        if ((idx = this.years.indexOf(year)) != -1) {
            this.updating = false;
            this.yearBox.setSelectedIndex(idx);
            this.monthBox.setSelectedIndex(month.ordinal());
            this.fireChanged();
            this.updating = true;
        }
    }
    
    public final int getYear() {
        return (int)this.yearBox.getSelectedItem();
    }
    
    public final MonthName getMonth() {
        return (MonthName)this.monthBox.getSelectedItem();
    }
    
    public final void shift(final int diff) {
        final int year = this.getYear();
        final MonthName month;
        // Example: first month with diff -1 gives mm -1, and -1/12 is 0 in Java, so the year drops
        // by one; last month with diff 1 gives mm 12 and the year rises by one.
        final int mm = (month = this.getMonth()).ordinal() + diff;
        int newYear;
        if (mm < 0) {
            newYear = year + mm / 12 - 1;
        }
        else {
            newYear = year + mm / 12;
        }
        this.setYearMonth(newYear, month.plusMonths(diff));
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object source;
        if ((source = e.getSource()) == this.prevButton) {
            this.shift(-1);
        }
        else if (source == this.nextButton) {
            this.shift(1);
        }
        else if (this.updating && (source == this.yearBox || source == this.monthBox)) {
            this.fireChanged();
        }
    }
    
    static {
        LOG = LoggerFactory.getLogger(MonthSpinner.class);
    }
}
