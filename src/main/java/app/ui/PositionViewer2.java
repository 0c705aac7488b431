/*
 * Gives a position viewer's panel, its settings, and a menu bar selected by a boolean flag.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

public interface PositionViewer2  {
   public JPanel getPanel();   
   public PositionViewerSettings getSettings();
   public JMenuBar getMenuBar(boolean b);
}
