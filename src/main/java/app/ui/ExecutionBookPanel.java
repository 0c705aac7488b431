/*
 * Builds the button bar of an execution book tab and wires each button to a listener class. Those
 * listeners read the selection of the tab's table through the package-visible context field.
 * Manual All and Manual Avg are added to the bar only for a read-only tab with manual fills
 * enabled in user settings, yet they are wired and refreshed either way. A listener on the table's
 * selection model and the constructor's final refreshButtons call tie their enabled state to the
 * selection.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class ExecutionBookPanel extends JPanel {

   private static final long serialVersionUID = 1L;

   final ExecutionBookTab context;

   /**
    * No listener is attached here to this box or to the exit button; the owner reaches them
    * through the getters.
    */
   private final JCheckBox alwaysDecimalBox = new JCheckBox("Always decimal");
   private final JButton selectAllButton = new JButton("Select All");
   /**
    * Package-visible so that ButtonStateUpdater2 can enable or disable them.
    */
   final JButton manualAllButton = new JButton("Manual All");
   final JButton manualAvgButton = new JButton("Manual Avg");
   private final JButton csvButton = new JButton("CSV");
   private final JButton htmlButton = new JButton("HTML");
   private final JButton orderDetailButton = new JButton("Order Det");
   private final JButton viewExecButton = new JButton("View Exec");
   private final JButton auditButton = new JButton("Audit");
   private final JButton exitButton = new JButton("Exit");

   public ExecutionBookPanel(ExecutionBookTab tab) {
      super(new BorderLayout(0, 0));
      // Checked first because the table and isReadOnly are read from the tab right below.
      AppUtils.requireNonNull(tab);
      this.context = tab;
      final JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      add(rightButtons, BorderLayout.EAST);
      if (tab.isReadOnly()) {
         if (UserSettings.getInstance().MANUAL_FILL_ENABLED) {
            rightButtons.add(manualAvgButton);
            rightButtons.add(manualAllButton);
         }
      }
      rightButtons.add(selectAllButton);
      rightButtons.add(csvButton);
      rightButtons.add(htmlButton);

      rightButtons.add(orderDetailButton);
      rightButtons.add(auditButton);
      rightButtons.add(viewExecButton);
      rightButtons.add(exitButton);

      add(alwaysDecimalBox, BorderLayout.WEST);

      final ExecutionTable book = tab.getTable();

      orderDetailButton.addActionListener(new OrderDetailListener(ExecutionBookPanel.this));

      auditButton.addActionListener(new AuditListener(ExecutionBookPanel.this));

      viewExecButton.addActionListener(new ViewExecutionListener(ExecutionBookPanel.this));

      csvButton.addActionListener(new CsvExportListener(ExecutionBookPanel.this, book));

      htmlButton.addActionListener(new HtmlExportListener(ExecutionBookPanel.this, book));

      selectAllButton.addActionListener(new SelectAllListener(ExecutionBookPanel.this, book));

      manualAllButton.addActionListener(new ManualAllListener(ExecutionBookPanel.this));

      manualAvgButton.addActionListener(new ManualAvgListener(ExecutionBookPanel.this));

      book.getSelectionModel().addListSelectionListener(new SelectionRefreshListener(ExecutionBookPanel.this, book));

      refreshButtons(book);
   }

   /**
    * Deferred with invokeLater, so the enabled state is computed after the current event finishes,
    * from the selection as it stands then.
    */
   void refreshButtons(final ExecutionTable book) {
      SwingUtilities.invokeLater(new ButtonStateUpdater2(ExecutionBookPanel.this, book));
   }

   private void showMessage(final String s) {
      JOptionPane.showMessageDialog(context, s);
   }

   /**
    * @return the exitButton
    */
   public final JButton getExitButton() {
      return exitButton;
   }

   /**
    * @return the alwaysDecimalBox
    */
    public final JCheckBox getAlwaysDecimalBox() {
      return alwaysDecimalBox;
   }
}
