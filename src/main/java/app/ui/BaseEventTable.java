package app.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table with extended default renderers and editors.
 */
public class BaseEventTable extends JTable {

	/**
	 * Logger for this class.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(BaseEventTable.class);

	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = -4507833535048786238L;

	/**
	 * Checkbox alignment.
	 */
	private int checkAlignment = JCheckBox.LEFT;

	/**
	 * Indicates that an update of the table is pending.
	 */
	private boolean dirty = false;

	/**
	 * The set of renderable interfaces.
	 */
	private Set renderableInterfaces;

	/**
	 * The set of editable interfaces.
	 */
	private Set editableInterfaces;

	final static Pattern URI_PATTERN = Pattern.compile("(([a-zA-Z][0-9a-zA-Z+\\-\\.]*:)?/{0,2}[0-9a-zA-Z;/?:@&=+$\\.\\-_!~*'()%]+)?"
			+ "(#[0-9a-zA-Z;/?:@&=+$\\.\\-_!~*'()%]+)?");

	/**
	 * Constructor with listeners installed.
	 */
	public BaseEventTable() {
		// JTable's constructor has already called createDefaultColumnModel, createDefaultRenderers
		// and createDefaultEditors before this runs.
		installListeners(true);
	}

	/**
	 * Constructor with given {@link TableModel}.
	 *
	 * @param tableModel table model
	 */
	public BaseEventTable(final TableModel tableModel) {
		this(tableModel, true);
	}

	public BaseEventTable(final TableModel tableModel, final boolean allowHeaderMenu) {
		super(tableModel);
		installListeners(allowHeaderMenu);
	}

	/**
	 * Selects row at the provided popup's row position, also set column selection interval for provided column at the popup's column position.
	 *
	 * @param table the table to select the row and column at.
	 * @param popupTriggerEvent the mouse event from invoking the
	 * popup, containing the row and column information.
	 */
	public static void selectOnRightClick(final JTable table, final MouseEvent popupTriggerEvent) {
		if (table == null || !SwingUtilities.isRightMouseButton(popupTriggerEvent)) {
			return;
		}
		Point p = popupTriggerEvent.getPoint();
		int r = table.rowAtPoint(p);
		// A right-click inside an existing multi-row selection keeps that selection; a click on an
		// unselected row selects just that row.
		if (r != -1 && (r != table.getSelectedRow() || table.getSelectedRowCount() != 1)) {
			if (!table.getSelectionModel().isSelectedIndex(r)) {
				table.setRowSelectionInterval(r, r);
			}
		}
		int c = table.columnAtPoint(p);
		// Columns have no such check. The column under the pointer becomes the single selected
		// column unless it already is.
		if (c != -1 && (c != table.getSelectedColumn() || table.getSelectedColumnCount() != 1)) {
			table.setColumnSelectionInterval(c, c);
		}
	}

	/**
	 * Install listeners for associated with functionality of {@link BaseEventTable}.
	 *
	 * @param allowHeaderMenu should the header menu be allowed to be displayed, note that this flag does not override the visibility of the column menu
	 */
	private void installListeners(final boolean allowHeaderMenu) {
		this.addMouseListener(new EditorMouseListener(this));

		TableColumnModel columnModel = this.getColumnModel();
		// The header listener is bound to the column model present at construction and needs a
		// VisibleColumnModel, which createDefaultColumnModel supplies.
		if (allowHeaderMenu && columnModel instanceof VisibleColumnModel) {
			VisibleColumnModel visibleColumnModel = (VisibleColumnModel) columnModel;
			this.getTableHeader().addMouseListener(new HeaderPopupMouseListener(visibleColumnModel, this));
		}

		TableInstaller.install(this);
	}

	/**
	 * Installs a mouse listener which will trigger the show/hide of the provided popup menu.
	 *
	 * @param table the table to install the listener on.
	 * @param popupMenuProvider the provider for the popup menu.
	 */
	public static void installEditorTrigger(final BaseEventTable table, final PopupMenuProvider popupMenuProvider) {
		table.addMouseListener(new TablePopupMouseListener(table, popupMenuProvider));
	}

	/**
	 * Get renderer for the specified cell. This is implemented to support optional column-specific renderers.
	 *
	 * @param row cell row.
	 * @param column cell column.
	 * @return the renderer.
	 */
	public TableCellRenderer getCellRenderer(final int row, final int column) {
		final TableColumn sortingCol = getColumnModel().getColumn(column);
		TableCellRenderer tableCellRenderer = sortingCol.getCellRenderer();
		// The lookup uses the runtime class of the cell value rather than the column class, so one
		// column can mix renderers; null values use the String renderer.
		if (tableCellRenderer == null) {
			final Object value = getValueAt(row, column);
			final Class type = value == null ? String.class : value.getClass();
			tableCellRenderer = getDefaultRenderer(type);
		}
		return tableCellRenderer;
	}

