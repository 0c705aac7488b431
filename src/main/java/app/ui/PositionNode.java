/*
 * Tree node for the position view. It wraps one PositionData row and keeps its children in a
 * TreeMap ordered by each child's level key, which indexChild picks from the child's row type.
 * Child count, index, array, leaf lookups and hasChildren all read that map, so children always
 * appear in key order. Display values come from the row's Text methods and sort values from its
 * Value methods, both switched on the same 0–25 column indexes that PositionColumnFormat names. A
 * node appears under its parent only after indexChild is called on the parent, since children is
 * written nowhere else and no entry is removed here.
 */
package app.ui;

import com.obvevex.ostp.swing.tree.ComparableRow;
import com.obvevex.ostp.swing.tree.SelectionMode2;
import com.obvevex.ostp.swing.tree.TreeNode2;
import com.obvevex.ostp.swing.tree.TreeNodeBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class PositionNode extends TreeNodeBase {

	// Children keyed by their sort value, kept in key order
	private final TreeMap children = new TreeMap();

	public PositionNode(PositionData value, PositionNode parent) {
		super(value, parent);
	}

	/**
	 * Keys the child by the field of its level: account for AccountRow, exchange for ExchangeRow,
	 * instrument for InstrumentRow, maturity for MaturityRow, fpc for PricedRow, and strike text
	 * for StrikeRow. Other row types are not added. Keys compare as strings, so "10.0" sorts
	 * before "9.5". A child whose key is already present replaces the earlier one. A null key from
	 * the string fields makes TreeMap throw NullPointerException.
	 */
	public final void indexChild(PositionNode node) {
		if (node.getValue() instanceof AccountRow) {
			children.put((String) ((AccountRow) node.getValue()).accountValue(), node);
		} else if (node.getValue() instanceof ExchangeRow) {
			children.put((String) ((ExchangeRow) node.getValue()).exchangeValue(), node);
		} else if (node.getValue() instanceof InstrumentRow) {
			children.put((String) ((InstrumentRow) node.getValue()).instrumentValue(), node);
		} else if (node.getValue() instanceof MaturityRow) {
			children.put((String) ((MaturityRow) node.getValue()).maturityValue(), node);
		} else if (node.getValue() instanceof StrikeRow) {
			// String.valueOf turns the Double into text, so 1.5 becomes "1.5" and a null strike
			// becomes "null" rather than a null key.
			children.put(String.valueOf(((StrikeRow) node.getValue()).strikeValue()), node);
		} else if (node.getValue() instanceof PricedRow) {
			children.put((String) ((PricedRow) node.getValue()).fpcValue(), node);
		}
	}

	/**
	 * The tree label is the row's column-0 text, which each row subclass sets to its own level
	 * field. A null field there throws NullPointerException on toString.
	 */
	@Override
	protected final String getLabel() {
		return getColumnValue(0).toString();
	}

	@Override
	public final int getChildCount() {
		return children.size();
	}

	// Returns the child's position, or the child count if it is not a child
	@Override
	public final int indexOf(TreeNode2 treeNode2) {

		int i = 0;
		for (Iterator iterator = children.values().iterator(); iterator.hasNext();) {
			PositionNode node = (PositionNode) iterator.next();
			if (node == treeNode2) {
				return i;
			}
			i++;
		}
		return i;
	}

	/**
	 * Builds a new array on each call, ordered by key.
	 */
	public final PositionNode[] getChildArray() {
		return (PositionNode[]) children.values().toArray(new PositionNode[0]);
	}

	@Override
	public final boolean hasChildren() {
		return children.size() > 0;
	}

	@Override
	public final boolean isSelectable() {

		// The root cannot be selected.
		if ((PositionNode) super.parent != null
				&& ((PositionNode) super.parent).indexOf(this) < ((PositionNode) super.parent).children.size() - 1) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isVisible() {

		// The root cannot be visible.
		if ((PositionNode) super.parent != null && ((PositionNode) super.parent).indexOf(this) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final SelectionMode2 getMode() {
		return SelectionMode2.MULTI;
	}

	/**
	 * Both sort values are cast to Comparable. If either one is null the rows count as equal and 0
	 * is returned. The other row must be a PositionNode.
	 */
	@Override
	public final int compareColumn(ComparableRow comparableRow, int column) {

		final Comparable value1 = (Comparable) getSortValue(column);
		final Comparable value2 = (Comparable) ((PositionNode) comparableRow).getSortValue(column);

		if (value1 == null || value2 == null) {
			return 0;
		}

		return value1.compareTo(value2);
	}

	/**
	 * Follows the child with the greatest key at each level until it reaches a node with no
	 * children; a childless node returns itself. For example, with children "A" and "B", where "B"
	 * has children "X" and "Y", the result is node "Y".
	 */
	public final PositionNode lastLeaf() {
		PositionNode lastLeaf = this;
		while (lastLeaf.children.size() != 0) {
			lastLeaf = lastLeaf.getChildArray()[lastLeaf.children.size() - 1];
		}
		return lastLeaf;
	}

	@Override
	public final int getSortColumn() {
		return 0;
	}

	/**
	 * The case numbers must match the titles in PositionColumnFormat. Any index outside 0–25 falls
	 * through to the empty string at the end.
	 */
	@Override
	public final Object getColumnValue(int column) {
		switch (column) {
			case 0 : // Account
				return ((PositionData) getValue()).accountText();
			case 1 : // Exchange
				return ((PositionData) getValue()).exchangeText();
			case 2 : // instrument
				return ((PositionData) getValue()).instrumentText();
			case 3 : // Maturity
				return ((PositionData) getValue()).maturityText();		
			case 4 : // Strike
				return ((PositionData) getValue()).strikeText();
			case 5 : // FPC
				return ((PositionData) getValue()).fpcText();
			case 6 : // Buy QTY
				return ((PositionData) getValue()).buyQtyText();
			case 7 : // SELL QTY
				return ((PositionData) getValue()).sellQtyText();
			case 8 : // Net QTY
				return ((PositionData) getValue()).netQtyText();
			case 9 : // Realised Ticks
				return ((PositionData) getValue()).realisedTicksText();
			case 10 : // Realised PNL
				return ((PositionData) getValue()).realisedPnl();
			case 11 : // Unrealised Ticks (Mid)
				return ((PositionData) getValue()).midUnrealisedTicksText();				
			case 12 : // Unrealised Ticks (Ltp)
				return ((PositionData) getValue()).ltpUnrealisedTicksText();				
			case 13 : // Unrealised PNL (Mid)
				return ((PositionData) getValue()).midUnrealisedPnlText();
			case 14 : // Unrealised PNL (Ltp)
				return ((PositionData) getValue()).ltpUnrealisedPnlText();
			case 15 : // Market Bid
				return ((PositionData) getValue()).marketBidText();
			case 16 : // Market Ask
				return ((PositionData) getValue()).marketAskText();
			case 17 : // Last Traded
				return ((PositionData) getValue()).lastTradedText();
			case 18 : // Mid Price
				return ((PositionData) getValue()).midPriceText();
			case 19 : // Currency PNL (Realised)
				return ((PositionData) getValue()).currencyRealisedPnlText();
			case 20 : // Currency PNL (Mid Price)
				return ((PositionData) getValue()).midCurrencyUnrealisedPnlText();
			case 21 : // Currency PNL (Last Traded)
				return ((PositionData) getValue()).ltpCurrencyUnrealisedPnlText();
			case 22 : // Currency
				return ((PositionData) getValue()).currencyText();
			case 23 : // Avg Buy Price
				return ((PositionData) getValue()).avgBuyPriceText();
			case 24 : // Avg Sell Price
				return ((PositionData) getValue()).avgSellPriceText();
			case 25 : // Avg Price
				return ((PositionData) getValue()).avgPriceText();				
		}
		return "";
	}

	/**
	 * Uses the same index scheme as getColumnValue but reads the row's Value methods;
	 * compareColumn sorts by these values. Column 10 uses realisedPnl because it has no separate
	 * value form. An unknown index gives an empty string.
	 */
	public final Object getSortValue(int column) {
		switch (column) {
			case 0 : // Account
				return ((PositionData) getValue()).accountValue();
			case 1 : // Exchange
				return ((PositionData) getValue()).exchangeValue();
			case 2 : // instrument
				return ((PositionData) getValue()).instrumentValue();
			case 3 : // Maturity
				return ((PositionData) getValue()).maturityValue();		
			case 4 : // Strike
				return ((PositionData) getValue()).strikeValue();
			case 5 : // FPC
				return ((PositionData) getValue()).fpcValue();
			case 6 : // Buy QTY
				return ((PositionData) getValue()).buyQtyValue();
			case 7 : // SELL QTY
				return ((PositionData) getValue()).sellQtyValue();
			case 8 : // Net QTY
				return ((PositionData) getValue()).netQtyValue();
			case 9 : // Realised Ticks
				return ((PositionData) getValue()).realisedTicksValue();
			case 10 : // Realised PNL
				return ((PositionData) getValue()).realisedPnl();
			case 11 : // Unrealised Ticks
				return ((PositionData) getValue()).midUnrealisedTicksValue();				
			case 12 : // Unrealised Ticks
				return ((PositionData) getValue()).ltpUnrealisedTicksValue();				
			case 13 : // Unrealised PNL
				return ((PositionData) getValue()).midUnrealisedPnlValue();
			case 14 : // Unrealised PNL
				return ((PositionData) getValue()).ltpUnrealisedPnlValue();
			case 15 : // Market Bid
				return ((PositionData) getValue()).marketBidValue();
			case 16 : // Market Ask
				return ((PositionData) getValue()).marketAskValue();
			case 17 : // Last Traded
				return ((PositionData) getValue()).lastTradedValue();
			case 18 : // Mid Price
				return ((PositionData) getValue()).midPriceValue();
			case 19 : // Currency PNL (realised)
				return ((PositionData) getValue()).currencyRealisedPnlValue();
			case 20 : // Currency PNL (Mid Price)
				return ((PositionData) getValue()).midCurrencyUnrealisedPnlValue();
			case 21 : // Currency PNL (Last Traded)
				return ((PositionData) getValue()).ltpCurrencyUnrealisedPnlValue();
			case 22 : // Currency
				return ((PositionData) getValue()).currencyValue();	
			case 23 : // Avg Buy Price
				return ((PositionData) getValue()).avgBuyPriceValue();
			case 24 : // Avg Sell Price
				return ((PositionData) getValue()).avgSellPriceValue();
			case 25 : // Avg Price
				return ((PositionData) getValue()).avgPriceValue();					
		}
		return "";
	}

	/**
	 * Walks depth-first in key order and appends every descendant that has no children to list.
	 * Called on a childless node, it appends the node itself. The caller supplies and owns the
	 * list, and nothing is cleared first.
	 */
	public final void collectLeaves(ArrayList list) {

		if (children.size() == 0) {
			list.add(this);
			return;
		}

		for (int i = 0; i < children.size(); i++) {
			getChildArray()[i].collectLeaves(list);
		}
	}

	@Override
	public final TreeNode2[] getChildren() {
		return getChildArray();
	}
}
