package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Panel of two time fields, a price field and a trade type selector, laid out on a grid.
 */
public final class DateFieldReader extends JPanel
{
    // Fields
    private static final long serialVersionUID = -8832227885055635083L;
    private final DateParser formatter = new DateParser();
    private final DateTimeInputPanel firstDateField;
    private final DateTimeInputPanel secondDateField;
    private final NumericSpinner priceField;
    private final TradeTypeSelector extraField;

    /**
     * Constructor.
     * 
     * @param owner
     *            the order ticket GUI panel
     */
    public DateFieldReader(OrderTicketPanel owner)
    {
        super();
        TimeOnlyFormatter ftf = new TimeOnlyFormatter();
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Four fixed columns; the trailing zero width and MIN_VALUE weight close the grid.
        gridBagLayout.columnWidths = new int[] {68, 68, 68, 134, 0 };
        gridBagLayout.rowHeights = new int[] {76, 30, 0 };
        gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, Double.MIN_VALUE };
        this.setLayout(gridBagLayout);
        this.firstDateField = new DateTimeInputPanel(owner, MessagesDatabase.MSG_1000066.getMessage(), ftf);
        GridBagConstraints gbc_tfqDate1 = new GridBagConstraints();
        gbc_tfqDate1.fill = GridBagConstraints.BOTH;
        gbc_tfqDate1.insets = new Insets(0, 0, 5, 5);
        gbc_tfqDate1.gridx = 0;
        gbc_tfqDate1.gridy = 0;
        this.add(this.firstDateField, gbc_tfqDate1);
        this.secondDateField = new DateTimeInputPanel(owner, MessagesDatabase.MSG_1000067.getMessage(), ftf);
        GridBagConstraints gbc_tfqDate2 = new GridBagConstraints();
        gbc_tfqDate2.fill = GridBagConstraints.BOTH;
        gbc_tfqDate2.insets = new Insets(0, 0, 5, 5);
        gbc_tfqDate2.gridx = 1;
        gbc_tfqDate2.gridy = 0;
        this.add(this.secondDateField, gbc_tfqDate2);
        this.priceField = new NumericSpinner(owner, MessagesDatabase.MSG_1000068.getMessage());
        GridBagConstraints gbc_tfqPrice = new GridBagConstraints();
        gbc_tfqPrice.fill = GridBagConstraints.BOTH;
        gbc_tfqPrice.insets = new Insets(0, 0, 5, 5);
        gbc_tfqPrice.gridx = 2;
        gbc_tfqPrice.gridy = 0;
        this.add(this.priceField, gbc_tfqPrice);
        this.extraField = new TradeTypeSelector(owner);
        GridBagConstraints gbc_comboBox = new GridBagConstraints();
        // The selector sits alone on the second row in the fourth column, left-aligned and not
        // stretched horizontally.
        gbc_comboBox.anchor = GridBagConstraints.WEST;
        gbc_comboBox.fill = GridBagConstraints.VERTICAL;
        gbc_comboBox.gridx = 3;
        gbc_comboBox.gridy = 1;
        this.add(this.extraField, gbc_comboBox);
    }

    // Public methods
    /** Reset the date and price fields. */
    public final void resetFields()
    {
        this.firstDateField.setText("");
        this.secondDateField.setText("");
        this.priceField.resetValue();
    }

    /** Set the preferred size of each field to the given value. */
    public final void setFieldSize(Dimension d)
    {
        this.firstDateField.setFieldPreferredSize(d);
        this.secondDateField.setFieldPreferredSize(d);
        this.priceField.setFieldPreferredSize(d);
    }

    /** Set the minimum size of each field to the given value. */
    public final void setFieldMinSize(Dimension d)
    {
        this.firstDateField.setFieldMinimumSize(d);
        this.secondDateField.setFieldMinimumSize(d);
        this.priceField.setFieldMinimumSize(d);
    }

    /** Set the color of each field, passing the flag on. */
    public final void setFieldColor(Color color, boolean permanent)
    {
        this.firstDateField.setAccentColor(color, permanent);
        this.secondDateField.setAccentColor(color, permanent);
        this.priceField.setAccentColor(color, permanent);
    }

    /** Enable all fields for editing. */
    public final void enableFields()
    {
        this.firstDateField.setControlsEnabled(true);
        this.secondDateField.setControlsEnabled(true);
        this.priceField.setControlsEnabled(true);
        this.extraField.setEditable(true);
    }

    /** Clear current values from all fields. */
    public final void clearFields()
    {
        // Clearing puts the date fields back to the current time rather than emptying them.
        this.firstDateField.resetToNow();
        this.secondDateField.resetToNow();
        this.priceField.resetValue();
        this.extraField.resetSelection();
    }

    /** Get the first date field as a date. */
    public final Date getFirstDate()
    {
        return parseDate(this.formatter, this.firstDateField);
    }

    /** Get the second date field as a date. */
    public final Date getSecondDate()
    {
        return parseDate(this.formatter, this.secondDateField);
    }

    /** Parse the time of the given field as a time of today. */
    public static Date parseDate(DateParser uq, DateTimeInputPanel input)
    {
        // The pattern expects the date directly followed by the time with colons, e.g. 20240131
        // followed by 09:30:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm:ss");
        // Prefix today's date to the field's text, since it holds only the time
        String todaysDate = uq.dateFormat.format(new Date());
        // The result therefore always falls on today, whatever day the field's time was entered.
        Date parsedDate = DateTimeInputPanel.parseDate(sdf, todaysDate + input.getText());
        return parsedDate;
    }

    /** Format a date using the general formatter. */
    public final String formatDate(Date date)
    {
        return DateParser.format(date, this.formatter.dateTimeFormat);
    }

    /** Get the price field as a double. */
    public final double getPrice()
    {
        String s = this.priceField.getText();
        // Throws NumberFormatException when the price text is empty or not a number.
        double result = Double.parseDouble(s);
        return result;
    }

    /** Get the trade type field as an int. */
    public final int getExtra()
    {
        // Returns the numeric code of the selected trade type, not its list index.
        return this.extraField.getSelectedType().getIntValue();
    }

    /** Set the first date field. */
    public final void setFirstDate(String text)
    {
        this.firstDateField.setTime(this.formatter.parse(text));
    }

    /** Set the second date field. */
    public final void setSecondDate(String text)
    {
        this.secondDateField.setTime(this.formatter.parse(text));
    }

    /** Select the trade type by its code. */
    public final void setExtra(int i)
    {
        this.extraField.selectTypeByCode(i);
    }

    /** Set the contents of the price field. */
    public final void setPrice(double price)
    {
        // The price is truncated to an int before display, so 12.75 shows as 12 and the fraction
        // is lost.
        this.priceField.setValueText(String.valueOf((int) price));
    }

    /** Set the text color of the fields. */
    public final void setAllColors(Color color)
    {
        this.firstDateField.setBackgroundColor(color);
        this.secondDateField.setBackgroundColor(color);
        this.priceField.setBackgroundColor(color);
    }

    /** Clear the first date field. */
    public final void clearFirstField()
    {
        this.firstDateField.resetToNow();
    }

    /** Clear the second date field. */
    public final void clearSecondField()
    {
        this.secondDateField.resetToNow();
    }
}
