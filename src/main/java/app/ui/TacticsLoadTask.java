/*
 * Fills an OrderSettingsPanel's tactic list on the Swing event thread. It first has UserSettings
 * load the four tactic groups stored in the panel's settings. It then appends the four resulting
 * arrays to the panel's model in main, other, wholesale and trade-report order, which is the order
 * the panel's getters parse back.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

final class TacticsLoadTask implements Runnable {

    private OrderSettingsPanel panel;

    TacticsLoadTask(final OrderSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Reads panel.settings, so the panel must not have been disposed before this task runs.
        UserSettings.getInstance()
                .loadTactics(
                        panel.settings.getMainTactics(),
                        panel.settings.getOtherTactics(),
                        panel.settings.getWholesaleTactics(),
                        panel.settings.getTradeReportTactics()
                );

        final String[] main = UserSettings.getInstance().getAllTactics();
        final String[] other = UserSettings.getInstance().getAllOtherTactics();
        final String[] wholesale = UserSettings.getInstance().getWholesaleTactics();
        final String[] tradeReport = UserSettings.getInstance().getTradeReportTactics();

        // Appending in this fixed group order is what lets the panel's getters split the list at
        // its section headers.
        for (final String element : main) {
            panel.tacticModel.addElement(element);
        }
        for (final String element : other) {
            panel.tacticModel.addElement(element);
        }
        for (final String element : wholesale) {
            panel.tacticModel.addElement(element);
        }
        for (final String element : tradeReport) {
            panel.tacticModel.addElement(element);
        }

        // The model is attached only after all entries are added. The first entry is then selected
        // so Move Up and Move Down have a target.
        panel.tacticList.setModel(panel.tacticModel);
        panel.tacticList.setSelectedIndex(0);
    }
}
