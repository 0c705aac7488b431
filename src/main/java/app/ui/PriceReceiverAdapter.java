/*
 * Decodes price-feed messages in onMessage and routes them by type. Exchange connection updates
 * update exchangeStatus and become status batches. Market and depth pushes are resolved to full
 * contracts and rebuilt as PriceSnapshot and BuySellBook. RFQs go through PrematureRfqCache and
 * status infos go to a StatusRouter. All output reaches the PriceListener given at construction.
 * Session state changes go to an ExchangePortListener, which reads exchangeStatus back to
 * republish statuses on reconnect.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.DepthFixed;
import com.syvaren.service2.descriptor.price.clientserver.ImpliedTrigger;
import com.syvaren.service2.descriptor.price.clientserver.PriceVol;
import com.syvaren.service2.descriptor.price.clientserver.PushDepthData;
import com.syvaren.service2.descriptor.price.clientserver.PushMarketData;
import com.syvaren.service2.descriptor.price.clientserver.PushRFQData;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnection;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnectionUpdate;
import com.obvevex.ostp.client.common.PriceHelper;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.clientserver.price.SessionState;
import com.obvevex.ostp.frontend.PriceFeedMonitor;
import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusInfoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceReceiverAdapter {
  private static final Logger log = LoggerFactory.getLogger(PriceReceiverAdapter.class);
  /**
   * Maps an exchange code to a Boolean connected state; handleSlcUpdate writes it and
   * ExchangePortListener reads it.
   */
  final Map exchangeStatus;
  private final PriceListener priceListener;
  private final boolean debugEnabled;
  private final StaticDataService resolver;
  private final StatusRouter statusInfoCache = new StatusRouter();
  private final SessionStateTracker connectionListener = new ExchangePortListener(this);
  private final ConnectionStateListener statusListener;

  final PriceFeedMonitor frontend;

  public PriceReceiverAdapter(final PriceListener priceListener, final PriceFeedMonitor service,
      final ConnectionStateListener statusListener) {
    this.priceListener = priceListener;
    this.frontend = service;
    resolver = StaticDataProviderHolder.getInstance();
    this.statusListener = statusListener;
    // Turns on the per-message debug logs in handleDepth and handleMarket.
    debugEnabled = PriceHelper.getInstance().includeUnlisted;
    exchangeStatus = new HashMap<>();
  }

  public final ConnectionStateListener getStatusListener() {
    return statusListener;
  }

  /**
   * Wraps one status in a one-element batch, so AbstractPriceAdapter.publishBatch sends it to the
   * manager and, as the first entry, to the exchange subscriber; 1 means up and 0 means down.
   */
  final void publishExchangeStatus(final String name, final short status) {
    final SessionState update = new TradablePrice();
    update.setName(name);
    update.setStatus(status);
    priceListener.publishBatch(new SessionState[]{update});
  }

  public final void handleSession(ConnectionState3 status) {
    connectionListener.setSessionStatus(status);
  }

  /**
   * Matches on the exchange db name: the first configured exchange that matches gets its state
   * stored and published, and an update for an exchange not in the settings is only logged.
   */
  private void handleSlcUpdate(SLCConnectionUpdate slcConnectionUpdate) {
    boolean matched = false;
    for (final ExchangeId ex : frontend.getSettings().getExchanges()) {
      if (slcConnectionUpdate.getObvevexExchange().getDbName().equals(ex.getExchangeCode())) {
        matched = true;
        if (slcConnectionUpdate.getConnection() == SLCConnection.CONNECTED) {
          exchangeStatus.put(slcConnectionUpdate.getObvevexExchange().getDbName(), true);
          publishExchangeStatus(slcConnectionUpdate.getObvevexExchange().getDbName(), (short) 1);
        } else {
          exchangeStatus.put(slcConnectionUpdate.getObvevexExchange().getDbName(), false);
          publishExchangeStatus(slcConnectionUpdate.getObvevexExchange().getDbName(), (short) 0);
        }
        break;
      }
    }
    if (!matched) {
      log.error(new StringBuilder("SLCConnectionUpdate received for unknown exchange ").append(slcConnectionUpdate.getObvevexExchange().getDbName()).append(
          ". This may be caused by erroneous configuration").toString());
    }
  }

  /**
   * Dispatches on runtime type in the order below; a type with no branch is logged at info level
   * and dropped.
   */
  public final void onMessage(final Object ob) {
    if (ob instanceof SLCConnectionUpdate) {
      handleSlcUpdate((SLCConnectionUpdate) ob);
    } else if (ob instanceof SLCConnectionUpdate[]) {
      final SLCConnectionUpdate[] updates = (SLCConnectionUpdate[]) ob;
      if (updates != null) {
        for (final SLCConnectionUpdate update : updates) {
          handleSlcUpdate(update);
        }
      }
    } else if (ob instanceof PushMarketData) {
      // Single market data update
      long receivedTime = System.currentTimeMillis();
      final PushMarketData data = (PushMarketData) ob;
      // Only single updates get a receive timestamp; the batched branch below passes entries on
      // unchanged and skips null entries or entries with no contract.
      data.setReceivedTime(receivedTime);
      handleMarket(data);
    } else if (ob instanceof ImpliedTrigger) {
      final ImpliedTrigger trigger = (ImpliedTrigger) ob;
      priceListener.publishRfq(trigger);
    } else if (ob instanceof PushMarketData[]) {
      // batched marketdata updates
      final PushMarketData[] updates = (PushMarketData[]) ob;
      if (updates != null) {
        for (final PushMarketData data : updates) {
          if (data != null && data.getContract() != null) {
            handleMarket(data);
          }
        }
      }
    } else if (ob instanceof PushDepthData[]) {
      final PushDepthData[] data = (PushDepthData[]) ob;
      if (data != null) {
        for (final PushDepthData push : data) {
          if (push != null && push.getContract() != null) {
            handleDepth(push);
          }
        }
      }
    } else if (ob instanceof PushDepthData) {
      handleDepth((PushDepthData) ob);
    } else if (ob instanceof PushRFQData[]) {
      final PushRFQData[] updates = (PushRFQData[]) ob;
      if (updates != null) {
        for (final PushRFQData data : updates) {
          handleRfq(data);
        }
      }
    } else if (ob instanceof PushRFQData) {
      handleRfq((PushRFQData) ob);
    } else if (ob instanceof StatusInfo[]) {
      final StatusInfo[] infos = (StatusInfo[]) ob;
      if (infos != null) {
        for (final StatusInfo info : infos) {
          // StatusInfo goes through routeStatus, while StatusInfoHolder goes through updateStatus
          // on the same router.
          statusInfoCache.routeStatus(info);
        }
      }

    } else if (ob instanceof StatusInfo) {
      statusInfoCache.routeStatus((StatusInfo) ob);
    } else if (ob instanceof StatusInfoHolder[]) {
      final StatusInfoHolder[] infos = (StatusInfoHolder[]) ob;
      if (infos != null) {
        for (final StatusInfoHolder info : infos) {
          statusInfoCache.updateStatus(info);
        }
      }
    } else if (ob instanceof StatusInfoHolder) {
      statusInfoCache.updateStatus((StatusInfoHolder) ob);
    } else {
      log.info(new StringBuilder("PriceReceiverSLCAdapter received unknown message type : ").append(ob.getClass()).toString());
    }
  }

  private void handleRfq(PushRFQData data) {
    PrematureRfqCache.getInstance().onRfq(data, resolver, priceListener);
  }


  /**
   * Builds a BuySellBook from the fixed depth: each side starts with one blank PriceVolume, then
   * exactly maxDepth levels, real ones first and padding with volume 0 and a null price after. For
   * maxDepth 5 and 3 bids, buys holds 6 entries: the blank one, 3 real and 2 padded; bids beyond
   * maxDepth are dropped.
   */
  private void handleDepth(final PushDepthData update) {
    final GLContract glid = update.getContract();

    final int maxDepth = DepthLevels.getInstance().getMaxDepth();

    if (debugEnabled) {
      log.debug(new StringBuilder("PushDepthData received for ").append(LogSanitizer.sanitizeObject(glid)).toString());
    }

    final DepthFixed fixed = update.getDepthFixed();
    // Depth for a contract the static data service doesn't know is logged and discarded; the
    // message names the contract only when both display glid and mnemo are set.
    final Contract contract = resolver.getContract(glid);
    if (null == contract) {
      final StringBuilder msg = new StringBuilder();
      msg.append("Could not retrieve full contract for ");

      final String displayGlid = glid.getDisplayGlid();
      final String mnemo = glid.getMnemo();
      if (displayGlid != null && mnemo != null) {
        msg.append(displayGlid + " / " + mnemo);
      } else {
        msg.append("unknown contract");
      }
      log.error(msg.toString());
      return;
    }
    AppUtils.roundDepthPrices(contract.getGlContract(), update);

    final PriceVol[] origBuys = fixed.getBuy();
    final PriceVol[] origSells = fixed.getSell();

    final List buys = new ArrayList();
    final List sells = new ArrayList();

    buys.add(new PriceVolume());
    sells.add(new PriceVolume());

    for (int i = 0; i < maxDepth; ++i) {
      final PriceVolume v = new PriceVolume();
      if (i < origBuys.length) {
        v.setVol(origBuys[i].getVolume());
        v.setPrice(origBuys[i].getPriceDouble());
      } else {
        v.setVol(0);
        v.setPrice(null);
      }
      // Every level, real or padded, gets the same fixed value for limit-on-close volume and
      // number of firms.
      v.setLimitOnCloseVol(999999998);
      v.setNumFirms(999999998);
      buys.add(v);
    }

    for (int i = 0; i < maxDepth; ++i) {
      final PriceVolume v = new PriceVolume();
      if (i < origSells.length) {
        v.setVol(origSells[i].getVolume());
        v.setPrice(origSells[i].getPriceDouble());
      } else {
        v.setVol(0);
        v.setPrice(null);
      }
      v.setLimitOnCloseVol(999999998);
      v.setNumFirms(999999998);
      sells.add(v);
    }

    final BuySellBook depth = new BuySellBook();
    depth.setBuys((PriceVolume[]) buys.toArray(new PriceVolume[0]));
    depth.setSells((PriceVolume[]) sells.toArray(new PriceVolume[0]));

    final PriceListener listener = priceListener;
    contract.getLegSymbol();
    // Published under the resolved contract's GLContract rather than the one carried in the push.
    listener.publishDepth(contract.getGlContract(), depth);
  }

  /**
   * Resolves the contract the same way as depth: unknown contracts are logged and dropped,
   * otherwise a snapshot is built from the push, rounded for the contract and published.
   */
  private void handleMarket(final PushMarketData update) {
    GLContract glid = update.getContract();

    if (debugEnabled) {
      log.debug(new StringBuilder("PushMarketData received for ").append(LogSanitizer.sanitizeObject(glid)).toString());
    }

    final Contract contract = resolver.getContract(glid);
    if (null == contract) {
      final StringBuilder msg = new StringBuilder();
      msg.append("Could not retrieve full contract for ");

      final String displayGlid = glid.getDisplayGlid();
      final String mnemo = glid.getMnemo();

      if (displayGlid != null && mnemo != null) {
        msg.append(displayGlid + " / " +mnemo);
      } else {
        msg.append("unknown contract");
      }
      log.error(msg.toString());
      return;
    }
    final PriceSnapshot price = new PriceSnapshot(update, contract.getGlContract());
    AppUtils.roundPriceFields(contract.getGlContract(), price);
    priceListener.publishPrice(price);
  }

  /**
   * Constant true; PriceFeedSession.isActive returns this value.
   */
  public static boolean isEnabled() {
    return true;
  }
}
