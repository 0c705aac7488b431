/*
 * Labeled combo box for choosing the reference trigger price among last, bid and ask. By default
 * it uses a model shared by every instance. When built for an order, or when updateForOrder runs,
 * it lists only the types that the user settings allow for the contract's exchange, and it hides
 * itself when no set is configured. Selection changes reach the owning OrderTicketPanel through
 * ReferencePriceListener.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerPriceType;
import com.obvevex.ostp.clientserver.datamodel.util.PriceModeDomain;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A drop-down selector <br>
 * for trigger price.
 */
public final class PanelWidget extends JPanel {

    /**
     * Static and shared: every widget that falls back to this model also shares its selected item,
     * because a DefaultComboBoxModel stores the selection.
     */
    static private final DefaultComboBoxModel priceModel = new DefaultComboBoxModel<>(new TriggerPriceType[] { TriggerPriceType.LAST,
                                                                                                               TriggerPriceType.BID,
                                                                                                               TriggerPriceType.ASK });

    // ==================== Class Data ====================
    private static final long serialVersionUID = -150163964820503204L;

    // ==================== Instance Data ====================
    private final JComboBox priceCombo;
    /**
     * Package-visible so that ReferencePriceListener can notify the ticket.
     */
    final OrderTicketPanel context;

    public PanelWidget(OrderTicketPanel orderTicketPanel) {
        this(orderTicketPanel, false);
    }

    public PanelWidget(OrderTicketPanel orderTicketPanel, boolean updatePriceOnOrder) {
        this.context = orderTicketPanel;

        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        setLayout(gbl_panel);

        JLabel lblReferencePrice = new JLabel(MessagesDatabase.MSG_1000056.getMessage());
        GridBagConstraints gbc_lblReferencePrice = new GridBagConstraints();
        gbc_lblReferencePrice.anchor = GridBagConstraints.WEST;
        gbc_lblReferencePrice.insets = new Insets(0, 0, 5, 0);
        gbc_lblReferencePrice.gridx = 0;
        gbc_lblReferencePrice.gridy = 0;

        add(lblReferencePrice, gbc_lblReferencePrice);
        priceCombo = new JComboBox<>();

        priceCombo.setName("KOE_PEG_REF_PRICE_COMBOBOX");
        // The filtered model is used only when it is requested and a contract source exists;
        // otherwise the shared three-entry model is used.
        if (updatePriceOnOrder && orderTicketPanel.getContractSource() != null) {
            updateForOrder(orderTicketPanel.getContractSource());
        }
        else {
            priceCombo.setModel(priceModel);
        }

        GridBagConstraints gbc_comboBox = new GridBagConstraints();
        gbc_comboBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_comboBox.gridx = 0;
        gbc_comboBox.gridy = 1;
        add(priceCombo, gbc_comboBox);

        // A non-editable combo keeps its current selection if LAST is not in the model. The
        // listener is attached afterwards, so this initial choice does not notify the ticket.
        priceCombo.setSelectedItem(TriggerPriceType.LAST);

        priceCombo.addItemListener(new ReferencePriceListener(this));
    }

    public final TriggerPriceType getSelectedPrice() {
        return (TriggerPriceType) priceCombo.getSelectedItem();
    }

    /**
     * Maps the numeric code through PriceModeDomain; a code with no mapping leaves the selection
     * unchanged.
     */
    public final void selectPriceByCode(int referencePrice) {
        TriggerPriceType mapped = (TriggerPriceType) PriceModeDomain.getInstance().lookupEnum(Integer.valueOf(referencePrice));

        if (mapped != null) {
            priceCombo.setSelectedItem(mapped);
        }
    }

    public final void setComboEnabled(boolean b) {
        priceCombo.setEnabled(b);
    }

    public final void selectFirst() {
        priceCombo.setSelectedIndex(0);
    }

    /**
     * Keeps enum constants in declaration order when they appear in the ref price set. The new
     * model preselects its first entry, and LAST replaces it when allowed. An empty result gives
     * an empty model, and getSelectedPrice then returns null.
     */
    public final void updateForOrder(Contract contract) {
        TriggerPriceType[] vals = TriggerPriceType.values();
        Set refPriceSet = getRefPriceSet(contract);
        // Shown first so that an earlier hidden state is undone whenever a set exists.
        this.setVisible(true);
        if (refPriceSet == null) {
            this.setVisible(false);
            priceCombo.setModel(priceModel);
            return;
        }
        List allowed = new ArrayList<>();
        for (TriggerPriceType r : vals) {
            if (Values.containsItem(refPriceSet, r))
                allowed.add(r);
        }
        priceCombo.setModel(new DefaultComboBoxModel<>(allowed.toArray(new TriggerPriceType[allowed.size()])));
        boolean containsLast = allowed.stream().anyMatch(p -> p.equals(TriggerPriceType.LAST));
        if (containsLast) {
            priceCombo.setSelectedItem(TriggerPriceType.LAST);
        }

    }

    /**
     * A null contract, or a map with no entry for the contract's oracle exchange, yields null, and
     * updateForOrder then hides the widget.
     */
    public static Set getRefPriceSet(Contract contract) {
        return contract == null ? null : (Set) UserSettings.getInstance().getRefPriceMap().get(contract.getContractInfo().getOracleExchange());
    }
}
