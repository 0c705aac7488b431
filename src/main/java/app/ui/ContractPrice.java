/*
 * Holds the live market data for one contract and turns it into styled table cells for the trading
 * screen. Feed snapshots arrive through onPriceUpdate, order book sides through onDepthUpdate, and
 * implied bid or ask quantities through updateBid. Each of these saves the old display snapshot,
 * merges the implied quantities into currentPrice and the depth book, and lets refreshCells redraw
 * text, colours and arrow icons. Listeners are kept in four copy-on-write lists, and most
 * notifications are posted to the Swing event thread. setState switches between subscribed and
 * unsubscribed modes, and calculateComboQuantity derives a strategy's tradable quantity and price
 * from the depth of its legs.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.YesNo;
import com.syvaren.service2.descriptor.price.clientserver.YesNoDescriptor;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeighting;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.DepthValidator;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.price.PriceVolume;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance exists per Contract, fixed at construction. Every cell it hands out is created here
 * and returned as the same object on each call, so callers render shared, mutable state.
 */
public final class ContractPrice {

    static final Logger log = LoggerFactory.getLogger(ContractPrice.class);

    /**
     * These indicator cells are static and returned by getIndicator for every contract, so
     * restyling one of them would change it on every row at once.
     */
    private static final CellValue unknownIndicator = new CellValue("?", Color.black, Color.white, SwingConstants.CENTER, null, UiResources.labelFont);
    private static final CellValue yesIndicator = new CellValue("Y", Color.green, Color.white, SwingConstants.CENTER, null, UiResources.labelFont);
    private static final CellValue noIndicator = new CellValue("N", Color.red, Color.white, SwingConstants.CENTER, null, UiResources.labelFont);
    /**
     * The price and size cells are updated in place by refreshCells and by the implied-merge
     * methods rather than replaced, so a table holding these references sees each change.
     */
    private final CellValue bidPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue bidSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue askPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue askSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue lastPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue lastSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue highPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue lowPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    /**
     * QuoteSnapshot cells carry a numeric value alongside their text, set through setChangeValue.
     * changeCell shows the absolute change and indicativeCell shows the percentage.
     */
    private final QuoteSnapshot changeCell = new QuoteSnapshot("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue volumeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue openPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue closePriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue settlePriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue midPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue tradeTimeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue bidPriceCell2 = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue quoteCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue bidCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue askCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue tradeCountCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue openInterestCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue netChangeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue lastChangeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue tradeSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue bidSizeCell2 = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue askSizeCell2 = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final QuoteSnapshot indicativeCell = new QuoteSnapshot("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue exchangeCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue conditionCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue statusCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    /**
     * Holds market-info listeners and is package-private, so other classes in app.ui read it
     * directly. Listeners added with flag false go to pendingMarketInfoListeners instead: they
     * receive broadcasts but never drive the order-listener callbacks.
     */
    final CopyOnWriteArrayList marketInfoListeners;
    private final CopyOnWriteArrayList pendingMarketInfoListeners;
    /**
     * depthListeners holds TradeViewerContract entries and priceListeners holds
     * ExchangeEventListener entries. Copy-on-write lists let the fire methods iterate while
     * listeners are added or removed from other calls.
     */
    private final CopyOnWriteArrayList depthListeners;
    private final CopyOnWriteArrayList priceListeners;
    /**
     * currentPrice is what the cells show: the feed data merged with any pending implied
     * quantities. previousPrice is the prior currentPrice and drives the arrow icons and the
     * reformat-only-on-change checks. sourcePrice keeps the raw feed snapshot, so the implied
     * merge can be redone from it whenever a new implied quantity arrives.
     */
    private final PriceSnapshot currentPrice;
    private final PriceSnapshot previousPrice;
    private final PriceSnapshot sourcePrice;
    /**
     * Displayed order book. Its buy and sell arrays are replaced by depth updates and shifted or
     * overwritten at level 0 by updateDepthLevels.
     */
    private final BuySellBook depth;
    private final Contract contract;
    final GLContract glContract;
    /**
     * Each of these texts is filled in refreshCells from a snapshot field that its name need not
     * match. openPriceText holds the close price, highPriceText the close2 price, lowPriceText the
     * settlement price and closePriceText the previous settlement. quoteTimeText holds the
     * settlement date, and the two indicator texts hold the VWAP and the exchange VWAP.
     */
    private volatile String openPriceText;
    private volatile String highPriceText;
    private volatile String lowPriceText;
    private volatile String closePriceText;
    private volatile String quoteTimeText;
    private volatile String bidIndicatorText;
    private volatile String askIndicatorText;
    /**
     * Latest implied quote per side, recorded by updateBid. A null price means no implied quote,
     * and updateBidSide or updateAskSide then reset the matching size to 0.
     */
    private volatile Double pendingAskPrice;
    private volatile int pendingAskSize;
    private volatile Double pendingBidPrice;
    private volatile int pendingBidSize;
    private volatile String tradeTime;
    /**
     * Both fields are written only by setState. refreshCells draws live data only in state 1.
     * getIndicator shows Y for 1, N for 0 and ? for anything else, and the constructor starts at
     * 2.
     */
    private volatile boolean refresh;
    /**
     * Gates for incoming data: while subscribed is false, price and implied updates are logged and
     * dropped. depthSubscribed does the same for depth updates.
     */
    private volatile boolean subscribed;
    private volatile boolean depthSubscribed;
    private volatile short state;
    private volatile OrderActionListener listener;
    /**
     * The book is parked here by setState when it leaves the live mode, and put back into depth
     * when it returns with refresh set.
     */
    private volatile PriceVolume bidLevels[];
    private volatile PriceVolume askLevels[];
    /**
     * Hold a copy of the last full depth received per side. updateDepthLevels restores it into
     * depth before laying the implied top level on, so repeated implied updates start from the
     * feed book and not from an already shifted one.
     */
    private volatile PriceVolume bidDepthCopy[];
    private volatile PriceVolume askDepthCopy[];
    /**
     * Records how the last implied merge changed the top of the book. INSERT pushes a new level 0,
     * EQUAL overwrites level 0, and REMOVE leaves the feed book as it is.
     */
    private volatile int bidAction;
    private volatile int askAction;
    /**
     * True once a full depth update has been copied for that side, and false after a null update
     * or a reset. Only while it is true is the saved copy restored.
     */
    private volatile boolean bidDepthChanged;
    private volatile boolean askDepthChanged;
    /**
     * Timer fed on every non-null price update and reset on a null one. refreshCells reads its
     * texts and colour into the exchange and condition cells.
     */
    private PriceLatencyTimer tradeStats;
    /**
     * Per-contract maps from formatted price text to an indicator string. putIndicator fills them
     * and decoratePrice reads them.
     */
    private final HashMap bidIndicators;
    private final HashMap askIndicators;

    /**
     * Starts unsubscribed in state 2 with empty snapshots, and fills both book sides with empty
     * levels. bidLevels and askLevels get their own arrays, separate from those in depth, because
     * createEmptyDepth builds a new array on each call.
     */
    public ContractPrice(final Contract contractLeg) {
        openPriceText = "";
        highPriceText = "";
        lowPriceText = "";
        closePriceText = "";
        quoteTimeText = "";
        bidIndicatorText = "";
        askIndicatorText = "";
        pendingAskPrice = null;
        pendingAskSize = 0;
        pendingBidPrice = null;
        pendingBidSize = 0;
        tradeTime = "";
        state = 2;
        bidAction = DiffOperation.NOTHING;
        askAction = DiffOperation.NOTHING;
        bidDepthChanged = false;
        askDepthChanged = false;
        tradeStats = new PriceLatencyTimer();

        marketInfoListeners = new CopyOnWriteArrayList();
        pendingMarketInfoListeners = new CopyOnWriteArrayList();
        depthListeners = new CopyOnWriteArrayList();
        priceListeners = new CopyOnWriteArrayList();
        currentPrice = new PriceSnapshot();
        previousPrice = new PriceSnapshot();
        sourcePrice = new PriceSnapshot();

        AppUtils.requireNonNull(contractLeg);
        contract = contractLeg;
        glContract = contractLeg.getGlContract();
        bidIndicators = new HashMap();
        askIndicators = new HashMap();

        depth = new BuySellBook();
        depth.setBuys(createEmptyDepth());
        depth.setSells(createEmptyDepth());
        bidLevels = createEmptyDepth();
        askLevels = createEmptyDepth();

        subscribed = false;
        depthSubscribed = false;
    }

    public final void setListener(final OrderActionListener orderActionListener) {
        listener = orderActionListener;
    }

    /**
     * Does nothing when both state and refresh are unchanged. For state 0 or 2 it tears down:
     * without refresh, the prices are cleared through onPriceUpdate(null), which must run before
     * subscribed goes false because onPriceUpdate drops calls once unsubscribed. For the same
     * reason the book is parked and onDepthReset is called before depthSubscribed goes false. Any
     * other state re-subscribes, and with refresh it redraws and restores the parked book.
     */
    public final void setState(final short newState, final boolean newRefresh) {
        if (state == newState && newRefresh == refresh) {
            return;
        }
        refresh = newRefresh;
        state = newState;
        if (state == 0 || state == 2) {
            if (!newRefresh) {
                onPriceUpdate((PriceSnapshot) null);
            }
            subscribed = false;
            bidLevels = depth.getBuys();
            askLevels = depth.getSells();
            onDepthReset((BuySellBook) null);
            depthSubscribed = false;
            if (newRefresh) {
                refreshCells();
            }
        } else {
            subscribed = true;
            depthSubscribed = true;
            if (newRefresh) {
                refreshCells();
                depth.setBuys(bidLevels);
                depth.setSells(askLevels);
                // Re-arms the saved full-depth copies, if any exist, so the next implied merge
                // restores them into the book just put back.
                bidDepthChanged = bidDepthCopy != null;
                askDepthChanged = askDepthCopy != null;
            }
        }
        // The three notifiers are posted to the event thread in this order, B then C then A, after
        // every field above has been written.
        SwingUtilities.invokeLater(new EventNotifierB(this));
        SwingUtilities.invokeLater(new EventNotifierC(this));
        SwingUtilities.invokeLater(new EventNotifierA(this));
    }

    public final short getState() {
        return state;
    }

    public final boolean isSubscribed() {
        return subscribed;
    }

    public final void setSubscribed(final boolean subscribed) {
        this.subscribed = subscribed;
    }

    public final CellValue getIndicator() {
        if (state == 1) {
            return yesIndicator;
        }
        if (state == 0) {
            return noIndicator;
        } else {
            return unknownIndicator;
        }
    }

    public final void setDepthSubscribed(final boolean depthSubscribed) {
        this.depthSubscribed = depthSubscribed;
    }

    public final GLContract getGlContract() {
        return glContract;
    }

    public final Contract getContract() {
        return contract;
    }

    /**
     * Only null counts as missing; a price of zero or NaN counts as present.
     */
    public static final boolean isNullPrice(final Double price) {
        if (price == null) {
            return true;
        } else {
            return false;
        }
    }

    // 999999998 marks a value that has not been set
    private static boolean isUnsetPrice(final int value) {
        if (value == 999999998) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * formatAskPrice looks the text up in askIndicators and puts the indicator in front.
     * formatBidPrice uses bidIndicators and appends the indicator after the price.
     */
    public final String formatAskPrice(final GLContract glc, final String priceText) {
        return decoratePrice(glc, priceText, askIndicators, true);
    }

    public final String formatBidPrice(final GLContract glc, final String priceText) {
        return decoratePrice(glc, priceText, bidIndicators, false);
    }

    /**
     * Returns empty text for null or empty input. It returns the text unchanged when the
     * ENABLE_PRICE_INDICATORS user setting is off, or when nothing is stored for this contract and
     * this exact text. Matching is by string, so "101.25" and "101.250" are different keys.
     * Example: with "*" stored for "101.25", indicatorFirst gives "*101.25" and otherwise gives
     * "101.25*".
     */
    private static String decoratePrice(final GLContract glc, final String priceText, final HashMap indicatorsByContract, final boolean indicatorFirst) {
        String emptyText = "";
        if (priceText == null || priceText.isEmpty()) {
            return emptyText;
        } else {
            if (UserSettings.getInstance().ENABLE_PRICE_INDICATORS) {
                final Map map;
                if ((map = (Map) indicatorsByContract.get(glc)) != null && map.get(priceText) != null) {
                    if (indicatorFirst) {
                        return (String) map.get(priceText) + priceText;
                    } else {
                        return priceText + (String) map.get(priceText);
                    }
                } else {
                    return priceText;
                }
            } else {
                return priceText;
            }
        }
    }

    /**
     * Ignores blank text or a null indicator. BS_SELL entries go into bidIndicators and every
     * other side into askIndicators. The inner map for a contract is created on first use, and a
     * later put for the same text replaces the earlier indicator.
     */
    public final void putIndicator(final GLContract glc, final BuySell buySell, final String priceText, final String indicator) {
        if (Values.isNotBlank(priceText) && indicator != null) {
            if (buySell == BuySell.BS_SELL) {
                if (bidIndicators.get(glc) != null)
                    ((Map) bidIndicators.get(glc)).put(priceText, indicator);
                else {
                    final HashMap indicators;
                    (indicators = new HashMap()).put(priceText, indicator);
                    bidIndicators.put(glc, indicators);
                }
            } else if (askIndicators.get(glc) != null)
                ((Map) askIndicators.get(glc)).put(priceText, indicator);
            else {
                final HashMap indicators;
                (indicators = new HashMap()).put(priceText, indicator);
                askIndicators.put(glc, indicators);
            }
        }
    }

    /**
     * When subscribed and in state 1, redraws every cell from currentPrice and previousPrice.
     * Otherwise it clears all three snapshots, blanks every cell and drops the pending implied
     * quantities. Many fields are reformatted only when they differ from previousPrice, so a cell
     * keeps its earlier text while a value repeats. This relies on callers saving the previous
     * snapshot before they change currentPrice.
     */
    public final void refreshCells() {
        if (subscribed && state == 1) {
            // An implied bid shows dark green on white, and a plain bid uses the pale cyan bid
            // colour. The same switch styles the open, close and second bid cells.
            if (currentPrice.isBidImplied()) {
                bidPriceCell.setForeground(UiResources.darkGreen);
                bidPriceCell.setBackground(Color.white);
                bidSizeCell.setForeground(UiResources.darkGreen);
                bidSizeCell.setBackground(Color.white);
                openPriceCell.setForeground(UiResources.darkGreen);
                openPriceCell.setBackground(Color.white);
                closePriceCell.setForeground(UiResources.darkGreen);
                closePriceCell.setBackground(Color.white);
                bidPriceCell2.setForeground(UiResources.darkGreen);
                bidPriceCell2.setBackground(Color.white);
            } else {
                bidPriceCell.setForeground(Color.black);
                bidPriceCell.setBackground(UiResources.paleCyan);
                bidSizeCell.setForeground(Color.black);
                bidSizeCell.setBackground(UiResources.paleCyan);
                openPriceCell.setForeground(Color.black);
                openPriceCell.setBackground(UiResources.paleCyan);
                closePriceCell.setForeground(Color.black);
                closePriceCell.setBackground(UiResources.paleCyan);
                bidPriceCell2.setForeground(Color.black);
                bidPriceCell2.setBackground(UiResources.paleCyan);
            }
            String sizeText;
            // The size is shown only when a bid price exists; a null bid blanks both price and
            // size.
            if (!isNullPrice(currentPrice.getBidPrice())) {
                sizeText = ContractUtil.toText(currentPrice.getBidVol());
                bidSizeCell.setText(sizeText);
                // 999999997 is the "any price" marker
                if (currentPrice.getBidPrice().doubleValue() == 9.99999997E08D)
                    bidPriceCell.setText("any");
                else {
                    final String priceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getBidPrice());
                    // The bid text goes through formatAskPrice, so any stored indicator is placed
                    // in front of the price.
                    bidPriceCell.setText(formatAskPrice(contract.getGlContract(), priceText));
                }
            } else {
                bidPriceCell.setText("");
                bidSizeCell.setText("");
            }
            // The arrow compares this bid with the previous one: up when higher, down when lower,
            // and the empty holder icon when the two are equal or either is null.
            if (isNullPrice(currentPrice.getBidPrice()) || isNullPrice(previousPrice.getBidPrice()))
                bidPriceCell.setIcon(UiResources.getArrowHolderIcon());
            else if (AppUtils.compareNullable(currentPrice.getBidPrice(), previousPrice.getBidPrice()) == 1)
                bidPriceCell.setIcon(UiResources.getUpArrowIcon());
            else if (AppUtils.compareNullable(currentPrice.getBidPrice(), previousPrice.getBidPrice()) == -1)
                bidPriceCell.setIcon(UiResources.getDownArrowIcon());
            else
                bidPriceCell.setIcon(UiResources.getArrowHolderIcon());
            // Same scheme for the ask side, with light red for a plain ask. The switch also styles
            // the mid, settle and trade time cells.
            if (currentPrice.isAskImplied()) {
                askPriceCell.setForeground(UiResources.darkGreen);
                askPriceCell.setBackground(Color.white);
                askSizeCell.setForeground(UiResources.darkGreen);
                askSizeCell.setBackground(Color.white);
                midPriceCell.setForeground(UiResources.darkGreen);
                midPriceCell.setBackground(Color.white);
                settlePriceCell.setForeground(UiResources.darkGreen);
                settlePriceCell.setBackground(Color.white);
                tradeTimeCell.setForeground(UiResources.darkGreen);
                tradeTimeCell.setBackground(Color.white);
            } else {
                askPriceCell.setForeground(Color.black);
                askPriceCell.setBackground(UiResources.lightRed);
                askSizeCell.setForeground(Color.black);
                askSizeCell.setBackground(UiResources.lightRed);
                midPriceCell.setForeground(Color.black);
                midPriceCell.setBackground(UiResources.lightRed);
                settlePriceCell.setForeground(Color.black);
                settlePriceCell.setBackground(UiResources.lightRed);
                tradeTimeCell.setForeground(Color.black);
                tradeTimeCell.setBackground(UiResources.lightRed);
            }
            if (!isNullPrice(currentPrice.getAskPrice())) {
                sizeText = ContractUtil.toText(currentPrice.getAskVol());
                askSizeCell.setText(sizeText);
                if (currentPrice.getAskPrice().doubleValue() == 9.99999997E08D)
                    askPriceCell.setText("any");
                else {
                    final String priceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getAskPrice());
                    // The ask text goes through formatBidPrice, so any stored indicator is
                    // appended after the price.
                    askPriceCell.setText(formatBidPrice(contract.getGlContract(), priceText));
                }
            } else {
                askPriceCell.setText("");
                askSizeCell.setText("");
            }
            if (isNullPrice(currentPrice.getAskPrice()) || isNullPrice(previousPrice.getAskPrice()))
                askPriceCell.setIcon(UiResources.getArrowHolderIcon());
            else if (AppUtils.compareNullable(currentPrice.getAskPrice(), previousPrice.getAskPrice()) == 1)
                askPriceCell.setIcon(UiResources.getUpArrowIcon());
            else if (AppUtils.compareNullable(currentPrice.getAskPrice(), previousPrice.getAskPrice()) == -1)
                askPriceCell.setIcon(UiResources.getDownArrowIcon());
            else
                askPriceCell.setIcon(UiResources.getArrowHolderIcon());
            // The last-trade flag picks dark green on white; otherwise the last cells use the aqua
            // colour.
            if (currentPrice.isLastTradeFlag()) {
                lastPriceCell.setForeground(UiResources.darkGreen);
                lastPriceCell.setBackground(Color.white);
                lastSizeCell.setForeground(UiResources.darkGreen);
                lastSizeCell.setBackground(Color.white);
            } else {
                lastPriceCell.setForeground(Color.black);
                lastPriceCell.setBackground(UiResources.aquaColor);
                lastSizeCell.setForeground(Color.black);
                lastSizeCell.setBackground(UiResources.aquaColor);
            }
            // The last size is tested against the 999999998 marker rather than null, so a real
            // size of zero is still shown.
            if (!isUnsetPrice(currentPrice.getLastVol())) {
                sizeText = ContractUtil.toText(currentPrice.getLastVol());
                lastSizeCell.setText(sizeText);
            } else {
                lastSizeCell.setText("");
            }
            // The price text is rewritten only when the last price changed. The "any" marker is
            // checked first, so it never reaches the price converter.
            if (!isNullPrice(currentPrice.getLastPrice())) {
                if (currentPrice.getLastPrice().doubleValue() == 9.99999997E08D)
                    lastPriceCell.setText("any");
                else if (!Values.equalsNullSafe(currentPrice.getLastPrice(), previousPrice.getLastPrice())) {
                    final String priceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getLastPrice());
                    lastPriceCell.setText(priceText);
                }
            } else {
                lastPriceCell.setText("");
                lastSizeCell.setText("");
            }
            if (isNullPrice(currentPrice.getLastPrice()) || isNullPrice(previousPrice.getLastPrice()))
                lastPriceCell.setIcon(UiResources.getArrowHolderIcon());
            else if (AppUtils.compareNullable(currentPrice.getLastPrice(), previousPrice.getLastPrice()) == 1)
                lastPriceCell.setIcon(UiResources.getUpArrowIcon());
            else if (AppUtils.compareNullable(currentPrice.getLastPrice(), previousPrice.getLastPrice()) == -1)
                lastPriceCell.setIcon(UiResources.getDownArrowIcon());
            else
                lastPriceCell.setIcon(UiResources.getArrowHolderIcon());
            // tradeTime is recomputed only when the last date string changes, and a null or empty
            // date blanks it. A one-character string is stored as it is, without conversion.
            if (currentPrice.getLastDate() != null && currentPrice.getLastDate().length() != 0) {
                if (!Values.equalsNullSafe((Object) currentPrice.getLastDate(), (Object) previousPrice.getLastDate())) {
                    String lastDate = currentPrice.getLastDate();
                    if (lastDate != null && lastDate.length() > 1) {
                        // the trade time arrives in UTC; show it in the local zone
                        final LocalTime localTime = LocalTime.parse(DateTimeFormatter.ofPattern("HH:mm:ss").format(LocalTime.parse(lastDate)));
                        // Today's date is attached so the zone offset used, daylight saving
                        // included, is the one in force today.
                        final LocalDateTime localDateTime = LocalDateTime.of(LocalDate.now(), localTime);
                        final ZonedDateTime utcDateTime = localDateTime.atZone(ZoneId.of("UTC"));
                        lastDate = utcDateTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalTime().toString();
                    }
                    tradeTime = lastDate;
                }
            } else {
                tradeTime = "";
            }
            // High, low and the four stored texts below are blanked for a null value and
            // reformatted only when the value changed since previousPrice.
            if (isNullPrice(currentPrice.getHighPrice()))
                highPriceCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getHighPrice(), previousPrice.getHighPrice()))
                highPriceCell.setText(Config.getPriceConverter().formatDouble(contract, currentPrice.getHighPrice()));
            if (isNullPrice(currentPrice.getLowPrice()))
                lowPriceCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getLowPrice(), previousPrice.getLowPrice()))
                lowPriceCell.setText(Config.getPriceConverter().formatDouble(contract, currentPrice.getLowPrice()));
            if (isNullPrice(currentPrice.getClosePrice()))
                openPriceText = "";
            else if (!Values.equalsNullSafe(currentPrice.getClosePrice(), previousPrice.getClosePrice()))
                openPriceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getClosePrice());
            if (isNullPrice(currentPrice.getClose2Price()))
                highPriceText = "";
            else if (!Values.equalsNullSafe(currentPrice.getClose2Price(), previousPrice.getClose2Price()))
                highPriceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getClose2Price());
            if (isNullPrice(currentPrice.getSettlementPrice()))
                lowPriceText = "";
            else if (!Values.equalsNullSafe(currentPrice.getSettlementPrice(), previousPrice.getSettlementPrice()))
                lowPriceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getSettlementPrice());
            // Unlike the texts around it, the settlement date is copied on every pass without a
            // change check.
            quoteTimeText = currentPrice.getSettlementDate();
            if (isNullPrice(currentPrice.getPreviousSettlementPrice()))
                closePriceText = "";
            else if (!Values.equalsNullSafe(currentPrice.getPreviousSettlementPrice(), previousPrice.getPreviousSettlementPrice()))
                closePriceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getPreviousSettlementPrice());
            // Recomputes the absolute change into changeCell against the best available basis, as
            // described in refreshChange.
            refreshChange(false);
            bidCell.setForeground(Color.black);
            bidCell.setBackground(UiResources.paleCyan);
            // The implied-alt quantities and the two aux volumes use the same unset marker. They
            // are shown as plain integers, not through ContractUtil.toText.
            if (!isUnsetPrice(currentPrice.getBidImpliedAlt()))
                bidCell.setText(String.valueOf(currentPrice.getBidImpliedAlt()));
            else
                bidCell.setText("");
            askCell.setForeground(Color.black);
            askCell.setBackground(UiResources.lightRed);
            if (!isUnsetPrice(currentPrice.getAskImpliedAlt()))
                askCell.setText(String.valueOf(currentPrice.getAskImpliedAlt()));
            else
                askCell.setText("");
            tradeCountCell.setForeground(Color.black);
            tradeCountCell.setBackground(UiResources.paleCyan);
            if (!isUnsetPrice(currentPrice.getAuxVolumeB()))
                tradeCountCell.setText(String.valueOf(currentPrice.getAuxVolumeB()));
            else
                tradeCountCell.setText("");
            openInterestCell.setForeground(Color.black);
            openInterestCell.setBackground(UiResources.lightRed);
            if (!isUnsetPrice(currentPrice.getAuxVolumeA()))
                openInterestCell.setText(String.valueOf(currentPrice.getAuxVolumeA()));
            else
                openInterestCell.setText("");
            // The open price goes into netChangeCell and the indicative open into lastChangeCell,
            // each reformatted only on change, while their colours are reset on every pass.
            if (isNullPrice(currentPrice.getOpenPrice()))
                netChangeCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getOpenPrice(), previousPrice.getOpenPrice())) {
                final String priceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getOpenPrice());
                netChangeCell.setText(priceText);
            }
            netChangeCell.setForeground(Color.black);
            netChangeCell.setBackground(UiResources.aquaColor);
            if (isNullPrice(currentPrice.getIndicativeOpenPrice()))
                lastChangeCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getIndicativeOpenPrice(), previousPrice.getIndicativeOpenPrice())) {
                final String priceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getIndicativeOpenPrice());
                lastChangeCell.setText(priceText);
            }
            lastChangeCell.setForeground(Color.black);
            lastChangeCell.setBackground(UiResources.aquaColor);
            if (isNullPrice(currentPrice.getVwapPrice()))
                bidIndicatorText = "";
            else if (!Values.equalsNullSafe(currentPrice.getVwapPrice(), previousPrice.getVwapPrice()))
                bidIndicatorText = Config.getPriceConverter().formatDouble(contract, currentPrice.getVwapPrice());
            if (isNullPrice(currentPrice.getExchangeVwapPrice()))
                askIndicatorText = "";
            else if (!Values.equalsNullSafe(currentPrice.getExchangeVwapPrice(), previousPrice.getExchangeVwapPrice())) {
                askIndicatorText = Config.getPriceConverter().formatDouble(contract, currentPrice.getExchangeVwapPrice());
            }
            if (isNullPrice(currentPrice.getValuationPrice()))
                volumeCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getValuationPrice(), previousPrice.getValuationPrice()))
                volumeCell.setText(Config.getPriceConverter().formatDouble(contract, currentPrice.getValuationPrice()));
            quoteCell.setForeground(Color.black);
            quoteCell.setBackground(Color.white);
            // Volume is blank when zero, so a true zero volume looks the same as no data. The
            // theoretical opening quantity below follows the same rule.
            if (isNonZero(currentPrice.getVolume()))
                quoteCell.setText(ContractUtil.toText(currentPrice.getVolume()));
            else
                quoteCell.setText("");
            final int theoreticalOpeningQty = currentPrice.getTheoreticalOpeningQty();
            tradeSizeCell.setText(theoreticalOpeningQty != 0 ? String.valueOf(theoreticalOpeningQty) : "");
            bidSizeCell2.setText(Values.trimToNull(currentPrice.getSuspensionIndicator()));
            askSizeCell2.setText(Values.trimToNull(currentPrice.getTradingPhase()));
            // A percentage supplied by the feed wins, and only when it is absent is one computed
            // locally by refreshChange(true). Example: a feed value of 2.5 is shown as "2.50%"
            // with the pale cyan background.
            final Double percentVar;
            if ((percentVar = currentPrice.getPercentVar()) == null)
                refreshChange(true);
            else
                setChangeValue(indicativeCell, percentVar.doubleValue(), formatPercent(percentVar.doubleValue()));
            // The exchange cell shows the timer's time text, and the condition cell shows its
            // duration text and takes the timer's colour.
            exchangeCell.setText(tradeStats.getTimeText());
            conditionCell.setText(tradeStats.getDurationText());
            conditionCell.setBackground(tradeStats.getColor());
            // The status icon is cleared on every pass, so the red flag disappears as soon as the
            // fast-market indicator is no longer YES.
            statusCell.setIcon((ImageIcon) null);
            final YesNo fastMarket;
            if ((fastMarket = YesNoDescriptor.getInstance().decode(currentPrice.getFastMarketIndicator())) == YesNo.YES)
                statusCell.setIcon(UiResources.getRedFlagIcon());
        } else {
            // After these clears, the previous values are null when the contract returns to state
            // 1. The arrows then show the holder icon and every reformat-on-change field is
            // written fresh.
            currentPrice.clear();
            previousPrice.clear();
            sourcePrice.clear();
            bidPriceCell.setText("");
            bidPriceCell.setForeground(Color.black);
            bidPriceCell.setBackground(Color.white);
            bidPriceCell.setIcon(UiResources.getArrowHolderIcon());
            bidSizeCell.setText("");
            bidSizeCell.setForeground(Color.black);
            bidSizeCell.setBackground(Color.white);
            openPriceCell.setText("");
            openPriceCell.setForeground(Color.black);
            openPriceCell.setBackground(Color.white);
            closePriceCell.setText("");
            closePriceCell.setForeground(Color.black);
            closePriceCell.setBackground(Color.white);
            bidPriceCell2.setText("");
            bidPriceCell2.setForeground(Color.black);
            bidPriceCell2.setBackground(Color.white);
            askPriceCell.setText("");
            askPriceCell.setForeground(Color.black);
            askPriceCell.setBackground(Color.white);
            askPriceCell.setIcon(UiResources.getArrowHolderIcon());
            askSizeCell.setText("");
            askSizeCell.setForeground(Color.black);
            askSizeCell.setBackground(Color.white);
            midPriceCell.setText("");
            midPriceCell.setForeground(Color.black);
            midPriceCell.setBackground(Color.white);
            settlePriceCell.setText("");
            settlePriceCell.setForeground(Color.black);
            settlePriceCell.setBackground(Color.white);
            tradeTimeCell.setText("");
            tradeTimeCell.setForeground(Color.black);
            tradeTimeCell.setBackground(Color.white);
            lastPriceCell.setText("");
            lastPriceCell.setForeground(Color.black);
            lastPriceCell.setBackground(Color.white);
            lastPriceCell.setIcon(UiResources.getArrowHolderIcon());
            lastSizeCell.setText("");
            lastSizeCell.setForeground(Color.black);
            lastSizeCell.setBackground(Color.white);
            highPriceCell.setText("");
            highPriceCell.setForeground(Color.black);
            highPriceCell.setBackground(Color.white);
            lowPriceCell.setText("");
            lowPriceCell.setForeground(Color.black);
            lowPriceCell.setBackground(Color.white);
            openPriceText = "";
            closePriceText = "";
            bidIndicatorText = "";
            askIndicatorText = "";
            quoteTimeText = "";
            highPriceText = "";
            lowPriceText = "";
            tradeTime = "";
            // Implied quantities are forgotten too, so a resubscribed contract shows only feed
            // prices until updateBid is called again.
            pendingAskPrice = null;
            pendingAskSize = 0;
            pendingBidPrice = null;
            pendingBidSize = 0;
            changeCell.setText("");
            changeCell.setForeground(Color.black);
            changeCell.setBackground(Color.white);
            askCell.setText("");
            askCell.setForeground(Color.black);
            askCell.setBackground(Color.white);
            bidCell.setText("");
            bidCell.setForeground(Color.black);
            bidCell.setBackground(Color.white);
            tradeCountCell.setText("");
            tradeCountCell.setForeground(Color.black);
            tradeCountCell.setBackground(Color.white);
            openInterestCell.setText("");
            openInterestCell.setForeground(Color.black);
            openInterestCell.setBackground(Color.white);
            netChangeCell.setText("");
            netChangeCell.setForeground(Color.black);
            netChangeCell.setBackground(Color.white);
            lastChangeCell.setText("");
            lastChangeCell.setForeground(Color.black);
            lastChangeCell.setBackground(Color.white);
            volumeCell.setText("");
            volumeCell.setForeground(Color.BLACK);
            volumeCell.setBackground(Color.WHITE);
            quoteCell.setText("");
            quoteCell.setForeground(Color.BLACK);
            quoteCell.setBackground(Color.WHITE);
            tradeSizeCell.setText("");
            tradeSizeCell.setForeground(Color.black);
            tradeSizeCell.setBackground(Color.white);
            bidSizeCell2.setText("");
            bidSizeCell2.setForeground(Color.black);
            bidSizeCell2.setBackground(Color.white);
            askSizeCell2.setText("");
            askSizeCell2.setForeground(Color.black);
            askSizeCell2.setBackground(Color.white);
            indicativeCell.setText("");
            indicativeCell.setForeground(Color.black);
            indicativeCell.setBackground(Color.white);
            exchangeCell.setText("");
            exchangeCell.setForeground(Color.black);
            exchangeCell.setBackground(Color.white);
            conditionCell.setText("");
            conditionCell.setForeground(Color.black);
            conditionCell.setBackground(Color.white);
            statusCell.setIcon((ImageIcon) null);
            statusCell.setForeground(Color.black);
            statusCell.setBackground(Color.white);
        }
    }

    /**
     * Drops updates while unsubscribed. A null snapshot clears current and previous prices and
     * resets the timer, leaving sourcePrice untouched. Otherwise the displayed price is saved
     * first, the feed data is copied into both sourcePrice and currentPrice, and the implied bid
     * and ask are merged back in, so implied quantities survive a feed refresh. Listeners get a
     * ContractStrategyEvent for a trade or OTC trade, and a plain EventObject otherwise.
     */
    public final void onPriceUpdate(final PriceSnapshot priceinfo) {
        if (!subscribed) {
            log.info((new StringBuilder()).append("*** PriceInfo Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (priceinfo == null) {
            currentPrice.clear();
            previousPrice.clear();
            tradeStats.reset();
        } else {
            // The timer receives the receive time and the last trade date before any snapshot is
            // overwritten.
            tradeStats.updatePrice(priceinfo.getReceivedTime(), priceinfo.getLastDate());
            saveCurrentPrice();
            PriceSnapshot.copyFields(priceinfo, sourcePrice);
            PriceSnapshot.copyFields(priceinfo, currentPrice);
            updateBidSide();
            updateAskSide();
        }
        refreshCells();
        fireMarketInfoChanged((currentPrice.isTrade() || currentPrice.isTradeOtc()) ? new ContractStrategyEvent(this) : new EventObject(this));
    }

    /**
     * Must run before currentPrice changes, because the arrow icons and the reformat-on-change
     * checks in refreshCells read previousPrice.
     */
    private void saveCurrentPrice() {
        PriceSnapshot.copyFields(currentPrice, previousPrice);
    }

    /**
     * Handles one side per call: BS_BUY and BS_SELL change the book, and any other side only posts
     * the notifier. A non-null array is copied into the saved copy for that side; the copy is
     * shallow, so level objects are shared. The array is then installed as the book side, and the
     * implied top level is re-applied if that side is implied. A null array empties the side and
     * stops the saved copy from being restored.
     */
    public final void onDepthUpdate(final PriceVolume priceVolume[], final BuySell side) {
        if (!depthSubscribed) {
            log.info((new StringBuilder()).append("*** Depth Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (side == BuySell.BS_BUY) {
            if (priceVolume != null) {
                bidDepthCopy = new PriceVolume[priceVolume.length];
                System.arraycopy(priceVolume, 0, bidDepthCopy, 0, priceVolume.length);
                bidDepthChanged = true;
                depth.setBuys(priceVolume);
                refreshSide(side);
            } else {
                if (depth.getBuys() == createEmptyDepth()) {
                    return;
                }
                bidDepthChanged = false;
                depth.setBuys(createEmptyDepth());
            }
        } else if (side == BuySell.BS_SELL) {
            if (priceVolume != null) {
                askDepthCopy = new PriceVolume[priceVolume.length];
                System.arraycopy(priceVolume, 0, askDepthCopy, 0, priceVolume.length);
                askDepthChanged = true;
                depth.setSells(priceVolume);
                refreshSide(side);
            } else {
                if (depth.getSells() == createEmptyDepth()) {
                    return;
                }
                askDepthChanged = false;
                depth.setSells(createEmptyDepth());
            }
        }
        // EventNotifierAlt is posted after the book has been updated, or directly for an
        // unrecognised side.
        SwingUtilities.invokeLater(new EventNotifierAlt(this));
    }

    /**
     * Empties both sides, marks the saved copies as not to be restored, and posts
     * ModelRefreshNotifier. The call is dropped while depth is unsubscribed, which is why setState
     * calls it before clearing depthSubscribed.
     */
    public final void onDepthReset(final BuySellBook buySellBook) {
        if (!depthSubscribed) {
            log.info((new StringBuilder()).append("*** Depth Update after unsubscribe: ").append(glContract).toString());
            return;
        } else {
            bidDepthChanged = false;
            askDepthChanged = false;
            depth.setSells(createEmptyDepth());
            depth.setBuys(createEmptyDepth());
            SwingUtilities.invokeLater(new ModelRefreshNotifier(this));
            return;
        }
    }

    public final BuySellBook getDepth() {
        return depth;
    }

    public final int getVolume() {
        return currentPrice.getVolume();
    }

    public final int getLastSize() {
        return currentPrice.getAskImplied();
    }

    public final Double getBidPrice() {
        return currentPrice.getBidPrice();
    }

    public final CellValue getBidPriceCell() {
        return bidPriceCell;
    }

    public final int getBidSize() {
        if (currentPrice == null) {
            return 0;
        } else {
            return currentPrice.getBidVol();
        }
    }

    public final CellValue getBidSizeCell() {
        return bidSizeCell;
    }

    public final Double getAskPrice() {
        return currentPrice.getAskPrice();
    }

    public final CellValue getAskPriceCell() {
        return askPriceCell;
    }

    public final int getAskSize() {
        return currentPrice.getAskVol();
    }

    public final CellValue getAskSizeCell() {
        return askSizeCell;
    }

    public final Double getLastPrice() {
        return currentPrice.getLastPrice();
    }

    public final Double getPreviousLastPrice() {
        return previousPrice.getLastPrice();
    }

    public final CellValue getLastPriceCell() {
        return lastPriceCell;
    }

    public final CellValue getVolumeCell() {
        return volumeCell;
    }

    public final Double getHighPrice() {
        return currentPrice.getValuationPrice();
    }

    public final Double getLowPrice() {
        return currentPrice.getValuationPrice();
    }

    public final int getTradeCount() {
        return currentPrice.getLastVol();
    }

    public final Double getOpenPrice() {
        return currentPrice.getSettlementPrice();
    }

    public final Double getClosePrice() {
        return currentPrice.getPreviousSettlementPrice();
    }

    public final Double getSettlePrice() {
        return currentPrice.getClosePrice();
    }

    public final CellValue getLastSizeCell() {
        return lastSizeCell;
    }

    public final String getTradeTime() {
        return currentPrice.getBidDate();
    }

    public final String getTradeDate() {
        return currentPrice.getAskDate();
    }

    public final String getTradeTimeText() {
        return tradeTime;
    }

    public final String getExchange() {
        return currentPrice.getHighDate();
    }

    public final String getCondition() {
        return currentPrice.getLowDate();
    }

    public final String getSymbol() {
        return currentPrice.getCloseDate();
    }

    public final int getStatusCode() {
        return currentPrice.getVolume();
    }

    public final Double getOpenInterestPrice() {
        return currentPrice.getHighPrice();
    }

    public final CellValue getHighPriceCell() {
        return highPriceCell;
    }

    public final CellValue getLowPriceCell() {
        return lowPriceCell;
    }

    public final Double getNetChange() {
        return currentPrice.getLowPrice();
    }

    public final Double getUnderlyingPrice() {
        return currentPrice.getClose2Price();
    }

    public final Double getVwap() {
        return currentPrice.getLastPriceOtc();
    }

    public final int getTickCount() {
        return currentPrice.getLastQtyOtc();
    }

    public final String getTickString() {
        return currentPrice.getLastTradeTimeOtc();
    }

    /**
     * The transaction type of the last off-exchange trade.
     */
    public final String getTickSuffix() {
        return currentPrice.getTransactionType();
    }

    public final QuoteSnapshot getChangeCell() {
        return changeCell;
    }

    public final String getTransactionType() {
        return currentPrice.getTransactionType();
    }

    public final String getLowPriceText() {
        return lowPriceText;
    }

    public final String getClosePriceText() {
        return closePriceText;
    }

    public final String getQuoteTimeText() {
        return quoteTimeText;
    }

    public final String getOpenPriceText() {
        return openPriceText;
    }

    public final String getHighPriceText() {
        return highPriceText;
    }

    public final CellValue getNetChangeCell() {
        return netChangeCell;
    }

    public final String getBidIndicatorText() {
        return bidIndicatorText;
    }

    public final String getAskIndicatorText() {
        return askIndicatorText;
    }

    public final CellValue getLastChangeCell() {
        return lastChangeCell;
    }

    public final int getBidSizeTotal() {
        return currentPrice.getBidImpliedAlt();
    }

    public final int getAskSizeTotal() {
        return currentPrice.getAskImpliedAlt();
    }

    public final Double getPreviousClose() {
        return currentPrice.getOpenPrice();
    }

    public final Double getMidPrice() {
        return currentPrice.getOpenInterest();
    }

    public final String getQuoteCondition() {
        return currentPrice.getVariationSign();
    }

    public final boolean hasPriceListeners() {
        if (priceListeners.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasMarketInfoListeners() {
        if (marketInfoListeners.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasDepthListeners() {
        if (depthListeners.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Duplicates are ignored. Only a newly added listener triggers DepthListenerNotifier on the
     * event thread and, if an order listener is set, onOrderChanged.
     */
    public final void addPriceListener(final ExchangeEventListener priceListener) {
        if (priceListeners.addIfAbsent(priceListener)) {
            SwingUtilities.invokeLater(new DepthListenerNotifier(this, priceListener));
            if (listener != null) {
                listener.onOrderChanged(contract);
            }
        }
    }

    /**
     * onOrderFilled fires only when this removal leaves the list empty. An already empty list is
     * left alone, with no callback.
     */
    public final void removePriceListener(final ExchangeEventListener priceListener) {
        if (Values.isNotEmpty(priceListeners)) {
            priceListeners.remove(priceListener);
            if (priceListeners.size() <= 0 && listener != null) {
                listener.onOrderFilled(contract);
            }
        }
    }

    /**
     * flag picks the list. True adds to the main list and reports each new addition through
     * onOrderAdded; false adds to the pending list with no callback. Pending listeners receive
     * fireContractMarketInfoChanged and fireConnectionStatusChanged, but not the direct strategy
     * updates from onPriceUpdate.
     */
    public final void addMarketInfoListener(final ContractMarketListener marketListener, final boolean flag) {
        if (flag) {
            if (marketInfoListeners.addIfAbsent(marketListener) && listener != null) {
                listener.onOrderAdded(contract);
            }
        } else {
            pendingMarketInfoListeners.addIfAbsent(marketListener);
        }
    }

    /**
     * Mirrors addMarketInfoListener. onOrderRemoved fires when a main-list removal leaves that
     * list empty, and pending removals never call back.
     */
    public final void removeMarketInfoListener(final ContractMarketListener marketListener, final boolean flag) {
        if (flag) {
            if (Values.isNotEmpty(marketInfoListeners)) {
                marketInfoListeners.remove(marketListener);
                if (marketInfoListeners.size() <= 0 && listener != null && flag) {
                    listener.onOrderRemoved(contract);
                }
            }
        } else {
            pendingMarketInfoListeners.remove(marketListener);
        }
    }

    /**
     * onOrderCancelled fires only for the first depth listener, when the list goes from empty to
     * one entry.
     */
    public final void addDepthListener(final TradeViewerContract depthListener) {
        if (depthListeners.addIfAbsent(depthListener) && depthListeners.size() == 1 && listener != null) {
            listener.onOrderCancelled(contract);
        }
    }

    /**
     * onOrderRejected fires when this removal leaves no depth listeners.
     */
    public final void removeDepthListener(final TradeViewerContract depthListener) {
        if (Values.isNotEmpty(depthListeners)) {
            depthListeners.remove(depthListener);
            if (depthListeners.size() <= 0 && listener != null) {
                listener.onOrderRejected(contract);
            }
        }
    }

    /**
     * Runs on the calling thread. The copy-on-write iterator works on a fixed snapshot, so
     * listeners added or removed during delivery do not affect this pass.
     */
    public final void firePriceChanged(final EventObject event) {
        final Iterator iterator;
        for (iterator = priceListeners.iterator(); iterator.hasNext(); ((ExchangeEventListener) iterator.next()).onExchangeEvent(event)) {
        }
    }

    /**
     * Delivers to main market-info listeners, then pending ones, then price listeners. Every entry
     * is cast to ExchangeStatusListener, so each listener in these lists must also implement it;
     * otherwise the cast throws ClassCastException and the later listeners are skipped.
     */
    public final void fireConnectionStatusChanged(final EventObject event) {
        Iterator iterator;
        for (iterator = marketInfoListeners.iterator(); iterator.hasNext(); ((ExchangeStatusListener) iterator.next()).exchangeConnectionStatusChanged(event)) {
        }
        for (iterator = pendingMarketInfoListeners.iterator(); iterator.hasNext(); ((ExchangeStatusListener) iterator.next()).exchangeConnectionStatusChanged(event)) {
        }
        for (iterator = priceListeners.iterator(); iterator.hasNext(); ((ExchangeStatusListener) iterator.next()).exchangeConnectionStatusChanged(event)) {
        }
    }

    /**
     * Only ContractStrategy listeners are called directly, on the calling thread.
     * ContractInfoNotifier is then posted to the event thread with the same event.
     */
    private void fireMarketInfoChanged(final EventObject event) {
        final Iterator iterator;
        Object marketListener;
        for (iterator = marketInfoListeners.iterator(); iterator.hasNext(); ) {
            if ((marketListener = (ContractMarketListener) iterator.next()) instanceof ContractStrategy) {
                ((ContractMarketListener) marketListener).contractMarketInfoChanged(event);
            }
        }
        SwingUtilities.invokeLater(new ContractInfoNotifier(this, event));
    }

    /**
     * Delivers synchronously to the main list first and then to the pending list.
     */
    public final void fireContractMarketInfoChanged(final EventObject event) {
        Iterator iterator;
        for (iterator = marketInfoListeners.iterator(); iterator.hasNext(); ((ContractMarketListener) iterator.next()).contractMarketInfoChanged(event)) {
        }
        for (iterator = pendingMarketInfoListeners.iterator(); iterator.hasNext(); ((ContractMarketListener) iterator.next()).contractMarketInfoChanged(event)) {
        }
    }

    /**
     * Passes the same settings object to every depth listener in turn.
     */
    public final void fireDepthChanged(final OrderRow2 settings) {
        final Iterator iterator;
        for (iterator = depthListeners.iterator(); iterator.hasNext(); ((TradeViewerContract) iterator.next()).setContractSettings(settings)) {
        }
    }

    /**
     * Builds a new array on each call, with as many levels as
     * DepthLevels.getInstance().getNextDepth() returns at that moment. Each level is built with a
     * null price, 0, and the unset marker 999999998 for its two remaining constructor arguments.
     * Each result is a separate array, so a caller can fill or shift it without touching any other
     * book.
     */
    public static PriceVolume[] createEmptyDepth() {
        final int levelCount = DepthLevels.getInstance().getNextDepth();
        final PriceVolume levels[] = new PriceVolume[levelCount];
        for (int level = 0; level < levelCount; level++) {
            levels[level] = new PriceVolume(null, 0, 999999998, 999999998);
        }

        return levels;
    }

    public final PriceSnapshot getCurrentPrice() {
        return currentPrice;
    }

    public final void destroy() {
        try {
            marketInfoListeners.clear();
            priceListeners.clear();
        } catch (final Exception exception) {
            log.error((new StringBuilder()).append("Error calling ContractPrice.destroy_(): ").append(exception.getLocalizedMessage()).toString(), exception);
        }
    }

    /**
     * Walks the leg contracts returned by isAbsoluteLimitSet(), skipping FX execute legs, and
     * builds the combo price and the tradable combo quantity from each leg's depth price and depth
     * count. The result, also passed to calculator.storeDepthPrice, is the smallest per-leg
     * quantity. It is 0 when a leg lacks a price or depth or supports no whole lot, and -1 when a
     * leg's term cannot be formed. Example: ratios 1 and 2 with depth counts 10 and 7 give 10 and
     * 3, so 3.
     */
    public final int calculateComboQuantity(final ContractStrategy strategy, final DepthPriceCalculator calculator, final boolean buySide) {
        Double comboPrice = null;
        int comboQuantity = 0;
        for (int leg = 0; leg < strategy.isAbsoluteLimitSet().length; leg++) {
            if (!isFxExecuteLeg(strategy, leg)) {
                final Contract legContract = strategy.isAbsoluteLimitSet()[leg];
                final GLContractInfo contractInfo;
                // The leg's direction comes from the contract info's order-entry buy/sell for this
                // leg, asked relative to BS_BUY.
                final boolean buyLeg = (contractInfo = strategy.getContractInfo()).getOrderEntryStratLegBuySell(BuySell.BS_BUY, leg) == BuySell.BS_BUY;
                Double legPrice = calculator.computeDepthPrice(strategy, leg, buyLeg, buySide);
                // Pack legs pass their depth price through the converter's adjustDouble before
                // use.
                if (strategy.isPackLeg())
                    legPrice = Config.getPriceConverter().adjustDouble(legContract, legPrice);
                final int depthCount = calculator.computeDepthCount(strategy, leg, buyLeg, buySide);
                // One leg without a price or depth makes the whole combo untradable, so the loop
                // stops with quantity 0 and no price.
                if (isNullPrice(legPrice) || depthCount == 0) {
                    comboQuantity = 0;
                    comboPrice = null;
                    break;
                }
                final BigDecimal legRatio = BigDecimal.valueOf(contractInfo.getOrderEntryLegRatio(leg));
                final BigDecimal weight;
                // Pack strategies with linear pricing weight each leg by DecimalUtils2.ONE, and
                // all others weight by the leg ratio. Pack legs with a non-zero coefficient are
                // then multiplied by that coefficient as well.
                if (strategy.isPackLeg() && contractInfo.getPricing() == ComboWeighting.LINEAR.getCode().intValue())
                    weight = DecimalUtils2.ONE;
                else
                    weight = legRatio;
                BigDecimal legValue = DecimalUtils2.fromDouble(legPrice).multiply(weight);
                if (strategy.isPackLeg() && contractInfo.getOrderEntryLegCoefficient(leg) != 0.0D) {
                    legValue = legValue.multiply(BigDecimal.valueOf(contractInfo.getOrderEntryLegCoefficient(leg)));
                }
                legValue = adjustForFxLeg(strategy, leg, legValue, buySide);
                final BigDecimal legTerm;
                // Ratio strategies combine legs by multiplying: a buy leg contributes its value
                // and a sell leg contributes DecimalUtils2.ONE divided by it, so a null or zero
                // value gives no term. Other strategies add buy legs and subtract sell legs.
                // Example, non-ratio: a buy leg at 100 with ratio 1 and a sell leg at 40 with
                // ratio 2 give +100 and -80, so the combo price is 20.
                if (strategy.getStrategyType() == TradeType.TT_RATIO) {
                    legTerm = DecimalUtils2.isNullOrZero(legValue) ? null : buyLeg ? legValue : DecimalUtils2.ONE.divide(legValue, MathContext.DECIMAL64);
                } else {
                    legTerm = legValue == null ? null : buyLeg ? legValue : legValue.negate();
                }
                // A null term, for instance after adjustForFxLeg found no rate price, yields -1
                // rather than 0, so callers can tell it apart from missing depth.
                if (legTerm == null) {
                    comboQuantity = -1;
                    comboPrice = null;
                    break;
                }
                if (isNullPrice(comboPrice))
                    comboPrice = legTerm.doubleValue();
                else
                    comboPrice = (strategy.getStrategyType() == TradeType.TT_RATIO ? DecimalUtils2.fromDouble(comboPrice).multiply(legTerm, MathContext.DECIMAL64) : DecimalUtils2.fromDouble(comboPrice).add(legTerm)).doubleValue();
                // Whole combo lots this leg supports: the depth count divided by the leg ratio,
                // rounded toward zero. A zero ratio makes divideToIntegralValue throw
                // ArithmeticException.
                final int legQuantity = BigDecimal.valueOf(depthCount).divideToIntegralValue(legRatio).intValue();
                if (legQuantity == 0) {
                    comboQuantity = 0;
                    comboPrice = null;
                    break;
                }
                // Keeps the minimum across legs. Here 0 doubles as the not-yet-set value, which
                // works because a leg quantity of 0 has already broken out of the loop.
                if (comboQuantity == 0 || legQuantity < comboQuantity) {
                    comboQuantity = legQuantity;
                }
            }
        }

        // Stored even for 0 or -1 with a null price, so the calculator also records failed
        // computations.
        calculator.storeDepthPrice(strategy, comboQuantity, comboPrice, buySide);
        return comboQuantity;
    }

    /**
     * Applies a leg's rate contract to a leg value, but only for FX combo strategies whose leg has
     * a rate; any other case returns the value untouched. The rate's bid or ask is chosen by
     * legCurrencyMatchCode, evaluated for the side opposite to buySide, and adjusted by the price
     * converter. The value is then divided by the rate when the currency comparison gives 1, and
     * multiplied otherwise. Example: 100 with a converted rate of 1.25 gives 80 when dividing and
     * 125 when multiplying.
     */
    private static BigDecimal adjustForFxLeg(final ContractStrategy strategy, final int leg, final BigDecimal value, final boolean buySide) {
        AppUtils.requireNonNull(strategy);
        GLContractInfo contractInfo;
        GLContractInfoLeg legInfo;
        GLContract glc;
        if ((contractInfo = strategy.getContractInfo()).isFxComboStrategy() && value != null && (glc = (legInfo = contractInfo.getGlContractInfoLegs()[leg]).getRate()) != null) {
            try {
                final Contract rateContract;
                if ((rateContract = StaticDataProviderHolder.getInstance().getContractLoader().loadContract(glc)) == null) {
                    log.error((new StringBuilder()).append("error looking up rate contract: ").append(LogSanitizer.sanitizeObject(glc)).append(" for fx combo: ").append(LogSanitizer.sanitizeObject(contractInfo.getGlContract())).toString());
                    // A rate contract that cannot be loaded leaves the value unadjusted, while a
                    // loaded one with no price returns null below. calculateComboQuantity treats
                    // these two cases differently.
                    return value;
                }
                final GLContractInfo rateContractInfo = rateContract.getContractInfo();
                final int currencyMatch = AppUtils.compareInstrumentCurrency(legInfo.getGlContractInfo(), rateContractInfo);
                final Double ratePrice = (AppUtils.legCurrencyMatchCode(buySide ? BuySell.BS_SELL : BuySell.BS_BUY, contractInfo, legInfo, rateContractInfo) == 1 ? rateContract.getTreeNode().currentPrice.getBidPrice() : rateContract.getTreeNode().currentPrice.getAskPrice());
                if (!isNullPrice(ratePrice)) {
                    final BigDecimal convertedRate = Config.getPriceConverter().adjustBigDecimal(rateContract, DecimalUtils2.fromDouble(ratePrice));
                    return currencyMatch == 1 ? value.divide(convertedRate, MathContext.DECIMAL64) : value.multiply(convertedRate);
                }
                log.warn((new StringBuilder()).append("Null price for contract rate: ").append(LogSanitizer.sanitizeObject(glc)).append(" for fx combo: ").append(LogSanitizer.sanitizeObject(contractInfo.getGlContract())).toString());
                return null;
            } catch (final Exception exception) {
                log.error((new StringBuilder()).append("Error processing contract rate: ").append(LogSanitizer.sanitizeObject(glc)).append(" for fx combo: ").append(LogSanitizer.sanitizeObject(contractInfo.getGlContract())).toString(), exception);
                return value;
            }
        }

        return value;
    }

    /**
     * Records an implied quantity for one side: bid true means the bid, false the ask. Nothing
     * happens unless isReady(), and calls while unsubscribed are logged and dropped. previousPrice
     * is saved first so the arrows compare against the display from before this update. Pending
     * values change only when size or price differ, but the side is always merged again, the cells
     * redrawn and ModelStateNotifier posted.
     */
    final void updateBid(final int size, final Double price, final boolean bid) {
        if (!subscribed) {
            log.info((new StringBuilder()).append("*** PriceInfo Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (isReady()) {
            saveCurrentPrice();
            if (bid) {
                if (pendingBidSize != size || AppUtils.compareNullable(pendingBidPrice, price) != 0) {
                    pendingBidSize = size;
                    currentPrice.setBidImpliedAlt(size);
                    pendingBidPrice = price;
                }
                updateBidSide();
            } else {
                if (pendingAskSize != size || AppUtils.compareNullable(pendingAskPrice, price) != 0) {
                    pendingAskSize = size;
                    currentPrice.setAskImpliedAlt(size);
                    pendingAskPrice = price;
                }
                updateAskSide();
            }
            refreshCells();
            SwingUtilities.invokeLater(new ModelStateNotifier(this));
        }
    }

    /**
     * After a new feed book arrives for a side, re-applies the implied top level, but only if that
     * side currently carries an implied quantity.
     */
    private void refreshSide(final BuySell side) {
        if (!isReady()) {
            return;
        }
        if (side == BuySell.BS_BUY) {
            if (currentPrice.isBidImplied()) {
                updateBidSide();
            }
        } else if (side == BuySell.BS_SELL && currentPrice.isAskImplied()) {
            updateAskSide();
        }
    }

    /**
     * Merges the pending implied bid with the feed bid in sourcePrice into currentPrice and picks
     * the book action. With no pending price, the feed stays and the pending size resets. A pack
     * leg always shows the pending quote, and with no feed bid the pending quote is inserted.
     * Equal prices add the sizes, a positive priceDifference(pending, feed) inserts the pending
     * quote, and otherwise the feed stays. Example: feed 10.5 x 20 with pending 10.5 x 5 gives
     * 10.5 x 25 with EQUAL.
     */
    private void updateBidSide() {
        if (!isReady()) {
            return;
        }
        // a price that rounds to zero at the contract's precision becomes exactly zero
        if (!isNullPrice(sourcePrice.getBidPrice())) {
            // Example with 2 decimals: the factor is 100, so a feed bid of 0.004 gives round(0.4)
            // = 0 and is stored as 0.0, while 0.006 gives round(0.6) = 1 and is kept. The change
            // is written into sourcePrice itself.
            final double d = Math.pow(10D, contract.getContractInfo().getNumberOfDecimals());
            double d1;
            if ((d1 = Math.round(sourcePrice.getBidPrice().doubleValue() * d)) == 0.0D)
                sourcePrice.setBidPrice(Double.valueOf(0.0D));
        }
        if (isNullPrice(pendingBidPrice)) {
            currentPrice.setBidPrice(sourcePrice.getBidPrice());
            currentPrice.setBidVol(sourcePrice.getBidVol());
            bidAction = DiffOperation.REMOVE;
            pendingBidSize = 0;
        } else if (contract.isPackLeg()) {
            currentPrice.setBidPrice(pendingBidPrice);
            currentPrice.setBidVol(pendingBidSize);
            bidAction = DiffOperation.EQUAL;
        } else if (isNullPrice(sourcePrice.getBidPrice())) {
            currentPrice.setBidPrice(pendingBidPrice);
            currentPrice.setBidVol(pendingBidSize);
            bidAction = DiffOperation.INSERT;
        } else if (DepthValidator.priceDifference(pendingBidPrice.doubleValue(), sourcePrice.getBidPrice().doubleValue()) == 0.0D) {
            currentPrice.setBidPrice(pendingBidPrice);
            currentPrice.setBidVol(sourcePrice.getBidVol() + pendingBidSize);
            bidAction = DiffOperation.EQUAL;
        } else if (DepthValidator.priceDifference(pendingBidPrice.doubleValue(), sourcePrice.getBidPrice().doubleValue()) > 0.0D) {
            currentPrice.setBidPrice(pendingBidPrice);
            currentPrice.setBidVol(pendingBidSize);
            bidAction = DiffOperation.INSERT;
        } else {
            currentPrice.setBidPrice(sourcePrice.getBidPrice());
            currentPrice.setBidVol(sourcePrice.getBidVol());
            bidAction = DiffOperation.REMOVE;
        }

        // The implied size is 0 when the feed wins. The cell text set here uses Double.toString,
        // not the converter format that refreshCells applies.
        currentPrice.setBidImplied(bidAction == DiffOperation.REMOVE ? 0 : pendingBidSize);
        if (currentPrice.getBidPrice() != null) {
            bidPriceCell.setText(formatAskPrice(contract.getGlContract(), currentPrice.getBidPrice().toString()));
        }
        currentPrice.setBidImpliedAlt(pendingBidSize);
        updateDepthLevels(BuySell.BS_BUY);
    }

    /**
     * Same merge for the ask, but the direction of the price test is reversed. A positive
     * priceDifference(pending, feed) keeps the feed as REMOVE, a negative one inserts the pending
     * quote, and equal prices add the sizes. A pack leg or a missing feed ask shows the pending
     * quote.
     */
    private void updateAskSide() {
        if (!isReady()) {
            return;
        }
        if (!isNullPrice(sourcePrice.getAskPrice())) {
            final double d = Math.pow(10D, contract.getContractInfo().getNumberOfDecimals());
            double d1;
            if ((d1 = Math.round(sourcePrice.getAskPrice().doubleValue() * d)) == 0.0D) {
                sourcePrice.setAskPrice(Double.valueOf(0.0D));
            }
        }
        if (isNullPrice(pendingAskPrice)) {
            currentPrice.setAskPrice(sourcePrice.getAskPrice());
            currentPrice.setAskVol(sourcePrice.getAskVol());
            askAction = DiffOperation.REMOVE;
            pendingAskSize = 0;
        } else if (contract.isPackLeg()) {
            currentPrice.setAskPrice(pendingAskPrice);
            currentPrice.setAskVol(pendingAskSize);
            askAction = DiffOperation.EQUAL;
        } else if (!isNullPrice(sourcePrice.getAskPrice())) {
            if (DepthValidator.priceDifference(pendingAskPrice.doubleValue(), sourcePrice.getAskPrice().doubleValue()) == 0.0D) {
                currentPrice.setAskPrice(pendingAskPrice);
                currentPrice.setAskVol(sourcePrice.getAskVol() + pendingAskSize);
                askAction = DiffOperation.EQUAL;
            } else if (DepthValidator.priceDifference(pendingAskPrice.doubleValue(), sourcePrice.getAskPrice().doubleValue()) > 0.0D) {
                currentPrice.setAskPrice(sourcePrice.getAskPrice());
                currentPrice.setAskVol(sourcePrice.getAskVol());
                askAction = DiffOperation.REMOVE;
            } else {
                currentPrice.setAskPrice(pendingAskPrice);
                currentPrice.setAskVol(pendingAskSize);
                askAction = DiffOperation.INSERT;
            }
        } else {
            currentPrice.setAskPrice(pendingAskPrice);
            currentPrice.setAskVol(pendingAskSize);
            askAction = DiffOperation.INSERT;
        }

        currentPrice.setAskImplied(askAction == DiffOperation.REMOVE ? 0 : pendingAskSize);
        if (currentPrice.getAskPrice() != null) {
            askPriceCell.setText(formatBidPrice(contract.getGlContract(), currentPrice.getAskPrice().toString()));
        }
        currentPrice.setAskImpliedAlt(pendingAskSize);
        updateDepthLevels(BuySell.BS_SELL);
    }

    /**
     * Rebuilds one side of the book. It first restores the saved feed copy when that side has
     * changed, or creates an empty copy when there is none, then applies the last action. INSERT
     * shifts every level down one and writes the merged quote into level 0, dropping the deepest
     * level; EQUAL overwrites level 0; REMOVE leaves the restored book. The copy is written into
     * the current side array, which must be at least as long. ModelUpdateNotifier is posted at the
     * end.
     */
    private void updateDepthLevels(final BuySell side) {
        if (!depthSubscribed) {
            log.info((new StringBuilder()).append("*** Depth Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (!isReady()) {
            return;
        }
        if (side == BuySell.BS_BUY) {
            if (bidDepthChanged && bidDepthCopy != null) {
                System.arraycopy(bidDepthCopy, 0, depth.getBuys(), 0, bidDepthCopy.length);
            } else if (bidDepthCopy == null) {
                bidDepthCopy = createEmptyDepth();
            }
            if (bidAction == DiffOperation.INSERT) {
                final PriceVolume topLevel;
                (topLevel = new PriceVolume()).setVol(currentPrice.getBidVol());
                topLevel.setPrice(currentPrice.getBidPrice());
                depth.setBuys(shiftDepth(depth.getBuys()));
                depth.getBuys()[0] = topLevel;
            } else if (bidAction == DiffOperation.EQUAL) {
                final PriceVolume topLevel;
                (topLevel = new PriceVolume()).setVol(currentPrice.getBidVol());
                topLevel.setPrice(currentPrice.getBidPrice());
                depth.getBuys()[0] = topLevel;
            }
        } else if (side == BuySell.BS_SELL) {
            if (askDepthChanged && askDepthCopy != null) {
                System.arraycopy(askDepthCopy, 0, depth.getSells(), 0, askDepthCopy.length);
            } else if (askDepthCopy == null) {
                askDepthCopy = createEmptyDepth();
            }
            if (askAction == DiffOperation.INSERT) {
                final PriceVolume topLevel;
                (topLevel = new PriceVolume()).setVol(currentPrice.getAskVol());
                topLevel.setPrice(currentPrice.getAskPrice());
                depth.setSells(shiftDepth(depth.getSells()));
                depth.getSells()[0] = topLevel;
            } else if (askAction == DiffOperation.EQUAL) {
                final PriceVolume topLevel;
                (topLevel = new PriceVolume()).setVol(currentPrice.getAskVol());
                topLevel.setPrice(currentPrice.getAskPrice());
                depth.getSells()[0] = topLevel;
            }
        }
        SwingUtilities.invokeLater(new ModelUpdateNotifier(this));
    }

    // shifts all levels down by one, dropping the last and leaving slot 0 empty
    private static PriceVolume[] shiftDepth(final PriceVolume levels[]) {
        // Example: [a, b, c] becomes [null, a, b], and a one-level array becomes [null]. The input
        // array is left unchanged.
        if (levels.length <= 0)
            return levels;
        else {
            final int keptCount = levels.length - 1;
            final PriceVolume shifted[] = new PriceVolume[levels.length];
            System.arraycopy(levels, 0, shifted, 1, keptCount);
            return shifted;
        }
    }

    /**
     * True only for spread legs of a registered strategy. The cast is reached only after
     * isSpreadLeg() returns true, so it expects such contracts to be ContractStrategy instances.
     * Each implied-merge path returns early when this is false.
     */
    private boolean isReady() {
        return contract.isSpreadLeg() && ((ContractStrategy) contract).isRegistered();
    }

    /**
     * Forwards the busy state to the order listener when one is set; otherwise the call has no
     * effect.
     */
    public final void setLoading(final boolean loading) {
        if (listener != null) {
            listener.setBusy(loading);
        }
    }

    public final boolean isBidSideActive() {
        return currentPrice != null && currentPrice.isBidImplied();
    }

    public final boolean isAskSideActive() {
        return currentPrice != null && currentPrice.isAskImplied();
    }

    public final CellValue getOpenPriceCell() {
        return openPriceCell;
    }

    public final CellValue getTradedVolumeCell() {
        return quoteCell;
    }

    public final CellValue getClosePriceCell() {
        return closePriceCell;
    }

    public final CellValue getSettlePriceCell() {
        return settlePriceCell;
    }

    public final CellValue getMidPriceCell() {
        return midPriceCell;
    }

    /**
     * True for null or blank text, as judged by Values.isNotBlank.
     */
    public static boolean isEmptyText(final String text) {
        if (!Values.isNotBlank(text)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPresent(final Double price) {
        if (!isNullPrice(price)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isNonZero(final int value) {
        if (value != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs a non-null price and a size other than zero, so a negative size counts as present.
     */
    public static boolean hasPriceAndSize(final Double price, final int size) {
        if (isPresent(price) && isNonZero(size)) {
            return true;
        } else {
            return false;
        }
    }

    public final CellValue getTradeSizeCell() {
        return tradeSizeCell;
    }

    public final CellValue getSuspensionIndicatorCell() {
        return bidSizeCell2;
    }

    public final CellValue getTradingPhaseCell() {
        return askSizeCell2;
    }

    public final CellValue getIndicativeCell() {
        return indicativeCell;
    }

    public final CellValue getExchangeCell() {
        return exchangeCell;
    }

    public final CellValue getConditionCell() {
        return conditionCell;
    }

    public final CellValue getStatusCell() {
        return statusCell;
    }

    // change of the last price against previous settlement (P), settlement (S) or close (C)
    private void refreshChange(final boolean percent) {
        // percent picks the target: indicativeCell gets a percentage and changeCell the absolute
        // change. The basis is the first non-null of previous settlement (P), settlement (S) and
        // close (C). With no last price or no basis, the cell is blanked with a white background.
        final QuoteSnapshot target = percent ? indicativeCell : changeCell;
        char basis = '?';
        Double newField;
        final Double last;
        if (isNullPrice(last = currentPrice.getLastPrice())) {
            newField = null;
        } else {
            final Double old = currentPrice.getSettlementPrice();
            final Double oldPrev = currentPrice.getClosePrice();
            Double oldNorm = currentPrice.getPreviousSettlementPrice();
            if (!isNullPrice(oldNorm)) {
                basis = 'P';
                newField = oldNorm;
            } else if (!isNullPrice(old)) {
                basis = 'S';
                newField = old;
            } else if (!isNullPrice(oldPrev)) {
                basis = 'C';
                newField = oldPrev;
            } else {
                basis = ' ';
                newField = null;
            }
        }
        double changeField;
        final Double normLast = AppUtils.normalizePrice(last);
        final Double normNewField = AppUtils.normalizePrice(newField);
        // Percent mode also needs a non-zero normalized last price and basis. Example: with
        // normalized last 101.5 and a previous settlement of 100, the change is 1.5, shown as the
        // converter's text followed by " (P)". In percent mode it is 1.5 / 100 * 100, shown as
        // "1.50% (P)". Dividing by the absolute basis keeps the sign of last minus basis.
        if (newField != null && (!percent || normLast.doubleValue() != 0.0D && normNewField.doubleValue() != 0.0D)) {
            final BigDecimal lastDec = DecimalUtils2.fromDouble(normLast);
            final BigDecimal newFieldDec = DecimalUtils2.fromDouble(normNewField);
            final BigDecimal changeFieldDec = lastDec.subtract(newFieldDec);
            changeField = changeFieldDec.doubleValue();
            String changeText = null;
            if (percent) {
                final double percentChange = changeField / Math.abs(newField.doubleValue());
                changeText = formatPercent(100D * percentChange);
            } else {
                changeText = Config.getPriceConverter().formatBigDecimal(contract, changeFieldDec);
            }
            setChangeValue(target, changeField, (new StringBuilder()).append(changeText).append(" (").append(basis).append(")").toString());
        } else {
            target.setText("");
            target.setBackground(Color.white);
        }
    }

    /**
     * Rounds half up to two places and appends %. Example: 2.5 gives "2.50%" and -0.125 gives
     * "-0.13%".
     */
    private static String formatPercent(final double percent) {
        final BigDecimal decimal;
        final String text = (decimal = new BigDecimal(percent, MathContext.DECIMAL64)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return (new StringBuilder()).append(text).append("%").toString();
    }

    /**
     * Stores the text and the number together, then colours by sign: pale cyan for positive, light
     * red for negative and aqua for zero. NaN matches none of these, so the background stays as it
     * was.
     */
    private static void setChangeValue(final QuoteSnapshot cell, final double change, final String text) {
        cell.setTextAndValue(text, Double.valueOf(change));
        if (change > 0.0D)
            cell.setBackground(UiResources.paleCyan);
        else if (change < 0.0D)
            cell.setBackground(UiResources.lightRed);
        else if (change == 0.0D)
            cell.setBackground(UiResources.aquaColor);
    }

    /**
     * These return the pending implied sizes, not the feed sizes; each is 0 once its pending price
     * is null.
     */
    public final int getBidQuantity() {
        return pendingBidSize;
    }

    public final int getAskQuantity() {
        return pendingAskSize;
    }

    /**
     * calculateComboQuantity skips legs for which this returns true, and it returns false for any
     * strategy that is not an FX combo.
     */
    public static boolean isFxExecuteLeg(final ContractStrategy strategy, final int leg) {
        final GLContractInfo contractInfo;
        if ((contractInfo = strategy.getContractInfo()).isFxComboStrategy() && contractInfo.isFxExecuteLeg(leg)) {
            return true;
        } else {
            return false;
        }
    }

}
