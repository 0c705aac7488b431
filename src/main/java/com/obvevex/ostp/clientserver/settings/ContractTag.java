package com.obvevex.ostp.clientserver.settings;

import app.ui.AppUtils;

/**
 * Abstract class for tagging contracts.
 */
public abstract class ContractTag {

  /** id for the contract */
	private final String contractId;

  /**
   * The id must pass AppUtils.requireVisibleText before it is stored, and it cannot change
   * afterwards.
   */
  public ContractTag(String contractId) {
    AppUtils.requireVisibleText(contractId);
    this.contractId = contractId;
  }

  public String getContractId() {
    return contractId;
  }

}
