/*
 * Hosts a JavaFX scene, loaded from an FXML file, inside a one-tab Swing tabbed pane, and exposes
 * the panel through a lazily created single instance. The constructor loads the FXML, binds the
 * controller to preferences, then hands the scene to the JavaFX thread. If any of that throws, the
 * error is logged and the tab still holds an empty JFXPanel.
 */
package app.ui;

import com.obvevex.ostp.frontend.viewers.Settings.ContractNameSettingsController;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javafx.embed.swing.JFXPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContractNameSettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JFXPanel fxPanel;

	private ContractNameSettingsController settingsController;
	private static ContractNameSettingsPanel instance;

	private ContractNameSettingsPanel() {
		super(new BorderLayout(0, 0));
		fxPanel = new JFXPanel();
		new ArrayList<>();

		try {
			FxmlResult result = FxmlResult.loadFxml("fxml/ContractNameSettings.fxml");

			settingsController = (ContractNameSettingsController) result.getController();
			settingsController.bindPreferences();

			// the scene must be set on the JavaFX thread
			FxUtils.runOnFxThread(() -> fxPanel.setScene(result.getScene()));
		} catch (Exception e) {
			logger.error("Contract Name Settings FXMLLoaderResultHolder failed " + e.getCause());
		}

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add("Name Formatting", fxPanel);
		this.add(tabbedPane);
	}

	/**
	 * Creates the panel on the first call and returns that same object on every later call.
	 */
	public static ContractNameSettingsPanel getInstance() {
		if (instance == null) {
			instance = new ContractNameSettingsPanel();
		}

		return instance;
	}

	private static final Logger logger = LoggerFactory.getLogger(ContractNameSettingsPanel.class);

}
