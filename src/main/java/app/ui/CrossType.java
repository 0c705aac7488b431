package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * Enumerated list of possible Cross Types.
 */
public enum CrossType implements OrderView {

    /** Fut Cross Against Actual */
    AGAINST_ACTUAL(MessagesDatabase.MSG_1000252, MessagesDatabase.MSG_1000253),
    /** Fut Cross for Swap */
    EXCHANGE_FOR_SWAP(MessagesDatabase.MSG_1000254, MessagesDatabase.MSG_1000255),
    /** Fut Cross for Basis */
    BASIS(MessagesDatabase.MSG_1000256, MessagesDatabase.MSG_1000257),
    /** Fut Block Cross */
    BLOCK(MessagesDatabase.MSG_1000258, MessagesDatabase.MSG_1000259),
    /** Fut Guaranteed Cross */
    GUARANTEED_CROSS(MessagesDatabase.MSG_1000260, MessagesDatabase.MSG_1000261),
    /** Fut IOC Cross */
    IOC_CROSS(MessagesDatabase.MSG_1000613, MessagesDatabase.MSG_1000614),
    /** Fut Exchange Cross */
    EXCHANGE_CROSS(MessagesDatabase.MSG_1000615, MessagesDatabase.MSG_1000616),
    /** RFX Initiator Cross */
    RFX_INITIATOR(MessagesDatabase.MSG_1000620, MessagesDatabase.MSG_1000621),
    /** RFX Reactor Cross */
    RFX_REACTOR(MessagesDatabase.MSG_1000622, MessagesDatabase.MSG_1000621);
    
    /**
     * the full description of this cross type.
     */
    private final String description;

    /**
     * the short description of this cross type.
     */
    private final String shortDescription;
    
    /**
     * 
     * Constructor creating a cross type from the two descriptions.
     * 
     * @param fullDesc the full description.
     * @param shortDesc the short description.
     */
    private CrossType(final MessagesDatabaseEntry fullDesc, final MessagesDatabaseEntry shortDesc) {
        // Both messages are resolved once when the enum initializes. RFX_INITIATOR and RFX_REACTOR
        // use the same short-description message, so only the full description, which getKey
        // returns, tells them apart.
        this.description = fullDesc.getMessage();
        this.shortDescription = shortDesc.getMessage();
    }

    /**
     * @return the key value associated with the enumerated type.
     */
    @Override
    public final String getKey() {
        return description;
    }

    /**
     * @return the short description.
     */
    public final String getShortDescription() {
        return shortDescription;
    }

}
