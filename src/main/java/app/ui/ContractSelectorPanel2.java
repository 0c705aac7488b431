/*
 * Builds a contract picker: an instrument combo and read-only symbol field above a front calendar
 * panel, plus a Carry checkbox that adds a back calendar panel for two-leg picks. Day cells call
 * onSelection, which limits the back panel to dates from the front pick onward. setFrontSelection
 * and setBackSelection store codes with the instrument prefix and redraw the symbol field through
 * formatCode. The expanded flag decides whether one or two legs are shown and submitted, and the
 * row and column setters touch the back panel only while it is shown. On OK, submitContract turns
 * the legs into a CarryPair via buildContract and hands it to the host.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel for selecting contracts.
 */
public class ContractSelectorPanel2 extends JPanel implements SelectionCallback2, ActionListener {
    private static final long serialVersionUID = 5234241442747840145L;
    private static final Logger log = LoggerFactory.getLogger(ContractSelectorPanel2.class);

    /**
     * Its action is handled by actionPerformed here and switches between one and two calendar
     * panels; its icon follows expanded.
     */
    private final JCheckBox carryCheckbox;

    private final ContractPanel frontPanel;
    private final ContractPanel backPanel;

    /**
     * True while the back panel is shown; OkButtonListener2 reads it directly, and it decides one-
     * or two-leg handling in buildContract.
     */
    boolean expanded = false;
    private final ImageIcon upIcon;
    private final ImageIcon downIcon;
    private final JTextField selectionField;

    /**
     * Full codes including the instrument prefix, or empty when nothing is chosen;
     * OkButtonListener2 treats empty as no choice. Re-prefixing replaces the first two characters,
     * and formatCode reads position 2 as the type.
     */
    String frontSelection = "";
    String backSelection = "";
    final JComboBox instrumentCombo;

    /**
     * Holds Cancel and, when showOk is set, OK; it sits at this panel's south edge while collapsed
     * and inside the back panel's separator panel while expanded.
     */
    private final JPanel confirmPanel;

    private boolean ready;
    private boolean locked;
    /**
     * Text of the selected combo item, put in front of every stored selection;
     * InstrumentComboListener updates it.
     */
    private String symbolPrefix;

    /**
     * Initial display settings read from the host; each setter below stores a new value and can
     * repack the dialog.
     */
    private boolean showOk;
    private boolean showFirstRow;
    private boolean showSecondRow;
    private boolean hideFourthColumn;

    final ContractSelector host;

