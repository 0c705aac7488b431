/*
 * Finds combo settings nodes in the session settings tree: a pair's node sits under trader,
 * Settings, Combo and is keyed by the pair's mnemonic. A leg's node sits under that node's Leg
 * child and is keyed by the leg contract's mnemonic. The root is fetched once, when the class
 * loads. The boolean is passed through to findChild, and a lookup that matches nothing returns
 * null.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.frontend.ClientRegistry;

public final class ComboContracts {
	private static final SettingsRegistry settingsRoot;

	static {
		settingsRoot = ClientRegistry.getSessionInfo();
	}

	public static ConfigNode findLegCombo(GLContract pair, GLContract contract) {
		return findLegComboOrDefault(pair, contract, false);
	}

	public static ConfigNode findCombo(GLContract pair) {
		return findComboOrDefault(pair, false);
	}

	public static ConfigNode findLegComboOrDefault(GLContract pair, GLContract contract, boolean def) {
		ConfigNode combo = findComboOrDefault(pair, def);
		// With no combo node there is no Leg child to search, so null comes back early.
		if (combo == null) return null;
		return (ConfigNode) combo.getChild("Leg").findChild(contract.getMnemo(), def).orElse(null);
	}

	public static ConfigNode findComboOrDefault(GLContract mnemo, boolean def) {
		return (ConfigNode) settingsRoot.getNode("trader").getChild("Settings").getChild("Combo")
				.findChild(mnemo.getMnemo(), def).orElse(null);
	}
}
