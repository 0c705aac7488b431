/*
 * Modal countdown dialog that asks the user to log out now or snooze, and closes with no choice
 * when time runs out. The constructor builds the panels and starts a SnoozeCountdownThread, which
 * refreshes the message label each second and disposes the dialog when the countdown ends.
 * showDialog blocks in setVisible until a button or that thread disposes the dialog, then returns
 * result. The result is -1 for logout now, 0 when the countdown expired with no button pressed,
 * and a positive minute count for a snooze.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoLogoutDialog extends JDialog implements
        ActionListener {

    private static final long serialVersionUID = 1913810691761089090L;

    final static Logger log = LoggerFactory.getLogger(AutoLogoutDialog.class);

    private final JButton logoutNowButton;
    private final JButton snoozeButton;
    private final JComboBox snoozeChoices;

    /**
     * Countdown length in seconds, read by the countdown thread.
     */
    final int timeoutSeconds;

    /**
     * Stays 0 until a button is pressed; the countdown thread keeps running only while it is 0.
     */
    int result;

    private final Stopwatch countdown = new Stopwatch(TimeUnit.SECONDS);

    private AutoLogoutDialog(int snoozeTimeSecs, List snoozeOptions, String title, String message) {
        super();
        // A zero or negative countdown is rejected before any component is built.
        AppUtils.requireTrue(snoozeTimeSecs > 0);
        timeoutSeconds = snoozeTimeSecs;

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel labelPanel = new JPanel();
        ImageIcon icon = UiResources.loadIcon(AutoLogoutDialog.class, "images/auto-logout.jpg");
        JLabel label = new JLabel(message, icon, SwingConstants.CENTER);
        labelPanel.add(label);
        labelPanel.setBackground(Color.WHITE);
        panel.add(labelPanel, BorderLayout.NORTH);

        JPanel labelPanel2 = new JPanel();
        labelPanel2.setLayout(new BorderLayout());

        final JLabel messageLabel = new JLabel(formatMessage(snoozeTimeSecs), SwingConstants.CENTER);
        messageLabel.setForeground(Color.WHITE);
        labelPanel2.add(messageLabel, BorderLayout.NORTH);

        JPanel labelPanel3 = new JPanel();
        labelPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));
        snoozeChoices = new JComboBox();
        snoozeChoices.setBackground(Color.WHITE);

        // Each option must be an Integer minute count and is shown as text such as "15 minutes",
        // which actionPerformed parses back.
        if (Values.isNotEmpty(snoozeOptions)) {
            for (Iterator it = snoozeOptions.iterator(); it.hasNext(); ) {
                int mins = ((Integer) it.next()).intValue();
                snoozeChoices.addItem(mins + " minutes");
            }
            JLabel snoozeLb = new JLabel("Snooze:");
            snoozeLb.setForeground(Color.WHITE);
            labelPanel3.add(snoozeLb);
            labelPanel3.add(snoozeChoices);
        }

        labelPanel3.setBackground(Color.RED);
        labelPanel2.add(labelPanel3, BorderLayout.CENTER);
        labelPanel2.setBackground(Color.RED);

        panel.add(labelPanel2, BorderLayout.CENTER);

        logoutNowButton = new JButton("Logout Now");
        logoutNowButton.addActionListener(this);

        snoozeButton = new JButton("Snooze");
        snoozeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        buttonPanel.add(logoutNowButton);
        // The snooze button is added only when there are options to pick from, so with none the
        // user can only log out now or wait.
        if (Values.isNotEmpty(snoozeOptions))
            buttonPanel.add(snoozeButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        // Start thread counting down to the logout
        new SnoozeCountdownThread(this, "Snooze Dialog Thread", messageLabel).start();
        getContentPane().add(panel, BorderLayout.CENTER);
        // Being modal, the dialog keeps setVisible in showDialog from returning until it is
        // disposed.
        setModal(true);
        setResizable(false);
        setTitle(title);
        // Closing the window does nothing, which leaves the buttons or the countdown as the only
        // ways out.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();

        // centre the dialog
        WindowUtils.centreOnScreen(this);
    }

    /**
     * Builds the HTML text of the countdown label from the remaining seconds; it is called at
     * construction and by CountdownLabelUpdater on each tick.
     */
    final String formatMessage(int timeLeft) {
        return "<html><BR>You will be logged out in "
                + countdown.formatDuration(timeLeft, TimeUnit.SECONDS)
                + " second(s).<BR></html>";
    }

    /**
     * Shows the scheduled auto logout variant with a fixed title and message.
     */
    public static int show(int snoozeTimeSecs, List snoozeOptions) {
        final String title = "Auto logout - Scheduled Task";
        final String message = "<html>Auto logout process has been activated.<BR> <BR>"
                + "The auto logout policy has been setup by your administrator.<BR></html>";
        return showDialog(snoozeTimeSecs, snoozeOptions, title, message);
    }

    public static int showDialog(int snoozeTimeSecs, List snoozeOptions, String title, String message) {
        AutoLogoutDialog dlg = new AutoLogoutDialog(snoozeTimeSecs,
                snoozeOptions,
                title,
                message);

        // Blocks here until the dialog is disposed, after which result holds the outcome.
        dlg.setVisible(true);
        dlg.setAlwaysOnTop(true);
        log.info("logout dialog returns: " + dlg.result);
        return dlg.result;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Any source other than these two buttons leaves result unchanged but still closes the
        // dialog.
        if (actionEvent.getSource() == logoutNowButton)
            result = -1;
        else if (actionEvent.getSource() == snoozeButton)
            result = Integer.parseInt(snoozeChoices.getSelectedItem().toString().replaceAll("minutes", "").trim());
        dispose();
    }
}
