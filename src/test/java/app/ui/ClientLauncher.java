package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.quarenia.trader.sso.client.app.VftSsoApplication;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test-scope main of a trader client in a JVM of its own (SystemFixture.startClientProcess), for the
 * jobs that end the client's process: starts the client behind its JVM check as the sign-on hands
 * it on (user, session id), and with "exit" chooses File, Exit and answers the question whether to
 * save the workspace with No. It then runs until the client ends the process. With "launcher" and
 * the launcher's arguments (SystemFixture.startLauncher) it runs the launcher as its user starts it,
 * VftSsoApplication.main, and presses "Ok" on the error dialog its deploy step shows, as its user
 * does. With "rfq", an exchange, a contract symbol and a quantity it sends an RFQ on the contract
 * from the RFQ ticket.
 */
public final class ClientLauncher {

    private ClientLauncher() {
    }

    public static void main(final String[] args) throws Exception {
        if ("launcher".equals(args[0])) {
            // The launcher runs on the main thread, so the user's part needs a thread of its own.
            // It polls every 200 ms because the deploy step's error dialog appears at no known
            // time.
            final Thread user = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(200);
                    } catch (final InterruptedException stopped) {
                        return;
                    }
                    // Windows and buttons are only read and pressed on the event dispatch thread.
                    SwingUtilities.invokeLater(() -> {
                        for (final Window window : Window.getWindows()) {
                            if (window.isShowing() && window instanceof ErrorDialog) {
                                press(window, "Ok");
                            }
                        }
                    });
                }
            }, "launcher user");
            // As a daemon it does not keep the JVM alive once the launcher has ended.
            user.setDaemon(true);
            user.start();
            VftSsoApplication.main(Arrays.copyOfRange(args, 1, args.length));
            return;
        }
        final TraderStartupHandler handler = new TraderStartupHandler();
        final StartupSplashPanel splash = new StartupSplashPanel(handler);
        // invokeAndWait makes sure the splash is showing before startup reports progress to it.
        SwingUtilities.invokeAndWait(() -> {
            final JFrame frame = new JFrame("Please wait, initialisation in progress");
            frame.getContentPane().add(splash);
            frame.pack();
            frame.setVisible(true);
        });
        handler.runStartup(new Credentials(args[0], args[1]), splash);
        // This is printed only after startup has returned. The flush lets a parent reading the
        // pipe see the line at once.
        System.out.println("client started");
        System.out.flush();
        if (args.length > 2 && "rfq".equals(args[2])) {
            // the RFQ ticket on the contract (exchange, symbol) with the quantity, as the trade
            // ticker's "Request For Quote" opens it, then its RFQ button
            final Contract contract = StaticDataProviderHolder.getInstance().getContract(StaticDataProviderHolder.getInstance()
                    .getContractLoader().findContract(ObvevexExchange.valueOf(args[3]), args[4]));
            // The ticket is opened and its RFQ button pressed in one event, in that order.
            SwingUtilities.invokeAndWait(() -> {
                TraderApp.getInstance().requestQuote(null, contract, Integer.parseInt(args[5]), BuySell.BS_BUY);
                press(TraderApp.getInstance().getPrimaryTicketPanel(), "RFQ");
            });
        }
        if (args.length > 2 && "exit".equals(args[2])) {
            // This uses invokeLater because the Exit click opens a modal question. invokeAndWait
            // would not return while that question is open, and this thread has to be free to
            // answer it.
            SwingUtilities.invokeLater(() -> {
                final JMenu file = TraderApp.getInstance().getMainFrame().getJMenuBar().getMenu(0);
                for (int i = 0; i < file.getItemCount(); i++) {
                    if (file.getItem(i) != null && "Exit".equals(file.getItem(i).getActionCommand())) {
                        file.getItem(i).doClick();
                    }
                }
            });
            // This loop never ends on its own. It presses No on every showing "Exit" dialog until
            // the client ends the process.
            while (true) {
                Thread.sleep(200);
                SwingUtilities.invokeLater(() -> {
                    for (final Window window : Window.getWindows()) {
                        if (window.isShowing() && window instanceof Dialog && "Exit".equals(((Dialog) window).getTitle())) {
                            press(window, "No");
                        }
                    }
                });
            }
        }
        // This keeps the JVM running in the other modes.
        while (true) {
            Thread.sleep(1000);
        }
    }

    /**
     * This searches the component tree depth first for a button whose text is exactly this.
     */
    private static void press(final Container container, final String text) {
        for (final java.awt.Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                ((AbstractButton) component).doClick();
                return;
            }
            if (component instanceof Container) {
                press((Container) component, text);
            }
        }
    }
}
