/*
 * Glazed Lists matcher that keeps a row only when it is locked, passes a depth rule and passes the
 * owner panel's option filter. Visible rows pass the depth rule only when the contract separator
 * is displayed with a positive automatic height. Hidden rows pass when their depth is within the
 * row's own depth-level setting or, without one, the owner's individual setting.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractStrategy;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;

final class DepthVisibilityMatcher implements Matcher
{
	@Override
	public final boolean matches(Object item)
	{
		InstrumentRow row = (InstrumentRow) item;

		InstrumentViewerRow instRow = (InstrumentViewerRow) row;
		ContractStrategy contract = (ContractStrategy) instRow.getOrder();

		boolean depthStatus;

		if (row.isVisible())
		{
			// only show explicit shadowed rows if the automatic
			// separator is
			// in use
			depthStatus = (this.owner.frontendContext.getIndividualSettings()
					.displayContractSeperator())
					&& (this.owner.frontendContext.getIndividualSettings()
							.getAutomaticSeparatorHeight() > 0);

		}
		else
		{

			InstrumentViewerRowSettings rowSettings = row.getRowSettings();
			int realDepthLevels;

			if ((rowSettings != null) && (rowSettings.useDepthLevels()))
			{
				realDepthLevels = rowSettings.getDepthLevels();
			}
			else
			{
				realDepthLevels = this.owner.frontendContext.getIndividualSettings()
						.getDepthLevels();
			}

			// For example, with 3 depth levels a row at depth 3 passes and a row at depth 4 fails.
			depthStatus = (row.getDepth() <= realDepthLevels);
		}
		// A null order fails outright; with no filter panel any contract passes, otherwise strike
		// mode checks the contract against the chain viewer's selected rows and the other mode
		// checks the selection alone.
		boolean filterStatus = (contract != null)
				&& ((this.owner.filterPanel == null) || (
						this.owner.filterPanel.getStrike()
						? this.owner.filterPanel.matchesFilters(
								this.owner.model.getViewerPanel().getSelectedRows(), contract)
						: this.owner.filterPanel.matchesSelection(contract)));

		if ((depthStatus) && (row.isLocked()) && (filterStatus))
			return true;
		return false;
	}

	DepthVisibilityMatcher(OptionStrategyPanel panel)
	{
		owner = panel;
	}

	private OptionStrategyPanel owner;
}