	/**
	 * Get editor for the specified cell. This is implemented to support optional column-specific editors.
	 *
	 * @param row cell row.
	 * @param column cell column.
	 * @return the editor.
	 */
	public TableCellEditor getCellEditor(final int row, final int column) {
		final TableColumn sortingCol = getColumnModel().getColumn(column);
		TableCellEditor tableCellEditor = sortingCol.getCellEditor();
		if (tableCellEditor == null) {
			final Object value = getValueAt(row, column);
			// As with renderers, the editor follows the value's runtime class, and null values get
			// the String editor.
			final Class type = value == null ? String.class : value.getClass();
			tableCellEditor = getDefaultEditor(type);
		}
		return tableCellEditor;
	}

	/**
	 * installs the editor prepare if defined.
	 *
	 * @param editor the editor to be prepared
	 * @param row the row of the cell that is being edited
	 * @param column the column of the cell that is being edited
	 * @return the cell editor.
	 */
	public Component prepareEditor(final TableCellEditor editor, final int row, final int column) {
		Component cellEditor = super.prepareEditor(editor, row, column);

		// editorPreparer is set by a field initializer, so it is null until JTable's constructor
		// has returned.
		if (editorPreparer != null) {
			editorPreparer.listenForFocusLoss(cellEditor);
		}

		return cellEditor;
	}

	/**
	 * Take care of when a cell has finished being edited through the editor.
	 * This allows the custom editors to set the column value.
	 *
	 * @param e change event.
	 */
	public void editingStopped(final ChangeEvent e) {
		// Row and column are read before removeEditor, which resets the editing row and column to
		// -1.
		final int column = this.getEditingColumn();
		final int row = this.getEditingRow();
		if (e.getSource() instanceof ColorCellEditor) {
			final ColorCellEditor ce = (ColorCellEditor) e.getSource();
			this.setValueAt(ce.getCellEditorValue(), row, column);
			removeEditor();
		} else if (e.getSource() instanceof FontCellEditor) {
			final FontCellEditor ce = (FontCellEditor) e.getSource();
			this.setValueAt(ce.getCellEditorValue(), row, column);
			removeEditor();
		} else if (e.getSource() instanceof DirectoryCellEditor) {
			final DirectoryCellEditor ce = (DirectoryCellEditor) e.getSource();
			this.setValueAt(ce.getCellEditorValue(), row, column);
			removeEditor();
		} else if (e.getSource() instanceof FileCellEditor) {
			final FileCellEditor ce = (FileCellEditor) e.getSource();
			this.setValueAt(ce.getCellEditorValue(), row, column);
			removeEditor();
		} else if (e.getSource() instanceof SpinnerCellEditor || e.getSource() instanceof BaseTextFieldCellEditor || e.getSource() instanceof ComboBoxCellEditor) {
			final TableCellEditor ce = (TableCellEditor) e.getSource();
			// The spinner's commit runs before its value is read.
			if (e.getSource() instanceof SpinnerCellEditor) {
				((SpinnerCellEditor) ce).commit();
			}
			setValueAt(ce.getCellEditorValue(), row, column);
			removeEditor();
		} else if (e.getSource() instanceof DefaultCellEditor || e.getSource() instanceof javax.swing.AbstractCellEditor) {
			super.editingStopped(e);
		}
	}

	/**
	 * Getter.
	 * @return Integer.
	 */
	public final int getCheckAlignment() {
		return checkAlignment;
	}

	/**
	 * Getter.
	 * @return Whether or not this table needs updating.
	 */
	public final boolean isDirty() {
		return dirty;
	}

	/**
	 * Builds a model changed event for each row change listener; the events are not dispatched.
	 */
	public final void fireModelChanged() {
		EventListener al[] = this.listenerList.getListeners(RowChangeListener.class);
		for (int i = 0; i < al.length; i++) {
			new TableModelEvent(this.getModel());
		}
	}

	/**
	 * Override and fire model changed.
	 * @param dataModel the data model for this table
	 */
	public void setModel(final TableModel dataModel) {
		super.setModel(dataModel);
		fireModelChanged();
	}

