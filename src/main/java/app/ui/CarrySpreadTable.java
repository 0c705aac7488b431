/*
 * Builds a carry spread matrix whose rows are the priority and regular dates. Its columns are the
 * fixed tenors 3M, TOM and Cash, followed by regular dates. allocate sorts the maturities into
 * TenorCode sets and sizes the grid, and loadContracts requests one carry contract per cell from
 * the contract loader. initLabels and buildHeaders lay out a four-column BVol/Bid/Ask/AVol block
 * per column and group the header. All later steps walk the sets built by allocate in the same
 * order, so column index i in loadContracts and col in the label methods mean the same columns;
 * contracts pushed in later are never placed.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;
import com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.table.TableColumnModel;

public final class CarrySpreadTable extends StrategyMatrix {
    private static final long serialVersionUID = 7368557968814208890L;
    /**
     * Row axis: priorityDates and regularDates together, in TenorCode order; only the first
     * rowCount entries get rows.
     */
    private SortedSet allDates;
    /**
     * Priority dates appear as rows only, never as columns.
     */
    private SortedSet priorityDates;
    /**
     * Regular dates appear both as rows and, after the fixed tenors, as columns.
     */
    private SortedSet regularDates;
    private SortedSet fixedTenors; // e.g. 3M & TOM
    private int rowCount;
    private int columnCount;

    public CarrySpreadTable(StaticDataService resolver, ExchangeInfo exchangeInfo, SLCInstrumentInfo instrumentInfo, char tenor,
                            String[] settlementDates, int maxTables, boolean parallel, MarketWatchPanel2 marketWatch,
                            InstrumentViewerPanel2 instrumentViewer) {
        super(resolver, exchangeInfo, instrumentInfo, 'F', settlementDates, maxTables, parallel, marketWatch, instrumentViewer);
    }

    @Override
    protected final void allocate() {
        this.regularDates = new TreeSet();
        this.fixedTenors = new TreeSet();
        this.priorityDates = new TreeSet();
        TenorCode tc;
        String dateStr;
        for (String value : this.maturities) {
            boolean addNormal = false;
            // These three maturities become fixed tenor columns. Eight-digit maturities are
            // dropped entirely, and the rest are split by TenorCode.isPriority.
            if (value.equals("3M") || value.equals("TOM") || value.equals("Cash")) {
                dateStr = value;
                addNormal = true;
            } else if (value.matches("[0-9]{8}")) {
                continue;
            } else {
                // the maturity as listed: the legs' full maturity the cells are found by, shown
                // sanitized as the calendar matrix shows it
                dateStr = value;
            }

            // Both constructor arguments are the listed maturity.
            tc = new TenorCode(value, dateStr);
            if (addNormal) {
                this.fixedTenors.add(tc);
            } else if (tc.isPriority()) {
                this.priorityDates.add(tc);
            } else {
                this.regularDates.add(tc);
            }
        }
        // A TreeSet keeps the merged dates in TenorCode's natural order and does not add a
        // TenorCode that compares equal to one already present.
        this.allDates = new TreeSet();
        this.allDates.addAll(priorityDates);
        this.allDates.addAll(regularDates);
        this.rowCount = this.allDates.size();
        if (this.rowCount > maxSize) this.rowCount = maxSize;

        // Find the boundary
        TenorCode lastPrioritisedDate = null;
        // Scans only the dates that got rows and remembers the last one that is neither special
        // nor priority; that regular date ends the range of regular columns.
        int index = 0;
        for (Iterator i = this.allDates.iterator(); i.hasNext(); ) {
            tc = (TenorCode) i.next();
            if (!tc.isSpecial() && !tc.isPriority()) {
                lastPrioritisedDate = tc;
            }
            if (++index >= this.rowCount) break;
        }
        if (lastPrioritisedDate != null) {
            // subSet excludes its upper bound, hence the + 1. With 2 fixed tenors and the boundary
            // at the fourth regular date, subSet holds 3 dates, so columnCount is 2 + 3 + 1 = 6
            // before the maxSize cap.
            SortedSet prioritiseSet = this.regularDates.subSet(this.regularDates.first(), lastPrioritisedDate);
            this.columnCount = this.fixedTenors.size() + prioritiseSet.size() + 1;
        } else {
            // No regular date among the rows, so every regular date gets a column.
            this.columnCount = this.fixedTenors.size() + this.regularDates.size();
        }
        if (this.columnCount > maxSize) this.columnCount = maxSize;

        // Cells never requested stay null.
        this.matrix = new ContractStrategy[this.rowCount][this.columnCount];
    }

    @Override
    protected final void loadContracts() {
        ContractStrategy unit;
        TradeType contractType = TradeType.TT_CARRY;
        // Don't make requests if the matrix is empty
        if (this.columnCount <= 0 || this.rowCount <= 0) {
            return;
        }
        // i is the column index and runs on from the fixed tenors into the regular dates, matching
        // the column order used by the label methods.
        int i = 0;
        // Requests for the fixed tenors (3M, TOM, Cash)
        for (Iterator j = this.fixedTenors.iterator(); j.hasNext(); ) {
            // Fixed tenor columns request a carry against every row date, with no ordering check.
            String c1Date = ((TenorCode) j.next()).getDate();
            int k = 0;
            for (Iterator l = this.allDates.iterator(); l.hasNext(); ) {
                String c2Date = ((TenorCode) l.next()).getDate();
                unit = null;
                try {
                    GLContract[] contracts = contractSource.getContractLoader().getContractsByTradeType(instrument, contractType, new FullMaturityFilter(c1Date, c2Date));
                    if (contracts != null && contracts.length > 0) {
                        unit = (ContractStrategy) (contractSource.getContractLoader().getContracts(contracts)[0]);
                    }
                } catch (Exception e) {
                    log.error("Error loading contract (" + exchangeName + ":" +
                            instrument + ":" + contractType + ":" + maturities[i] + "_" + maturities[k] + "): " + e.getLocalizedMessage(), e);
                }
                // matrix is indexed [row][column]; k walks rows in allDates order and stops at
                // rowCount.
                matrix[k][i] = unit;
                if (++k >= this.rowCount) break;
            }
            if (++i >= this.columnCount) break;
        }
        // Requests for the regular dates
        for (Iterator j = this.regularDates.iterator(); j.hasNext(); ) {
            TenorCode c1Tenor = (TenorCode) j.next();
            String c1Date = c1Tenor.getDate();
            int k = 0;
            for (Iterator l = this.allDates.iterator(); l.hasNext(); ) {
                TenorCode c2 = (TenorCode) l.next();
                String c2Date = c2.getDate();
                // Row cells at or before the column's own date are never requested and stay null.
                if (c2.compareDate(c1Tenor) > 0) { // C2.Date > C1.Date
                    unit = null;
                    try {
                        final GLContract[] contracts;
                        if ((contracts = contractSource.getContractLoader().getContractsByTradeType(instrument, contractType, new FullMaturityFilter(c1Date, c2Date))) != null && contracts.length > 0) {
                            unit = (ContractStrategy) (contractSource.getContractLoader().getContracts(contracts)[0]);
                        }
                    } catch (Exception e) {
                        log.error("Error loading contract (" + exchangeName + ":" +
                                instrument + ":" + contractType + ":" + maturities[i] + "_" + maturities[k] + "): " + e.getLocalizedMessage(), e);
                    }
                    matrix[k][i] = unit;
                }
                if (++k >= this.rowCount) break;
            }
            // Stops once the column count is reached, so regular dates past columnCount are never
            // requested.
            if (++i >= this.columnCount) break;
        }
    }

    @Override
    protected final void initLabels() {
        this.rowLabels = new String[this.rowCount];
        Iterator i = this.allDates.iterator();
        for (int index = 0; index < this.rowCount && i.hasNext(); index++) {
            String dateString = ((TenorCode) i.next()).getDate();
            this.rowLabels[index] = ContractUtil.sanitize(dateString);
        }
        // Column 0 is the empty row-label column; column col uses label slots 4col+1 to 4col+4.
        this.columnLabels = new String[(this.columnCount << 2) + 1];
        this.columnLabels[0] = "";
        i = this.fixedTenors.iterator();
        int col = 0;
        for (; col < this.columnCount && i.hasNext(); col++) {
            // Fixed tenor blocks get bare labels here; buildHeaders later writes tenor-prefixed
            // labels into the same slots.
            this.columnLabels[(col << 2) + 1] = "BVol";
            this.columnLabels[(col << 2) + 2] = "Bid";
            this.columnLabels[(col << 2) + 3] = "Ask";
            this.columnLabels[(col << 2) + 4] = "AVol";
        }
        // col is not reset, so regular dates continue after the fixed tenors: with 3 fixed tenors
        // the first regular date takes labels 13 to 16.
        for (i = this.regularDates.iterator(); col < this.columnCount && i.hasNext(); col++) {
            String dateString = ((TenorCode) i.next()).getDate();
            String label = ContractUtil.sanitize(dateString);
            this.columnLabels[(col << 2) + 1] = label + " BVol";
            this.columnLabels[(col << 2) + 2] = label + " Bid";
            this.columnLabels[(col << 2) + 3] = label + " Ask";
            this.columnLabels[(col << 2) + 4] = label + " AVol";
        }
    }

    @Override
    protected final void buildHeaders() {
        com.obvevex.ostp.swing.table.groupableheader.GroupableTableHeader header = null;
        TableColumnModel model = null;
        if (table != null) {
            header = (com.obvevex.ostp.swing.table.groupableheader.GroupableTableHeader) table.getTableHeader();
            if ((model = table.getColumnModel()) != null) {
                header.removeAll();
            }
        }

        int col = 0;
        String c2Date;
        Iterator fi = this.fixedTenors.iterator();
        for (; col < this.columnCount && fi.hasNext(); col++) {
            TenorCode fixed = (TenorCode) fi.next();
            String fixedDate = fixed.getTenor();
            fixedDate = ContractUtil.sanitize(fixedDate);
            // Overwrites the bare fixed-tenor labels from initLabels with labels prefixed by the
            // sanitized tenor; regular columns keep the labels initLabels gave them.
            this.columnLabels[(col << 2) + 1] = fixedDate + " BVol";
            this.columnLabels[(col << 2) + 2] = fixedDate + " Bid";
            this.columnLabels[(col << 2) + 3] = fixedDate + " Ask";
            this.columnLabels[(col << 2) + 4] = fixedDate + " AVol";
            CarrySpreadTable.addGroupHeader(header, model, col, fixedDate);
        }
        Iterator ri = this.regularDates.iterator();
        for (; col < this.columnCount && ri.hasNext(); col++) {
            TenorCode variable = (TenorCode) ri.next();
            c2Date = variable.getDate();
            c2Date = ContractUtil.sanitize(c2Date);
            CarrySpreadTable.addGroupHeader(header, model, col, c2Date);
        }
    }

    private static void addGroupHeader(com.obvevex.ostp.swing.table.groupableheader.GroupableTableHeader header, TableColumnModel model,
                                       int index, String groupTitle) {
        com.obvevex.ostp.swing.table.groupableheader.ColumnGroup group;
        // Nothing is grouped without a header and a non-empty column model, such as while table is
        // still null.
        if (header != null && model != null && model.getColumnCount() > 0) {
            if (model instanceof VisibleColumnModel) {
                group = new com.obvevex.ostp.swing.table.groupableheader.ColumnGroup(null, groupTitle, (VisibleColumnModel) model);
            } else {
                group = new com.obvevex.ostp.swing.table.groupableheader.ColumnGroup(groupTitle);
            }
            // Block index maps to model columns 4*index to 4*index+3, one lower than its label
            // slots: index 2 groups columns 8 to 11, while its labels sit at 9 to 12.
            group.add(model.getColumn(index << 2));
            group.add(model.getColumn((index << 2) + 1));
            group.add(model.getColumn((index << 2) + 2));
            group.add(model.getColumn((index << 2) + 3));
            header.addColumnGroup(group);
        }
    }

    @Override
    public final boolean addContract(ContractStrategy unit) {
        // Always false: contracts pushed in after loading are never placed in this matrix.
        return false;
    }
}
