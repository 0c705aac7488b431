package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Order validation rules for triggers and algos.
 */
public final class OrderRules
{
    /**Collection of valid trigger combinations. Initialized at static level and uses the custom Trigger concatenation.*/
    private static Set triggerCombos;
    
    //build algo-phase triggers
    static
    {
        // Keys are built once at class load with buildTriggerKey, so a lookup only matches a
        // trigger list built with the same appendType order.
        triggerCombos = new HashSet();
        triggerCombos.add(buildTriggerKey(TriggerType.UNRELEASED, TriggerType.ICEBERG));
        triggerCombos.add(buildTriggerKey(TriggerType.COUNTDOWN, TriggerType.ICEBERG));
        triggerCombos.add(buildTriggerKey(TriggerType.MARKET_PHASE, TriggerType.ICEBERG));
        triggerCombos.add(buildTriggerKey(TriggerType.UNRELEASED, TriggerType.ICEBERG_RANDOM));
        triggerCombos.add(buildTriggerKey(TriggerType.COUNTDOWN, TriggerType.ICEBERG_RANDOM));
        triggerCombos.add(buildTriggerKey(TriggerType.MARKET_PHASE, TriggerType.ICEBERG_RANDOM));        
        // The OCO pair is keyed with OCO_SINGLE first, unlike the other six, which put the phase
        // trigger first.
        triggerCombos.add(buildTriggerKey(TriggerType.OCO_SINGLE, TriggerType.UNRELEASED));
    }
    
    /**
     * Construct a trigger key for later lookup.
     * @param types array of trigger types
     * @return String representing the first two input trigger types
     */
    private static String buildTriggerKey(TriggerType... types)
    {
        // The check always receives true and so never rejects the call.
        AppUtils.requireTrue(true);
        String key = null;
        // Only types[0] and types[1] are read. Fewer than two arguments throws
        // ArrayIndexOutOfBoundsException, and any extra arguments are ignored.
        for (int i = 0; i < 2; i++) //at the moment we only support two nodes
        {
            // key starts as null, so the first appendType call receives a null prefix.
            key = SecondModelTypeRegistry.getInstance().addFlag(key, types[i]);
        }
        
        return key;
    }
    
    /**
     * Check for valid trigger, algo, and/or phase in an order.
     * @param order order to verify
     * @return true if the order's trigger and work lists form a valid combination
     */
    public static boolean isValidOrder(OrderInfo order)
    {
        // Four cases, checked in order: nothing at all, one work entry alone, triggers alone, or a
        // mix. Any work and triggers together is rejected. A null order throws
        // NullPointerException.
        boolean valid = true;
        
        //first check for neither work nor triggers
        if (!Values.isNotBlank(order.workList) && !Values.isNotBlank(order.triggerList))
        {
            valid = true;
        }
        //then check for a single work entry without triggers
        else if (!Values.isNotBlank(order.triggerList) && Values.isNotBlank(order.workList) && order.workList.length() == 1)
        {
            // Single means a one-character workList string, since length() counts characters, not
            // entries.
            valid = true; //looks like its just algo order
        }
        //then check triggers without work entries
        else if (!Values.isNotBlank(order.workList) && Values.isNotBlank(order.triggerList))
        {
            // A one-character trigger list passes on its own. A longer list must equal a prebuilt
            // key exactly, so the same triggers in another order fail.
            if (order.triggerList.length() == 1 ||  //a single trigger
                triggerCombos.contains(order.triggerList)) //or a known combination
            {
                valid = true;
            }
            else
            {
                valid = false;
            }
        }
        else
        {
            // Reached when work and triggers are both present, or when there is more than one work
            // entry and no triggers.
            valid = false;
        }
        
        return valid;
    }
    
    /**
     * Convenience check for unreleased, countdown, or market phase triggers
     * @param orderInfo order to verify
     * @return true if found any of those phases
     */
    public static boolean hasPhaseTrigger(OrderInfo orderInfo)
    {
        boolean phaseTriggered = false;
        // True if any one of the three phase triggers is present; ICEBERG or OCO triggers alone do
        // not count.
        if (SecondModelTypeRegistry.getInstance().containsFlag(orderInfo.triggerList, TriggerType.UNRELEASED) ||
            SecondModelTypeRegistry.getInstance().containsFlag(orderInfo.triggerList, TriggerType.COUNTDOWN) ||
            SecondModelTypeRegistry.getInstance().containsFlag(orderInfo.triggerList, TriggerType.MARKET_PHASE))
        {
            phaseTriggered = true;
        }
        
        return phaseTriggered;
    }
}
