/*
 * Event-thread task that applies a value, tooltip and colour to a HeapUsageBar's progress bar. The
 * value is divided by 1024 before the int cast; for example, 268435456 becomes 262144.
 */
package app.ui;

import java.awt.Color;

final class ProgressUpdateTask implements Runnable {
    private HeapUsageBar panel;
    private long value;
    private String tip;
    private Color color;

    ProgressUpdateTask(final HeapUsageBar _panel, final long _value, final String _tip,
            final Color _color) {
        super();
        panel = _panel;
        value = _value;
        tip = _tip;
        color = _color;
    }

    @Override
    public final void run() {
        // in kilobytes, as the bar's maximum
        panel.progressBar.setValue((int) (value / 1024));
        panel.progressBar.setToolTipText(tip);
        panel.progressBar.setForeground(color);
    }
}
