/*
 * Swing form that collects clearing details for an order ticket: initiator or reactor side, a
 * time, package id, quantity, password, receptor code and suffix, memo and an intention selector.
 * Time, quantity and package id travel together as one 11-character state string, which
 * getCompositeId builds and setState reads back. The constructor registers the panel with the
 * ClearingService. onExchangeRemoved then fills receptor code and memo from the clearing fields
 * that match the exchange of the OrderTicketPanel's product, or clears the whole form when given
 * null. validateFields checks the package id and password lengths.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A UI widget for entering clearing order exchange fields.
 */
public class ClearingEntryPanel extends JPanel implements ClearingExchangeListener
{
    private static final Logger logger = LoggerFactory.getLogger(ClearingEntryPanel.class);
    private static final long serialVersionUID = -358621965524356626L;

    /**
     * Second selector, written by setAuxIntention, read by getAuxIntention, reloaded per exchange
     * by setExchange and set back to its first entry by reset.
     */
    private final OpenCloseField intentionSelector;
    private final JFormattedTextField timeField;
    private final JTextField password;
    private final JTextField receptorCode;
    private final JTextField receptorSuffix;
    private final JTextField memo;
    private final JTextField packageId;

    private final JRadioButton initiatorButton;
    private final JRadioButton reactorButton;
    private final JSpinner quantity;
    private final JCheckBox autoResetCheckBox;
    /**
     * One HH:mm pattern is used for parsing in getFormattedTime and for formatting in reset and
     * setState, so all three agree on the text shape of timeField.
     */
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final Object valueHolder = new Object();
    /**
     * Source of the current product; onExchangeRemoved keeps only clearing fields whose exchange
     * matches that product's exchange.
     */
    private final OrderTicketPanel context;
    /**
     * Supplies the current account for refresh and receives this panel through onRecord in the
     * constructor.
     */
    private final ClearingService presenter;

