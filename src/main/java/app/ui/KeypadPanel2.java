/*
 * Panel that embeds an AccountSearchPanel for the current user and acts as its selection callback,
 * turning the chosen account into a RichText for registered EntryConsumer listeners.
 * onClientsSelected looks up the ClearingExchange whose level equals the selected account's client
 * id and notifies each listener under a shared lock, or shows an error dialog when none matches.
 * actionPerformed handles keypad-style button commands that edit inputField; CANCEL also drops all
 * listeners.
 */
package app.ui;

import com.obvevex.ostp.clientserver.account.ClientAcc;
import com.obvevex.ostp.swing.tree.AccountNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeypadPanel2 extends JPanel implements ClientSelectionCallback, ActionListener {

    private static final Logger log = LoggerFactory.getLogger(KeypadPanel2.class);

    private static final long serialVersionUID = 4807069467690556853L;

    /**
     * Marks unused key positions in the chars and digits tables.
     */
    private static final String DUMMY = "DUMMY";

    private static final String CANCEL = "CANCEL";

    private static final String DELETE = "DELETE";

    private static final String OK = "OK";

    private static final String FIND = "FIND";

    private static final String SPC = "SPC";

    private static final String CLEAR = "CLEAR";

    private static final String EMPTY = "";

    private static final String[] chars = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
        "T", "U", "V", "W", "X", "Y", "Z", SPC, DUMMY, "-", "/" };

    private static final String[] digits = { DUMMY, DUMMY, DUMMY, "7", "8", "9", "4", "5", "6", "1", "2", "3", "0", DUMMY, DUMMY };

    /**
     * EntryConsumer listeners, read and changed only while holding lock; addListener keeps out
     * duplicates.
     */
    private final List pendingListeners = new ArrayList(11);

    private JTextField inputField;

    private JTextArea textArea;

    private final Object lock = new Object();

    public KeypadPanel2() {
        super(new BorderLayout());

        // A failure building the search panel is logged and leaves this panel empty rather than
        // failing construction.
        try {
            AccountSearchPanel panel = new AccountSearchPanel(TraderApp.getCurrentUserName(), this,
                TraderApp.getInstance().getStaticDataService().getStaticDataServer(), 100, true, false);

            add(panel, BorderLayout.CENTER);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        }
    }

    /**
     * Only JButton sources count; the action command picks the operation, and any command not
     * listed is treated as a key whose text is appended, SPC becoming a space.
     */
    public void actionPerformed(ActionEvent e) {
        String text;
        int len;
        Object source = e.getSource();
        if (source instanceof JButton) {
            String label = e.getActionCommand();
            if (label.equals(OK)) {
                textArea.getSelectedText();
            } else if (label.equals(CANCEL)) {
                // Clearing under lock keeps this from overlapping a notification in progress.
                synchronized (this.lock) {
                    this.pendingListeners.clear();
                }
                try {
                    Values.noOp();
                } catch (Exception ex) {
                    log.error(ex.getMessage(), ex);
                }
            } else if (label.equals(DELETE)) {
                text = this.inputField.getText();

                // Drops the last character: "AB" becomes "A", and a one-character or empty field
                // becomes empty.
                if ((len = text.length()) > 1) {
                    text = text.substring(0, len - 1);
                    this.inputField.setText(text);
                } else {
                    this.inputField.setText(EMPTY);
                }
            } else if (label.equals(CLEAR)) {
                this.inputField.setText(EMPTY);
            } else if (label.equals(FIND)) {
                Values.noOp();
            } // end else if
            else {
                JButton button = (JButton) source;
                text = button.getText();
                if (text.equals(SPC))
                    appendText(" ");
                else
                    appendText(text);
            }
        }
    }

    private void appendText(String val) {
        String text = this.inputField.getText();
        this.inputField.setText(text + val);
    }

    /**
     * Calls each listener in list order while holding lock; a listener that adds listeners from
     * apply would change the list while it is being iterated.
     */
    private void notifyListeners(RichText entry) {
        synchronized (this.lock) {
            if (this.pendingListeners.size() > 0) {
                Iterator iter = this.pendingListeners.iterator();
                while (iter.hasNext()) {
                    EntryConsumer listener = (EntryConsumer) iter.next();
                    listener.apply(entry);
                }
            }
        }
    }

    /**
     * Listeners equal to one already held are ignored.
     */
    public final void addListener(EntryConsumer listener) {
        synchronized (this.lock) {
            if (!this.pendingListeners.contains(listener))
                this.pendingListeners.add(listener);
        }

    }

    /** {@inheritDoc} */
    @Override
    public final void onClientsSelected(Set grantedItems) {
        // Only the last node in the set's iteration order decides the result, since simpleItem is
        // reset for each node; an empty set shows the error with an empty account name.
        ClearingExchange simpleItem = null;
        String accName = EMPTY;
        for (AccountNode accNode : (Set<AccountNode>) grantedItems) {
            ClientAcc clAcc = (ClientAcc) accNode.getValue();
            // only the last selected account counts
            simpleItem = null;
            if (clAcc != null) {
                ClientAccountRegistry r = ClientAccountRegistry.getInstance();
                ClearingExchange[] accLevels = r.getAccounts();
                for (ClearingExchange accLevel : accLevels) {
                    // An account matches when the registry entry's level equals the client account
                    // id.
                    if (accLevel.getLevel() == clAcc.getClientAccId()) {
                        simpleItem = accLevel;
                        break;
                    }
                }
            }
            accName = clAcc == null ? EMPTY : clAcc.getAccount();
        }
        // Example: accounts A then B selected, with only A in the registry, gives the error for B
        // and no notification.
        if (simpleItem == null) {
            TraderApp.showErrorWithComponent(this, "Account not accessible", "<html>The account " + accName
                + " is not currently accessible<p>Please restart your application to access it.</p> </html>");
            return;
        }
        RichText result = new RichText(simpleItem);
        notifyListeners(result);
    }

}