    /**
     * Order matters: frontPanel must exist before the visibility setters, which touch it, and they
     * run with re false so no pack happens. expanded is still false, so the back panel is left
     * alone. carryCheckbox and both icons must exist before updateCarryIcon, and confirmPanel
     * before addOkButton.
     */
    public ContractSelectorPanel2(HolidaySource holidaySource, ContractSelector host) throws ParseException {
        super(new BorderLayout());
        setName("LME_CONTRACT_SELECTOR_PANEL");

        this.host = host;
        // showOk follows the host's calendar flag, the two rows follow the tabs and spread flags,
        // and the fourth column is hidden when the host's options flag is set.
        showOk = host.isCalendarVisible();
        showFirstRow = host.isTabsVisible();
        showSecondRow = host.isSpreadVisible();
        hideFourthColumn = host.isOptionsVisible();

        final JLabel label = new JLabel("Symbol : ");
        selectionField = new JTextField("");
        selectionField.setEditable(false);
        selectionField.setBackground(getBackground());
        final Font instrumentFont = Fonts.serifBold12;
        selectionField.setFont(instrumentFont);

        // The combo items and the renderer share one icon array built from the host's instrument
        // list.
        InstrumentIcon[] instrumentIcons = InstrumentIcons.buildIcons(ContractSelector.getInstruments());
        instrumentCombo = new JComboBox<>(instrumentIcons);

        ItemCellRenderer itemRenderer = new ItemCellRenderer(instrumentIcons);
        instrumentCombo.setName("LME_INSTRUMENT_COMBO");
        instrumentCombo.setRenderer(itemRenderer);
        instrumentCombo.addActionListener(new InstrumentComboListener(this));
        instrumentCombo.setFocusable(false);

        final Box symbolPanel = Box.createHorizontalBox();
        final Component comboStrut = Box.createHorizontalStrut(10);
        final Box panel = symbolPanel;
        panel.add(instrumentCombo);
        panel.add(comboStrut);
        panel.add(label);
        panel.add(selectionField);
        panel.add(Box.createHorizontalStrut(10));

        final JPanel calendarsPanel = new JPanel(new BorderLayout());

        upIcon = InstrumentIcon.loadIcon( "images/repeater-up.gif");
        downIcon = InstrumentIcon.loadIcon( "images/repeater-down.gif");

        // Each panel gets its own calendar over the same holiday source, so the front and back
        // picks are held separately.
        final ContractCalendar frontCalendar = new ContractCalendar(holidaySource);
        final ContractCalendar backCalendar = new ContractCalendar(holidaySource);

        frontPanel = new ContractPanel(true, frontCalendar, this);
        backPanel = new ContractPanel(false, backCalendar, this);

        calendarsPanel.add(symbolPanel, BorderLayout.NORTH);
        // Only the front panel is placed here; toggleExpanded adds and removes backPanel.
        calendarsPanel.add(frontPanel, BorderLayout.CENTER);
        setFourthColumnHidden(hideFourthColumn, false);
        setFirstRowVisible(showFirstRow, false);
        setSecondRowVisible(showSecondRow, false);
        // The starting prefix is the text of the combo's current item, or null when nothing is
        // selected.
        symbolPrefix = instrumentCombo.getSelectedItem() != null ? instrumentCombo.getSelectedItem().toString() : null;

        carryCheckbox = new JCheckBox("Carry");
        carryCheckbox.setName("CARRY_CHECKBOX");
        carryCheckbox.addActionListener(this);
        updateCarryIcon();
        // The legend uses the same PromptCategory colors that DayCell uses for backgrounds.
        final JLabel monthThirdWednesdayLabel = createPromptLabel("3rd Wed", PromptCategory.MONTHLY.getColor());
        final JLabel nonLmeLabel = createPromptLabel("Non-LME Prompts", PromptCategory.NON_LME_PROMPT.getColor());

        final Component separatorPanel = new JPanel(new BorderLayout());
        separatorPanel.setName("LME_SEPARATOR_PANEL");
        JPanel panel2;
        (panel2 = new JPanel(new BorderLayout())).add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.CENTER);
        Box legendPanel;
        (legendPanel = Box.createHorizontalBox()).add(Box.createHorizontalStrut(100));
        legendPanel.add(monthThirdWednesdayLabel);
        legendPanel.add(Box.createHorizontalStrut(10));
        legendPanel.add(nonLmeLabel);
        legendPanel.add(Box.createHorizontalStrut(10));
        panel2.add(legendPanel, BorderLayout.SOUTH);
        ((JPanel) separatorPanel).add(carryCheckbox, BorderLayout.WEST);
        ((JPanel) separatorPanel).add(panel2, BorderLayout.CENTER);

        calendarsPanel.add(separatorPanel, BorderLayout.SOUTH);

        confirmPanel = new JPanel();
        confirmPanel.setName("LME_CONFIRM_PANEL");
        JPanel panel1;
        (panel1 = confirmPanel).setLayout(new BoxLayout(panel1, BoxLayout.LINE_AXIS));
        panel1.add(Box.createHorizontalGlue());
        final JButton cancelButton = new JButton("Cancel");
        panel1.add(cancelButton);

        final JButton button = cancelButton;
        // This Cancel disposes the host dialog through ConfirmCancelListener; setOkVisible later
        // rebuilds the button with PanelCancelListener, which does the same.
        button.addActionListener(new ConfirmCancelListener(this, host));

