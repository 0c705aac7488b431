/*
 * Builds the menu bar shown above a market watch viewer. It holds Window, Sheet, Grid and
 * Preferences menus, a status area, an optional tool area and, when runtime fast order entry is on
 * and the user role is not "isSales", a fast order checkbox with an order size field. All items
 * share one MenuActionListener, which compares event sources with the package-visible item fields
 * and calls back into the viewer. A TabCountListener enables the grid and tab items by whether any
 * tab exists. getTarget turns the selected tab into a StrategyContext2 for strategy actions.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ActionTargetProvider;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.CreateMarketButton;
import app.ui.Fonts;
import app.ui.LimitedDocument;
import app.ui.StrategyContext2;
import app.ui.StrategyKey;
import app.ui.StrategyMatrix;
import app.ui.StrategyViewPanel;
import app.ui.TraderApp;
import app.ui.UiResources;
import app.ui.Values;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public final class InstrumentViewerMenuBar extends JMenuBar implements ActionTargetProvider {
    private static final long serialVersionUID = 1;
    /**
     * Viewer this bar controls. MenuActionListener and getTarget reach it through this field.
     */
    MarketWatchPanel2 viewer;
    /**
     * Item fields are package-visible so MenuActionListener can identify the clicked item by
     * reference and TabCountListener can toggle enablement.
     */
    final JMenuItem deleteTabItem;
    final JMenuItem exitItem;
    final JMenuItem viewSettingsItem;
    final JMenuItem renameWindowItem;
    final JMenuItem resizeColumnsItem;
    final JMenuItem resizeRowsItem;
    final JMenuItem deleteMarketWatchItem;
    final JMenuItem addDictionaryItem;
    final JMenuItem addCalendarItem;
    final JMenuItem addCarryItem;
    final JMenuItem hideExchangeItem;
    final JMenuItem hideMaturitiesItem;
    final JMenuItem fitToWindowItem;
    final JMenuItem refreshContractsItem;
    /**
     * Null unless the fast order condition in the constructor holds; the uses in this class check
     * for null first.
     */
    JCheckBox fastOrderCheckBox;
    /**
     * Created only together with the fast order checkbox, so it is null whenever that is.
     */
    private JTextField orderSizeField;
    /**
     * Contents are swapped by setToolPanel and setStatusPanel. ToolBarPanel and StatusPanel cap
     * their own size at their preferred size.
     */
    private JPanel toolPanel;
    private JPanel statusPanel;

    /**
     * Builds every item and wires one shared listener. It then copies the initial check states
     * from the individual settings, lays out the menus and the right-hand status, tool and fast
     * order area, and finally applies the tab-count enablement.
     */
    public InstrumentViewerMenuBar(MarketWatchPanel2 viewer) {
        JMenu windowMenu;
        JMenu sheetMenu;
        JMenu gridMenu;
        JMenu preferencesMenu;
        List<JMenuItem> marketWatchItems;
        JSeparator toolbarSeparator;
        this.viewer = viewer;
        JTabbedPane tabs = viewer.getTabbedPane();
        // The listener is registered before the items it touches exist. It is then invoked by hand
        // at the end of the constructor, once they do.
        ChangeListener tabListener = new TabCountListener(this, tabs);
        tabs.addChangeListener(tabListener);
        windowMenu = new JMenu("Window");
        sheetMenu = new JMenu("Sheet");
        gridMenu = new JMenu("Grid");
        preferencesMenu = new JMenu("Preferences");
        this.renameWindowItem = new JMenuItem("Rename Window");
        this.deleteTabItem = new JMenuItem("Delete Current Tab");
        this.exitItem = new JMenuItem("Exit");
        this.viewSettingsItem = new JMenuItem("View Settings");
        this.resizeColumnsItem = new JMenuItem("Resize Columns");
        this.resizeRowsItem = new JMenuItem("Resize Rows");
        this.deleteMarketWatchItem = new JMenuItem("Delete Market Watch");
        this.addDictionaryItem = new JMenuItem("Add Contract - Dictionary");
        this.addCalendarItem = new JMenuItem("Add Contract - Calendar");
        this.addCarryItem = new JMenuItem("Add Contract - Carry");
        // These three are check box items; MenuActionListener forwards their selection to the
        // viewer.
        this.hideExchangeItem = new JCheckBoxMenuItem("Hide Exchange/Instrument");
        this.hideMaturitiesItem = new JCheckBoxMenuItem("Hide Maturities");
        this.fitToWindowItem = new JCheckBoxMenuItem("Fit to Window");
        this.refreshContractsItem = new JMenuItem("Refresh Contracts");
        // Fast order controls are built only when the runtime flag is on and the user role does
        // not equal "isSales".
        if (UserSettings.getInstance().FAST_ORDER_ENTRY_ENABLED_RUNTIME && !Values.equalsNullSafe((Object) TraderApp.getInstance().getUserRole(), (Object) "isSales")) {
            this.fastOrderCheckBox = new JCheckBox("Fast Order Mode");
            this.fastOrderCheckBox.setOpaque(false);
            this.fastOrderCheckBox.setFont(Fonts.dialogBold10);
            this.fastOrderCheckBox.setName("FAST_ORDER_CHECKBOX");
        }
        // One listener instance serves every item and the checkbox, telling them apart by event
        // source.
        MenuActionListener listener = new MenuActionListener(this);
        this.renameWindowItem.addActionListener(listener);
        this.deleteTabItem.addActionListener(listener);
        this.exitItem.addActionListener(listener);
        this.viewSettingsItem.addActionListener(listener);
        this.resizeColumnsItem.addActionListener(listener);
        this.resizeRowsItem.addActionListener(listener);
        this.hideExchangeItem.addActionListener(listener);
        this.hideMaturitiesItem.addActionListener(listener);
        this.fitToWindowItem.addActionListener(listener);
        this.deleteMarketWatchItem.addActionListener(listener);
        this.addDictionaryItem.addActionListener(listener);
        this.addCalendarItem.addActionListener(listener);
        this.addCarryItem.addActionListener(listener);
        this.refreshContractsItem.addActionListener(listener);
        if (this.fastOrderCheckBox != null) {
            this.fastOrderCheckBox.addActionListener(listener);
            // The document accepts only the digits 0 to 9. Any text that still fails to parse
            // falls back to 0 in getOrderSize.
            LimitedDocument limitedDocument = new LimitedDocument(8, false);
            limitedDocument.setAllowedChars("0123456789");
            this.orderSizeField = new OrderSizeField(this,limitedDocument , "0", 8);
            this.orderSizeField.setForeground(Color.RED);
            this.orderSizeField.setHorizontalAlignment(JTextField.RIGHT);
            // The initial text is the default fast entry volume from the individual settings,
            // turned into a string by concatenating "".
            this.orderSizeField.setText(viewer.getIndividualSettings().getFastEntryDefaultVolume() + "");
        }
        // Initial check states mirror the viewer's individual settings; syncFromSettings repeats
        // the same reads later.
        this.hideExchangeItem.setSelected(viewer.getIndividualSettings().hideExchange());
        this.hideMaturitiesItem.setSelected(viewer.getIndividualSettings().hideMaturity());
        this.fitToWindowItem.setSelected(viewer.getIndividualSettings().autoResize());
        // The add-contract items follow the editable flag of the selected tab. When a separator is
        // selected or no tab is selected, they keep their default enabled state.
        InstrumentViewerPanel2 tab = null;
        if (!viewer.isSelectedSeparator() && (tab = (InstrumentViewerPanel2) tabs.getSelectedComponent()) != null) {
            setAddContractEnabled(tab.isEditable());
        }
        windowMenu.add(this.addDictionaryItem);
        // Calendar and carry adds appear only in advanced mode, though setAddContractEnabled
        // toggles them either way.
        if (viewer.isAdvancedMode()) {
            windowMenu.add(this.addCalendarItem);
            windowMenu.add(this.addCarryItem);
        }
        windowMenu.addSeparator();
        windowMenu.add(this.renameWindowItem);
        windowMenu.add(this.hideExchangeItem);
        windowMenu.add(this.hideMaturitiesItem);
        windowMenu.addSeparator();
        windowMenu.add(this.deleteMarketWatchItem);
        windowMenu.addSeparator();
        windowMenu.add(this.exitItem);
        gridMenu.add(this.fitToWindowItem);
        gridMenu.add(this.viewSettingsItem);
        gridMenu.addSeparator();
        gridMenu.add(this.resizeColumnsItem);
        gridMenu.add(this.resizeRowsItem);
        gridMenu.add(this.refreshContractsItem);
        // The Sheet menu starts with the items that MarketWatchMenu builds for this viewer,
        // followed by Delete Current Tab.
        marketWatchItems = MarketWatchMenu.createMenuItems(viewer);
        for (JMenuItem item : marketWatchItems) {
            sheetMenu.add(item);
        }
        sheetMenu.add(this.deleteTabItem);
        preferencesMenu.add(this.viewSettingsItem);
        add(windowMenu);
        add(sheetMenu);
        add(gridMenu);
        add(preferencesMenu);
        // Both areas use left-aligned flow layouts; the tool area has 5-pixel horizontal gaps and
        // the status area none.
        this.toolPanel = new ToolBarPanel(this,new FlowLayout(FlowLayout.LEFT, 5, 0));
        this.statusPanel = new StatusPanel(this,new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Horizontal glue pushes every component added after it to the right end of the bar.
        add(Box.createHorizontalGlue());
        add(this.statusPanel);
        toolbarSeparator = new JSeparator(JSeparator.VERTICAL);
        // Width is capped at 3 pixels so the separator does not take a share of the spare width.
        toolbarSeparator.setMaximumSize(new Dimension(3, Integer.MAX_VALUE));
        add(toolbarSeparator);
        this.statusPanel.setOpaque(false);
        // This bar is passed in both of its roles, as a component and as the ActionTargetProvider
        // whose getTarget supplies the strategy context.
        CreateMarketButton.create(this,this);
        // The tool area is placed on the bar only when the MARKET_WATCH_HIDE_EMPTY_ENABLED setting
        // is on, although setToolPanel still fills it otherwise.
        if (UserSettings.getInstance().MARKET_WATCH_HIDE_EMPTY_ENABLED) {
            add(this.toolPanel);
            add(toolbarSeparator);
        }
        if (this.fastOrderCheckBox != null) {
            add(this.fastOrderCheckBox);
            add(Box.createRigidArea(UiResources.gapSmall));
            add(new JLabel("Order Size"));
            add(Box.createRigidArea(UiResources.gapSmall));
            add(this.orderSizeField);
            add(Box.createRigidArea(UiResources.gapTiny));
        }
        this.toolPanel.setOpaque(false);
        // Because the listener's last state starts as null, this first call always applies the
        // enablement for the current tab count.
        tabListener.stateChanged(null);
    }

    /**
     * setSelected on a menu item does not fire an ActionEvent, so these setters update the check
     * without calling back into the viewer.
     */
    public final void setFitToWindow(boolean selected) {
        this.fitToWindowItem.setSelected(selected);
    }

    public final void setHideExchange(boolean selected) {
        this.hideExchangeItem.setSelected(selected);
    }

    public final void setHideMaturities(boolean selected) {
        this.hideMaturitiesItem.setSelected(selected);
    }

    /**
     * Re-reads the three check states from the viewer's individual settings, the same values the
     * constructor applies.
     */
    public final void syncFromSettings() {
        this.hideExchangeItem.setSelected(this.viewer.getIndividualSettings().hideExchange());
        this.hideMaturitiesItem.setSelected(this.viewer.getIndividualSettings().hideMaturity());
        this.fitToWindowItem.setSelected(this.viewer.getIndividualSettings().autoResize());
    }

    /**
     * Returns 0 when there is no order size field or its text cannot be parsed. Otherwise it
     * returns the value from ContractUtil.parseScaledNumber.
     */
    public final int getOrderSize() {
        if (this.orderSizeField == null) {
            return 0;
        } else {
            try {
                return ContractUtil.parseScaledNumber(this.orderSizeField.getText());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

    }

    public final boolean isFastOrderEnabled() {
        if (this.fastOrderCheckBox != null && this.fastOrderCheckBox.isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows or hides the fast order controls; they exist only for sales users and stay null
     * otherwise.
     */
    public final void setOrderSizeVisible(boolean visible) {
        // Each control is checked on its own, though the constructor creates both together.
        if (this.fastOrderCheckBox != null) {
            this.fastOrderCheckBox.setVisible(visible);
        }
        if (this.orderSizeField != null) {
            this.orderSizeField.setVisible(visible);
        }
    }

    /**
     * All three add items are toggled even when calendar and carry are not in the menu.
     */
    public final void setAddContractEnabled(boolean enabled) {
        this.addDictionaryItem.setEnabled(enabled);
        this.addCalendarItem.setEnabled(enabled);
        this.addCarryItem.setEnabled(enabled);
    }

    public final void setSheetEnabled(boolean enabled) {
        this.fitToWindowItem.setEnabled(enabled);
        this.resizeColumnsItem.setEnabled(enabled);
        this.resizeRowsItem.setEnabled(enabled);
        // Refresh Contracts also stays disabled on a CustomInstrumentViewerTab, which
        // MenuActionListener skips when refreshing.
        this.refreshContractsItem.setEnabled(enabled && !(this.getSelectedTab() instanceof CustomInstrumentViewerTab));
    }

    public final void setDeleteTabEnabled(boolean enabled) {
        this.deleteTabItem.setEnabled(enabled);
    }

    public final void setHideExchangeEnabled(boolean enabled) {
        this.hideExchangeItem.setEnabled(enabled);
    }

    public final void setHideMaturitiesEnabled(boolean enabled) {
        this.hideMaturitiesItem.setEnabled(enabled);
    }

    /**
     * A null panel just empties the tool area. Revalidate and repaint make the bar lay itself out
     * again.
     */
    public final void setToolPanel(JPanel panel) {
        this.toolPanel.removeAll();
        if (panel != null) {
            this.toolPanel.add(panel);
        }
        this.revalidate();
        this.repaint();
    }

    /**
     * The status area is emptied unless visible is true and the panel is non-null. For example,
     * setStatusPanel(p, false) only clears it.
     */
    public final void setStatusPanel(JPanel panel, boolean visible) {
        this.statusPanel.removeAll();
        if (visible && panel != null) {
            this.statusPanel.add(panel);
        }
        this.revalidate();
        this.repaint();
    }

    @Override
    public final StrategyContext2 getTarget() {
        // The contract source comes from an option chain's strategy panel, a strategy view's
        // matrix, or the tab itself. With a source the result is StrategyContext2.forOrder.
        // Without one, a market watch tab supplies the exchange, group and instrument, and no
        // selected tab gives the default context.
        StrategyContext2 context;
        Contract source;
        StrategyGroup instrumentGroup;
        ExchangeInfo exchangeCopy;
        SLCInstrumentInfo instrumentCopy;
        InstrumentViewerPanel2 tab = this.viewer.getSelectedTab();
        if (tab == null) {
            context = StrategyContext2.createDefault();
        } else {
            source = null;
            // An option chain takes its source from its strategy panel, which may not exist yet.
            if (tab instanceof OptionChainPanel) {
                InstrumentViewerPanel2 strategyPanel = ((OptionChainPanel) tab).getStrategyPanel();
                if (strategyPanel != null) {
                    source = strategyPanel.getContractSource();
                }
            } else if (tab instanceof StrategyViewPanel) {
                // A strategy view takes its source from its matrix when one is present.
                StrategyMatrix matrix = ((StrategyViewPanel) tab).getMatrix();
                if (matrix != null) {
                    source = matrix.getContractSource();
                }
            } else {
                source = tab.getContractSource();
            }

            if (source == null && tab instanceof MarketWatchPanel) {
                MarketWatchPanel activeTab = (MarketWatchPanel) tab;
                // The option group applies to option chain and option strategy panels that are not
                // futures viewers; every other market watch tab counts as futures.
                if (!(tab instanceof FuturesInstrumentViewer) && (tab instanceof OptionChainPanel || tab instanceof OptionStrategyPanel)) {
                    instrumentGroup = StrategyGroup.OPTION;
                } else {
                    instrumentGroup = StrategyGroup.FUTURE;
                }

                ExchangeInfo selectedExchange = activeTab.getExchange();
                SLCInstrumentInfo selectedInstrument = activeTab.getInstrument();

                exchangeCopy = selectedExchange;
                instrumentCopy = selectedInstrument;
                // Without an exchange the context falls back to the default; the instrument is
                // added only when present.
                if (exchangeCopy != null) {
                    context = new StrategyContext2();
                    context.put(StrategyKey.EXCHANGE, exchangeCopy);
                    if (instrumentGroup != null) {
                        context.put(StrategyKey.GROUP, instrumentGroup);
                        if (instrumentCopy != null) {
                            context.put(StrategyKey.INSTRUMENT, instrumentCopy);
                        }
                    }
                } else {
                    context = StrategyContext2.createDefault();
                }
            } else {
                // Reached with a source, or with no source on a tab that is not a
                // MarketWatchPanel, in which case forOrder receives null.
                context = StrategyContext2.forOrder(source);
            }
        }
        return context;
    }

    /**
     * Returns the raw selected component of the viewer's tab pane, or null when none is selected,
     * without casting it.
     */
    final Component getSelectedTab() {
        return this.viewer.getTabbedPane().getSelectedComponent();
    }
}
