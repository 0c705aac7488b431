/*
 * Shows calendar spreads as a square matrix. Its rows and columns are both the listed maturities,
 * capped at maxSize, and the spread of front maturity j and back maturity i sits below the
 * diagonal at matrix[i][j]. allocate sizes the grid and loadContracts fills it synchronously from
 * the contract loader. initLabels and buildHeaders give each maturity a four-column
 * BVol/Bid/Ask/AVol block. addContract reads the legs of a spread that arrives later and places it
 * in the same cell, and loadAsync hands the filled matrix to a ContractLoadTask.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;
import com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Point;

import javax.swing.table.TableColumnModel;

public final class CalendarSpreadTable extends StrategyMatrix {
    private static final long serialVersionUID = 5221743999921310730L;
    private final boolean reducedTick;
    /**
     * Side length of the square matrix, set by allocate and used by every later step to bound
     * rows, columns and header groups.
     */
    private int contractCount;

    public CalendarSpreadTable(StaticDataService resolver, ExchangeInfo exchangeInfo, SLCInstrumentInfo instrumentInfo,
                               char tenor, String[] settlementDates, int maxTables, boolean reducedTick, boolean parallel, MarketWatchPanel2 marketWatch,
                               InstrumentViewerPanel2 instrumentViewer) {
        super(resolver, exchangeInfo, instrumentInfo, 'F', settlementDates, maxTables, parallel, marketWatch, instrumentViewer);
        this.reducedTick = reducedTick;
    }

    @Override
    protected final void allocate() {
        // Caps the grid at maxSize: with 12 maturities and maxSize 8, only the first 8 maturities
        // get rows and columns.
        contractCount = maturities.length >= maxSize ? maxSize : maturities.length;
        matrix = new ContractStrategy[contractCount][contractCount];
    }

    @Override
    protected final void loadContracts() {
        // Reduced-tick spreads are used only when the flag is set and the exchange is E-CBOT;
        // every other case loads plain calendar spreads.
        TradeType contractType = reducedTick && exchangeName.equals("E-CBOT") ? TradeType.TT_REDUCED_TICK_SPREAD : TradeType.TT_CALENDAR;
        ContractStrategy unit;

        // one spread for every pair of maturities below the diagonal
        for (int i = 0; i < contractCount; i++) {
            for (int j = 0; j < contractCount; j++) {
                // Row i is the later maturity; for 3 maturities the filled cells are [1][0],
                // [2][0] and [2][1], and cells on or above the diagonal stay null.
                if (i > j) {
                    unit = null;
                    try {
                        GLContract[] contracts = contractSource.getContractLoader().getContractsByTradeType(instrument, contractType, new FullMaturityFilter(maturities[j], maturities[i]));
                        Contract[] units;
                        // When several contracts match, only the first converted one is kept; an
                        // empty result leaves the cell null.
                        if (Values.isNotEmpty(contracts) && Values.isNotEmpty(units = contractSource.getContractLoader().getContracts(contracts))) {
                            unit = (ContractStrategy) units[0];
                        }
                    } catch (Exception e) {
                        log.error("Error loading contract (" + exchangeName + ":" +
                                instrument + ":" + contractType + ":" + maturities[j] + "_" + maturities[i] + "): " + e.getLocalizedMessage(), e);
                    }
                    matrix[i][j] = unit;
                }
            }
        }
    }

    @Override
    protected final void initLabels() {
        rowLabels = new String[contractCount];
        for (int row = 0; row < contractCount; row++) {
            String label = ContractUtil.sanitize(maturities[row]);
            rowLabels[row] = label;
        }
        // Column 0 is the empty label column, followed by four labels per maturity: 3 maturities
        // give 13 labels.
        this.columnLabels = new String[(contractCount << 2) + 1];
        this.columnLabels[0] = "";
        String label = " BVol";
        for (int index = 0, col = 0; col < contractCount; col++) {
            this.columnLabels[++index] = label;
            this.columnLabels[++index] = " Bid";
            this.columnLabels[++index] = " Ask";
            this.columnLabels[++index] = " AVol";
        }
    }

    // Async contract load
    @Override
    public final void loadAsync() {
        (new ContractLoadTask(this)).start();
    }

    @Override
    public final void refreshData() {
        super.refreshData();
    }

    @Override
    protected final void buildHeaders() {
        com.obvevex.ostp.swing.table.groupableheader.GroupableTableHeader header = null;
        TableColumnModel model = null;
        if (table != null) {
            header = (com.obvevex.ostp.swing.table.groupableheader.GroupableTableHeader) table.getTableHeader();
            if ((model = this.table.getColumnModel()) != null) {
                header.removeAll();
            }
        }

        int columnIndex = 0;
        for (int i = 0; i < contractCount; i++) {
            String groupTitle = ContractUtil.sanitize(maturities[i]);
            com.obvevex.ostp.swing.table.groupableheader.ColumnGroup group = null;

            // Groups are built only when the model holds exactly four columns per maturity;
            // otherwise the header is left ungrouped.
            if (header != null && model != null && model.getColumnCount() == contractCount << 2) {
                if (model instanceof VisibleColumnModel) {
                    group = new com.obvevex.ostp.swing.table.groupableheader.ColumnGroup(null, groupTitle, (VisibleColumnModel) model);
                } else {
                    group = new com.obvevex.ostp.swing.table.groupableheader.ColumnGroup(groupTitle);
                }
                // columnIndex advances across maturities, so maturity i owns model columns 4i to
                // 4i+3.
                group.add(model.getColumn(columnIndex++));
                group.add(model.getColumn(columnIndex++));
                group.add(model.getColumn(columnIndex++));
                group.add(model.getColumn(columnIndex++));
                header.addColumnGroup(group);
            }
        }
    }

    private Point getIndexPair(Contract contract) {
        Contract[] subs;
        try {
            ContractStrategy unit = (ContractStrategy) contract;
            subs = unit.isAbsoluteLimitSet();
            boolean reverse = contract.getContractInfo().isReverseMaturitiesCal();
            // The reverse flag decides which leg names the row. In both cases the row must be the
            // earlier maturity, since only pairs with colCnt > rowCnt are accepted.
            int rowCnt = Values.indexOfItem(maturities, subs[reverse ? 1 : 0].getLegCode());
            int colCnt = Values.indexOfItem(maturities, subs[reverse ? 0 : 1].getLegCode());
            return contractCount > rowCnt && contractCount > colCnt && colCnt > rowCnt ? new Point(rowCnt, colCnt) : new Point(-1, -1);
        } catch (Exception ex) {
            log.error("Failed to check contract, " + ex.getMessage(), ex);
        }
        return null;
    }

    @Override
    public final boolean addContract(ContractStrategy unit) {
        Point index = getIndexPair(unit);
        if (index == null) {
            return false;
        }
        int rowCnt = (int) index.getX();
        int colCnt = (int) index.getY();
        if (rowCnt == -1 || colCnt == -1) {
            return false;   // contract is outside the matrix
        }
        // The pair is stored transposed so it lands below the diagonal where loadContracts puts
        // it: legs at maturities 0 and 2 give Point(0,2) and cell [2][0].
        if (matrix[colCnt][rowCnt] == null) {
            matrix[colCnt][rowCnt] = unit;
            table.repaint();
            // Only a newly placed contract is repainted and subscribed; a cell already filled
            // keeps its contract, and the call returns false.
            subscribeContract(unit);
            return true;
        }
        log.info("Received contract: " + unit.getDisplayName() + " already added.");
        return false;
    }

}