    public ClearingEntryPanel(OrderTicketPanel pContext, ClearingService pPresenter) {
        context = pContext;
        presenter = pPresenter;
        // Registration happens before any component is created, so anything the presenter does
        // with this panel inside onRecord sees the final fields still null.
        presenter.onRecord(this);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Six columns; only columns 3 (package id) and 5 (password) have weight, so they take any
        // extra width, and row 4, the memo row, is the only row that grows vertically.
        gridBagLayout.columnWidths = new int[] { 59, 60, 55, 35, 39, 40 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 29, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 1.0 };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        JLabel timeLabel = new JLabel(MessagesDatabase.MSG_1000046.getMessage());
        GridBagConstraints gbc_timeLabel = new GridBagConstraints();
        gbc_timeLabel.insets = new Insets(0, 0, 5, 5);
        gbc_timeLabel.gridx = 2;
        gbc_timeLabel.gridy = 0;
        add(timeLabel, gbc_timeLabel);

        JLabel packageLabel = new JLabel(MessagesDatabase.MSG_1000047.getMessage());
        GridBagConstraints gbc_packageLabel = new GridBagConstraints();
        gbc_packageLabel.insets = new Insets(0, 0, 5, 5);
        gbc_packageLabel.gridx = 3;
        gbc_packageLabel.gridy = 0;
        add(packageLabel, gbc_packageLabel);

        JLabel qtyLabel = new JLabel(MessagesDatabase.MSG_1000048.getMessage());
        GridBagConstraints gbc_qtyLabel = new GridBagConstraints();
        gbc_qtyLabel.insets = new Insets(0, 0, 5, 5);
        gbc_qtyLabel.gridx = 4;
        gbc_qtyLabel.gridy = 0;
        add(qtyLabel, gbc_qtyLabel);

        JLabel pwdLabel = new JLabel(MessagesDatabase.MSG_1000049.getMessage());
        GridBagConstraints gbc_pwdLabel = new GridBagConstraints();
        gbc_pwdLabel.insets = new Insets(0, 0, 5, 0);
        gbc_pwdLabel.gridx = 5;
        gbc_pwdLabel.gridy = 0;
        add(pwdLabel, gbc_pwdLabel);

        // Grouping lets only one of initiator and reactor be selected; getIntention treats
        // anything other than initiator as reactor.
        ButtonGroup buttonGrp = new ButtonGroup();

        initiatorButton = new JRadioButton(MessagesDatabase.MSG_1000050.getMessage());
        initiatorButton.setSelected(true);
        GridBagConstraints gbc_initiatorButton = new GridBagConstraints();
        gbc_initiatorButton.insets = new Insets(0, 0, 5, 5);
        gbc_initiatorButton.gridx = 0;
        gbc_initiatorButton.gridy = 1;
        add(initiatorButton, gbc_initiatorButton);
        buttonGrp.add(initiatorButton);

        reactorButton = new JRadioButton(MessagesDatabase.MSG_1000051.getMessage());
        GridBagConstraints gbc_reactorButton = new GridBagConstraints();
        gbc_reactorButton.insets = new Insets(0, 0, 5, 5);
        gbc_reactorButton.gridx = 1;
        gbc_reactorButton.gridy = 1;
        add(reactorButton, gbc_reactorButton);
        buttonGrp.add(reactorButton);

        // TimeOnlyFormatter and TimeFieldVerifier govern what the field accepts; getFormattedTime
        // later parses the raw text with timeFormat.
        timeField = new JFormattedTextField(new TimeOnlyFormatter());
        timeField.setInputVerifier(new TimeFieldVerifier());
        GridBagConstraints gbc_timeField = new GridBagConstraints();
        gbc_timeField.insets = new Insets(0, 0, 5, 5);
        gbc_timeField.fill = GridBagConstraints.BOTH;
        gbc_timeField.gridx = 2;
        gbc_timeField.gridy = 1;
        add(timeField, gbc_timeField);
        timeField.setColumns(5);

        // Built from letters, digits, period, hyphen, comma and space with the number 5;
        // validateFields demands at least 5 characters here, and setState writes back exactly the
        // 5 characters at positions 6 to 11 of the state string.
        LimitedDocument doc_packageId = new LimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ", 5); //$NON-NLS-1$
        packageId = new JTextField(doc_packageId, "", 5); //$NON-NLS-1$
        GridBagConstraints gbc_packageId = new GridBagConstraints();
        gbc_packageId.fill = GridBagConstraints.BOTH;
        gbc_packageId.insets = new Insets(0, 0, 5, 5);
        gbc_packageId.gridx = 3;
        gbc_packageId.gridy = 1;
        add(packageId, gbc_packageId);
        packageId.setColumns(5);

        quantity = new JSpinner();
        // Starts at 1 and is bounded to 1..99 in steps of 1, so the quantity never needs more than
        // the two characters it occupies in the composite id.
        quantity.setModel(new SpinnerNumberModel(1, 1, 99, 1));
        GridBagConstraints gbc_quantity = new GridBagConstraints();
        gbc_quantity.fill = GridBagConstraints.BOTH;
        gbc_quantity.insets = new Insets(0, 0, 5, 5);
        gbc_quantity.gridx = 4;
        gbc_quantity.gridy = 1;
        add(quantity, gbc_quantity);

        // Built with 3 and CaseMode.UPPER; validateFields rejects a password shorter than 3
        // characters.
        LimitedDocument doc_password = new LimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ", 3, CaseMode.UPPER); //$NON-NLS-1$
        password = new JTextField(doc_password, "", 3); //$NON-NLS-1$
        GridBagConstraints gbc_pswd = new GridBagConstraints();
        gbc_pswd.insets = new Insets(0, 0, 5, 0);
        gbc_pswd.fill = GridBagConstraints.BOTH;
        gbc_pswd.gridx = 5;
        gbc_pswd.gridy = 1;
        add(password, gbc_pswd);
        password.setColumns(5);

        // Starts checked; resetIfUnchecked clears the form only while this box is unchecked.
        autoResetCheckBox = new JCheckBox(MessagesDatabase.MSG_1000052.getMessage());
        autoResetCheckBox.setSelected(true);
        GridBagConstraints gbc_checkbox = new GridBagConstraints();
        gbc_checkbox.gridwidth = 2;
        gbc_checkbox.insets = new Insets(0, 0, 5, 0);
        gbc_checkbox.anchor = GridBagConstraints.WEST;
        gbc_checkbox.gridx = 4;
        gbc_checkbox.gridy = 2;
        add(autoResetCheckBox, gbc_checkbox);

        // Row 3 holds a nested panel spanning four columns, with the receptor fields on the left
        // and the intention selector on the right.
        JPanel selectorPanel = new JPanel();
        GridBagConstraints gbc_selectorPanel = new GridBagConstraints();
        gbc_selectorPanel.gridwidth = 4;
        gbc_selectorPanel.insets = new Insets(0, 0, 5, 5);
        gbc_selectorPanel.fill = GridBagConstraints.BOTH;
        gbc_selectorPanel.gridx = 0;
        gbc_selectorPanel.gridy = 3;
        add(selectorPanel, gbc_selectorPanel);

        GridBagLayout gbl_selectorPanel = new GridBagLayout();
        gbl_selectorPanel.columnWidths = new int[] { 75, 56, 0 };
        gbl_selectorPanel.rowHeights = new int[] { 39, 0 };
        gbl_selectorPanel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        gbl_selectorPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        selectorPanel.setLayout(gbl_selectorPanel);

        JPanel receptorPanel = new JPanel();
        GridBagConstraints gbc_receptorPanel = new GridBagConstraints();
        gbc_receptorPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_receptorPanel.insets = new Insets(0, 0, 0, 5);
        gbc_receptorPanel.anchor = GridBagConstraints.NORTH;
        gbc_receptorPanel.gridx = 0;
        gbc_receptorPanel.gridy = 0;
        selectorPanel.add(receptorPanel, gbc_receptorPanel);

        GridBagLayout gbl_receptorPanel = new GridBagLayout();
        gbl_receptorPanel.columnWidths = new int[] { 0, 55, 0 };
        gbl_receptorPanel.rowHeights = new int[] { 0, 0, 0 };
        gbl_receptorPanel.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
        gbl_receptorPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        receptorPanel.setLayout(gbl_receptorPanel);

        JLabel receptorCodeLabel = new JLabel(MessagesDatabase.MSG_1000053.getMessage());
        GridBagConstraints gbc_receptorCodeLabel = new GridBagConstraints();
        gbc_receptorCodeLabel.gridx = 0;
        gbc_receptorCodeLabel.gridy = 0;
        receptorPanel.add(receptorCodeLabel, gbc_receptorCodeLabel);

        JLabel receptorSuffixLabel = new JLabel(MessagesDatabase.MSG_1000054.getMessage());
        GridBagConstraints gbc_receptorSuffixLabel = new GridBagConstraints();
        gbc_receptorSuffixLabel.gridx = 1;
        gbc_receptorSuffixLabel.gridy = 0;
        receptorPanel.add(receptorSuffixLabel, gbc_receptorSuffixLabel);

        // Built with 4, the same width at which onExchangeRemoved splits a stored allocation code
        // into code and suffix.
        LimitedDocument doc_receptorCode = new LimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ", 4, CaseMode.UPPER); //$NON-NLS-1$
        receptorCode = new JTextField(doc_receptorCode, "", 4); //$NON-NLS-1$
        GridBagConstraints gbc_receptorCode = new GridBagConstraints();
        gbc_receptorCode.insets = new Insets(0, 0, 0, 5);
        gbc_receptorCode.fill = GridBagConstraints.HORIZONTAL;
        gbc_receptorCode.gridx = 0;
        gbc_receptorCode.gridy = 1;
        receptorPanel.add(receptorCode, gbc_receptorCode);
        receptorCode.setColumns(10);

        // Receives what follows the first four characters of a stored code; its document is built
        // with 3.
        LimitedDocument doc_receptorSuffix = new LimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ", 3, CaseMode.UPPER); //$NON-NLS-1$
        receptorSuffix = new JTextField(doc_receptorSuffix, "", 4); //$NON-NLS-1$
        GridBagConstraints gbc_receptorSuffix = new GridBagConstraints();
        gbc_receptorSuffix.fill = GridBagConstraints.HORIZONTAL;
        gbc_receptorSuffix.gridx = 1;
        gbc_receptorSuffix.gridy = 1;
        receptorPanel.add(receptorSuffix, gbc_receptorSuffix);
        receptorSuffix.setColumns(10);

        intentionSelector = new OpenCloseField(true);

        GridBagConstraints gbc_openCloseField = new GridBagConstraints();
        gbc_openCloseField.anchor = GridBagConstraints.SOUTH;
        gbc_openCloseField.fill = GridBagConstraints.HORIZONTAL;
        gbc_openCloseField.gridx = 1;
        gbc_openCloseField.gridy = 0;
        selectorPanel.add(intentionSelector, gbc_openCloseField);

        JPanel memoPanel = new JPanel();
        GridBagConstraints gbc_memoPanel = new GridBagConstraints();
        gbc_memoPanel.insets = new Insets(0, 0, 0, 5);
        gbc_memoPanel.gridwidth = 3;
        gbc_memoPanel.fill = GridBagConstraints.BOTH;
        gbc_memoPanel.gridx = 0;
        gbc_memoPanel.gridy = 4;
        add(memoPanel, gbc_memoPanel);
        memoPanel.setLayout(new BorderLayout(0, 0));

        JLabel memoLabel = new JLabel(MessagesDatabase.MSG_1000055.getMessage());
        memoPanel.add(memoLabel);

        // Same character set as the package id, built with 18 and no case mode.
        LimitedDocument doc_memo = new LimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ", 18);
        memo = new JTextField(doc_memo, "", 18); //$NON-NLS-1$
        memoPanel.add(memo, BorderLayout.SOUTH);
        memo.setColumns(10);

    }

