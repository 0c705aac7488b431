/*
 * Builds a two-row panel. The top row holds the caller's upper panel beside a small toggle button.
 * The lower panel appears either inside a fixed-height, vertically scrolling pane or directly at
 * full size. The allVisible flag chooses the mode: the constructor applies it once, and each
 * button click flips it and calls refresh, which swaps the scroll pane and the bare lower panel in
 * the same grid cell. After every toggle the PanelScrollListener is asked to refresh, so the owner
 * can lay out again around the new size.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.gl.gui.interfaces.PanelScrollListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;

public class PanelScroll
    extends JPanel
    implements ActionListener {
  /**
   * True when panelDown is laid out directly instead of inside the scroll pane.
   */
  protected boolean allVisible = false;
  protected JScrollPane scrollPane = new JScrollPane();
  protected JButton showAll = new JButton();
  protected JPanel panelUp = new JPanel();
  protected JPanel panelDown = new JPanel();

  protected int maxHeight = 0;

  protected PanelScrollListener panelScrollListener = null;

  public PanelScroll(PanelScrollListener panelScrollListener, int maxHeight,
                     boolean allVisible) throws BadParametersException {
    if (panelScrollListener == null) {
      throw new BadParametersException(
          "parameter panelScrollListener is null");
    }

    // Only negative heights are rejected, so 0 passes and gives the scroll pane no preferred
    // height.
    if (maxHeight < 0) {
      throw new BadParametersException(
          "parameter maxHeight must be positif");
    }

    this.allVisible = allVisible;

    this.panelScrollListener = panelScrollListener;

    this.maxHeight = maxHeight;

    this.setLayout(new GridBagLayout());

    //panel contenant le bouton écraser
    JPanel panelButton = new JPanel();
    //preparation du bouton
    showAll.setBorder(BorderFactory.createEmptyBorder());
    // A fixed 20 x 20 size with no border keeps the button icon-sized; actionPerformed sets the
    // same values again after each toggle.
    showAll.setPreferredSize(new Dimension(20, 20));
    //ajout du bouton
    panelButton.add(showAll);

    // ECRASEMENT DU PANEL
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    //le panel contenant les filtres de la fenetre
    GBL.addComponent(panelUp, panel, 0, 0, 1, 1,
                     GridBagConstraints.BOTH, GridBagConstraints.NORTH,
                     1, 1);
    //le bouton écraser
    GBL.addComponent(panelButton, panel, 1, 0, 1, 1,
                     GridBagConstraints.NONE, GridBagConstraints.EAST,
                     1, 1);
    //ajout du tout au panel de la Frame
    GBL.addComponent(panel, this, 0, 0, 1, 1,
                     GridBagConstraints.BOTH, GridBagConstraints.NORTH,
                     1, 1);
    // ECRASEMENT end

    // SCROLL
    ScrollPaneLayout spl = new ScrollPaneLayout();
    // The vertical bar is always shown and the horizontal bar never is, so panelDown scrolls only
    // up and down and the bar does not appear and vanish as content grows.
    spl.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    spl.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                     HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setLayout(spl);
    scrollPane.getViewport().setView(panelDown);
    scrollPane.setLocation(0, 0);

    // Initial mode: the scroll pane when collapsed, panelDown itself when all is visible, placed
    // with the same cell arguments that refresh uses later.
    if (!allVisible) {
      showAll.setIcon(ImageInterfaces.FORM_ICON_SHOW_ALL);
      GBL.addComponent(scrollPane, this, 0, 1, 1, 1,
                       GridBagConstraints.BOTH, GridBagConstraints.NORTH,
                       1, 10);

    }
    else {
      showAll.setIcon(ImageInterfaces.FORM_ICON_SHOW_NONE);
      GBL.addComponent(panelDown, this, 0, 1, 1, 1,
                       GridBagConstraints.BOTH, GridBagConstraints.NORTH,
                       1, 10);
    }
    spl = null;
    showAll.addActionListener(this);
    // Only the height of this preferred size matters; it caps how much of panelDown shows before
    // scrolling.
    scrollPane.setPreferredSize(new Dimension(0, this.maxHeight));
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
    scrollPane.setPreferredSize(new Dimension(0, this.maxHeight));
  }

  public void setMinHeight(int minHeight) {
    scrollPane.setMinimumSize(new Dimension(0, minHeight));
  }

  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == showAll) {
      // Flip the mode, swap the components, then validate and repaint so the new layout is in
      // place before the listener is notified.
      allVisible = !allVisible;
      refresh();

      //preparation du bouton
      showAll.setBorder(BorderFactory.createEmptyBorder());
      showAll.setPreferredSize(new Dimension(20, 20));

      validate();
      repaint();
      // Lets the owner re-lay out its own container, since this panel's preferred size has just
      // changed.
      panelScrollListener.refreshPanel();
    }

  }

  /*
     supprime le scroll ou le panel
   */
  private void refresh() {
    // Exactly one of scrollPane and panelDown ends up as the second child; removing a component
    // that is not a child does nothing, and re-adding an existing child replaces it, so a repeated
    // call in the same mode still leaves one copy.
    if (!allVisible) {
      showAll.setIcon(ImageInterfaces.FORM_ICON_SHOW_ALL);
      // scroll
      remove(panelDown);
      // Adding panelDown directly to this panel took it out of the viewport, because a Swing
      // component has only one parent, so it is set as the view again before the scroll pane
      // returns.
      scrollPane.getViewport().setView(panelDown);
      GBL.addComponent(scrollPane, this, 0, 1, 1, 1,
                       GridBagConstraints.BOTH, GridBagConstraints.NORTH,
                       1, 10);
    }
    else {
      showAll.setIcon(ImageInterfaces.FORM_ICON_SHOW_NONE);
      //panel
      remove(scrollPane);
      GBL.addComponent(panelDown, this, 0, 1, 1, 1,
                       GridBagConstraints.BOTH, GridBagConstraints.NORTH,
                       1, 10);
    }
  }

  public JPanel getPanelDown() {
    return panelDown;
  }

  public JPanel getPanelUp() {
    return panelUp;
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  /**
   * Only records the mode; the layout follows on the next refresh, which setEnabled or a button
   * click performs.
   */
  public void setAllVisible(boolean state) {
    allVisible = state;
  }

  public void setEnabled(boolean state) {
    // Removing before the conditional re-add keeps at most one registration however often this is
    // called; disabling hides the button rather than greying it.
    showAll.removeActionListener(this);
    showAll.setVisible(state);
    if (state) {
      showAll.addActionListener(this);
    }
    // Applies the current allVisible, including a value set through setAllVisible.
    refresh();
  }

}
