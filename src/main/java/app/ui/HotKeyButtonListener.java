/*
 * Opens the hot key account selector for the panel when its hot key button is pressed. It then
 * places the selector window with the columns, width and height kept in the "ASEL-HK" viewer
 * settings entry, at TradeContext.LEVEL_LOW.
 */
package app.ui;

import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HotKeyButtonListener implements ActionListener {

  private AccountSelectorPanel accountPanel;

  HotKeyButtonListener(AccountSelectorPanel accountPanel) {
    this.accountPanel = accountPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    HotKeySelector2 selector = HotKeySelector2.showSelector((AccountUpdateListener) accountPanel);
    HotKeySettingsViewer hkPref =
      (HotKeySettingsViewer) TraderApp.getViewerSettings().getWorkSpace("ASEL-HK");
    TraderApp.getInstance().placeWindow(selector,
                                         hkPref.getFirstColumn(),
                                         hkPref.getSecondColumn(),
                                         hkPref.getWidth(),
                                         hkPref.getHeight(),
                                         TradeContext.LEVEL_LOW);
  }
}