    /**
     * Parses the timeField text with the HH:mm pattern and reformats it without the colon, so
     * "14:05" becomes "1405". On a ParseException it logs the error and returns the empty string.
     */
    private String getFormattedTime() {
        String formattedTime = ""; //$NON-NLS-1$
        try {
            DateFormat targetFormat = new SimpleDateFormat("HHmm"); //$NON-NLS-1$
            formattedTime = targetFormat.format(timeFormat.parse(timeField.getText()));
        } catch (ParseException e) {
            logger.error(e.getMessage(), e);
        }
        return formattedTime;
    }

    /**
     * Reruns the account handler for the presenter's current account, so the receptor code and
     * memo are read again from its clearing fields.
     */
    public final void refresh() {
        // When the presenter has no current account, onExchangeRemoved receives null and clears
        // the whole form through reset.
        onExchangeRemoved(this.presenter.getCurrentAccount());

    }

    /**
     * Puts every input back to its start state: initiator side, empty text fields, quantity 1, the
     * first intention entry and the current time. The auto-reset checkbox keeps its state.
     */
    public final void reset() {
        this.initiatorButton.setSelected(true);
        this.packageId.setText(""); //$NON-NLS-1$
        this.quantity.setValue(1);
        this.password.setText(""); //$NON-NLS-1$
        this.receptorCode.setText(""); //$NON-NLS-1$
        this.receptorSuffix.setText(""); //$NON-NLS-1$
        this.memo.setText(""); //$NON-NLS-1$
        this.intentionSelector.selectFirst();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Current wall-clock time in the same HH:mm pattern that getFormattedTime parses, for
        // example 09:07.
        String time = timeFormat.format(now.getTime());
        // The field is emptied first and the time is then inserted at offset 0 of its document; a
        // BadLocationException is only logged.
        timeField.setText(""); //$NON-NLS-1$
        try {
            timeField.getDocument().insertString(0, time, null);
        } catch (BadLocationException e1) {
            logger.error(e1.getMessage(), e1);
        }
    }

