/*
 * Window that lists price alerts in a table and reacts to them. The constructor builds the table,
 * menu, mouse and Delete-key handlers, binds the column and font settings, and registers the
 * window with the settings viewer and the workspace registry. Alerts enter through refreshAlertRow
 * or applyContractTags, each with this viewer as its listener, so alertChanged refreshes the table
 * and shows a message box once an alert is reached. Column changes from the settings arrive
 * through the ColumnListener methods, which find columns by model index through columnsByName.
 * toEntry gathers the column, font, window and alert state into one workspace entry.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.Callback2;
import app.ui.ColumnListener;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.ContractSourceHolder;
import app.ui.TraderApp;
import app.ui.FontChooser;
import app.ui.FontListener;
import app.ui.FontManager;
import app.ui.GatorWindow;
import app.ui.MessageBox;
import app.ui.Config;
import app.ui.StaticDataProviderHolder;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceProvider;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.settings.ContractTag;
import com.obvevex.ostp.clientserver.settings.ContractTagSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ColumnResizeListener;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;
import com.obvevex.ostp.frontend.viewers.Settings.ColumnSettings2;
import com.obvevex.ostp.frontend.viewers.Settings.FontSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;
import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

public final class PriceAlertViewer extends GatorWindow implements ColumnListener, Callback2, FontListener, ContractSourceHolder, WorkspaceProvider, PriceAlertListener, PrefChangeListener {

    private static final long serialVersionUID = -6557670754892393035L;
    /**
     * Read once at construction, so later changes to these user settings do not affect an open
     * viewer.
     */
    private final boolean soundsEnabled = UserSettings.getInstance().SOUNDS_ENABLED;
    private final boolean lightSelection = UserSettings.getInstance().LIGHT_SELECTION_BACKGROUND;

    private final TraderApp settingsManager;
    private boolean needsLocatingFlag = true;

    PriceAlertTableModel model;
    PriceAlertTable table;
    private JScrollPane scrollPane;
    private JMenuBar menuBar;

    private PriceAlertMenu mouseHandler;
    private FontChooser tableSettings;
    private final PriceAlertPanel columnHelper;
    /**
     * Column title to TableColumn, filled before any column is hidden, so hidden columns can still
     * be found and shown again.
     */
    private Hashtable columnsByName;

    public PriceAlertViewer() {
        super("Price Alert Viewer");

        setNeedsLocating(true);

        settingsManager = TraderApp.getInstance();

        model = new PriceAlertTableModel();
        ColumnSettings2 columnSettings = (ColumnSettings2) TraderApp.getViewerSettings().getWorkSpace("PAVPREFS_");
        table = new PriceAlertTable(model);
        mouseHandler = new PriceAlertMenu(this);
        menuBar = mouseHandler.getMenuBar();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        if (lightSelection) {
            table.setSelectionBackground(TraderApp.selectionBackground);
            table.setSelectionForeground(Color.black);
        }
        table.addMouseListener(mouseHandler);
        table.addMouseListener(new PriceCellMouseAdapter(this));
        table.registerKeyboardAction(new RemoveContractsListener(this), "DELETE_CONTRACT", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        scrollPane = new JScrollPane(table);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(menuBar, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        setSize(550, 200);

        // The columns must be bound before the panel is built from the same settings, and
        // restoreColumnLayout below reads from columnHelper, so this order is required.
        columnSettings.bindColumns(PriceAlertTableModel.getColumnTitles(), table.getColumnModel());
        columnHelper = new PriceAlertPanel(PriceAlertTableModel.getColumnTitles(), columnSettings);
        tableSettings = columnHelper.getPreviewPane();
        tableSettings.addFontListener(this);
        FontManager.install(table, tableSettings, 1);
        restoreColumnLayout();
        // Listeners are added only after the saved layout has been applied by hand.
        columnSettings.addListener((ColumnListener) this);
        columnSettings.addListener((PrefChangeListener) this);
        table.getTableHeader().addMouseListener(new ColumnResizeListener(columnSettings));
        TraderApp.getSettingsViewer().addTab(columnHelper, PreferenceKey.PRICEALERT_PREFS.getLabel(), PreferenceKey.PRICEALERT_PREFS.ordinal());
        settingsManager.showSettingsPage(PreferenceKey.PRICEALERT_PREFS.ordinal());

        TraderApp.getInstance().getFrameFactory().bindShortcuts(table, new KeyboardAction[] { new ContractDetailsAction(this, null), new ViewInDictionaryAction(this, mouseHandler.getHandler()) });
        TraderApp.getWorkspaceRegistry().add(this);
    }

    public void refreshAlertRow(Contract contract, int row) {
        // Each added alert gets this viewer as listener, so its changes reach alertChanged, and
        // gets the font currently chosen for its spinner.
        final PriceAlert alert = model.addAlert(contract, 0);
        alert.addListener(this);
        PriceAlertTableModel.setSpinnerFont(alert, tableSettings.getSelectedFont(), 1);
        model.fireTableDataChanged();
    }

    @Override
    public boolean needsLocating() {
        return needsLocatingFlag;
    }

    @Override
    public void setNeedsLocating(boolean needsLocating) {
        this.needsLocatingFlag = needsLocating;
    }

    @Override
    public void perform() {
        logger.info("Playing alert sound");
        if (soundsEnabled) {
            TraderApp.getInstance().playSound(6);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void alertChanged(PriceAlertEvent e) {
        model.fireTableDataChanged();
        if (e.getAlert().isReached() && e.getReason().equals("Reached")) {
            final PriceAlert alert = e.getAlert();
            final Contract contract = alert.getMonitoredContract();
            // The message reads: leg name, code label, security type named from the maturity char,
            // the leg value when the contract is selected, long label, current price, comparison
            // symbol and target price.
            StringBuilder bul = new StringBuilder(contract.getLegName());
            bul.append(' ');
            bul.append(contract.getCodeLabel());
            bul.append(' ');
            SecurityType stype = SecurityType.fromString((new StringBuilder()).append(contract.getMaturityChar()).toString());
            String securityType = stype.getName();
            bul.append(securityType);
            if (contract.isSelected()) {
                double value = contract.getLegValue();
                // whole numbers are shown without a fraction
                bul.append("@ ").append(value - (int) value == 0.0D ? String.valueOf((int) value) : String.valueOf(value));
            }
            bul.append(" ");
            bul.append(contract.getLongLabel());
            bul.append(' ');
            bul.append(Config.getPriceConverter().formatDouble(contract, alert.getCurrentPrice()));
            bul.append(' ');
            bul.append(PriceAlert.getComparisonSymbol(alert.getComparison()));
            bul.append(' ');
            bul.append(Config.getPriceConverter().formatDouble(contract, alert.getTargetPrice()));
            // The viewer itself is passed as the last argument; its perform method plays sound 6
            // when sounds are enabled, or a system beep otherwise.
            MessageBox mb = new MessageBox(this, "Price Alert - " + PriceAlert.getPriceTypeName(alert.getMonitoringType()) + " price reached", bul.toString(), this);
            mb.show();

            // Closing or answering the box changes its "value" property, and the listener then
            // acknowledges this alert.
            mb.addPropertyChangeListener(new AlertPropertyListener(this, alert));
        }
    }

    public PriceAlert getSelectedAlert() {
        // getSelectedRow gives -1 when nothing is selected, and null is returned in that case.
        if (table.getSelectedRow() >= 0) {
            return model.getAlert(table.getSelectedRow());
        }
        return null;
    }

    public PriceAlert getAlertAt(Point mousePosition) {
        int row = table.rowAtPoint(mousePosition);
        return model.getAlert(row);
    }

    public PriceAlertTableModel getModel() {
        return model;
    }

    public PriceAlertTable getTable() {
        return table;
    }

    @Override
    public void onFontChanged(Font f) {
        for (int i = 0; i < model.getRowCount(); i++) {
            final PriceAlert alert = model.getAlert(i);
            PriceAlertTableModel.setSpinnerFont(alert, f, 1);
        }
    }

    private void restoreColumnLayout() {
        // The map is built from the full column model first, while every column is still present,
        // because hidden columns are removed from the view further down.
        columnsByName = new Hashtable();
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn col = table.getColumnModel().getColumn(i);
            columnsByName.put(model.getColumnName(i), col);
        }
        boolean flags[] = columnHelper.getColumnVisible();
        int widths[] = columnHelper.getColumnWidths();
        // The map's key is a target view position and its value a model index; for example, an
        // entry 0 -> 2 moves model column 2 to the first view position, and a missing key is
        // skipped.
        Hashtable v = columnHelper.getColumnMap();
        for (int i = 0; i < v.size(); i++) {
            Integer val = (Integer) v.get(new Integer(i));
            if (val == null) {
                continue;
            }
            columnMoved(val.intValue(), i);
        }

        // Visible columns get their saved width only when it is above 1; columns marked hidden are
        // removed from the view but stay in columnsByName.
        for (int i = 0; i < flags.length; i++) {
            TableColumn col = getColumnByModelIndex(i);
            if (col == null) {
                continue;
            }
            if (flags[i]) {
                if (widths[i] > 1) {
                    col.setPreferredWidth(widths[i]);
                }
            } else {
                table.removeColumn(col);
            }
        }

    }

    private TableColumn getColumnByModelIndex(int modelIndex) {
        // Columns are matched by title, so PriceAlertTableModel.getColumnTitle must return the
        // same names as model.getColumnName; an unknown index yields null.
        return (TableColumn) columnsByName.get(PriceAlertTableModel.getColumnTitle(modelIndex));
    }

    @Override
    public void columnMoved(int oldIndex, int newIndex) {
        // The given index is a model index, but moveColumn works on view positions, so it is
        // converted first.
        oldIndex = table.convertColumnIndexToView(oldIndex);
        table.moveColumn(oldIndex, newIndex);
    }

    @Override
    public void showColumn(int modelIndex) {
        TableColumn col = getColumnByModelIndex(modelIndex);
        if (col != null) {
            // JTable.addColumn appends, so a column shown again appears at the right-hand end of
            // the view.
            table.addColumn(col);
        }
    }

    @Override
    public void hideColumn(int modelIndex) {
        TableColumn col = getColumnByModelIndex(modelIndex);
        if (col != null) {
            table.removeColumn(col);
        }
    }

    @Override
    public void columnWidthChanged(int modelIndex, int width) {
        TableColumn col = getColumnByModelIndex(modelIndex);
        if (col != null) {
            // Both widths are set so the change shows at once; with auto-resize off, other columns
            // keep their widths.
            col.setPreferredWidth(width);
            col.setWidth(width);
        }
    }

    @Override
    public void onPrefChanged(PrefChangeEvent e) {
    }

    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    public String getId() {
        return "Price Alert Viewer";
    }

    @Override
    public String getProviderName() {
        return "Price Alert Viewer";
    }

    @Override
    public TypedEntity toEntry() {
        List list = new ArrayList();
        ColumnSettings2 settings = (ColumnSettings2) TraderApp.getViewerSettings().getWorkSpace("PAVPREFS_");
        FontSettings fsettings = (FontSettings) TraderApp.getViewerSettings().getWorkSpace("PAVFONTS_");
        for (WorkSpace aWorkSpace : settings.getWorkSpaces()) {
            list.add(aWorkSpace);
        }
        for (WorkSpace aWorkSpace : fsettings.getWorkSpaces()) {
            list.add(aWorkSpace);
        }
        list.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, "Price Alert Viewer"));
        ContractTagSettings obj = new ContractTagSettings(model.getAlertTags());
        WorkspaceObject owrapper = new WorkspaceObject(obj, (WorkSpace[]) list.toArray(new WorkSpace[list.size()]));
        return new WorkspaceDataGeneric(getId(), getProviderName(), owrapper);
    }

    public void applyContractTags(List tags) {
        // Does nothing for an empty list; each tag whose contract cannot be found in static data
        // is skipped, and every other tag must be a PriceAlertTag.
        if (Values.isNotEmpty(tags)) {
            for (ContractTag t : (List<ContractTag>) tags) {
                final GLContract key = ContractUtil.contractFromKey(t.getContractId());
                Contract contract = StaticDataProviderHolder.getInstance().getContract(key);
                if (contract != null) {
                    final PriceAlertTag priceTag = (PriceAlertTag) t;
                    model.restoreAlert(contract, priceTag, this);
                }
            }
            // Firing the font listeners after restoring lets this viewer apply the current font to
            // the restored rows as well.
            tableSettings.notifyListeners();
            model.fireTableDataChanged();
        }
    }

  @Override
  public Contract getContractSource() {
    final PriceAlert selectedAlert = getSelectedAlert();
    if (selectedAlert != null) {
      return selectedAlert.getMonitoredContract();
    }
    return null;
  }
}
