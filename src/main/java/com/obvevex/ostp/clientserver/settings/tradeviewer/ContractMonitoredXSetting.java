package com.obvevex.ostp.clientserver.settings.tradeviewer;

/**
 * <p>
 * The particular threshold information and whether the contract is subscribed to.
 * </p>
 */
public interface ContractMonitoredXSetting {
    /**
     * These are the threshold values that apply to this contract.
     */
    ThresholdsInfo getThresholdsInfo();
    boolean isSubscribed();
}
