/*
 * Editable instrument table in which the user adds, inserts, moves and deletes contracts and label
 * rows by hand. A thread-safe GlazedLists list feeds visible and hidden FilterLists into an
 * InstrumentViewerPanel, which owns the rows. This class decides where rows go and keeps
 * addedContracts in step, so a contract already present is relocated or skipped instead of added
 * twice. Outside listeners, DeleteContractsListener among them, call back into methods such as
 * setRows, insertContracts, findNextMatch and addContractGroup, which update the table model and
 * addedContracts together. getRowList turns the current rows into ContractIdTag entries with
 * consecutive positions.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AcceptAllFilter;
import app.ui.AppUtils;
import app.ui.CarryPair;
import app.ui.ClearingExchange;
import app.ui.ComboInstrument;
import app.ui.ContractComparator3;
import app.ui.Contract;
import app.ui.ContractSelector;
import app.ui.ContractStrategy;
import app.ui.RefreshTimer;
import app.ui.StaticDataService;
import app.ui.Values;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table for the user to add and arrange their own instruments.
 */
public class CustomInstrumentViewerTab extends InstrumentViewerPanel2
{
   private static final long serialVersionUID = 1L;
   private static final Logger log            = LoggerFactory
                                                    .getLogger(CustomInstrumentViewerTab.class);
   
   private final StaticDataService contractStore;
   /**
    * Keyed by getGlContract() of each added contract; used to stop the same contract appearing twice.
    */
   private final Set addedContracts = new HashSet();
   final JMenuItem addCalendarItem = new JMenuItem("Add Contract - Calendar");
   final JMenuItem addCarryItem = new JMenuItem("Add Contract - Carry");
   final JMenuItem removeContractItem = new JMenuItem("Remove Contract");
   final JMenuItem addSeparatorItem = new JMenuItem("Add Separator");
   final JMenuItem addNamedSeparatorItem = new JMenuItem("Add Separator (named)");
   final JMenuItem priceAlertItem = new JMenuItem("Price Alert Viewer");
   final JMenuItem addNextMaturityItem = new JMenuItem("Add Next Maturity");
   final JMenuItem addLegContractsItem = new JMenuItem("Add Leg Contracts");
   final JCheckBoxMenuItem showIconsItem;
   /**
    * Insertion point worked out by insertContracts; -1 means there is no selection.
    */
   private int selectedRow = -1;
   protected final ClickFilter rowSelection = new ClickFilter();

   //============================================================

   public CustomInstrumentViewerTab(MarketWatchPanel2 viewer, InstrumentViewerRowSettings[] rowSettings)
   {
      frontendContext = viewer;
      contractStore = viewer.getInstrumentDatabase();
      showIconsItem = InstrumentViewerPopupMenu.createMaximiseItem(viewer);
      // A thread-safe list, because its filtered views are built here and are read through the
      // table model.
      final EventList list = GlazedLists.threadSafeList(new BasicEventList());
      final RowVisibilityMatcher visibleFilter = new RowVisibilityMatcher(this);
      final RowVisibilityMatcher hiddenFilter = new RowVisibilityMatcher(this, true);

      removeContractItem.addActionListener(new DeleteContractsListener(this));
      addSeparatorItem.addActionListener(new AddRowAction(this));
      priceAlertItem.addActionListener(new ResetLayoutAction(this, viewer));
      addNamedSeparatorItem.addActionListener(new CreateSeparatorAction(this));
      addNextMaturityItem.addActionListener(new SwitchViewAction(this));
      addLegContractsItem.addActionListener(new RefreshAction(this));
      addCalendarItem.addActionListener(new DisableOptionAction(this));
      addCarryItem.addActionListener(new LmeCalendarAction(this));

      // The FilterLists are created under the source list's read lock so that the source cannot
      // change while each view takes its first snapshot.
      list.getReadWriteLock().readLock().lock();
      final FilterList visibleList = new FilterList(list, visibleFilter);
      final FilterList hiddenList = new FilterList(list, hiddenFilter);
      list.getReadWriteLock().readLock().unlock();
      
      // The visible FilterList is passed twice, and visibleFilter is reused in setMatchers in the
      // same two positions.
      tableModel = new InstrumentViewerPanel(viewer, list, visibleList, visibleList, hiddenList, new InstrumentColumnFormat(InstrumentColumnFormat.ALL_COLUMNS));
      tableModel.configureTable(this, true);
      tableModel.setMatchers(visibleFilter, visibleFilter, hiddenFilter);
      tableModel.setSelectedRows(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 41});
      tableModel.setRowSettings(rowSettings);
      addTableMouseListener();
      addSelectionRenderer(false);
      tableModel.getTable().addKeyListener(new DeleteKeyListener(this));

