package app.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One month of a contract panel: a title and the day cells laid out as in {@link MonthGrid}, a
 * row per weekday (Monday first) and a column per week.
 */
public final class MonthPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int WEEKDAYS = 7;
	private static final int WEEKS = 6;

	private final ContractCalendar calendar;
	private final JLabel title;
	/**
	 * Indexed [weekday][week], which matches MonthGrid.getDay(row, col).
	 */
	private final DayCell[][] dayCells = new DayCell[WEEKDAYS][WEEKS];

	public MonthPanel(final ContractCalendar calendar, final ContractPanel owner, final String name) {
		super(new BorderLayout());
		setName(name);
		this.calendar = calendar;
		title = new JLabel("", SwingConstants.CENTER);
		title.setFont(Fonts.bold11);
		add(title, BorderLayout.NORTH);
		// GridLayout is given 7 rows and 6 columns and fills row by row, so the cells must be
		// added in [row][col] order to sit where dayCells says.
		final JPanel days = new JPanel(new GridLayout(WEEKDAYS, WEEKS));
		for (int row = 0; row < WEEKDAYS; row++) {
			for (int col = 0; col < WEEKS; col++) {
				final DayCell cell = new DayCell(calendar, owner);
				dayCells[row][col] = cell;
				days.add(cell);
			}
		}
		add(days, BorderLayout.CENTER);
	}

	/**
	 * Each cell of the month tells this listener when it is selected.
	 */
	public final void setListener(final SelectionCallback2 listener) {
		for (final DayCell[] row : dayCells) {
			for (final DayCell cell : row) {
				cell.addListener(listener);
			}
		}
	}

	/**
	 * Shows the month; the selected date, when it falls in it, is shown pressed without telling
	 * the listeners.
	 */
	public final void showMonth(final int year, final MonthName month, final TradeDate selected) {
		title.setText(month.getShortName() + " " + year);
		final MonthGrid grid = calendar.getContract(year, month);
		for (int row = 0; row < WEEKDAYS; row++) {
			for (int col = 0; col < WEEKS; col++) {
				final DayCell cell = dayCells[row][col];
				// Cells outside the month get a null date.
				final TradeDate date = grid.getDay(row, col);
				cell.setDate(date);
				if (date != null && date.equals(selected)) {
					cell.setBorder(BorderFactory.createLoweredBevelBorder());
				}
			}
		}
	}

	/**
	 * Selects the cell of the given date, which tells the listeners; a date not shown in this
	 * month selects nothing.
	 */
	public final void showContract(final TradeDate date) {
		for (final DayCell[] row : dayCells) {
			for (final DayCell cell : row) {
				// Comparing from the given date lets cells with a null date pass without error,
				// but a null argument throws. Only the first matching cell is selected.
				if (date.equals(cell.getDate())) {
					cell.setActive(true);
					return;
				}
			}
		}
	}

	/**
	 * @return the cells, indexed by weekday (0 to 6) and then week (0 to 5)
	 */
	public final DayCell[][] getDayCells() {
		return dayCells;
	}
}
