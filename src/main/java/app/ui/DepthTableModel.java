/*
 * Backs the depth table with a fixed number of price-level rows per side, each a
 * PriceDisplayModel, shown across ten named columns with bids on the left and asks on the right.
 * Depth events arrive through onExchangeEvent, which validates the book, rewrites both sides
 * through updateSide and fires a full table refresh. onContractChanged refreshes only the
 * own-volume figures. The viewer calls setInstrument and setContract when its contract or clearing
 * exchange changes, and updateTitle keeps the shared label in step. The last best prices and sizes
 * are held across events so that the best row is recoloured only when it moves.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.DepthValidator;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.frontend.ContractListener;
import com.obvevex.ostp.frontend.IndicatorSource;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

final class DepthTableModel extends AbstractTableModel implements ExchangeEventListener, ContractMarketListener, ContractListener {

	private static final long serialVersionUID = 8057289756364607014L;

	/**
	 * Read once when the class loads, so every model shares the same row count for its whole life.
	 */
	private static int depthLevels;
	/**
	 * The order here fixes the model column indexes. getValueAt and the viewer's click handling
	 * match on these exact strings, and the viewer's stored-width loop reads ten entries.
	 */
	public static String[] columnNames;

	/**
	 * Holds one PriceDisplayModel per depth level, with index 0 first. The constructor fills every
	 * index below depthLevels and nothing removes them.
	 */
	private final Vector bidRows;

	private final Vector offerRows;

	static  {
		depthLevels = DepthLevels.getInstance().getNextDepth();
		columnNames = new String[] { "B MyVol", "Avg B", "Cum BVol", "BVol", "Bid", "Ask", "AVol", "Cum AVol", "Avg A",
		        "A MyVol" };
	}

	private Contract instrument;

	/**
	 * The last price and size seen at the best row of each side, compared in updateSide. They are
	 * null until the first update and again after setInstrument.
	 */
	private Double lastBestBid;

	private Double lastBestOffer;

	private int lastSellSize;

	private int lastBuySize;

	/**
	 * Set once updateTitle has shown a mnemonic, after which onExchangeEvent stops retitling on
	 * each depth event.
	 */
	private boolean hasContract;

	private final JLabel titleLabel;
	
	/**
	 * Supplies the own order quantity at a price; the model registers itself with it in the
	 * constructor.
	 */
	private final IndicatorSource contractFeed;

	public DepthTableModel(final Contract contract2, final JLabel titleLabel) {
		this.bidRows = new Vector(depthLevels);
		this.offerRows = new Vector(depthLevels);
		
		this.instrument = contract2;
		
		contractFeed = TraderApp.getInstance().getToolbarHelper();
		contractFeed.addListener(this);
		
		this.titleLabel = titleLabel;
		updateTitle(contract2, null);
		
		// Rows are created up front and bound to the starting contract, so getValueAt can read any
		// row before depth arrives.
		for (int i = 0; i < depthLevels; i++) {
			bidRows.addElement(new PriceDisplayModel(contract2));
			offerRows.addElement(new PriceDisplayModel(contract2));
		}

		lastBestOffer =  null;
		lastBestBid =  null;
	}

	public final int getRowCount() {
		return depthLevels;
	}

	public final int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns null for a row at or past depthLevels, or for a side other than buy or sell, such as
	 * BS_NONE.
	 */
	public final PriceDisplayModel getLevel(final int row, final BuySell buySell) {
		PriceDisplayModel t;
		if (row < depthLevels) {
			if (buySell == BuySell.BS_BUY) {
				t = (PriceDisplayModel) bidRows.elementAt(row);
			} else if (buySell == BuySell.BS_SELL) {
				t = (PriceDisplayModel) offerRows.elementAt(row);
			} else {
				t = null;
			}
		} else {
			t = null;
		}
		return t;
	}

	/**
	 * Dispatches on the column name rather than the index. An index past the last column gets
	 * "???" from getColumnName and so falls through to the final branch.
	 */
	public final Object getValueAt(final int row, final int col) {
		final String columnName;

		columnName = getColumnName(col);

		if (columnName.equals("Bid"))
			return ((PriceDisplayModel) bidRows.elementAt(row)).getLimitText();
		else if (columnName.equals("BVol"))
			return ((PriceDisplayModel) bidRows.elementAt(row)).getSizeText();
		else if (columnName.equals("Cum BVol"))
			return ((PriceDisplayModel) bidRows.elementAt(row)).getHiddenSizeText();
		else if (columnName.equals("Ask"))
			return ((PriceDisplayModel) offerRows.elementAt(row)).getLimitText();
		else if (columnName.equals("AVol"))
			return ((PriceDisplayModel) offerRows.elementAt(row)).getSizeText();
		else if (columnName.equals("Cum AVol"))
			return ((PriceDisplayModel) offerRows.elementAt(row)).getHiddenSizeText();
		else if (columnName.equals("Avg B"))
			return ((PriceDisplayModel) bidRows.elementAt(row)).getPriceText();
		else if (columnName.equals("Avg A"))
			return ((PriceDisplayModel) offerRows.elementAt(row)).getPriceText();
		else if (columnName.equals("B MyVol"))
			return ((PriceDisplayModel) bidRows.elementAt(row)).getOrderCountObject();
		else if (columnName.equals("A MyVol"))
			return ((PriceDisplayModel) offerRows.elementAt(row)).getOrderCountObject();
		else
			return "???";
	}

	public final boolean isCellEditable(final int row, final int col) {
		return false;
	}

	public final void setValueAt(final Object object, final int i, final int j) {
	}

	public final String getColumnName(final int column) {
		if (column < getColumnCount())
			return columnNames[column];
		else
			return "???";
	}

	/**
	 * The table picks its renderer from this class, so it is whatever type row 0 currently returns
	 * for the column. The viewer registers its renderer for CellValue, Integer, Double and String.
	 */
	public final Class getColumnClass(final int column) {
		return getValueAt(0, column).getClass();
	}

	public final void exchangeConnectionStatusChanged(final EventObject event) {
		onExchangeEvent(event);
	}

	/**
	 * Fills up to depthLevels rows of one side. The row count is taken from that side's own array.
	 */
	private void updateSide(final BuySellBook totalbook, final BuySell buySell, final ContractPrice contractPrice) {
		// With depthLevels 10 and three buy entries, only rows 0 to 2 are rewritten; rows 3 to 9
		// are not touched here and keep what they last showed.
		final int nRows = Math.min(depthLevels, (buySell == BuySell.BS_BUY) ? totalbook.getBuys().length
		        : totalbook.getSells().length);
		final double prices[] = AppUtils.computeWeightedPrices(totalbook, buySell);
		// Running total for the cumulative column: volumes 5, 3 and 2 give 5, 8 and 10. A level
		// with a null price resets it to 0, so accumulation restarts after that level.
		int sizeTotal = 0;
		
		for (int i = 0; i < nRows; i++) {
			final PriceDisplayModel t = getLevel(i, buySell);
			final PriceVolume pv = (buySell == BuySell.BS_BUY) ? totalbook.getBuys()[i]
			        : totalbook.getSells()[i];
			Double price = pv.getPrice();
			int size = pv.getVol();
			if (! ContractPrice.isNullPrice(pv.getPrice()) ) {
				sizeTotal += pv.getVol();
			} else {
				sizeTotal = 0;
			}
			// Own volume at this price comes from contractFeed. The buy side asks for the sell
			// quantity and the sell side for the buy quantity.
			int mySize = (buySell == BuySell.BS_BUY) ? 
					contractFeed.getSellQtyAtPrice(contractPrice.getGlContract(), price) :
					contractFeed.getBuyQtyAtPrice(contractPrice.getGlContract(), price);
			t.update(price, size, sizeTotal, prices[i], mySize, buySell);

			// the best level is row 0, or row 1 while the bid side is active
			if ( (i == 0 && (!contractPrice.isBidSideActive()) ) || 
					(i == 1 && (contractPrice.isBidSideActive()) )) {
				if (buySell == BuySell.BS_BUY) {
					// The colour moves from the stored previous price to the new one, and the
					// stored price and size move on, only when either differs from the last event.
					if (lastBuySize != size || (AppUtils.compareNullable(lastBestOffer,
					        price) != 0)) {
						t.updateColor(lastBestOffer, price);
						lastBestOffer = price;
						lastBuySize = size;
					}
				} else if (buySell == BuySell.BS_SELL) {
					if (lastSellSize != size || (AppUtils.compareNullable(lastBestBid,
					        price) != 0)) {
						t.updateColor(lastBestBid, price);
						lastBestBid = price;
						lastSellSize = size;
					}
				}
			}
			else {
				t.updateColor(price, price);
			}
		}
	}

	public final void onExchangeEvent(final EventObject event) {
		ContractPrice source;
		BuySellBook totalbook;

		// The event source must be a ContractPrice; any other source makes this cast throw
		// ClassCastException.
		source = (ContractPrice) event.getSource();

		totalbook = source.getDepth();
		// A null book leaves every row as it was and fires no change.
		if (totalbook != null) {
			// Validation runs before either side is written.
			DepthValidator.validateDepth(source.getGlContract(), totalbook);
			updateSide(totalbook, BuySell.BS_BUY, source);
			updateSide(totalbook, BuySell.BS_SELL, source);
			Contract ob;
			ob = source.getContract();
			// The title is retried here until the contract first reports a GL contract; after
			// that, hasContract stops further calls.
			if (!hasContract && ob.getGlContract() != null) {
				updateTitle(ob, null);
			}
			fireTableDataChanged();
		}
	}
	
	private void updateTitle(final Contract ob, final ClearingExchange clearingExchange) {
		// The text starts with two spaces. Mnemonic ABC with an exchange named X gives "  ABC -
		// X", and a null exchange leaves off the suffix.
		final StringBuilder builder = new StringBuilder("  ");
		final GLContract contract = ob.getGlContract();
		if (contract != null) {
			hasContract = true;
			builder.append(contract.getMnemo());
		}

		if (clearingExchange != null) {
			builder.append(" - " + clearingExchange.getName());
		}
		titleLabel.setText(builder.toString());
	}
	
	@Override
	public final void contractMarketInfoChanged(final EventObject event) {
	}

	@Override
	public final void onContractChanged(final GLContract contract) {
		// only interested in changes to our contract
		if ( Values.equalsNullSafe(instrument.getGlContract(), contract) ) {
			// Each row keeps its price, sizes and average; only the own-volume figure is fetched
			// again, with the same side swap as updateSide.
			for (final Iterator iterator = bidRows.iterator(); iterator.hasNext();) {
				final PriceDisplayModel t = (PriceDisplayModel) iterator.next();
				int b = contractFeed.getSellQtyAtPrice(contract, t.getLimitPrice());
				final PriceDisplayModel priceDisplayModel =t;
				priceDisplayModel.update(t.getLimitPrice(), t.getSize(), t.getHiddenSize(), t.getPrice(),
						b, BuySell.BS_BUY);
			}
			for (final Iterator iterator = offerRows.iterator(); iterator.hasNext();) {
				final PriceDisplayModel t = (PriceDisplayModel) iterator.next();
				int ba = contractFeed.getBuyQtyAtPrice(contract, t.getLimitPrice());
				final PriceDisplayModel priceDisplayModel =t;
				priceDisplayModel.update(t.getLimitPrice(), t.getSize(), t.getHiddenSize(), t.getPrice(),
						ba, BuySell.BS_SELL);
			}
		}
		
		// Fires even when the change was for another contract.
		fireTableDataChanged();
	}

	/**
	 * Passing null to updateTitle drops the exchange suffix, which stays off until setContract is
	 * called again.
	 */
	public final void setInstrument(final Contract contract) {
		instrument = contract;
		Contract contract1;
		contract1 = contract;
		updateTitle(contract1, null);

		for (int i = 0; i < bidRows.size(); i++) {
			((PriceDisplayModel) bidRows.get(i)).setProduct(contract);

			((PriceDisplayModel) offerRows.get(i)).setProduct(contract);
		}
		// Clearing these makes the next depth event compare against null rather than the old
		// contract's best prices.
		lastBestOffer = null;
		lastBestBid = null;
	}

	/**
	 * Only the title changes; no row is touched.
	 */
	public final void setContract(final ClearingExchange handler) {
		updateTitle(instrument, handler);
	}

}
