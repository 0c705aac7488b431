/*
 * Edits one field as four numeric parts (exchange, source, market, sub-market) in text boxes, each
 * defaulted to "0". verify parses every box and reports each bad one in its own dialog. getValue
 * appends an int[4] in box order to the value vector. loadData fills the boxes from a
 * dot-separated string held in one vector slot.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;

import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GLIDPanel 
  extends PanelElement
  implements FontColorInterface
{

//=> glid const length
private JTextField exchange  = new JTextField(2);
private JTextField source    = new JTextField(2);
private JTextField market    = new JTextField(2);
private JTextField subMarket = new JTextField(2);

//=====> constructor <======
public GLIDPanel
  (Field field, GLQueryForm form)
  throws BadParametersException
{
  super(field, form);

  //default value
  exchange.setText("0");
  source.setText("0");
  market.setText("0");
  subMarket.setText("0");

  //init panelElements
  setLayout(new GridLayout(1,2));
  JLabel label = new JLabel(element.getLabel());
  label.setFont(FONT_6);
  add(label);

  //input label and JTextField
  JPanel panelInput = new JPanel();
  // The seven equal cells hold the four boxes alternating with three centred dash labels, in the
  // order they are added below.
  panelInput.setLayout(new GridLayout(1,7));

  exchange.setToolTipText("Exchange");
  panelInput.add(exchange);
  label = null;
  label = new JLabel("-");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  panelInput.add(label);

  source.setToolTipText("Source");
  panelInput.add(source);
  label = null;
  label = new JLabel("-");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  panelInput.add(label);

  market.setToolTipText("Market");
  panelInput.add(market);
  label = null;
  label = new JLabel("-");
  label.setHorizontalAlignment(SwingConstants.CENTER);
  panelInput.add(label);

  subMarket.setToolTipText("SubMarket");
  panelInput.add(subMarket);
  add(panelInput);
  label=null;

}
//public GLIDPanel
//   (Field field, GLQueryForm form)


//=====> verify the validity of the ints <======
public boolean verify()
{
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

  // If any box fails to parse, the exception is logged before values.add runs, so nothing is
  // appended.
  int[] ret = new int[4];
  ret[0] = new Integer(exchange.getText()).intValue();
  ret[1] = new Integer(source.getText()).intValue();
  ret[2] = new Integer(market.getText()).intValue();
  ret[3] = new Integer(subMarket.getText()).intValue();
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
  String tmp = (String) data.get(indice);
  StringTokenizer glid = new StringTokenizer(tmp, ".");

  exchange.setText( glid.nextToken() );
  source.setText( glid.nextToken() );
  market.setText( glid.nextToken() );
  subMarket.setText( glid.nextToken() );

 } catch( Exception e) {
  // A string with fewer than four tokens, or a slot that is not a String, ends up here. Boxes
  // filled before the failure keep their new text.
  Log.setError
    (data.get(indice).toString() + " is not a valid value for a GLID");
  // Returning data.size() instead of the next index means a caller that loops while indice <
  // data.size(), such as FinalLoopPanel.loadData, reads nothing further.
  return data.size();
}

 // On success, exactly one slot is consumed.
 return indice+1;
}
//public int loadData(Vector data, int indice)



}
//public class GLIDPanel extends PanelElement
