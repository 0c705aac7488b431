/*
 * Refreshes fonts on the ticket panel, then revalidates and repaints the panel, content, bottom
 * and editor areas, and refreshes the account panel.
 */
package app.ui;

final class LayoutRefresher implements Runnable {
    private OrderTicketPanel owner;
    LayoutRefresher(OrderTicketPanel owner) { this.owner = owner; }

    @Override
    public final void run() {
        owner.refreshFonts();
        owner.revalidate();
        owner.contentPanel.revalidate();
        owner.bottomPanel.revalidate();
        owner.editor.revalidate();
        owner.revalidate();
        owner.contentPanel.revalidate();
        owner.bottomPanel.revalidate();
        owner.editor.revalidate();
        owner.contentPanel.repaint();
        owner.bottomPanel.repaint();
        owner.editor.repaint();
        owner.accountPanel.refresh();
        // The frame stays null until the panel is under a JFrame, so repacking is skipped before
        // then.
        if (owner.frame != null) {
            owner.frame.pack();
            owner.frame.invalidate();
            owner.frame.validate();
            owner.frame.repaint();
        }
    }
}
