/*
 * Collects per-account allocation amounts from the first leg's account cells and turns them into
 * AllocationDetail records tied to individual fills of one leg. storeAllocations fills
 * mAllocTableColumnMap, and getAllocationMatrix runs it before handing off to a subclass's
 * getMatrix. userEnteredAllocation splits a caller-built lot matrix across the leg's fill views.
 * The fill book from setFills, the column map and the detail list are shared between these steps,
 * so setFills and storeAllocations must run before the matrix or detail methods read them.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.ClearingExchange;
import app.ui.FillBook;
import app.ui.FillEntry;
import app.ui.FillView;
import app.ui.ContractSelectorPanel;
import app.ui.Values;
import app.ui.ContractStrategy;
import app.ui.Contract;

import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AllocationBase {
	
    /**
     * Keys are Double allocation IDs built in storeAllocations and values are
     * AllocationAccountDetail; the map is null until storeAllocations runs with a non-null viewer.
     */
    protected TreeMap mAllocTableColumnMap;
    protected AllocationViewer mParentViewer;
    protected FillBook mFillList;
    // allocationMatrix[fillIndex][accountColumn] = enteredLotsForThisAccountWithThisFill
    protected int[][] allocationMatrix;
    protected TradeType mTradeType;
    protected int mLegId;
    /**
     * Rebuilt by userEnteredAllocation or by a subclass; getAllocationDetail and
     * getRemainingToAllocate iterate it, so it must be set before they are called.
     */
    protected List mAllocationDetails;    
    
    protected final static Logger logger = LoggerFactory.getLogger(AllocationBase.class);		        
	    
	protected AllocationBase(int legId, AllocationViewer parentViewer) {
		mParentViewer = parentViewer;
		// The trade type is read from the first order only; with no viewer it stays null.
		mTradeType = (parentViewer!=null ? parentViewer.getOrders()[0].getTradeType() : null);
		mLegId = legId;
	}

	public void clear() {
	}
	
	public void storeAllocations() throws AllocationException {
	    // Without a viewer the map is left as it was, possibly null, so
	    // getAllocationAccountDetails then returns null.
	    if (mParentViewer == null) {
	        return;
	    }
		// Build a Map with the allocation columns.
		mAllocTableColumnMap = new TreeMap();
		
		String strAmt = null;

		// Columns come from leg 0 whatever mLegId is, so every leg reads the same account amounts.
		for (int iCol=0; iCol<mParentViewer.getLeg(0).getAccountsTable().getColumnCount(); iCol++) {
			
			ContractSelectorPanel tb = mParentViewer.getLeg(0).getAccountCells().getCell(iCol);
			strAmt = tb.textField.getText();
			ClearingExchange name = tb.getValue();
			if(name == null) { // n/a column
			    continue;
			}

			// Value must be numeric
			double orderLots;
			
			
			try {
			    // Example: amount "5" with lot ratio 2 gives 10.0, and in column 3 the key becomes
			    // 10.003.
			    orderLots = Double.parseDouble(strAmt) * getLotRatio();
				int accountId = (int) Double.parseDouble(strAmt);
				int fillId = mParentViewer.getLeg(0).getFillManager().getFillList().getTotalLots();
				Double allocationID = new Double(orderLots+(((double)iCol)/1000)); // the column offset keeps the key unique when leg ratios give two accounts the same amount
				// An amount such as "5.5" passes both Double parses but fails Integer.parseInt,
				// which is also reported as an AllocationException.
				mAllocTableColumnMap.put(allocationID, new AllocationAccountDetail(accountId, fillId, iCol, Integer.parseInt(strAmt), name));			
			} catch (NumberFormatException e) {
				throw new AllocationException("Non-numeric allocation amount in column " + iCol + ": " + strAmt);
			}

		}
	}

	/**
	 * return particiation rate when needed
	 */
	public double getAllotmentRatio() {
        final Contract contract = mParentViewer.getOrders()[0].getContractSource();
        
        // The volatility test runs first, so on a single-leg volatility contract leg 0 gets the
        // strategy ratio rather than 1.0.
        if (TradeType.isVolatility(contract.getStrategyType()) && mLegId == contract.getLegCount() - 1) {
            return ((ContractStrategy) contract).getRatio();
        } else if (mLegId == 0) {
            // don't change the amount for first leg
            return 1.0;
        }
	    return getLotRatio();
	}

	/**
	 * legs can have different ratios like 1x1 or 2x1
	 */
	protected int getLotRatio() {
		return mParentViewer.getOrders()[0].getContractSource().getContractInfo().getOrderEntryLegRatio(mLegId);
	}

	public final FillBook getFillList() {
		return mFillList;
	}

	public final void setFills(FillView[] _fills) {
		mFillList = new FillBook();
		// The fill book is sorted by distance from the average (mode 3); it is rebuilt on every
		// call, so earlier fills are dropped.
		mFillList.setSortMode(3);
		for(int i=0;i<_fills.length;i++){
			FillEntry details = new FillEntry(_fills[i]);			
			mFillList.addFill(details);
		}
	}

	/**
	 * Returns a new map in ascending key order holding only columns with a nonzero allotment;
	 * storeAllocations must have built the map first.
	 */
	public final TreeMap getAllocationTableColumnMap() {
	    TreeMap result = new TreeMap();
	    for (Iterator i = mAllocTableColumnMap.entrySet().iterator(); i.hasNext();) {
	        Map.Entry kv = (Map.Entry) i.next();
	            Double id = (Double) kv.getKey();
	            AllocationAccountDetail detail = (AllocationAccountDetail) kv.getValue();
	            if (detail.getAllottment() != 0) {
	                result.put(id, detail);
	            }
	    }
	    return result;
	}
	
	/**
	 * Unlike the table column map, this keeps zero-allotment columns and orders them by column
	 * index rather than by key.
	 */
	public final AllocationAccountDetail[] getAllocationAccountDetails() {

		if (mAllocTableColumnMap != null) {
			// Get array of user allocation columns
			AllocationAccountDetail[] orig = (AllocationAccountDetail[]) mAllocTableColumnMap.values().toArray(new AllocationAccountDetail[0]);
			Arrays.sort(orig, new ColumnComparator(this));
			return orig;
		}
		return null;
	}

	protected abstract int[][] getMatrix();
	
	/**
	 * Rebuilds the column map from the current cells on every call, before the subclass computes
	 * its matrix.
	 */
	public final int[][] getAllocationMatrix() throws AllocationException {
	    storeAllocations();
		return getMatrix();
	}
	
	/**
	 * return the list of allocation details
	 * calculated by getAllocationmatrix
	 */
	public List getAllocationDetails() {
	    return mAllocationDetails;
	}
	/**
	 * return the detail for that fill and account
	 * creating one if necessary and adding to list
	 */
	protected AllocationDetail getAllocationDetail(final String orderId, final String fillId, final int accountId) {
	    AllocationDetail detail = null;
        for (Iterator i = mAllocationDetails.iterator(); i.hasNext();) {
            AllocationDetail d = (AllocationDetail) i.next();
            if (Values.equalsNullSafe(d.orderId, orderId) && Values.equalsNullSafe(d.fillId, fillId) && d.accountId == accountId) {
                detail = d;
                break;
            }
        }
        if (detail == null) {
            detail = new AllocationDetail();
            detail.orderId = orderId;
            detail.fillId = fillId;
            detail.accountId = accountId;
            mAllocationDetails.add(detail);
        }
        return detail;	    
	}
	
	/**
	 * set the AllocationDetails from the data entered by user
	 * @param enteredLots [fillIndex][accountNo] no of lots entered for each acct
	 */
    public void userEnteredAllocation(int[][] enteredLots) {

        // Starts a fresh list, so details from an earlier call or a subclass run are discarded.
        mAllocationDetails = new ArrayList();
        mAllocationDetails.clear();

        final AllocationAccountDetail[] accounts = getAllocationAccountDetails();
        for (int i = 0; i < accounts.length; i++) {
            AllocationAccountDetail account = accounts[i];
            int accountno = account.getColumn();
            
            FillEntry[] allfills = mFillList.toArray();
            for (int fi = 0; fi < allfills.length; fi++) {
                FillEntry fill = allfills[fi];
                // Rows are indexed by the fill entry's own index and columns by the account's
                // table column.
                int remainingLots = enteredLots[fill.getIndex()][accountno];
                FillView[] fvs = mParentViewer.getLeg(mLegId).getFills();
                // Spreads the entered lots over the leg's fill views under this entry, taking from
                // each view at most what is still unallocated. Example: 7 lots over views with 5
                // and 4 free gives 5, then 2.
                for (int fvi = 0; fvi < fvs.length && 0 != remainingLots; fvi++) {
                    FillView fv = fvs[fvi];
                    if (fill.hasLabel(fv.getFillId())) {
                        AllocationDetail ad = new AllocationDetail(accountno, fv.getFillId(), 0, fill.getPrice());
                        ad.orderId = fv.getOrderId();
                        int left = getRemainingToAllocate(fv);
                        int lots = (left >= remainingLots) ? remainingLots : left;
                        remainingLots -= lots;
                        // Views with nothing left produce no detail.
                        if (0 != lots) {
                            ad.lots = lots;
                            mAllocationDetails.add(ad);
                        }
                    }
                }
            }
        }
        logger.debug("userEnteredAllocation done");
    }

    /**
     * remaining lots to allocate
     */
    private int getRemainingToAllocate(FillView fv) {
        // Subtracts lots already given to any account for the same order and fill ID.
        int lots = fv.getLots();
        for (Iterator i = mAllocationDetails.iterator(); i.hasNext();) {
            AllocationDetail d = (AllocationDetail) i.next();
            if (Values.equalsNullSafe(d.orderId, fv.getOrderId()) && Values.equalsNullSafe(d.fillId, fv.getFillId())) {
                lots -= d.getLots();
            }
        }
        return lots;
    }
}
