/*
 * Feeds one contract's market data to an instrument viewer table as one InstrumentViewerRow: most
 * getters read the contract's tree node, copy or build a CellValue, and run it through one of
 * fourteen colour rules whose settings come from applyRowSettings. Depth updates arrive through
 * onDepthUpdate, which checks the book, sets aside the best one or two top levels, sorts the rest
 * and writes them with cumulative volumes and weighted prices into the DefaultInstrumentViewerRow
 * array given by setRows. Subscription state lives in the subscribed flag and a static counter
 * shared by every instance, capped through UserSettings, while setExpanded and setSelectable add
 * and remove the depth listener. Changes reach the constructor's Observer as string arguments such
 * as PRICE_CHANGE, DEPTH_CHANGE, EMPTY_CHANGE and SUBSCRIPTION_CHANGE. setRows must run before any
 * method that walks rows, and one shared CellValue is reused by many getters, so each result must
 * be read before the next getter call.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.AskPriceColours;
import app.ui.AskVolColours;
import app.ui.AvgAskPriceColours;
import app.ui.BestAvgBidPriceColours;
import app.ui.BestBidPriceColours;
import app.ui.BestBidVolColours;
import app.ui.BestCumulativeBidVolColours;
import app.ui.BestDayVolColours;
import app.ui.BestLastPriceColours;
import app.ui.BestLastVolColours;
import app.ui.BestMyAskVolColours;
import app.ui.BestMyBidVolColours;
import app.ui.BestValPriceColours;
import app.ui.CellValue;
import app.ui.ClearingExchange;
import app.ui.ComboInstrument;
import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.ContractMarketListener;
import app.ui.ContractPrice;
import app.ui.ContractStrategy;
import app.ui.CumulativeAskVolColours;
import app.ui.DateFormats2;
import app.ui.ExchangeEventListener;
import app.ui.InstrumentColourRule;
import app.ui.Config;
import app.ui.StatusColor;
import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.frontend.ContractListener;
import com.obvevex.ostp.frontend.IndicatorSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractRow extends Observable implements InstrumentViewerRow
{
  private static final Logger logger = LoggerFactory.getLogger(ContractRow.class);
  /**
   * Chooses the depth layout in onDepthUpdate: false puts bids below and offers above the middle
   * row, true fills both sides downwards from row 1; it is set only through setRows.
   */
  private boolean alternateLayout;
  /**
   * Depth rows supplied by setRows; the locked flag of rows[0] doubles as the expanded state read
   * by isCollapsed, setExpanded and setSelectable, so the array needs at least one entry before
   * those run.
   */
  private DefaultInstrumentViewerRow[] rows;
  private Contract contract;
  /**
   * Label cell built once in the constructor from the contract's long label and status colours; it
   * stays null when the row is built without a contract, and setOrder does not rebuild it.
   */
  private CellValue baseCell;
  private final IndicatorSource indicatorSource;
  /**
   * Single cell reused by most getters: each call overwrites the value, colours and icon left by
   * the previous one, so a caller must read or copy a result before asking for another cell.
   */
  private final CellValue sharedCell = new CellValue();
  /**
   * Thread running the current FlashRunnable; startFlash interrupts it before replacing it.
   */
  private Thread flashThread;
  /**
   * Last trade time text that started a flash, kept so the same text does not start another one.
   */
  private String lastFlashText;
  /**
   * Read by getSettlementCell to paint the last-price cell white on black; nothing in this class
   * assigns it.
   */
  boolean flashing;
  /**
   * True while statusListener is registered on the contract; it is counted once in
   * activeSubscriptions and switched only by updateSubscription. It also decides whether
   * getDecimals and getPrecision ask for a quantity at a price or in total.
   */
  private boolean subscribed;
  final InstrumentViewerIndividualSettings individualSettings;
  private InstrumentViewerRowSettings rowSettings;
  private InstrumentViewerColourSettings2 colourSettings;
  /**
   * Cached result of hasAnyPrice, refreshed only by refreshRow; notifyPriceChanged compares
   * against it to spot a row that gained or lost all of its prices.
   */
  private boolean nonEmpty;
  /**
   * Number of ContractRow instances currently holding a status subscription, shared by every
   * instance; isSubscribed compares it with DEPTH_VIEW_WINDOW_MAX to refuse new subscriptions once
   * the cap is reached.
   */
  public static int activeSubscriptions = 0;
  /**
   * Depth listener, registered by setExpanded(false) and removed by setSelectable(false).
   */
  private ContractMarketListener marketListener;
  /**
   * Added to the contract when updateSubscription starts a subscription and removed when it ends
   * one.
   */
  private ExchangeEventListener statusListener;
  /**
   * Registered with indicatorSource by the constructor.
   */
  private ContractListener contractListener;

  /**
   * The fourteen colour rules are built while the colourSettings field is still null, so each
   * colours without settings until applyRowSettings passes real ones. The status and depth
   * listeners are only created here, while the contract listener is registered with
   * indicatorSource at once; the observer given here receives every later notification.
   */
  public ContractRow(final Contract contractLeg, final Observer observer, final IndicatorSource indicatorSource,
                     final InstrumentViewerIndividualSettings individualSettings)
  {
    this.contract = contractLeg;
    this.indicatorSource = indicatorSource;
    this.individualSettings = individualSettings;
    askPriceRule = new AskPriceColours(colourSettings, individualSettings);
    askVolRule = new AskVolColours(colourSettings, individualSettings);
    cumAskVolRule = new CumulativeAskVolColours(colourSettings, individualSettings);
    avgAskPriceRule = new AvgAskPriceColours(colourSettings, individualSettings);
    bestAvgBidPriceRule = new BestAvgBidPriceColours(colourSettings, individualSettings);
    bestBidPriceRule = new BestBidPriceColours(colourSettings, individualSettings);
    bestBidVolRule = new BestBidVolColours(colourSettings, individualSettings);
    bestCumBidVolRule = new BestCumulativeBidVolColours(colourSettings, individualSettings);
    bestLastPriceRule = new BestLastPriceColours(colourSettings, individualSettings);
    bestLastVolRule = new BestLastVolColours(colourSettings, individualSettings);
    bestMyAskVolRule = new BestMyAskVolColours(colourSettings, individualSettings);
    bestMyBidVolRule = new BestMyBidVolColours(colourSettings, individualSettings);
    bestValPriceRule = new BestValPriceColours(colourSettings, individualSettings);
    bestDayVolRule = new BestDayVolColours(colourSettings, individualSettings);

    // Without a contract no label cell exists, and getRowData returns null.
    if (contract != null)
      baseCell = new CellValue(contractLeg.getLongLabel(), StatusColor.foreColorFor(contract, true), StatusColor.backColorFor(contract, true));

    marketListener = new InstrumentViewerMarketListener(this);

    statusListener = new InstrumentViewerStatusListener(this);

    contractListener = new InstrumentViewerContractListener(this);
    indicatorSource.addListener(contractListener);

    addObserver(observer);
  }

  /**
   * Asks for a status subscription and syncs every row's locked flag to the outcome;
   * updateSubscription may turn the request into an unsubscribe when the cap is reached.
   */
  @Override
  public final void refreshView()
  {
    updateSubscription(true, false);
  }

  /**
   * Drops any status subscription and unlocks every row.
   */
  @Override
  public final void clearState()
  {
    updateSubscription(false, false);
  }

  /**
   * Always sends PRICE_CHANGE, then EMPTY_CHANGE only when the current price presence differs from
   * the cached nonEmpty. Because only refreshRow updates nonEmpty, EMPTY_CHANGE is sent again on
   * each price change until refreshRow runs. Example: nonEmpty false and a bid now present gives
   * PRICE_CHANGE followed by EMPTY_CHANGE.
   */
  public final void notifyPriceChanged()
  {
    // setChanged is needed before each notifyObservers, because Observable clears the changed flag
    // after notifying; without it the observer hears nothing.
    setChanged();
    notifyObservers("PRICE_CHANGE");
    if (nonEmpty != hasAnyPrice())
    {
      setChanged();
      notifyObservers("EMPTY_CHANGE");
    }
  }

  /**
   * Reports true in every case, whatever the subscription state.
   */
  @Override
  public final boolean isLocked()
  {
    return true;
  }

  public final DefaultInstrumentViewerRow[] getRows()
  {
    return rows;
  }

  /**
   * Must be called before refreshView, clearState, subscribeAll, setHighlighted, the expand and
   * select methods and isCollapsed, which index or iterate rows whenever a contract is set.
   */
  public final void setRows(final DefaultInstrumentViewerRow[] rows, final boolean alternateLayout)
  {
    this.rows = rows;
    this.alternateLayout = alternateLayout;
  }


  public static void noOp()
  {
    // noop
  }

  /**
   * One colour rule per styled cell, all bound to the same individualSettings; applyRowSettings
   * must update every one of them when the colour settings change.
   */
  private final InstrumentColourRule askPriceRule;
  private final InstrumentColourRule askVolRule;
  private final InstrumentColourRule cumAskVolRule;
  private final InstrumentColourRule avgAskPriceRule;
  private final InstrumentColourRule bestAvgBidPriceRule;
  private final InstrumentColourRule bestBidPriceRule;
  private final InstrumentColourRule bestBidVolRule;
  private final InstrumentColourRule bestCumBidVolRule;
  private final InstrumentColourRule bestLastPriceRule;
  private final InstrumentColourRule bestLastVolRule;
  private final InstrumentColourRule bestMyAskVolRule;
  private final InstrumentColourRule bestMyBidVolRule;
  private final InstrumentColourRule bestValPriceRule;
  private final InstrumentColourRule bestDayVolRule;

  /**
   * Only ContractPrice sources with a non-null book are laid out; any other event still ends in a
   * DEPTH_CHANGE notification. A book with a null side or a null level is logged with a stack
   * trace and dropped without any notification. Both sides need at least two levels, since
   * findPreferredLevels reads index 1 and the best level is taken from index 0.
   */
  public final void onDepthUpdate(final EventObject eo)
  {
    if (eo.getSource() instanceof ContractPrice)
    {
      final ContractPrice contractPrice = (ContractPrice) eo.getSource();
      final BuySellBook where = contractPrice.getDepth();
      if (where != null)
      {
        final PriceVolume[] buys = where.getBuys();
        final PriceVolume[] sells = where.getSells();

        // Log any strange depth updates that occur
        if (buys == null)
        {
          // The exception is never thrown; it only gives the log entry a stack trace of the
          // caller.
          Exception e = new Exception();
          logger.error("Discarded depth update containing null buy value", e);
          return;
        }
        if (sells == null)
        {
          Exception e = new Exception();
          logger.error("Discarded depth update containing null sell value", e);
          return;
        }
        for (int i = 0; i < buys.length; i++)
        {
          if (buys[i] == null)
          {
            Exception e = new Exception();
            logger.error("Discarded depth update containing null buy value", e);
            logger.error("Update Info: ");
            // Dumps the whole side, marking each null slot, so the log shows where in the book the
            // gap was.
            for (int j = 0; j < buys.length; j++)
            {
              if (buys[j] != null)
                logger.error(buys[j].toString());
              else
                logger.error("null value");
            }
            return;
          }
        }
        for (int i = 0; i < sells.length; i++)
        {
          if (sells[i] == null)
          {
            Exception e = new Exception();
            logger.error("Discarded depth update containing null sell value", e);
            logger.error("Update Info: ");
            for (int j = 0; j < sells.length; j++)
            {
              if (sells[j] != null)
                logger.error(sells[j].toString());
              else
                logger.error("null value");
            }
            return;
          }
        }

        // Leave out the preferred top levels and fold the volume of the best level into deeper levels at the same price
        final Set preferredBidLevels = findPreferredLevels(buys, true);
        final Set preferredAskLevels = findPreferredLevels(sells, false);
        // Preferred levels are left out of these lists, but their volume still seeds the
        // cumulative totals further down.
        final List otherBids = new ArrayList();
        final List otherAsks = new ArrayList();
        // Level 0 is never added to the row lists; its volume reaches the rows only through the
        // fold below or as a preferred level.
        final PriceVolume bestBid = buys[0];
        final PriceVolume bestAsk = sells[0];
        // The loop bound takes the longer side, and each side stops at its own length.
        for (int i = 1; i < buys.length || i < sells.length; i++)
        {
          // Example: 3 bids and 5 asks run i from 1 to 4, with the bid branch skipped from i = 3
          // on.
          if (i < buys.length && !preferredBidLevels.contains(Integer.valueOf(i)))
          {
            // A deeper level at the best price absorbs the best level's volume; setVol changes the
            // object held in the array in place. Example: best 100x5 and level 2 at 100x2 leaves
            // level 2 as 100x7.
            if (Values.equalsNullSafe(buys[i].getPrice(), bestBid.getPrice()))
              buys[i].setVol(buys[i].getVol() + bestBid.getVol());

            otherBids.add(buys[i]);
          }

          if (i < sells.length && !preferredAskLevels.contains(Integer.valueOf(i)))
          {
            if (Values.equalsNullSafe(sells[i].getPrice(), bestAsk.getPrice()))
              sells[i].setVol(sells[i].getVol() + bestAsk.getVol());

            otherAsks.add(sells[i]);
          }
        }
        // Each side is sorted before filling, because the cumulative volume passed to each row
        // depends on the order of the list.
        Collections.sort(otherBids, PriceComparator.DESCENDING);
        Collections.sort(otherAsks, PriceComparator.ASCENDING);

        // Weighted prices for each side of the book
        final double[] sellVWAP = AppUtils.computeWeightedPrices(where, BuySell.BS_SELL);
        // One weighted price per depth index; wpOffset below starts at the number of preferred
        // levels, so with one preferred bid the first displayed bid reads buyVWAP[1].
        final double[] buyVWAP = AppUtils.computeWeightedPrices(where, BuySell.BS_BUY);

        if (!alternateLayout)
        {
          // Classic layout : bids fill the rows below the middle, offers the rows above it
          // Update the table, working out of the middle
          int cumVol = 0;
          // Seeds the running total with the preferred levels' volume. Example: bids 100x5, 99x3,
          // 98x2 prefer level 0, so cumVol starts at 5 and, with the list in that order, the rows
          // show 99 with 8 and 98 with 10.
          for (final Iterator iter = preferredBidLevels.iterator(); iter.hasNext();)
          {
            final int i = ((Integer) iter.next()).intValue();
            cumVol += buys[i].getVol();
          }
          int wpOffset = preferredBidLevels.size();

          // Bids fill from the middle row downwards and stop before the last row. Example: with 10
          // rows bids go into rows 5 to 8, so at most 4 are shown.
          int rowIndex = rows.length / 2;
          for (final Iterator iter = otherBids.iterator(); iter.hasNext();)
          {
            final PriceVolume priceVolume = (PriceVolume) iter.next();
            cumVol += priceVolume.getVol();
            // A level with zero volume shows a cumulative of 0 instead of the running total; its
            // zero adds nothing to cumVol either way.
            rows[rowIndex].updateBidData(priceVolume, (priceVolume.getVol() == 0 ? 0 : cumVol), buyVWAP[wpOffset++]);

            rowIndex++;
            if (rowIndex >= rows.length - 1)
              break;
          }

          cumVol = 0;
          for (final Iterator iter = preferredAskLevels.iterator(); iter.hasNext();)
          {
            final int i = ((Integer) iter.next()).intValue();
            cumVol += sells[i].getVol();
          }
          // Asks fill from just above the middle upwards and stop before row 0. Example: with 10
          // rows they go into rows 4 down to 1, at most 4 levels, so rows 0 and 9 are written by
          // neither side.
          rowIndex = rows.length / 2 - 1;
          wpOffset = preferredAskLevels.size();
          for (final Iterator iter = otherAsks.iterator(); iter.hasNext();)
          {
            final PriceVolume priceVolume = (PriceVolume) iter.next();
            cumVol += priceVolume.getVol();
            rows[rowIndex].updateAskData(priceVolume, (priceVolume.getVol() == 0 ? 0 : cumVol), sellVWAP[wpOffset++]);

            rowIndex--;
            if (rowIndex <= 0)
              break;
          }
        }
        else
        {
          // Alternate layout : bids and offers both fill the rows from row 1 downwards

          // Row 0 is left untouched
          int rowIndex = 1;
          // Both sides share rows 1 to rows.length - 2; with 10 rows up to 8 bids and 8 asks are
          // written.
          int cumVol = 0;
          int cumAsk = 0;
          int wpOffset;

          // First work out the accumulated volume for bids and offers
          wpOffset = preferredBidLevels.size();
          // Both totals are seeded from the preferred levels before either side is written;
          // wpOffset is set here for bids and reset for asks further down.
          for (final Iterator iter = preferredBidLevels.iterator(); iter.hasNext();)
          {
            final int i = ((Integer) iter.next()).intValue();
            cumVol += buys[i].getVol();
          }
          for (final Iterator iter = preferredAskLevels.iterator(); iter.hasNext();)
          {
            final int i = ((Integer) iter.next()).intValue();
            cumAsk += sells[i].getVol();
          }

          for (final Iterator iter = otherBids.iterator(); iter.hasNext();)
          {
            final PriceVolume priceVolume = (PriceVolume) iter.next();
            cumVol += priceVolume.getVol();
            rows[rowIndex].updateBidData(priceVolume, (priceVolume.getVol() == 0 ? 0 : cumVol), buyVWAP[wpOffset++]);
            rowIndex++;
            if (rowIndex >= rows.length - 1)
              break;
          }

          rowIndex = 1;
          wpOffset = preferredAskLevels.size();
          for (final Iterator iter = otherAsks.iterator(); iter.hasNext();)
          {
            final PriceVolume priceVolume = (PriceVolume) iter.next();
            cumAsk += priceVolume.getVol();
            rows[rowIndex].updateAskData(priceVolume, (priceVolume.getVol() == 0 ? 0 : cumAsk), sellVWAP[wpOffset++]);
            rowIndex++;
            if (rowIndex >= rows.length - 1)
              break;
          }
        }
      }
    }
    // Reached after a successful layout and also when the source is not a ContractPrice or the
    // book is null.
    setChanged();
    notifyObservers("DEPTH_CHANGE");
  }

  /**
   * Looks only at indices 0 and 1: a level is valid with a non-null entry, positive volume and a
   * non-null price. One valid level is preferred alone, two invalid levels give an empty set,
   * equal prices prefer both, otherwise the better price wins, higher for bids and lower for asks.
   * Example: asks 101x4 and 102x6 give {0}; bids 99x3 and 100x1 give {1}.
   */
  private static Set findPreferredLevels(final PriceVolume[] prices, final boolean isBid)
  {
    final Set result = new HashSet();

    final boolean firstValid = prices[0] != null && prices[0].getVol() > 0 && !ContractPrice.isNullPrice(prices[0].getPrice());
    final boolean secondValid = prices[1] != null && prices[1].getVol() > 0 && !ContractPrice.isNullPrice(prices[1].getPrice());
    if (!firstValid || !secondValid)
    {
      if (firstValid)
        result.add(Integer.valueOf(0));
      else if (secondValid)
        result.add(Integer.valueOf(1));
    }
    else
    {
      if (Values.equalsNullSafe(prices[0].getPrice(), prices[1].getPrice()))
      {
        // If they're equal, both levels are preferred
        result.add(Integer.valueOf(0));
        result.add(Integer.valueOf(1));
      }
      else if (AppUtils.compareNullable(prices[0].getPrice(), prices[1].getPrice()) == 1) // 0.getPrice() > 1.getPrice()
      {
        // If they are unequal, prefer the best price
        if (isBid)
          result.add(Integer.valueOf(0));
        else
          result.add(Integer.valueOf(1));
      }
      else if (AppUtils.compareNullable(prices[0].getPrice(), prices[1].getPrice()) == -1) // 0.getPrice() < 1.getPrice()
      {
        if (isBid)
          result.add(Integer.valueOf(1));
        else
          result.add(Integer.valueOf(0));
      }
    }

    return result;
  }

  /**
   * Null without a contract or tree node; like the getters below, it reads straight from the tree
   * node with no caching.
   */
  @Override
  public final Double getAskPrice()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getAskPrice();
  }

  /**
   * Returns the tree node's ask size, and 0 without a contract or tree node; getAskCount and
   * getChangeCell both go through it.
   */
  @Override
  public final int getBidCount()
  {
    if (contract == null || contract.getTreeNode() == null)
      return 0;
    return contract.getTreeNode().getAskSize();
  }

  @Override
  public final Double getBidPrice()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getBidPrice();
  }

  /**
   * Returns the tree node's bid size; getAskQuantity and getVolumeCell reuse it.
   */
  @Override
  public final int getBidQuantity()
  {
    if (contract == null || contract.getTreeNode() == null)
      return 0;
    return contract.getTreeNode().getBidSize();
  }

  @Override
  public final CellValue getRowData()
  {
    return baseCell;
  }

  /**
   * Copies the tree node's ask price cell into sharedCell, strips the arrow icon when arrows are
   * off, then lets the ask price rule colour it with the ask side's active state as input.
   */
  @Override
  public final CellValue getPriceCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getAskPriceCell());
    applyArrowIcon(sharedCell);
    askPriceRule.applyColours(sharedCell, contract.getTreeNode().isAskSideActive());
    return sharedCell;
  }

  /**
   * Same sequence as getPriceCell, but from the ask size cell and with the ask volume rule.
   */
  @Override
  public final CellValue getTurnoverCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getAskSizeCell());
    applyArrowIcon(sharedCell);
    askVolRule.applyColours(sharedCell, contract.getTreeNode().isAskSideActive());
    return sharedCell;
  }

  /**
   * Bid price cell coloured by the best bid price rule, keyed on the bid side's active state.
   */
  @Override
  public final CellValue getImpliedAskCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getBidPriceCell());
    applyArrowIcon(sharedCell);
    bestBidPriceRule.applyColours(sharedCell, contract.getTreeNode().isBidSideActive());
    return sharedCell;
  }

  /**
   * Builds a fresh cell from the last change text with no colours, so sharedCell is left alone.
   */
  @Override
  public final CellValue getAskSizeCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    final String price = contract.getTreeNode().getLastChangeCell().getText();
    final CellValue value = new CellValue(price, 
        null,
        null);
    return value;
  }

  /**
   * Bid size cell coloured by the best bid volume rule.
   */
  @Override
  public final CellValue getImpliedBidCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getBidSizeCell());
    applyArrowIcon(sharedCell);
    bestBidVolRule.applyColours(sharedCell, contract.getTreeNode().isBidSideActive());
    return sharedCell;
  }

  /**
   * The tree node's ask price cell, not sharedCell, is checked before sharedCell is overwritten
   * with the volume cell; when its background is white the volume cell gets a white background
   * too, and the value rule then applies with an inactive side.
   */
  @Override
  public final CellValue getHoverCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    boolean savedRed = contract.getTreeNode().getAskPriceCell().getBackground().equals(Color.WHITE);
    sharedCell.copyFrom(contract.getTreeNode().getVolumeCell());
    applyArrowIcon(sharedCell);
    if (savedRed)
      sharedCell.setBackground(Color.WHITE);
    bestValPriceRule.applyColours(sharedCell, false);
    return sharedCell;
  }

  /**
   * getLegCell is called only for its side effect of starting a flash when the trade time text has
   * changed; it returns a new cell, so sharedCell keeps the last price copy. While flashing is set
   * the colour rule is skipped and the cell shows white on black.
   */
  @Override
  public final CellValue getSettlementCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getLastPriceCell());
    applyArrowIcon(sharedCell);
    if (individualSettings.isFlashEnabled())
      getLegCell();
    if (flashing)
    {
      sharedCell.setForeground(Color.WHITE);
      sharedCell.setBackground(Color.BLACK);
    }
    else
      bestLastPriceRule.applyColours(sharedCell, false);
    return sharedCell;
  }

  /**
   * Last size cell coloured by the last volume rule with an inactive side.
   */
  @Override
  public final CellValue getOpenCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getLastSizeCell());
    applyArrowIcon(sharedCell);
    bestLastVolRule.applyColours(sharedCell, false);
    return sharedCell;
  }

  /**
   * Returns the tree node's last price; hasAnyPrice and getFormattedName use it as the last-traded
   * check.
   */
  @Override
  public final Double getLowPrice()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getLastPrice();
  }

  /**
   * Returns the tree node's trade count.
   */
  @Override
  public final int getTotalVolume()
  {
    if (contract == null || contract.getTreeNode() == null)
      return 0;
    return contract.getTreeNode().getTradeCount();
  }

  /**
   * The text is the tree node's trade time. A flash starts when flashing is enabled and the text
   * is non-blank and differs from lastFlashText; because lastFlashText starts null, the first
   * non-blank time flashes. Blank text neither flashes nor clears lastFlashText, so a later return
   * of the same time does not flash again.
   */
  @Override
  public final CellValue getLegCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    final String lastLegLabel = contract.getTreeNode().getTradeTimeText();
    if (individualSettings.isFlashEnabled() && lastLegLabel != null && lastLegLabel.trim().length() > 0)
    {
      if (!lastLegLabel.equals(lastFlashText))
      {
        startFlash();
        lastFlashText = lastLegLabel;
      }
    }
    return new CellValue(lastLegLabel, null, null);
  }

  /**
   * Returns the previous close, used as the Open guard in getFormattedName.
   */
  @Override
  public final Double getLastPrice()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getPreviousClose();
  }

  /**
   * Returns the settlement price, used as the Close guard in getFormattedName.
   */
  @Override
  public final Double getHighPrice()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getSettlePrice();
  }

  /**
   * Opens the context's order dialog with extras for this contract on the buy side; id is not
   * read, and nothing opens when the row has no contract.
   */
  @Override
  public final void addPanel(final String id, final Component component, final ClearingExchange grid)
  {
    if (this.contract != null)
      ContextHolder.getContext().openOrderDialogWithExtras(component, this.contract, 0, BuySell.BS_BUY, grid);
  }

  /**
   * Same as addPanel, without the clearing exchange.
   */
  @Override
  public final void addPanelWithoutSettings(final String id, final Component component)
  {
    if (this.contract != null)
      ContextHolder.getContext().openOrderDialog(component, this.contract, 0, BuySell.BS_BUY);
  }

  /**
   * Change cell with arrow handling but no colour rule.
   */
  @Override
  public final CellValue getCloseCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getChangeCell());
    applyArrowIcon(sharedCell);
    return sharedCell;
  }

  /**
   * Open price text in a new uncoloured cell.
   */
  @Override
  public final CellValue getAlertCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getOpenPriceText(), null, null);
  }

  /**
   * High price text in a new uncoloured cell.
   */
  @Override
  public final CellValue getRowCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getHighPriceText(), null, null);
  }

  /**
   * High price cell through sharedCell; getFormattedName prints it after the High label.
   */
  @Override
  public final CellValue getStrikeCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getHighPriceCell());
    applyArrowIcon(sharedCell);
    return sharedCell;
  }

  /**
   * Low price cell through sharedCell; getFormattedName prints it after the Low label.
   */
  @Override
  public final CellValue getExpiryCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getLowPriceCell());
    applyArrowIcon(sharedCell);
    return sharedCell;
  }

  /**
   * Net change cell with its background forced to white and its icon left as copied.
   */
  @Override
  public final CellValue getDeltaCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getNetChangeCell());
    sharedCell.setBackground(Color.WHITE);
    return sharedCell;
  }

  /**
   * Traded volume cell coloured by the day volume rule; the arrow setting is not applied.
   */
  @Override
  public final CellValue getSourceCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getTradedVolumeCell());
    bestDayVolRule.applyColours(sharedCell, false);
    return sharedCell;
  }

  /**
   * Returns the tree node's volume.
   */
  @Override
  public final int getOpenInterest()
  {
    if (contract == null || contract.getTreeNode() == null)
      return 0;
    return contract.getTreeNode().getVolume();
  }

  @Override
  public final CellValue getRiskCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getLowPriceText(), null, null);
  }

  /**
   * Mirrors the tree node's own subscribed flag, not this row's subscribed field.
   */
  @Override
  public final boolean isDirty()
  {
    if (contract == null || contract.getTreeNode() == null)
      return false;
    return contract.getTreeNode().isSubscribed();
  }

  /**
   * Same request as refreshView.
   */
  public final void subscribeAll()
  {
    updateSubscription(true, false);
  }

  /**
   * locked asks for the status subscription to be on or off; forceRowSubscription leaves the rows'
   * locked flags untouched. A subscribe request becomes an unsubscribe when this row holds none
   * and isSubscribed refuses, for example rows[0] unlocked with activeSubscriptions already at
   * DEPTH_VIEW_WINDOW_MAX. The listener and counter change only on a real transition, so repeated
   * calls never count twice, and SUBSCRIPTION_CHANGE is sent only when the subscription or some
   * row changed.
   */
  private void updateSubscription(boolean locked, boolean forceRowSubscription)
  {
    if (contract == null)
      return;

    boolean rowsAffected = false;

    if (locked && !subscribed && !isSubscribed())
    {
      // forceRowSubscription is cleared too, so the rows are unlocked to match the refused
      // request.
      locked = false;
      forceRowSubscription = false;
    }

    if (locked && !subscribed)
    {
      contract.addListener(statusListener);
      activeSubscriptions++;
      subscribed = true;
      rowsAffected = true;
    }
    else if (!locked && subscribed)
    {
      contract.removeListener(statusListener);
      activeSubscriptions--;
      subscribed = false;
      rowsAffected = true;
    }

    if (!forceRowSubscription)
    {
      // Notify the rows to reformat themselves
      for (DefaultInstrumentViewerRow row : rows)
      {
        // Each row's locked flag follows the outcome, which also flips rows[0] and so the
        // collapsed state that isSubscribed reads next time.
        if (locked != row.isLocked())
        {
          row.setLocked(locked);
          rowsAffected = true;
        }
      }
    }

    if (rowsAffected)
    {
      setChanged();
      notifyObservers("SUBSCRIPTION_CHANGE");
    }
  }

  /**
   * Sets every row's locked flag directly, without touching the subscription or notifying
   * observers; since isCollapsed reads rows[0], this also changes the collapsed state.
   */
  @Override
  public final void setHighlighted(final boolean highlighted)
  {
    for (final DefaultInstrumentViewerRow row : rows)
    {
      row.setLocked(highlighted);
    }
  }

  /**
   * false registers the depth listener; either way, when rows[0] is locked a subscribe is
   * requested with the row flags left as they are.
   */
  @Override
  public final void setExpanded(final boolean result)
  {
    if (!result)
    {
      if (contract != null)
        contract.addDepthListener(marketListener);
    }
    if (rows[0].isLocked())
      updateSubscription(true, true);
  }

  /**
   * Goes through setSelectable(false): removes the depth listener and, when rows[0] is locked,
   * releases the status subscription.
   */
  @Override
  public final void resetLayout()
  {
    setSelectable(false);
  }

  /**
   * false removes the depth listener; when rows[0] is locked an unsubscribe follows with the row
   * flags left as they are.
   */
  @Override
  public final void setSelectable(final boolean result)
  {
    if (!result)
    {
      if (contract != null)
        contract.removeDepthListener(marketListener);
    }
    if (rows[0].isLocked())
      updateSubscription(false, true);
  }

  @Override
  public final Contract getOrder()
  {
    return contract;
  }

  /**
   * Collapsed means the first row is unlocked.
   */
  @Override
  public final boolean isCollapsed()
  {
    return !rows[0].isLocked();
  }

  /**
   * Allows a subscription when the row is not collapsed or the shared count is below the user cap.
   * Example: cap 10 with 10 active allows it only while rows[0] is locked.
   */
  @Override
  public final boolean isSubscribed()
  {
    if (!isCollapsed() || activeSubscriptions < UserSettings.getInstance().DEPTH_VIEW_WINDOW_MAX)
      return true;
    return false;
  }

  /**
   * Synchronized on this row, so replacements of flashThread run one at a time; the old thread is
   * interrupted rather than joined, and a fresh named thread runs FlashRunnable for this row.
   */
  private synchronized void startFlash()
  {
    if (flashThread != null)
      flashThread.interrupt();

    flashThread = new Thread(new FlashRunnable(this));
    flashThread.setName("Market Watch Flash");
    flashThread.start();
  }

  /**
   * Only removes an icon; when arrows are on, the icon copied from the tree node stays.
   */
  private void applyArrowIcon(final CellValue cell)
  {
    if (!individualSettings.arrowsEnabled())
      cell.setIcon((ImageIcon) null);
  }

  /**
   * Delegates to getBidCount, which returns the tree node's ask size.
   */
  @Override
  public final int getAskCount()
  {
    return getBidCount();
  }

  /**
   * Delegates to getBidQuantity, which returns the bid size.
   */
  @Override
  public final int getAskQuantity()
  {
    return getBidQuantity();
  }

  /**
   * Leg name, used as the value of getIvCell and as the first header part in getFormattedName.
   */
  private String getDescriptionText()
  {
    if (contract == null)
      return null;
    return contract.getLegName();
  }

  /**
   * Code label, used by getCodeCell and by the getFormattedName header.
   */
  private String getCodeText()
  {
    if (contract == null)
      return null;
    return contract.getCodeLabel();
  }

  @Override
  public final GLContract getRowContract()
  {
    if (contract == null)
      return null;
    return contract.getGlContract();
  }

  /**
   * Resets sharedCell before setting the value, so no colours or icon from an earlier getter
   * remain.
   */
  @Override
  public final CellValue getTagCell()
  {
    if (contract == null)
      return null;
    resetSharedCell();
    sharedCell.setValue(contract.getLegName());
    return sharedCell;
  }

  /**
   * Display name of the parent leg; null when the contract has none.
   */
  @Override
  public final CellValue getPressCell()
  {
    if (contract == null || contract.getParentLeg() == null)
      return null;
    return new CellValue(contract.getParentLeg().getDisplayName(), null, null);
  }

  /**
   * Close price text on a reset cell, with the font cleared as well, since resetSharedCell leaves
   * the font alone.
   */
  @Override
  public final CellValue getCommentCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    resetSharedCell();
    sharedCell.setValue(contract.getTreeNode().getClosePriceText());
    sharedCell.setFont((Font) null);
    return sharedCell;
  }

  @Override
  public final CellValue getStateCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getTradeTime(), null, null);
  }

  @Override
  public final CellValue getGroupCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getTradeDate(), null, null);
  }

  @Override
  public final CellValue getFormatCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getCondition(), null, null);
  }

  @Override
  public final CellValue getFlexCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getExchange(), null, null);
  }

  @Override
  public final CellValue getStyleCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getSymbol(), null, null);
  }

  @Override
  public final CellValue getRatioCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getQuoteTimeText(), null, null);
  }

  /**
   * Maturity date in the contract's status colours; createLabelCell reuses sharedCell.
   */
  @Override
  public final CellValue getRhoCell()
  {
    return createLabelCell(getMaturityDateText(), false);
  }

  public final String getMaturityDateText()
  {
    if (contract == null)
      return null;
    return DateFormats2.format("yyyy-MM-dd", contract.getDate());
  }

  @Override
  public final TradeType getTradeType()
  {
    if (contract == null)
      return null;
    return contract.getStrategyType();
  }

  /**
   * Returns the tree node's indicator cell itself rather than sharedCell.
   */
  @Override
  public final CellValue getNameCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getIndicator();
  }

  @Override
  public final String getKey()
  {
    if (contract == null)
      return null;
    return contract.getLegKey();
  }

  /**
   * Empty text when no GLContract is attached, otherwise the ISIN; null only without a contract.
   */
  @Override
  public final CellValue getDepthCell()
  {
    if (contract == null)
      return null;
    resetSharedCell();
    if (contract.getGlContract() == null)
      sharedCell.setValue("");
    else
      sharedCell.setValue(contract.getIsin());
    return sharedCell;
  }

  /**
   * Keeps the mid price cell's colours but drops its icon and replaces its value with getBidCount,
   * the ask size: 0 shows as empty text and 12 as the text 12. The cumulative ask volume rule then
   * colours it.
   */
  @Override
  public final CellValue getChangeCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getMidPriceCell());
    sharedCell.setIcon((ImageIcon) null);
    if (getBidCount() == 0)
      sharedCell.setValue("");
    else
      sharedCell.setValue(new StringBuilder().append(getBidCount()).toString());
    cumAskVolRule.applyColours(sharedCell, contract.getTreeNode().isAskSideActive());
    return sharedCell;
  }

  /**
   * Open price cell styling with the value replaced by the bid size, empty when 0, coloured by the
   * cumulative bid volume rule.
   */
  @Override
  public final CellValue getVolumeCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getOpenPriceCell());
    sharedCell.setIcon((ImageIcon) null);
    if (getBidQuantity() == 0)
      sharedCell.setValue("");
    else
      sharedCell.setValue(new StringBuilder().append(getBidQuantity()).toString());
    bestCumBidVolRule.applyColours(sharedCell, contract.getTreeNode().isBidSideActive());
    return sharedCell;
  }

  /**
   * Shows getDecimals, the buy quantity from indicatorSource, even when it is 0, on the settle
   * price cell's styling.
   */
  @Override
  public final CellValue getStatusCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getSettlePriceCell());
    sharedCell.setIcon((ImageIcon) null);
    sharedCell.setValue(new StringBuilder().append(getDecimals()).toString());
    bestMyAskVolRule.applyColours(sharedCell, contract.getTreeNode().isAskSideActive());
    return sharedCell;
  }

  /**
   * Shows getPrecision, the sell quantity, on the close price cell's styling.
   */
  @Override
  public final CellValue getTimeCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getClosePriceCell());
    sharedCell.setIcon((ImageIcon) null);
    sharedCell.setValue(new StringBuilder().append(getPrecision()).toString());
    bestMyBidVolRule.applyColours(sharedCell, contract.getTreeNode().isBidSideActive());
    return sharedCell;
  }

  /**
   * While subscribed, asks indicatorSource for the buy quantity at the current ask price;
   * otherwise for the total buy quantity. Returns 0 without a contract.
   */
  @Override
  public final int getDecimals()
  {
    if (contract == null)
      return 0;
    final int volume;
    if (subscribed)
      volume = indicatorSource.getBuyQtyAtPrice(contract.getGlContract(), getAskPrice());
    else
      volume = indicatorSource.getBuyQty(contract.getGlContract());
    return volume;
  }

  /**
   * Mirror of getDecimals for the sell quantity, priced at the bid while subscribed.
   */
  @Override
  public final int getPrecision()
  {
    if (contract == null)
      return 0;
    final int volume;
    if (subscribed)
      volume = indicatorSource.getSellQtyAtPrice(contract.getGlContract(), getBidPrice());
    else
      volume = indicatorSource.getSellQty(contract.getGlContract());
    return volume;
  }

  /**
   * Returns the ask price; null without a contract or tree node.
   */
  @Override
  public final Double getTickSize()
  {
    if (contract == null)
      return null;
    return getAskPrice();
  }

  /**
   * Returns the bid price.
   */
  @Override
  public final Double getMidPrice()
  {
    if (contract == null)
      return null;
    return getBidPrice();
  }

  /**
   * Ask price cell again, coloured by the average ask price rule instead of the ask price rule.
   */
  @Override
  public final CellValue getMarketCell()
  {
    // This checks both the contract and its tree node before using the tree node.
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getAskPriceCell());
    applyArrowIcon(sharedCell);
    avgAskPriceRule.applyColours(sharedCell, contract.getTreeNode().isAskSideActive());
    return sharedCell;
  }

  /**
   * Bid price cell coloured by the best average bid price rule.
   */
  @Override
  public final CellValue getSessionCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getBidPriceCell());
    applyArrowIcon(sharedCell);
    bestAvgBidPriceRule.applyColours(sharedCell, contract.getTreeNode().isBidSideActive());
    return sharedCell;
  }

  /**
   * Passes marked to the tree node's loading flag; nothing happens without a tree node.
   */
  @Override
  public final void setActive(final boolean marked)
  {
    if (contract != null && contract.getTreeNode() != null)
      contract.getTreeNode().setLoading(marked);
  }

  @Override
  public final String getLabel()
  {
    if (contract == null)
      return null;
    return contract.getLegCode();
  }

  public static boolean isAvailable()
  {
    return true;
  }

  @Override
  public final String getInstrumentName()
  {
    if (contract == null)
      return null;
    return contract.getDetailLabel();
  }

  @Override
  public final String getDisplayName()
  {
    if (contract == null)
      return null;
    return contract.getDisplayName();
  }

  /**
   * The short maturity label; a strategy gives its legs' maturities separated by '/'.
   */
  @Override
  public final String getSuffixedCode()
  {
    if (contract == null)
      return null;
    return contract.getShortLabel();
  }

  @Override
  public final boolean isHeader()
  {
    return false;
  }

  /**
   * A null settings object clears colourSettings for every rule. All fourteen rules take the new
   * settings below; a rule left out would keep colouring with its previous settings.
   */
  @Override
  public final void applyRowSettings(final InstrumentViewerRowSettings rowSettings)
  {
    this.rowSettings = rowSettings;
    if (rowSettings == null)
      colourSettings = null;
    else
      colourSettings = rowSettings.getColourSettings();
    askPriceRule.setColourSettings(colourSettings);
    askVolRule.setColourSettings(colourSettings);
    avgAskPriceRule.setColourSettings(colourSettings);
    bestAvgBidPriceRule.setColourSettings(colourSettings);
    bestBidPriceRule.setColourSettings(colourSettings);
    bestBidVolRule.setColourSettings(colourSettings);
    bestLastPriceRule.setColourSettings(colourSettings);
    bestLastVolRule.setColourSettings(colourSettings);
    bestMyAskVolRule.setColourSettings(colourSettings);
    bestMyBidVolRule.setColourSettings(colourSettings);
    cumAskVolRule.setColourSettings(colourSettings);
    bestCumBidVolRule.setColourSettings(colourSettings);
    bestValPriceRule.setColourSettings(colourSettings);
    bestDayVolRule.setColourSettings(colourSettings);
  }

  @Override
  public final InstrumentViewerRowSettings getRowSettings()
  {
    return rowSettings;
  }

  /**
   * Leg name on a reset cell; the text is null when there is no contract.
   */
  @Override
  public final CellValue getIvCell()
  {
    resetSharedCell();
    sharedCell.setValue(getDescriptionText());
    return sharedCell;
  }

  @Override
  public final CellValue getCodeCell()
  {
    resetSharedCell();
    sharedCell.setValue(getCodeText());
    return sharedCell;
  }

  /**
   * Leg key in status colours.
   */
  @Override
  public final CellValue getNoteCell()
  {
    return createLabelCell(getKey(), false);
  }

  /**
   * Leg alias on a reset cell; the contract is read without a null check, so one must be set.
   */
  @Override
  public final CellValue getBidSizeCell()
  {
    resetSharedCell();
    sharedCell.setValue(contract.getLegAlias());
    return sharedCell;
  }

  /**
   * Expression unit type from the contract info, turned into text with String.valueOf; it also
   * needs a contract.
   */
  @Override
  public final CellValue getUnitCell()
  {
    resetSharedCell();
    sharedCell.setValue(String.valueOf(contract.getContractInfo().getTypeOfExpressionUnit()));
    return sharedCell;
  }

  /**
   * Three cases: null text without a contract, empty text without a GLContract, otherwise the name
   * label.
   */
  @Override
  public final CellValue getLastSizeCell()
  {
    resetSharedCell();
    sharedCell.setValue(contract == null ? null : contract.getGlContract() == null ? "" : contract.getNameLabel());
    return sharedCell;
  }

  /**
   * Returns sharedCell to a null value, black on white with no icon, but leaves its font as it
   * was.
   */
  private void resetSharedCell()
  {
    sharedCell.setValue((Comparable) null);
    sharedCell.setBackground(Color.WHITE);
    sharedCell.setForeground(Color.BLACK);
    sharedCell.setIcon((ImageIcon) null);
  }

  @Override
  public final boolean isVisible()
  {
    return false;
  }

  @Override
  public final InstrumentRow getParentRow()
  {
    return null;
  }

  @Override
  public final int getDepth()
  {
    return 0;
  }

  /**
   * Contract code on a reset cell; it needs a contract.
   */
  @Override
  public final CellValue getGammaCell()
  {
    resetSharedCell();
    sharedCell.setValue(contract.getCode());
    return sharedCell;
  }

  @Override
  public final boolean isSelected()
  {
    return false;
  }

  /**
   * Same as getRowContract.
   */
  @Override
  public final GLContract getContract()
  {
    return getRowContract();
  }

  /**
   * Two rows are equal only when this row has a GLContract and the other row's GLContract matches
   * it, so a row without one equals no object.
   */
  @Override
  public boolean equals(final Object obj)
  {
    boolean result = false;
    final GLContract glContract;
    if (obj instanceof ContractRow && (glContract = getRowContract()) != null)
      result = Values.equalsNullSafe(glContract, ((ContractRow) obj).getRowContract());
    return result;
  }

  /**
   * 0 for rows without a GLContract, in line with equals.
   */
  @Override
  public int hashCode()
  {
    final GLContract glContract = getRowContract();
    if (glContract == null)
      return 0;
    return glContract.hashCode();
  }

  @Override
  public String toString()
  {
    return GLContract.toString(getRowContract());
  }

  /**
   * legNumber counts from 1. For a spread leg, the leg at legNumber - 1 gives the label and
   * background; combo legs supply their own foreground, others use black. Example: two legs and
   * legNumber 2 read legs[1], while legNumber 3 returns sharedCell as the previous getter left it.
   * Non-spread contracts get empty text with the old colours kept.
   */
  @Override
  public final CellValue getCellAt(final int legNumber)
  {
    if (contract.isSpreadLeg())
    {
      // Legs are numbered from 1
      final Contract[] legs = ((ContractStrategy) contract).isAbsoluteLimitSet();
      if (legs.length >= legNumber)
      {
        final Color foreground;
        if (legs[legNumber - 1] instanceof ComboInstrument)
          foreground = ((ComboInstrument) legs[legNumber - 1]).getForegroundColour();
        else
          foreground = Color.BLACK;
        sharedCell.setValue(legs[legNumber - 1].getLongLabel());
        sharedCell.setForeground(foreground);
        sharedCell.setBackground(legs[legNumber - 1].getColor());
      }
    }
    else
      sharedCell.setValue("");
    return sharedCell;
  }

  /**
   * Sends DEPTH_CHANGE without touching the rows.
   */
  public final void notifyDepthChanged()
  {
    setChanged();
    notifyObservers("DEPTH_CHANGE");
  }

  /**
   * Builds an HTML tooltip line for one side, only when that side is active on the tree node; an
   * inactive side gives null. Example: display name ABC with the bid side active and a bid size
   * total of 5 gives ABC, a space, ImpliedVol 5 and a br tag, wrapped in html tags.
   */
  @Override
  public final String getFormattedValue(final boolean bidSide)
  {
    final StringBuilder builder = new StringBuilder();
    if (contract != null && bidSide && contract.getTreeNode().isBidSideActive())
    {
      builder.append("ImpliedVol ");
      builder.append(contract.getTreeNode().getBidSizeTotal());
      builder.append("<br>");
    }
    if (contract != null && !bidSide && contract.getTreeNode().isAskSideActive())
    {
      builder.append("ImpliedVol ");
      builder.append(contract.getTreeNode().getAskSizeTotal());
      builder.append("<br>");
    }
    if (builder.length() > 0)
    {
      builder.append("</html>");
      final StringBuilder header = new StringBuilder();
      header.append("<html>");
      header.append(contract.getDisplayName());
      header.append(" ");
      return header.toString() + builder.toString().trim();
    }
    return null;
  }

  /**
   * Each line is added only when its guard value is not a null price: High is guarded by the open
   * interest price and shows getStrikeCell, Low by the net change and shows getExpiryCell, LTP by
   * the last price, Open by the previous close and Close by the settlement price. Returns null
   * when no line qualifies.
   */
  @Override
  public final String getFormattedName()
  {
    final StringBuilder builder = new StringBuilder();
    if (!ContractPrice.isNullPrice(contract != null && contract.getTreeNode() != null ? contract.getTreeNode().getOpenInterestPrice() : null))
    {
      builder.append("High: ");
      // StringBuilder.append takes the cell's string form at once, so the next getter overwriting
      // sharedCell does not change text already appended.
      builder.append(getStrikeCell());
      builder.append("<br>");
    }
    if (!ContractPrice.isNullPrice(contract != null && contract.getTreeNode() != null ? contract.getTreeNode().getNetChange() : null))
    {
      builder.append("Low: ");
      builder.append(getExpiryCell());
      builder.append("<br>");
    }
    if (!ContractPrice.isNullPrice(getLowPrice()))
    {
      builder.append("LTP: ");
      // getSettlementCell may start a flash as a side effect, through getLegCell.
      builder.append(getSettlementCell());
      builder.append("<br>");
    }
    if (!ContractPrice.isNullPrice(getLastPrice()))
    {
      builder.append("Open: ");
      builder.append(getDeltaCell());
      builder.append("<br>");
    }
    if (!ContractPrice.isNullPrice(getHighPrice()))
    {
      builder.append("Close: ");
      builder.append(getAlertCell());
      builder.append("<br>");
    }
    if (builder.length() > 0)
    {
      // The header joins the description, the code and the base label text, then a paragraph tag
      // before the trimmed lines.
      final StringBuilder header = new StringBuilder();
      header.append("<html>");
      header.append(getDescriptionText());
      header.append(" ");
      header.append(getCodeText());
      header.append(" ");
      header.append(baseCell.getText());
      header.append("<p>");
      builder.append("</html>");
      return header.toString() + builder.toString().trim();
    }
    return null;
  }

  /**
   * Returns the cached nonEmpty, so it lags price changes until refreshRow runs.
   */
  @Override
  public final boolean isEditable()
  {
    return nonEmpty;
  }

  @Override
  public final void refreshRow()
  {
    nonEmpty = hasAnyPrice();
  }

  /**
   * False only when ask, bid and last price are all null prices; any one present makes the row
   * non-empty.
   */
  private boolean hasAnyPrice()
  {
    if (ContractPrice.isNullPrice(getAskPrice()) && ContractPrice.isNullPrice(getBidPrice()) && ContractPrice.isNullPrice(getLowPrice()))
      return false;
    return true;
  }

  @Override
  public final CellValue getSpacerCell()
  {
    return null;
  }

  /**
   * Leg description in status colours, empty text without a contract.
   */
  @Override
  public final CellValue getBestAskCell()
  {
    return createLabelCell(contract == null ? "" : contract.getLegDescription(), false);
  }

  @Override
  public final CellValue getBestBidCell()
  {
    // The third ';'-separated part of the symbol key is shown in brackets
    String suffix = "";
    if (contract != null)
    {
      final String[] parts = contract.getLegDescription().split(";");
      // Only an exact three-part split adds the suffix. Example: A;B;C adds a space and C in
      // brackets to the display name, while A;B adds nothing.
      if (parts.length == 3)
        suffix = new StringBuilder(" (").append(parts[2]).append(")").toString();
    }
    return createLabelCell(contract == null ? "" : contract.getDisplayName() + suffix, false);
  }

  /**
   * Enabled only for a contract that exists, has not expired and is enabled.
   */
  @Override
  public final boolean isRfqEnabled()
  {
    if (contract != null && !contract.isExpired() && contract.isEnabled())
      return true;
    return false;
  }

  @Override
  public final CellValue getVegaCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getBidIndicatorText(), null, null);
  }

  @Override
  public final CellValue getThetaCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getAskIndicatorText(), null, null);
  }

  /**
   * Plain copy of the exchange cell into sharedCell, with no arrow or colour rule; the condition,
   * suspension, trading phase and indicative getters below work the same way.
   */
  @Override
  public final CellValue getHeaderCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getExchangeCell());
    return sharedCell;
  }

  @Override
  public final CellValue getFooterCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getConditionCell());
    return sharedCell;
  }

  /**
   * Only replaces the field: listeners, the subscription count and baseCell stay as they were set
   * for the previous contract.
   */
  public final void setOrder(final Contract contract)
  {
    this.contract = contract;
  }

  /**
   * Returns the tree node's status cell itself rather than sharedCell.
   */
  @Override
  public final CellValue getBadgeCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return contract.getTreeNode().getStatusCell();
  }

  @Override
  public final CellValue getDropCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getSuspensionIndicatorCell());
    return sharedCell;
  }

  @Override
  public final CellValue getFocusCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getTradingPhaseCell());
    return sharedCell;
  }

  @Override
  public final CellValue getBlurCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    sharedCell.copyFrom(contract.getTreeNode().getIndicativeCell());
    return sharedCell;
  }

  /**
   * True only for an expired contract.
   */
  @Override
  public final boolean isDefaultVisible()
  {
    if (contract != null && contract.isExpired())
      return true;
    return false;
  }

  /**
   * Resets sharedCell, sets the text and, when a contract exists, paints it in the contract's
   * status colours; selected is not read.
   */
  private CellValue createLabelCell(final String text, final boolean selected)
  {
    resetSharedCell();
    sharedCell.setValue(text);
    if (contract != null)
    {
      sharedCell.setBackground(StatusColor.backColorFor(contract, false));
      sharedCell.setForeground(StatusColor.foreColorFor(contract, false));
    }
    return sharedCell;
  }

  /**
   * Trade size text in a new uncoloured cell.
   */
  @Override
  public final CellValue getDragCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    return new CellValue(contract.getTreeNode().getTradeSizeCell().getText(), null, null);
  }

  @Override
  public final CellValue getFlagCell()
  {
    // A contract row is never a header, and only header rows show a flag cell.
    return null;
  }

  /**
   * Shows the tree node's mid price truncated toward zero by longValue, so 101.7 shows as 101 and
   * -2.5 as -2; a null price shows empty text.
   */
  @Override
  public final CellValue getBorderCell()
  {
    if (contract == null || contract.getTreeNode() == null)
      return null;
    final Double openInterest = contract.getTreeNode().getMidPrice();
    return new CellValue(ContractPrice.isNullPrice(openInterest) ? "" : String.valueOf(openInterest.longValue()), null, null);
  }
}
