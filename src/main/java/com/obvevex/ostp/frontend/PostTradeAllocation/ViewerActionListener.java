/*
 * Dispatches button clicks in the allocation viewer by comparing the event source with each button
 * field and calling the matching viewer operation. Commit validates the allocations, starts the
 * split on its own thread and disposes any open viewer windows. Amend closes the primary window
 * and queues a task that reopens the viewer on the same orders.
 */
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
		// Sources are compared by identity. The apply, export and amend branches check for null
		// first because those fields can be null.
		if ((source = evt.getSource()) == viewer.cancelButton)
		{
			viewer.closeInstances();
		}
		else if (source == viewer.calculateButton)
		{
			viewer.syncMatrices();
		}
		else if (source == viewer.clearButton)
		{
			viewer.resetLegs(true);
		}
		else if (source == viewer.commitButton)
		{
			try
			{
				// If validation fails here, commitAllocations throws AllocationException. No split
				// starts and the windows stay open, and the error is shown over the primary
				// instance if it exists, otherwise over the secondary one.
				viewer.commitAllocations();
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
				return;
			}
			// Both windows are disposed once validation has passed, while the split thread
			// may still be running.
			if (AllocationViewer.primaryInstance != null)
			{
				AllocationViewer.primaryInstance.dispose();

				viewer.allocated = false;
				AllocationViewer.primaryInstance = null;
			}
			if (AllocationViewer.secondaryInstance != null)
			{
				viewer.amend = false;
				AllocationViewer.secondaryInstance.dispose();
				viewer.allocated = false;
				AllocationViewer.secondaryInstance = null;
			}
		}
		else if (source == viewer.repeatButton)
		{
			// Only one profile maintenance dialog is kept; if it is already visible it gets focus
			// instead of a new one being built.
			if ((viewer.allocationDialog != null) && (viewer.allocationDialog.isVisible()))
			{
				viewer.allocationDialog.requestFocus();
			}
			else
			{
				SortedComboBoxModel model = (SortedComboBoxModel) viewer.profileCombo.getModel();
				viewer.allocationDialog = new AllocationDialog(viewer, model);
				viewer.allocationDialog.pack();
				viewer.allocationDialog.setTitle("Allocation Profile Maintenance");

				viewer.allocationDialog.setLocationRelativeTo(viewer);
				viewer.allocationDialog.setVisible(true);
			}
		}
		else if ((viewer.applyButton != null) && (source == viewer.applyButton))
		{
			viewer.applyProfile();
		}
		else if ((viewer.exportButton != null) && (source == viewer.exportButton))
		{
			Date currentDate = new Date();
			// Export names carry a 14-digit local-time stamp, from year down to seconds.
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateTimeStamp = sdFormat.format(currentDate);
			
			viewer.exportAllocations(dateTimeStamp);
		}
		else if ((viewer.amendButton != null) && (source == viewer.amendButton))
		{
			viewer.amend = true;
			// The primary window is closed and its reference cleared before the reopen is queued.
			AllocationViewer.primaryInstance.closeWindow();
			viewer.allocated = false;
			AllocationViewer.primaryInstance = null;

			Runnable runner = new ShowViewerTask(this);

			// invokeLater runs the reopen on the event thread after this handler has returned.
			SwingUtilities.invokeLater(runner);
		}
	}
}
