/*
 * Panel that lets the user pick an order trigger tactic (unreleased at a date and time, countdown
 * delay, or market phase) from a combo whose entries depend on the exchange, and shows the
 * matching input row beneath it. setExchange rebuilds the combo from the user's exchange lists and
 * resets all inputs. TacticsActionListener then swaps the single row-1 sub-panel on each selection
 * change through clearSubPanels and one of the show methods. The getters turn the fields into
 * compact values for callers: yyyyMMddHHmmss for the unreleased timestamp, total seconds for the
 * countdown, and the code of the selected MarketPhase.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExchangeTacticsPanel extends JPanel {
  private static final Logger log = LoggerFactory.getLogger(ExchangeTacticsPanel.class);
  private static final long serialVersionUID = -8704684364175309733L;
  /**
   * Tactic selector holding "-" first and then the trigger descriptions added by setExchange;
   * package-visible so TacticsActionListener can read its selection.
   */
  final JComboBox exchangeCombo;
  private final JPanel unreleasedPanel;
  private final JFormattedTextField unreleasedDate;
  /**
   * Package-visible so TimeFieldFocusListener can zero-fill its masked text when focus leaves it.
   */
  final JFormattedTextField unreleasedTime;
  private final JPanel countdownPanel;
  private final JFormattedTextField countdownDelay;
  private final JPanel marketPhasePanel;
  private final JComboBox marketPhaseCombo;
  private final ActionListener tacticsListener;
  /**
   * The dd/MM/yy and HH:mm:ss patterns are what the text fields show and what the getters parse;
   * the compact yyyyMMdd and HHmmss patterns form the two halves of the timestamps passed in and
   * out.
   */
  private final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
  private final DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
  private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
  private final DateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
  final TimeOnlyFormatter timeFormatter = new TimeOnlyFormatter();

  /**
   * Builds a two-column grid with the tactic combo at row 0 and row 1 left free for the show
   * methods; all three sub-panels are built here, but none is added until a tactic is selected.
   */
  public ExchangeTacticsPanel() {
    setMinimumSize(new Dimension(225, 23));
    setMaximumSize(new Dimension(225, 23));
    setPreferredSize(new Dimension(223, 57));
    GridBagLayout gridbag;
    (gridbag = new GridBagLayout()).columnWidths = new int[]{147, 75, 0};
    gridbag.rowHeights = new int[]{36, 33, 0};
    gridbag.columnWeights = new double[]{0.0, 1.0, 4.9E-324};
    gridbag.rowWeights = new double[]{1.0, 1.0, 4.9E-324};
    setLayout(gridbag);
    this.exchangeCombo = new JComboBox<>();
    this.exchangeCombo.setName("KOE_GLTACTICS_COMBO");
    // With only the placeholder, hasTactics reports false until setExchange adds entries.
    this.exchangeCombo.setModel(new DefaultComboBoxModel<>(new String[]{"-"}));
    final GridBagConstraints gbc_comboBox_1;
    (gbc_comboBox_1 = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    gbc_comboBox_1.insets = new Insets(0, 0, 5, 5);
    gbc_comboBox_1.gridx = 0;
    gbc_comboBox_1.gridy = 0;
    add(this.exchangeCombo, gbc_comboBox_1);
    this.unreleasedPanel = new JPanel();
    final GridBagLayout gbl_panel;
    (gbl_panel = new GridBagLayout()).columnWidths = new int[]{26, 69, 18, 6, 65, 0};
    gbl_panel.rowHeights = new int[]{19, 0};
    gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 4.9E-324};
    gbl_panel.rowWeights = new double[]{0.0, 4.9E-324};
    this.unreleasedPanel.setLayout(gbl_panel);
    final JLabel lblDate = new JLabel(MessagesDatabase.MSG_1000003.getText());
    final GridBagConstraints gbc_lblDate;
    (gbc_lblDate = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
    gbc_lblDate.insets = new Insets(0, 0, 0, 5);
    gbc_lblDate.gridx = 0;
    gbc_lblDate.gridy = 0;
    this.unreleasedPanel.add(lblDate, gbc_lblDate);
    final DateOnlyFormatter dateFormatter;
    this.unreleasedDate = new JFormattedTextField(dateFormatter = new DateOnlyFormatter());
    this.unreleasedDate.setName("UnreleasedDate");
    this.unreleasedDate.setPreferredSize(new Dimension(160, this.unreleasedDate.getPreferredSize().height));
    this.unreleasedDate.setInputVerifier(new DateInputVerifier());
    final GridBagConstraints gbc_unreleasedDate;
    (gbc_unreleasedDate = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    gbc_unreleasedDate.insets = new Insets(0, 0, 0, 5);
    gbc_unreleasedDate.gridx = 1;
    gbc_unreleasedDate.gridy = 0;
    this.unreleasedPanel.add(this.unreleasedDate, gbc_unreleasedDate);
    this.unreleasedDate.setColumns(10);
    final JLabel labelTimeSpace = new JLabel("       ");
    final GridBagConstraints gbc_labelTimeSpace;
    (gbc_labelTimeSpace = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    gbc_labelTimeSpace.insets = new Insets(0, 0, 0, 5);
    gbc_labelTimeSpace.gridx = 2;
    gbc_labelTimeSpace.gridy = 0;
    this.unreleasedPanel.add(labelTimeSpace, gbc_labelTimeSpace);
    final JLabel lblTime = new JLabel(MessagesDatabase.MSG_1000004.getText());
    final GridBagConstraints gbc_lblTime;
    (gbc_lblTime = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    gbc_lblTime.insets = new Insets(0, 0, 0, 5);
    gbc_lblTime.gridx = 3;
    gbc_lblTime.gridy = 0;
    this.unreleasedPanel.add(lblTime, gbc_lblTime);
    this.unreleasedTime = new JFormattedTextField();
    try {
      final MaskFormatter formatTime;
      (formatTime = new MaskFormatter("##:##:##")).install(this.unreleasedTime);
      this.unreleasedTime.addFocusListener(new TimeFieldFocusListener(this));
    } catch (ParseException e) {
      log.error("Exception when trying to add Mask to Time box: ", e);
    }
    this.unreleasedTime.setName("UnreleasedTime");
    this.unreleasedTime.setPreferredSize(new Dimension(160, this.unreleasedTime.getPreferredSize().height));
    this.unreleasedTime.setInputVerifier(new TimeFieldVerifier());
    final GridBagConstraints gbc_formattedTextField;
    (gbc_formattedTextField = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    gbc_formattedTextField.gridx = 4;
    gbc_formattedTextField.gridy = 0;
    this.unreleasedPanel.add(this.unreleasedTime, gbc_formattedTextField);
    this.unreleasedTime.setColumns(10);
    this.tacticsListener = new TacticsActionListener(this);
    // The tactics listener is registered here; setExchange registers it again only after removing
    // it, so it fires once per selection change.
    this.exchangeCombo.addActionListener(this.tacticsListener);
    this.countdownPanel = new JPanel();
    // The countdown and market-phase panels reuse the unreleased panel's GridBagLayout and its
    // date label and field constraints, so the minutes label and delay field land in columns 0 and
    // 1 with the same column widths.
    this.countdownPanel.setLayout(gbl_panel);
    final JLabel lblMinutes = new JLabel(MessagesDatabase.MSG_1000005.getText());
    this.countdownPanel.add(lblMinutes, gbc_lblDate);
    this.countdownDelay = new JFormattedTextField(new TimeOnlyFormatter());
    this.countdownDelay.setName("CountdownDelay");
    final Calendar cal;
    (cal = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    final String strCountdownTime = this.timeFormat.format(cal.getTime());
    this.countdownDelay.setText("");
    try {
      this.countdownDelay.getDocument().insertString(0, strCountdownTime, null);
    } catch (BadLocationException e2) {
      log.error(e2.getMessage(), e2);
    }
    this.countdownDelay.setPreferredSize(new Dimension(160, this.countdownDelay.getPreferredSize().height));
    this.countdownDelay.setInputVerifier(new TimeFieldVerifier());
    this.countdownPanel.add(this.countdownDelay, gbc_unreleasedDate);
    this.countdownDelay.setColumns(10);
    this.marketPhasePanel = new JPanel();
    this.marketPhasePanel.setLayout(gbl_panel);
    (this.marketPhaseCombo = new JComboBox<>()).setName("MARKET_PHASE_COMBO");
    // Placeholder entries; setExchange replaces the model with the exchange's phase list when the
    // exchange offers market-phase tactics.
    this.marketPhaseCombo.setModel(new DefaultComboBoxModel<>(new String[]{"-", MessagesDatabase.MSG_1000006.getText()}));
    final GridBagConstraints gbc_marketPhaseCombo;
    (gbc_marketPhaseCombo = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
    // Spans all five columns of the shared layout.
    gbc_marketPhaseCombo.gridwidth = 5;
    gbc_marketPhaseCombo.gridx = 0;
    this.marketPhasePanel.add(this.marketPhaseCombo, gbc_marketPhaseCombo);
  }

  /**
   * Container.remove ignores a panel that is not currently a child, so this works whichever
   * sub-panel is shown and always leaves row 1 empty.
   */
  protected final void clearSubPanels() {
    remove(this.unreleasedPanel);
    remove(this.countdownPanel);
    remove(this.marketPhasePanel);
  }

  /**
   * Places the sub-panel in row 1 across both columns. Callers clear the row first and revalidate
   * afterwards, as TacticsActionListener does; otherwise two sub-panels would share the cell.
   */
  protected final void showCountdown() {
    final GridBagConstraints gbc_panel_1;
    (gbc_panel_1 = new GridBagConstraints()).gridwidth = 2;
    gbc_panel_1.fill = GridBagConstraints.BOTH;
    gbc_panel_1.gridx = 0;
    gbc_panel_1.gridy = 1;
    add(this.countdownPanel, gbc_panel_1);
  }

  protected final void showUnreleased() {
    final GridBagConstraints gbc_unreleasedPanel;
    (gbc_unreleasedPanel = new GridBagConstraints()).gridwidth = 2;
    gbc_unreleasedPanel.fill = GridBagConstraints.BOTH;
    gbc_unreleasedPanel.gridx = 0;
    gbc_unreleasedPanel.gridy = 1;
    add(this.unreleasedPanel, gbc_unreleasedPanel);
  }

  protected final void showMarketPhase() {
    final GridBagConstraints gbc_marketPhasePanel;
    (gbc_marketPhasePanel = new GridBagConstraints()).gridwidth = 2;
    gbc_marketPhasePanel.fill = GridBagConstraints.BOTH;
    gbc_marketPhasePanel.gridx = 0;
    gbc_marketPhasePanel.gridy = 1;
    add(this.marketPhasePanel, gbc_marketPhasePanel);
  }

  /**
   * Rebuilds the tactic list for the contract's leg name: "-" first, then each tactic whose
   * UserSettings exchange list contains that name, in the order unreleased, countdown, market
   * phase. An exchange found only in the countdown list gives ["-", countdown description], and a
   * null contract gives just "-". Date and time are reset to now and the delay to 00:00:00.
   */
  public final void setExchange(final Contract context) {
    this.exchangeCombo.removeAllItems();
    this.exchangeCombo.addItem("-");
    fillCurrentDateTime();
    this.resetCountdown();
    this.resetMarketPhase();
    if (context != null) {
      final String exchange = context.getLegName();
      if (UserSettings.getInstance().TACTICS_UNRELEASED_EXCHANGES.contains(exchange)) {
        this.exchangeCombo.addItem(TriggerType.UNRELEASED.getDescription());
      }
      if (UserSettings.getInstance().TACTICS_COUNTDOWN_EXCHANGES.contains(exchange)) {
        this.exchangeCombo.addItem(TriggerType.COUNTDOWN.getDescription());
      }
      if (UserSettings.getInstance().TACTICS_MARKET_PHASE_EXCHANGES.contains(exchange)) {
        this.exchangeCombo.addItem(TriggerType.MARKET_PHASE.getDescription());
        resetMarketPhase();
        final ObvevexExchange obvevexExchange;
        final DefaultComboBoxModel model;
        // An exchange that is missing from ObvevexExchange gets an empty phase list, so
        // getMarketPhaseId returns 0.
        if ((obvevexExchange = ObvevexExchange.fromDbName(exchange)) == null) {
          model = new DefaultComboBoxModel<>(new String[0]);
        } else {
          // The phase list is looked up in MarketPhaseRegistry by the exchange's getExchangeLicsym
          // value; the new model preselects its first phase when the list is non-empty.
          model = new DefaultComboBoxModel<>(MarketPhaseRegistry.getInstance().getPhases(obvevexExchange.getExchangeLicsym()));
        }
        this.marketPhaseCombo.setModel(model);
      }
    }
    // Selects the "-" entry so no tactic is active after a rebuild.
    this.exchangeCombo.setSelectedItem(this.exchangeCombo.getItemAt(0));
    this.exchangeCombo.removeActionListener(this.tacticsListener);
    this.exchangeCombo.addActionListener(this.tacticsListener);
  }

  /**
   * True once setExchange has added at least one tactic beyond the "-" placeholder.
   */
  public final boolean hasTactics() {
    if (this.exchangeCombo.getItemCount() > 1) {
      return true;
    }
    return false;
  }

  /**
   * The combo holds description strings, so the selection is matched on text rather than on
   * TriggerType; the next two checks work the same way.
   */
  public final boolean isUnreleasedSelected() {
    if (this.exchangeCombo.getSelectedItem() != null && this.exchangeCombo.getSelectedItem().toString().equals(TriggerType.UNRELEASED.getDescription())) {
      return true;
    }
    return false;
  }

  public final boolean isCountdownSelected() {
    if (this.exchangeCombo.getSelectedItem() != null && this.exchangeCombo.getSelectedItem().toString().equals(TriggerType.COUNTDOWN.getDescription())) {
      return true;
    }
    return false;
  }

  public final boolean isMarketPhaseSelected() {
    if (this.exchangeCombo.getSelectedItem() != null && this.exchangeCombo.getSelectedItem().toString().equals(TriggerType.MARKET_PHASE.getDescription())) {
      return true;
    }
    return false;
  }

  /**
   * Converts the displayed fields to yyyyMMddHHmmss; a time of 09:30:00 contributes 093000 after
   * the eight date digits. SimpleDateFormat expands the two-digit year to a century near the
   * current date. If the date fails to parse, both halves stay empty; if only the time fails, just
   * the eight date digits are returned.
   */
  public final String getUnreleasedTimestamp() {
    String dateString = "";
    String timeString = "";
    try {
      final Date date = this.dateFormat.parse(this.unreleasedDate.getText());
      dateString = this.compactDateFormat.format(date);
      final Date secondDate = this.timeFormat.parse(this.unreleasedTime.getText());
      timeString = this.compactTimeFormat.format(secondDate);
    } catch (ParseException e) {
      log.error(e.getMessage(), e);
    }
    return dateString + timeString;
  }

  /**
   * Parses the HH:mm:ss delay and sums hours*3600 + minutes*60 + seconds, so 01:02:03 gives 3723;
   * text that does not parse yields 0.
   */
  public final int getCountdownSeconds() {
    int seconds = 0;
    try {
      final Date date;
      seconds = (date = this.timeFormat.parse(this.countdownDelay.getText())).getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
    } catch (ParseException e) {
      log.error(e.getMessage(), e);
    }
    return seconds;
  }

  /**
   * Returns 0 when nothing is selected, which covers the empty list set for an exchange missing
   * from ObvevexExchange; any other selection is cast to MarketPhase.
   */
  public final int getMarketPhaseId() {
    Object selectedItem;
    if ((selectedItem = this.marketPhaseCombo.getSelectedItem()) == null) {
      return 0;
    }
    return ((MarketPhase) selectedItem).getCode();
  }

  /**
   * Returns an empty string in the same no-selection cases as getMarketPhaseId.
   */
  public final String getMarketPhaseName() {
    Object selectedItem;
    if ((selectedItem = this.marketPhaseCombo.getSelectedItem()) == null) {
      return "";
    }
    return ((MarketPhase) selectedItem).getPhaseName();
  }

  /**
   * Equivalent to setExchange(null): only "-" remains and the date, time, delay and phase inputs
   * return to their defaults.
   */
  public final void reset() {
    setExchange((Contract) null);
  }

  /**
   * Each field is cleared before the document insert, so the new text replaces the old instead of
   * joining it.
   */
  private void fillCurrentDateTime() {
    final Calendar cal;
    (cal = Calendar.getInstance()).setTime(new Date());
    final String strDate = this.dateFormat.format(cal.getTime());
    final String strTime = this.timeFormat.format(cal.getTime());
    this.unreleasedDate.setText("");
    this.unreleasedTime.setText("");
    try {
      this.unreleasedDate.getDocument().insertString(0, strDate, null);
      this.unreleasedTime.getDocument().insertString(0, strTime, null);
    } catch (BadLocationException e) {
      log.error(e.getMessage(), e);
    }
  }

  private void resetCountdown() {
    final Calendar cal;
    (cal = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    final String strCountdownTime = this.timeFormat.format(cal.getTime());
    this.countdownDelay.setText("");
    try {
      this.countdownDelay.getDocument().insertString(0, strCountdownTime, null);
    } catch (BadLocationException e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * JComboBox.setSelectedIndex throws for index 0 on an empty model, like the one installed for an
   * exchange missing from ObvevexExchange.
   */
  private void resetMarketPhase() {
    if (this.marketPhaseCombo.getItemCount() > 0) {
      this.marketPhaseCombo.setSelectedIndex(0);
    }
  }

  /**
   * Expects at least 14 characters, yyyyMMdd followed by HHmmss, the same layout
   * getUnreleasedTimestamp returns; a shorter string throws from substring before the try. The
   * time is also passed to TimeOnlyFormatter.setCurrentTime, as TimeFieldFocusListener does after
   * manual edits.
   */
  public final void setUnreleasedTimestamp(String timestampString) {
    final String strDate = timestampString.substring(0, 8);
    final String strTime = timestampString.substring(8, 14);
    try {
      final Date d1 = this.compactDateFormat.parse(strDate);
      this.unreleasedDate.setText("");
      this.unreleasedDate.getDocument().insertString(0, this.dateFormat.format(d1), null);
      final Date d2 = this.compactTimeFormat.parse(strTime);
      this.unreleasedTime.setText("");
      this.unreleasedTime.getDocument().insertString(0, this.timeFormat.format(d2), null);
      TimeOnlyFormatter.setCurrentTime(this.timeFormat.format(d2));
    } catch (ParseException e) {
      log.error(e.getMessage(), e);
    } catch (BadLocationException e2) {
      log.error(e2.getMessage(), e2);
    }
  }

  /**
   * Splits the total into hours, minutes and seconds, so 3723 shows as 01:02:03. Calendar is
   * lenient by default, so a value of 86400 or more rolls into the next day and the shown hour
   * wraps past 23.
   */
  public final void setCountdownSeconds(int sec) {
    final Calendar cal;
    (cal = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, sec / 3600);
    cal.set(Calendar.MINUTE, sec % 3600 / 60);
    cal.set(Calendar.SECOND, sec % 3600 % 60);
    final String strCountdownTime = this.timeFormat.format(cal.getTime());
    this.countdownDelay.setText("");
    try {
      this.countdownDelay.getDocument().insertString(0, strCountdownTime, null);
    } catch (BadLocationException e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * A non-editable JComboBox ignores an item that its model does not contain, so the phase must
   * equal one of the listed entries.
   */
  public final void setMarketPhase(MarketPhase marketPhase1) {
    this.marketPhaseCombo.setSelectedItem(marketPhase1);
  }

  /**
   * Selects by description, matching how setExchange stores entries; a tactic not offered for the
   * current exchange leaves the selection unchanged.
   */
  public final void setTactic(TriggerType triggerType) {
    this.exchangeCombo.setSelectedItem(triggerType.getDescription());
  }

  public final void enableControls() {
    this.exchangeCombo.setEnabled(false);
    if (this.countdownPanel != null) {
      this.countdownDelay.setEnabled(true);
    }
    if (this.unreleasedPanel != null) {
      this.unreleasedDate.setEnabled(true);
      this.unreleasedTime.setEnabled(true);
    }
    if (this.marketPhaseCombo != null) {
      this.marketPhaseCombo.setEnabled(true);
    }
  }

  /**
   * Returns the current moment as yyyyMMddHHmmss, the layout getUnreleasedTimestamp produces, by
   * formatting it with the display patterns and parsing it back.
   */
  public final String getCurrentTimestamp() {
    final Calendar cal;
    (cal = Calendar.getInstance()).setTime(new Date());
    final Date now = new Date();
    String dateString = "";
    String timeString = "";
    final String strDate = this.dateFormat.format(cal.getTime());
    final String strTime = this.timeFormat.format(cal.getTime());
    try {
      final Date d1 = this.dateFormat.parse(strDate);
      dateString = this.compactDateFormat.format(d1);
      final Date d2 = this.timeFormat.parse(strTime);
      timeString = this.compactTimeFormat.format(d2);
    } catch (ParseException e) {
      log.error(e.getMessage(), e);
    }
    return dateString + timeString;
  }
}
