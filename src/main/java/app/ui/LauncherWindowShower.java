/*
 * Shows a LauncherWindow in its own frame: sets the title, the optional icon and the close
 * behaviour, then packs, centres and shows it, logging any failure.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JFrame;

final class LauncherWindowShower implements Runnable {
	private LauncherWindow window;

	LauncherWindowShower(LauncherWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		try {
			this.window.frame.setTitle(this.window.title);
			if (this.window.icon != null) {
				this.window.frame.setIconImage(this.window.icon.getImage());
			}

			// Closing the launcher window ends the JVM.
			this.window.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.window.frame.setContentPane(this.window);
			// Packing first gives the frame its size, which centring needs.
			this.window.frame.pack();
			WindowUtils.centreOnScreen((Component) this.window.frame);
			this.window.frame.setVisible(true);
			return;
		} catch (Exception e) {
			LauncherWindow.log.error(e.getMessage(), e);
		}
	}
}
