/*
 * Orders account details by lots still owed, largest first, against a shared allocation matrix.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation.algorithms.average;

import app.ui.AppUtils;

import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationAccountDetail;

import java.util.Comparator;

final class RemainingAllotmentComparator implements Comparator {
	private int[][] allocations;
	private DeutscheAverageAllocation allocation;

	RemainingAllotmentComparator(DeutscheAverageAllocation a, int[][] _allocations) {
		allocation = a;
		allocations = _allocations;
	}

	/**
	 * the quantity which hasn't been allocated yet
	 */
	private double getRemainingLots(AllocationAccountDetail detail) {
		// Owed lots are the allotment times the allocation's ratio, minus the column's matrix sum,
		// so the result can be fractional.
		return detail.getAllottment() * allocation.getAllotmentRatio() - AppUtils.sumColumn(allocations, detail.getColumn());
	}

	public final int compare(final Object obj1, final Object obj2) {

		final AllocationAccountDetail a = (AllocationAccountDetail) obj1;
		final AllocationAccountDetail b = (AllocationAccountDetail) obj2;

		double remainingA = getRemainingLots(a);
		double remainingB = getRemainingLots(b);

		// The arguments are swapped to sort in descending order. Example: remaining 6 against 2
		// returns a negative value, so the first account sorts ahead.
		return Double.compare(remainingB,remainingA);
	}
}
