package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.LegWorkingFlag;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.MissedLeg;
import com.obvevex.ostp.clientserver.order.SendLegAsType;

/**
 * This class represents the state of a Leg.
 * It is used by LegsPanel.
 */
public final class LegState {

    /**
     * Overall description of the Leg. Format is "<side> <leg number> <leg name> <display name>"
     */
    private String description;

    /**
     * Whether or not the Leg is the Working Leg.
     */
    private boolean workingLegSelected;

    /**
     * Whether or not the Working Leg options are enabled for this Leg
     */
    private boolean workingLegEnabled;
    /**
     * How the Leg is sent.
     */
    private SendLegAsType legType;
    /**
     * Missed Leg behavior; not used for the Working Leg.
     */
    private MissedLeg missedLeg;
    /**
     * Seconds value of the Missed Leg handling
     */
    private Integer sec;
    /**
     * Ticks value of the Missed Leg handling
     */
    private int ticks;
    /**
     * Computed depth of the Leg
     */
    private int computedDepth;
    /**
     * Requested quantity; not used for the Working Leg.
     */
    private int reqQty;
    /**
     * Cancel Working leg threshold value
     */
    private int cxlWLThreshold;
    /**
     * Proximity Threshold value; only used for the Working Leg.
     */
    private Integer proximity;
    /**
     * Maximum unbalanced quantity value
     */
    public int steps;

    /**
     * The contract information for this Leg.
     */
    private final Contract order;

    /**
     * The number of this Leg, shown in the description.
     */
    private int legNumber;
    /**
     * The buy/sell direction for this Leg.
     */
    private BuySell side;
    /**
     * The slot of this Leg.
     */
    private final int slot;
    /**
     * The pricing model (Exchange) used for this Leg.
     */
    private ClearingExchange pricingModel;
    /**
     * Clearing Key values for the Leg.
     */
    public ClearingKeyValue[] clearingValues;
    /**
     * Provides the contract used to look up the stored Leg settings.
     */
    private ContractStrategy clearingStore;

    /**
     * Constructor
     * @param order The order for this Leg.
     * @param side The buy/sell direction for this Leg.
     * @param defaultSec The default seconds value
     * @param defaultTicks Default ticks value
     * @param legNumber The slot of this Leg, also used as the default quantity.
     * @param defaultQty Not used
     * @param pricingModel The pricing model (Exchange) used for this Leg.
     * @param clearingValues Clearing Key values for the Leg.
     * @param store Provides the contract used to look up the stored Leg settings.
     * @param legType The default send mode of the Leg.
     * @param steps The maximum unbalanced quantity value.
     */
    public LegState(final Contract order, final BuySell side, final Integer defaultSec, final int defaultTicks,
                    final int legNumber, final int defaultQty, final ClearingExchange pricingModel,
                    final ClearingKeyValue[] clearingValues, final ContractStrategy store, final SendLegAsType legType,
                    final int steps) {
        // The order is set before updateDescription so the description can read the leg and
        // display names; legNumber is still 0 here, so the description shows 0 until setLegNumber
        // is called.
        this.order = order;
        this.clearingStore = store;
        this.side = side;
        updateDescription(order);
        // The slot is fixed from the constructor's legNumber, while the legNumber field keeps its
        // own value and can be changed later.
        this.slot = legNumber;
        this.legType = legType;
        this.steps = steps;
        // legType was just set from the argument, but loadSettings overwrites it with the stored
        // value when one exists. legNumber is passed as the default depth and quantity, and
        // defaultQty is never read.
        loadSettings(defaultSec, defaultTicks, legNumber, legType);
        // The pricing model and clearing values are assigned after loadSettings, so settings
        // loading must not depend on them.
        this.pricingModel = pricingModel;
        this.clearingValues = clearingValues;
    }

