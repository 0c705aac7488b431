/*
 * Builds the Import Orders window: a table of orders in the centre and a Preferences menu, with
 * column layout and fonts driven by the shared FileImportSettings stored under the "IOVPREFS_"
 * key. The constructor wires the settings, the settings panel, the table and the header listener
 * in order, and only then applies the stored column visibility, order and widths. Later changes
 * arrive through the ColumnListener callbacks, which look columns up by model index in the columns
 * array. toEntry packages the stored workspaces plus a capture of this window for the workspace
 * registry.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ColumnResizeListener;
import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public final class ImportOrdersViewer extends GatorWindow implements ColumnListener, WorkspaceProvider
{
	private static final long serialVersionUID = -2091761508196910743L;
	private final ImportOrderPanel orderTable;
	private final JTable table;

	private ImportSettingsPanel settingsPanel;
	/**
	 * One slot per model column, indexed in the order of OrderTableModel.getColumnNames(); it
	 * keeps a reference even after a column is removed from the table, so hidden columns can be
	 * shown again by index.
	 */
	private TableColumn[] columns;
	private FileImportSettings prefs;

	public ImportOrdersViewer()
	{
		super("Import Orders");
		final TraderApp app = TraderApp.getInstance();
		setSize(600, 200);

		/* Form Layout in a JPanel */
		orderTable = new ImportOrderPanel(this);
		table = orderTable.getTable();

		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add(orderTable, BorderLayout.CENTER);

		prefs = null;
		// The preferences object comes from the app-wide viewer settings, so every viewer reading
		// this key sees the same instance and its listeners.
		prefs = (FileImportSettings) TraderApp.getViewerSettings().getWorkSpace("IOVPREFS_");

		// Columns are bound to the model only when nothing was loaded; loaded preferences keep
		// their stored layout.
		if (!prefs.getLoaded())
		{
			prefs.bindColumns(OrderTableModel.getColumnNames(), orderTable.getTable().getColumnModel());
		}

		// The settings panel is created only when the app has no contract selector yet; a later
		// window reuses the panel already held by the app.
		if (app.getContractSelector() == null)
		{
			settingsPanel = new ImportSettingsPanel(OrderTableModel.getColumnNames(), prefs, false);
			app.setContractSelector(settingsPanel);
		}
		else
		{
			settingsPanel = (ImportSettingsPanel) app.getContractSelector();
		}

		// The font chooser owned by the settings panel is installed on the table, so font changes
		// made in the settings page reach this table.
		FontManager.install(table, settingsPanel.applyToModel());

		// The viewer gets column callbacks and the order panel gets preference changes from the
		// same preferences object.
		prefs.addListener(this);
		prefs.addListener(orderTable);

		// The settings page is added under the IMPORT_ORDER_PREFS slot and then shown, so the
		// settings page opens when the window is built.
		TraderApp.getSettingsViewer().addTab((JPanel) app.getContractSelector(), "Import Order Entry Settings",
				PreferenceKey.IMPORT_ORDER_PREFS.ordinal());
		app.showSettingsPage(PreferenceKey.IMPORT_ORDER_PREFS.ordinal());

		table.getTableHeader().addMouseListener(new ColumnResizeListener(prefs));
		// Runs after the table exists and settingsPanel is set, because it reads both.
		applyColumnPrefs();

		JMenuItem mi = null;
		/* View Settings menu */
		final JMenu prefMenu = new JMenu("Preferences");
		final JMenuBar menuBar = new JMenuBar();
		(mi = (JMenuItem) prefMenu.add((Component) new JMenuItem("View Settings"))).addActionListener(new ViewSettingsListener(this));

		menuBar.add(Box.createGlue());
		menuBar.add((Component) prefMenu);
		setJMenuBar(menuBar);
		
		// Registering makes toEntry part of saved workspaces.
		TraderApp.getWorkspaceRegistry().add(this);
	}

	private void applyColumnPrefs()
	{
		// Slots beyond the model's column names stay null and are skipped by every index-based
		// method.
		columns = new TableColumn[17];

		final String[] colNames = OrderTableModel.getColumnNames();

		for (int i = 0; i < colNames.length; i++)
		{
			final String s = colNames[i];
			// Looked up by header name while every column is still in the table; a name missing
			// from the table makes getColumn throw.
			this.columns[i] = table.getColumn(s);
		}

		final boolean[] vis = settingsPanel.getColumnVisible();
		final int[] width = settingsPanel.getColumnWidths();
		final Hashtable<Integer, Integer> moves = settingsPanel.getColumnMap();

		// The map is keyed by target view position and holds a model index; for example {0→3}
		// moves model column 3 to view position 0. Keys are read as 0..size-1, so a key at or
		// beyond size is never read.
		for (int i = 0; i < moves.size(); i++)
		{
			final Integer dest = moves.get(i);

			if (dest != null)
			{
				// Moves run before hidden columns are removed, so the view positions still count
				// every column.
				columnMoved(dest, i);
			}
		}

		for (int i = 0; i < vis.length; i++)
		{
			final TableColumn col = this.columns[i];

			if (col != null)
			{
				if (vis[i])
				{
					// A stored width of 0 or 1 counts as unset and leaves the default width.
					if (width[i] > 1)
					{
						col.setPreferredWidth(width[i]);
					}
				}
				else
				{
					// Removed only from the view; the reference stays in columns for showColumn.
					table.removeColumn(col);
				}
			}
		}
	}

	@Override
	public final void showColumn(final int index)
	{
		// Index is a model index into columns; an index past the array's end throws.
		final TableColumn col = this.columns[index];

		if (col != null)
		{
			table.addColumn(col);
			// A re-added column goes to the end, so the "No" column is moved back to the first
			// position.
			if(col.getHeaderValue().equals("No"))
				table.moveColumn(table.getColumnModel().getColumnIndex("No"), 0);
		}
	}

	@Override
	public final void columnMoved(final int pos, final int newPos)
	{
		// convertColumnIndexToView gives -1 for a hidden column, in which case nothing moves.
		final int vpos = table.convertColumnIndexToView(pos);

		if (vpos != -1)
		{
			table.moveColumn(vpos, newPos);
		}
	}

	@Override
	public final void hideColumn(final int index)
	{
		final TableColumn col = this.columns[index];

		if (col != null)
		{
			table.removeColumn(col);
		}
	}

	@Override
	public final void columnWidthChanged(final int index, final int width)
	{
		final TableColumn column = this.columns[index];

		if (column != null)
		{
			column.setPreferredWidth(width);
			// Setting both widths applies the change at once instead of waiting for the next
			// layout pass.
			column.setWidth(width);
		}
	}

	public final FileImportSettings getPrefs()
	{
		return prefs;
	}

	/**
	 * WorkspaceProvider. Get priority
	 * 
	 * @return workspace priority
	 */
	@Override
	public final int getPriority()
	{
		return 500;
	}

	/**
	 * WorkspaceProvider. Returns window id
	 * 
	 * @return window id
	 */
	@Override
	public final String getId()
	{
		return "Import Order Viewer";
	}

	/**
	 * WorkspaceProvider. Returns window name
	 * 
	 * @return window name
	 */
	@Override
	public final String getProviderName()
	{
		return "Import Order Viewer";
	}

	/**
	 * WorkspaceProvider. Returns the workspace entry holding the window settings
	 * 
	 * @return entry containing window settings
	 */
	@Override
	public final TypedEntity toEntry()
	{
		final List<WorkSpace> children = new ArrayList<WorkSpace>();

		// Reads the preferences again from the viewer settings rather than the prefs field.
		final WorkSpace[] wsp = ((FileImportSettings) TraderApp.getViewerSettings().getWorkSpace("IOVPREFS_"))
				.getWorkSpaces();

		for (WorkSpace w : wsp)
		{
			children.add(w);
		}

		// The capture of this window is appended after the stored preference workspaces.
		children.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, "Import Orders"));
		final WorkspaceObject wo = new WorkspaceObject(children.toArray(new WorkSpace[children.size()]));
		WorkspaceDataGeneric entry = new WorkspaceDataGeneric("Import Order Viewer", "Import Order Viewer", wo);
		return entry;
	}
}
