package com.obvevex.ostp.frontend.PostTradeAllocation.algorithms.average;

import app.ui.FillEntry;
import app.ui.FillBook;
import app.ui.FillView;
import app.ui.AppUtils;
import app.ui.Contract;

import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationAccountDetail;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationViewer;
import com.obvevex.ostp.frontend.PostTradeAllocation.AllocationBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Average allocation in two passes: each account's ratio share of every fill, then leftover fill
 * lots topped up account by account.
 */
public final class DeutscheAverageAllocation extends AllocationBase {

	/**
	 * These fields hide the base-class fields of the same names; getMatrix fills them before
	 * either step runs.
	 */
	private TreeMap mAllocTableColumnMap;
	private FillBook mFillList;
	
	private final static Logger logger = LoggerFactory.getLogger(DeutscheAverageAllocation.class);		        
	        
	public DeutscheAverageAllocation(int leg, AllocationViewer parentViewer) {
		super(leg,parentViewer);
	}

	/**
	 * allocate each account's ratio share of every fill
	 */
	public final void performAverageAllocationStep1(int[][] allocationMatrix) {

		// Step 1: first attempt to allocate lot sizes
		//
		// Get array of user allocation columns
		AllocationAccountDetail[] allocationAccountDetails = getAllocationAccountDetails();
		for (int index = 0; index < allocationAccountDetails.length; index++) {

			AllocationAccountDetail accountInfo = allocationAccountDetails[index];

				// allocation column
				final int allocColumn = accountInfo.getColumn();

				FillEntry[] allocFills = mFillList.toArray();
				for (int i = 0; i < allocFills.length; i++) {

					FillEntry fillInfo = allocFills[i];
					
					int lots = 0;
					// Accounts with a zero ratio take nothing in step 1 but can still receive lots
					// in step 2.
					if (!accountInfo.isRatioZero()) {
						lots = accountInfo.ratioMult(fillInfo.getLots());
					}

					// A fill entry may span several fill views sharing its label; the lots are
					// spread across them in order.
					FillView[] fillViews = mParentViewer.getLeg(mLegId).getFills();
					for (int fillIndex = 0; fillIndex < fillViews.length; fillIndex++) {
						if (lots == 0) {
							break;
						}

						FillView item = fillViews[fillIndex];
						if (fillInfo.hasLabel(item.getFillId())) {

							AllocationDetail detail = new AllocationDetail();
							detail.accountId = allocColumn;
							detail.fillId = item.getFillId();
							detail.orderId = item.getOrderId();
							detail.price = fillInfo.getPrice();

							final int remainQty = item.getLots();

							// Never takes more than the view's lots, so any excess carries on to
							// the next matching view.
							if (remainQty <= lots) {
								detail.lots = remainQty;
							} else if (remainQty > lots) {
								detail.lots = lots;
							}

							allocationMatrix[fillInfo.getIndex()][allocColumn] += detail.lots;
							lots -= detail.lots;

							mAllocationDetails.add(detail);
						}
					}
				}
		}
        logger.debug("Step 1: done"); 
        
	}

