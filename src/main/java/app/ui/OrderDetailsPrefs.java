/*
 * Holds the order-details layout settings and converts them to and from one colon-separated
 * workspace string under the ORDER-DETAILS-PREF identifier. applySetting reads that string and
 * getWorkSpaces writes it, so the two must keep the same field order. Only setTabIndex and
 * extractSuffix notify listeners, with event index 1 and 0 respectively; the other setters change
 * their fields silently.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;

public final class OrderDetailsPrefs extends AbstractWorkSpaceStore {

	/**
	 * These defaults apply until a stored string is loaded, and they remain for any fields the
	 * string leaves out.
	 */
	private int tabIndex = 0;
	private int dividerTop = 400;
	private int dividerBottom = 400;
	private int columnWidth = 620;
	private int rowHeight = 330;
	private boolean showDetails = true;
	
	public OrderDetailsPrefs(String name) {
		super(name);
	}

	// Stored as "tabIndex:columnWidth:rowHeight:dividerTop:dividerBottom:showDetails"
	@Override
	protected final void applySetting(String applyTo, String identifier) {
		if (identifier.equals("ORDER-DETAILS-PREF")) {
			// With one part only the tab index changes. With six parts, for example
			// "2:620:330:400:400:0", every field is set and showDetails becomes false.
			String[] parts = applyTo.split(":");
			
			try {
				// Uses setTabIndex rather than a plain assignment, so listeners are told about the
				// loaded tab.
				setTabIndex(Integer.parseInt(parts[0]));
				// A string of two to four parts reads past the end of the array; the exception is
				// logged, and fields parsed before it keep their new values.
				if (parts.length > 1) {
					columnWidth = Integer.parseInt(parts[1]);
					rowHeight = Integer.parseInt(parts[2]);
					dividerTop = Integer.parseInt(parts[3]);
					dividerBottom = Integer.parseInt(parts[4]);
				}
				if (parts.length >= 6) {
					// Any sixth field other than "1" gives false.
					showDetails = parts[5].equals("1");
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	public final WorkSpace[] getWorkSpaces() {
		StringBuilder builder;
		(builder = new StringBuilder()).append(this.tabIndex);
		builder.append(":");
		builder.append(this.columnWidth);
		builder.append(":");
		builder.append(this.rowHeight);
		builder.append(":");
		builder.append(this.dividerTop);
		builder.append(":");
		builder.append(this.dividerBottom);
		builder.append(":");
		builder.append(this.showDetails ? 1 : 0);
		
		// Returns a single workspace whose value round-trips through applySetting, with
		// showDetails written as 1 or 0.
		return new WorkSpace[] {this.createWorkSpace("ORDER-DETAILS-PREF", builder.toString())};
	}

	/**
	 * Passes the string to listeners as event index 0 without storing it.
	 */
	public final void extractSuffix(String str) {
		notifyListeners(new PrefChangeEvent(this, str, 0));
	}
	
	public final void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
		notifyListeners(new PrefChangeEvent(this, Integer.valueOf(tabIndex), 1));
	}

	@Override
	public final void addListener(PrefChangeListener listener) {
		listeners.addElement(listener);
	}

	public final int getTabIndex() {
		return this.tabIndex;
	}
	
	public final void setDividerTop(int dividerTop) {
		this.dividerTop = dividerTop;
	}
	
	public final void setDividerBottom(int dividerBottom) {
		this.dividerBottom = dividerBottom;
	}
	
	public final void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}
	
	public final void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}
	
	public final int getDividerTop() {
		return this.dividerTop;
	}
	
	public final int getDividerBottom() {
		return this.dividerBottom;
	}
	
	public final int getColumnWidth() {
		return this.columnWidth;
	}
	
	public final int getRowHeight() {
		return this.rowHeight;
	}
	
	public final boolean isShowDetails() {
		return this.showDetails;
	}
	
	public final void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}
	
}
