/*
 * Progress-bar panel that shows heap use against the JVM's maximum heap, receiving samples through
 * ValueCallback. Each sample builds a tooltip with the used, committed and max sizes, picks a
 * color by threshold, and hands the update to the Swing event thread through ProgressUpdateTask.
 */
package app.ui;

import java.awt.Color;
import java.awt.GridLayout;
import java.lang.management.ManagementFactory;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeapUsageBar extends JPanel implements ValueCallback {
	private static final Logger logger = LoggerFactory.getLogger(HeapUsageBar.class);

	private static final long serialVersionUID = 286356481677516516L;

	final JProgressBar progressBar;

	private final long maxHeap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax();

	private static final Color warningColor = new Color(255, 140, 0);
	/**
	 * Thresholds are half and three quarters of max heap in bytes; for a 1024 MB max, orange
	 * starts at 512 MB and red begins above 768 MB.
	 */
	private final long warningThreshold = maxHeap * 50/100;
	private final long criticalThreshold = maxHeap * 75/100;

	private final String maxText = AppUtils.formatByteSize(maxHeap, true);

	public HeapUsageBar() {
		setLayout(new GridLayout(1, 0));

		progressBar = new JProgressBar();
		progressBar.setBorderPainted(true);
		progressBar.setMinimum(0);
		// in kilobytes, so heaps over 2 GB fit the bar's int range
		progressBar.setMaximum((int) (maxHeap / 1024));
		progressBar.setIndeterminate(false);
		progressBar.setStringPainted(true);

		add(progressBar);
	}

	@Override
	public final void onValue(long heapUsed) {
		final String usedText = AppUtils.formatByteSize(heapUsed, true);
		final String allocatedText = AppUtils.formatByteSize(
			ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted(), true);
		final String toolTipText = "Used: " + usedText + " Allocated: " + allocatedText + " Max: " + maxText;

		/* colorize heap bar based on usage */
		final Color color;
		if (heapUsed < warningThreshold) {
			color = Color.GREEN;
		} else {
			// A value exactly at the critical threshold stays orange; only values strictly above
			// it turn red and log a warning, once for each sample received.
			if (heapUsed > criticalThreshold) {
				logger.warn("high memory usage detected: " + toolTipText);
				color = Color.RED;
			} else {
				color = warningColor;
			}
		}

		/* update progress bar on event dispatch thread (since its Swing) */
		SwingUtilities.invokeLater(new ProgressUpdateTask(this, heapUsed, toolTipText, color));
	}
}