    /**
     * Returns the initiator code when initiatorButton is selected and the reactor code in every
     * other case, unboxed to int.
     */
    public final int getIntention() {
        return initiatorButton.isSelected() ? OrderType.InitiatorIntention.getCode()
                : OrderType.ReactorIntention.getCode();
    }

    public final String getPassword() {
        return password.getText();
    }

    /**
     * Builds the id from the time (HHmm), the two-digit quantity and the package id.
     */
    public final String getCompositeId() {
        String time = getFormattedTime();
        Integer qty = (Integer) quantity.getValue();
        String packageText = packageId.getText();
        getIntention();
        // Concatenates the four time digits, the quantity padded to two characters and the package
        // text. For 14:05, quantity 7 and package AB123 this gives 1405 + 07 + AB123, which
        // setState splits again at 4, 6 and 11.
        return time.substring(0, 2) + time.substring(2, 4) + Strings.padLeft(String.valueOf(qty), 2, '0') + packageText;
    }

    /**
     * Any code other than the initiator code selects reactor, including unknown codes; the button
     * group deselects the other button.
     */
    public final void setIntention(int intention) {
        if (intention == OrderType.InitiatorIntention.getCode().intValue()) {
            this.initiatorButton.setSelected(true);
        }
        else {
            this.reactorButton.setSelected(true);
        }
    }

    public final void setPassword(String password) {
        this.password.setText(password);
    }

