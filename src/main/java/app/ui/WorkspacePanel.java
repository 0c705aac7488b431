package app.ui;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel that allows the user to save and load workspaces.
 */
public class WorkspacePanel extends JPanel
implements WorkspaceListener, PropertyChangeListener
{

	private static final long serialVersionUID = -7423727611154070828L;

	/**
	 * Logger
	 */
	static final Logger logger = LoggerFactory
	.getLogger(WorkspacePanel.class);

	/**
	 * Currently known workspaces for the user
	 */
	protected WorkspacePanel2 workspaceList;

	/**
	 * History box for a set workspace.
	 */
	protected WorkspacePanel2 defaultWorkspaceBox;

	/**
	 * Workspace list management
	 */
	final WorkspaceActions workspaceStore;

	/**
	 * Space between buttons 
	 */
	private final Dimension buttonSpacing = new Dimension(10, 0);

	// Current Workspaces Buttons
	/** 
	 * Delete selected workspace. 
	 */
	private final JButton deleteButton = new JButton("Delete Workspace");
	/**
	 * Set as default workspace
	 */
	private final JButton setDefaultButton = new JButton("Set Default Workspace");
	/**
	 * Rename selected workspace
	 */
	private final JButton renameButton = new JButton("Rename Workspace");
	/**
	 * Exports selected workspace
	 */
	private final JButton exportButton = new JButton("Export Workspace");
	/**
	 * Import workspaces
	 */
	private final JButton importButton = new JButton("Import Workspace");

	// Workspace History Buttons
	/**
	 * RollBack to selected workspace
	 */
	private final JButton rollbackButton = new JButton("Rollback Workspace");
	/**
	 * Export selected workspace history
	 */
	private final JButton exportHistoryButton = new JButton("Export History Workspace");
	/**
	 * Refreshes current workspaces
	 */
	private final JButton refreshButton = new JButton("Refresh");

	/**
	 * Split pane
	 */
	private final JSplitPane splitPane;
	/**
	 * Current user
	 */
	String userName;

	/**
	 * Constructs a user interface that allows the user to save and load
	 * workspaces.
	 * 
	 * @param appId The application id
	 * @param user The current user
	 * @param portfolio The portfolio within the application
	 * @param staticDataServer Static data proxy
	 * @param onChange divider location callback, may be null
	 */
	public WorkspacePanel(final String appId, final String user,
		final String portfolio, final StaticDataServerIF staticDataServer,
		final IndexCallback onChange)
	{

		// Set before the child panels are built, since they are constructed with this name.
		this.userName = user;

		this.workspaceList =
			new CurrentWorkspacesPanel(appId, this.userName, portfolio, staticDataServer);

		this.workspaceList.addPropertyChangeListener(this);

		this.defaultWorkspaceBox =
			new WorkspaceHistoryPanel(appId, this.userName, portfolio, staticDataServer,
					0);

		this.defaultWorkspaceBox.addPropertyChangeListener(this);

		// Create layout
		setLayout(new BorderLayout());

		final JPanel workspaceButtons = new JPanel();
		workspaceButtons.setLayout(new BoxLayout(workspaceButtons, BoxLayout.X_AXIS));

		final JPanel historyButtons = new JPanel();

		// Actions read this field through the panel, so it must be set before any button can fire.
		this.workspaceStore =
			new WorkspaceController(appId, portfolio, staticDataServer);

		// This panel is notified of list changes from the store through workspaceListUpdated and
		// namedWorkspaceListUpdated.
		this.workspaceStore.addListener(this);

		// Workspace buttons
		this.deleteButton.setEnabled(false);
		this.deleteButton.addActionListener(new DeleteWorkspaceAction(this));
		workspaceButtons.add(this.deleteButton);

		workspaceButtons.add(Box.createRigidArea(this.buttonSpacing));

		this.setDefaultButton.setEnabled(false);
		this.setDefaultButton.addActionListener(new SetDefaultWorkspaceAction(this));
		workspaceButtons.add(this.setDefaultButton);

		workspaceButtons.add(Box.createRigidArea(this.buttonSpacing));

		this.renameButton.setEnabled(false);
		this.renameButton.addActionListener(new RenameWorkspaceAction(this));
		workspaceButtons.add(this.renameButton);

		workspaceButtons.add(Box.createRigidArea(this.buttonSpacing));

		this.exportButton.setEnabled(false);
		this.exportButton.addActionListener(new ExportWorkspaceAction(this));
		workspaceButtons.add(this.exportButton);

		workspaceButtons.add(Box.createRigidArea(this.buttonSpacing));

		this.importButton.addActionListener(new ImportWorkspaceAction(this));
		workspaceButtons.add(this.importButton);

		workspaceButtons.add(Box.createRigidArea(this.buttonSpacing));

		this.refreshButton.addActionListener(new RefreshWorkspaceAction(this));
		workspaceButtons.add(this.refreshButton);

		workspaceButtons.add(Box.createRigidArea(this.buttonSpacing));

		// Workspace history buttons
		this.rollbackButton.setEnabled(false);
		this.rollbackButton.addActionListener(new RollbackWorkspaceAction(this));
		historyButtons.add(this.rollbackButton);

		historyButtons.add(Box.createRigidArea(this.buttonSpacing));

		this.exportHistoryButton.setEnabled(false);
		this.exportHistoryButton.addActionListener(new ExportHistoryAction(this));
		historyButtons.add(this.exportHistoryButton);

		final JPanel workspaceListPanel = new JPanel();
		workspaceListPanel.setLayout(new BorderLayout());

		final Color defaultColor = UiResources.aquaColor;
		final JLabel defaultColorLabel = new JLabel("Default Workspace");
		defaultColorLabel.setIcon(new ColorIcon(defaultColor));

		final JLabel defColorSample =
			defaultColorLabel;

		final JPanel defaultColorPanel = new JPanel();
		defaultColorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		defaultColorPanel.add(defColorSample);

		final JPanel leftMainPanel = new JPanel();
		leftMainPanel.setLayout(new BoxLayout(leftMainPanel, BoxLayout.Y_AXIS));

		final JPanel rightMainPanel = new JPanel();
		rightMainPanel.setLayout(new BoxLayout(rightMainPanel, BoxLayout.Y_AXIS));

		this.workspaceList.setBorder(BorderFactory.createEmptyBorder());

		leftMainPanel.add(this.workspaceList);
		leftMainPanel.add(defaultColorPanel);
		leftMainPanel.add(workspaceButtons);

		this.defaultWorkspaceBox.setBorder(BorderFactory.createEmptyBorder());

		rightMainPanel.add(this.defaultWorkspaceBox);
		rightMainPanel.add(historyButtons);

		// Add them
		this.splitPane =
			new JSplitPane(JSplitPane.VERTICAL_SPLIT, leftMainPanel, rightMainPanel);

		//report divider moves if a callback was given.
		if(onChange != null)
		{
			this.splitPane.addPropertyChangeListener(
					JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationListener(
							this, onChange));
		}

		add(this.splitPane, BorderLayout.CENTER);
	}

	/**
	 * Keeps the history box and button states in step with the two list panels.
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent propertychangeevent)
	{

		if(Values.equalsNullSafe(propertychangeevent.getPropertyName(),
					"SELECTED_WORKSPACE"))
		{

			// A new current workspace invalidates any history selection, so the history buttons
			// are always disabled here.
			if(propertychangeevent.getSource() instanceof CurrentWorkspacesPanel)
			{

				if(this.workspaceList.getSelectedWorkspace() == null)
				{

					// With no current workspace there is no history to show.
					this.defaultWorkspaceBox.clearWorkspaces();
				}
				else
				{

					final int workspaceId =
						this.workspaceList.getSelectedWorkspace().getWorkspaceId();

					this.defaultWorkspaceBox.onChange(this.userName, workspaceId);
				}

				setWorkspaceButtonsEnabled(this.workspaceList.hasSelection());
				setHistoryButtonsEnabled(false);
			}
			else
			{

				// Any other source is treated as the history panel.
				setHistoryButtonsEnabled(this.defaultWorkspaceBox
						.hasSelection());
			}
		}
	}

	private void setHistoryButtonsEnabled(final boolean enabled)
	{

		this.rollbackButton.setEnabled(enabled);
		this.exportHistoryButton.setEnabled(enabled);
	}

	private void setWorkspaceButtonsEnabled(final boolean enabled)
	{

		this.deleteButton.setEnabled(enabled);
		this.setDefaultButton.setEnabled(enabled);
		this.renameButton.setEnabled(enabled);
		this.exportButton.setEnabled(enabled);
	}

	/**
	 * Order matters: the list is reloaded for the new user before the stored name changes.
	 * RefreshWorkspaceAction calls this with the same user to reload.
	 */
	public final void setUser(String user)
	{

		this.workspaceList.onDefaultChanged(user);
		this.defaultWorkspaceBox.clearWorkspaces();
		this.userName = user;
	}

	/**
	 * An empty or null array makes the list reload for the user instead of showing nothing; the
	 * history box and selection buttons are reset in both cases.
	 */
	@Override
	public final void workspaceListUpdated(WorkspaceInfo[] workspaces)
	{

		if(Values.isNotEmpty(workspaces))
		{

			this.workspaceList.refreshWorkspaces(workspaces);
		}
		else
		{

			this.workspaceList.onDefaultChanged(this.userName);
		}

		this.defaultWorkspaceBox.clearWorkspaces();
		this.setWorkspaceButtonsEnabled(false);
	}

	/**
	 * The default name is stored before the list is refreshed.
	 */
	@Override
	public final void namedWorkspaceListUpdated(String selectedName,
		WorkspaceInfo[] workspaces)
	{

		this.workspaceList.setDefaultName(selectedName);

		workspaceListUpdated(workspaces);
	}

	public final void exportWorkspaces(final WorkspaceInfo[] listworkspaces,
		final boolean includeHistory)
	{

		final String selectedDirectory = chooseExportDirectory();

		// A null or blank directory means the chooser was cancelled, and nothing is exported.
		if(Values.isNotBlank(selectedDirectory))
		{

			try
			{

				this.workspaceStore.exportWorkspaces(this.userName, listworkspaces,
					includeHistory, selectedDirectory);
			}

			catch(final Exception e)
			{

				String msg =
						"Unable to export workspaces for the user " + this.userName
						+ " : " + e.getLocalizedMessage();

				ErrorDialog.show(null, "Error", msg, e);

				logger.error(msg, e);
			}
		}
	}

	public final int getDividerLocation()
	{

		//get divider location
		return this.splitPane.getDividerLocation();
	}

	public final void setDividerLocation(int location)
	{

		//set divider location
		this.splitPane.setDividerLocation(location);
	}

	/**
	 * Select directory
	 * 
	 * @return the chosen directory path, or null if none was chosen
	 */
	static String chooseExportDirectory()
	{

		String targetDirectory = null;
		final JFileChooser chooser = new JFileChooser();
		// Only directories may be chosen; the export writes into the chosen folder.
		chooser.setApproveButtonToolTipText("Choose Directory to save exported workspaces");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int answer = chooser.showDialog(null, "Select");

		if(answer == JFileChooser.APPROVE_OPTION)
		{

			targetDirectory = chooser.getSelectedFile().getAbsolutePath();
		}

		return targetDirectory;
	}

	/**
	 * Displays a dialog with the optional message that prompts for export options 
	 * (All, Selected, or Cancel).
	 *
	 * @param parent  unused
	 * @param message The message to display - typically a String
	 * @param title The dialog title
	 * @param dialogType unused
	 * @param optionType unused
	 * @param icon unused
	 * @param checkbox an Additional checkbox
	 *
	 * @return 0 for All, 1 for Selected, 2 for Cancel, or <i>-1</i> if the
	 * 		   dialog was closed without a choice.
	 * 		    
	 * 		    * NOTE: Does not do null safe input parameter validation.
	 */
	public static int showExportOptions(Window parent, Object message,
		String title, int dialogType, int optionType, Icon icon, JCheckBox checkbox)
	{

		// The returned index follows this array: All is 0, Selected is 1, Cancel is 2.
		final Object[] values = new Object[] { "All", "Selected", "Cancel" };

		final Object defaultOption = values[0];

		final int result = -1;

		final JOptionPane pane =
			new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION, null, values, defaultOption);

		// Created with a null parent, so the parent argument has no effect on placement.
		final JDialog dialog = pane.createDialog(null, title);

		dialog.setLayout(new BorderLayout());
		// The checkbox is added below the option pane so callers can read its state after the
		// dialog closes.
		dialog.add(checkbox, BorderLayout.PAGE_END);
		dialog.setSize(300, 140);
		dialog.setVisible(true);

		// String.valueOf turns a null value into "null", which matches none of the options and
		// yields -1.
		final String value = String.valueOf(pane.getValue());

		return (Values.isNotBlank(value)) ? ((Values.equalsNullSafe(value, "All")) ? 0
				: ((Values.equalsNullSafe(value, "Selected")) ? 1
						: ((Values.equalsNullSafe(value, "Cancel")) ? 2
								: result))) : result;
	}
}