	/**
	 * Registers the default editors.
	 */
	protected void createDefaultEditors() {
		// Each editor is registered by class name and created by JTable on first lookup, so it
		// needs a public no-argument constructor. Entries replace JTable's own defaults for the
		// same key, such as Date.
		super.createDefaultEditors();
		registerEditor(JComboBox.class, ComboBoxCellEditor.class);
		registerEditor(ComboBoxModel.class, ComboBoxCellEditor.class);
		registerEditor(JDateChooser.class, DateCellEditor.class);
		registerEditor(Date.class, DateCellEditor.class);
		registerEditor(Object[].class, ComboBoxCellEditor.class);
		registerEditor(JRadioButton.class, RadioButtonCellEditor.class);
		registerEditor(JSpinner.class, SpinnerCellEditor.class);
		registerEditor(JButton.class, ButtonCellEditor.class);
		registerEditor(JToggleButton.class, ToggleButtonCellEditor.class);
		registerEditor(JCheckBox.class, CheckBoxCellEditor.class);
		registerEditor(Color.class, ColorCellEditor.class);
		registerEditor(ColoredValue.class, StyledCellValueEditor.class);
		registerEditor(Font.class, FontCellEditor.class);
		registerEditor(DirectoryFile.class, DirectoryCellEditor.class);
		registerEditor(File.class, FileCellEditor.class);
		registerEditor(JTextField.class, BaseTextFieldCellEditor.class);
		registerEditor(URL.class, UrlCellEditor.class);
		// This runs inside JTable's constructor, before this class's field initializers. The field
		// must keep no initializer, or it would be reset to null afterwards.
		editableInterfaces = new HashSet();
		// add this interface to get support for it
		editableInterfaces.add(ComboBoxModel.class);
	}

	/**
	 * Method checks for interfaces centrally and uses them if possible.
	 *
	 * @param type class type.
	 * @return the cell editor.
	 */
	public TableCellEditor getDefaultEditor(final Class type) {
		// type must not be null here; getCellEditor never passes null.
		final Class interfaceClass = findEditableInterface(type.getInterfaces());
		if (interfaceClass != null) {
			return super.getDefaultEditor(interfaceClass);
		} else {
			return super.getDefaultEditor(type);
		}
	}

	/**
	 * Adds classes that have been identified as renderable.
	 *
	 * @param clazz the renderable class.
	 */
	protected final void addRenderableInterface(final Class clazz) {
		renderableInterfaces.add(clazz);
	}

	/**
	 * Adds an interface whose implementing values get the editor registered for the interface.
	 *
	 * @param clazz the editable interface.
	 */
	protected final void registerEditableClass(final Class clazz) {
		editableInterfaces.add(clazz);
	}

	// Follows the first interface of each level only.
	private Class findEditableInterface(final Class[] theInterfaces) {
		Class[] interfaces = theInterfaces;
		while (interfaces.length > 0) {
			final Class interfaceClass = interfaces[0];
			if (editableInterfaces.contains(interfaceClass)) {
				return interfaceClass;
			}
			interfaces = interfaceClass.getInterfaces();
		}
		return null;
	}

	// Follows the first interface of each level only.
	private Class findRenderableInterface(final Class[] theInterfaces) {
		Class[] interfaces = theInterfaces;
		while (interfaces.length > 0) {
			final Class interfaceClass = interfaces[0];
			if (renderableInterfaces.contains(interfaceClass)) {
				return interfaceClass;
			}
			interfaces = interfaceClass.getInterfaces();
		}
		return null;
	}

	/**
	 * Method checks for interfaces centrally and uses them if possible.
	 *
	 * @param type class type.
	 * @return the cell renderer.
	 */
	public TableCellRenderer getDefaultRenderer(final Class type) {
		if (type == null) {
			return null;
		}

		final Class interfaceClass = findRenderableInterface(type.getInterfaces());
		if (interfaceClass != null) {
			return super.getDefaultRenderer(interfaceClass);
		} else {
			// JTable's own lookup walks the superclasses, so subclasses of ColoredValue reach
			// BaseCellRenderer.
			return super.getDefaultRenderer(type);
		}
	}

	/**
	 * Registers the default renderers.
	 */
	protected void createDefaultRenderers() {
		// Renderers are registered the same lazy way as editors and need a public no-argument
		// constructor.
		super.createDefaultRenderers();
		registerRenderer(JComboBox.class, ComboBoxCellRenderer.class);
		registerRenderer(ComboBoxModel.class, ComboBoxCellRenderer.class);
		registerRenderer(JDateChooser.class, DateCellRenderer.class);
		registerRenderer(Date.class, DateCellRenderer.class);
		registerRenderer(Object[].class, ComboBoxCellRenderer.class);
		registerRenderer(JSpinner.class, SpinnerCellRenderer.class);
		registerRenderer(AbstractButton.class, ButtonCellRenderer.class);
		registerRenderer(Color.class, ColorCellRenderer.class);
		registerRenderer(ColoredValue.class, BaseCellRenderer.class);
		registerRenderer(Font.class, FontCellRenderer.class);
		registerRenderer(DirectoryFile.class, DirectoryCellRenderer.class);
		registerRenderer(File.class, FileCellRenderer.class);
		registerRenderer(JTextField.class, BaseTextFieldCellRenderer.class);
		registerRenderer(JProgressBar.class, ProgressBarCellRenderer.class);
		registerRenderer(URL.class, LinkCellRenderer.class);
		// As with editableInterfaces, this is set during JTable's constructor and relies on the
		// field having no initializer; addRenderableInterface needs it to be non-null.
		renderableInterfaces = new HashSet();
		// add this interface to get support for it
		renderableInterfaces.add(ComboBoxModel.class);
	}

