/*
 * Table model for combo legs that builds a Swing component for each cell and writes edits back
 * into ExtendedStrategyLeg objects. The read entry points (getValue, getCell, getColumnValue,
 * getLegCell) all go to createCellComponent, and the write entry points (setValue, applyEdit,
 * setColumnValue) all go to applyLegEdit, so the several table interfaces share one behaviour.
 * Locked cells show a blank with a lock or FX icon, or the currency alias. Editable numeric cells
 * are coloured text fields whose text applyLegEdit parses back, and after a handled edit a copy
 * taken before the change lets choiceSource update dependent cells.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.core.WritableStrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.table.LegPanel;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ComboLegTableModel extends StrategyLegEditorModel {
    /**
     * Background of the editable coefficient, consideration and offset fields; greenColor marks
     * the combo-quantity field.
     */
    private static final Color highlightColor = new Color(102, 153, 255).darker();
    private static final Color greenColor = Color.GREEN.darker().darker();
    private static final ImageIcon lockIcon = UiResources.loadScaledIcon(ComboLegTableModel.class, "images/lock.png", 10, 10);
    private static final ImageIcon fxIcon = UiResources.loadScaledIcon(ComboLegTableModel.class, "images/fx-icon.png", 18, 18);

    
    public ComboLegTableModel(Column[] columns) {
        super(columns);
    }
    
    
    
    /**
     * Empty, non-editable cell in the stripe colour, marked with the lock icon.
     */
    private static CellValue blankCell() {
        return new CellValue("", Color.BLACK, LegTableModel4.STRIPE_COLOR, 0, lockIcon);
    }
    
    
    
    /**
     * For locked cells, STRIKE has no break, so unless the leg's fcp is 'F' it falls into default
     * and gets the superclass value. A locked RATE shows the FX icon for hidden legs and a lock
     * blank otherwise. Editable cells get a LegPanel, a strike editor or a text field, and
     * unlisted columns are again delegated to the superclass.
     */
    private Object createCellComponent(final ExtendedStrategyLeg leg, int columnIdx) {
        Object cell;
        Column column = getColumn(columnIdx);
        if (!leg.isEditable(column)) {
            switch (column.getType()) {
                case RATE: {
                    // Drawing a locked RATE cell clears the leg's underlying as a side effect.
                    leg.setUnderlying(null);
                    cell = leg.isHidden() ? new CellValue("", Color.BLACK, LegTableModel4.STRIPE_COLOR, 0, fxIcon) : blankCell();
                    break;
                }
                case STRIKE: {
                    if (leg.getFcp() == 'F') {
                        cell = blankCell();
                        break;
                    }
                }
                default: {
                    return super.getValue(leg, columnIdx);
                }
                case CCY: {
                    cell = toCell(leg.getContract().getLegAlias());
                    break;
                }
            }
        } else {
            switch (column.getType()) {
                case RATE: {
                    cell = new LegPanel(leg);
                    break;
                }
                case STRIKE: {
                    cell = createEditor(leg, ColumnType.STRIKE.createColumn());
                    break;
                }
                case COMBO_QUANTITY: {
                    cell = createNumberField(leg.getComboQuantity(), greenColor);
                    break;
                }
                case COEFFICIENT: {
                    cell = createTextField(new DecimalField(10), leg.getCoefficient(), highlightColor);
                    break;
                }
                case CONSIDERATION: {
                    cell = createNumberField(leg.getConsideration(), highlightColor);
                    break;
                }
                case OFFSET1: {
                    cell = createNumberField(leg.getOffset1(), highlightColor);
                    break;
                }
                case OFFSET2: {
                    cell = createNumberField(leg.getOffset2(), highlightColor);
                    break;
                }
                default: {
                    return super.getValue(leg, columnIdx);
                }
            }
        }
        // Only spinner cells get listeners; text fields are read back when the edit is applied.
        if (cell instanceof JSpinner) {
            this.attachSpinnerListeners((JSpinner)cell, leg, column);
        }
        return cell;
    }

    
    
    /**
     * Text is limited through LimitedDocument to the characters "0123456789.".
     */
    private JTextField createNumberField(double value, Color highlightColor2) {
        return createTextField(new LimitedDocument("0123456789.", 10), value, highlightColor2);
    }

    
    
    /**
     * "" + value uses Double.toString, so 1.0 shows as "1.0"; the text is white on the given
     * background.
     */
    private static JTextField createTextField(LimitedDocument model, double value, Color back) {
        JTextField tf = new JTextField(model, "" + value, 0);
        tf.setText("" + value);
        tf.setBackground(back);
        tf.setForeground(Color.WHITE);
        return tf;
    }
    
    
    
    private static ExtendedStrategyLeg copyLeg(ExtendedStrategyLeg leg) {
        return new ExtendedStrategyLeg(leg);
    }

    /**
     * Falls back to the current value on NumberFormatException, so unparsable text leaves the leg
     * unchanged.
     */
    private static double parseOrKeep(JTextField field, double current) {
        try {
            return Double.parseDouble(field.getText());
        } catch (NumberFormatException e) {
            return current;
        }
    }

    
    
    /**
     * The copy is taken before any setter runs, so updateCellIfChanged can compare the old and new
     * leg. The default case returns early and skips that comparison.
     */
    private ExtendedStrategyLeg applyLegEdit(final ExtendedStrategyLeg leg, final Object value, int columnIdx) {
        Column column = getColumn(columnIdx);
        ExtendedStrategyLeg original = copyLeg(leg);
        ExtendedStrategyLeg result;
        switch (column.getType()) {
            case COEFFICIENT: { 
                String val;
                // Blank text and a zero value both reset the coefficient to 1.0 and show a warning
                // later through invokeLater, outside the current edit. Other text is parsed
                // without parseOrKeep's fallback, so malformed input raises NumberFormatException
                // to the caller.
                if (!Values.isNotBlank(val = ((JTextField)value).getText())) {
                    SwingUtilities.invokeLater(new EmptyCoefficientWarning(this, value));
                    leg.setCoefficient(1.0);
                } else {
                    double vl;
                    if ((vl = Double.parseDouble(((JTextField)value).getText())) == 0.0) {
                        SwingUtilities.invokeLater(new ZeroCoefficientWarning(this, value));
                        leg.setCoefficient(1.0);
                    } else {
                        leg.setCoefficient(vl);
                    }
                }
                result = leg;
                break;
            }
            case COMBO_QUANTITY: {
                // Empty or malformed text, such as "1.2.3", keeps the leg's current value.
                leg.setComboQuantity(parseOrKeep((JTextField)value, leg.getComboQuantity()));
                result = leg;
                break;
            }
            case CONSIDERATION: {
                leg.setConsideration(parseOrKeep((JTextField)value, leg.getConsideration()));
                result = leg;
                break;
            }
            case OFFSET1: {
                leg.setOffset1(parseOrKeep((JTextField)value, leg.getOffset1()));
                result = leg;
                break;
            }
            case OFFSET2: {
                leg.setOffset2(parseOrKeep((JTextField)value, leg.getOffset2()));
                result = leg;
                break;
            }
            // The rate cell's LegPanel supplies the leg that becomes this leg's underlying.
            case RATE: {
                leg.setUnderlying(((LegPanel)value).getLeg());
                result = leg;
                break;
            }
            default: {
                return (ExtendedStrategyLeg) super.setValue(leg, value, columnIdx);
            }
        }
        choiceSource.updateCellIfChanged(leg, original, column);
        return result;
    }
    
    
    
    /**
     * This and the following overrides only cast the leg and delegate, covering each interface the
     * table may call.
     */
    @Override
    public final EditableLeg setValue(EditableLeg leg, Object value, int columnIdx) {
        return applyLegEdit((ExtendedStrategyLeg) leg, value, columnIdx);
    }

    
    
    @Override
    protected final EditableLeg cloneLeg(EditableLeg aLeg) {
        return copyLeg((ExtendedStrategyLeg) aLeg);
    }

    
    
    @Override
    public final Object getValue(EditableLeg leg, int columnIdx) {
        return createCellComponent((ExtendedStrategyLeg) leg, columnIdx);
    }

    
    
    @Override
    public final EditableLeg applyEdit(WritableStrategyLeg leg, Object value, int columnIdx) {
        return applyLegEdit((ExtendedStrategyLeg)leg, value, columnIdx);
    }

    
    
    @Override
    public final Object getCell(WritableStrategyLeg aLeg, int columnIdx) {
        return createCellComponent((ExtendedStrategyLeg) aLeg, columnIdx);
    }

    
    
    @Override
    public Object setColumnValue(Object leg, Object value, int columnIdx) {
        return applyLegEdit((ExtendedStrategyLeg) leg, value, columnIdx);
    }
    
    
    
    @Override
    public Object getColumnValue(Object leg, int columnIdx) {
        return createCellComponent((ExtendedStrategyLeg) leg, columnIdx);
    }

    
    
    @Override
    public final Object getLegCell(StrategyLeg leg, int columnIdx) {
        return createCellComponent((ExtendedStrategyLeg) leg, columnIdx);
    }
    
}
