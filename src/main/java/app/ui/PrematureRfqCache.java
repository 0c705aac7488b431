package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.PushRFQData;
import com.obvevex.ostp.client.common.UserSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RFQ notices of the price feed. Each PushRFQData becomes an order row and goes to the price
 * listener; a row whose contract has no RFQ subscriber yet (PriceSubscriptionManager.pushUpdate)
 * is parked here until the subscription comes and pushes it back (pushPremature), or until it is
 * older than PREMATURE_RFQ_EXPIRE_SECONDS. Expired rows are dropped every
 * PREMATURE_RFQ_CHECK_SECONDS.
 */
public final class PrematureRfqCache {
    private static final Logger log = LoggerFactory.getLogger(PrematureRfqCache.class);

    /**
     * instance is read and set only inside synchronized getInstance; parked is read and changed
     * only under this object's lock.
     */
    private static PrematureRfqCache instance;

    /**
     * Parked rows by contract, oldest first.
     */
    private final Map<GLContract, List<ParkedRow>> parked = new HashMap<>();
    private final long expireMillis;

    PrematureRfqCache(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    /**
     * The first call reads the expiry settings and starts the daemon timer that drops expired
     * rows.
     */
    public static synchronized PrematureRfqCache getInstance() {
        if (instance == null) {
            final UserSettings settings = UserSettings.getInstance();
            // Multiplying by 1000L does the arithmetic in long, so large second counts do not
            // overflow int; for example, 60 s becomes 60000 ms.
            instance = new PrematureRfqCache(settings.PREMATURE_RFQ_EXPIRE_SECONDS * 1000L);
            final long period = settings.PREMATURE_RFQ_CHECK_SECONDS * 1000L;
            final PrematureRfqCache cache = instance;
            // A daemon thread, so the timer does not keep the JVM alive. The first check comes one
            // period after creation. CHECK_SECONDS must be at least 1, because Timer rejects a
            // period of zero.
            new Timer("PrematureRfqCache", true).schedule(new TimerTask() {
                @Override
                public void run() {
                    cache.expire(System.currentTimeMillis());
                }
            }, period, period);
        }
        return instance;
    }

    /**
     * An RFQ for a contract that static data does not know is logged and dropped.
     */
    public final void onRfq(PushRFQData data, StaticDataService resolver, PriceListener listener) {
        final Contract contract = resolver.getContract(data.getContract());
        if (contract == null) {
            log.warn("RFQ for unknown contract dropped: " + data);
            return;
        }
        listener.publishNotice(toRow(contract, data));
    }

    /**
     * Builds the row the RFQ viewers show: volume, request type (RFQ or DDP with its two prices
     * and volumes), time, operation and side; neither primary nor hidden.
     */
    static OrderRow2 toRow(Contract contract, PushRFQData data) {
        final String time = DateFormats2.format("HH:mm:ss", new Date(data.getTimestamp()));
        return new OrderRow2(contract, String.valueOf(data.getVol()), null, null, time, null, null,
            data.getVol(), 0, data.getEventType(), null, data.getVol(), null, null, false, false, 0,
            data.getOperation(), data.getBidPrice(), data.getAskPrice(), data.getAskVol(), data.getSide());
    }

    public final synchronized void addPremature(OrderRow2 row) {
        // Appending keeps each list oldest first. Expiry counts from when the row is parked, not
        // from the RFQ timestamp.
        parked.computeIfAbsent(row.getContract(), key -> new ArrayList<>())
            .add(new ParkedRow(row, System.currentTimeMillis()));
    }

    /**
     * Hands the rows parked for the contract to the manager, oldest first, and forgets them.
     */
    public final void pushPremature(GLContract contract, PriceSubscriptionManager manager) {
        final List<ParkedRow> rows;
        synchronized (this) {
            // The list is taken under the lock, but pushUpdate runs without it held; a row parked
            // again there goes into a new list.
            rows = parked.remove(contract);
        }
        if (rows != null) {
            for (ParkedRow row : rows) {
                manager.pushUpdate(row.row);
            }
        }
    }

    /**
     * Drops rows parked longer than the expiry time; returns how many were dropped.
     */
    final synchronized int expire(long now) {
        int dropped = 0;
        for (Iterator<List<ParkedRow>> lists = parked.values().iterator(); lists.hasNext();) {
            final List<ParkedRow> rows = lists.next();
            for (Iterator<ParkedRow> it = rows.iterator(); it.hasNext();) {
                // Strictly greater, and checks run only every period, so a row can stay for up to
                // expiry plus one period: with 30 s and 10 s, about 40 s.
                if (now - it.next().parkedAt > expireMillis) {
                    it.remove();
                    dropped++;
                }
            }
            // Empty lists are dropped, so the map does not keep one entry for every contract ever
            // seen.
            if (rows.isEmpty()) {
                lists.remove();
            }
        }
        if (dropped > 0) {
            log.info(dropped + " premature RFQ(s) expired");
        }
        return dropped;
    }

    private static final class ParkedRow {
        final OrderRow2 row;
        final long parkedAt;

        ParkedRow(OrderRow2 row, long parkedAt) {
            this.row = row;
            this.parkedAt = parkedAt;
        }
    }
}
