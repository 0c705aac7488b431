/*
 * Serves strategy-leg rows to a Glazed Lists writable table, showing a Swing editor component in
 * each cell the leg reports as editable and a styled text cell elsewhere. Reads go through
 * getColumnValue or getLegCell into getCell, which picks createEditor or the base LegTableFormat
 * cell. Writes go through setColumnValue into applyEdit, which reads the component back into the
 * leg. Combo-box choices come from choiceSource, so setChoiceSource must be called before any
 * SIDE, TYPE, MATURITY or STRIKE editor is built.
 */
package app.ui;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegEditor;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.core.WritableStrategyLeg;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Extends the LegTableFormat to include
 * editable columns and cells.
 *
 */
public class EditableLegTableFormat extends LegTableFormat implements WritableTableFormat {

    /**
     * Supplies the choice arrays for combo-box editors and the maturity list; it stays null until
     * setChoiceSource is called.
     */
    protected LegEditor choiceSource;

    public final void setChoiceSource(LegEditor choiceSource) {
        this.choiceSource = choiceSource;
    }

    /**
     * Gives a cell the editable look: a white background, no icon, vertical centering and an
     * etched border. This undoes the stripe colour that styleCell in the base class sets on white
     * cells, so editable rows stand out from read-only ones.
     */
    private static CellValue prepareCell(CellValue cell) {
        AppUtils.requireNonNull(cell);
        cell.setBackground(LegTableModel4.WHITE);
        cell.setIcon((ImageIcon) null);
        cell.setVerticalAlignment(SwingConstants.CENTER);
        cell.setBorder(BorderFactory.createEtchedBorder());
        return cell;
    }

    public EditableLegTableFormat(Column[] askColumns)
    {
        super(askColumns);
    }

    /**
     * The returned component is both shown in the cell and later passed to applyEdit as the edited
     * value, so each case here must produce the component type that applyEdit casts to for that
     * column.
     */
    protected final Object createEditor(WritableStrategyLeg leg, Column column) {

        var contract = leg.getContract();

        switch (column.getType()) {
            case SIDE:
                var sideCb = createSelectedComboBox(leg, column, leg.getSide().getLongName());
                sideCb.setBackground(BuySell.getDisplayBackground(leg.getSide()));
                sideCb.setForeground(Color.WHITE);
                return sideCb;
            case RATIO:
                JSpinner ratioSpinner;
                // Euronext or ICE underlyings get fractional ratios from 0.01 to 1 in steps of
                // 0.01. Others get whole ratios from 1 to 10000. The int constructor yields
                // Integer values and the double one yields Double values, and applyEdit relies on
                // that difference.
                if(leg.isEuronextUnderlying() || leg.isIceUnderlying())
                    ratioSpinner = new JSpinner(new SpinnerNumberModel(0.01, 0.01, 1, 0.01));
                else
                    ratioSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
                ratioSpinner.setValue(leg.getRatio());
                return ratioSpinner;
            case TYPE:
                return createSelectedComboBox(leg, column, leg.getType());
            case MATURITY:
                AppUtils.requireTrue(Values.equalsNullSafe(column.getType(), ColumnType.MATURITY));
                // Each raw maturity from the choice source is paired with its expanded label,
                // formatted with the leg's fcp, so the list shows readable text while keeping the
                // raw value.
                Object[] defaultMaturities = Arrays
                    .stream(choiceSource.getCellValues(leg, column))
                    .map(m -> new MaturityItem(OrderDisplay.formatMaturityExpanded(m, String.valueOf(leg.getFcp()), true), m)).toArray();

                JComboBox<MaturityItem> comboBox = createComboBox(defaultMaturities);
                // Selection uses a new MaturityItem; it selects the entry of the same maturity.
                comboBox.setSelectedItem(new MaturityItem(contract.getAltLabel(), contract.getLegCode()));
                return comboBox;
            case STRIKE:
                // Selection matches the contract's detail label, so the choice values must use
                // that same text for an entry to be selected.
                JComboBox combo = createComboBoxFor(leg, column);
                combo.setSelectedItem(contract.getDetailLabel());
                return combo;
            case PRICE:
                return new PriceSpinner2(leg.getPrice(), contract);
            default:
                break;
        }

        return prepareCell(new CellValue());
    }

