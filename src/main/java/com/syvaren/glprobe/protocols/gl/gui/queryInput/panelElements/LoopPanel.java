package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.loops.Loop;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Loop whose count is set by another field or by a fixed number in the loop definition, rather
 * than chosen freely.
 */
public class LoopPanel 
  extends FinalLoopPanel
{

private FieldPanel length = null;// number of value of the loop

//=====> constructor <======
public LoopPanel
  (Loop loop, GLQueryForm form)
  throws BadParametersException
{
 super(loop, form);

 //search for the number of elements to generate in the loop
 Vector panels = this.form.getAllPanelElements();

 //on cherche a rechercher le panel correspondant au champ
 //donnant la longueur de la boucle, qui a ete ecrit avant
 //la boucle
 for(int i= panels.size()-1; i>= 0 && length==null; i--){
   PanelElement pe = (PanelElement) this.form.getAllPanelElements().get(i);
   if( pe.getElement().getLabel().equals( loop.getRefLength() ) ){
     length = (FieldPanel) pe;
     pe.setVisible(false);
   }
   pe=null;
 }
 panels = null;

 // With no matching field the reference must be a positive integer; the iterations are then built
 // here and the buttons are hidden.
 if( length == null ) {
  //try to ref the length as a number
  try{
   int nbLoop = -1;
   try { nbLoop = Integer.parseInt( loop.getRefLength() ); }
   catch( NumberFormatException e ){
    throw new BadParametersException
      ("invalid length ("+loop.getRefLength()+") for loop "+element.getLabel());
   }
   if(  nbLoop > 0 ){
    number.setText(new Integer(nbLoop).toString());
    add.setVisible(false);
    rem.setVisible(false);
    for(int i=0; i<nbLoop; i++) {addLoop(); refreshPanel();}
   }
   else throw new BadParametersException
	  (nbLoop + " is an invalid number of loop in "+getElement().getLabel());
   
  }catch(Exception e){
   // Any failure above, including the more specific messages, is replaced by this one.
   throw new BadParametersException
     ("no panelElement "+((Loop)element).getRefLength()+" found for the length of the loop");
  }
 }

}
//public LoopPanel(Loop loop, GLQueryForm form)


//=====> get the number of sub-element <======
public int getNbElement(){ return nbElement; }




//=====> add a loop and update the length field <======
public void addLoop()
{
 super.addLoop();
 // Keeps the hidden length field equal to the current iteration count.
 if( length != null )
   length.setValue(new Integer(nbLoop).toString());
}
//public void addLoop()


//=====> remove a loop <======
public void remLoop()
{
 super.remLoop();
 if( length != null )
   length.setValue(new Integer(nbLoop).toString());
}
//public void remLoop()


//=====> load the values in the component <======
public int loadData
  (Vector data, int indice)
  throws BadParametersException
{
try{
  JPanel panelLoop = null;

  //number of loop to create
  int nb = ( length != null )
    ? Integer.parseInt( length.getValue().toString() )
    : Integer.parseInt( ((Loop)element).getRefLength() );

  // remove all loop
  panelScroll.getPanelDown().removeAll();
  loops.removeAllElements();
  nbLoop = 0;

  // reset each loop with values in data
   for( int j=0; j < nb; j++){
    // Calls the parent version on purpose, so the length field is not rewritten on every
    // iteration; it is set once after the loop.
    super.addLoop();

    panelLoop = (JPanel)loops.get(j);
    int lg = panelElements.length;
    for(int i=0; i<lg; i++){
      // Assumes component i of the iteration panel lines up with panelElements[i], which is filled
      // by the latest addLoop; the data is loaded into that array entry, not into the component.
      if(panelLoop.getComponent(i) instanceof PanelElement)
        indice = panelElements[i].loadData(data,indice);
    }
    panelLoop=null;
   }

  nbLoop = nb;
  if( length != null )
    length.setValue( Integer.toString(nb) );
  refreshPanel();
  return indice;

 } catch( Exception e) { Log.setExceptionInfo(e); }

 return data.size();
}
//public int loadData(Vector data, int indice)


}
//public class LoopPanel extends FinalLoopPanel
