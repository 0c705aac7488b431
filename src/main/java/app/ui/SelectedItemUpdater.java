/*
 * Puts the same item into both of the view's combo boxes, the main one and the history panel's, as
 * a deferred Runnable.
 */
package app.ui;

final class SelectedItemUpdater implements Runnable {
    private Object item;
    private TreeContext settingsView;
    SelectedItemUpdater(TreeContext view, Object itemOn) {
        settingsView = view;
        item = itemOn;
    }
    @Override
    public final void run() {
        settingsView.viewComboBox.setSelectedItem(item); 
        settingsView.historyPanel.getViewCombo().setSelectedItem(item);
    }
}
