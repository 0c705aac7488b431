package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.ValidityPeriod;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Base panel for specialized order tickets for trade reports. */
public abstract class TradeReportPanelBase extends JPanel {

    private static final long serialVersionUID = 7698797438123307378L;
    /**
     * Shared by both trade report panels; each subclass places it in its own layout.
     */
    protected JCheckBox meffCheckBox = new JCheckBox(MessagesDatabase.MSG_1000634.getMessage());

    /**
     * Update panel visibility based on contract.
     *
     * @param unit contract
     */
    public final void updateForExchange(final Contract unit) {
        // Shown only for MEFF contracts; a null contract hides it.
        meffCheckBox.setVisible(unit != null && unit.getExchange() == ObvevexExchange.MEFF);
    }

    /**
     * Set enabled state.
     *
     * @param value enabled state
     */
    public final void setMeffEnabled(final boolean value) {
        meffCheckBox.setEnabled(value);
    }

    /**
     * Get selected value.
     *
     * @return selected value
     */
    public final Integer getMeffValue() {
        // Selected maps to the until-second-trading-day validity code; unselected yields null
        // rather than a default code.
        return meffCheckBox.isSelected() ?
                ValidityPeriod.UNTIL_SECOND_TRADING_DAY.getIntegerValue() : null;
    }

    /**
     * Set selection.
     *
     * @param meffValue selection
     */
    public final void setMeffSelected(final Integer meffValue) {
        // Compares boxed Integers with ==, so the outcome rests on Integer identity rather than
        // numeric value; null always leaves the box unselected.
        meffCheckBox.setSelected(meffValue == ValidityPeriod.UNTIL_SECOND_TRADING_DAY.getIntegerValue());
    }
}
