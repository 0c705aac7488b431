/*
 * Paints a one-row label of small icons followed by text, clipped to a strip HEIGHT pixels tall.
 * Icons and their column levels sit in two parallel vectors that addImage fills and clear empties.
 * Each paint fills the background, draws every icon at its column, then draws the text after the
 * column set by setLevel.
 */
package com.syvaren.glprobe.protocols.gl.gui.detail;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class GraphicLabel extends JComponent
{
  /**
   * Parallel to levels: entry i of each belongs to the same icon, so the two are always added and
   * cleared together.
   */
  private Vector images = new Vector();
  private Vector levels = new Vector();
  private String texte = "";

  private static int WIDTH = 20;
  private static int HEIGHT = 20;

  /**
   * Column the text follows; separate from the per-icon levels.
   */
  private int level = 0;

  public GraphicLabel()
  {
    super();
  }

  public GraphicLabel(String s)
  {
    texte = s;
  }

  public void addImage(ImageIcon image, int level)
  {
    if (image != null)
    {
      images.add(image);
      levels.add(new Integer(level));
    }
  }

  public void setLevel(int i)
  {
    level = i;
  }

  public void paintComponent(Graphics g)
  {
    int w = getWidth();
    Graphics gg = g.create(0, 0, w, HEIGHT);
    gg.setColor(getBackground());
    gg.fillRect(0, 0, w, HEIGHT);
    for (int i = 0; i < images.size(); i++)
    {
      ImageIcon image = (ImageIcon)images.get(i);
      // Turns a column into a pixel offset, e.g. level 3 gives x = 60 with WIDTH 20.
      int tempLevel = ((Integer) levels.get(i)).intValue() * WIDTH;
      gg.drawImage(image.getImage(), tempLevel, 0, WIDTH, HEIGHT,
                   image.getImageObserver());
    }
    gg.setColor(getForeground());
    // Text starts one column past level plus a 5 px gap, so level 2 gives x = 65; y 15 is the
    // baseline inside the 20 px strip.
    gg.drawString(texte, WIDTH * (level + 1) + 5, 15);
    super.paintComponent(gg);
  }

  public void paint(Graphics g)
  {
    int w = getWidth();
    Graphics gg = g.create(0, 0, w, HEIGHT);
    gg.setColor(getBackground());
    gg.fillRect(0, 0, w, HEIGHT);

    for (int i = 0; i < images.size(); i++)
    {
      ImageIcon image = (ImageIcon)images.get(i);
      int tempLevel = ((Integer) levels.get(i)).intValue() * WIDTH;
      gg.drawImage(image.getImage(), tempLevel, 0, WIDTH, HEIGHT,
                   image.getImageObserver());
    }
    gg.setColor(getForeground());
    gg.drawString(texte, WIDTH * (level + 1) + 5, 15);
    super.paint(gg);
  }

  public void clear()
  {
    images.removeAllElements();
    levels.removeAllElements();
  }

  public void setText(String s)
  {
    texte = s;
  }
}
