package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.interfaces.LoopInterface;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.gl.gui.interfaces.PanelScrollListener;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElementsLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel for a loop whose iteration count is chosen by the user with the up and down buttons,
 * capped at MAX_NB_LOOP; each iteration gets its own sub-panel holding a fresh set of element
 * panels.
 */
public class FinalLoopPanel 
  extends PanelElement
  implements ActionListener,
	     PanelScrollListener,
             FontColorInterface
{

protected PanelElement[] panelElements = null;	// elements of a loop

protected PanelScroll panelScroll = null;	// panel permetting the scroll of the loop
/**
 * Accumulated over every addLoop call and never decreased by remLoop, so it counts elements
 * created, not elements currently shown.
 */
protected int nbElement = 0;                    // number of element generate / iteration
protected JButton add = new JButton(ImageInterfaces.FORM_ICON_UP);
protected JButton rem = new JButton(ImageInterfaces.FORM_ICON_DOWN);
protected JTextField number = new JTextField("0", 5);

protected int nbLoop = 0;
/**
 * Holds one JPanel per iteration in display order; remLoop always takes the last one, so the order
 * must match the rows in the down panel.
 */
protected Vector loops = new Vector();	// contain the panel of each loop
protected Vector vectorOfPanelElements = new Vector();

private static int MAX_NB_LOOP = 500;
private static int HEIGHT      = 400;


//--------------------
//------ Methods ------
//--------------------

//=====> constructor <======
public FinalLoopPanel
  (LoopInterface loop, GLQueryForm form)
  throws BadParametersException
{
  super(loop, form);
  // Sized from the loop definition once; PanelElementsLoader refills this same array on every
  // addLoop, so it always refers to the most recently added iteration.
  panelElements =
    new PanelElement[loop.getElements().length];
  init();
}
// public FinalLoopPanel
//   (LoopInterface loop, GLQueryForm form)


//=====> initialize the panelElement <======
protected void init()
{try{
  setBorder(new TitledBorder
            (
             BorderFactory.createEtchedBorder
             (
              Color.white,
              new Color(134, 134, 134)
              ),
             element.getLabel(),
             TitledBorder.DEFAULT_JUSTIFICATION,
             TitledBorder.DEFAULT_POSITION,
	     FONT_7
             )
            );
  setLayout(new GridBagLayout());

  // HEIGHT is also the ceiling refreshPanel applies to the scroll pane, so changing it changes
  // both places.
  panelScroll = new PanelScroll(this, HEIGHT, true);
  panelScroll.getPanelDown().setBorder
    (javax.swing.BorderFactory.createBevelBorder
       (javax.swing.border.BevelBorder.LOWERED));

  //add up and down scroll panel
  JPanel panelNumber = new JPanel();
  panelNumber.setLayout(new GridBagLayout());
  number.setEditable(false);
  GBL.addComponent
      (new JLabel("Number of Loop:   "),
       panelNumber, 0,0,1,2,1,GridBagConstraints.NORTH, 2.0,1.0);
  GBL.addComponent
      (number,
       panelNumber, 1,0,1,2,1,GridBagConstraints.NORTH, 2.0,1.0);
  GBL.addComponent
      (add, panelNumber, 2,0,1,1,1,GridBagConstraints.NORTH, 1.0,1.0);
  GBL.addComponent
      (rem, panelNumber, 2,1,1,1,1,GridBagConstraints.NORTH, 1.0,1.0);
  panelScroll.getPanelUp().setLayout
    (new GridBagLayout());
  GBL.addComponent
    (panelNumber, panelScroll.getPanelUp(),
     0,0,1,1,GridBagConstraints.REMAINDER,
     GridBagConstraints.CENTER, 1.0,1.0);
    

  //add down scroll panel
  panelScroll.getPanelDown().setLayout( new GridBagLayout() );

  add.addActionListener(this);
  rem.addActionListener(this);
  GBL.addComponent(panelScroll, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
		   GridBagConstraints.NORTH, 1.0, 1.0);

  // Registers this panel with the form before any iteration exists, so a loop panel created later
  // can look back through the form's list to find it.
  form.addPanelElement(this);

  refreshPanel();

 } catch(Exception e) { Log.setExceptionInfo(e); }
}
//protected void init()


//=====> get the number of sub-element <======
public int getNbElement(){ return nbElement; }


//=====> add a loop panel <======
protected void addLoop()
{try{
  JPanel panelLoop = new JPanel();
  panelLoop.setBorder(new TitledBorder
                   (
                    BorderFactory.createEtchedBorder
                    (
                     Color.white,
                     new Color(134, 134, 134)
                     ),
                    element.getLabel() + " "+loops.size(),
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION,
		    FONT_7
                    )
                   );

  //ajout de tous les champs de la boucle
  nbElement +=
    PanelElementsLoader.create
    (((LoopInterface)element).getElements(),
     panelElements, panelLoop, form);

  // Row is loops.size()+1 read before the add, so the first iteration goes to row 1 and each later
  // one to the next row.
  GBL.addComponent
    (panelLoop, panelScroll.getPanelDown(),
     0,loops.size()+1, 1,1, 1,
     GridBagConstraints.NORTH,
     1.0,1.0);
  loops.add(panelLoop);
  nbLoop++;
  number.setText(new Integer(nbLoop).toString());
  panelLoop=null;

} catch(Exception e) { Log.setExceptionInfo(e); }
}
//protected void addLoop()


//=====> remove a loop panel <======
protected void remLoop()
{try{
  if(nbLoop>0){
    nbLoop--;
    // Only the panel is detached; nbElement and the form's registered sub-elements are left as
    // they were.
    JPanel panelLoop = (JPanel) loops.lastElement();
    loops.remove(panelLoop);
    panelScroll.getPanelDown().remove(panelLoop);
    number.setText(new Integer(nbLoop).toString());
    panelLoop=null;
  }

} catch(Exception e) { Log.setExceptionInfo(e); }
}
//protected void remLoop()


//===========> redimmensionne le panelloop <================
public void refreshPanel ()
{
  // validate is needed first so the down panel's preferred height reflects iterations just
  // added or removed; e.g. content of 250 px gives a 260 px pane, content of 600 px is capped at
  // 400.
  if( panelScroll.getPanelDown().getComponentCount() >0 ){
    validate();
    int lg = (int)panelScroll.getPanelDown().getPreferredSize().getHeight();
    if(lg < HEIGHT )
      panelScroll.getScrollPane().setPreferredSize( 
                   new Dimension(0, lg+10) );
    else
      panelScroll.getScrollPane().setPreferredSize( 
                   new Dimension(0, HEIGHT) );
  }
  if( panelScroll.getPanelDown().getComponentCount() ==0 )
      panelScroll.getScrollPane().setPreferredSize( new Dimension(0,0) );
  // Removing and re-adding the scroll panel makes the GridBagLayout pick up the new preferred
  // size.
  remove(panelScroll);
  GBL.addComponent(panelScroll, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
		   GridBagConstraints.NORTH, 1.0, 1.0);
  validate();
  form.validate();
  form.refresh();
}
//public void refreshPanel ()



//=====> action performed <======
public void actionPerformed(ActionEvent e)
{
  if( e.getSource() == add ){
    // Modifier values are compared as raw masks: 16 is a plain button-1 click, 18 adds Ctrl and 19
    // adds Ctrl and Shift, giving steps of 1, 10 and 100. Any other combination, such as Shift
    // alone, does nothing.
    if( e.getModifiers() == InputEvent.BUTTON1_MASK && nbLoop<MAX_NB_LOOP ){
      addLoop();
      refreshPanel();
    }
    else if( e.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK) ){
      // The loop condition stops at MAX_NB_LOOP, so a step of 10 near the cap adds only what is
      // left, e.g. 495 plus 10 stops at 500.
      for(int i=0; i<10 && nbLoop<MAX_NB_LOOP; i++) addLoop();
      refreshPanel();
    }
    else if( e.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK) ){
      for(int i=0; i<100 && nbLoop<MAX_NB_LOOP; i++) addLoop();
      refreshPanel();
    }
  }

  if( e.getSource() == rem ){
    if( e.getModifiers() == InputEvent.BUTTON1_MASK ){
      remLoop();
      refreshPanel();
    }
    else if( e.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK) ){
      // Stops at zero, so removing 100 from 30 iterations leaves 0 without going negative.
      for(int i=0; i<10 && nbLoop>0; i++) remLoop();
      refreshPanel();
    }
    else if( e.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK) ){
      for(int i=0; i<100 && nbLoop>0; i++) remLoop();
      refreshPanel();
    }
  }
}
//public void actionPerformed(ActionEvent e)


