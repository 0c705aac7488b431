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

public final class ContractPrice {

    static final Logger log = LoggerFactory.getLogger(ContractPrice.class);

    private static final CellValue unknownIndicator = new CellValue("?", Color.black, Color.white, SwingConstants.CENTER, null, UiResources.labelFont);
    private static final CellValue yesIndicator = new CellValue("Y", Color.green, Color.white, SwingConstants.CENTER, null, UiResources.labelFont);
    private static final CellValue noIndicator = new CellValue("N", Color.red, Color.white, SwingConstants.CENTER, null, UiResources.labelFont);
    private final CellValue bidPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue bidSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue askPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue askSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue lastPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.LEFT, null, null, 11);
    private final CellValue lastSizeCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue highPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
    private final CellValue lowPriceCell = new CellValue("", Color.black, Color.white, SwingConstants.CENTER, null);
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
    final CopyOnWriteArrayList marketInfoListeners;
    private final CopyOnWriteArrayList pendingMarketInfoListeners;
    private final CopyOnWriteArrayList depthListeners;
    private final CopyOnWriteArrayList priceListeners;
    private final PriceSnapshot currentPrice;
    private final PriceSnapshot previousPrice;
    private final PriceSnapshot sourcePrice;
    private final BuySellBook depth;
    private final Contract contract;
    final GLContract glContract;
    private volatile String openPriceText;
    private volatile String highPriceText;
    private volatile String lowPriceText;
    private volatile String closePriceText;
    private volatile String quoteTimeText;
    private volatile String bidIndicatorText;
    private volatile String askIndicatorText;
    private volatile Double pendingAskPrice;
    private volatile int pendingAskSize;
    private volatile Double pendingBidPrice;
    private volatile int pendingBidSize;
    private volatile String tradeTime;
    private volatile boolean refresh;
    private volatile boolean subscribed;
    private volatile boolean depthSubscribed;
    private volatile short state;
    private volatile OrderActionListener listener;
    private volatile PriceVolume bidLevels[];
    private volatile PriceVolume askLevels[];
    private volatile PriceVolume bidDepthCopy[];
    private volatile PriceVolume askDepthCopy[];
    private volatile int bidAction;
    private volatile int askAction;
    private volatile boolean bidDepthChanged;
    private volatile boolean askDepthChanged;
    private PriceLatencyTimer tradeStats;
    private final HashMap bidIndicators;
    private final HashMap askIndicators;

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
        glContract = contractLeg.getRate2();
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
     * The states used are 1 for subscribed (shown as Y), 0 for not subscribed (N), and 2 for
     * unknown (?), which is also the initial state. A call that repeats both the current state and
     * the current flag does nothing.
     */
    public final void setState(final short state1, final boolean flag) {
        if (state == state1 && flag == refresh) {
            return;
        }
        refresh = flag;
        state = state1;
        // Clearing the price must happen while still subscribed, because onPriceUpdate ignores
        // calls once subscribed is false. The depth is saved into bidLevels/askLevels before the
        // reset empties it.
        if (state == 0 || state == 2) {
            if (!flag) {
                onPriceUpdate((PriceSnapshot) null);
            }
            subscribed = false;
            bidLevels = depth.getBuys();
            askLevels = depth.getSells();
            onDepthReset((BuySellBook) null);
            depthSubscribed = false;
            if (flag) {
                refreshCells();
            }
        } else {
            // When the flag is set, the depth saved by the previous unsubscribe is put back.
            subscribed = true;
            depthSubscribed = true;
            if (flag) {
                refreshCells();
                depth.setBuys(bidLevels);
                depth.setSells(askLevels);
                bidDepthChanged = bidDepthCopy != null;
                askDepthChanged = askDepthCopy != null;
            }
        }
        // Listeners are always notified on the event thread, even when only the flag changed.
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

    public final void setSubscribed(final boolean flag) {
        subscribed = flag;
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

    public final void setDepthSubscribed(final boolean flag) {
        depthSubscribed = flag;
    }

    public final GLContract getGlContract() {
        return glContract;
    }

    public final Contract getContract() {
        return contract;
    }

    public static final boolean isNullPrice(final Double double1) {
        if (double1 == null) {
            return true;
        } else {
            return false;
        }
    }

    // 999999998 marks a value that has not been set
    private static boolean isUnsetPrice(final int i) {
        if (i == 999999998) {
            return true;
        } else {
            return false;
        }
    }

    public final String formatAskPrice(final GLContract glc, final String s) {
        return decoratePrice(glc, s, askIndicators, true);
    }

    public final String formatBidPrice(final GLContract glc, final String s) {
        return decoratePrice(glc, s, bidIndicators, false);
    }

    /**
     * Looks up the indicator for the exact formatted price text. It goes in front of the price
     * when the flag is true and after it otherwise. Empty or null text returns "".
     */
    private static String decoratePrice(final GLContract glc, final String s, final HashMap hashmap, final boolean flag) {
        String s1 = "";
        if (s == null || s.isEmpty()) {
            return s1;
        } else {
            if (UserSettings.getInstance().ENABLE_PRICE_INDICATORS) {
                final Map map;
                if ((map = (Map) hashmap.get(glc)) != null && map.get(s) != null) {
                    if (flag) {
                        return (String) map.get(s) + s;
                    } else {
                        return s + (String) map.get(s);
                    }
                } else {
                    return s;
                }
            } else {
                return s;
            }
        }
    }

    /**
     * The mapping is per contract. A sell side is filed under bid indicators and any other side
     * under ask. Blank text or a null indicator is ignored, and a repeated price text replaces the
     * earlier entry.
     */
    public final void putIndicator(final GLContract glc, final BuySell buySell, final String s, final String s1) {
        if (Values.isNotBlank(s) && s1 != null) {
            if (buySell == BuySell.BS_SELL) {
                if (bidIndicators.get(glc) != null)
                    ((Map) bidIndicators.get(glc)).put(s, s1);
                else {
                    final HashMap hashmap;
                    (hashmap = new HashMap()).put(s, s1);
                    bidIndicators.put(glc, hashmap);
                }
            } else if (askIndicators.get(glc) != null)
                ((Map) askIndicators.get(glc)).put(s, s1);
            else {
                final HashMap hashmap1;
                (hashmap1 = new HashMap()).put(s, s1);
                askIndicators.put(glc, hashmap1);
            }
        }
    }

    /**
     * Repaints every cell from currentPrice against previousPrice. This happens only while
     * subscribed in state 1. In any other case all three snapshots, the texts and the pending
     * implied values are cleared.
     */
    public final void refreshCells() {
        if (subscribed && state == 1) {
            // Implied sides are drawn in dark green on white. Direct prices use pale cyan for bids
            // and light red for asks.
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
            String s;
            if (!isNullPrice(currentPrice.getBidPrice())) {
                s = ContractUtil.toText(currentPrice.getBidVol());
                bidSizeCell.setText(s);
                // 999999997 is the "any price" marker
                if (currentPrice.getBidPrice().doubleValue() == 9.99999997E08D)
                    bidPriceCell.setText("any");
                else {
                    final String s1 = Config.getPriceConverter().formatDouble(contract, currentPrice.getBidPrice());
                    // The bid is drawn with formatAskPrice, so it uses the ask indicator map with
                    // the indicator placed in front.
                    bidPriceCell.setText(formatAskPrice(contract.getRate2(), s1));
                }
            } else {
                bidPriceCell.setText("");
                bidSizeCell.setText("");
            }
            // The arrow compares the new price with the one before the last update. If either
            // price is missing it shows the blank holder icon, not up or down.
            if (isNullPrice(currentPrice.getBidPrice()) || isNullPrice(previousPrice.getBidPrice()))
                bidPriceCell.setIcon(UiResources.getArrowHolderIcon());
            else if (AppUtils.compareNullable(currentPrice.getBidPrice(), previousPrice.getBidPrice()) == 1)
                bidPriceCell.setIcon(UiResources.getUpArrowIcon());
            else if (AppUtils.compareNullable(currentPrice.getBidPrice(), previousPrice.getBidPrice()) == -1)
                bidPriceCell.setIcon(UiResources.getDownArrowIcon());
            else
                bidPriceCell.setIcon(UiResources.getArrowHolderIcon());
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
                s = ContractUtil.toText(currentPrice.getAskVol());
                askSizeCell.setText(s);
                if (currentPrice.getAskPrice().doubleValue() == 9.99999997E08D)
                    askPriceCell.setText("any");
                else {
                    final String s2 = Config.getPriceConverter().formatDouble(contract, currentPrice.getAskPrice());
                    askPriceCell.setText(formatBidPrice(contract.getRate2(), s2));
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
            if (!isUnsetPrice(currentPrice.getLastVol())) {
                s = ContractUtil.toText(currentPrice.getLastVol());
                lastSizeCell.setText(s);
            } else {
                lastSizeCell.setText("");
            }
            if (!isNullPrice(currentPrice.getLastPrice())) {
                if (currentPrice.getLastPrice().doubleValue() == 9.99999997E08D)
                    lastPriceCell.setText("any");
                else if (!Values.equalsNullSafe(currentPrice.getLastPrice(), previousPrice.getLastPrice())) {
                    final String s3 = Config.getPriceConverter().formatDouble(contract, currentPrice.getLastPrice());
                    lastPriceCell.setText(s3);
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
            if (currentPrice.getLastDate() != null && currentPrice.getLastDate().length() != 0) {
                if (!Values.equalsNullSafe((Object) currentPrice.getLastDate(), (Object) previousPrice.getLastDate())) {
                    String s5 = currentPrice.getLastDate();
                    if (s5 != null && s5.length() > 1) {
                        // the trade time arrives in UTC; show it in the local zone
                        final LocalTime localtime = LocalTime.parse(DateTimeFormatter.ofPattern("HH:mm:ss").format(LocalTime.parse(s5)));
                        // The time is attached to today's date. Shifting from UTC can cross
                        // midnight, but only the local time of day is kept.
                        final LocalDateTime localdatetime = LocalDateTime.of(LocalDate.now(), localtime);
                        final ZonedDateTime zoneddatetime = localdatetime.atZone(ZoneId.of("UTC"));
                        s5 = zoneddatetime.withZoneSameInstant(ZoneId.systemDefault()).toLocalTime().toString();
                    }
                    tradeTime = s5;
                }
            } else {
                tradeTime = "";
            }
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
            quoteTimeText = currentPrice.getSettlementDate();
            if (isNullPrice(currentPrice.getPreviousSettlementPrice()))
                closePriceText = "";
            else if (!Values.equalsNullSafe(currentPrice.getPreviousSettlementPrice(), previousPrice.getPreviousSettlementPrice()))
                closePriceText = Config.getPriceConverter().formatDouble(contract, currentPrice.getPreviousSettlementPrice());
            // The price change against settlement or close is written into changeCell.
            refreshChange(false);
            bidCell.setForeground(Color.black);
            bidCell.setBackground(UiResources.paleCyan);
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
            if (isNullPrice(currentPrice.getOpenPrice()))
                netChangeCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getOpenPrice(), previousPrice.getOpenPrice())) {
                final String s6 = Config.getPriceConverter().formatDouble(contract, currentPrice.getOpenPrice());
                netChangeCell.setText(s6);
            }
            netChangeCell.setForeground(Color.black);
            netChangeCell.setBackground(UiResources.aquaColor);
            if (isNullPrice(currentPrice.getIndicativeOpenPrice()))
                lastChangeCell.setText("");
            else if (!Values.equalsNullSafe(currentPrice.getIndicativeOpenPrice(), previousPrice.getIndicativeOpenPrice())) {
                final String s7 = Config.getPriceConverter().formatDouble(contract, currentPrice.getIndicativeOpenPrice());
                lastChangeCell.setText(s7);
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
            if (isNonZero(currentPrice.getVolume()))
                quoteCell.setText(ContractUtil.toText(currentPrice.getVolume()));
            else
                quoteCell.setText("");
            final int k = currentPrice.getTheoreticalOpeningQty();
            tradeSizeCell.setText(k != 0 ? String.valueOf(k) : "");
            bidSizeCell2.setText(Values.trimToNull(currentPrice.getSuspensionIndicator()));
            askSizeCell2.setText(Values.trimToNull(currentPrice.getTradingPhase()));
            final Double double1;
            // The indicative cell shows the feed's percent change when one is given. Otherwise it
            // shows a percent computed from the last price and the reference price.
            if ((double1 = currentPrice.getPercentVar()) == null)
                refreshChange(true);
            else
                setChangeValue(indicativeCell, double1.doubleValue(), formatPercent(double1.doubleValue()));
            exchangeCell.setText(tradeStats.getTimeText());
            conditionCell.setText(tradeStats.getDurationText());
            conditionCell.setBackground(tradeStats.getColor());
            statusCell.setIcon((ImageIcon) null);
            final YesNo fastMarket;
            // A fast market is flagged with the red flag icon. Any other decoded value leaves the
            // icon cleared.
            if ((fastMarket = YesNoDescriptor.getInstance().decode(currentPrice.getFastMarketIndicator())) == YesNo.YES)
                statusCell.setIcon(UiResources.getRedFlagIcon());
        } else {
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
     * Takes in a full snapshot. The earlier current price becomes previousPrice for the arrows.
     * The raw copy in sourcePrice is kept so that implied values can be merged again later. Null
     * clears both the current and previous snapshots.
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
            tradeStats.updatePrice(priceinfo.getReceivedTime(), priceinfo.getLastDate());
            saveCurrentPrice();
            PriceSnapshot.copyFields(priceinfo, sourcePrice);
            PriceSnapshot.copyFields(priceinfo, currentPrice);
            updateBidSide();
            updateAskSide();
        }
        refreshCells();
        // Trade updates, either on exchange or OTC, are sent as a ContractStrategyEvent so that
        // listeners can tell them apart from quote changes.
        fireMarketInfoChanged((currentPrice.isTrade() || currentPrice.isTradeOtc()) ? new ContractStrategyEvent(this) : new EventObject(this));
    }

    private void saveCurrentPrice() {
        PriceSnapshot.copyFields(currentPrice, previousPrice);
    }

    /**
     * Keeps a private copy of incoming depth so it can be restored after implied levels are merged
     * in. Null resets that side to empty levels.
     */
    public final void onDepthUpdate(final PriceVolume priceVolume[], final BuySell buysell) {
        if (!depthSubscribed) {
            log.info((new StringBuilder()).append("*** Depth Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (buysell == BuySell.BS_BUY) {
            if (priceVolume != null) {
                bidDepthCopy = new PriceVolume[priceVolume.length];
                System.arraycopy(priceVolume, 0, bidDepthCopy, 0, priceVolume.length);
                bidDepthChanged = true;
                depth.setBuys(priceVolume);
                refreshSide(buysell);
            } else {
                // createEmptyDepth always returns a new array, so this reference check never
                // matches and the side is always reset.
                if (depth.getBuys() == createEmptyDepth()) {
                    return;
                }
                bidDepthChanged = false;
                depth.setBuys(createEmptyDepth());
            }
        } else if (buysell == BuySell.BS_SELL) {
            if (priceVolume != null) {
                askDepthCopy = new PriceVolume[priceVolume.length];
                System.arraycopy(priceVolume, 0, askDepthCopy, 0, priceVolume.length);
                askDepthChanged = true;
                depth.setSells(priceVolume);
                refreshSide(buysell);
            } else {
                if (depth.getSells() == createEmptyDepth()) {
                    return;
                }
                askDepthChanged = false;
                depth.setSells(createEmptyDepth());
            }
        }
        SwingUtilities.invokeLater(new EventNotifierAlt(this));
    }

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

    public final void addPriceListener(final ExchangeEventListener exchangeevent) {
        if (priceListeners.addIfAbsent(exchangeevent)) {
            SwingUtilities.invokeLater(new DepthListenerNotifier(this, exchangeevent));
            if (listener != null) {
                listener.onOrderChanged(contract);
            }
        }
    }

    public final void removePriceListener(final ExchangeEventListener exchangeevent) {
        if (Values.isNotEmpty(priceListeners)) {
            priceListeners.remove(exchangeevent);
            if (priceListeners.size() <= 0 && listener != null) {
                listener.onOrderFilled(contract);
            }
        }
    }

    public final void addMarketInfoListener(final ContractMarketListener contractmarketlistener, final boolean flag) {
        if (flag) {
            if (marketInfoListeners.addIfAbsent(contractmarketlistener) && listener != null) {
                listener.onOrderAdded(contract);
            }
        } else {
            pendingMarketInfoListeners.addIfAbsent(contractmarketlistener);
        }
    }

    public final void removeMarketInfoListener(final ContractMarketListener contractmarketlistener, final boolean flag) {
        if (flag) {
            if (Values.isNotEmpty(marketInfoListeners)) {
                marketInfoListeners.remove(contractmarketlistener);
                if (marketInfoListeners.size() <= 0 && listener != null && flag) {
                    listener.onOrderRemoved(contract);
                }
            }
        } else {
            pendingMarketInfoListeners.remove(contractmarketlistener);
        }
    }

    public final void addDepthListener(final TradeViewerContract tradeviewercontract) {
        // The order listener is told only when the first depth listener is added.
        if (depthListeners.addIfAbsent(tradeviewercontract) && depthListeners.size() == 1 && listener != null) {
            listener.onOrderCancelled(contract);
        }
    }

    public final void removeDepthListener(final TradeViewerContract tradeviewercontract) {
        if (Values.isNotEmpty(depthListeners)) {
            depthListeners.remove(tradeviewercontract);
            if (depthListeners.size() <= 0 && listener != null) {
                listener.onOrderRejected(contract);
            }
        }
    }

    public final void firePriceChanged(final EventObject eventobject) {
        final Iterator iterator;
        for (iterator = priceListeners.iterator(); iterator.hasNext(); ((ExchangeEventListener) iterator.next()).onExchangeEvent(eventobject)) {
        }
    }

    public final void fireConnectionStatusChanged(final EventObject eventobject) {
        Iterator iterator;
        for (iterator = marketInfoListeners.iterator(); iterator.hasNext(); ((ExchangeStatusListener) iterator.next()).exchangeConnectionStatusChanged(eventobject)) {
        }
        for (iterator = pendingMarketInfoListeners.iterator(); iterator.hasNext(); ((ExchangeStatusListener) iterator.next()).exchangeConnectionStatusChanged(eventobject)) {
        }
        for (iterator = priceListeners.iterator(); iterator.hasNext(); ((ExchangeStatusListener) iterator.next()).exchangeConnectionStatusChanged(eventobject)) {
        }
    }

    /**
     * ContractStrategy listeners are called straight away on the calling thread. All listeners are
     * then notified again on the event thread.
     */
    private void fireMarketInfoChanged(final EventObject eventobject) {
        final Iterator iterator;
        Object obj;
        for (iterator = marketInfoListeners.iterator(); iterator.hasNext(); ) {
            if ((obj = (ContractMarketListener) iterator.next()) instanceof ContractStrategy) {
                ((ContractMarketListener) obj).contractMarketInfoChanged(eventobject);
            }
        }
        SwingUtilities.invokeLater(new ContractInfoNotifier(this, eventobject));
    }

    public final void fireContractMarketInfoChanged(final EventObject eventobject) {
        Iterator iterator;
        for (iterator = marketInfoListeners.iterator(); iterator.hasNext(); ((ContractMarketListener) iterator.next()).contractMarketInfoChanged(eventobject)) {
        }
        for (iterator = pendingMarketInfoListeners.iterator(); iterator.hasNext(); ((ContractMarketListener) iterator.next()).contractMarketInfoChanged(eventobject)) {
        }
    }

    public final void fireDepthChanged(final OrderRow2 orderrow2) {
        final Iterator iterator;
        for (iterator = depthListeners.iterator(); iterator.hasNext(); ((TradeViewerContract) iterator.next()).setContractSettings(orderrow2)) {
        }
    }

    /**
     * The depth length comes from DepthLevels. Every level starts with a null price, volume 0, and
     * the unset marker in both remaining fields.
     */
    public static PriceVolume[] createEmptyDepth() {
        final int i = DepthLevels.getInstance().getNextDepth();
        final PriceVolume apricevolume[] = new PriceVolume[i];
        for (int j = 0; j < i; j++) {
            apricevolume[j] = new PriceVolume(null, 0, 999999998, 999999998);
        }

        return apricevolume;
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
     * Builds a combo price and tradable quantity from each leg's depth, skipping FX execute legs.
     * Returns 0 with a null price when any leg lacks a price or a count, or when its count divided
     * by the leg ratio is below one. Returns -1 with a null price when a ratio leg's value is zero
     * or an FX rate is missing. The result is stored through the calculator before it is returned.
     */
    public final int calculateComboQuantity(final ContractStrategy contractstrategy, final DepthPriceCalculator depthpricecalculator, final boolean flag) {
        Double double3 = null;
        int i = 0;
        for (int j = 0; j < contractstrategy.isAbsoluteLimitSet().length; j++) {
            if (!isFxExecuteLeg(contractstrategy, j)) {
                final Contract contractleg = contractstrategy.isAbsoluteLimitSet()[j];
                final GLContractInfo glcontractinfo;
                // A leg counts as a buy leg when the strategy maps a buy order to a buy on leg j.
                // That direction picks the depth side and the sign or inversion used below.
                final boolean flag2 = (glcontractinfo = contractstrategy.getContractInfo()).getOrderEntryStratLegBuySell(BuySell.BS_BUY, j) == BuySell.BS_BUY;
                Double double2 = depthpricecalculator.computeDepthPrice(contractstrategy, j, flag2, flag);
                if (contractstrategy.isPackLeg())
                    double2 = Config.getPriceConverter().adjustDouble(contractleg, double2);
                final int k = depthpricecalculator.computeDepthCount(contractstrategy, j, flag2, flag);
                // One leg with no price or no quantity makes the whole combo unpriceable, so the
                // loop stops here.
                if (isNullPrice(double2) || k == 0) {
                    i = 0;
                    double3 = null;
                    break;
                }
                final BigDecimal bigdecimal2 = BigDecimal.valueOf(glcontractinfo.getOrderEntryLegRatio(j));
                final BigDecimal weight;
                // Linear pack pricing weights every leg price by one, not by its ratio. The ratio
                // itself is still used to divide the leg quantity further down.
                if (contractstrategy.isPackLeg() && glcontractinfo.getPricing() == ComboWeighting.LINEAR.getCode().intValue())
                    weight = DecimalUtils2.ONE;
                else
                    weight = bigdecimal2;
                BigDecimal bigdecimal1 = DecimalUtils2.fromDouble(double2).multiply(weight);
                // A zero coefficient is treated as absent rather than as a multiplier, so it never
                // zeroes the leg out.
                if (contractstrategy.isPackLeg() && glcontractinfo.getOrderEntryLegCoefficient(j) != 0.0D) {
                    bigdecimal1 = bigdecimal1.multiply(BigDecimal.valueOf(glcontractinfo.getOrderEntryLegCoefficient(j)));
                }
                // Returns null when an FX rate price is missing. The ratio branch below then stops
                // the loop with -1.
                bigdecimal1 = adjustForFxLeg(contractstrategy, j, bigdecimal1, flag);
                final BigDecimal bigdecimal;
                if (contractstrategy.getStrategyType() == TradeType.TT_RATIO) {
                    // Ratio strategies multiply the legs together, so a sell leg contributes its
                    // reciprocal. For example, buy 2.0 and sell 4.0 give 2.0 * 0.25 = 0.5. A zero
                    // value cannot be inverted and is treated as a failure.
                    bigdecimal = DecimalUtils2.isNullOrZero(bigdecimal1) ? null : flag2 ? bigdecimal1 : DecimalUtils2.ONE.divide(bigdecimal1, MathContext.DECIMAL64);
                } else {
                    // Other strategies sum the legs, with sell legs subtracted. For example, buy
                    // 101.5 and sell 100.0 give 1.5.
                    bigdecimal = bigdecimal1 == null ? null : flag2 ? bigdecimal1 : bigdecimal1.negate();
                }
                if (bigdecimal == null) {
                    i = -1;
                    double3 = null;
                    break;
                }
                // The first priced leg seeds the running value. Later legs are multiplied in for
                // ratio strategies and added in otherwise.
                if (isNullPrice(double3))
                    double3 = bigdecimal.doubleValue();
                else
                    double3 = (contractstrategy.getStrategyType() == TradeType.TT_RATIO ? DecimalUtils2.fromDouble(double3).multiply(bigdecimal, MathContext.DECIMAL64) : DecimalUtils2.fromDouble(double3).add(bigdecimal)).doubleValue();
                // Whole combo units this leg can fill. For example, a depth count of 25 with ratio
                // 3 gives 8. A count of 2 with ratio 3 gives 0 and voids the combo.
                final int legQuantity = BigDecimal.valueOf(k).divideToIntegralValue(bigdecimal2).intValue();
                if (legQuantity == 0) {
                    i = 0;
                    double3 = null;
                    break;
                }
                // The combo quantity is the smallest leg quantity. Zero means no leg has been
                // counted yet.
                if (i == 0 || legQuantity < i) {
                    i = legQuantity;
                }
            }
        }

        depthpricecalculator.storeDepthPrice(contractstrategy, i, double3, flag);
        return i;
    }

    private static BigDecimal adjustForFxLeg(final ContractStrategy contractstrategy, final int i, final BigDecimal bigdecimal, final boolean flag) {
        AppUtils.requireNonNull(contractstrategy);
        GLContractInfo glcontractinfo;
        GLContractInfoLeg glcontractinfoleg;
        GLContract glc;
        // Only FX combo legs that name a rate contract are converted. Any other leg value passes
        // through unchanged.
        if ((glcontractinfo = contractstrategy.getContractInfo()).isFxComboStrategy() && bigdecimal != null && (glc = (glcontractinfoleg = glcontractinfo.getGlContractInfoLegs()[i]).getRate()) != null) {
            try {
                final Contract contractleg;
                // A rate contract that cannot be found, or that throws during lookup, leaves the
                // value unconverted. A rate contract that has no price returns null instead.
                if ((contractleg = StaticDataProviderHolder.getInstance().getContractLoader().loadContract(glc)) == null) {
                    log.error((new StringBuilder()).append("error looking up rate contract: ").append(LogSanitizer.sanitizeObject(glc)).append(" for fx combo: ").append(LogSanitizer.sanitizeObject(glcontractinfo.getGlContract())).toString());
                    return bigdecimal;
                }
                final GLContractInfo rateContractInfo = contractleg.getContractInfo();
                final int currencyMatch = AppUtils.compareInstrumentCurrency(glcontractinfoleg.getGlContractInfo(), rateContractInfo);
                // The rate is read from the bid or the ask of the rate contract's live price,
                // depending on the leg's currency match for the opposite side of the order.
                final Double double2 = (AppUtils.legCurrencyMatchCode(flag ? BuySell.BS_SELL : BuySell.BS_BUY, glcontractinfo, glcontractinfoleg, rateContractInfo) == 1 ? contractleg.getTreeNode().currentPrice.getBidPrice() : contractleg.getTreeNode().currentPrice.getAskPrice());
                if (!isNullPrice(double2)) {
                    final BigDecimal convertedRate = Config.getPriceConverter().adjustBigDecimal(contractleg, DecimalUtils2.fromDouble(double2));
                    // Currency match code 1 divides by the rate. Any other code multiplies by it.
                    return currencyMatch == 1 ? bigdecimal.divide(convertedRate, MathContext.DECIMAL64) : bigdecimal.multiply(convertedRate);
                }
                log.warn((new StringBuilder()).append("Null price for contract rate: ").append(LogSanitizer.sanitizeObject(glc)).append(" for fx combo: ").append(LogSanitizer.sanitizeObject(glcontractinfo.getGlContract())).toString());
                return null;
            } catch (final Exception exception) {
                log.error((new StringBuilder()).append("Error processing contract rate: ").append(LogSanitizer.sanitizeObject(glc)).append(" for fx combo: ").append(LogSanitizer.sanitizeObject(glcontractinfo.getGlContract())).toString(), exception);
                return bigdecimal;
            }
        }

        return bigdecimal;
    }

    /**
     * Applies an implied price and size for one side: true means bid, false means ask. The pending
     * values change only when the size or the price differs, but the side is always recomputed and
     * the cells are always refreshed. Nothing happens unless the contract is a registered spread.
     */
    final void updateBid(final int i, final Double double1, final boolean flag) {
        if (!subscribed) {
            log.info((new StringBuilder()).append("*** PriceInfo Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (isReady()) {
            saveCurrentPrice();
            if (flag) {
                // The price comparison handles null, so a cleared implied price (null) counts as a
                // change from a set one.
                if (pendingBidSize != i || AppUtils.compareNullable(pendingBidPrice, double1) != 0) {
                    pendingBidSize = i;
                    currentPrice.setBidImpliedAlt(i);
                    pendingBidPrice = double1;
                }
                updateBidSide();
            } else {
                if (pendingAskSize != i || AppUtils.compareNullable(pendingAskPrice, double1) != 0) {
                    pendingAskSize = i;
                    currentPrice.setAskImpliedAlt(i);
                    pendingAskPrice = double1;
                }
                updateAskSide();
            }
            refreshCells();
            SwingUtilities.invokeLater(new ModelStateNotifier(this));
        }
    }

    private void refreshSide(final BuySell buysell) {
        if (!isReady()) {
            return;
        }
        if (buysell == BuySell.BS_BUY) {
            if (currentPrice.isBidImplied()) {
                updateBidSide();
            }
        } else if (buysell == BuySell.BS_SELL && currentPrice.isAskImplied()) {
            updateAskSide();
        }
    }

    /**
     * Merges the implied bid (pending) with the direct bid (source). If the implied price is
     * better, it becomes top of book (INSERT). If the prices are equal, the sizes are added
     * (EQUAL). If the implied price is worse, or there is none, the direct bid stays (REMOVE).
     * Pack legs always show the implied bid.
     */
    private void updateBidSide() {
        if (!isReady()) {
            return;
        }
        // a price that rounds to zero at the contract's precision becomes exactly zero
        if (!isNullPrice(sourcePrice.getBidPrice())) {
            // For example, with 2 decimals, 0.004 * 100 rounds to 0, so the price is set to
            // exactly 0.0.
            final double d = Math.pow(10D, contract.getContractInfo().getNumberOfDecimals());
            double d1;
            if ((d1 = Math.round(sourcePrice.getBidPrice().doubleValue() * d)) == 0.0D)
                sourcePrice.setBidPrice(Double.valueOf(0.0D));
        }
        if (isNullPrice(pendingBidPrice)) {
            currentPrice.setBidPrice(sourcePrice.getBidPrice());
            currentPrice.setBidVol(sourcePrice.getBidVol());
            bidAction = DiffOperation.REMOVE;
            // With no implied price, any leftover implied size is dropped, so it cannot be added
            // later.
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

        // The implied marker is the implied size only while the implied bid is part of the shown
        // price. A REMOVE sets it to 0.
        currentPrice.setBidImplied(bidAction == DiffOperation.REMOVE ? 0 : pendingBidSize);
        if (currentPrice.getBidPrice() != null) {
            bidPriceCell.setText(formatAskPrice(contract.getRate2(), currentPrice.getBidPrice().toString()));
        }
        currentPrice.setBidImpliedAlt(pendingBidSize);
        updateDepthLevels(BuySell.BS_BUY);
    }

    /**
     * Mirrors the bid merge, but for asks a lower implied price is better. A positive difference
     * therefore keeps the direct ask (REMOVE), and a negative one inserts the implied ask.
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
            askPriceCell.setText(formatBidPrice(contract.getRate2(), currentPrice.getAskPrice().toString()));
        }
        currentPrice.setAskImpliedAlt(pendingAskSize);
        updateDepthLevels(BuySell.BS_SELL);
    }

    /**
     * Rebuilds the top of the book for one side. It first restores the last received depth, then
     * applies the implied action: INSERT pushes a new level 0, EQUAL overwrites level 0, and
     * REMOVE leaves the received depth as it is.
     */
    private void updateDepthLevels(final BuySell buysell) {
        if (!depthSubscribed) {
            log.info((new StringBuilder()).append("*** Depth Update after unsubscribe: ").append(glContract).toString());
            return;
        }
        if (!isReady()) {
            return;
        }
        if (buysell == BuySell.BS_BUY) {
            if (bidDepthChanged && bidDepthCopy != null) {
                // The copy is restored in place, so the depth array must be at least as long as
                // the copy.
                System.arraycopy(bidDepthCopy, 0, depth.getBuys(), 0, bidDepthCopy.length);
            } else if (bidDepthCopy == null) {
                bidDepthCopy = createEmptyDepth();
            }
            if (bidAction == DiffOperation.INSERT) {
                final PriceVolume pricevolume;
                (pricevolume = new PriceVolume()).setVol(currentPrice.getBidVol());
                pricevolume.setPrice(currentPrice.getBidPrice());
                // Shifting drops the last level and leaves slot 0 null, so slot 0 must be filled
                // on the next line.
                depth.setBuys(shiftDepth(depth.getBuys()));
                depth.getBuys()[0] = pricevolume;
            } else if (bidAction == DiffOperation.EQUAL) {
                final PriceVolume pricevolume2;
                (pricevolume2 = new PriceVolume()).setVol(currentPrice.getBidVol());
                pricevolume2.setPrice(currentPrice.getBidPrice());
                depth.getBuys()[0] = pricevolume2;
            }
        } else if (buysell == BuySell.BS_SELL) {
            if (askDepthChanged && askDepthCopy != null) {
                System.arraycopy(askDepthCopy, 0, depth.getSells(), 0, askDepthCopy.length);
            } else if (askDepthCopy == null) {
                askDepthCopy = createEmptyDepth();
            }
            if (askAction == DiffOperation.INSERT) {
                final PriceVolume pricevolume1;
                (pricevolume1 = new PriceVolume()).setVol(currentPrice.getAskVol());
                pricevolume1.setPrice(currentPrice.getAskPrice());
                depth.setSells(shiftDepth(depth.getSells()));
                depth.getSells()[0] = pricevolume1;
            } else if (askAction == DiffOperation.EQUAL) {
                final PriceVolume pricevolume3;
                (pricevolume3 = new PriceVolume()).setVol(currentPrice.getAskVol());
                pricevolume3.setPrice(currentPrice.getAskPrice());
                depth.getSells()[0] = pricevolume3;
            }
        }
        SwingUtilities.invokeLater(new ModelUpdateNotifier(this));
    }

    // shifts all levels down by one, dropping the last and leaving slot 0 empty
    private static PriceVolume[] shiftDepth(final PriceVolume apricevolume[]) {
        if (apricevolume.length <= 0)
            return apricevolume;
        else {
            final int i = apricevolume.length - 1;
            final PriceVolume apricevolume1[] = new PriceVolume[apricevolume.length];
            System.arraycopy(apricevolume, 0, apricevolume1, 1, i);
            return apricevolume1;
        }
    }

    /**
     * Implied pricing applies only to spread legs whose strategy is registered. Every update path
     * returns early otherwise.
     */
    private boolean isReady() {
        return contract.isSpreadLeg() && ((ContractStrategy) contract).isRegistered();
    }

    public final void setLoading(final boolean flag) {
        if (listener != null) {
            listener.setBusy(flag);
        }
    }

    public final boolean isBidSideActive() {
        return currentPrice != null && currentPrice.isBidImplied();
    }

    public final boolean isAskSideActive() {
        return currentPrice != null && currentPrice.isAskImplied();
    }

    public final CellValue getAskPriceCell2() {
        return openPriceCell;
    }

    public final CellValue getVolumeCell2() {
        return quoteCell;
    }

    public final CellValue getBidPriceCell2() {
        return closePriceCell;
    }

    public final CellValue getBidSizeCell2() {
        return settlePriceCell;
    }

    public final CellValue getClosePriceCell2() {
        return midPriceCell;
    }

    public static boolean isEmptyText(final String s) {
        if (!Values.isNotBlank(s)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPresent(final Double double1) {
        if (!isNullPrice(double1)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isNonZero(final int i) {
        if (i != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasPriceAndSize(final Double double1, final int i) {
        if (isPresent(double1) && isNonZero(i)) {
            return true;
        } else {
            return false;
        }
    }

    public final CellValue getTradeSizeCell() {
        return tradeSizeCell;
    }

    public final CellValue getBidSizeCell3() {
        return bidSizeCell2;
    }

    public final CellValue getAskSizeCell3() {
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
        final QuoteSnapshot target = percent ? indicativeCell : changeCell;
        char flag = '?';
        Double newField;
        final Double last;
        if (isNullPrice(last = currentPrice.getLastPrice())) {
            newField = null;
        } else {
            final Double old = currentPrice.getSettlementPrice();
            final Double oldPrev = currentPrice.getClosePrice();
            Double oldNorm = currentPrice.getPreviousSettlementPrice();
            if (!isNullPrice(oldNorm)) {
                flag = 'P';
                newField = oldNorm;
            } else if (!isNullPrice(old)) {
                flag = 'S';
                newField = old;
            } else if (!isNullPrice(oldPrev)) {
                flag = 'C';
                newField = oldPrev;
            } else {
                flag = ' ';
                newField = null;
            }
        }
        double changeField;
        final Double normLast = AppUtils.normalizePrice(last);
        final Double normNewField = AppUtils.normalizePrice(newField);
        if (newField != null && (!percent || normLast.doubleValue() != 0.0D && normNewField.doubleValue() != 0.0D)) {
            final BigDecimal lastDec = DecimalUtils2.fromDouble(normLast);
            final BigDecimal newFieldDec = DecimalUtils2.fromDouble(normNewField);
            final BigDecimal changeFieldDec = lastDec.subtract(newFieldDec);
            changeField = changeFieldDec.doubleValue();
            String s4 = null;
            if (percent) {
                // For example, a last price of 102 against 100 gives 2 / 100, shown as "2.00%
                // (P)".
                final double percentChange = changeField / Math.abs(newField.doubleValue());
                s4 = formatPercent(100D * percentChange);
            } else {
                s4 = Config.getPriceConverter().formatBigDecimal(contract, changeFieldDec);
            }
            setChangeValue(target, changeField, (new StringBuilder()).append(s4).append(" (").append(flag).append(")").toString());
        } else {
            target.setText("");
            target.setBackground(Color.white);
        }
    }

    private static String formatPercent(final double d) {
        final BigDecimal bigdecimal;
        // Rounds half up to two places. For example, 1.005 becomes "1.01%" if the double holds at
        // least 1.005. The binary value may sit just below it and give 1.00.
        final String s2 = (bigdecimal = new BigDecimal(d, MathContext.DECIMAL64)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return (new StringBuilder()).append(s2).append("%").toString();
    }

    private static void setChangeValue(final QuoteSnapshot quotesnapshot, final double d, final String s) {
        quotesnapshot.setTextAndValue(s, Double.valueOf(d));
        if (d > 0.0D)
            quotesnapshot.setBackground(UiResources.paleCyan);
        else if (d < 0.0D)
            quotesnapshot.setBackground(UiResources.lightRed);
        else if (d == 0.0D)
            quotesnapshot.setBackground(UiResources.aquaColor);
    }

    public final int getBidQuantity() {
        return pendingBidSize;
    }

    public final int getAskQuantity() {
        return pendingAskSize;
    }

    public static boolean isFxExecuteLeg(final ContractStrategy contractstrategy, final int i) {
        final GLContractInfo glcontractinfo;
        if ((glcontractinfo = contractstrategy.getContractInfo()).isFxComboStrategy() && glcontractinfo.isFxExecuteLeg(i)) {
            return true;
        } else {
            return false;
        }
    }

}