      setLayout(new BorderLayout());
      add(tableModel, BorderLayout.CENTER);
      addColumns("RFQ", "RFX");
      
      final TablePopupListener popupListener = new TablePopupListener(this);
      tableModel.getTable().addMouseListener(popupListener);
      registerFrontendListeners();
      // The cast picks the setAccount overload that takes a ClearingExchange, so passing null is
      // not ambiguous.
      setAccount((ClearingExchange) null);
   }
   
   @Override
   public final void setLoading(boolean val)
   {
   }

   @Override
   public final boolean handleCellPress(Contract leg, Point point, boolean isHedge)
   {
      // Appends the pressed leg with row -1 and not expanded; the result is false only for a null
      // leg.
      return addContract(leg, -1, false);
   }
   
   //============================================================

   private boolean addContract(Contract contract, int row, boolean isExpanded)
   {
      return addContractAt(contract, row, isExpanded, true);
   }

   //============================================================

   private boolean addContractAt(Contract contract, int row, boolean isExpanded, boolean canRelocateRow)
   {
      // Returns true for any non-null contract, even when it is already present and canRelocateRow
      // is false, in which case nothing moves.
      if (contract != null)
      {
         if (addedContracts.contains(contract.getGlContract()))
         {
            if (canRelocateRow)
            {
               tableModel.relocateInstrument(contract, row);
            }
         } 
         else
         {
            // The key is recorded right after the add is queued, so a second call for the same
            // contract relocates it instead.
            tableModel.addInstrumentLater(contract, row, isExpanded);
            addedContracts.add(contract.getGlContract());
         }
         tableModel.repaintRows();
         
         return true;
      }
      return false;
   }

   //============================================================
   
   @Override
   public final void setRows(Contract[] contracts)
   {
      // Removes rows rather than setting them: each non-null contract loses its rows and leaves
      // addedContracts, so it can be added again. Null entries are skipped.
      for (int i = 0, length = contracts.length; i < length; i++)
      {
         Contract contract;
         if ((contract = contracts[i]) != null)
         {
            tableModel.removeContractRows(contract.getGlContract());
            addedContracts.remove(contract.getGlContract());
         }
      }
   }

   //============================================================
   
   @Override
   public final ColourPreset getRowSettingsSnapshot()
   {
      return ColourPreset.CUSTOM;
   }
   
   //============================================================
   
   @Override
   public final boolean isEditable()
   {
      return true;
   }
   
   //============================================================

   @Override
   public final void refreshView()
   {
      tableModel.repaintRows();
   }

   //============================================================

   @Override
   public final void applyIndividualSettings(InstrumentViewerIndividualSettings frontendPreference)
   {
      AppUtils.applyTableSettings(getTable(), frontendPreference.getCustomTableSettings(), false);
   }
   
   //============================================================

   public final void insertContracts(Contract[] contracts)
   {
      int[] selectedIDs;
      // With rows 2 and 5 selected, the insertion point becomes 6, one below the last selected
      // row.
      if ((selectedIDs = tableModel.getTable().getSelectedRows()) != null && selectedIDs.length > 0)
      {
         selectedRow = selectedIDs[selectedIDs.length - 1];
         ++selectedRow;
      } 
      else
      {
         selectedRow = -1;
      }
      
      InstrumentRow row = null;
      if (selectedRow >= 0)
      {
         // The row object currently at the insertion point is captured so that its new index can
         // be found after the inserts push it down.
         row = tableModel.getRow(selectedRow);
      }

      // Inserts with relocation off and rows expanded; contracts already present stay where they
      // are.
      updateRows(contracts, selectedRow, false, true, null);
      
      if (selectedRow >= 0)
      {
         // The lookup is by row object, so it still works after rows are shifted by the inserts.
         selectedRow = tableModel.indexOfVisibleRow(row);
      }

      refreshTable();
   }

   //============================================================

   @Override
   public final void updateRows(Contract[] contracts, int row, boolean canRelocateRow, boolean isExpanded, String[] labels)
   {
      // A null entry inserts a label row and takes the next label, if any. For example, contracts
      // [A, null, B, null] with labels ["X"] and row 4 place A at 4, "X" at 5, B at 6 and an
      // unlabelled row at 7, assuming A and B are new.
      int nextRow = row;
      int labelPos = 0;
      for (int i = 0; i < contracts.length; i++)
      {
         if (contracts[i] == null)
         {
            String label = null;
            if (labels != null && labelPos < labels.length)
            {
               label = labels[labelPos++];
            }
            tableModel.insertLabelLater(nextRow, label);
            // With -1 every row goes to the same -1 position; otherwise each insert advances the
            // target by one.
            if (nextRow != -1)
            {
               ++nextRow;
            }
         } 
         else if (addedContracts.contains(contracts[i].getGlContract()))
         {
            // A contract already present takes no new row unless relocation is allowed and fails,
            // in which case the target still moves on by one.
            boolean canPlace = true; 
            if (canRelocateRow)
            {
               canPlace = tableModel.relocateInstrument(contracts[i], nextRow);
               if (!canPlace)
               {
                  ++nextRow;
               }
            }
         } 
         else
         {
            tableModel.addInstrumentLater(contracts[i], nextRow, isExpanded);
            tableModel.repaintRows();
            if (nextRow != -1)
            {
               ++nextRow;
            }
            addedContracts.add(contracts[i].getGlContract());
         }
      }
   }
   
   //============================================================
   
   @Override
   public final List getRowList()
   {
      final List list = new ArrayList();
      final String viewerName = frontendContext.getWindowTitle();
      final String typeName = tableModel.getFieldName(this);
      int row = 0;
      for (Iterator iterator = tableModel.copyRows().iterator(); iterator.hasNext();)
      {
         final InstrumentViewerRow instrumentRow = (InstrumentViewerRow) iterator.next();
         // Pinned rows are left out and do not use a position number, so the positions stay
         // consecutive from 0.
         if (instrumentRow.isPinned())
         {
            continue;
         }
         if (!instrumentRow.isHeader())
         {
            final Contract contract = instrumentRow.getOrder();
            list.add(new ContractIdTag(contract.getContractInfo(), 
                            "I_V:" + typeName, row++, "", viewerName));            
         }
         else
         {
            // Label rows carry their own contract value through LabelRow, which this cast assumes
            // for every header row.
            list.add(new ContractIdTag(((LabelRow)instrumentRow).getContract(), 
                        "I_V:" + typeName, row++, "", viewerName));
         }
      }
      return list;
   }

   //============================================================
   
   public final InstrumentViewerRowSettings[] findAccountPreference()
   {
      return tableModel.getRowSettings();
   }
   
   //============================================================
   
   @Override
   public final boolean containsContract(GLContract contract)
   {
      // The set holds getGlContract() values, so this matches only when contract equals such a value.
      return addedContracts.contains(contract);
   }

   //============================================================

   @Override
   public final void handleMessage(String val)
   {
      // Queues the text as a label row at -1, the position handleCellPress also uses.
      tableModel.insertLabelLater(-1, val);
   }

   //============================================================
   
   @Override
   public final JPanel getPanel()
   {
      return null;
   }
   
   //============================================================

   public final void loadLmeCalendar(boolean allowExpired)
   {
      try
      {
         final ContractSelector marketData = frontendContext.getMarketData();
         final List list;
         String contractName = null;
         // Only the first selected row is checked; when its leg name is "LME" (any case), its name
         // label is passed to the selector as a starting value.
         if ((list = tableModel.getSelectedRows()) != null && !list.isEmpty())
         {
            final InstrumentViewerRow row = (InstrumentViewerRow) list.get(0);
            if ("LME".equalsIgnoreCase(row.getOrder().getLegName()))
            {
               contractName = row.getOrder().getNameLabel();
            }
         }
         final CarryPair pair;
         // A null pair ends the method without a message.
         if ((pair = marketData.selectContract(contractName, allowExpired)) == null)
         {
            return;
         }
         final Contract contract;
         if ((contract = contractStore.getContract(pair.toContract())) == null)
         {
            JOptionPane.showMessageDialog(this, "Contract not found", "LME Calendar", JOptionPane.WARNING_MESSAGE);
            return;
         }
         addContract(contract, -1, false);
         refreshTable();
      } 
      catch (Exception e)
      {
         // Any failure in selection or lookup is logged and shown as an error dialog rather than
         // passed to the caller.
         log.error(e.getMessage(), e);
         JOptionPane.showMessageDialog(this, "Error loading contract", "LME Calendar", JOptionPane.ERROR_MESSAGE);
      }
   }

   //============================================================

   public final void findNextMatch(final int index)
   {
      Contract sourceContract;
      if ((sourceContract = getContractSource()) != null)
      {
         try
         {
            final GLContract[] contracts;
            // Looks up contracts of type 'F' for the source's instrument and sorts them with
            // ContractComparator3 so that index steps through them in that order.
            if ((contracts = contractStore.getContractLoader().getContractsByType(sourceContract.getInstrument(), 'F', new AcceptAllFilter())) != null)
            {
               final Contract[] contractArray;
               final List contractList = 
                  Arrays.asList(contractArray = contractStore.getContractLoader().getContracts(contracts));
               Collections.sort(contractList, new ContractComparator3());
               // A source missing from the list, or disabled, cannot step forward. Expired or
               // disabled spreads are replaced by the first enabled contract in the sorted list,
               // and every other case gets a message.
               if (!contractList.contains(sourceContract) || sourceContract.isDisabled())
               {
                  if (isRemovable(sourceContract))
                  {
                     final Contract targetContract;
                     if ((targetContract = (Contract) contractList.stream()
                                                 .filter(o -> 
                                                              {
                                                                 if (!((Contract)o).isDisabled())
                                                                 {
                                                                    return true;
                                                                 }
                                                                 return false;
                                                              })
                                                 .findFirst()
                                                 .orElse(null)) != null)
                     {
                        final int selectedRow;
                        // The local selectedRow shadows the field of the same name. The source is
                        // removed only when the add reports success, which includes a target that
                        // was already present.
                        if (addContractAndRefresh(selectedRow = tableModel.getTable().getSelectedRow(), targetContract, false))
                        {
                           tableModel.removeContractRows(sourceContract.getGlContract());
                           addedContracts.remove(sourceContract.getGlContract());
                        } 
                        return;
                     }
                     JOptionPane.showMessageDialog(this, "Contract not found", "Market Watch", JOptionPane.WARNING_MESSAGE);
                  } 
                  else
                  {
                     JOptionPane.showMessageDialog(this, "Contract not found", "Market Watch", JOptionPane.WARNING_MESSAGE);
                  }
                  return;
               }
               int n;
               // Rejects a step past the end. With 5 contracts and index 1, n = 3 gives 3 < 4 and
               // adds item 4, while n = 4 gives 4 >= 4 and shows the message.
               if ((n = contractList.indexOf(sourceContract)) == -1 || n >= contractList.size() - index)
               {
                  JOptionPane.showMessageDialog(this, "Contract not found", "Market Watch", JOptionPane.WARNING_MESSAGE);
                  return;
               }
               addContractAndRefresh(findInsertRow(), (Contract) contractList.get(n + index), false);
            }
         } 
         catch (Exception e)
         {
            // Errors here are only logged; no dialog is shown.
            log.error("Error searching for matching contracts", e);
         }
      }
   }

   //============================================================
   
   private boolean addContractAndRefresh(final int selectedRow, final Contract contract, final boolean isExpanded)
   {
      // Relocation is off, so a contract already present stays where it is; the dialog appears
      // only for a null contract.
      if (addContractAt(contract, selectedRow, true, false))
      {
         refreshTable();
         return true;
      }
      JOptionPane.showMessageDialog(this, "Contract not found", "Market Watch", JOptionPane.WARNING_MESSAGE);
      return false;
   }

   //============================================================

   public final void addContractGroup()
   {
      Contract sourceContract;
      // Only ContractStrategy sources have legs to add.
      if ((sourceContract = getContractSource()) instanceof ContractStrategy)
      {
         try
         {
            Object legs[] = null;
            if (Values.isNotEmpty(legs = ((ContractStrategy)sourceContract).isAbsoluteLimitSet()))
            {
               int index = 0;
               // findInsertRow is called again for each leg, and index rises even after a failed
               // add. So with an unchanged selection, legs go to consecutive rows from the first
               // insertion point.
               for (int x = 0, length = legs.length; x < length; x++)
               {
                  final Contract leg = (Contract)legs[x];
                  if (addContract(leg, findInsertRow() + index, true))
                  {
                     refreshTable();
                  }
                  else
                  {
                     JOptionPane.showMessageDialog(this, "Contract not found", "Market Watch", JOptionPane.WARNING_MESSAGE);
                  }
                  ++index;
               }
            }
         } 
         catch (Exception e)
         {
            log.error("Error searching for matching contracts", e);
         }
      }
   }

   //============================================================
   
   private int findInsertRow()
   {
      int row = -1;
      // With no selection, getSelectedRow returns -1, so the scan starts at row 0. With the
      // selection at 2 and the first ContractRow or header at 4, the result is 4.
      for (int i = tableModel.getTable().getSelectedRow() + 1; i < tableModel.getTable().getRowCount(); i++)
      {
         if (tableModel.getRow(i) instanceof ContractRow || tableModel.getRow(i).isHeader())
         {
            row = i;
            break;
         }
      }
      if (row == -1)
      {
         // When no such row follows the selection, the insert goes past the last row.
         row = tableModel.getTable().getRowCount();
      }
      return row;
   }

   //============================================================

   @Override
   public final void resetView()
   {
      // Stopping and then starting the timer restarts its refresh cycle.
      RefreshTimer refreshTimer;
      (refreshTimer = tableModel.getRefreshTimer()).stop();
      refreshTimer.start();
   }

   //============================================================
   
   private static boolean isSpread(final Contract contract)
   {
      if (contract != null)
      {
         // A spread here is a ComboInstrument whose leg is active.
         if ((contract instanceof ComboInstrument)
         && (contract.isLegActive()))
         {
            return true;
         }
      }
      return false;
   }
   
   //============================================================
   
   static boolean isRemovable(final Contract contract)
   {
      if (isSpread(contract))
      {
         // Only spreads qualify; a plain contract that is expired or disabled is never removable.
         if (contract.isExpired() || contract.isDisabled())
         {
            return true;
         }
      }
      return false;
   }
   
   //============================================================
   
   static boolean isSpreadContract(Contract contract0)
   {
      return isSpread(contract0);
   }

}
