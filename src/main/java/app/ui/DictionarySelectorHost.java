/*
 * Host side of the dictionary selector: it keeps named ContractActions that can be added, replaced
 * and removed, builds the panel from an array of price feeds, takes DictionarySelectorSettings,
 * reports its Settings and can be refreshed.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.DictionarySelectorSettings;

import javax.swing.JPanel;

public interface DictionarySelectorHost {

	void addAction(String strategyName, ContractAction action2);

	void removeAction(ContractAction action2);

	JPanel createPanel(ExchangePriceFeed[] myliveprice);

	void replaceAction(String strategyName, ContractAction action2);

	void applySettings(DictionarySelectorSettings dictionarySelectorSettings);

	Settings getSettings();

	void refresh();
	
}