    /**
     * Loads the stored Leg settings, falling back to the given defaults for missing values.
     * @param defaultSec Default for 'Seconds'
     * @param defaultTicks Default for 'Ticks'
     * @param defaultQty Default for the computed depth and the 'Request Quantity'
     * @param defaultLegType Default for 'Send Mode' (legType)
     */
    private void loadSettings(final Integer defaultSec, final int defaultTicks, final int defaultQty,
                              final SendLegAsType defaultLegType) {
        // The stored settings are looked up by strategy contract plus this leg's rate. A missing
        // entry leaves every field at the default given below.
        ConfigNode settings = ComboContracts.findLegCombo(clearingStore.getGlContract(), order.getGlContract());
        workingLegEnabled = (Boolean) ConfigNode.resolveValue(settings, "workingLegLegEnabled", Boolean.class, false);
        workingLegSelected = (Boolean) ConfigNode.resolveValue(settings, "workingLegLegSelected", Boolean.class,false);
        legType = (SendLegAsType) ConfigNode.resolveValue(settings, "legType", SendLegAsType.class, defaultLegType);
        missedLeg = (MissedLeg) ConfigNode.resolveValue(settings, "missedLeg", MissedLeg.class, MissedLeg.NONE);
        sec = (Integer) ConfigNode.resolveValue(settings, "sec", Integer.class, defaultSec);
        ticks = (Integer) ConfigNode.resolveValue(settings, "ticks", Integer.class, defaultTicks);
        computedDepth = (Integer) ConfigNode.resolveValue(settings, "computedDepth", Integer.class, defaultQty);
        reqQty = (Integer) ConfigNode.resolveValue(settings, "reqQty", Integer.class, defaultQty);
        cxlWLThreshold = (Integer) ConfigNode.resolveValue(settings, "cxlWLThreshold", Integer.class, 0);
        // Proximity defaults to null, meaning it has no value until one is stored or set.
        proximity = (Integer) ConfigNode.resolveValue(settings, "proximity", Integer.class, null);
    }

    public final String getDescription() {
        return description;
    }

    /**
     * The leg number is printed as a plain int, so a side of Buy, leg 2, name X and display Y
     * gives "Buy 2 X Y". side must be non-null before this is called.
     */
    private void updateDescription(final Contract order){
        StringBuffer sb = new StringBuffer();

        sb.append(side.getCapitalisedName());
        sb.append(" ");
        sb.append(legNumber);
        sb.append(" ");
        sb.append(order.getLegName());

        sb.append(" ");
        sb.append(order.getDisplayName());

        description = sb.toString();
    }

    public final boolean getWorkingLegEnabled() {
        return workingLegEnabled;
    }

    public final void setWorkingLegEnabled(final boolean workingLegEnabled) {
        this.workingLegEnabled = workingLegEnabled;
    }

    public final void setPricingModel(final ClearingExchange pricingModel) {
        this.pricingModel = pricingModel;
    }

    public final ClearingExchange getPricingModel() {
        return pricingModel;
    }

    public final boolean getWorkingLegSelected() {
        return workingLegSelected;
    }

    public final void setWorkingLegSelected(final boolean workingLegSelected) {
        this.workingLegSelected = workingLegSelected;
    }

    public final SendLegAsType getLegType() {
        return legType;
    }

    public final void setLegType(final SendLegAsType legType) {
        this.legType = legType;
    }

    /**
     * The working leg never has missed-leg handling, whatever value is stored in missedLeg.
     */
    public final MissedLeg getEffectiveMissedLeg() {
        if (getLegState() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()) {
            return MissedLeg.NONE;
        }
        return missedLeg;
    }

    public final MissedLeg getMissedLeg() {
        return missedLeg;
    }

    public final void setMissedLeg(final MissedLeg missedLeg) {
        this.missedLeg = missedLeg;
    }

    /**
     * Seconds only apply to a non-working leg with a missed-leg mode other than NONE; otherwise
     * this returns null.
     */
    public final Integer getEffectiveSec() {
        if (getLegState() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()
                || Values.equalsNullSafe(missedLeg, MissedLeg.NONE)) {
            return null;
        }
        return sec;
    }

    public final Integer getSec() {
        return sec;
    }

    public final void setSec(final Integer sec) {
        this.sec = sec;
    }

    /**
     * Ticks are 0 for the working leg and for the NONE and CANCEL modes, so ticks only matter for
     * the remaining missed-leg modes.
     */
    public final int getEffectiveTicks() {
        if (getLegState() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()
                || Values.equalsNullSafe(missedLeg, MissedLeg.NONE)
                || Values.equalsNullSafe(missedLeg, MissedLeg.CANCEL)) {
            return 0;
        }
        return ticks;
    }

    public final int getTicks() {
        return ticks;
    }

