/*
 * Event-thread task queued by openFrame that adds the panel to its frame and sets the frame title.
 */
package app.ui;

final class ShowInFrameTask implements Runnable {
    private StatusTreePanel panel;
    private String title;

    ShowInFrameTask(final StatusTreePanel panel, final String title) {
        super();
        this.panel = panel;
        this.title = title;
    }

    @Override
    public final void run() {
        panel.frame.add(panel);
        panel.frame.setTitle(title);
    }
}
