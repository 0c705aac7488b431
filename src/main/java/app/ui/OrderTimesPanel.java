/*
 * Order-ticket sub-panel for timing: start and end time fields, minutes and ticks spinners, and a
 * duration selector, with the first four in one row and the selector under ticks. All date text
 * goes through one DateParser: getters read fields into Date via DateFieldReader, setters parse
 * strings before setting the time, and formatDate uses the same parser's format. clearFields
 * empties the time fields, while disableFields and the clear*DateField methods reset them to the
 * current time.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JPanel;

public final class OrderTimesPanel extends JPanel {

    private static final long serialVersionUID = -8832227885055635083L;
    
    private final DateTimeInputPanel startDateField;
    private final DateTimeInputPanel endDateField;
    private final NumericSpinner minutesSpinner;
    private final NumericSpinner ticksSpinner;
    private final PanelWidget durationSelector;

    /**
     * One parser serves both reading and writing, so text taken from a field and text put into it
     * follow the same format.
     */
    private final DateParser dateUtil = new DateParser();

    public OrderTimesPanel (final OrderTicketPanel parent) {

        GridBagLayout bagLayout = new GridBagLayout();
        // The four input columns are 68, 68, 68 and 134 px wide. The last, wider column holds
        // ticks and, below it, the duration selector.
        bagLayout.columnWidths = new int[] { 68, 68, 68, 134, 0 };
        bagLayout.rowHeights = new int[] { 76, 30, 0 };
        bagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        bagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        this.setLayout(bagLayout);

        // Each time field gets its own TimeOnlyFormatter with allowEmpty false, showing HH:mm:ss.
        // Each construction also overwrites TimeOnlyFormatter's shared static current time.
        startDateField = new DateTimeInputPanel(parent, MessagesDatabase.MSG_1000062.getMessage(), new TimeOnlyFormatter());
        GridBagConstraints startDateFieldConstraint = new GridBagConstraints();
        startDateFieldConstraint.fill = GridBagConstraints.BOTH;
        startDateFieldConstraint.insets = new Insets(0, 0, 5, 5);
        startDateFieldConstraint.gridx = 0;
        startDateFieldConstraint.gridy = 0;
        this.add(startDateField, startDateFieldConstraint);

        endDateField = new DateTimeInputPanel(parent, MessagesDatabase.MSG_1000063.getMessage(), new TimeOnlyFormatter());
        GridBagConstraints endDateFieldConstraint = new GridBagConstraints();
        endDateFieldConstraint.fill = GridBagConstraints.BOTH;
        endDateFieldConstraint.insets = new Insets(0, 0, 5, 5);
        endDateFieldConstraint.gridx = 1;
        endDateFieldConstraint.gridy = 0;
        this.add(endDateField, endDateFieldConstraint);

        minutesSpinner = new NumericSpinner(parent, MessagesDatabase.MSG_1000064.getMessage());
        GridBagConstraints mitModelMinutesGridBagConstraints = new GridBagConstraints();
        mitModelMinutesGridBagConstraints.fill = GridBagConstraints.BOTH;
        mitModelMinutesGridBagConstraints.insets = new Insets(0, 0, 5, 5);
        mitModelMinutesGridBagConstraints.gridx = 2;
        mitModelMinutesGridBagConstraints.gridy = 0;
        this.add(minutesSpinner, mitModelMinutesGridBagConstraints);

        ticksSpinner = new NumericSpinner(parent, MessagesDatabase.MSG_1000065.getMessage());
        ticksSpinner.setName("KOE_TWAP_TICKS_SPINNER");
        GridBagConstraints gbc_ticksSpinner = new GridBagConstraints();
        gbc_ticksSpinner.fill = GridBagConstraints.BOTH;
        // Ticks is the last column, so it gets no right inset, unlike the three fields before it.
        gbc_ticksSpinner.insets = new Insets(0, 0, 5, 0);
        gbc_ticksSpinner.gridx = 3;
        gbc_ticksSpinner.gridy = 0;
        this.add(ticksSpinner, gbc_ticksSpinner);

        durationSelector = new PanelWidget(parent);
        GridBagConstraints gbc_durationSelector = new GridBagConstraints();
        // The selector sits WEST and fills only vertically, so it keeps its own width inside the
        // 134 px column.
        gbc_durationSelector.anchor = GridBagConstraints.WEST;
        gbc_durationSelector.fill = GridBagConstraints.VERTICAL;
        gbc_durationSelector.gridx = 3;
        gbc_durationSelector.gridy = 1;
        this.add(durationSelector, gbc_durationSelector);

    }

    public final NumericSpinner getMinutesSpinner() {
        return minutesSpinner;
    }

    public final NumericSpinner getTicksSpinner () {
        return ticksSpinner;
    }

    /**
     * Unlike disableFields, this empties the time text instead of setting it to now. The duration
     * selection is left untouched.
     */
    public final void clearFields() {

        startDateField.setText("");
        endDateField.setText("");
        minutesSpinner.resetValue();
        ticksSpinner.resetValue();
        ticksSpinner.setAllowDecimal(true);
    }

    public final void setFieldSize(final Dimension size) {

        startDateField.setFieldPreferredSize(size);
        endDateField.setFieldPreferredSize(size);
        minutesSpinner.setFieldPreferredSize(size);
        ticksSpinner.setFieldPreferredSize(size);
    }

    public final void setFieldMinimumSize(final Dimension size) {

        startDateField.setFieldMinimumSize(size);
        endDateField.setFieldMinimumSize(size);
        minutesSpinner.setFieldMinimumSize(size);
        ticksSpinner.setFieldMinimumSize(size);
    }

    public final void setFieldColor(final Color color, final boolean animate) {

        startDateField.setAccentColor(color, animate);
        endDateField.setAccentColor(color, animate);
        minutesSpinner.setAccentColor(color, animate);
        ticksSpinner.setAccentColor(color, animate);
    }

    /**
     * This enables all four inputs and the duration combo.
     */
    public final void enableFields() {

        startDateField.setControlsEnabled(true);
        endDateField.setControlsEnabled(true);
        minutesSpinner.setControlsEnabled(true);
        ticksSpinner.setControlsEnabled(true);
        durationSelector.setComboEnabled(true);
    }

    /**
     * Despite the name, no control is set to disabled here. Values go back to now, the spinners
     * reset and the duration goes to its first entry.
     */
    public final void disableFields() {

        startDateField.resetToNow();
        endDateField.resetToNow();
        minutesSpinner.resetValue();
        ticksSpinner.resetValue();
        durationSelector.selectFirst();
    }

    public final Date getStartDate() {
        // The field's text is parsed with the shared parser. What comes back for an empty or bad
        // value depends on DateFieldReader.
        return DateFieldReader.parseDate(dateUtil, startDateField);
    }

    public final Date getEndDate() {
        return DateFieldReader.parseDate(dateUtil, endDateField);
    }

    public final String formatDate (final Date date) {
        // Formats with the parser's own dateTimeFormat, so output matches what setStartDate and
        // setEndDate expect to parse.
        return DateParser.format(date, dateUtil.dateTimeFormat);
    }

    public final void clearStartDateField() {
        // This resets the field to the current time rather than to empty text.
        startDateField.resetToNow();
    }

    public final void clearEndDateField() {
        endDateField.resetToNow();
    }

    public final int getDurationIndex() {
        return durationSelector.getSelectedPrice().getIntValue();
    }

    public final void setColor (final Color color) {

        startDateField.setBackgroundColor(color);
        endDateField.setBackgroundColor(color);
        minutesSpinner.setBackgroundColor(color);
        ticksSpinner.setBackgroundColor(color);
    }

    public final void setStartDate (final String dateStr) {

        // The string is parsed first with the shared parser, and the resulting value is then given
        // to the field.
        startDateField.setTime(dateUtil.parse(dateStr));
    }

    public final void setEndDate (final String dateStr) {
        endDateField.setTime(dateUtil.parse(dateStr));
    }

    public final void setDuration(final int valueCode) {
        durationSelector.selectPriceByCode(valueCode);
    }

    /**
     * A boxed Double lets a null reach setDoubleObject. setMinutes takes a primitive int, so it
     * cannot receive null.
     */
    public final void setTicks(final Double val) {
        ticksSpinner.setDoubleObject(val);
    }

    public final void setMinutes(final int val) {
        minutesSpinner.setIntValue(val);
    }
}
