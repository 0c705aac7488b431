/*
 * Swing drop-target listener for an instrument viewer table. While a drag hovers, it works out
 * which row, and which side of it, the drop belongs to. On drop, it inserts the dragged
 * instruments there through the viewer's updateRows. dragEnter and dragOver decide acceptance from
 * the data flavors, the viewer kind and the target component, and dragOver stores its result in
 * dropRow and insertAbove, which drop reads. Three payloads are handled: rows dragged from a
 * viewer (with their settings, locks and move-or-copy handling), newline-separated text whose
 * first comma field is a contract key, and contract arrays or maps. dragExit and the finally block
 * of drop reset the row state, repaint and restore the default cursor.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class InstrumentDropTarget2 implements DropTargetListener {
    private static final Logger logger = LoggerFactory.getLogger(InstrumentDropTarget2.class);
    
    private final com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2 viewer;
    private final JTable table;
    /**
     * Set by dragOver: true means insert before dropRow, false means after it; drop turns false
     * into an insertion index of dropRow + 1.
     */
    boolean insertAbove = true;
    /**
     * The drop row from before the latest dragOver change, or -1; dragExit fires a row update for
     * it so that row is redrawn.
     */
    private int highlightedRow = -1;
    /**
     * Row chosen by dragOver at an edge of the hovered contract's block, or -1 when no insertion
     * point is set; drop adjusts it into an insertion index and resets it to -1.
     */
    int dropRow = -1;
    /**
     * Looked up once at construction; the text drop uses it to turn contract keys into contracts.
     */
    private final StaticDataService instrumentRegistry;

    /**
     * The table reference is taken from the viewer once here and used by every callback, so the
     * viewer must already have its table.
     */
    public InstrumentDropTarget2(com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2 viewer) {
        this.viewer = viewer;
        this.table = viewer.getTable();
        this.refreshTable();
        this.instrumentRegistry = StaticDataProviderHolder.getInstance();
    }

    private void refreshTable() {
        this.table.revalidate();
        this.table.repaint();
    }

    @Override
    public void dragEnter(DropTargetDragEvent event) {
        boolean rejectDrag = false;
        // Instrument-row data is accepted here only by custom viewer tabs. Any other case must at
        // least offer plain text, including instrument data whose target check fails.
        if (event.getDropTargetContext().getDropTarget() instanceof InstrumentDropTarget && event.isDataFlavorSupported(InstrumentTransferHandler.FLAVOR)) {
            if (!(viewer instanceof com.syvaren.glwebtrader.instrumentviewer.CustomInstrumentViewerTab)) {
                rejectDrag = true;
                event.rejectDrag();
            }
        } else if (!event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            rejectDrag = true;
            event.rejectDrag();
        }

        if (!rejectDrag) {
            event.acceptDrag(event.getDropAction());
        }
    }

    @Override
    public void dragExit(DropTargetEvent event) {
        // Leaving the table discards the computed insertion point, so a later drop without a fresh
        // dragOver sees -1.
        this.dropRow = -1;
        this.refreshTable();
        // Firing an update on the previous drop row makes the table redraw it without the drag
        // state.
        if (this.highlightedRow >= 0) {
            ((AbstractTableModel)this.table.getModel()).fireTableRowsUpdated(this.highlightedRow, this.highlightedRow);
        }
        this.table.getParent().setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void dragOver(DropTargetDragEvent event) {
        // Accepted only for instrument, contract or text data, only in a custom viewer tab, and
        // only when this drop target sits on this very table; anything else is rejected.
        if ((event.getCurrentDataFlavorsAsList().contains(InstrumentTransferHandler.FLAVOR)
                || event.getCurrentDataFlavorsAsList().contains(ContractTransferable.CONTRACT_FLAVOR)
                || event.isDataFlavorSupported(DataFlavor.stringFlavor)) && viewer instanceof com.syvaren.glwebtrader.instrumentviewer.CustomInstrumentViewerTab
                && event.getDropTargetContext().getDropTarget().getComponent().equals(this.table)) {
            try {
                event.acceptDrag(event.getDropAction());
                // Action value 1 is DnDConstants.ACTION_COPY; text drags always count as copies,
                // which picks the copy cursor below.
                boolean yes = event.getDropAction() == 1 || event.isDataFlavorSupported(DataFlavor.stringFlavor);
                Point p = event.getLocation();
                int dropRow = this.table.rowAtPoint(p);
                // The raw row under the pointer is compared with the stored, already adjusted drop
                // row, so the block walk runs only when they differ.
                if (dropRow != this.dropRow) {
                    int dropColumn = this.table.columnAtPoint(p);
                    Rectangle cellRect = this.table.getCellRect(dropRow, dropColumn, true);
                    int yMinusStartY = p.y - cellRect.y;
                    // True when the pointer is in the top half of the cell; with a 16-pixel row,
                    // offsets 0 to 7 are upper and 8 to 15 are lower.
                    boolean upper = yMinusStartY < cellRect.height / 2;
                    this.highlightedRow = this.dropRow;
                    // rowAtPoint gives -1 when the pointer is past every row, which is treated as
                    // hovering the last row.
                    if (dropRow == -1) {
                        dropRow = this.viewer.getTable().getRowCount() - 1;
                    }

                    InstrumentViewerRow prevRow;
                    InstrumentViewerRow hovered = (InstrumentViewerRow)this.viewer.getRow(dropRow);
                    GLContract draggedContract = hovered.getRowContract();
                    boolean found = false;
                    int offset = 1;
                    // walk outwards until the edge of the block of rows sharing the hovered contract is found
                    for(; !found; ++offset) {
                        prevRow = (InstrumentViewerRow)this.viewer.getRow(dropRow - offset);
                        InstrumentViewerRow nextRow = (InstrumentViewerRow)this.viewer.getRow(dropRow + offset);
                        // The walk stops at the nearer edge of the block, and on a tie the upper
                        // half picks the top edge and the lower half the bottom. Example: rows 3
                        // to 5 share a contract and the pointer is on row 4. In the upper half,
                        // offset 1 finds rows 3 and 5 both matching and continues; offset 2 finds
                        // row 2 different, giving 4 - 2 + 1 = 3 with insertAbove. In the lower
                        // half, offset 2 finds row 6 different, giving 4 + 2 - 1 = 5 with
                        // insertAbove false.
                        if (upper) {
                            // A null row or a header ends the block just as a row with another
                            // contract does.
                            if (prevRow != null && !prevRow.isHeader() && Values.equalsNullSafe(prevRow.getRowContract(), draggedContract)) {
                                if (nextRow != null && !nextRow.isHeader() && Values.equalsNullSafe(nextRow.getRowContract(), draggedContract)) {
                                    continue;
                                }

                                // The row above still matches but the row below does not, so the
                                // bottom edge is nearer: drop after the block's last row.
                                found = true;
                                dropRow += offset;
                                --dropRow;
                                this.insertAbove = false;
                            } else {
                                // The row above breaks the block, so drop before its first row,
                                // dropRow - offset + 1.
                                found = true;
                                dropRow -= offset;
                                ++dropRow;
                                this.insertAbove = true;
                            }
                        } else if (nextRow != null && !nextRow.isHeader() && Values.equalsNullSafe(nextRow.getRowContract(), draggedContract)) {
                            if (prevRow != null && !prevRow.isHeader() && Values.equalsNullSafe(prevRow.getRowContract(), draggedContract)) {
                                continue;
                            }

                            // The row below still matches but the row above does not, so the top
                            // edge is nearer: drop before the block's first row.
                            found = true;
                            dropRow -= offset;
                            ++dropRow;
                            this.insertAbove = true;
                        } else {
                            // The row below breaks the block, so drop after its last row, dropRow
                            // + offset - 1.
                            found = true;
                            dropRow += offset;
                            --dropRow;
                            this.insertAbove = false;
                        }
                    }

                    this.dropRow = dropRow;
                    this.refreshTable();
                    // Copy cursor for copy actions and text drags, move cursor otherwise.
                    this.table.getParent().setCursor(yes ? DragSource.DefaultCopyDrop : DragSource.DefaultMoveDrop);
                }
            } catch (Exception ex) {
                // acceptDrag has already run, so a failure while locating the row is logged and
                // the drag stays accepted.
                logger.error(ex.getMessage(), ex);
            }

        } else {
            event.rejectDrag();
        }
    }

    /**
     * Changes of action during the drag are not tracked here; later dragOver and drop calls read
     * the action from their own events.
     */
    @Override
    public void dropActionChanged(DropTargetDragEvent event) {
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            // Action 1 is DnDConstants.ACTION_COPY; every other action is handled as a move.
            boolean yes = event.getDropAction() == 1;
            // A drop on any other component skips insertion but still reaches reloadData below.
            if (event.getDropTargetContext().getDropTarget().getComponent().equals(this.table)) {
                Transferable trans = event.getTransferable();
                int i;
                if (trans.isDataFlavorSupported(InstrumentTransferHandler.FLAVOR)) {
                    InstrumentTransferData data = (InstrumentTransferData)trans.getTransferData(InstrumentTransferHandler.FLAVOR);
                    com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2 sourceViewer = data.getViewer();
                    List<InstrumentViewerRow> rows = new ArrayList();
                    com.syvaren.glwebtrader.instrumentviewer.InstrumentRow[] draggedRows = data.getRows();
                    int rowCount = draggedRows.length;
                    for(i = 0; i < rowCount; ++i) {
                        com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow row = (com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow) draggedRows[i];
                        GLContract rowContract = ContractUtil.contractOf(row.getOrder());
                        // Rows from another viewer whose contract this viewer already holds are
                        // skipped, so a contract is not shown twice; within one viewer every
                        // dragged row is kept.
                        if (sourceViewer == this.viewer || !this.viewer.containsContract(rowContract)) {
                            rows.add(row);
                        }
                    }

                    // Settings and lock state are read from the source before any rows move, then
                    // applied to the new rows after updateRows.
                    Map<GLContract, InstrumentViewerRowSettings> settings = new HashMap();
                    Set<GLContract> locked = new HashSet();
                    Iterator it = rows.iterator();

                    while(it.hasNext()) {
                        com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow row = (com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow)it.next();
                        // For a ContractRow, lock state is read from element 1 of its sub-rows.
                        if (row instanceof com.syvaren.glwebtrader.instrumentviewer.ContractRow && ((com.syvaren.glwebtrader.instrumentviewer.ContractRow)row).getRows()[1].isLocked()) {
                            locked.add(row.getRowContract());
                        }

                        // Rows sharing a contract leave a single settings entry, the last one put.
                        settings.put(row.getRowContract(), sourceViewer.getContractSettings(row.getRowContract()));
                    }

                    InstrumentViewerRow[] rowToAdd = new com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow[rows.size()];
                    rows.toArray(rowToAdd);
                    Contract[] orders = new Contract[rowToAdd.length];

                    for(i = 0; i < orders.length; ++i) {
                        orders[i] = rowToAdd[i].getOrder();
                    }

                    // Turns "after row r" into insertion index r + 1.
                    if (!this.insertAbove) {
                        ++this.dropRow;
                    }

                    // The keys are source row indices and the values are the strings passed on to
                    // updateRows as pwls. A null map gives an empty array.
                    Map<Integer, String> sourcePwls = data.getProperties();
                    String[] pwls = new String[sourcePwls == null ? 0 : sourcePwls.keySet().size()];
                    if (sourcePwls != null && sourcePwls.keySet().size() > 0) {
                        i = 0;

                        Integer pwl;
                        // Values fill pwls in the key set's iteration order.
                        for(Iterator keyIt = sourcePwls.keySet().iterator(); keyIt.hasNext(); pwls[i++] = sourcePwls.get(pwl)) {
                            pwl = (Integer)keyIt.next();
                        }
                    }

                    if (!yes) {
                        if (pwls.length > 0) {
                            // Moving within one viewer takes the rows out first, so each source
                            // row above the insertion index shifts it up by one; moving rows 1 and
                            // 2 to index 5 gives index 3.
                            if (sourceViewer == this.viewer) {
                                Iterator movedIt = sourcePwls.keySet().iterator();

                                while(movedIt.hasNext()) {
                                    i = (Integer)movedIt.next();
                                    if (i < this.dropRow) {
                                        --this.dropRow;
                                    }
                                }
                            }

                            sourceViewer.selectRows(sourcePwls.keySet().toArray(new Integer[0]));
                        }

                        if (sourceViewer != this.viewer) {
                            // On a move between viewers, setRows removes the dragged contracts'
                            // rows from the source. On a copy, the source is left unchanged.
                            sourceViewer.setRows(orders);
                        }
                    }

                    this.viewer.updateRows(orders, this.dropRow, sourceViewer == this.viewer, false, pwls);
                    // Locked contracts get their rows refreshed by contract after insertion.
                    it = locked.iterator();

                    while(it.hasNext()) {
                        GLContract contract = (GLContract)it.next();
                        this.viewer.getContractRow(contract).refreshView();
                    }

                    Iterator settingsIt = settings.keySet().iterator();

                    while(settingsIt.hasNext()) {
                        GLContract contract = (GLContract)settingsIt.next();
                        // Saved settings are applied and stored only for contracts that have a row
                        // found in this viewer.
                        com.syvaren.glwebtrader.instrumentviewer.ContractRow contractRow = this.viewer.getViewerPanel().findInstrumentRow(contract);
                        if (contractRow != null) {
                            contractRow.applyRowSettings(settings.get(contract));
                            this.viewer.putContractSettings(contract, settings.get(contract));
                        }
                    }

                    // Both viewers are refreshed, since a move also changes the source.
                    this.viewer.refreshView();
                    this.viewer.getTable().revalidate();
                    this.viewer.getTable().repaint();
                    sourceViewer.refreshView();
                    sourceViewer.revalidate();
                    sourceViewer.repaint();
                } else if (event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    String data = (String)event.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    // Each line is one instrument, and only the text before its first comma is
                    // used as the contract key. A line made only of commas splits into an empty
                    // array and adds a null contract.
                    String[] rows = data.split("\n");
                    if (!this.insertAbove) {
                        ++this.dropRow;
                    }

                    List<Contract> contractLegList = new ArrayList();
                    String[] lines = rows;
                    i = rows.length;

                    for(int j = 0; j < i; ++j) {
                        String row = lines[j];
                        String[] parts = row.split(",");
                        Contract contractLeg;
                        if (parts.length > 0) {
                            GLContract contract = ContractUtil.contractFromKey(parts[0]);
                            contractLeg = this.instrumentRegistry.getContract(contract);
                            contractLegList.add(contractLeg);
                        } else {
                            contractLegList.add((Contract) null);
                        }
                    }

                    this.viewer.updateRows(contractLegList.toArray(new Contract[contractLegList.size()]), this.dropRow++, false, false, (String[])null);
                } else if (event.isDataFlavorSupported(ContractTransferable.CONTRACT_FLAVOR)) {
                    try {
                        if (!this.insertAbove) {
                            ++this.dropRow;
                        }
                        GLContract[] data = null;
                        // The contract payload is either a map, whose keys are the contracts, or a
                        // plain GLContract array.
                        if (trans.getTransferData(ContractTransferable.CONTRACT_FLAVOR) instanceof Map) {
                            Map<GLContract, String> stringMap = (Map)trans.getTransferData(ContractTransferable.CONTRACT_FLAVOR);
                            data = stringMap.keySet().stream().toArray((size) -> new GLContract[size]);
                        } else {
                            data = (GLContract[])trans.getTransferData(ContractTransferable.CONTRACT_FLAVOR);
                        }
                        
                        // The contract loader turns the contract keys into full contracts for
                        // updateRows.
                        Contract[] orders = StaticDataProviderHolder.getInstance().getContractLoader().getContracts(data);
                        this.viewer.updateRows(orders, this.dropRow++, false, false, (String[])null);
                    } catch(Exception e) {
                        // A failure here is logged, and the drop still ends with the refresh and
                        // reset below.
                        InstrumentDropTarget.LOGGER.error("failed drop", e);
                    }
                }

                // Clearing dropRow ends this drag's insertion point.
                this.viewer.refreshTable();
                this.dropRow = -1;
            }

            this.viewer.reloadData();
        } catch (InvalidDnDOperationException e) {
        } catch (UnsupportedFlavorException e) {
        } catch (IOException e) {
        } finally {
            // Whatever the outcome, including the three exceptions caught above with no logging,
            // the table is repainted and the default cursor restored.
            this.refreshTable();
            this.table.getParent().setCursor(Cursor.getDefaultCursor());
        }
    }
}
