package app.ui;

import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.frontend.IndicatorSource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ModifiableObservableListBase;
import javafx.util.Duration;

/**
 * The rows of the price ladder: one {@link PriceCell} per price, highest price on top, one tick
 * apart, as many rows as the table shows. The rows are centred on a price (the middle of the best
 * bid and offer, else the last price, or a price the user picked) and show the market depth, the
 * trader's working volumes and the volume of the last trade at each price.
 * <p>
 * Market data, order and snapshot updates may come from any thread; they are kept and applied to
 * the rows on the JavaFX thread every refresh period.
 */
final class PriceLadder extends ModifiableObservableListBase<PriceCell> {

	private final List<PriceCell> rows = new ArrayList<>();
	private final RowCountProperty rowCount;
	private final ObjectProperty priceState;
	/**
	 * Starts from the global option; setSettings rebinds it to the tab's settings.
	 */
	private final SimpleBooleanProperty autoCenter = new SimpleBooleanProperty(LadderSettings2.getInstance().isAutoCenter().booleanValue());
	private final Timeline timeline;

	/**
	 * Written from any thread and read on the JavaFX thread. Both flags start true, so the first
	 * refresh builds the rows and reads the orders.
	 */
	private volatile Contract instrument;
	private volatile BuySellBook depth;
	private volatile PriceVolume lastTrade;
	private volatile IndicatorSource orderBook;
	private volatile QuoteSnapshot2 snapshot;
	private volatile boolean layoutChanged = true;
	private volatile boolean ordersChanged = true;

	/** Price of the middle row; null until a price to centre on is known. */
	private volatile BigDecimal center;
	private ConfigNode settings;

	/**
	 * @param rowCount the number of rows the table shows
	 * @param priceState takes the latest quote snapshot of the contract
	 * @param refreshMillis how often the kept updates are shown, in milliseconds
	 */
	PriceLadder(final RowCountProperty rowCount, final ObjectProperty priceState, final int refreshMillis) {
		this.rowCount = rowCount;
		this.priceState = priceState;
		// Only flags the change; the rows are rebuilt at the next refresh.
		rowCount.addListener(observable -> layoutChanged = true);
		// The timeline runs from construction until stop(), calling refresh on the JavaFX thread.
		timeline = new Timeline(new KeyFrame(Duration.millis(refreshMillis), event -> refresh()));
		timeline.setCycleCount(Animation.INDEFINITE);
		timeline.play();
	}

	final boolean getAutoCenter() {
		return autoCenter.get();
	}

	/** Centres the rows on the given price. */
	final void centerOn(final BigDecimal price) {
		center = price;
		layoutChanged = true;
		// Refreshes at once and changes the observable list, so call this only on the JavaFX
		// thread.
		refresh();
	}

	/** Moves the rows by the given number of ticks, up for a positive count. */
	final void rotate(final int ticks) {
		final Contract contract = instrument;
		if (center != null && contract != null) {
			// With auto-centre on, the next refresh moves the centre back to the quote whenever
			// the two differ.
			centerOn(Config.getMarketDataCache().roundToIncrement(center, ticks, PriceMode.TICK_SIZE, contract));
		}
	}

	/** Centres the rows on the market; without any price the rows stay where they are. */
	final void centerOnQuote() {
		final BigDecimal quote = quotePrice();
		if (quote != null) {
			centerOn(quote);
		}
	}

	/** Keeps the last trade, whose volume is shown at its price. */
	final void addPrice(final PriceVolume trade) {
		lastTrade = trade;
	}

	/** Keeps the market depth shown in the bid and ask columns. */
	final void addLevel(final BuySellBook book) {
		depth = book;
	}

	/** The working orders have changed; their volumes are read again at the next refresh. */
	final void clearStop() {
		ordersChanged = true;
	}

	/** Keeps the contract's latest market info for the price and last columns. */
	final void addOrder(final QuoteSnapshot2 quote) {
		snapshot = quote;
	}

	/** Shows the given contract; its rows are centred on its market once it has a price. */
	final void setInstrument(final Contract contract) {
		// The old contract's data and centre are cleared so none of it shows on the new rows. The
		// order book is kept; rebuilding the rows reads its volumes again.
		instrument = contract;
		depth = null;
		lastTrade = null;
		snapshot = null;
		center = null;
		layoutChanged = true;
	}

	/** The working orders whose volumes are shown in the "My" columns. */
	final void setOrderBook(final IndicatorSource orders) {
		orderBook = orders;
		ordersChanged = true;
	}

	/** Stops showing updates. */
	final void stop() {
		timeline.stop();
	}

	/** Takes the auto-centre option from the given tab settings, the global option by default. */
	final void setSettings(final ConfigNode newSettings) {
		// The current settings go in as the old node before the field is replaced.
		AppUtils.rebindStoredPropertyByClass(autoCenter, Boolean.class, settings, newSettings, "isAutoCenter",
				LadderSettings2.getInstance().isAutoCenter());
		settings = newSettings;
	}

