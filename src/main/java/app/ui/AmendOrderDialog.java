/*
 * Shows a modal dialog with an account selector panel and OK and Cancel buttons, and turns a
 * confirmed choice into a HotKeySelection. The constructor builds the panel on the event dispatch
 * thread through a FutureTask and waits for it before laying out the dialog. showAmendOrder blocks
 * in setVisible until either button disposes the dialog, then reads the confirmed flag that
 * actionPerformed set.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * An Amend Order dialog where the Account and Clearing Keys may be selected
 *
 */
public final class AmendOrderDialog extends JDialog implements ActionListener {
  private AccountSelectorPanel accountPanel;
  private static final long serialVersionUID = 1L;
  private final JButton okButton;
  private final JButton cancelButton;
  private boolean confirmed = false;

  public AmendOrderDialog() throws InterruptedException, ExecutionException {
    super();
    okButton = new JButton("OK");
    cancelButton = new JButton("CANCEL");
    FutureTask<AccountSelectorPanel> hsfuture;
    // The panel is built by a FutureTask handed to EdtUtil.runOnEdt; get() blocks until that task
    // finishes and rethrows a failure inside the callable as ExecutionException.
    EdtUtil.runOnEdt(hsfuture = new FutureTask<AccountSelectorPanel>(new AmendOrderPanelCallable(this)));
    accountPanel = hsfuture.get();
    getContentPane().setLayout(new BorderLayout());

    final JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    final JPanel southPanel = new JPanel();
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    okButton.addActionListener(this);
    southPanel.add(okButton);
    cancelButton.addActionListener(this);
    southPanel.add(cancelButton);
    mainPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
    mainPanel.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
    mainPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);

    mainPanel.add(accountPanel, BorderLayout.CENTER);

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    setModal(true);
    setResizable(false);
    setTitle("Amend Order");
    setSize(220, 95);
    setLocationRelativeTo(null); // center frame on the screen
  }

  public static HotKeySelection showAmendOrder(String vendor)
    throws InterruptedException, ExecutionException {
    AmendOrderDialog dialog = new AmendOrderDialog();
    // The dialog is modal, so setVisible does not return until OK or Cancel has disposed it.
    dialog.setVisible(true);

    if (dialog.confirmed) {
      final ClearingExchange account = dialog.accountPanel.getCurrentAccount();
      final ClearingKeyValue[] values;
      if (vendor == null) {
        values = null;
      } else {
        // Clearing keys are only looked up when a vendor is given; with a null vendor the
        // selection carries no keys.
        values = dialog.accountPanel.loadKeyValues(vendor);
      }
      final HotKeySelection selection = new HotKeySelection(account, values);
      // refresh discards the panel's stored clearing state, so it runs only after the account and
      // values have been read.
      dialog.accountPanel.refresh();
      return selection;
    }
    return null;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      confirmed = true;
    }
    dispose();
  }
}
