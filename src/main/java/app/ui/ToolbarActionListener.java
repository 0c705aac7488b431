package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.configuration.ConfigManager;
import com.quarenia.vfix.VFixFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolbarActionListener implements ActionListener {
    private static final Logger LOG = LoggerFactory.getLogger(ToolbarActionListener.class);

    /**
     * Read once, when the listener is constructed.
     */
    private final UserSettings settings = UserSettings.getInstance();

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // equals is called on the command, so it must not be null.
        if (command.equals("Exit")) {
            // The flag on the app context is set only when this confirmation returns true;
            // otherwise nothing changes.
            if (TraderApp.getInstance().confirmOpenOrdersLogout()) {
                TraderApp.getInstance().getAppContext().setVisibleFlag(true);
            }
        } else if (command.equals("Volume Buttons")) {
            Values.noOp();
        } else if (command.equals("About")) {
            TraderApp mainWindow = TraderApp.getInstance();
            String appTitle = settings.APP_TITLE;
            String companyName = settings.ABOUT_MENU_COMPANY_NAME;
            StringBuilder sb = new StringBuilder();
            sb.append("Version: ").append(ProductVersion.getFullVersion());
            sb.append("\n").append("Copyright \u00a9 ").append(ProductVersion.getCopyrightYear()).append(" ").append(companyName).append("\n").append("All Rights Reserved");
            JOptionPane.showMessageDialog(mainWindow, sb.toString(), "About " + appTitle, JOptionPane.INFORMATION_MESSAGE);
        } else if (command.equals("Manual")) {
            try {
                if (settings.CHROME_ENABLED) {
                    // the manual in the embedded Chrome browser, in a window of its own
                    final MessagePanel page = OrderSessionFactory.create(true).createSession();
                    final VFixFrame frame = new VFixFrame(ConfigManager.getConfiguration(), page);
                    frame.setTitle("Manual");
                    frame.setPreferredSize(ViewerPage.getDefaultBounds().getSize());
                    frame.display();
                    page.showMessage(settings.HELP_URL);
                } else {
                    BrowserLauncher.browseUrl(settings.HELP_URL);
                }
            } catch (Exception e1) {
                // Any exception from either path is logged and swallowed, so the action never
                // passes a failure on.
                LOG.error("Error displaying help: " + e.toString(), e1);
            }
        }
    }
}
