/*
 * Base table format for editing strategy legs. getValue builds the cell content: it gives editable
 * strike cells a price spinner or a strike chooser and wires listeners into any spinner it
 * returns. setValue applies edits, re-matching the leg to a listed contract when the strike,
 * maturity or type changes. Each edit snapshots the leg with cloneLeg first, so choiceSource can
 * compare the old and new state afterward. The many overrides all route to these two methods and
 * to isCellEditable.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.core.WritableStrategyLeg;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StrategyLegEditorModel extends EditableLegTableFormat
{
    private static final Logger logger = LoggerFactory.getLogger(StrategyLegEditorModel.class);

    public StrategyLegEditorModel(final Column[] columns)
    {
        super(columns);
    }

    /**
     * get the editor or renderer for a particular attribute
     * 
     * @return the editor object
     */
    public Object getValue(final EditableLeg leg, final int column)
    {
        Object value;

        // column is a table index; getColumn maps it to the column object that the leg check and
        // the switch use.
        final Column actualColumn = getColumn(column);

        if(leg.isEditable(actualColumn))
        {
            switch(actualColumn.getType())
            {
            // Underlying and user-defined future legs show a price spinner in the strike column,
            // and other legs show a strike chooser, both built by createEditor for that column.
            case STRIKE:
                value = isUnderlyingOrFutureLeg(leg) //
                    ? createEditor(leg, ColumnType.PRICE.createColumn()) //
                    : createEditor(leg, ColumnType.STRIKE.createColumn());
                break;

            default:
                value = super.getCell(leg, column);
            }
        }
        else
        {
            // Read-only cells also fall through to the base class.
            value = super.getCell(leg, column);
        }

        if(value instanceof JSpinner)
        {
            // Every spinner returned gets a new key listener and a new change listener on each
            // call.
            attachSpinnerListeners((JSpinner)value, leg, actualColumn);
        }

        return value;
    }

    /**
     * Must return an independent copy: setValue passes it to updateCellIfChanged as the state
     * before the edit, after the leg itself has been changed.
     */
    protected abstract EditableLeg cloneLeg(EditableLeg item);

    protected final void attachSpinnerListeners(final JSpinner spinner, final EditableLeg item, final Column column)
    {
        // The spinner's editor must be a JSpinner.DefaultEditor, or this cast throws.
        final JFormattedTextField textField = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
        // Typing in the text field notifies the table through StrikeKeyListener, and value changes
        // are written back through SpinnerChangeListener.
        textField.addKeyListener(new StrikeKeyListener(this, item, column));
        spinner.addChangeListener(new SpinnerChangeListener(this, item, spinner, column));
    }

    private boolean isCellEditable(final EditableLeg leg, final int column)
    {
        return leg.isEditable(getColumn(column));
    }

    /**
     * Find contract or alert no contract found
     */
    private void applyContractMatch(final EditableLeg leg, final String matValue, final String type,
        final double strike)
    {
        // Matching uses the leg's instrument info together with the given maturity, the type
        // converted to an asset character, and the strike.
        final Contract matchedContract = ContractFinder.findContract(leg.getSlcInstrumentInfo(), matValue,
            ContractUtil.assetTypeToChar(type), strike);
        if(matchedContract != null)
        {
            logger.info("Contract leg matched : " + LogSanitizer.sanitizeObject(matchedContract.getCodeLabel()) + " : "
                + LogSanitizer.sanitizeObject(matchedContract.getGlContract()));

            // setting the strike values and leg code here
            if(!leg.isUnderlyingLeg())
                leg.setStrike(matchedContract.getLegValue());

            // On a match, the maturity, type and strike are copied from the contract before it is
            // attached to the leg.
            leg.setMaturity(matchedContract.getLegCode());
            leg.setType(type);
            leg.setStrike(matchedContract.getLegValue());
            leg.setContract(matchedContract, true);
        }
        else
        {
            // Without a match the leg keeps its values, and the user is told through a deferred
            // message dialog.
            SwingUtilities.invokeLater(new MatchNotFoundRunnable(this));
        }
    }

    private static void applyStrikeForMaturity(final EditableLeg leg, final String maturity)
    {
        // Strikes are compared as formatted strings, so the leg's strike goes through
        // ContractUtil.formatNumber first.
        final List<String> strikes = Arrays.asList(ContractFinder.getStrikes(leg.getSlcInstrumentInfo(), leg.getFcp(),
            maturity));
        // Example: offered strikes of 100 and 105 with a current strike of 102 set the strike to
        // 100, while a current 105 stays. An empty list leaves the strike unchanged.
        if(Values.isNotEmpty(strikes) && !strikes.contains(ContractUtil.formatNumber(leg.getStrike())))
        {
            leg.setStrike(Double.valueOf(strikes.get(0)));
        }
    }

    // falls back to the first available maturity when the current one is not offered
    private void ensureMaturity(final EditableLeg leg)
    {
        final List<String> maturities = Arrays.asList(ContractFinder.getMaturities(leg.getSlcInstrumentInfo(),
            leg.getFcp()));
        if(Values.isNotEmpty(maturities) && !maturities.contains(leg.getMaturity()))
        {
            // The strike is then re-chosen for the new maturity, so a strike offered only under
            // the old maturity is replaced.
            leg.setMaturity(maturities.get(0));
            applyStrikeForMaturity(leg, maturities.get(0));
        }
    }

    public EditableLeg setValue(final EditableLeg leg, final Object value, final int column)
    {
        final Column actualColumn = getColumn(column);
        // Taken before any change, so updateCellIfChanged can compare it with the edited leg.
        final EditableLeg oldValue = cloneLeg(leg);

        final EditableLeg returnValue;

        switch(actualColumn.getType())
        {
        case STRIKE:
            if(isUnderlyingOrFutureLeg(leg))
            {
                // Underlying and user-defined future legs edit a price, read as the spinner
                // model's amount, and no contract matching happens.
                final PriceSpinnerModel model = (PriceSpinnerModel)((JSpinner)value).getModel();
                leg.setPrice(model.getAmount());
                returnValue = leg;
            }
            else
            {
                final JComboBox comboBox = (JComboBox)value;
                // The combo box must have a selection, or toString on null throws.
                final String strValue = comboBox.getSelectedItem().toString();
                double strike;
                try
                {
                    strike = Double.valueOf(strValue);
                }
                catch(final Exception e)
                {
                    // Unparseable text becomes -1 and is still passed to matching.
                    strike = -1;
                }
                applyContractMatch(leg, leg.getMaturity(), leg.getType(), strike);
                returnValue = leg;
            }
            break;

        case MATURITY:
            final JComboBox matJCombo = (JComboBox)value;
            // A null selection yields a null maturity, which is passed on to both the strike
            // lookup and the contract lookup.
            final MaturityItem selMatItem = (MaturityItem)(matJCombo.getSelectedItem() == null ? null : matJCombo
                .getSelectedItem());
            final String matValue = selMatItem == null ? null : selMatItem.getLabel();
            applyStrikeForMaturity(leg, matValue);
            applyContractMatch(leg, matValue, leg.getType(), leg.getStrike());
            returnValue = leg;
            break;

        case TYPE:
            final JComboBox cbType = (JComboBox)value;
            final String type = cbType.getSelectedItem() == null ? null : cbType.getSelectedItem().toString();
            // The maturity is checked first, so the new type is matched under a maturity the leg's
            // instrument offers.
            ensureMaturity(leg);
            applyContractMatch(leg, leg.getMaturity(), type, leg.getStrike());
            returnValue = leg;
            break;

        default:
            // Calls the base applyEdit, not the override below, so there is no loop back into
            // setValue.
            returnValue = (EditableLeg)super.applyEdit(leg, value, column);
            break;
        }

        // Runs for every column type, after the leg has been changed in place.
        choiceSource.updateCellIfChanged(leg, oldValue, actualColumn);

        return returnValue;
    }

    private static boolean isUnderlyingOrFutureLeg(final EditableLeg leg)
    {
        return leg.isUnderlyingLeg() || leg.isUserDefinedFutureLeg();
    }

    @Override
    public WritableStrategyLeg applyEdit(final WritableStrategyLeg leg, final Object value, final int column)
    {
        // Every override below casts its leg to EditableLeg and delegates, so both table
        // interfaces share one code path.
        return setValue((EditableLeg)leg, value, column);
    }

    @Override
    public final boolean isCellEditable(final WritableStrategyLeg leg, final int column)
    {
        return isCellEditable((EditableLeg)leg, column);
    }

    @Override
    public Object getCell(final WritableStrategyLeg item, final int column)
    {
        return getValue((EditableLeg)item, column);
    }

    @Override
    public Object setColumnValue(final Object leg, final Object value, final int column)
    {
        return setValue((EditableLeg)leg, value, column);
    }

    @Override
    public boolean isEditable(final Object leg, final int column)
    {
        return isCellEditable((EditableLeg)leg, column);
    }

    @Override
    public Object getColumnValue(final Object item, final int column)
    {
        return getValue((EditableLeg)item, column);
    }

    @Override
    public Object getLegCell(final StrategyLeg item, final int column)
    {
        return getValue((EditableLeg)item, column);
    }

}
