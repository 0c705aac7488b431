/*
 * Edits one field as a label beside a text field, gives it a starting value according to its
 * codage, and checks the text against that codage when focus leaves. A negative codage means a
 * fixed-width string of -codage characters: the field starts as that many spaces, and getValue
 * truncates or pads to exactly that width. The constructor adds the panel to the form's element
 * list, which is where other panels look elements up by label. loadData takes one entry of file
 * data per field.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelElement;

import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class FieldPanel extends PanelElement implements FocusListener, FontColorInterface{


	/**
	 * 20 is the visible width in columns, not a limit on length.
	 */
	private JTextField value = new JTextField( 20 );
	private String label = null;


	public FieldPanel(Field field, GLQueryForm form ) throws BadParametersException{
		super(field, form);
		
		this.setLayout(new GridLayout(1,2));
		
		// ajouter le label
		JLabel jlabel = new JLabel(this.element.getLabel());
		jlabel.setFont(FontColorInterface.FONT_6);
		this.add(jlabel);
		
		// ajouter le champ
		this.add(this.value );
		jlabel = null;
		
		
		// label de l'element
		this.label = field.getLabel();

		
		// info-bulle
		this.setToolTipText(this.label);
		
		// valeur par défaut
		int codage = ((Field)this.element).getCodage();
		// Every codage given "0" here is one that verify checks as an integer, a double (2) or a
		// float (4), so the starting text always passes verify.
		switch(codage){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 7:
			case 8:
			case 11:
			case 12:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
			case 22:
				this.value.setText("0");
				break;

			default:
			}
		
		// codage négatif : chaîne de longueur fixe
		if(codage<0){
			// For example, codage -4 starts the field as four spaces.
			String chaine = "";
			for(int i=0; i<-codage; i++)
				chaine += " ";
			value.setText(chaine);
			}
		
		this.value.addFocusListener(this);
		
		// ajouter au formulaire
		this.form.addPanelElement(this);
		}
	
	
	public void getValue(Vector vector){
		int codage = ((Field)this.element).getCodage();
		if(codage<0){
			String value = this.value.getText();
			
			// vérifier la longueur
			if(value.length()>-codage)
				value = value.substring(0, -codage);
				
			if(value.length()<-codage)
				do{
					// ajouter le caractère vide
					value += " ";
					}
				while(value.length()<-codage);
				
		
			// ajuster les espaces
			vector.add(value);
			}
		else vector.add(this.value.getText());
		}

	
	public boolean verify(){
		int codage = ((Field)this.element).getCodage();
		// A failed parse resets the text to "0", shows an error dialog naming the codage from
		// CODAGE_ARRAY, and returns false. Codages not listed here pass without a check.
		switch(codage){
			case 0:
			case 1:
			case 3:
			case 7:
			case 8:
			case 11:
			case 12:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
			case 22:
				// vérifier que c'est un int
				try{
					Integer value = new Integer(this.value.getText());
					}
				catch(Exception e){
					// remplacer par 0
					this.value.setText("0");
					
					JOptionPane.showMessageDialog(this, this.label+" must be an integer (codage is "+GLCodageInterface.CODAGE_ARRAY[codage]+")"
												, "Input error", JOptionPane.ERROR_MESSAGE);
					return false;
					}
				break;

			case 2:	
				// vérifier que c'est un double
				try{
					Double value = new Double(this.value.getText());
					}
				catch(Exception e){
					// remplacer par 0
					this.value.setText("0");
					
					JOptionPane.showMessageDialog(this, this.label+" must be a double" +
						"(codage is "+GLCodageInterface.CODAGE_ARRAY[codage]+")", "Input error", JOptionPane.ERROR_MESSAGE);
					return false;
					}
				break;
				
			case 4:
				// vérifier que c'est un float
				try{
					Float value = new Float(this.value.getText());
					}
				catch(Exception e){
					// remplacer par 0
					this.value.setText("0");
					
					JOptionPane.showMessageDialog(this, this.label+" must be a float (codage is "+GLCodageInterface.CODAGE_ARRAY[codage]+")"
												, "Input error", JOptionPane.ERROR_MESSAGE);
					return false;
					}
				break;
				
			default:
			}
		
		// vérifier la taille
		if(codage<0 && this.value.getText().length()>-codage){
			// remplacer par la chaine de length correcte
			this.value.setText(this.value.getText().substring(0,-codage));
			JOptionPane.showMessageDialog(this, this.label+" must have "+(-codage)+" character." , "Input error", JOptionPane.ERROR_MESSAGE);
			}
		return true;
		}
	
	
	public void setValue(String value){ this.value.setText(value); }
	
	
	public void focusGained(FocusEvent event){ }


	/**
	 * The result of verify is not used here; only the correction it makes to the text takes
	 * effect.
	 */
	public void focusLost(FocusEvent event){ this.verify();	}
	
	
	// insert file data inside the PanelElement
	public int loadData(Vector data, int count) throws BadParametersException{
		try{
			super.loadData(data, count);
			// Takes the entry at count as the text without running verify, and returns count+1
			// because a field uses exactly one entry. Any failure, such as count past the end, is
			// logged and data.size() is returned.
			this.value.setText(data.get(count).toString());
			return count+1;
			}
		catch(Exception e){
			Log.setExceptionInfo(e);
			return data.size();
			}
		}


	public String getValue(){ return this.value.getText(); }




}
