/*
 * Scrolls a background image downward in a loop. A Swing Timer ticks every 10 ms, and each tick
 * moves three vertical copies of the image 3 pixels down and repaints the panel. start and stop
 * control the timer; start also repaints a chosen component, which is the panel itself by default.
 */
package com.syvaren.framework.tools;

import com.syvaren.framework.tools.interfaces.SystemInformations;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DebugGraphics;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

//////////////////////////////////////////////////////////////////////
// Fond de l'écran repris dans un JPanel
//////////////////////////////////////////////////////////////////////

public class JPanelFond extends JPanel implements SystemInformations, ActionListener{
  private Timer timer;
  private int pas=3;
  /**
   * Vertical offsets of the three copies; they start all zero, which triggers their setup on the
   * first tick.
   */
  private int[] y=new int[3];
  private int fondHeigth=0;
  private Image fond;

  private Component componentToRefresh = null;


  public JPanelFond(ImageIcon fond) {

    this.fond = fond.getImage();

    setBackground(Color.yellow);
    timer = new Timer(10,this);

    fondHeigth = fond.getIconHeight();


    componentToRefresh = this;
  }

  public JPanelFond(ImageIcon fond , Component componentToRefresh) {

    this.fond = fond.getImage();

    setBackground(Color.yellow);
    timer = new Timer(10,this);

    fondHeigth = fond.getIconHeight();

    this.componentToRefresh = componentToRefresh;
  }

  public void actionPerformed(ActionEvent e) {
      if (e.getSource()==timer) {
        // Runs whenever all three offsets are equal, placing the copies one image height apart
        // around the panel height.
        if (y[0] == y[1] && y[1] == y[2]){
          //initialise le départ
          y[0] = getHeight();
          y[1] = y[0]+fondHeigth;
          y[2] = y[0]-fondHeigth;
        }
        // Nothing moves while the panel has no height, for example before layout.
        if (getHeight()>0){
          // Pas de mouvement
          for (int i=0;i<=2;i++){
            y[i]=y[i]+pas;
            //repart du haut
            if (y[i]>getHeight()){
              y[i]=-fondHeigth;
            }
          }

          // provoque le paintcomponent
          repaint();
        }
      }
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    DebugGraphics tmp = new DebugGraphics(g);
    for (int i=0;i<=2;i++){
      if (fond!=null) {
        tmp.drawImage(fond,0,y[i],this);
      }
    }
    g.setClip(tmp.getClip()); // pas forcément obligatoire
  }

  public void start(){
    timer.start();

    try{
      Thread.sleep(100);
    }catch(Exception e){}

    componentToRefresh.repaint();
  }

  public void stop(){
    timer.stop();
  }
}
