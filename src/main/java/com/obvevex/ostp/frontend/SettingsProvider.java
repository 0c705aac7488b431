package com.obvevex.ostp.frontend;

import app.ui.Config;
import app.ui.ConfigNode;

/**
 * The trader's confirmation preferences as order tickets, confirmation dialogs and trader limit
 * checks read them: which actions ask for confirmation, which dialog button has the focus by
 * default, the volume above which an order is confirmed, and the default RFQ quantity.
 */
public interface SettingsProvider {

    /** Whether a new order asks for confirmation. */
    boolean isConfirmEnabled();

    /** Whether an amend asks for confirmation. */
    boolean isAskConfirmEnabled();

    /** Whether a cancel asks for confirmation. */
    boolean isCancelConfirmEnabled();

    boolean isConfirmOnCancel();

    /** Default button of the new-order confirmation: above 0 focuses confirm. */
    short getBuySizeDefault();

    /** Default button of the amend confirmation: above 0 focuses confirm. */
    short getSellSizeDefault();

    /** Default button of the cancel confirmation: above 0 focuses confirm. */
    short getCancelSizeDefault();

    /** Whether orders above the volume limit ask for confirmation. */
    boolean isAllowVolume();

    /** The volume limit, as entered. */
    String getAllowVolumeValue();

    /** Whether RFQs start with a default quantity. */
    boolean isDrfqDefault();

    /** The default RFQ quantity, as entered. */
    String getDrfqDefaultValue();

    boolean isEnableCancel();

    boolean isShowIndicator();

    boolean isShowLastValue();

    /**
     * Whether contracts are named by their code label rather than their name label: the trader's
     * "description" choice among the contract name preferences.
     */
    default boolean useCodeLabels() {
        // Read from the session on every call, not cached.
        ConfigNode preferences = Config.getSessionInfo().getNode("trader").getChild("Contract Name Preferences");
        // Boolean.FALSE is passed as the default, so a missing "description" entry means name
        // labels.
        return (Boolean) ConfigNode.resolveValue(preferences, "description", Boolean.class, Boolean.FALSE);
    }
}