	private static void putLazyValue(Hashtable hashtable, Class column, String nameRenderer) {
		// ProxyLazyValue creates the instance from the class name only when JTable first asks for
		// it.
		hashtable.put(column, new UIDefaults.ProxyLazyValue(nameRenderer));
	}

	/**
	 * Register a renderer for a class.
	 *
	 * @param clazz the class to register.
	 * @param className the class name
	 */
	public final void registerRenderer(final Class clazz, final Class className) {
		final String nameRenderer = className.getName();
		putLazyValue(defaultRenderersByColumnClass, clazz, nameRenderer);
	}

	/**
	 * Register an editor for a class.
	 *
	 * @param clazz the class to register.
	 * @param className the class name
	 */
	protected final void registerEditor(final Class clazz, final Class className) {
		final String nameRenderer = className.getName();
		putLazyValue(defaultEditorsByColumnClass, clazz, nameRenderer);
	}

	/**
	 * Called from JTable's constructor, so installListeners normally sees a VisibleColumnModel.
	 */
	protected TableColumnModel createDefaultColumnModel() {
		return new VisibleColumnModel();
	}

	private final EditTerminationListener editorPreparer = new EditTerminationListener(this);

	boolean fillsViewportHeight;

	public void setFillsViewportHeight(final boolean fillsViewportHeight) {
		this.fillsViewportHeight = fillsViewportHeight;
	}

	public boolean getFillsViewportHeight() {
		return fillsViewportHeight;
	}

	public boolean getScrollableTracksViewportHeight() {
		boolean fillViewPort = false;
		Container component = this.getParent();
		if (this.fillsViewportHeight && component instanceof JViewport) {
			final int preferredHeight = this.getPreferredSize().height;
			final int componentHeight = component.getHeight();
			// Example: rows need 200 pixels in a 300-pixel viewport, so the table is stretched to
			// fill it. At 400 pixels this returns false and the table scrolls.
			if (preferredHeight < componentHeight) {
				fillViewPort = true;
			}
		}
		return fillViewPort;
	}

	/**
	 * @return current selection as list of {@link EventTableModel} objects.
	 */
	public final List getSelectedObjects() {
		// Rows whose element is null are skipped, so the list can be shorter than the selection.
		List selectedObjects = new ArrayList();
		final int[] selectedRows = this.getSelectedRows();
		for (int index = 0, length = selectedRows.length; index < length; index++) {
			final Object object = this.getObjectAt(selectedRows[index]);
			if (object != null) {
				selectedObjects.add(object);
			}
		}
		return selectedObjects;
	}

	/**
	 * @return current selection as {@link EventTableModel} object.
	 */
	public final Object getSelectedObject() {
		// With no selection the row is -1, which gives null.
		return this.getObjectAt(this.getSelectedRow());
	}

	/**
	 * @param rowIndex row index.
	 * @return {@link EventTableModel} object.
	 */
	public final Object getObjectAt(final int rowIndex) {
		Object object = null;
		// Rows out of range return null without touching the model. The exception is thrown only
		// for an in-range row of a model that is not an EventTableModel.
		if (rowIndex >= 0 && rowIndex < this.getRowCount()) {
			final TableModel model = this.getModel();
			if (model instanceof EventTableModel) {
				object = ((EventTableModel) model).getElementAt(rowIndex);
			} else {
				throw new UnsupportedOperationException("Only supported with glazed list tables");
			}
		}
		return object;
	}

	/**
	 * @param table the table.
	 * @param component a component shown in the table, such as its editor; may be null.
	 * @param x the x position in table coordinates.
	 * @param y the y position in table coordinates.
	 * @return true if the point lies within the component's bounds.
	 */
	static boolean isPointInComponent(final BaseEventTable table, final Component component, final int x, final int y) {
		return component != null && component.getBounds().contains(x, y);
	}

	/**
	 * @param table the table.
	 * @param component the editor component.
	 * @param row the row.
	 * @param column the column.
	 * @return true if the component is a spinner or a button.
	 */
	static boolean isSpinnerOrButton(final BaseEventTable table, final Component component, final int row, final int column) {
		// Decides from the component type alone; null gives false.
		return component != null && (component instanceof JSpinner || component instanceof AbstractButton);
	}

}
