/*
 * Sizes and places Swing windows and components: centred on the screen, centred over another
 * component, pinned to the top-right corner, or sized to two thirds of the screen. Each public
 * overload only casts to Component and passes the call to a private helper. The screen-based
 * methods all use one screen size, read when the class loads.
 */
package com.syvaren.framework.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

////////////////////////////////////////////////////////////////////
// centre une frame par rapport à l'écran, à une autre frame...
////////////////////////////////////////////////////////////////////
public class CenterFrame {

  /**
   * Read once at class load, so a later change of resolution is not seen by any method here.
   */
  private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  public static void center(JFrame frame) {
    center((Component) frame);
  }

  public static void center(Window window) {
	center((Component) window);
  }

  public static void center(JFileChooser fileChooser) {
	center((Component) fileChooser);
  }
  
  /**
   * Shrinks the component to fit the screen first, so the centring offsets are never negative; for
   * example, on a 1920x1080 screen an 800x600 frame lands at (560, 240).
   */
  private static void center(Component component) {
    int h = Math.min(screenSize.height, component.getHeight());
    int w = Math.min(screenSize.width, component.getWidth()) ;
    component.setSize(w, h);

    component.setLocation((screenSize.width - component.getWidth()) / 2, (screenSize.height - component.getHeight()) / 2);
  }

  public static void centerInOther(JFrame father, JFrame son) {
    centerInOther((Component) father, (Component) son);
  }

  public static void centerInOther(Window father, Window son) {
	centerInOther((Component) father, (Component) son);
  }

  public static void centerInOther(JFrame father, JFileChooser son) {
	centerInOther((Component) father, (Component) son);
  }

  public static void centerInOther(Window father, JFileChooser son) {
	centerInOther((Component) father, (Component) son);
  }

  /**
   * Clamps the son to the father's size, then offsets it from the father's own position; for
   * example, a father at (100, 50) sized 1000x800 and a son of 400x300 give (400, 300).
   */
  private static void centerInOther(Component father, Component son) {
	int h = Math.min(father.getHeight(), son.getHeight());
	int w = Math.min(father.getWidth(), son.getWidth()) ;
	son.setSize(w, h);

	son.setLocation( father.getX() + (father.getWidth() - son.getWidth()) / 2, father.getY() + (father.getHeight() - son.getHeight()) / 2);
  }

  public static void setToUpperRight(JFrame frame) {
	setToUpperRight((Component) frame);
  }

  public static void setToUpperRight(Window window) {
	setToUpperRight((Component) window);
  }

  private static void setToUpperRight(Component component) {
    component.setLocation((screenSize.width - component.getWidth()), 0);    
  }

  /**
   * Takes two thirds of each screen dimension by integer division, so 1920x1080 gives 1280x720;
   * the location is left unchanged.
   */
  public static void setSize(JFrame frame) {
    frame.setSize(screenSize.width- screenSize.width/3 , screenSize.height - screenSize.height/3);
  }
}
