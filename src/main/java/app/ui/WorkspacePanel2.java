package app.ui;

import static app.ui.Values.isNotEmpty;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AbstractTableComparatorChooser;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfoComparator;
import com.obvevex.ostp.clientserver.workspace.WorkspaceSortKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * WorkspacePanel
 * 
 * 
 */
public abstract class WorkspacePanel2 extends JPanel {

  private static final long serialVersionUID = -139817767262133383L;

  protected JTable table;

  /**
   * Workspace list
   */
  protected WorkspaceInfo[] workspaces;

  /**
   * Default workspace name
   */
  protected String defaultWorkspaceName;

  protected SortedList sortedWorkspaces;

  /**
   * Loaded workspaces
   */
  protected EventList workspaceList = new BasicEventList();

  /**
   * User name
   */
  protected String userName;

  protected StaticDataServerIF server;

  protected Color foreground = UiResources.aquaColor.darker();

  protected Color background = UiResources.aquaColor.darker();

  private String defaultName = null;

  /**
   * Constructor
   * 
   * @param user User
   * @param workspaceName Selected work space
   * @param userName Current user
   * @param server Static data server
   * @param workspaceType Type of workspace to load
   * @param label Heading label
   * @param sortKey Sort key
   */
  public WorkspacePanel2(final String user, final String workspaceName, final String userName, final StaticDataServerIF server, final int workspaceType,
      final String label, final WorkspaceSortKey sortKey) {
    super();
    this.userName = userName;
    this.server = server;
    // Called from the constructor before subclass fields are initialised, so implementations must
    // not rely on their own instance state.
    workspaces = loadWorkspaces(user, workspaceType);
    if (isNotEmpty(workspaces)) {
      for (WorkspaceInfo workspace : workspaces) {
        // Get the user default workspace name
        if (workspace.isDefaultWorkspace()) {
          // If several entries are flagged default, the last one wins.
          defaultWorkspaceName = workspace.getWorkspaceName();
        }
        workspaceList.add(workspace);
      }
    }
    // The SortedList is a live view of workspaceList, so clearWorkspaces or later additions show
    // up in the table without rebuilding it.
    sortedWorkspaces = new SortedList(workspaceList, new WorkspaceInfoComparator(sortKey));
    createTable();
    // Install a sorter and a chooser for columns
    TableComparatorChooser.install(table, sortedWorkspaces, AbstractTableComparatorChooser.SINGLE_COLUMN);
    // Monitor selection changes
    EventSelectionModel selectionModel = new EventSelectionModel(sortedWorkspaces);
    table.setSelectionModel(selectionModel);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setSelectionBackground(Color.WHITE.darker());
    table.setSelectionForeground(Color.BLACK);
    // The listener reports the constructor's workspaceName argument as the new value on every
    // selection change.
    selectionModel.addListSelectionListener(new WorkspaceSelectionListener(this, workspaceName));
    // The renderer calls back into updateColors and reads the foreground and background fields, so
    // those fields are shared render state.
    WorkspaceCellRenderer cellRenderer = new WorkspaceCellRenderer(this);
    cellRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    setRenderer(cellRenderer);
    // Layout
    setLayout(new BorderLayout());
    JLabel headingLabel = new JLabel(label);
    headingLabel.setBackground(Color.gray);
    headingLabel.setForeground(Color.white);
    headingLabel.setOpaque(true);
    headingLabel.setFont(Fonts.labelBold14);
    headingLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
    add(headingLabel, BorderLayout.PAGE_START);
    JScrollPane sp = new JScrollPane(table);
    sp.setPreferredSize(new Dimension(500, 250));
    sp.setAlignmentX(LEFT_ALIGNMENT);
    add(Box.createRigidArea(new Dimension(0, 6)));
    add(sp);
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  /**
   * Load workspaces
   * 
   * @param user User name
   * @param workspaceType Type of workspace
   */
  public abstract WorkspaceInfo[] loadWorkspaces(final String user, final int workspaceType);

  public void onChange(final String name, final int workspaceId) {
  }

  /**
   * Call when the default selection has changed
   * 
   * @param workspaceName Good work space
   */
  public abstract void onDefaultChanged(final String workspaceName);

  /**
   * Set cell renderer to workspace table
   * 
   * @param renderer Table cell renderer
   */
  protected abstract void setRenderer(CellRenderer renderer);

  /**
   * Refresh workspaces list
   * 
   * @param workspaces New good work spaces list
   */
  public abstract void refreshWorkspaces(final WorkspaceInfo[] workspaces);

  /**
   * Create workspace table
   */
  protected abstract void createTable();

  /**
   * Fires a property change on behalf of the selection listener.
   */
  final void fireSelectionChange(final String propertyName, final Object oldValue, final Object newValue) {
    firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * @param hasFocus Whether the cell is selected
   * @param theWorkspaceName The workspace name of the rendered row
   */
  public final void updateColors(final Boolean hasFocus, final Object theWorkspaceName) {
    // The default workspace keeps its highlight colour when selected, just a shade darker, so it
    // stays distinguishable from ordinary selection.
    if (hasFocus) {
      // theWorkspaceName must be non-null here, or this throws NullPointerException.
      if (theWorkspaceName.equals(defaultWorkspaceName)) {
        foreground = table.getForeground();
        background = UiResources.aquaColor.darker();
      } else {
        foreground = table.getSelectionForeground();
        background = table.getSelectionBackground();
      }
    } else {
      foreground = table.getForeground();
      if (theWorkspaceName.equals(defaultWorkspaceName)) {
        background = UiResources.aquaColor;
      } else {
        background = table.getBackground();
      }
    }
  }

  /**
   * Returns the selected workspace
   * 
   * @return Returns the workspace.
   */
  public final WorkspaceInfo getSelectedWorkspace() {
    WorkspaceInfo workspace = null;
    int rowSelected = table.getSelectedRow();
    if (rowSelected != -1) {
      if (isNotEmpty(sortedWorkspaces)) {
        // Row index is used directly against the sorted list; this holds only while the table
        // model is that list with no further view sorting or filtering.
        workspace = (WorkspaceInfo) sortedWorkspaces.get(rowSelected);
      }
    }
    return workspace;
  }

  /**
   * Checks whether a workspace row is selected.
   * 
   * @return boolean
   */
  public final boolean hasSelection() {
    return table.getSelectedRow() >= 0;
  }

  /**
   * Check if named workspace exists.
   * 
   * @param workspaceName Workspace name
   * @return True if we have found a workspace equal to name.
   */
  public final boolean containsWorkspace(final String workspaceName) {
    boolean hasWorkspace = false;
    WorkspaceInfo workspace;
    if (isNotEmpty(sortedWorkspaces)) {
      for (int getWorkspaceIndex = 0; getWorkspaceIndex < sortedWorkspaces.size(); getWorkspaceIndex++) {
        workspace = (WorkspaceInfo) sortedWorkspaces.get(getWorkspaceIndex);
        // The search also returns false when the loaded array is empty, even if the sorted list
        // has rows.
        if (isNotEmpty(workspaces) && workspace.getWorkspaceName().equals(workspaceName)) {
          hasWorkspace = true;
          break;
        }
      }
    }
    return hasWorkspace;
  }

  /**
   * Get list of workspaces
   * 
   * @return WorkspaceInfo[] The new array of workspaceInfos
   */
  public final WorkspaceInfo[] getWorkspaces() {
    return (WorkspaceInfo[]) sortedWorkspaces.toArray(new WorkspaceInfo[sortedWorkspaces.size()]);
  }

  /**
   * Returns defaultName
   * 
   * @return Returns the defaultName.
   */
  public final String getDefaultName() {
    // The last default-flagged entry wins; if none is flagged, the value set earlier or null is
    // returned unchanged.
    if (isNotEmpty(sortedWorkspaces)) {
      WorkspaceInfo workspace;
      for (int getWorkspaceIndex = 0; getWorkspaceIndex < sortedWorkspaces.size(); getWorkspaceIndex++) {
        workspace = (WorkspaceInfo) sortedWorkspaces.get(getWorkspaceIndex);
        if (isNotEmpty(workspaces) && workspace.isDefaultWorkspace()) {
          defaultName = workspace.getWorkspaceName();
        }
      }
    }
    return defaultName;
  }

  /**
   * Set value for defaultName
   * 
   * @param theDefaultName The defaultName to set.
   */
  public final void setDefaultName(final String theDefaultName) {
    this.defaultName = theDefaultName;
  }

  /**
   * Clear all loaded workspaces from the list.
   */
  public final void clearWorkspaces() {
    // clear the list
    this.workspaceList.clear();
  }

}