        addOkButton();
        add(calendarsPanel, BorderLayout.NORTH);
        add(confirmPanel, BorderLayout.SOUTH);
    }

    /**
     * Adds OK only when showOk is set, so setEnabled always receives true. The glue added first
     * pushes both buttons to the right, with OK after Cancel.
     */
    private void addOkButton() {
        if(showOk) {
            final JButton okButton = new JButton("   OK   ");
            okButton.setName("OK_BUTTON");
            confirmPanel.add(okButton);
            okButton.setEnabled(showOk);
            okButton.addActionListener(new OkButtonListener2(this));
        }
    }

    /**
     * Shows the up icon while expanded and the down icon while collapsed; toggleExpanded calls it
     * after each flip.
     */
    private void updateCarryIcon() {
        final ImageIcon carryIcon = expanded ? upIcon : downIcon;
        carryCheckbox.setIcon(carryIcon);
    }

    /**
     * Reacts only to front-panel cells. It clears the back pick, moves the back panel to the
     * clicked day's month, then applies date limits so a back leg can't fall before the front leg.
     * The limit comes from the front calendar's selected contract rather than from dayCell's date.
     */
    @Override
    public final void onSelection(final DayCell dayCell, final ContractPanel source, final String contractCode) {
        if (source == frontPanel) {
            backPanel.clearSelected(null);
            backPanel.onMonthChanged(dayCell.getDate().getYear(), dayCell.getDate().getMonth());
            applyDateLimits(frontPanel.getCalendar().getSelectedContract().getDate());
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final Object source = actionEvent.getSource();
        // Only the carry checkbox is wired to this listener; any other source is ignored.
        if (source == carryCheckbox)
            toggleExpanded();
    }

    /**
     * Collapsing removes backPanel and returns confirmPanel to this panel's south edge. It shrinks
     * the dialog by the front panel's height plus 10 and shows only the front leg. Expanding
     * reverses this and grows the dialog by the same amount. Example: a 400 by 300 dialog with a
     * 250-pixel front panel becomes 400 by 560 on expand (300 + 250 + 10), and 300 again on
     * collapse.
     */
    public final void toggleExpanded() {
        final Dimension size;
        if (expanded) {
            size = host.getDialog().getSize();
            remove(backPanel);
            add(confirmPanel, BorderLayout.SOUTH);
            host.getDialog().setSize(new Dimension((int) size.getWidth(), (int) size.getHeight() - frontPanel.getHeight() - 10));
            frontPanel.getAverageList().setEnabled(true);
            if (!frontSelection.equals("")) {
                String selectedMarket = formatCode(frontSelection);
                selectionField.setText(selectedMarket);
            }
        } else {
            // Expand
            size = host.getDialog().getSize();
            // backPanel takes the south slot first, then confirmPanel moves into the back
            // separator panel, which keeps the buttons below both calendars.
            add(backPanel, BorderLayout.SOUTH);
            backPanel.getSeparatorPanel().add(confirmPanel, BorderLayout.SOUTH);
            host.getDialog().setSize(new Dimension((int) size.getWidth(), (int) size.getHeight() + frontPanel.getHeight() + 10));
            // Both panels' lists are disabled while expanded, and the front list's pick is
            // cleared; only the front list is re-enabled on collapse.
            frontPanel.getAverageList().clearSelection();
            frontPanel.getAverageList().setEnabled(false);
            backPanel.getAverageList().setEnabled(false);
            String frontContract;
            String backContract;
            // The symbol field changes only when both legs are set; otherwise it keeps its earlier
            // text.
            if (!frontSelection.equals("") && !backSelection.equals("")) {
                frontContract = formatCode(frontSelection);
                backContract = formatCode(backSelection);
                selectionField.setText(frontContract + " / " + backContract);
            }
            // The row and column setters skip the back panel while collapsed, so the hidden
            // settings are applied to it here on every expand.
            if(!showFirstRow) {
                for (Component c : backPanel.getAveragePanel().getComponents()) {
                    c.setVisible(false);
                }
            }
            if(!showSecondRow) {
                for (Component cb : backPanel.getMonthlyPanel().getComponents()) {
                    cb.setVisible(false);
                }
            }
            if(hideFourthColumn) {
                backPanel.getCalendarTables()[3].setVisible(false);
            }
        }

        // The host gets the state after the toggle. Expanding passes true and collapsing
        // passes false.
        expanded = !expanded;
        host.setCarry(expanded);
        updateCarryIcon();
    }

    /**
     * Only sets the flag. Unlike toggleExpanded, it moves no panel and changes neither the dialog
     * size nor the icon.
     */
    public final void setExpanded(final boolean isExpanded) {
        expanded = isExpanded;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final boolean isOkVisible() {
        return showOk;
    }

    /**
     * A non-null argument is stored after symbolPrefix. Null swaps the stored code's first two
     * characters for the current prefix, so "abR3M" with prefix "cd" becomes "cdR3M"; an empty
     * selection stays empty. The field then shows the formatted front leg. While expanded and a
     * back leg exists, " / " and the back leg follow it.
     */
    public final void setFrontSelection(final String newFrontSelection) {
        if (newFrontSelection != null)
            frontSelection = symbolPrefix + newFrontSelection;
        else if (!frontSelection.equals("")) {
            final int frontLen = frontSelection.length();
            frontSelection = symbolPrefix + (frontSelection.substring(2, frontLen));
        }

        String frontContract;
        if (expanded) {
            frontContract = formatCode(frontSelection);
            if (backSelection.equals("")) {
                selectionField.setText(frontContract);
                return;
            }

            final String backContract = formatCode(backSelection);
            selectionField.setText(frontContract + " / " + backContract);
        } else {
            frontContract = formatCode(frontSelection);
            selectionField.setText(frontContract);
        }
    }

    /**
     * Stores and re-prefixes the back leg like setFrontSelection. While expanded, the field shows
     * both formatted legs when both exist. With only a back leg it shows the empty front text, " /
     * " and the formatted back leg. With no back leg it stays unchanged. While collapsed it shows
     * just the front leg.
     */
    public final void setBackSelection(String newBackSelection) {
        if (newBackSelection != null) {
            backSelection = symbolPrefix + newBackSelection;
        } else if (!backSelection.equals("")) {
            final int backLen = backSelection.length();
            backSelection = symbolPrefix + backSelection.substring(2, backLen);
        }
        if (expanded) {
            if (!frontSelection.equals("") && !backSelection.equals("")) {
                final String frontContract = formatCode(frontSelection);
                final String backContract = formatCode(backSelection);
                selectionField.setText(frontContract + " / " + backContract);
                return;
            }
            if (!backSelection.equals("")) {
                final String backContract = formatCode(backSelection);
                selectionField.setText(frontSelection + " / " + backContract);
            }
        } else {
            String frontContract = formatCode(frontSelection);
            selectionField.setText(frontContract);
        }
    }

    /**
     * Passing null to both setters re-prefixes the stored legs with the current symbolPrefix and
     * redraws the field. It runs after a combo change and when applyDateLimits drops the back leg.
     */
    public final void refreshSelection(final String instrument) {
        setFrontSelection(null);
        setBackSelection(null);
    }

    public final boolean isReady() {
        return ready;
    }

    public final void markReady(final boolean isUp) {
        ready = true;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setSymbolPrefix(final String newPrefix) {
        symbolPrefix = newPrefix;
    }

    public final void lock(final boolean isLocked) {
        locked = true;
    }

    /**
     * On a null result an error dialog appears and the host stays open; otherwise host.close
     * receives the pair. OkButtonListener2 checks for empty legs first, but buildContract can
     * still reject the pairing.
     */
    public final void submitContract() {

        final CarryPair carryPair = buildContract(expanded, frontSelection, backSelection);

        if(carryPair==null){
            log.error("Not possible combination");
            JOptionPane.showMessageDialog(new JFrame(), "Not possible combination", "Error !", JOptionPane.ERROR_MESSAGE);
            return;
        }
        host.close(carryPair);
    }


    /**
     * Collapsed gives one FUTURE pair from frontSelection alone. Expanded needs both legs and
     * pairs them in three cases: both have type S at position 2 and differ; the front has 3M after
     * its type and the back has type A; or neither has type A and they differ after the prefix.
     * Anything else returns null. The pair's code is the front with C inserted at position 2, then
     * "-" and the back without its prefix. Front "ppR3M" and back "ppAxy" give "ppCR3M-Axy", with
     * both legs as FUTURE children.
     */
    public static CarryPair buildContract(final boolean isExpanded, final String frontSelection, final String backSelection) {
        final CarryPair carry;
        if (!isExpanded) {
            carry = new CarryPair(frontSelection, ContractNodeType.FUTURE, null);
        } else if (frontSelection.equals("") || backSelection.equals("")) {
            carry = null;
        } else {
            // Two different 'S'-type codes always pair.
            if(frontSelection.charAt(2) == 'S' && backSelection.charAt(2) == 'S' && !frontSelection.equals(backSelection)) {
                StringBuilder contractCode = new StringBuilder(frontSelection);
                contractCode.insert(2, "C");
                contractCode.append("-" + backSelection.substring(2, backSelection.length()));
                CarryPair pair1 = new CarryPair(frontSelection, ContractNodeType.FUTURE, null);
                CarryPair pair2  = new CarryPair(backSelection, ContractNodeType.FUTURE, null);
                CarryPair[] pairs = {pair1, pair2};
                carry = new CarryPair(contractCode.toString(), ContractNodeType.CARRY, pairs);
            }  else if(frontSelection.substring(3, frontSelection.length()).equals("3M") && backSelection.charAt(2) == 'A'){
                StringBuilder contractCode = new StringBuilder(frontSelection);
                contractCode.insert(2, "C");
                contractCode.append("-" + backSelection.substring(2, backSelection.length()));
                CarryPair pair1 = new CarryPair(frontSelection, ContractNodeType.FUTURE, null);
                CarryPair pair2  = new CarryPair(backSelection, ContractNodeType.FUTURE, null);
                CarryPair[] pairs = {pair1, pair2};
                carry = new CarryPair(contractCode.toString(), ContractNodeType.CARRY, pairs);
            } else if(frontSelection.charAt(2) != 'A' && backSelection.charAt(2) != 'A' &&
                    !frontSelection.substring(2, frontSelection.length()).equals(backSelection.substring(2, backSelection.length()))) {
                StringBuilder contractCode = new StringBuilder(frontSelection);
                contractCode.insert(2, "C");
                contractCode.append("-" + backSelection.substring(2, backSelection.length()));
                CarryPair pair1 = new CarryPair(frontSelection, ContractNodeType.FUTURE, null);
                CarryPair pair2  = new CarryPair(backSelection, ContractNodeType.FUTURE, null);
                CarryPair[] pairs = {pair1, pair2};
                carry = new CarryPair(contractCode.toString(), ContractNodeType.CARRY, pairs);
            } else {
                carry = null;
            }
        }
        return carry;
    }

    /**
     * Clears both calendars' picks, the field and both stored legs, and restores the raised border
     * on any selected cell; setActive(false) notifies no listener. It then shows and clears the
     * average and monthly lists on both panels.
     */
    public final void resetSelection() {

        frontPanel.getCalendar().setSelectedContract(null);
        backPanel.getCalendar().setSelectedContract(null);
        selectionField.setText("");
        frontSelection = "";
        backSelection = "";

        DayCell selectedDate = frontPanel.getSelectedContract();
        if (selectedDate != null)
            selectedDate.setActive(false);
        selectedDate = backPanel.getSelectedContract();
        if (selectedDate != null)
            selectedDate.setActive(false);


        frontPanel.getAverageList().setVisible(true);
        frontPanel.getMonthlyList().setVisible(true);

        frontPanel.getAverageList().clearSelection();
        frontPanel.getMonthlyList().clearSelection();

        backPanel.getAverageList().setVisible(true);
        backPanel.getMonthlyList().setVisible(true);

        backPanel.getAverageList().clearSelection();
        backPanel.getMonthlyList().clearSelection();
    }


    public final JComboBox getInstrumentCombo() {
        return instrumentCombo;
    }

    private static JLabel createPromptLabel(final String labelText, final Color labelColor) {
        JLabel label = new JLabel(labelText);
        label.setIcon(new ColorIcon(labelColor));
        return label;
    }

    /**
     * Turns a contract code into the text shown in the symbol field.
     */
    private static String formatCode(final String code) {
        // Position 2 is the type. For R the field shows "CASH" when position 3 is C, else the rest
        // from position 3. For A it shows the rest from position 3. For S it reads a month code, a
        // two-digit day and a suffix. Any other type, null or empty gives "".
        String result = "";
        if (code != null && !code.equals("")) {

            String type = code.substring(2, 3);

            if (type.equals("R")) {
                String source = code.substring(3, 4);
                if (source.equals("C"))
                    result = "CASH";
                else
                    result = code.substring(3, code.length());
            } else if (type.equals("A")) {
                result = code.substring(3, code.length());
            } else if (type.equals("S")) {

                // Example: "ppSm20Q", where m sits at index 4 of MONTH_CODES, gives "Q", "-", the
                // month name for number 5, "-20".
                String suffix = code.substring(6, code.length());
                char c = code.charAt(3);
                // binarySearch relies on MONTH_CODES being sorted; a found index k gives month
                // number k + 1.
                int idx = Arrays.binarySearch(ContractCalendar.MONTH_CODES, c) + 1;
                MonthName monthName = MonthName.ofMonthNumber(idx);
                String day = code.substring(4, 6);

                result += suffix + "-" + monthName + "-" + day;
            }
        }

        return result;
    }

    public final ContractPanel getFrontPanel() {
        return frontPanel;
    }

    public final ContractPanel getBackPanel() {
        return backPanel;
    }

    /**
     * Disables each quick-pick button on the back panel whose contract date is before fromDate,
     * and drops a back pick that falls before it. It then walks the 7 by 6 grid of every back
     * month panel. A cell is disabled and made unselectable when its date is before fromDate,
     * falls on a weekend or is a contract the calendar holds. Other cells are enabled and made
     * selectable again.
     */
    public final void applyDateLimits(final Date fromDate) {

        ContractCalendar calendar = backPanel.getCalendar();
        updateButtonState(calendar.getSpotContract().getDate(), fromDate, backPanel.getTomButton());
        updateButtonState(calendar.getNextContract().getDate(), fromDate, backPanel.getCashButton());
        updateButtonState(calendar.getDefaultContract().getDate(), fromDate, backPanel.getThreeMonthButton());

        final TradeDate selectedContract = backPanel.getCalendar().getSelectedContract();

        // backSelection is emptied before refreshSelection, so the re-prefix step leaves it empty.
        if (selectedContract != null && selectedContract.getDate().before(fromDate)) {
            backPanel.getCalendar().setSelectedContract(null);
            backSelection = "";
            refreshSelection(null);
        }

        for (MonthPanel monthPanel : backPanel.getCalendarTables()) {
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 6; col++) {
                    final DayCell dayCell = monthPanel.getDayCells()[row][col];
                    boolean disableIt = false;
                    if (dayCell.getDate() != null) {
                        TradeDate date = dayCell.getDate();
                        disableIt = date.getDate().before(fromDate) ||
                                date.getWeekday() == WeekDay.SATURDAY ||
                                date.getWeekday() == WeekDay.SUNDAY ||
                                calendar.containsContract(date);
                    }
                    if (disableIt) {
                        dayCell.setEnabled(false);
                        dayCell.setSelectable(false);
                    } else {
                        dayCell.setEnabled(true);
                        dayCell.setSelectable(true);
                    }
                }
            }
        }
    }

    /**
     * A button dated on fromDate itself stays enabled; only strictly earlier dates disable it.
     */
    private static void updateButtonState(final Date buttonDate, final Date fromDate, final JButton minuteButton) {
        if (buttonDate.before(fromDate)) {
            minuteButton.setEnabled(false);
        } else {
            minuteButton.setEnabled(true);
        }
    }

    /**
     * Rebuilds the confirm panel: glue, a Cancel wired to PanelCancelListener, then OK only if
     * showOk is set. Revalidate and repaint run again after the rebuild so the new buttons get
     * laid out.
     */
    public final void setOkVisible(boolean showOk) {
        this.showOk = showOk;
        confirmPanel.removeAll();
        confirmPanel.revalidate();
        confirmPanel.repaint();
        confirmPanel.setLayout(new BoxLayout ( confirmPanel, BoxLayout.LINE_AXIS ));
        confirmPanel.add(Box.createHorizontalGlue());
        final JButton cancelButton = new JButton("Cancel");
        confirmPanel.add(cancelButton);
        final JButton button = cancelButton;
        button.addActionListener(new PanelCancelListener (this));
        addOkButton();
        confirmPanel.revalidate();
        confirmPanel.repaint();
    }

    /**
     * Shows or hides every component of the front monthly panel, and of the back one only while
     * expanded; toggleExpanded applies the hidden case to the back panel on its next expand. A
     * true re packs the host dialog to the new size.
     */
    public final void setSecondRowVisible(boolean isShowSecondRow, boolean re) {
        this.showSecondRow = isShowSecondRow;
        if(showSecondRow) {
            for (Component c : frontPanel.getMonthlyPanel().getComponents()) {
                c.setVisible(true);
            }
            if(expanded) {
                for (Component cb : backPanel.getMonthlyPanel().getComponents()) {
                    cb.setVisible(true);
                }
            }
        } else {
            for (Component c : frontPanel.getMonthlyPanel().getComponents()) {
                c.setVisible(false);
            }
            if(expanded) {
                for (Component cb : backPanel.getMonthlyPanel().getComponents()) {
                    cb.setVisible(false);
                }
            }
        }

        if(re) {
            host.getDialog().pack();
        }
    }

    /**
     * Same pattern as setSecondRowVisible, applied to the average panels.
     */
    public final void setFirstRowVisible(boolean showFirstRow, boolean re) {
        this.showFirstRow = showFirstRow;
        if(this.showFirstRow) {
            for (Component c : frontPanel.getAveragePanel().getComponents()) {
                c.setVisible(true);
            }
            if(expanded) {
                for (Component c : backPanel.getAveragePanel().getComponents()) {
                    c.setVisible(true);
                }
            }
        } else {
            for (Component c : frontPanel.getAveragePanel().getComponents()) {
                c.setVisible(false);
            }
            if(expanded) {
                for (Component c : backPanel.getAveragePanel().getComponents()) {
                    c.setVisible(false);
                }
            }
        }
        if(re) {
            host.getDialog().pack();
        }
    }

    /**
     * Toggles the calendar table at index 3 on the front panel, and on the back panel while
     * expanded; each panel needs at least four tables.
     */
    public final void setFourthColumnHidden(boolean options, boolean re) {
        this.hideFourthColumn = options;
        if(this.hideFourthColumn) {
            frontPanel.getCalendarTables()[3].setVisible(false);
            if(expanded) {
                backPanel.getCalendarTables()[3].setVisible(false);
            }
        } else {
            frontPanel.getCalendarTables()[3].setVisible(true);
            if(expanded) {
                backPanel.getCalendarTables()[3].setVisible(true);
            }
        }
        if (re) {
            host.getDialog().pack();
        }
    }
}
