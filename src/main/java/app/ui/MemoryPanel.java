/*
 * Lays out a heap usage bar and a GC button side by side, registers the bar with a heap sampler,
 * and starts sampling on construction.
 */
package app.ui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MemoryPanel extends JPanel {

	private static final long serialVersionUID = 8132769284609031110L;

	private final MemorySampler sampler = new HeapMemorySampler();

	public MemoryPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		HeapUsageBar bar = new HeapUsageBar();
		sampler.addListener(bar);

		GcButton gcButton = new GcButton();

		add(bar);
		add(gcButton);

		sampler.start();
	}
}
