/*
 * Lists three contract search criteria, each pairing a numeric index with a localized label from
 * MessagesDatabase. The labels are fetched once, when the enum is initialized. toString returns
 * the label, so list or combo widgets display it.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

public enum ContractSelectorSearchCriteria
{
	INSTRUMENT (0, MessagesDatabase.MSG_1000645.getText()),
	ISIN (1, MessagesDatabase.MSG_1000646.getText()),
	MNEMO (2, MessagesDatabase.MSG_1000647.getText());
	
	private final int dbIndex;
	private final String displayName;
	
	private ContractSelectorSearchCriteria (final int dbIndex, final String displayName) {
		this.dbIndex = dbIndex;
		this.displayName = displayName;
	}

	public final int getDbIndex()
	{
		return dbIndex;
	}
	
	@Override
	public final String toString() {
		return displayName;
	}
}
