package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.ClearingExchange;

public class AllocationAccountDetail {

	/**
	 * Fixed at construction, unlike the column, allotment and account, which have setters.
	 */
	private final int ratioMultiplier;
	private final int ratioDivisor;
	private int mAllottment;
	private int mColumn;
	private ClearingExchange mAccount;

	public int ratioMult(int aLots)
	{
		// A zero divisor would throw ArithmeticException, so a zero on either side yields 0 lots
		// instead.
		if(isRatioZero())
		{
			return 0;
		}

		// Multiplies before dividing so integer division truncates once, e.g. 7 lots at 2/3 gives
		// 14/3 = 4.
		return aLots * ratioMultiplier / ratioDivisor;
	}

	public boolean isRatioZero()
	{
		return (ratioMultiplier == 0 || ratioDivisor == 0);
	}

	/**
	 * @param account the mAccount to set
	 */
	public void setAccount(ClearingExchange account) {
		mAccount = account;
	}

	/**
	 * @param allottment the mAllottment to set
	 */
	public void setAllottment(int allottment) {
		mAllottment = allottment;
	}

	/**
	 * @param column the mColumn to set
	 */
	public void setColumn(int column) {
		mColumn = column;
	}

	public AllocationAccountDetail(int aRatioMultiplier, int aRatioDivisor, int aColumn,
			int aAllottment, ClearingExchange aAccount) {
		super();
		ratioMultiplier = aRatioMultiplier;
		ratioDivisor = aRatioDivisor;
		mColumn = aColumn;
		mAllottment = aAllottment;
		mAccount = aAccount;
	}

	/**
	 * @return the mAccount
	 */
	public ClearingExchange getAccount() {
		return mAccount;
	}

	/**
	 * @return the mAllottment
	 */
	public int getAllottment() {
		return mAllottment;
	}

	/**
	 * @return the mColumn
	 */
	public int getColumn() {
		return mColumn;
	}



}