    /**
     * Columns the leg does not allow editing keep the base class's striped, read-only cell.
     */
    public Object getCell(WritableStrategyLeg leg, int index) {
        Column column = getColumn(index);

        if (!leg.isEditable(column)) {
            return super.getLegCell(leg, index);
        }

        switch (column.getType()) {
            case SIDE:
            case RATIO:
            case TYPE:
            case MATURITY:
            case STRIKE:
                return createEditor(leg, column);
            case PRICE:
                // Only underlying legs get a price spinner. Other legs fall through into the
                // default branch on purpose and get a plain white cell.
                if (leg.isUnderlyingLeg()) {
                    return createEditor(leg, column);
                }
            default:
                var cell = super.getLegCell(leg, index);
                return prepareCell((CellValue) cell);
        }
    }

    public boolean isCellEditable(WritableStrategyLeg leg, int column) {
        return leg.isEditable(getColumn(column));
    }

    /**
     * Returns the same leg after setting it for a handled column, or the leg unchanged for a price
     * edit on a non-underlying leg. Returns null for any other column.
     */
    public WritableStrategyLeg applyEdit(WritableStrategyLeg leg, Object value, int column) {
        Column col = getColumn(column);
        switch (col.getType()) {
            case SIDE:
                var buySell = ((JComboBox)value).getSelectedItem() == null ? null : ((JComboBox)value).getSelectedItem().toString();
                leg.setSide(BuySell.fromString(buySell));
                return leg;
            case TYPE:
                var type = ((JComboBox)value).getSelectedItem() == null ? null : ((JComboBox)value).getSelectedItem().toString();
                leg.setType(type);
                return leg;
            case MATURITY:
                var maturity = ((JComboBox)value).getSelectedItem() == null ? null : ((JComboBox)value).getSelectedItem().toString();
                leg.setMaturity(maturity);
                return leg;
            case STRIKE:
                // With no selection the strike becomes 0.0, while side, type and maturity pass
                // null instead. Non-numeric text makes Double.valueOf throw.
                var strike = ((JComboBox)value).getSelectedItem() == null ? "0" : ((JComboBox)value).getSelectedItem().toString();
                leg.setStrike(Double.valueOf(strike));
                return leg;
            case RATIO:
                // The ratio spinner's model decides the value type: Integer for whole-ratio legs,
                // Double for the fractional 0.01 to 1 range.
                if(((JSpinner)value).getValue() instanceof Integer)
                    leg.setRatio(((int)((JSpinner)value).getValue()));
                else
                    leg.setRatio(((Double)((JSpinner)value).getValue()));

                return leg;
            case PRICE:
                if (leg.isUnderlyingLeg()) {
                    // Takes the amount from the spinner's model rather than getValue, so the model
                    // must be a PriceSpinnerModel or the cast fails.
                    leg.setPrice(((PriceSpinnerModel) ((JSpinner) value).getModel()).getAmount());
                }
                return leg;
            default:
                break;
        }

        return null;
    }

    private static JComboBox createComboBox(Object[] values) {
        var model = new DefaultComboBoxModel(values);
        return new JComboBox(model);
    }

    private JComboBox createSelectedComboBox(WritableStrategyLeg leg, Column column, Object value) {
        var cb = createComboBoxFor(leg, column);
        cb.setSelectedItem(value);
        return cb;
    }

    private JComboBox createComboBoxFor(WritableStrategyLeg leg, Column column) {
        return createComboBox(choiceSource.getCellValues(leg, column));
    }

    /**
     * Routes every base-class cell request through the editable path. A leg that is not a
     * WritableStrategyLeg makes this cast throw.
     */
    @Override
    public Object getLegCell(StrategyLeg leg, int column) {
        return getCell((WritableStrategyLeg)leg, column);
    }

    /**
     * Returns the cell of a specific column index in a row.
     * @param baseObject the row object.
     * @param column the column index.
     * @return the cell
     */
    @Override
    public Object getColumnValue(Object baseObject, int column) {
        return getCell((WritableStrategyLeg)baseObject, column);
    }

    /**
     * Sets a value of a specific column index.
     * @param baseObject the row object.
     * @param editedValue the objet to set.
     * @param column the column index
     * @return the edited StrategyLeg object, or null if the column can't be set.
     */
    @Override
    public Object setColumnValue(Object baseObject, Object editedValue, int column) {
        return applyEdit((WritableStrategyLeg)baseObject, editedValue, column);
    }

    /**
     * Determines if a cell in a row is editable, as decided by the leg.
     */
    @Override
    public boolean isEditable(Object baseObject, int column) {
        return isCellEditable((WritableStrategyLeg)baseObject, column);
    }
}