	/**
	 * execute allocation across orders
	 */
	public final void performAverageAllocationStep2(int[][] allocationMatrix) {
		// Step 2: if not all fills are allocated we need to attempt further
		// breakdown
		//
		// Get array of user allocation columns	    
		List allocationColumns = Arrays.asList(getAllocationAccountDetails());
		RemainingAllotmentComparator comparator = new RemainingAllotmentComparator(this, allocationMatrix);
		final Contract contract = super.mParentViewer.getOrders()[0].getContractSource();
		// Only the last leg of a volatility strategy serves accounts with the most remaining
		// first; other legs keep column order.
		if (TradeType.isVolatility(contract.getStrategyType()) && mLegId == contract.getLegCount() - 1) {               
		    Collections.sort(allocationColumns, comparator);
		}

		Iterator iterator = allocationColumns.iterator();
		while (iterator.hasNext()) {

			AllocationAccountDetail accountInfo = (AllocationAccountDetail) iterator.next();

			// check to make sure this acct has some left to be allocated			
			int accountTargetQty = (int) Math.ceil(accountInfo.getAllottment() * super.getAllotmentRatio());
			if (accountTargetQty == 0) {
				continue;
			}
			final int allocColumn = accountInfo.getColumn();

			int totalAllocAccountQty = AppUtils.sumColumn(allocationMatrix, allocColumn);

			int fillRowIndex = 0;
			FillEntry[] fillEntries = mFillList.toArray();
			for (int i = 0; i < fillEntries.length; i++) {

				// Acct has allocations remaining. Per fill, check that its
				// entire allocation is covered				
				FillEntry fillInfo = fillEntries[i];

				// this part requires remaining quantity to allocate to the account...
				final int accountRemainingQty = (accountTargetQty - totalAllocAccountQty);

				// Lots of this fill still free after every account's allocation so far.
				int remainingAllocateQty = fillInfo.getLots();

				// lots of this fill already allocated to any account
				int totalFillQty = 0;
				for (int col = 0; col < allocationMatrix[fillRowIndex].length; col++) {
					totalFillQty += allocationMatrix[fillRowIndex][col];
				}

				int remainingFillQty = remainingAllocateQty - totalFillQty;
				if (remainingFillQty > 0) {

					// Add this acct's current allocation count for this fill
					// for
					// graphic update
					int currentAccountFillQty = allocationMatrix[fillRowIndex][allocColumn];

					int prevAccountFillQty = allocationMatrix[fillRowIndex][allocColumn];

					// Is there enough unallocated to cover the
					// whole stated
					// amount for this account?
					if (remainingFillQty > accountRemainingQty) {
						totalAllocAccountQty += accountRemainingQty;
						allocationMatrix[fillRowIndex][allocColumn] = currentAccountFillQty + accountRemainingQty;

					} else if (remainingFillQty <= accountRemainingQty) {

						// Not enough unallocated to cover the whole
						// stated amount
						// for this account. Add whatever remains to
						// the acct.
						totalAllocAccountQty += remainingFillQty;
						allocationMatrix[fillRowIndex][allocColumn] = currentAccountFillQty + remainingFillQty;
					}

					// If we actually allocated anything to this acct for this
					// fill we need to add an entry for the acct in the related
					// orders
					int diffAllocAmt = Math.abs(prevAccountFillQty - allocationMatrix[fillRowIndex][allocColumn]);
						FillView[] fillViews = mParentViewer.getLeg(mLegId).getFills();
						for (int index = 0; index < fillViews.length; index++) {
							FillView fill = fillViews[index];
							if (fillInfo.hasLabel(fill.getFillId())) {
								// Ensure we don't exceed the
								// quantity for this Fill
								int usedFillQty = 0;
								// This assumes account columns run 0 to size minus 1, and the
								// lookup adds an empty detail for any missing pair.
								for (int colIndex = 0; colIndex < mAllocTableColumnMap.size(); colIndex++) {
									AllocationDetail detail = getAllocationDetail(fill.getOrderId(), fill.getFillId(), colIndex);
									if (detail != null) {
										usedFillQty += detail.getLots();
									}
								}
								if (usedFillQty > fill.getLots()) {
									continue;
								}

								if (diffAllocAmt == 0) {
									continue;
								}

								//calculate the qty for this account
								// orderRemAlloc - used allocation
								int orderRemAlloc = diffAllocAmt;
								// Limited by the view's lots not yet used by any account.
								orderRemAlloc = Math.min(orderRemAlloc, Math.abs(fill.getLots() - usedFillQty));
								if (orderRemAlloc > 0) {
									final AllocationDetail detail = getAllocationDetail(fill.getOrderId(), fill.getFillId(), allocColumn);
									if (detail != null) {
										// we already have detail for this acct so just +
										detail.setLots(detail.getLots()+orderRemAlloc);
									}
									diffAllocAmt -= orderRemAlloc;
								}
							}   
						}
					// Stops scanning fills once this account reaches its target.
					if (totalAllocAccountQty == accountTargetQty) {
						// We found enough allocations for this account so we
						// can move on
						// to the next account
						break;
					}
				}
				// The matrix row advances with the fill entry, so rows follow the book's order.
				fillRowIndex++;
			}
		}
		logger.debug("Step 2: done");  
	}

	public final int[][] getMatrix() {

        // Zero-allotment accounts are excluded, but the matrix is still wide enough to hold the
        // highest column index.
        mAllocTableColumnMap = this.getAllocationTableColumnMap();
        mFillList = this.getFillList();
        int maxCol = 0;
        for (Iterator i = mAllocTableColumnMap.values().iterator(); i.hasNext();) {
            final AllocationAccountDetail acct = (AllocationAccountDetail) i.next();
            final int col = acct.getColumn();
            if (col > maxCol) {
                maxCol = col;
            }
        }
        int[][] allocationMatrix = new int[mFillList.getSize()][maxCol + 1];
        mAllocationDetails = new ArrayList();

        // Step 2 relies on the matrix and details left by step 1, so the order of the steps
        // matters.
        performAverageAllocationStep1(allocationMatrix);

        performAverageAllocationStep2(allocationMatrix);

        return allocationMatrix;
	}
}
