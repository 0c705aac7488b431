/*
 * Settings panel that stacks three DateTimeFormatPanel2 editors, for date, time and date-time, top
 * to bottom inside a titled border. Each editor receives this panel as its owner, and
 * refreshFormats redraws all three previews.
 */
package app.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class DateTimeFormatPanel extends JPanel
{
    private static final long serialVersionUID = 1700618080775210201L;
    private final DateTimeFormatPanel2 dateFormat;
    private final DateTimeFormatPanel2 timeFormat;
    private final DateTimeFormatPanel2 dateTimeFormat;
    
    public DateTimeFormatPanel() {
        final JPanel dateTimeFormatPanel = new JPanel(new BorderLayout(5, 5));
        dateTimeFormatPanel.setBorder(BorderFactory.createTitledBorder("Date/Time format"));
        this.dateFormat = new DateTimeFormatPanel2(TimeFormatType.DATE, this);
        this.timeFormat = new DateTimeFormatPanel2(TimeFormatType.TIME, this);
        this.dateTimeFormat = new DateTimeFormatPanel2(TimeFormatType.DATE_TIME, this);
        dateTimeFormatPanel.add(this.dateFormat, "North");
        dateTimeFormatPanel.add(this.timeFormat, "Center");
        dateTimeFormatPanel.add(this.dateTimeFormat, "South");
        this.add(dateTimeFormatPanel);
    }
    
    /**
     * Synchronized, so two refresh calls do not interleave their preview updates.
     */
    public final synchronized void refreshFormats() {
        this.dateFormat.refreshPreview();
        this.timeFormat.refreshPreview();
        this.dateTimeFormat.refreshPreview();
    }
}