	/**
	 * Applies the kept updates on the JavaFX thread: recentres when auto-centre is on or no
	 * centre is known yet, rebuilds the rows when the centre, contract or height changed, shows
	 * depth and the last trade on every row, and reads the working volumes again for new rows or
	 * changed orders.
	 */
	private void refresh() {
		final Contract contract = instrument;
		// Compared by reference; the snapshot is published to priceState only here, on the JavaFX
		// thread.
		if (snapshot != priceState.get()) {
			priceState.set(snapshot);
		}
		if (contract == null) {
			if (!rows.isEmpty()) {
				clear();
			}
			return;
		}
		// BigDecimal.equals also compares scale, so 1.50 and 1.5 count as a change and rebuild the
		// rows.
		if (center == null || autoCenter.get()) {
			final BigDecimal quote = quotePrice();
			if (quote != null && !quote.equals(center)) {
				center = quote;
				layoutChanged = true;
			}
		}
		// Returning here leaves ordersChanged set, so the volumes are read once rows exist.
		if (center == null) {
			return;
		}
		// The flag is cleared before the volumes are read, so an order change flagged during this
		// refresh is kept for the next one.
		boolean readOrders = ordersChanged;
		ordersChanged = false;
		if (layoutChanged) {
			layoutChanged = false;
			readOrders = true;
			final List<PriceCell> cells = new ArrayList<>();
			// At least one row, even when the table reports none. The top row is count / 2 ticks
			// above the centre, and each next row is one tick lower: with 5 rows, a centre of
			// 100.00 and a tick of 0.25, the rows run from 100.50 down to 99.50, with the centre
			// in the middle.
			final int count = Math.max(1, rowCount.get());
			BigDecimal price = Config.getMarketDataCache().roundToIncrement(center, count / 2, PriceMode.TICK_SIZE, contract);
			for (int i = 0; i < count; i++) {
				cells.add(new PriceCell(contract, price));
				price = Config.getMarketDataCache().roundToIncrement(price, -1, PriceMode.TICK_SIZE, contract);
			}
			// setAll replaces all the rows in one list change.
			setAll(cells);
		}
		final BuySellBook book = depth;
		final PriceVolume trade = lastTrade;
		final IndicatorSource orders = orderBook;
		for (final PriceCell cell : rows) {
			cell.refresh(contract, book, true);
			cell.refresh(contract, book, false);
			cell.updateFromLevel(trade);
			if (readOrders && orders != null) {
				final Double price = FxUtils.toDouble(cell.getPrice());
				// the tracker files buys under its sell map and sells under its buy map
				cell.setBidColor(volumeOrNull(orders.getSellQtyAtPrice(contract.getGlContract(), price)));
				cell.setAskSize(volumeOrNull(orders.getBuyQtyAtPrice(contract.getGlContract(), price)));
			}
		}
	}

	/**
	 * The middle of the best bid and offer on the tick below it, else the one best price there
	 * is, else the last trade or last price; null when there is none.
	 */
	private BigDecimal quotePrice() {
		final Contract contract = instrument;
		if (contract == null) {
			return null;
		}
		final BuySellBook book = depth;
		final Double bid = book == null ? null : bestPrice(book.getBuys());
		final Double ask = book == null ? null : bestPrice(book.getSells());
		final Double price;
		if (bid != null && ask != null) {
			// Bid 100.00 and ask 100.25 with a tick of 0.25 give 100.125, which the FLOOR rounding
			// below turns into 100.00.
			price = Double.valueOf((bid.doubleValue() + ask.doubleValue()) / 2);
		} else if (bid != null || ask != null) {
			price = bid != null ? bid : ask;
		} else if (lastTrade != null && lastTrade.getPrice() != null) {
			price = lastTrade.getPrice();
		} else {
			final QuoteSnapshot2 quote = snapshot;
			// The last fallback is the snapshot's low price.
			price = quote == null ? null : quote.getLowPrice();
		}
		return price == null ? null
				: Config.getMarketDataCache().roundWithMode(DecimalUtils2.fromDouble(price), RoundingMode.FLOOR, contract.getContractInfo());
	}

	private static Double bestPrice(final PriceVolume[] levels) {
		// Only the first level is looked at: an empty array, or an unusable first level, gives
		// null, and deeper levels are not tried.
		return Values.isNotEmpty(levels) && BuySellBook.isUsable(levels[0]) ? levels[0].getPrice() : null;
	}

	private static Integer volumeOrNull(final int volume) {
		// Zero and negative volumes come back as null, so no volume is shown.
		return volume > 0 ? Integer.valueOf(volume) : null;
	}

	@Override
	public final PriceCell get(final int index) {
		return rows.get(index);
	}

	@Override
	public final int size() {
		return rows.size();
	}

	@Override
	protected final void doAdd(final int index, final PriceCell cell) {
		rows.add(index, cell);
	}

	@Override
	protected final PriceCell doSet(final int index, final PriceCell cell) {
		return rows.set(index, cell);
	}

	@Override
	protected final PriceCell doRemove(final int index) {
		return rows.remove(index);
	}
}