//===> rempli les vector de valeur et de string des sous-elements <==
public void getValue(Vector values)
{try{
  PanelElement pe = null;
  JPanel panel = null;

  //grab the value of each element in the loop
  for(int i=0; i < loops.size(); i++){
    panel = (JPanel) loops.get(i);

    for(int j=0; j < panel.getComponentCount(); j++){
      // Only PanelElement children are read; labels or other components in an iteration panel are
      // skipped. Values are appended iteration by iteration in display order.
      if(panel.getComponent(j) instanceof PanelElement){
        pe = (PanelElement) panel.getComponent(j);
        pe.getValue(values);
      }
      pe=null;
    }
    panel=null;
  }// for(int i=0; i < loops.size(); i++){

} catch(Exception e) { Log.setExceptionInfo(e); }
}
//public void getValue(Vector values)


//=====> verify the validity of the values <======
public boolean verify()
{
 try{
  PanelElement pe = null;
  JPanel panel = null;

  //verify each element of the loop
  for(int i=0; i < loops.size(); i++){
    panel = (JPanel) loops.get(i);

    for(int j=0; j < panel.getComponentCount(); j++){
      if(panel.getComponent(j) instanceof PanelElement){
        pe = (PanelElement) panel.getComponent(j);
        // Stops at the first invalid element, so later iterations are not checked and show no
        // messages.
        if( !pe.verify() ) return false;
      }
      pe=null;
    }
    panel=null;
  }
  return true;

 } catch( Exception e ) { Log.setExceptionInfo(e); }

 // Reached only when an exception was logged, so an unexpected error counts as invalid input.
 return false;
}
//public boolean verify()


//=====> load the values in the component <======
public int loadData(Vector data, int indice)
     throws BadParametersException
{
 super.loadData(data, indice);

 try{
  int lastLoop=0;
  JPanel panelLoop = null;

  // remove all loop
  panelScroll.getPanelDown().removeAll();
  loops.removeAllElements();
  nbLoop = 0;

  // reset each loop with values in data
  while(indice < data.size()) {
    addLoop();

    panelLoop = (JPanel)loops.get(lastLoop);
    int lg = panelLoop.getComponentCount();
    for(int i=0; i<lg; i++){
      if(panelLoop.getComponent(i) instanceof PanelElement)
        indice = ((PanelElement)panelLoop.getComponent(i)).loadData(data,indice);
    }
    panelLoop=null;

    lastLoop++;
  }

  refreshPanel();
  return indice;

 } catch( Exception e) { Log.setExceptionInfo(e); }

 // On error, returns the end of the vector so callers stop reading.
 return data.size();
}
//public int loadData(Vector data, int indice)


}
//public class FinalLoopPanel
