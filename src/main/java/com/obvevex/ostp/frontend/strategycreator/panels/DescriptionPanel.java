/*
 * Read-only, word-wrapped text box inside a titled scroll pane, used to show a strategy rule's
 * description. Callers either clear it or set new text.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public final class DescriptionPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

 private final JTextArea textArea = new JTextArea();
 private final JScrollPane scrollPane = new JScrollPane();

  public DescriptionPanel()
  {
    super(new BorderLayout(0, 0));

    // Horizontal scrolling is turned off so that line wrapping, not a scroll bar, handles long
    // text.
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBorder(BorderFactory.createTitledBorder("Description"));

    // The editable area is given the look-and-feel's disabled background to show it is read-only.
    textArea.setBackground(UIManager.getColor("TextArea.disabledBackground"));
    textArea.setWrapStyleWord(true);
    textArea.setLineWrap(true);
    textArea.setEditable(false);

    // A zero preferred width lets the parent layout decide the width, while 67 pixels fixes the
    // visible height.
    scrollPane.setPreferredSize(new Dimension(0, 67));
    scrollPane.setViewportView(textArea);

    this.add(scrollPane);

  }

  public final void clear()
  {
    textArea.setText("");
  }

  public final void setDescription(String desc)
  {
    textArea.setText(desc);
    // Moving the caret to 0 scrolls back to the first line; otherwise replacing the text could
    // leave the view further down.
    textArea.setCaretPosition(0);
  }

}
