package com.obvevex.ostp.clientserver.exchangeinfo.clearing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Types of the clearing fields, each with its field id and description
 */
public enum ClearingFieldType
{
    CLEARING_ORIGIN(27, "Cl.Origin", true),
    CLEARING_ORIGINATOR_ORIGIN(29, "Cl.Orig Origin", true),
    CLEARING_ORIGINATOR_TYPE(767, "Cl.Origin.Type", true),
    CLEARING_RECEPTOR_ALLOCATION_CODE(127, "Cl.Receptor Allocation Code", true),
    CLEARING_CTI(131, "Cl.CTI", true),
    CLEARING_MODE(119, "Cl.Mode", true),
    CLEARING_FREETEXT4(135, "Cl.FreeText4", true),
    CLEARING_SHARED_GROUP_ID(176, "Cl.Shared Group ID", true),
    CLEARING_SUB_CLIENT_CODE_TYPE(28, "Cl.Sub Client Code Type", true),
    CLEARING_CAPACITY(38, "Cl.Capacity", true),
    CLEARING_FREETEXT3(161, "Cl.FreeText3", true),
    CLEARING_COVERED(269, "Cl.Covered", true),
    CLEARING_PURPOSE(117, "Cl.Purpose", true),
    CLEARING_SUB_ACCOUNT(39, "Cl.Sub Account", true),
    CLEARING_PASSWORD(138, "Cl.Password", true),
    CLEARING_ACCOUNT_TYPE(170, "Cl.Account Type", true),
    CLEARING_ACCOUNT_CLIENT_ID(40, "Cl.Account Client Id", true),
    CLEARING_TYPE(286, "Cl.Clearing Type", true),
    CLEARING_MARGIN(129, "Cl.Margin", true),
    CLEARING_MEMBER(178, "Cl.Member", true),
    CLEARING_ALLOCATION_ACCOUNT(295, "Cl.Allocation Account", true),
    CLEARING_ACCOUNT(120, "Cl.Sub Account2", true),
    CLEARING_FLOOR_TRADER_ID(125, "Cl.Floor Trader Id", true),
    CLEARING_FINALCLIENTACCOUNT(191, "Cl.Final Client Acc", true),
    CLEARING_MEMO(30, "Cl.Memo", true),
    /**
     * The only field kept out of the clearing info popup.
     */
    CLEARING_POSTING_MODE(118, "Cl.Posting Mode", false),
    CLEARING_CLIENT_REFERENCE(26, "Cl.Account", true),
    CLEARING_ACCOUNT_MANDATOR(195, "Cl.Account Mandator",  true),
    CLEARING_SHORT_SELL(114, "Cl.Short Sell",  true),
	CLEARING_FEE_CURRENCY(281, "Cl.Fee Currency", true),
	CLEARING_TRUSTEE_ID(150, "Cl.Trustee ID", true),
	CLEARING_SMATCH_PREVENTION_ID(1082, "Cl.Prevention ID", true),
	CLEARING_DESTINATION(136, "Cl.Destination", true),
	CLEARING_OTC_PARTY_IDS(978, "Cl.OTC", true),
	CLEARING_OWN_BROKER_ID(128, "Cl.Own.Broker ID", true),
	CLEARING_CUSTOM(1292, "Custom", true),
	CLEARING_ORDER_SOURCE(974, "Order Source", true);


    // ---------------------------------- Private attributes -----------------------------------

    // Typed id of the clearing field
    private final int           fieldId;

    // Description of the clearing field
    private final String        fieldDescription;

    // Tells if this field should be in the clearing info popup or not.
    private final boolean       isMapped;

    // Private static Map allowing to recover the ClearingFieldType from its field id
    private static final Map    MAP = new HashMap();



    /**
     * Static initialization method for building the MAP structure allowing
     * extracting a Clearing Field type from its field id
     */
    static
    {
        final Set allNames = new HashSet();
        // Any two constants sharing a field id or a description make class loading fail, so new
        // entries need unique values for both.
        for (ClearingFieldType current : values())
        {
            // Keys are autoboxed Integers, so getClearingFieldType must pass an int for the same
            // boxing.
            ClearingFieldType old = (ClearingFieldType) MAP.put(current.getFieldId(), current);
            if (old != null)
            {
                throw new ExceptionInInitializerError(
                        "duplicate field mapping found: " + current.getFieldId());
            }
            if (!allNames.add(current.getFieldDescription()))
            {
                throw new ExceptionInInitializerError(
                        "duplicate name found: " + current.getFieldDescription());
            }
        }
    }



    /**
     * Default constructor of a Clearing field type
     *
     * @param fieldId           : Typed id of the clearing field
     * @param fieldDescription  : Description of the clearing field
     * @param isMapped          : Tells if this field should be in the clearing info popup or not.
     */
    ClearingFieldType(int fieldId, String fieldDescription, boolean isMapped)
    {
        this.fieldId            = fieldId;
        this.fieldDescription   = fieldDescription;
        this.isMapped           = isMapped;
    }



    /**
     * Extract the Id for a Clearing field type
     *
     * @return Id of the clearing field type
     */
    public final int getFieldId()
    {
        return this.fieldId;
    }



    /**
     * Extract a Clearing field type from a Clearing Field Type ID
     *
     * @param fieldId : Field type id on which we need to extract the ClearingFieldType
     * @return Clearing field type corresponding to a field type Id
     */
    public static final ClearingFieldType getClearingFieldType(int fieldId)
    {
        // Returns null for any id not listed above, for example 0.
        return (ClearingFieldType) MAP.get(fieldId);
    }



    /**
     * Extract the description of the clearing field type
     *
     * @return the description of the clearing field type
     */
    public final String getFieldDescription()
    {
        return this.fieldDescription;
    }



    /**
     * Tells if the field is mapped for the clearing details
     *
     * @return True if a field is mapped
     */
    public final boolean isMapped()
    {
        return this.isMapped;
    }
}