    /**
     * Reverses getCompositeId: characters 0-4 are HHmm, 4-6 the quantity and 6-11 the package id.
     * The string must therefore hold at least 11 characters with digits in the first six, or
     * substring or parseInt throws. Example: "093007AB123" gives time 09:30, quantity 7 and
     * package AB123.
     */
    public final void setState(String state) {
        this.quantity.setValue(Integer.parseInt(state.substring(4, 6)));
        String time = state.substring(0, 4);

        // Only hour and minute are replaced on today's calendar; the date and seconds do not
        // matter because only HH:mm is formatted.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        now.set(Calendar.MINUTE, Integer.parseInt(time.substring(2, 4)));
        String formattedTime = timeFormat.format(now.getTime());
        timeField.setText(""); //$NON-NLS-1$
        try {
            timeField.getDocument().insertString(0, formattedTime, null);
        } catch (BadLocationException e) {
            logger.error(e.getMessage(), e);
        }

        this.packageId.setText(state.substring(6, 11));

    }

    /**
     * Clears the form through reset only while the auto-reset checkbox is unchecked; while it is
     * checked the entries are kept.
     */
    public final void resetIfUnchecked() {
        if (!autoResetCheckBox.isSelected()) {
            reset();
        }
    }

    @Override
    public final void onExchangeAdded(ClearingExchange clearingOrder) {

    }

    @Override
    public final void onExchangeRemoved(ClearingExchange clearingOrder) {
        // A null exchange clears the whole form instead of reading any fields.
        if (clearingOrder == null) {
            this.reset();
            return;
        }
        ClearingExchangeField[] fields = clearingOrder.getFields();
        // A null field array leaves the receptor and memo fields untouched.
        if (fields != null) {
            String code = null;
            String memo = null;
            for (ClearingExchangeField field : fields) {
                // Fields from other exchanges are skipped. Without a product nothing matches, and
                // both code and memo stay null.
                if (context.getProduct() != null && field.getExchange().getDbName().equals(context.getProduct().getExchange().getDbName())) {
                    ClearingKeyValue keyvalue = field.getKeyValue();
                    if (keyvalue.getType().equals(ClearingFieldType.CLEARING_RECEPTOR_ALLOCATION_CODE)) {
                        // When several matching fields carry the same type, the last one in the
                        // array wins.
                        code = keyvalue.getValue();
                    }

                    if (keyvalue.getType().equals(ClearingFieldType.CLEARING_MEMO)) {
                        memo = keyvalue.getValue();
                    }
                }
            }

            // A null code, or one shorter than 4 characters, goes into receptorCode unsplit with
            // an empty suffix. Longer codes are split after 4 characters and each part is trimmed,
            // so "AB12 X1" gives code "AB12" and suffix "X1".
            if (code == null || code.length() < 4) {
                this.receptorCode.setText(code);
                this.receptorSuffix.setText(""); //$NON-NLS-1$
            }
            else {
                this.receptorCode.setText(code.substring(0, 4).trim());
                this.receptorSuffix.setText(code.substring(4).trim());
            }
            // A null memo, meaning no matching field, empties the memo box, because setText(null)
            // removes the existing text.
            this.memo.setText(memo);
        }
    }

    public final String getMemo() {
        return this.memo.getText();
    }

    public final void setMemo(String text) {
        this.memo.setText(text);
    }

    public final String getReceptorCode() {
        return this.receptorCode.getText();
    }

    public final String getReceptorSuffix() {
        return this.receptorSuffix.getText();
    }

    /**
     * Selection goes by id in the intention selector, and getAuxIntention returns that same id.
     */
    public final void setAuxIntention(int auxIntention) {
        this.intentionSelector.selectById(auxIntention);
    }

    public final int getAuxIntention() {
        return this.intentionSelector.getSelectedId();
    }

    /**
     * Only minimum lengths are checked: a package id under 5 characters or a password under 3
     * throws a plain Exception carrying a message for the caller.
     */
    public final void validateFields() throws Exception {
        if (this.packageId.getText().length() < 5) {
            throw new Exception("PakageId (" + this.packageId.getText() + ") length must be 5 characters.");
        }

        if (this.password.getText().length() < 3) {
            throw new Exception("Password length must be 3 characters.");
        }

    }

    public final void setExchange(ObvevexExchange exchange) {
        // The selector's entries are reloaded from the exchange's licsym, which replaces whatever
        // the previous exchange loaded.
        this.intentionSelector.loadClearings(exchange.getExchangeLicsym());
    }

}
