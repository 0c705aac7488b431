/*
 * Holds bulk-order preferences as plain fields with getters and setters. There are three
 * confirmation flags, for bulk creation, addition and removal, plus a single-legs matching flag,
 * and all four start false. The default execution distribution is kept as a description string
 * rather than as an AllocationMethod value. A caller that needs the enum must map the string back
 * itself.
 */
package com.obvevex.ostp.clientserver.settings;

import com.obvevex.ostp.clientserver.datamodel.types.AllocationMethod;

public class BulkPreferencesSettings extends Settings {
	private boolean confirmBulkCreationCB = false;

	private boolean confirmBulkAdditionCB = false;

	private boolean confirmBulkRemoveCB = false;

	/**
	 * Starts as the description text of PRO_RATA. The setter accepts any string, so the value need
	 * not match any AllocationMethod description.
	 */
	private String defaultBulkExecDistributionCB = AllocationMethod.PRO_RATA.getDescription();

	private boolean matchSingleLegsCB = false;

	public boolean isConfirmBulkCreationCB() {
		return confirmBulkCreationCB;
	}

	public void setConfirmBulkCreationCB(boolean confirmBulkCreationCB) {
		this.confirmBulkCreationCB = confirmBulkCreationCB;
	}

	public boolean isConfirmBulkAdditionCB() {
		return confirmBulkAdditionCB;
	}

	public void setConfirmBulkAdditionCB(boolean confirmBulkAdditionCB) {
		this.confirmBulkAdditionCB = confirmBulkAdditionCB;
	}

	public boolean isConfirmBulkRemoveCB() {
		return confirmBulkRemoveCB;
	}

	public void setConfirmBulkRemoveCB(boolean confirmBulkRemoveCB) {
		this.confirmBulkRemoveCB = confirmBulkRemoveCB;
	}

	public String getDefaultBulkExecDistributionCB() {
		return defaultBulkExecDistributionCB;
	}

	public void setDefaultBulkExecDistributionCB(String defaultBulkExecDistributionCB) {
		this.defaultBulkExecDistributionCB = defaultBulkExecDistributionCB;
	}

	public boolean isMatchSingleLegsCB() {
		return matchSingleLegsCB;
	}

	public void setMatchSingleLegsCB(boolean matchSingleLegsCB) {
		this.matchSingleLegsCB = matchSingleLegsCB;
	}

}
