package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.AllocationDialog;
import app.ui.TraderApp;
import app.ui.SortedComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

final class ViewerActionListener implements ActionListener
{
	final AllocationViewer viewer;

	ViewerActionListener(AllocationViewer viewer2)
	{
		this.viewer = viewer2;
	}

	public final void actionPerformed(ActionEvent evt)
	{
		Object source;
		if ((source = evt.getSource()) == viewer.refreshButton)
		{
			AllocationViewer.refreshViewer(viewer);
		}
		else if (source == viewer.maskCheckBox)
		{
			viewer.applyMask();
		}
		else if (source == viewer.clearButton)
		{
			AllocationViewer.clearAllocations(viewer, true);
		}
		else if (source == viewer.splitButton)
		{
			try
			{
				// If validation fails, the task is not started and an error is shown against
				// whichever window exists.
				AllocationViewer.validateSplit(viewer);
				SplitTask task = new SplitTask(this);
				new Thread(task, "AllocationViewer - Split").start();
			}
			catch (AllocationException allocationEx)
			{
				if (AllocationViewer.primaryInstance != null)
				{
					TraderApp.showErrorWithComponent(AllocationViewer.primaryInstance, 
							"Allocation Viewer", allocationEx.getLocalizedMessage());
				} else if (AllocationViewer.secondaryInstance != null)
				{
					TraderApp.showErrorWithComponent(AllocationViewer.secondaryInstance, 
							"Allocation Viewer", allocationEx.getLocalizedMessage());
				}
			}
			// Both windows are disposed even when validation failed, and while the split thread
			// may still be running.
			if (AllocationViewer.primaryInstance != null)
			{
				AllocationViewer.primaryInstance.dispose();

				AllocationViewer.setActive(viewer, false);
				AllocationViewer.setPrimaryInstance(null);
			}
			if (AllocationViewer.secondaryInstance != null)
			{
				// Clearing reopenPending stops a pending reopen of the viewer after this dispose.
				viewer.reopenPending = false;
				AllocationViewer.secondaryInstance.dispose();
				AllocationViewer.setActive(viewer, false);
				AllocationViewer.setSecondaryInstance(null);
			}
		}
		else if (source == viewer.profileButton)
		{
			if ((viewer.profileDialog != null) && (viewer.profileDialog.isVisible()))
			{
				viewer.profileDialog.requestFocus();
			}
			else
			{
				SortedComboBoxModel model = (SortedComboBoxModel) viewer.profileCombo.getModel();
				viewer.profileDialog = new AllocationDialog(viewer, model);
				viewer.profileDialog.pack();
				viewer.profileDialog.setTitle("Allocation Profile Maintenance");

				viewer.profileDialog.setLocationRelativeTo(viewer);
				viewer.profileDialog.setVisible(true);
			}
		}
		else if ((viewer.removeAccountButton != null) && (source == viewer.removeAccountButton))
		{
			viewer.removeAccount();
		}
		else if ((viewer.timestampButton != null) && (source == viewer.timestampButton))
		{
			Date currentDate = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateTimeStamp = sdFormat.format(currentDate);
			
			// The timestamp uses local time down to the second, e.g. 20240131093005 for 31 January
			// 2024, 09:30:05.
			AllocationViewer.saveWithTimestamp(viewer, dateTimeStamp);
		}
		else if ((viewer.showViewerButton != null) && (source == viewer.showViewerButton))
		{
			// This assumes primaryInstance is not null here.
			viewer.reopenPending = true;
			AllocationViewer.primaryInstance.close();
			AllocationViewer.setActive(viewer, false);
			AllocationViewer.setPrimaryInstance(null);

			Runnable runner = new ShowViewerTask(this);

			// The viewer is shown again after the primary window's close has been processed.
			SwingUtilities.invokeLater(runner);
		}
	}
}
