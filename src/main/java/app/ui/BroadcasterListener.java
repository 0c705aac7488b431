/*
 * Receives data and connection-state callbacks from the broadcaster session. onData decodes each
 * message and hands a contract update to the shutdown guard's broadcast, but only when the
 * contract repository knows the contract; other messages are logged. onStatusChanged forwards
 * every transition to a status reporter. On reaching LOGICAL_CONNECTED it sends the init message
 * through the manager and then resubscribes everything, and a failure on that path stops the
 * manager. The manager passes itself in at construction, and isLogicalConnected reads that
 * manager's session state.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.broadcaster.BroadcasterContractTimestamp;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.valdilator.common.message.external.app.broadcaster.TransportMessageContractUpdate;

import java.rmi.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BroadcasterListener implements SessionDataListener {
    private static final Logger LOG = LoggerFactory.getLogger( BroadcasterListener.class );
    private final MessageSerializer messageCodec;
    private final SessionStatusListener statusReporter;
    private final BroadcasterManager manager;

    public BroadcasterListener( SerializerFactory factory, BroadcasterManager manager2 ) {
        super();
        AppUtils.requireNonNull( factory );
        AppUtils.requireNonNull( manager2 );
        // The serializer is built with true, the same argument BroadcasterManager passes when it
        // builds its own serializer.
        messageCodec = factory.createSerializer(true);
        manager      = manager2;
        statusReporter = new ServiceStatusReporter( ServiceType.BROADCASTER_SERVICE );
    }

    @Override
    public final void onData(byte[] bytes) throws RemoteException {
        Object msg = messageCodec.deserialize(bytes);
        if ( msg instanceof TransportMessageContractUpdate ) {
            BroadcasterContractTimestamp timestamp = ((TransportMessageContractUpdate)msg).getBroadcasterContractTimestamp();
            ContractRepository2 contractRepository2 = StaticDataProviderHolder.getInstance().getContractLoader();
            GLContract contract2 = timestamp.getGlContract();
            // The info is looked up only to confirm the contract is known; the broadcast below
            // passes the whole timestamp, not this info object.
            GLContractInfo contract = contractRepository2.getContractInfo(contract2);
            if(contract != null) {
              TraderApp.getInstance().getShutdownGuard().broadcast(timestamp);
            }
            else {
                LOG.warn("Contract not found : " + contract2);
            }
        }
        else {
            // Anything that is not a contract update ends here, including a null result from
            // deserialize, since instanceof is false for null.
            LOG.error("unknown message: " + bytes);
        }
    }

    @Override
    public final void onStatusChanged(ConnectionState2 prevStatus, ConnectionState2 status) {
        // The reporter is called before the switch, so it sees every transition even when the
        // handling below throws.
        statusReporter.onStatusChanged(prevStatus, status);
        LOG.info( "BroadcasterService [onStatus - start]: " + status + " [prevSessionStatus: " + prevStatus + "]" );

        try {
            switch (status) {
            case SHUTDOWN :
                break;
            case PHYSICAL_CONNECTED :
                break;
            case LOGICAL_CONNECTED :
                // sendInit throws when the subscription handler does not see a logical connection
                // or when sending fails. That exception skips the resubscribe and the end log,
                // reaches the outer catch and stops the manager.
                manager.sendInit(TraderApp.getInstance().getSessionStart());
                try {
                    // Resubscribe failures are caught here and only logged, so they neither stop
                    // the manager nor skip the end log.
                    TraderApp.getInstance().getShutdownGuard().resubscribeAll();
                }
                catch (Exception e) {
                    LOG.info( "BroadcasterService - Failed to resubsribe for all contracts, "
                            + e.getMessage() );
                }
                break;
            case PHYSICAL_DISCONNECTED :
                break;
            case LOGICAL_DISCONNECTED :
                break;
            default:
                // some new enum constant is added
                LOG.error( "BroadcasterService: unknown status: " + status, new Exception() );
            }

            LOG.info( "BroadcasterService [onStatus - end]: " + status + " [prevSessionStatus: " + prevStatus + "]" );
        }
        catch (Exception ex) {
            LOG.error( "error processing status update: " + status, ex );
            manager.stop();
        }
    }

    public final boolean isLogicalConnected() {
        // Reads the session's current state through the manager, not the last status passed to
        // onStatusChanged.
        return manager.getStatus() == ConnectionState2.LOGICAL_CONNECTED;
    }
}
