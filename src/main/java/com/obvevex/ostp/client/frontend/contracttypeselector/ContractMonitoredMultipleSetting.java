/*
 * Immutable value object pairing a ContextResultHolder with its subscription flag, RFQ
 * subscription flag and thresholds; every field is set once in the constructor and only read back
 * through getters.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContractMonitoredXSetting;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;

public class ContractMonitoredMultipleSetting implements ContractMonitoredXSetting {
	private final ContextResultHolder resultHolder;
	private final boolean subscribed;
	private final ThresholdsInfo thresholdsInfo;
	/**
	 * Stored independently of subscribed; neither flag is derived from the other.
	 */
	private final boolean rfqsubscribed;

	public ContractMonitoredMultipleSetting(ContextResultHolder resultHolder, boolean subscribed,
			ThresholdsInfo thresholdsInfo, boolean rfqsubscribed) {
		super();
		this.resultHolder = resultHolder;
		this.subscribed = subscribed;
		this.thresholdsInfo = thresholdsInfo;
		this.rfqsubscribed = rfqsubscribed;
	}

	public ContextResultHolder getResultHolder() {
		return resultHolder;
	}

	@Override
	public ThresholdsInfo getThresholdsInfo() {
		return thresholdsInfo;
	}

	@Override
	public boolean isSubscribed() {
		return subscribed;
	}

	public boolean isRFQSubscribed() {
		return rfqsubscribed;
	}

}
