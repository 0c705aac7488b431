/*
 * Swing panel for building and sending either a price request (RFQ mode) or a cross request (RFX
 * mode), with the subclass choosing the mode through isRfq. The user picks a contract, side,
 * volume and destination. SEND checks the volume and sends a CreateRFQ through the trade context.
 * In RFQ mode it also starts the elapsed timer and refreshes the clearing panel. The side,
 * clearing and elapsed panels and the close-once-elapsed checkbox exist only in RFQ mode and are
 * null otherwise. CLOSE, or a run-out delay while the checkbox is ticked, resets the timer and
 * calls the refresh handler.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.RFQSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RfqPanel
    extends JPanel
    implements OrderSideSelectionTarget, ElapsedListener, KeypadListener, ContractSelectionListener, LegInputListener, ActionListener
{
    private static final long serialVersionUID = 2274998468159277430L;

    private static Logger logger = LoggerFactory.getLogger(RfqPanel.class);

    private final ContractField instrumentField;

    /**
     * Package-visible so RfqPanelRefresher can revalidate and repaint it.
     */
    final JPanel instrumentPanel;

    private ClearingService clearingPanel;
    /**
     * Keypad whose keys change the volume through onKey; package-visible for RfqPanelRefresher.
     */
    final KeypadPanel quotePanel;

    private final NumericSpinner volumeSpinner;
    private final JButton sendButton;
    private final JButton closeButton;
    /**
     * Called on CLOSE and when the delay runs out, with no null check, so setEventHandler must run
     * first.
     */
    private Refreshable eventHandler;
    /**
     * Side chosen last in selectSide and passed unchanged to sendRfq; it stays null until a side
     * is selected.
     */
    private BuySell side;
    /**
     * Default side colours. setColors replaces them, and they take effect at the next selectSide
     * call.
     */
    private Color buyBackground = Color.WHITE;
    private Color buyForeground = Color.BLUE;
    private Color sellBackground = Color.WHITE;
    private Color sellForeground = Color.RED;
    private final DestinationPanel routingSelector;

    /**
     * Null in RFX mode; package-visible for RfqPanelRefresher.
     */
    final SideSelectorPanel timePanel;

    private final ElapsedTimePanel elapsedPanel;

    private final JCheckBox closeOnElapsedBox;

    public RfqPanel(Identified[] keypadButtons, SelectionListener2 keypadClickListener, DialogProvider parent, ResultHandler resultHandler, ClearingProvider clearingProvider)
    {

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[] { 0d, 0d, 0d, 0d, 0d };
        gridBagLayout.columnWidths = new int[] { 131, 50, 36, 61, 56, 92 };

        // isRfq is abstract and is called here, inside the superclass constructor, before any
        // subclass field is set. An implementation must therefore return its answer without using
        // subclass state.
        if (isRfq())
            gridBagLayout.rowHeights = new int[] { 30, 30, 0, 95, 0, 35 };

        this.setLayout(gridBagLayout);
        routingSelector = new DestinationPanel(null);
        this.add(routingSelector, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // getExchangeCode is also called before the subclass is built, so it has the same limit as
        // isRfq.
        instrumentField = new ContractField(parent, getExchangeCode(), "MNEMO_FIELD");
        instrumentField.addContractListener(this);
        instrumentPanel = new JPanel();
        instrumentPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        instrumentPanel.setLayout(new BoxLayout(instrumentPanel, BoxLayout.X_AXIS));
        instrumentPanel.add(instrumentField);
        this.add(instrumentPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        String buttonLabel;

        if (isRfq())
        {
            this.clearingPanel = clearingProvider.getClearing();
            timePanel = new SideSelectorPanel(this);
            this.add(timePanel, new GridBagConstraints(3, 1, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
            GridBagLayout gridBagLayout1 = new GridBagLayout();
            gridBagLayout1.columnWidths = new int[] { 18, 31, 51, 0 };
            gridBagLayout1.rowHeights = new int[] { 23, 0 };
            gridBagLayout1.columnWeights = new double[] { 0d, 0d, 0d, Double.MIN_VALUE };
            gridBagLayout1.rowWeights = new double[] { 0d, Double.MIN_VALUE };
            timePanel.setLayout(gridBagLayout1);
            elapsedPanel = new ElapsedTimePanel();
            GridBagConstraints constraintsElapsed = new GridBagConstraints();
            constraintsElapsed.gridwidth = 4;
            constraintsElapsed.fill = GridBagConstraints.BOTH;
            constraintsElapsed.insets = new Insets(5, 0, 0, 5);
            constraintsElapsed.gridx = 0;
            constraintsElapsed.gridy = 5;
            this.add(elapsedPanel, constraintsElapsed);
            closeOnElapsedBox = new JCheckBox("Close once elapsed");
            GridBagConstraints constraintsCloseCheckbox = new GridBagConstraints();
            constraintsCloseCheckbox.gridwidth = 2;
            constraintsCloseCheckbox.gridx = 4;
            constraintsCloseCheckbox.gridy = 5;
            this.add(closeOnElapsedBox, constraintsCloseCheckbox);
            // Ticked by default; applySettings can change it.
            closeOnElapsedBox.setSelected(true);
            // This panel receives onElapsed, which may close it once the delay runs out.
            elapsedPanel.setListener(this);
            buttonLabel = "RFQ";
            // The clearing service is cast to JPanel to be added, so in RFQ mode the provider must
            // return a JPanel.
            this.add((JPanel) clearingPanel, new GridBagConstraints(3, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }
        else
        {
            timePanel = null;
            elapsedPanel = null;
            closeOnElapsedBox = null;
            buttonLabel = "RFX";
        }

        // The label shows the mode, but actionPerformed matches the action command, not the label.
        sendButton = BorderedButton.createButton(buttonLabel, BorderedButton.createDefaultBorder());
        sendButton.setActionCommand("SEND_CCOMMAND");
        this.add(sendButton, new GridBagConstraints(5, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(20, 5, 20, 5), 0, 0));

        sendButton.addActionListener(this);
        quotePanel = new KeypadPanel(keypadButtons, resultHandler);
        quotePanel.setKeypadListener(this);
        this.add(quotePanel, new GridBagConstraints(0, 2, 2, 2, 3.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        closeButton = BorderedButton.createButton("CLOSE", BorderedButton.createDefaultBorder());
        closeButton.setActionCommand("close");
        closeButton.addActionListener(this);
        this.add(closeButton, new GridBagConstraints(5, 4, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        // Starts at "0"; selectSide later sets its step to the contract's lot size.
        volumeSpinner = new NumericSpinner(this, "Vol");
        volumeSpinner.setName("RFQX_VOLUME_SPINNER");
        volumeSpinner.setValueText("0");
        this.add(volumeSpinner, new GridBagConstraints(2, 2, 3, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        this.add(new JPanel(), new GridBagConstraints(5, 2, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));

        // Font setup is queued to run later on the event thread instead of inside the constructor.
        SwingUtilities.invokeLater(new RfqPanelRefresher(this));
    }

    /**
     * listens to clicks on SEND and CLOSE.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();

        if (Values.equalsNullSafe(actionCommand, "SEND_CCOMMAND"))
        {
            try
            {
                // An unparsable volume returns before sending, so the timer and clearing refresh
                // are skipped too.
                {
                    int volume;
                    try
                    {
                        // Focus goes back to the spinner for correction, and no dialog is shown.
                        volume = volumeSpinner.getIntValue();
                    }
                    catch (NumberFormatException e)
                    {
                        volumeSpinner.requestFocus();
                        return;
                    }
                    // A negative volume shows a dialog, then the thrown FormatException is caught
                    // below and only logged, so nothing is sent and the timer does not start. A
                    // volume of zero passes.
                    if (volume < 0)
                    {
                        JOptionPane.showMessageDialog(this, "Volume cannot be negative", "ERROR", JOptionPane.ERROR_MESSAGE);
                        throw new FormatException("Volume cannot be negative");
                    }
                    // The destination name from the routing selector is sent as the xref id.
                    sendRfq(instrumentField.getContract(), volume, side, routingSelector.getDestinationName());
                }
                // sendRfq catches its own send errors, so the timer start and clearing refresh run
                // even after a failed send.
                if (isRfq())
                {
                    elapsedPanel.startTimer();
                    clearingPanel.refresh();
                }
            }
            catch (FormatException e)
            {
                logger.error(e.getMessage());
            }
        }
        else if (Values.equalsNullSafe(actionCommand, "close"))
        {
            resetElapsed();
            eventHandler.onRefresh();
        }
    }

    public final void sendRfq(Contract contract, int quantity, BuySell side, String xrefID)
    {

        TradeContext context = ContextHolder.getContext();
        // Only volatility strategies carry an underlying price, read through a cast to
        // ContractStrategy; other contracts send null.
        Double underlyingPrice = TradeType.isVolatility(contract.getStrategyType()) ? ((ContractStrategy) contract).getUnderlyingPrice() : null;
        // The request type follows the mode: price request for RFQ, cross request for RFX.
        TypeValeur typeDeValeur = isRfq() ? TypeValeur.PRICE_REQUEST_D_68 : TypeValeur.CROSS_REQUEST_K_75;
        String serverName = ContextHolder.getContext().getServerName();
        GLContract rate = contract.getGlContract();
        String account = context.getLabelText();
        String tooltipText = context.getTooltipText();

        // Clearing values are attached only in RFQ mode, only when the leg name is in the user's
        // RFQ account exchanges, and only when the contract is not a pack leg; otherwise null is
        // sent. These checks read the instrument field's contract, not the contract parameter.
        ClearingKeyValue[] clearingKeyValues = (isRfq() && Values.containsItem(UserSettings.getInstance().RFQ_ACCOUNT_EXCHANGES, instrumentField.getContract().getLegName()) && !instrumentField.getContract().isPackLeg()) ? clearingPanel.loadKeyValues(instrumentField.getContract().getLegName()) : null;
        CreateRFQ cR = new CreateRFQ(serverName, quantity, underlyingPrice, side, rate, xrefID, typeDeValeur, account, tooltipText, clearingKeyValues);

        // A send failure is logged and added to the connection's messages instead of being thrown,
        // so the caller carries on.
        try
        {
            context.sendRfq(cR);
        }
        catch (Exception e)
        {
            String x = isRfq() ? "RFQ" : "RFX";
            String errorMessage = "Error sending " + x + " message";
            logger.error(errorMessage, e);
            context.getConnection().addMessage(errorMessage + ": " + e.getLocalizedMessage());
        }
    }

    public final void updateForQuote(Contract contract, int quantity, BuySell quoteSide)
    {
        // showInstrument resets the spinner, so the quantity must be set after it. selectSide then
        // applies the side colours and the lot-size step.
        showInstrument(contract);
        volumeSpinner.setIntValue(quantity);
        selectSide(quoteSide, contract);
    }

    private void showInstrument(Contract contract)
    {
        instrumentField.clear();
        volumeSpinner.resetValue();
        // A null contract disables SEND, which is how onClear leaves the panel.
        sendButton.setEnabled(contract != null);
        this.instrumentField.setContract(contract);
        this.routingSelector.setRouting(RoutingType.EXCHANGE, contract);

        // The clearing panel is shown only when the leg name is in the user's RFQ account
        // exchanges.
        if (isRfq() && contract != null)
        {
            boolean contains = Values.containsItem(UserSettings.getInstance().RFQ_ACCOUNT_EXCHANGES, contract.getLegName());
            ((JPanel) clearingPanel).setVisible(contains);
            clearingPanel.setFlag(contract.getLegName(), true);
        }
    }

    @Override
    public final void selectSide(BuySell side, Contract instrument)
    {
        // Any side other than BS_BUY gets the sell colours. side must not be null, since equals is
        // called on it.
        Color backgroundColor = side.equals(BuySell.BS_BUY) ? buyBackground : sellBackground;
        Color foreground = side.equals(BuySell.BS_BUY) ? buyForeground : sellForeground;
        this.side = side;
        if (isRfq())
        {
            timePanel.setSide(side);
        }
        volumeSpinner.setBackgroundColor(backgroundColor);
        // Without an instrument the spinner keeps its previous step.
        if (null != instrument)
        {
            volumeSpinner.setStep(instrument.getContractInfo().getLotSize());
        }
        volumeSpinner.setAccentColor(foreground, false);
        quotePanel.setButtonForeground(foreground);
        this.sendButton.setForeground(foreground);
    }

    /**
     * Dynamically updates the font being used by the panel elements.
     */
    public final void applyFont(Font font)
    {
        // The result is always 13 points, whatever the given font's size; only the family and
        // style carry over.
        Font newFont = font.deriveFont(13F);
        revalidate();
        repaint();

        quotePanel.setButtonFont(newFont);
        // The field is as wide as ten 9s in the new font and a third of the keypad's current
        // height, which is 0 before the keypad has been laid out.
        Dimension volumeDimension = new Dimension(volumeSpinner.getFontMetricsFor(newFont).stringWidth("9999999999"), quotePanel.getHeight() / 3);

        this.volumeSpinner.setFieldPreferredSize(volumeDimension);
        this.volumeSpinner.setFieldMaximumSize(volumeDimension);

        this.sendButton.setFont(newFont);

        // Widths come from sample strings, so the buttons scale with the font. Heights are the
        // font size plus 10 pixels, or plus 15 for the close button's minimum.
        sendButton.setPreferredSize(new Dimension(sendButton.getFontMetrics(newFont).stringWidth("BORROW15"), newFont.getSize() + 10));
        sendButton.setMinimumSize(new Dimension(sendButton.getFontMetrics(newFont).stringWidth("BORROW") + 15, newFont.getSize() + 10));

        closeButton.setFont(newFont);
        closeButton.setPreferredSize(new Dimension(closeButton.getFontMetrics(newFont).stringWidth("BORROW") + 15, newFont.getSize() + 10));
        closeButton.setMinimumSize(new Dimension(closeButton.getFontMetrics(newFont).stringWidth("BORROW") + 15, newFont.getSize() + 15));

        // Layout is redone after the size changes so that they take effect.
        revalidate();
        repaint();
    }

    public final void setEventHandler(Refreshable refreshLogic)
    {
        this.eventHandler = refreshLogic;
    }

    /**
     * handles input from the KeypadPanel.
     */
    @Override
    public final void onKey(int value, boolean isModifier, boolean isPositive)
    {
        // A positive key adds to the volume, or with the modifier subtracts and clamps at zero.
        // For example, from volume 5, key 10 gives 15, or max(0, -5) = 0 with the modifier. A
        // non-positive key replaces the volume with the key value.
        if (isPositive)
        {
            int baseValue = volumeSpinner.getIntValue();
            int result = isModifier ? Math.max(0, baseValue - value) : baseValue + value;
            volumeSpinner.setValueText(result + "");
        }
        else
        {
            volumeSpinner.setValueText(value + "");
        }
    }

    @Override
    public final void onClear()
    {
        sendButton.setEnabled(false);
        this.instrumentField.clear();
        volumeSpinner.resetValue();
        showInstrument(null);
        // Only RFQ mode has a clearing panel to reset.
        if (isRfq())
            clearingPanel.reset();
    }

    @Override
    public final void onContractSelected(Contract contract)
    {
        showInstrument(contract);
    }

    @Override
    public final void onChange()
    {

    }

    @Override
    public final void onKey(KeyEvent event)
    {
        // not implemented
    }

    public final void resetElapsed()
    {
        // Does nothing in RFX mode, where there is no elapsed panel.
        if (isRfq())
            elapsedPanel.resetTimer();
    }

    @Override
    public final void onElapsed()
    {
        // Reached only from the RFQ elapsed panel, on every tick once the delay has run out. With
        // the box unticked nothing happens, and the ticks keep calling.
        if (closeOnElapsedBox.isSelected())
        {
            resetElapsed();
            eventHandler.onRefresh();
        }
    }

    @Override
    public final Contract getOrderDetails()
    {
        return instrumentField.getContract();
    }

    /**
     * The colours are only stored here; the widgets change at the next selectSide call.
     */
    public final void setColors(Color buyForeground, Color buyBackground, Color sellForeground, Color sellBackground)
    {
        this.buyForeground = buyForeground;
        this.buyBackground = buyBackground;
        this.sellForeground = sellForeground;
        this.sellBackground = sellBackground;
    }

    public final ElapsedTimePanel getElapsedPanel()
    {
        return elapsedPanel;
    }

    public final JCheckBox getCloseCheckBox()
    {
        return closeOnElapsedBox;
    }

    public final void applySettings(RFQSettings rfqSettings)
    {
        // Settings are ignored in RFX mode. The delay text goes into the delay field, whose
        // document decides what it accepts.
        if (isRfq())
        {
            this.elapsedPanel.getDelayField().setText(rfqSettings.getDelayRequired());
            closeOnElapsedBox.setSelected(rfqSettings.isCloseOnceElapsed());
        }
    }

    public static boolean isValidExchange(String exchange)
    {
        // Reads the RFX valid-exchange list from the user settings on each call.
        return UserSettings.getInstance().RFX_VALID_EXCHANGES.contains(exchange);
    }

    /**
     * Chooses RFQ or RFX mode. It must return the same value for the panel's whole life, because
     * the constructor fixes which subpanels exist and later calls check the mode again.
     */
    public abstract boolean isRfq();

    public abstract String getExchangeCode();

    public final ClearingService getClearingPanel()
    {
        // Null in RFX mode.
        return clearingPanel;
    }

    public final ContractField getInstrumentField()
    {
        return instrumentField;
    }
}
