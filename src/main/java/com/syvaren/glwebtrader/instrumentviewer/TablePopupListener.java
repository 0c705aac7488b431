/*
 * Turns mouse releases on an instrument table into a selection update and a context menu.
 * mouseReleased logs the click and hands a RowClickTask to the tab's rowSelection, and that task
 * calls back into showPopupMenu. showPopupMenu acts on right clicks only, aligns the table
 * selection with the clicked row and builds a menu from items owned by the tab. A selection
 * holding any non-header row gets an InstrumentViewerPopupMenu with row actions; other clicks get
 * a plain menu that also offers the show-icons item.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.BaseEventTable;
import app.ui.ContractStrategy;
import app.ui.OrderTicketLog;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class TablePopupListener extends MouseAdapter
{
	/**
	 * Package-visible so RowClickTask can reach the tab's table and findNextMatch.
	 */
	final CustomInstrumentViewerTab owner;

	TablePopupListener(CustomInstrumentViewerTab tab)
	{
		this.owner = tab;
	}

	public final void mouseReleased( MouseEvent e )
	{
		OrderTicketLog.logMouseClick(e, "mouseReleased [1]", owner.frontendContext.getWindowTitle(), owner.frontendContext.getTabTitle(owner), owner.getContractSource() );
		BaseEventTable.selectOnRightClick(owner.tableModel.getTable(), e);
		owner.rowSelection.scheduleClick(e, new RowClickTask( this, e ) );
	}

	void showPopupMenu( MouseEvent e )
	{
		if ( !AppUtils.isRightClick(e) || owner.handleRowClick( e, false ) )
			return;

				Point p = e.getPoint();
				int selected[] = owner.tableModel.getTable().getSelectedRows();

				int r = (owner.tableModel.getTable()).rowAtPoint(p);

				// A click outside any row drops the selection, which later forces the plain menu.
				if (r == -1)
				{
					owner.tableModel.getTable().clearSelection();
					selected = null;

				}
				else
				{
					if (selected != null)
					{
						// a click outside the current selection selects only the clicked row
						boolean inc = false;
						for (int i = 0; i < selected.length && inc == false; i++)
							inc = selected[i] == r;

						if (!inc)
							selected = new int[] { r };

						// Only a one-row result is written back to the table, so a right click
						// inside a multi-row selection keeps it: with rows {2,3} selected, a click
						// on 3 keeps both, while a click on 7 selects just 7.
						if (selected.length == 1)
							(owner.tableModel.getTable()).getSelectionModel().setSelectionInterval(selected[0], selected[0]);
					}
				}
				
				boolean rowHeader = false;
				
				InstrumentRow[] selectedRows = null;

				if (selected != null)
				{

					selectedRows = new InstrumentRow[selected.length];

					int j = 0;
					for (int row : selected)
					{
						InstrumentRow f = owner.tableModel.getRow(row);
						selectedRows[j++] = f;
						// rowHeader ends up true when at least one selected row is not a header,
						// and that flag picks the menu below.
						if (!f.isHeader())
							rowHeader = true;
					}

				}
				int c = owner.tableModel.getTable().columnAtPoint(p);
				String colName = owner.tableModel.getColumnName(c);

				// Set before every menu build so the check mark follows the current minimal-GUI
				// setting.
				owner.showIconsItem.setSelected(owner.frontendContext.getIndividualSettings().isMinimalGUI());

				if (selected != null && selected.length > 0 && rowHeader)
				{
					JPopupMenu popup = new InstrumentViewerPopupMenu(owner, selectedRows, colName);

					popup.add(owner.frontendContext.getMenuItem());

					if (owner.frontendContext.isAdvancedMode())
					{

						popup.add(owner.addCalendarItem);
						popup.add(owner.addCarryItem);
					}

					popup.add(owner.removeContractItem);
					popup.add(owner.addSeparatorItem);
					popup.add(owner.addNamedSeparatorItem);

					// Both single-row items below are chosen from the tab's contract source, not
					// from the clicked row.
					boolean addNextMaturity = selected.length == 1 && CustomInstrumentViewerTab.isSpreadContract(owner.getContractSource());

					if (addNextMaturity)
						popup.add(owner.addNextMaturityItem);

					boolean isOrder = selected.length == 1 && owner.getContractSource() != null && owner.getContractSource() instanceof ContractStrategy;

					if (isOrder)
						popup.add(owner.addLegContractsItem);

					

					if (UserSettings.getInstance().PRICE_ALERTS_ENABLED)
						popup.add(owner.priceAlertItem);

					popup.show((owner.tableModel.getTable()), e.getX(), e.getY());

				}
				else if (!rowHeader)
				{
					JPopupMenu popup = new JPopupMenu();

					popup.add(owner.frontendContext.getMenuItem());

					if (owner.frontendContext.isAdvancedMode())
					{
						popup.add(owner.addCalendarItem);
						popup.add(owner.addCarryItem);
					}

					popup.add(owner.addSeparatorItem);
					popup.add(owner.addNamedSeparatorItem);
					if (UserSettings.getInstance().PRICE_ALERTS_ENABLED)
						popup.add(owner.priceAlertItem);
					popup.add(owner.showIconsItem);
					popup.show((owner.tableModel.getTable()), e.getX(), e.getY());
				}
				else
				{
					JPopupMenu popup = new JPopupMenu();

					popup.add(owner.frontendContext.getMenuItem());

					if (owner.frontendContext.isAdvancedMode())
					{
						popup.add(owner.addCalendarItem);
						popup.add(owner.addCarryItem);
					}

					popup.add(owner.addSeparatorItem);
					popup.add(owner.addNamedSeparatorItem);
					if (UserSettings.getInstance().PRICE_ALERTS_ENABLED)
						popup.add(owner.priceAlertItem);
					popup.add(owner.showIconsItem);
					popup.show((owner.tableModel.getTable()), e.getX(), e.getY());
				}
	}
}
