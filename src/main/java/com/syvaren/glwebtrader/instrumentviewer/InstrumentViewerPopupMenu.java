/*
 * Builds the right-click menu of an instrument viewer for the chosen rows and carries out the
 * menu's own items. The constructor reads each row's collapsed, header and settings state, the
 * window's contract source and the user settings. From these it decides which items exist and
 * which are enabled, then registers itself as listener on most of them. actionPerformed dispatches
 * on the event source: detail items change row views, RFQ and RFX open panels on the first row,
 * and the settings items store per-contract settings through the window. With no rows, only the
 * maximise check box is added.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.InstrumentRowPairSource;
import app.ui.RfqPanel;
import app.ui.StrategyContext2;
import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public final class InstrumentViewerPopupMenu extends JPopupMenu implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Both constructors use this check box. It starts ticked when the owner's individual settings
     * report a minimal GUI, and MaximiseListener passes each later toggle to setMinimalGui.
     */
    public static JCheckBoxMenuItem createMaximiseItem(MarketWatchPanel2 owner)
    {
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem("Maximise Screen Space", owner.getIndividualSettings().isMinimalGUI());
        item.addActionListener(new MaximiseListener(item, owner));
        return item;
    }

    /**
     * True as soon as one row reports isCollapsed, false for an empty array. It decides whether a
     * More Detail item is created.
     */
    private boolean anyRowDisplaysDepth()
    {
        boolean depth = false;
        for (InstrumentRow row : rows)
        {
            if (row.isCollapsed())
            {
                depth = true;
                break;
            }
        }
        return depth;
    }

    /**
     * True when some row is neither a header nor collapsed. It decides whether Less Detail is
     * created.
     */
    public final boolean anyRowCanExpand()
    {
        boolean expand = false;
        for (InstrumentRow row : rows)
        {
            if (!row.isHeader() && !row.isCollapsed())
            {
                expand = true;
                break;
            }
        }
        return expand;
    }

    /**
     * Runs the same isCollapsed test as anyRowDisplaysDepth over the same rows. The constructor
     * uses it to pick how the buy and More Detail items are enabled.
     */
    private boolean anyRowDisplaysDepthAgain()
    {
        boolean expand = false;
        for (InstrumentRow row : rows)
        {
            if (row.isCollapsed())
            {
                expand = true;
                break;
            }
        }
        return expand;
    }

    /**
     * True when some row holds non-null row settings, which is what enables Clear Contract
     * Settings.
     */
    private boolean anyRowHasSettings()
    {
        boolean has = false;
        for (InstrumentRow row : rows)
        {
            if (row.getRowSettings() != null)
            {
                has = true;
                break;
            }
        }
        return has;
    }

    // @formatter:off

    private final MarketWatchPanel2 owner;
    private final InstrumentViewerPanel2 window;
    /**
     * Null when the one-argument constructor is used, and then every item field except
     * maximiseItem stays null.
     */
    private final InstrumentRow[]     rows;

    /**
     * Passed unchanged to the first row's RFQ and RFX panels.
     */
    private final String    source;
    private final Component parent;

    private JMenuItem       orderMenuItem;
    private JMenuItem       moreDetailItem;
    private JMenuItem       lessDetailItem;
    private JMenuItem       rfqItem;
    private JMenuItem       rfxItem;
    private JMenuItem       tradeItem;
    private JMenuItem       strategyItem;
    private JMenuItem       contractSettingsItem;
    private JMenuItem       clearSettingsItem;
    private JMenuItem       depthItem;
    private JMenuItem       settingsItem;
    private JMenuItem       flexTradeItem;
    private JMenuItem       createStrategyItem;

    private final JCheckBoxMenuItem maximiseItem;

    // @formatter:on

    public InstrumentViewerPopupMenu(InstrumentViewerPanel2 window)
    {
        this(window, null, null);
    }

    public InstrumentViewerPopupMenu(InstrumentViewerPanel2 p_window, InstrumentRow[] p_rows, String p_source)
    {
        rows = p_rows;
        window = p_window;
        owner = p_window.getContext();
        parent = owner.getWindow();
        source = p_source;
        maximiseItem = createMaximiseItem(owner);

        // Stops before any row-dependent item is built, since the code below iterates rows and
        // would throw NullPointerException on null.
        if (p_rows == null)
        {
            this.add(maximiseItem);
            return;
        }

        orderMenuItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new com.obvevex.ostp.frontend.BuyAction(p_window, p_window, p_window));

        // True only for exactly one row whose window contract source is non-null and not expired.
        // With two rows picked it is false, so RFQ, RFX, contract details, dictionary view and
        // flex trade stay disabled.
        final boolean selected = rows != null && rows.length == 1 && isActive(window.getContractSource());
        if (anyRowDisplaysDepth())
        {
            moreDetailItem = new JMenuItem("More Detail");
            // This test matches the outer one, so whenever More Detail exists, the buy item
            // follows selected and More Detail follows hasValidRow.
            if (anyRowDisplaysDepthAgain())
            {
                orderMenuItem.setEnabled(selected);
                moreDetailItem.setEnabled(hasValidRow());
            }
            else
            {
                orderMenuItem.setEnabled(false);
                moreDetailItem.setEnabled(false);
            }
        }
        if (anyRowCanExpand())
        {
            lessDetailItem = new JMenuItem("Less Detail");
            lessDetailItem.setEnabled(hasValidRow());
        }

        final Contract line = p_window.getContractSource();
        // active also requires that the contract is not a pack leg. It gates RFQ and, together
        // with the exchange check, RFX.
        final boolean active = selected && line != null && !line.isPackLeg();

        rfqItem = new JMenuItem("RFQ");
        rfqItem.setEnabled(active);

        rfxItem = new JMenuItem("RFX");
        // The && skips line.getLegName() unless active is true, and active already implies that
        // line is non-null.
        rfxItem.setEnabled(active && RfqPanel.isValidExchange(line.getLegName()));

        // This menu adds no listener to the sell and full-details items and never changes their
        // enabled state.
        tradeItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new com.obvevex.ostp.frontend.SellAction(p_window, p_window, p_window));

        strategyItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new com.obvevex.ostp.frontend.FullDetailsAction(p_window, p_window, p_window));

        depthItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new com.obvevex.ostp.frontend.ContractDetailsAction(p_window, p_window));
        depthItem.setEnabled(selected);

        contractSettingsItem = new JMenuItem("Contract Settings");
        contractSettingsItem.setEnabled(hasValidRow());

        clearSettingsItem = new JMenuItem("Clear Contract Settings");
        clearSettingsItem.setEnabled(anyRowHasSettings());

        settingsItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new com.obvevex.ostp.frontend.ViewInDictionaryAction(p_window, owner));
        settingsItem.setEnabled(selected);

        flexTradeItem = new JMenuItem("Flex Trade");
        // Flex trade also needs a contract that is not a spread leg. It is added to the menu only
        // when the leg name is listed in FLEX_CONTRACT_EXCHANGES.
        flexTradeItem.setEnabled(selected && line != null && !line.isSpreadLeg());

        // Items are added in display order, buy first and Less Detail before More Detail.
        // orderMenuItem is already assigned here, so only the two detail items can be missing.
        if (orderMenuItem != null)
        {
            this.add(orderMenuItem);
        }
        if (lessDetailItem != null)
        {
            lessDetailItem.addActionListener(this);
            this.add(lessDetailItem);
        }
        if (moreDetailItem != null)
        {
            moreDetailItem.addActionListener(this);
            this.add(moreDetailItem);
        }
        rfqItem.addActionListener(this);
        rfxItem.addActionListener(this);
        // actionPerformed has no branch for depthItem's source, so this registration does nothing
        // for it.
        depthItem.addActionListener(this);
        contractSettingsItem.addActionListener(this);
        clearSettingsItem.addActionListener(this);
        flexTradeItem.addActionListener(this);

        this.add(rfqItem);

        // RFX is shown only when RFX_VALID_EXCHANGES is non-empty, though its enabled state was
        // set above in either case.
        if (Values.isNotEmpty(UserSettings.getInstance().RFX_VALID_EXCHANGES))
        {
            this.add(rfxItem);
        }
        this.add(tradeItem);
        this.add(strategyItem);

        if (line != null && Values.containsItem(UserSettings.getInstance().FLEX_CONTRACT_EXCHANGES, line.getLegName()))
        {
            this.add(flexTradeItem);
        }
        this.add(depthItem);
        this.add(settingsItem);
        this.add(contractSettingsItem);
        this.add(clearSettingsItem);
        this.add(maximiseItem);

        // Create Strategy appears only when create-market is enabled. If the order target is not
        // allowed, it stays visible but disabled and gets no listener.
        if (AppUtils.isCreateMarketEnabled())
        {
            createStrategyItem = new JMenuItem("Create Strategy");

            this.add(createStrategyItem);

            if (!AppUtils.isCreateMarketAllowed(getOrderTarget()))
            {
                createStrategyItem.setEnabled(false);
            }
            else
            {
                createStrategyItem.addActionListener(this);
            }
        }

        // The context may supply one more item for the order target; a null result adds nothing.
        final JMenuItem contextItem = ContextHolder.getContext().createMenuItem(getOrderTarget());
        if (contextItem != null)
        {
            this.add(contextItem);
        }
    }

    /**
     * Compares the event source with each stored item by identity. Items that are null for this
     * menu never match, and only the first matching branch runs.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == createStrategyItem)
        {
            owner.getFrontendInstruments().onEvent(StrategyContext2.forOrder(getOrderTarget()));
            return;
        }

        if (e.getSource() == moreDetailItem)
        {
            // Rows shown by default are skipped and subscribed rows are refreshed. The first
            // unsubscribed non-header row shows the DEPTH_VIEW_WINDOW_MAX error and returns, so
            // rows already refreshed stay refreshed and the selection is kept.
            for (InstrumentRow row : rows)
            {
                if (row.isDefaultVisible())
                {
                    continue;
                }

                if (row.isSubscribed())
                {
                    row.refreshView();
                }
                else if (!row.isHeader())
                {
                    JOptionPane.showMessageDialog(parent, "You are limited to viewing depth on " //
                            + UserSettings.getInstance().DEPTH_VIEW_WINDOW_MAX //
                            + " contracts.\n" //
                            + "Select the \"less detail\" option for a contract that is currently displaying depth and try again.",
                            "Error", JOptionPane.ERROR_MESSAGE);

                    return;
                }
            }

            window.getTable().clearSelection();
        }
        else if (e.getSource() == lessDetailItem)
        {
            // Every row, header or not, has its state cleared, and the table selection is kept.
            for (InstrumentRow row : rows)
            {
                row.clearState();
            }
        }
        else if (e.getSource() == rfqItem)
        {
            // rows[0] is the only row here: RFQ and RFX are enabled only when selected, and
            // selected needs exactly one row.
            rows[0].addPanel(source, owner.getWindow(), window.getAccount());
        }
        else if (e.getSource() == rfxItem)
        {
            rows[0].addPanelWithoutSettings(source, owner.getWindow());
        }
        else if (e.getSource() == flexTradeItem)
        {
            ContextHolder.getContext().showFlexTrade(window.getContractSource());
        }
        else if (e.getSource() == contractSettingsItem)
        {
            openContractSettings();
        }
        else if (e.getSource() == clearSettingsItem)
        {
            // Each row loses its settings, and each contract behind it is stored with null
            // settings. A row that is not an InstrumentViewerRow must be an
            // InstrumentRowPairSource or the cast throws ClassCastException. A pair's null views
            // are skipped.
            for (InstrumentRow row : rows)
            {
                row.applyRowSettings(null);
                if (row instanceof InstrumentViewerRow)
                {
                    window.putContractSettings(((InstrumentViewerRow) row).getRowContract(), (InstrumentViewerRowSettings) null);
                }
                else
                {
                    final InstrumentRowPairSource pair = (InstrumentRowPairSource) row;
                    if (pair.getFirstView() != null)
                    {
                        window.putContractSettings(pair.getFirstView().getRowContract(), (InstrumentViewerRowSettings) null);
                    }
                    if (pair.getSecondView() != null)
                    {
                        window.putContractSettings(pair.getSecondView().getRowContract(), (InstrumentViewerRowSettings) null);
                    }
                }
            }

            window.getTable().clearSelection();
            window.getTable().revalidate();
            window.getTable().repaint();
        }
    }

    /**
     * Opens the settings dialog for the selected rows and, if the colours were changed, applies the new settings to the rows and their contracts.
     */
    private void openContractSettings()
    {
        // Keeps the settings of the last row processed. A row skipped by continue leaves the
        // previous row's value in place.
        InstrumentViewerRowSettings inputSettings = null;
        // current and base go to the colour panel; both stay null until a processed row sets them.
        InstrumentViewerColourSettings current = null;
        InstrumentViewerColourSettings2 base = null;

        final List<GLContract> contracts = new ArrayList<GLContract>();
        for (InstrumentRow row : rows)
        {
            if (row instanceof InstrumentViewerRow)
            {
                // Rows shown by default are left out of both the contract list and the colour
                // choice.
                if (row.isDefaultVisible())
                {
                    continue;
                }
                final GLContract c = ((InstrumentViewerRow) row).getRowContract();
                inputSettings = window.getContractSettings(c);
                contracts.add(c);
            }
            else
            {
                final InstrumentRowPairSource row2 = (InstrumentRowPairSource) row;
                if (row2.getFirstView() == null && row2.getSecondView() == null)
                {
                    return; // nothing to edit without either view
                }

                if (row2.getFirstView() == null)
                {
                    final GLContract c = row2.getSecondView().getRowContract();
                    inputSettings = window.getContractSettings(c);
                    contracts.add(c);
                }
                else if (row2.getSecondView() == null)
                {
                    final GLContract c = row2.getFirstView().getRowContract();
                    inputSettings = window.getContractSettings(c);
                    contracts.add(c);
                }
                else
                {
                    final GLContract c1 = row2.getFirstView().getRowContract();
                    final GLContract c2 = row2.getSecondView().getRowContract();
                    // When both views exist, the settings come from getSettingsRange over the two
                    // contracts, and both contracts are collected.
                    inputSettings = window.getSettingsRange(c1, c2);
                    contracts.add(c1);
                    contracts.add(c2);
                }
            }

            if (inputSettings != null)
            {
                final InstrumentViewerColourSettings ex = inputSettings.getColourSettings();

                final boolean diff = ex.isCustomBestColours() ||// 
                        ex.isCustomDepthColours() ||// 
                        ex.isCustomImpliedColours() ||// 
                        ex.isCustomPriceColours();

                // A row with any custom colour flag replaces earlier choices; a row without one is
                // used only when nothing is chosen yet. Example: row A with custom price colours,
                // then row B without settings, ends on A's colours. B then A also ends on A's,
                // because A's flag overrides B's defaults.
                if (diff || current == null)
                {
                    current = ex;
                    base = ex;
                }
            }
            else
            {
                // A row without settings only fills values still missing: default colours as
                // current and, as base, a clone of the owner's individual settings with every
                // custom flag and notImplied cleared.
                if (current == null)
                {
                    current = new InstrumentViewerColourSettings();
                }
                if (base == null)
                {
                    base = this.window.getContext().getIndividualSettings().clone();
                    base.setCustomPriceColours(false);
                    base.setCustomDepthColours(false);
                    base.setCustomBestColours(false);
                    base.setCustomImpliedColours(false);
                    base.setnotImpliedColours(false);
                }
            }
        }

        // base and current are null when every row was skipped. The dialog gets inputSettings as
        // the last processed row left it.
        final ColourSettingsPanel colourPanel = new ColourSettingsPanel(owner, base, current, false, false, true);
        final DepthLevelsDialog levelDialog = new DepthLevelsDialog(window.getContext().getIndividualSettings(), inputSettings, colourPanel, parent);

        // Nothing is stored unless the colour panel reports a change and a contract was collected.
        if (colourPanel.isChanged() && !contracts.isEmpty())
        {
            // fullSettings takes its key from the first contract, but only its colour settings are
            // read below.
            final String key = ContractUtil.databaseKey(contracts.get(0));

            // Depth levels go into fullSettings only when inputSettings is null. In both cases the
            // rows and contracts below take their depth levels and depth-enabled flag from the
            // dialog.
            final InstrumentViewerRowSettings fullSettings =
                    inputSettings == null ? //
                            new InstrumentViewerRowSettings(key, //
                                    current, //
                                    levelDialog.getDepthLevels(), //
                                    levelDialog.isDepthEnabled()) //
                            : new InstrumentViewerRowSettings(key, current);

            for (InstrumentRow row : rows)
            {
                // Row settings carry a null key, while each contract is stored under its own
                // database key. Both call clone() on the chosen colours each time.
                row.applyRowSettings(//
                        new InstrumentViewerRowSettings(null, //
                                fullSettings.getColourSettings().clone(), //
                                levelDialog.getDepthLevels(), //
                                levelDialog.isDepthEnabled()) //
                );
            }

            for (GLContract c : contracts)
            {
                final InstrumentViewerRowSettings rowSettings = //
                        new InstrumentViewerRowSettings(ContractUtil.databaseKey(c), //
                                fullSettings.getColourSettings().clone(), //
                                levelDialog.getDepthLevels(), //
                                levelDialog.isDepthEnabled());

                window.putContractSettings(c, rowSettings);
            }
        }

        // Runs whether or not anything changed, but not after the early return for a pair with no
        // views.
        window.getTable().clearSelection();
        window.refreshFilters();
    }

    /**
     * An option chain panel targets its selected contract; any other window targets its contract
     * source, which may be null.
     */
    private Contract getOrderTarget()
    {
        Contract context = null;
        if (window instanceof OptionChainPanel)
        {
            context = ((OptionChainPanel) window).getSelectedContract();
        }
        else
        {
            context = window.getContractSource();
        }
        return context;
    }

    // @formatter:off

    public final JMenuItem getOrderMenuItem() { return orderMenuItem; }

    /**
     * Each getter returns null when the menu was built without rows. getLessDetailItem is also
     * null when no row can expand.
     */
    public final JMenuItem getRfqItem()             { return rfqItem; }
    public final JMenuItem getDepthItem()           { return depthItem; }
    public final JMenuItem getContractSettingsItem(){ return contractSettingsItem; }
    public final JMenuItem getLessDetailItem()       { return lessDetailItem; }
    public final JMenuItem getSettingsItem()         { return settingsItem; }
    /** The sell ticket item, next to the buy item returned by getOrderMenuItem. */
    public final JMenuItem getSellMenuItem()         { return tradeItem; }
    /** The full order details item. */
    public final JMenuItem getDetailsMenuItem()      { return strategyItem; }

    // @formatter:on

    private static boolean isActive(Contract line)
    {
        // A null contract counts as inactive, and so does an expired one.
        final boolean active = //
                line != null && //
                        !line.isExpired();
        return active;
    }

    /**
     * Only a CustomInstrumentViewerTab with listed rows can return false, when none of their order
     * contracts is active. Other windows and an empty list give true.
     */
    private boolean hasValidRow()
    {
        // In a custom tab at least one listed row needs an active contract
        if (window instanceof CustomInstrumentViewerTab)
        {
            // This local rows hides the field and holds the panel's copyRows result, not the
            // chosen rows.
            final List<InstrumentViewerRow> rows = window.getViewerPanel().copyRows();
            if (Values.isNotEmpty(rows))
            {
                return rows.stream().anyMatch(row -> isActive(row.getOrder()));
            }
        }
        return true;
    }
}
