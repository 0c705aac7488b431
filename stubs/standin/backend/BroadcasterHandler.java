// Stand-in for the BroadcasterService behind the gateway (not in this tree): takes each session's
// dictionary subscriptions and pushes a TransportMessageContractUpdate to the sessions whose
// subscriptions match a contract created or changed through the StaticDataService, or are one of
// the keys the client files it under (a user-defined strategy under the combo default).
package standin.backend;

import app.ui.Session;
import app.ui.WireMessage;

import com.caldalix.valdilator.common.message.external.app.broadcaster.TransportMessageContractUpdate;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionMessage;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionUser;
import com.obvevex.ostp.clientserver.broadcaster.BroadcasterContractTimestamp;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

final class BroadcasterHandler extends ServiceHandler
{
    /** Each session's subscriptions. */
    private final Map<Session, Set<DictionarySubscriptionInfo>> subscriptions = new ConcurrentHashMap<Session, Set<DictionarySubscriptionInfo>>();

    BroadcasterHandler(final BackEndData data)
    {
        super(data);
    }

    @Override
    void receive(final Session session, final WireMessage message)
    {
        final Set<DictionarySubscriptionInfo> subscribed =
                this.subscriptions.computeIfAbsent(session, key -> new CopyOnWriteArraySet<DictionarySubscriptionInfo>());
        if (message instanceof BroadcasterSubscriptionUser)
        {
            this.log.info(session.getUsername() + " - updates since " + ((BroadcasterSubscriptionUser) message).getLoginTime());
        }
        else if (message instanceof BroadcasterSubscriptionMessage)
        {
            final BroadcasterSubscriptionMessage subscription = (BroadcasterSubscriptionMessage) message;
            if (subscription.isSubscribe())
            {
                subscribed.add(subscription.getDictionarySubscriptionInfo());
            }
            else
            {
                subscribed.remove(subscription.getDictionarySubscriptionInfo());
            }
        }
        else
        {
            throw new IllegalArgumentException("unknown message: " + message);
        }
    }

    /** Pushes the contract, stamped with the time of the change, to each session subscribed to it. */
    void contractUpdated(final GLContractInfo contract, final long timestamp)
    {
        for (final Map.Entry<Session, Set<DictionarySubscriptionInfo>> session : this.subscriptions.entrySet())
        {
            if (session.getValue().stream().anyMatch(subscription -> subscription.match(contract)
                    || Arrays.asList(DictionarySubscriptionInfo.getKeys(contract)).contains(subscription)))
            {
                send(session.getKey(), new TransportMessageContractUpdate(new BroadcasterContractTimestamp(contract.getGlContract(), timestamp)));
            }
        }
    }

    @Override
    public void onDisconnect(final Session session)
    {
        super.onDisconnect(session);
        this.subscriptions.remove(session);
    }
}
