/*
 * A snapshot of a PriceAlertSource, holding the contract id, price type, target and monitoring
 * flag, from which an alert can be rebuilt.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.settings.ContractTag;

public class PriceAlertTag extends ContractTag {

	private static final long serialVersionUID = -8850357864483638158L;

	private final String contractId;
	private final int monitoringType;
	private final Double targetPrice;
	private final boolean monitoring;

	public PriceAlertTag(PriceAlertSource alertSource) {

		// The id is the contract's toDatabase form, computed once for the superclass and again for
		// the field; a null source fails in requireNonNull.
		super(getContractId(alertSource));

		this.contractId = getContractId(alertSource);
		this.monitoringType = alertSource.getMonitoringType();
		this.targetPrice = alertSource.getTargetPrice();
		this.monitoring = alertSource.isMonitoring();
	}

	private static String getContractId(PriceAlertSource alertSource) {
		AppUtils.requireNonNull(alertSource);
		return alertSource.getContract().toDatabase();
	}

	public int getMonitoringType() {
		return monitoringType;
	}

	public Double getTargetPrice() {
		return targetPrice;
	}

	public boolean isMonitoring() {
		return monitoring;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();

		// Produces one line per tag, ending with a newline.
		b.append("contractId : ").
			append(contractId).
			append(", monitoringType : ").
			append(monitoringType).
			append(", Target Price : ").
			append(targetPrice).
			append(", isMonitoring : ").
			append(monitoring).
			append("\n");

		return b.toString();
	}
}