    public final void setTicks(final int ticks) {
        this.ticks = ticks;
    }

    /**
     * A leg counts as working only when the option is both enabled and selected; a selection with
     * the option disabled is ignored.
     */
    public final int getLegState() {
        if (workingLegEnabled) {
            if (workingLegSelected) {
                return LegWorkingFlag.IS_WORKING_LEG.getNumericValue();
            } else {
                return LegWorkingFlag.IS_NOT_WORKING_LEG.getNumericValue();
            }
        } else {
            return LegWorkingFlag.IS_NOT_WORKING_LEG.getNumericValue();
        }
    }

    public final int getComputedDepth() {
        return computedDepth;
    }

    public final void setComputedDepth(final int computedDepth) {
        this.computedDepth = computedDepth;
    }

    public final int getEffectiveReqQty() {
        if (getLegState() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()) {
            return 0;
        } else {
            return reqQty;
        }
    }

    public final int getReqQty() {
        return reqQty;
    }

    public final void setReqQty(final int reqQty) {
        this.reqQty = reqQty;
    }

    /**
     * The threshold only applies to non-working legs while the working-leg option is enabled. In
     * every other case it is 0.
     */
    public final int getEffectiveCxlWLThreshold() {
        if (!workingLegEnabled || getLegState() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()) {
            return 0;
        } else {
            return cxlWLThreshold;
        }
    }

    public final int getCxlWLThreshold() {
        return cxlWLThreshold;
    }

    public final void setCxlWLThreshold(final int cxlWLThreshold) {
        this.cxlWLThreshold = cxlWLThreshold;
    }

    /**
     * This is the inverse of the other effective getters: proximity is only kept for the working
     * leg and is null otherwise.
     */
    public final Integer getEffectiveProximity() {
        if (getLegState() == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()){
            return proximity;
        } else {
            return null;
        }
    }

    public final Integer getProximity() {
        return proximity;
    }

    public final void setProximity(final Integer proximity) {
        this.proximity = proximity;
    }

    public final Contract getOrder() {
        return order;
    }

    public final int getLegNumber() {
        return legNumber;
    }
    /**
     * The description is rebuilt here because it includes the leg number.
     */
    public final void setLegNumber(final int legNumber) {
        this.legNumber = legNumber;
        updateDescription(order);
    }

    /**
     * The description is rebuilt here because it starts with the side.
     */
    public final void setSide(final BuySell side) {
        this.side = side;
        updateDescription(order);
    }

    public final BuySell getSide() {
        return side;
    }
    public final int getSlot() {
        return slot;
    }

    /**
     * Stores the effective Leg settings.
     * @param includeProximity Whether the proximity value is stored too
     */
    public final void saveSettings(final boolean includeProximity) {
        // Effective values are stored rather than raw fields. For example, a working leg saves
        // missedLeg NONE, sec null and reqQty 0, so on reload its raw values come back changed.
        ConfigNode settings = ComboContracts.findLegComboOrDefault(clearingStore.getGlContract(), order.getGlContract(), true);
        settings.setValue("workingLegLegEnabled", workingLegEnabled, Boolean.class);
        settings.setValue("workingLegLegSelected", workingLegSelected, Boolean.class);
        settings.setValue("computedDepth", computedDepth, Integer.class);
        settings.setValue("missedLeg", getEffectiveMissedLeg(), MissedLeg.class);
        settings.setValue("sec", getEffectiveSec(), Integer.class);
        settings.setValue("ticks", getEffectiveTicks(), Integer.class);
        settings.setValue("cxlWLThreshold", getEffectiveCxlWLThreshold(), Integer.class);
        settings.setValue("legType", legType, SendLegAsType.class);
        settings.setValue("reqQty", getEffectiveReqQty(), Integer.class);
        // When includeProximity is false, any proximity value already stored is left untouched.
        if (includeProximity) {
            settings.setValue("proximity", getEffectiveProximity(), Integer.class);
        }

    }
    
    
    /**
     * The int seconds value is auto-boxed, so this overload cannot pass a null default for sec.
     */
    public final void loadSettingsInt(final int defaultSec, final int defaultTicks, final int defaultQty,
    		                          final SendLegAsType defaultLegType) {
    	
    	loadSettings(defaultSec, defaultTicks, defaultQty, defaultLegType);
    
    }

}
