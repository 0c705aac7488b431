/*
 * Sets the search panel's starting exchange on the event thread: the given name if it is non-null,
 * otherwise the first entry in the box.
 */
package app.ui;

final class InitialValueSetter implements Runnable {
    private String initial;
    private ContractSearchPanel panel;
    InitialValueSetter(ContractSearchPanel panel2, String initial2) {
        this.panel = panel2;
        this.initial = initial2;
    }
    @Override
    public final void run() {
         if (initial != null) {
            panel.exchangeBox.setSelectedItem(initial);
         } else {
            panel.exchangeBox.setSelectedIndex(0);
         }
    }
}
