package com.obvevex.ostp.clientserver.settings;

import java.io.Serializable;

/**
 * Saved state of one table column: its width, its position among the columns, whether it is
 * hidden, its title (null keeps the table's own) and how the table is sorted on it.
 */
public class ColumnSettings implements Serializable {

	private static final long serialVersionUID = -3785236126305731164L;

	private int width;

	private int position;

	private boolean invisible;

	private String name;

	/**
	 * Unsorted by default, but it can still be null through the constructor or from older stored
	 * settings.
	 */
	private SortOrder sortIndex = SortOrder.UNSORTED;

	public ColumnSettings() {
		super();
	}

	public ColumnSettings(int width, int position, boolean invisible, String name, SortOrder sortIndex) {
		this.width = width;
		this.position = position;
		this.invisible = invisible;
		this.name = name;
		// A null sort order is allowed here; getSortIndex reads it as unsorted.
		this.sortIndex = sortIndex;
	}

	/**
	 * The sort is given by its number in {@link SortOrder}, so 0 is unsorted.
	 */
	public ColumnSettings(int width, int position, boolean invisible, String name, int sortIndex) {
		// The index must lie within SortOrder.values(), or the array access throws
		// ArrayIndexOutOfBoundsException. This makes the order of the SortOrder constants part of
		// the stored form.
		this(width, position, invisible, name, SortOrder.values()[sortIndex]);
	}

	public int getWidth() {
		return width;
	}

	public int getPosition() {
		return position;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public String getName() {
		return name;
	}

	/**
	 * Settings stored before sorting was saved read as unsorted.
	 */
	public SortOrder getSortIndex() {
		return sortIndex == null ? SortOrder.UNSORTED : sortIndex;
	}

	@Override
	public String toString() {
		// Fields are joined with colons, and the sort order is given as getSortIndex reads it.
		return width + ":" + position + ":" + invisible + ":" + name + ":" + getSortIndex();
	}
}
