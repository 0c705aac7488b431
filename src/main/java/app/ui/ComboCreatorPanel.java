/*
 * Builds a combo-strategy editor with the form on top, the legs table in the middle, and the tick
 * size, created-contract label and toolbar at the bottom. Contracts passed to addStrategies are
 * validated, then either loaded whole when the first is a pack leg or added one by one as legs
 * while editing is on. createComboStrategy combines the legs table's built strategy, the form
 * fields and the tick settings, checks the tick, name and legs, and then either saves a new
 * contract definition or submits a create-market request, depending on a user setting. The enabled
 * field, set only by setFormEnabled, decides whether legs may be added; loading a pack leg or
 * retrieving a saved strategy locks the form.
 */
package app.ui;

import com.syvaren.dictionary.util.ContractBuilder;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.order.SlcStrategyType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategycreator.panels.DraggableContractLabel;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComboCreatorPanel extends JPanel
{
    private static final Logger LOG = LoggerFactory.getLogger(ComboCreatorPanel.class);
    private static final long serialVersionUID = 1L;

    private final StrategyFormPanel formPanel;
    private final ComboBuilderPanel legsTable;
    private final TickSizePanel tickSizePanel;
    private final ComboToolbar actionPanel;

    private final DraggableContractLabel contractLabel;
    /**
     * Mirrors the last argument to setFormEnabled; addStrategies adds plain legs only while this
     * is true, but still loads pack legs when it is false.
     */
    private boolean enabled = true;

    public ComboCreatorPanel()
    {
        this.setLayout(new BorderLayout(0, 0));

        // Must be built before formPanel, because the StrategyFormPanel constructor reads
        // getLegsTable(); swapping the order would hand it null.
        legsTable = new ComboBuilderPanel(new StrategyViewModel(), this);

        JPanel northPanel = new JPanel(new BorderLayout(0, 0));
        add(northPanel, BorderLayout.NORTH);

        tickSizePanel = new TickSizePanel();

        formPanel = new StrategyFormPanel(this);
        northPanel.add(formPanel, BorderLayout.CENTER);

        JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
        add(centerPanel, BorderLayout.CENTER);

        centerPanel.add(legsTable, BorderLayout.CENTER);

        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        add(southPanel, BorderLayout.SOUTH);
        southPanel.add(tickSizePanel, BorderLayout.WEST);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        contractLabel = new DraggableContractLabel();
        contractLabel.setName("LABEL_COMBO_CONTRACT_CREATED");
        contractLabel.setFont(StrategyCreatorPanel.FONT);
        // Starts with an empty contract label until a strategy is loaded or created.
        showContract(null);
        p1.add(contractLabel);

        southPanel.add(p1, BorderLayout.EAST);

        actionPanel = new ComboToolbar(this);
        southPanel.add(actionPanel, BorderLayout.SOUTH);

        // Registers the tick panel as a listener on the legs table, so its onAdd and onRemove
        // repopulate the tick size choices from the current strategy.
        legsTable.addListener(tickSizePanel);

        // Runs last because setFormEnabled touches the toolbar, legs table, form and tick panel,
        // all of which must exist by now.
        setFormEnabled(true);
    }

    /**
     * Adds the given {@link Contract} to the table; if the {@link Contract} is
     * a combo strategy, then load the strategy instead of adding a leg
     * to the table.
     *
     * @param strategies the {@link Contract} to handle
     */
    public final void addStrategies(final Contract[] strategies)
    {
        // Passes true, so pack-leg contracts are accepted here and handled below.
        if (!validateStrategies(this, true, strategies)) return;

        // Only the first contract decides the FX check and whether a whole strategy is loaded; in
        // the pack-leg case the remaining contracts are ignored.
        Contract strategy = strategies[0];
        /*
         * not allow to create Fx combo if FX combo is not enabled
         */
        if (strategy.getContractInfo().isFxComboStrategy() &&
                !UserSettings.getInstance().COMBO_CREATOR_FX_ENABLED)
        {
            JOptionPane.showMessageDialog(this, "FX combo not enabled - please contact your system administrator");
            return;
        }

        if (strategy.isPackLeg())
        {
            loadStrategy(strategy, this);
        }
        else if (enabled)
        {
            // Each contract becomes its own leg, in array order.
            for (Contract strategy2 : strategies)
            {
                legsTable.requestAddContract(strategy2);
            }
        }
    }

    /**
     * Loads the specified strategy.
     *
     * @param contract a packleg Contract
     * @param panel the parent component
     */
    private static void loadStrategy(final Contract contract, final ComboCreatorPanel panel)
    {
        // Precondition: callers reach this only for pack legs.
        AppUtils.requireTrue(contract.isPackLeg());
        // Clears legs, form, tick panel and label first so nothing from the previous edit mixes
        // with the loaded strategy.
        panel.clearAll();
        panel.legsTable.addContract(contract, false);
        panel.formPanel.loadStrategy(contract);
        // The tick comes from the contract itself through TickSize.fromLeg, a ratio tick when its
        // ratio count exceeds one, and the rounding from its aggressiveness level.
        panel.tickSizePanel.setTickSize(panel.legsTable.getLegModel_impl(), TickSize.fromLeg(contract),
            contract.getContractInfo().getAggressivenessLevel());
        panel.contractLabel.setContract(contract);
        // Locks editing; with false, setFormEnabled keeps the label, so the loaded contract stays
        // shown.
        panel.setFormEnabled(false);
    }

    /**
     * Validates each strategy, allowing combo strategies.
     *
     * @param parent the parent of the error dialogs
     * @param strategies strategies to validate
     */
    public static boolean validateStrategies(final Component parent, final Contract[] strategies)
    {
        return validateStrategies(parent, true, strategies);
    }

    /**
     * Stops at the first failing contract after one dialog: a contract that is not leg-active, not
     * selected and not a spread leg is rejected, and when validateCombo is false a pack leg is
     * rejected too. An empty array returns true.
     */
    public static boolean validateStrategies(final Component parent, final boolean validateCombo,
        final Contract[] strategies)
    {
        for (Contract strategy : strategies)
        {
            if (!strategy.isLegActive() && !strategy.isSelected() && !strategy.isSpreadLeg())
            {
                JOptionPane.showMessageDialog(parent, "Please add Option or Future or Strategy");
                return false;
            }
            if (!validateCombo && strategy.isPackLeg())
            {
                JOptionPane.showMessageDialog(parent, "Combo Strategy are not allowed");
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the leg model of the ComboBuilderPanel.
     */
    public final void reset()
    {
        // Undoes the target registration made by AddLegListener, which registers this same table
        // object, before clearing the table.
        ContextHolder.getContext().removeLegTarget(this.legsTable);
        legsTable.refresh();
    }

    public final ComboBuilderPanel getLegsTable()
    {
        return legsTable;
    }

    public final StrategyFormPanel getFormPanel()
    {
        return formPanel;
    }

    /**
     * Creates a {@link Contract} for a Leg-based strategy from the Leg Table.
     * <ul>
     * <li>execute the createStrategy service
     * <li>refresh the Strategy Viewer Blotter
     * <li>inform the user of the newly-created Strategy
     * </ul>
     */
    public final void createComboStrategy()
    {
        // With no strategy context there is nothing to build, so this silently does nothing.
        if (legsTable.getStrategy().getStrategyContext() == null)
        {
            return;
        }
        try
        {
            final StrategyOrderSet strategy = legsTable.getStrategy().buildStrategy();

            final TradeType tradeType = formPanel.getTradeType();

            // the tick size must lie between 1.0E-7 and 1000000.0
            final double tickValue = tickSizePanel.getTickValue();
            boolean isTickValid;
            // Tick 0.5 passes; -1 gives "Invalid Ticksize"; 0, 5.0E-8 or 2000000 fall to the range
            // message, as does NaN, since every comparison with NaN is false.
            if (tickValue >= 1e-07 && tickValue <= 1E06)
            {
                isTickValid = true;
            }
            else if (tickValue < 0.0)
            {
                JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(tickSizePanel), "Invalid Ticksize");
                isTickValid = false;
            }
            else
            {
                JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(tickSizePanel),
                    "Ticksize should be between 1.0E-7 and 1000000.0");
                isTickValid = false;
            }

            // Short-circuits so the user sees at most one dialog: the name is checked only after a
            // valid tick, and the legs only after a valid name.
            boolean nameValid = isTickValid && formPanel.isNameValid() && legsTable.validateLegs(tradeType);
            if (nameValid)
            {
                // This setting chooses between saving a contract definition and sending a
                // create-market request.
                if (UserSettings.getInstance().COMBO_CREATE_MARKET_ORACLE)
                {
                    // post to ORACLE (create a Contract from the given strategy)
                    ObvevexExchange exchange = ObvevexExchange.UDI; //belongs to UDI by default

                    String strategyDescription = formPanel.getDescription();
                    short decimals = tickSizePanel.getTickDecimals();
                    BigDecimal decimalPrice = DecimalUtils2.fromDouble(tickSizePanel.getTickValue());
                    int multiplier = tickSizePanel.getTickMultiplier();
                    int pricingMode = formPanel.getPricingMode();
                    int rounding = tickSizePanel.getRoundingCode();
                    String fxRate = formPanel.getFxContractName();

                    final List<GLContractInfoLeg> gLContractLegs = new ArrayList<>();

                    //Prepare the parameter - contract name
                    final String name = ContextHolder.getContext().getUserName() + "-" + System.currentTimeMillis();
                    // The contract name joins the user name and the current time in milliseconds,
                    // so creations made at different milliseconds get distinct names.
                    final GLContract contract = GLContract.parseGLContract(
                        ContractBuilder.buildGlid(exchange.getExchangeLicsym(), MarketLicsym.STRATEGY), name);

                    //Create the legs of the strategy
                    for (int i = 0; i < strategy.getLegCount(); i++)
                    {
                        OrderRequest leg = strategy.getLeg(i);
                        // A leg without an underlying gets a null rate.
                        GLContract legRate2 = leg.getUnderlying() ==
                            null ? null : leg.getUnderlying().getGlContract();
                        // Maps each leg onto a contract-info leg: leg number i, ratio from the leg
                        // price, price coefficient from the quantity, offsets from the bid and ask
                        // prices, and the FX-execute flag from isEnabled.
                        GLContractInfoLeg gLContractLeg = new GLContractInfoLegBuilder().withBuySell(leg.getSide())
                            .withLegNumber(i).withRatio(leg.getPrice()).withPriceCoefficient(leg.getQuantity()).withPriceOffset1(
                                leg.getBidPrice()).withPriceOffset2(
                                leg.getAskPrice()).withParentGLContract(contract)
                            .withGlContract(leg.getInstrument().getGlContract()).withRate(legRate2)
                            .withFxExecuteLeg(leg.isEnabled()).build();

                        gLContractLegs.add(gLContractLeg);
                    }
                    // Reads the contract of leg 0 with no guard, so a strategy with no legs fails
                    // here even though the following arguments test for a leg count of zero; the
                    // exception lands in the catch below.
                    final Contract c = strategy.getContractAt(0);
                    final GLContractInfo gLContractInfo =
                        AppUtils.buildContractInfo(contract, exchange,
                            tradeType, strategyDescription, decimals, decimalPrice, multiplier, pricingMode, rounding,
                            c.getIsin(), c.getContractInfo().getExpiryDateTime(), strategy.getLegCount() == 0 ? null
                                : strategy.getContractAt(0).getCodeLabel(),
                            strategy.getLegCount() == 0 ? null : strategy.getContractAt(0).getNameLabel(),
                            fxRate,
                            gLContractLegs.toArray(new GLContractInfoLeg[0]));
                    // The definition is saved first, then read back by its GL contract to get a
                    // Contract usable by the rest of the screen.
                    StaticDataProviderHolder.getInstance().saveContracts(new GLContractInfo[] {gLContractInfo });

                    final Contract strategy2 = StaticDataProviderHolder.getInstance()
                        .getContract(gLContractInfo.getGlContract());
                    // A failed read-back only shows a dialog and leaves the form editable, so the
                    // user can retry.
                    if (strategy2 == null)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot retreive the new strategy");
                    }
                    else
                    {
                        String folder = formPanel.getSelectedFolderName();
                        // The strategy is filed on the server only when a folder box exists and
                        // its selection is not blank; otherwise creation still succeeds without a
                        // folder.
                        if (Values.isNotBlank(folder))
                        {
                            ContextHolder.getContext().getStaticDataService().getStaticDataServer()
                                .createStrategy(folder, gLContractInfo.getInstrumentCode(),
                                gLContractInfo.getFullMaturity(), strategy2.getLegFlag(), tradeType);

                            // Refreshes the blotter by hand only when auto refresh is off.
                            if (!ContextHolder.getContext().isAutoRefreshEnabled())
                            {
                                ContextHolder.getContext().refreshBlotter();
                            }
                        }

                        JOptionPane.showMessageDialog(this,
                            "Combo Strategy created : " + strategy2.getGlContract().getMnemo());
                        // Shows the created contract and locks the form; with false,
                        // setFormEnabled keeps the label.
                        showContract(strategy2);
                        setFormEnabled(false);
                    }
                }
                else
                {
                    // send a create market request
                    final List<CreateMarketLeg> legs = new ArrayList<>();
                    for (int i = 0; i < strategy.getLegCount(); i++)
                    {
                        final OrderRequest leg = strategy.getLeg(i);
                        final Contract contract = leg.getInstrument();
                        // The ratio is the leg price cast to int, so 2.9 becomes 2 and -1.5
                        // becomes -1.
                        final CreateMarketLeg cmLeg = new CreateMarketLeg(contract.getGlContract(),
                            (int) leg.getPrice(), leg.getSide());
                        // Combo fields: the leg's price coefficient and its two price offsets.
                        cmLeg.setComboFields(leg.getQuantity(), leg.getBidPrice(), leg.getAskPrice());
                        legs.add(cmLeg);
                    }
                    // Requests a COMBO_MUD market on the UDI exchange under the current user name.
                    final CreateMarketRequest request =
                        new CreateMarketRequest(ContextHolder.getContext().getUserName(), ObvevexExchange.UDI,
                            SlcStrategyType.COMBO_MUD.getCode(), legs.toArray(
                                new CreateMarketLeg[legs.size()]), "NOT-USED-CURRENTLY", null, null);
                    // Tick value, multiplier, decimals, pricing mode and rounding go with the
                    // request, as in the saved path.
                    request.setComboFields(tickSizePanel.getTickValue(), tickSizePanel.getTickMultiplier(),
                        tickSizePanel.getTickDecimals(), formPanel.getPricingMode(), tickSizePanel.getRoundingCode());
                    // In this branch the form is neither locked nor given a confirmation dialog.
                    AppUtils.submitCreateMarket(request);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while building, saving or submitting ends here with one generic dialog;
            // the cause goes only to the log.
            JOptionPane.showMessageDialog(this, "Failed to create Combo Strategy");
            LOG.error("Failed to persist Combo Strategy", e);
        }
    }

    /**
     * A null contract clears the label.
     */
    private void showContract(final Contract strategy)
    {
        contractLabel.setContract(strategy);
    }

    /**
     * Clears legs, form fields, tick settings and label, but leaves the enabled state alone;
     * callers that need editing call setFormEnabled(true).
     */
    public final void clearAll()
    {
        legsTable.refresh();
        formPanel.reset();
        tickSizePanel.reset();
        clearContractLabel();
    }

    private void clearContractLabel()
    {
        contractLabel.setContract(null);
    }

    /**
     * Turning editing on clears the label, since the shown contract no longer matches what is
     * being edited; turning it off leaves the label alone.
     */
    public final void setFormEnabled(final boolean edit)
    {
        actionPanel.setEditMode(edit);
        legsTable.setEnabled(edit);
        formPanel.setFormEnabled(edit);
        tickSizePanel.setControlsEnabled(edit);

        if (edit)
        {
            clearContractLabel();
        }
        enabled = edit;
    }

    public final TickSizePanel getTickSizePanel()
    {
        return tickSizePanel;
    }
}
