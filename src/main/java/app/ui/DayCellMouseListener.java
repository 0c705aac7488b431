/*
 * Activates a day cell on mouse press unless it already shows the calendar's selected date;
 * setActive then notifies listeners only if the cell is selectable.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DayCellMouseListener extends MouseAdapter {
    private DayCell cell;

    DayCellMouseListener(DayCell cell) {
        super();
        this.cell = cell;
    }

    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        super.mousePressed(mouseEvent);
        final boolean current = this.cell.isCurrentDate();
        if (!current) {
            // set selection and notify listeners
            this.cell.setActive(!current);
        }
    }
}
