package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * List of order types.
 */
public enum OrderType implements EnumValue, OrderView {

    /** no order type */
    NONE(MessagesDatabase.MSG_1000273),
    /** MLM order */
    MLM(MessagesDatabase.MSG_1000166),
    /** Stop Order */
    STOP(MessagesDatabase.MSG_1000167),
    /** Ghost Order */
    GHOST(MessagesDatabase.MSG_1000169),
    /** Algo Order */
    ALGO(MessagesDatabase.MSG_1000170),
    /** Professional Order */
    PROFESSIONAL(MessagesDatabase.MSG_1000171),
    /** Asset Allocation */
    ASSET_ALLOCATION(MessagesDatabase.MSG_1000612),
    /** Cross Order */
    CROSS(MessagesDatabase.MSG_1000172),
    /** MIT order */
    MIT(MessagesDatabase.MSG_1000173),
    /** Market order with tick */
    WITH_A_TICK(MessagesDatabase.MSG_1000175),
    /** TWAP order */
    TWAP(MessagesDatabase.MSG_1000176),
    /** VWAP order */
    VWAP(MessagesDatabase.MSG_1000177),
    /** One Cancels Other (OCO) order */
    OCO(MessagesDatabase.MSG_1000178),
    /** one cancels other single instrument. */
    OCO_SINGLE(MessagesDatabase.MSG_1000657),
    /** Peg Order */
    PEG(MessagesDatabase.MSG_1000179),
    /** LINKED PEG Order */
    LINKED_PEG(MessagesDatabase.MSG_1000180),
    /** Linked Instruments */
    LINKED_INSTRUMENT(MessagesDatabase.MSG_1000181),
    /** PercentVolume Order */
    PERCENT_VOLUME(MessagesDatabase.MSG_1000182),
    /** OpenTS Linked instrument */
    OPENTS_LINKED_INSTRUMENT(MessagesDatabase.MSG_1000617);
    
    /** 
     * the human-readable description of this order type.
     */
    private final String description;

    /** supporting modality types */
    private final Modality[] modalities;

    /**
     * Constructor creating an order type from its message and modalities.
     * @param msgEntry the message for the entry.
     * @param modalities optional modalities; the standard ones if none are given.
     */
    private OrderType(final MessagesDatabaseEntry msgEntry, final Modality ...modalities) {
        // The message text is resolved once when the enum initializes. getKey, getValue and
        // toString all return it, so two constants with equal messages would share a key.
        this.description = msgEntry.getMessage();
        // No constant here passes modalities, so every order type uses the standard set.
        // getModalities returns this same array, so all callers share it.
        this.modalities = Values.isNotEmpty(modalities) ? modalities : Modality.getStandardModalities();
    }
    
    /** @return any supporting modalities. */
    public final Modality[] getModalities() {
        return modalities;
    }

    /**
     * @return the key value associated with the enumerated type.
     */
    @Override
    public final String getKey() {
        return description;
    }

    /**
     * @return the description of this order type.
     */
    @Override
    public final String toString() {
        return description;
    }

    /**
     * @return the key (same as internal representation).
     */
    @Override
    public final Object getValue() {
        return description;
    }

    
    
}
