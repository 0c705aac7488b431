/*
 * Adapts the generic subscription manager base to the broadcaster session. The base receives
 * DictionarySubscriptionInfo as the subscription type and ContractUpdateListener as the listener
 * type. This class supplies the wire messages, the keys of an incoming update and the listener
 * notification. Subscribe and unsubscribe both serialize a BroadcasterSubscriptionMessage carrying
 * the info, differ only in the boolean flag, and send it on the shared session. Connection status
 * comes from the broadcaster listener.
 */
package app.ui;

import com.obvevex.ostp.clientserver.broadcaster.BroadcasterContractTimestamp;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionMessage;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

public final class BroadcasterSubscriptionHandler extends AbstractSubscriptionManager {
    private final ClientSession transport;
    private final MessageSerializer codec;
    private final BroadcasterListener statusListener;

    public BroadcasterSubscriptionHandler(
            ClientSession transport,
            MessageSerializer dataCodec,
            BroadcasterListener connectionStatusProvider) {

        super(DictionarySubscriptionInfo.class, ContractUpdateListener.class, true);

        AppUtils.requireNonNull(transport);
        // Only transport and codec are checked; the status listener is stored as given, and
        // isConnected calls it.
        AppUtils.requireNonNull(dataCodec);

        this.transport = transport;
        codec = dataCodec;
        statusListener = connectionStatusProvider;
    }

    @Override
    public final boolean isConnected() {
        // Delegates to the listener, which reads the session state from the manager, so this is
        // true only in LOGICAL_CONNECTED.
        return statusListener.isLogicalConnected();
    }

    @Override
    protected final void sendUnsubscribe(Object object) throws IOException, InterruptedException {
        DictionarySubscriptionInfo info = (DictionarySubscriptionInfo)object;
        // false marks an unsubscribe; sendSubscribe builds the same message with true.
        BroadcasterSubscriptionMessage message = new BroadcasterSubscriptionMessage(false, info);
        byte[] bytes = codec.serialize(message);
        transport.send(bytes);
    }

    @Override
    protected final void sendSubscribe(Object object) throws IOException, InterruptedException {
        DictionarySubscriptionInfo info = (DictionarySubscriptionInfo)object;
        BroadcasterSubscriptionMessage message = new BroadcasterSubscriptionMessage(true, info);
        byte[] bytes = codec.serialize(message);
        transport.send(bytes);
    }

    @Override
    protected final Object[] getKeys(Object object) throws RemoteException{
        BroadcasterContractTimestamp update = (BroadcasterContractTimestamp)object;
        // The update's contract is looked up in the repository, and
        // DictionarySubscriptionInfo.getKeys turns that info into the keys returned to the base
        // class.
        ContractRepository2 contractRepository2 = StaticDataProviderHolder.getInstance().getContractLoader();
        GLContractInfo contractInfo = contractRepository2.getContractInfo(update.getGlContract());
        return DictionarySubscriptionInfo.getKeys(contractInfo);
    }

    @Override
    protected final Object[] getKeysFor(Object listener, Object object) {
        // Returns null for every listener and object.
        return null;
    }

    @Override
    protected final void notifyListeners(Collection listeners, Object object) {
        BroadcasterContractTimestamp update = (BroadcasterContractTimestamp)object;
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ContractUpdateListener listener = (ContractUpdateListener)i.next();
            // Each listener receives only the contract from the update, not its timestamp.
            listener.onContractUpdate(update.getGlContract());
        }
    }
}
