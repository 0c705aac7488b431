/*
 * Edits one field as four numeric parts (exchange, source, market, sub-market) plus a free-text
 * mnemo, and converts between these text boxes and one entry of a value vector. verify checks the
 * four numeric boxes. getValue appends an Object[] holding an int[4] and the mnemo string.
 * loadData reads that same shape back from one vector slot, so a value produced by getValue can be
 * loaded again.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GLIDMnemoPanel
  extends PanelElement
  implements FontColorInterface
{

//=> glid const length
private JTextField exchange  = new JTextField(2);
private JTextField source    = new JTextField(2);
private JTextField market    = new JTextField(2);
private JTextField subMarket = new JTextField(2);
private JTextField mnemo     = new JTextField(3);

//=====> constructor <======
public GLIDMnemoPanel
  (Field field, GLQueryForm form)
  throws BadParametersException
{
  super(field, form);

  //default value
  exchange.setText("0");
  // The numeric boxes start at "0" so an untouched panel passes verify; mnemo starts empty and is
  // never checked.
  source.setText("0");
  market.setText("0");
  subMarket.setText("0");

  //init panelElements
  setLayout(new GridLayout(1,2));
  // With GridLayout(1,2), the caption added here takes the left half and the input panel added
  // last takes the right half.
  JLabel label = new JLabel(element.getLabel());
  label.setFont(FONT_6);
  add(label);

  //input label and JTextField
  JPanel panelInput = new JPanel();
  panelInput.setLayout(new GridBagLayout());

  exchange.setToolTipText("Exchange");
  GBL.addComponent(exchange, panelInput,0,0,1,1,2,
                   GridBagConstraints.WEST, 1.0,2.0);
  label = null;
  label = new JLabel("-");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  GBL.addComponent(label, panelInput,1,0,1,1,2,
                   GridBagConstraints.WEST, 0.1,1.0);

  source.setToolTipText("Source");
  GBL.addComponent(source, panelInput,2,0,1,1,2,
                   GridBagConstraints.WEST, 1.0,1.0);
  label = null;
  label = new JLabel("-");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  GBL.addComponent(label, panelInput,3,0,1,1,2,
                   GridBagConstraints.WEST, 0.1,1.0);

  market.setToolTipText("Market");
  GBL.addComponent(market, panelInput,4,0,1,1,2,
                   GridBagConstraints.WEST, 1.0,1.0);
  label = null;
  label = new JLabel("-");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  GBL.addComponent(label, panelInput,5,0,1,1,2,
                   GridBagConstraints.WEST, 0.1,1.0);

  subMarket.setToolTipText("SubMarket");
  GBL.addComponent(subMarket, panelInput,6,0,1,1,2,
                   GridBagConstraints.WEST, 1.0,1.0);
  label = null;
  label = new JLabel("  Mnemo:");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  GBL.addComponent(label, panelInput,7,0,1,1,2,
                   GridBagConstraints.WEST, 0.1,1.0);
  GBL.addComponent(mnemo, panelInput,8,0,1,1,2,
                   GridBagConstraints.WEST, 5.0,1.0);

  add(panelInput);
  label = null;

}
//public GLIDMnemoPanel
//   (Field field, GLQueryForm form)


//=====> verify the validity of the ints <======
public boolean verify()
{
 // Every box is checked even after one fails, so two bad parts produce two error dialogs before
 // false is returned. An empty box, "12a" or a value beyond int range makes the parse throw
 // NumberFormatException.
 boolean ret=true;
 try{
  Integer val = new Integer(exchange.getText());
 } catch( Exception e ) {
  JOptionPane.showMessageDialog(this, "Exchange must be an integer ",
                              "Input error", JOptionPane.ERROR_MESSAGE );
  ret=false;
 }
 try{
  Integer val = new Integer(source.getText());
 } catch( Exception e ) {
  JOptionPane.showMessageDialog(this, "Source must be an integer ",
                              "Input error", JOptionPane.ERROR_MESSAGE );
  ret=false;
 }
 try{
  Integer val = new Integer(market.getText());
 } catch( Exception e ) {
  JOptionPane.showMessageDialog(this, "Market must be an integer ",
                              "Input error", JOptionPane.ERROR_MESSAGE );
  ret=false;
 }
 try{
  Integer val = new Integer(subMarket.getText());
 } catch( Exception e ) {
  JOptionPane.showMessageDialog(this, "SubMarket must be an integer ",
                              "Input error", JOptionPane.ERROR_MESSAGE );
  ret=false;
 }
 return ret;
}
//public boolean verify()


//=====> set the value of the values <======
public void getValue(Vector values)
{try{

  // The int[4] keeps the order exchange, source, market, sub-market, the order loadData reads
  // back. values.add is the last step, so if any box fails to parse, the exception is logged and
  // values is left unchanged.
  Object[] ret = new Object[2];
  int[] glid = new int[4];
  glid[0] = new Integer(exchange.getText()).intValue();
  glid[1] = new Integer(source.getText()).intValue();
  glid[2] = new Integer(market.getText()).intValue();
  glid[3] = new Integer(subMarket.getText()).intValue();
  ret[0] = glid;
  ret[1] = mnemo.getText();
  values.add(ret);

} catch( Exception e) { Log.setExceptionInfo(e); }

}
//public void getValue(Vector values)


//=====> load the values in the component <======
public int loadData
  (Vector data, int indice)
  throws BadParametersException
{
 super.loadData(data, indice);

 try{
  // data[indice] must be an Object[] whose slot 0 is an int[] of at least four ints and whose slot
  // 1 is the mnemo. Any other shape throws and is logged only at debug level. Boxes set before the
  // failure keep their new text: a three-int array fills three boxes, then stops.
  Object[] tab = (Object[]) data.get(indice);
  int[] glid   = (int[]) tab[0];

  exchange.setText( Integer.toString(glid[0]) );
  source.setText( Integer.toString(glid[1]) );
  market.setText( Integer.toString(glid[2]) );
  subMarket.setText( Integer.toString(glid[3]) );
  mnemo.setText( tab[1].toString() );

 } catch( Exception e) {
  Log.setDebugInfo
    ("the value of a GLIDMnemo in vector data must be : exchange.source.market.submarket:Mnemo " +
     "where exchange,source,market and submarket are numbers", this);
 }

 // Exactly one slot is consumed whether loading succeeded or failed, so the caller moves on to the
 // next element's entry.
 return indice+1;
}
//public int loadData(Vector data, int indice)


}
//public class GLIDMnemoPanel extends PanelElement
