/*
 * Draws one day of a month grid as a label, colors it by the calendar model's prompt category and
 * tells registered callbacks when a selectable day is activated. setDate classifies and styles the
 * cell, setSelectable gates activation, and DayCellMouseListener calls setActive on a press.
 * Activation passes the owning ContractPanel so the selector can tell front from back.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Used to visualize every day of a month. 
 * Responds to mouse and notifies its listeners.
 */
public final class DayCell extends JLabel {

	private static final long serialVersionUID = -7015911063241071465L;

	private final ContractCalendar model;
	/**
	 * Raw list of SelectionCallback2 entries added through addListener; setActive casts each one
	 * back.
	 */
	private final List listeners;
	private final ContractPanel owner;
    
    private TradeDate date;
	private boolean selectable;
	
	public DayCell(final ContractCalendar model, final ContractPanel owner) {
		super("", CENTER);

		this.selectable = false;
		this.owner = owner;
		this.listeners = new ArrayList();
		this.model = model;
		
		this.setFont(Fonts.bold11);
		this.setOpaque(true);
		this.setPreferredSize(new Dimension(23, 23));
		this.setBorder(BorderFactory.createRaisedBevelBorder());
		this.setPreferredSize(new Dimension(23, 23));
		this.addMouseListener(new DayCellMouseListener(this));
	}
	
	public final void addListener(final SelectionCallback2 listener) {
		listeners.add(listener);
	}
	
	/**
	 * Turning selectability off also resets the border to raised.
	 */
	public final void setSelectable(final boolean value) {
		this.selectable = value;
		if (!value)
			setActive(false);
	}
	
	/**
	 * Only a selectable cell activates: each listener gets this cell, owner and a null code, then
	 * the border is lowered. Every other call shows the raised border and notifies no one.
	 */
	public final void setActive(final boolean active) {
		if (selectable) {
			if (active) {
				for (Iterator it = listeners.iterator(); it.hasNext(); ) {
					final SelectionCallback2 listener = (SelectionCallback2) it.next();
					listener.onSelection(this, owner, null);
				}
				this.setBorder(BorderFactory.createLoweredBevelBorder());
			} else {
				this.setBorder(BorderFactory.createRaisedBevelBorder());
			}
		} else {
			this.setBorder(BorderFactory.createRaisedBevelBorder());
		}    	
	}

	/**
	 * False for an empty cell; otherwise true when this date equals the model's selected contract,
	 * compared by code.
	 */
	public final boolean isCurrentDate() {
		return this.date != null ? this.date.equals(this.model.getSelectedContract()) : false;
	}
		
	/**
	 * Categories are checked in order, so a contract the model holds takes precedence over spot,
	 * next, expiry and default. Past and weekend days are then disabled and made unselectable
	 * whatever their color. The date sits at midnight while new Date() includes the time, so
	 * today's cell is disabled too. A held contract keeps enabled true but can't be selected.
	 */
	public final void setDate(final TradeDate date) {
		this.date = date;		

		final MonthGrid grid = this.model.getContractFor(date);
		final String label = date == null ? "" : String.valueOf(date.getDay());

		Color background;
		Color text = Color.BLACK;
		boolean enabled = true;	

		this.setBorder(BorderFactory.createRaisedBevelBorder());
		if (date == null) {
			setText("");
			setBackground(Color.WHITE);		
			setSelectable(false);
		} else {
			if(model.containsContract(date)) {
				background = PromptCategory.NON_LME_PROMPT.getColor();
				text = Color.WHITE;
				setSelectable(false);
			} else if (this.model.isSpot(date)) {
				background = PromptCategory.TOM.getColor();
				enabled = true;
				setSelectable(true);
			} else if (this.model.isNext(date)) {
				background = PromptCategory.CASH.getColor();
				text = Color.WHITE;
				enabled = true;
				setSelectable(true);
			} else if( grid.isExpiry(date)) {
                background = PromptCategory.MONTHLY.getColor();
                enabled = true;
				setSelectable(true);
			} else if (this.model.isDefault(date)) {
				background = PromptCategory.THREE_MONTH.getColor();
				enabled = true;
				setSelectable(true);
			} else {
				background = new Color(231, 227, 214);
				setSelectable(true);
			}
			if (date.getDate().before(new Date())) {
				enabled = false;
				setSelectable(false);
			}
			if (date.getWeekday() == WeekDay.SATURDAY || date.getWeekday() == WeekDay.SUNDAY) {
				enabled = false;
				setSelectable(false);
			}

			setEnabled(enabled);
			setText(label);
			setBackground(background);
			setForeground(text);
		}
	}

	public final TradeDate getDate() {
		return this.date;
	}    
}
