/*
 * Builds a Swing settings card of FIX tag options and moves their state to and from
 * SettingsManager. The constructor adds a checkbox only for each tag whose name Database resolves,
 * so a missing tag leaves its checkbox and text field null and every later method checks for that
 * first. Tags 8, 49, 50, 56, 57 and 108 pair a checkbox with a text field that actionPerformed
 * enables and disables. save() stores plain tags as "true"/"false" and text tags as their trimmed
 * text, or removes them. load() reverses this, treating a stored text value as "checked".
 */
package com.syvaren.glprobe.protocols.fix.gui.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.common.settings.SettingCard;
import com.syvaren.glprobe.common.settings.SettingsFrame;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CardFIX extends SettingCard implements ActionListener, FocusListener
{
	/**
	 * Stays null when Database has no name for the tag; save, load and actionPerformed test the
	 * checkbox for null before using it or its field.
	 */
	private JCheckBox					tag008, tag009, tag010, tag011, tag034, tag035, tag052, tag049, tag050, tag056, tag057, tag108;
	/**
	 * Each field is created only together with its checkbox of the same number, so a non-null
	 * checkbox implies a non-null field.
	 */
	private JTextField					jt008, jt049, jt050, jt056, jt057, jt108;
						

	/**
	 * Created on declaration and added in every case, unlike the tag checkboxes, so save and load
	 * use it without a null check.
	 */
	private JCheckBox					autoAdmin = new JCheckBox("Auto Admin");
						
	/**
	 * Grid panels built in the constructor and placed on this card; they are not read again
	 * afterwards.
	 */
	private JPanel 					panelAutoGroup = null;	
	private JPanel 					panelModifGroup = null;				
	private JPanel						panelAutoAdmin = null;
	
	public CardFIX() throws BadParametersException
	{
		// Etched border with a white highlight and a grey shadow; the two other panels below
		// repeat the same colours under their own titles.
		TitledBorder	border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Automatic Modification Group");
		
		panelAutoGroup = new JPanel();
		// With every tag resolved, the tag 8 checkbox and its field plus six checkboxes make eight
		// components, filling 4 rows by 2 columns row by row: tag 8 and its field, then 9 and 34,
		// 10 and 35, 11 and 52.
		panelAutoGroup.setLayout(new GridLayout(4,2));
		panelAutoGroup.setBorder(border);
		
		if (Database.getFieldName("8") != null)
		{
			tag008 = new JCheckBox(new StringBuffer("8 -").append(Database.getFieldName("8")).toString());
			tag008.setFont(SettingsFrame.FONT_LABEL);
			tag008.addActionListener(this);
			panelAutoGroup.add(tag008);
			jt008 = new JTextField("");
			jt008.setOpaque(false);
			// Starts disabled and non-opaque, the same look actionPerformed gives an unchecked
			// pair, until load or a click on the checkbox turns it on.
			jt008.disable();
			jt008.addFocusListener(this);
			panelAutoGroup.add(jt008);
		}
		else
			Log.setError("Can't print the tag 8 on the setting panel");
		if (Database.getFieldName("9") != null)
		{
			tag009 = new JCheckBox(new StringBuffer("9 -").append(Database.getFieldName("9")).toString());
			tag009.setFont(SettingsFrame.FONT_LABEL);
			tag009.addActionListener(this);
			panelAutoGroup.add(tag009);
		}
		else
			Log.setError("Can't print the tag 9 on the setting panel");
		if (Database.getFieldName("34") != null)
		{
			tag034 = new JCheckBox(new StringBuffer("34 -").append(Database.getFieldName("34")).toString());
			tag034.setFont(SettingsFrame.FONT_LABEL);
			tag034.addActionListener(this);
			panelAutoGroup.add(tag034);
		}
		else
			Log.setError("Can't print the tag 34 on the setting panel");
		if (Database.getFieldName("10") != null)
		{
			tag010 = new JCheckBox(new StringBuffer("10 -").append(Database.getFieldName("10")).toString());
			tag010.setFont(SettingsFrame.FONT_LABEL);
			tag010.addActionListener(this);
			panelAutoGroup.add(tag010);
		}
		else
			Log.setError("Can't print the tag 10 on the setting panel");
		if (Database.getFieldName("35") != null)
		{
			tag035 = new JCheckBox(new StringBuffer("35 -").append(Database.getFieldName("35")).toString());
			tag035.setFont(SettingsFrame.FONT_LABEL);
			tag035.addActionListener(this);
			panelAutoGroup.add(tag035);
		}
		else
			Log.setError("Can't print the tag 35 on the setting panel");
		if (Database.getFieldName("11") != null)
		{
			tag011 = new JCheckBox(new StringBuffer("11 -").append(Database.getFieldName("11")).toString());
			tag011.setFont(SettingsFrame.FONT_LABEL);
			tag011.addActionListener(this);
			panelAutoGroup.add(tag011);
		}
		else
			Log.setError("Can't print the tag 11 on the setting panel");
		if (Database.getFieldName("52") != null)
		{
			tag052 = new JCheckBox(new StringBuffer("52 -").append(Database.getFieldName("52")).toString());
			tag052.setFont(SettingsFrame.FONT_LABEL);
			tag052.addActionListener(this);
			panelAutoGroup.add(tag052);
		}
		else
			Log.setError("Can't print the tag 52 on the setting panel");
		
		// When no tag of this group resolved, the panel would be empty, so a message component is
		// shown in its place and the same text is logged.
		if (panelAutoGroup.getComponentCount() == 0)
		{
			String	txt = "None of the Automatic Modification Group Tag are present in the database";
			panelAutoGroup.add(new Encard(txt, 50, Color.darkGray, BorderFactory.createEmptyBorder()));
			Log.setError(txt);
		}
		
		TitledBorder	borderbis = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Modification Group");
		
		panelModifGroup = new JPanel();
		// Five checkbox and field pairs give ten components, filling 5 rows by 2 columns when all
		// tags resolve.
		panelModifGroup.setLayout(new GridLayout(5,2));
		panelModifGroup.setBorder(borderbis);
		
		if (Database.getFieldName("49") != null)
		{
			tag049 = new JCheckBox(new StringBuffer("49 -").append(Database.getFieldName("49")).toString());
			tag049.setFont(SettingsFrame.FONT_LABEL);
			tag049.addActionListener(this);
			jt049 = new JTextField("");
			jt049.setOpaque(false);
			jt049.disable();
			jt049.addFocusListener(this);
			panelModifGroup.add(tag049);
			panelModifGroup.add(jt049);
		}
		else
			Log.setError("Can't print the tag 49 on the setting panel");
		if (Database.getFieldName("50") != null)
		{
			tag050 = new JCheckBox(new StringBuffer("50 -").append(Database.getFieldName("50")).toString());
			tag050.setFont(SettingsFrame.FONT_LABEL);
			tag050.addActionListener(this);
			jt050 = new JTextField("");
			jt050.setOpaque(false);
			jt050.addFocusListener(this);
			jt050.disable();
			panelModifGroup.add(tag050);
			panelModifGroup.add(jt050);
		}
		else
			Log.setError("Can't print the tag 50 on the setting panel");
		if (Database.getFieldName("56") != null)
		{
			tag056 = new JCheckBox(new StringBuffer("56 -").append(Database.getFieldName("56")).toString());
			tag056.setFont(SettingsFrame.FONT_LABEL);
			tag056.addActionListener(this);
			jt056 = new JTextField("");
			jt056.addFocusListener(this);
			jt056.setOpaque(false);
			jt056.disable();
			panelModifGroup.add(tag056);
			panelModifGroup.add(jt056);
		}
		else
			Log.setError("Can't print the tag 56 on the setting panel");
			
		if (Database.getFieldName("57") != null)
		{
			tag057 = new JCheckBox(new StringBuffer("57 -").append(Database.getFieldName("57")).toString());
			tag057.setFont(SettingsFrame.FONT_LABEL);
			tag057.addActionListener(this);
			jt057 = new JTextField("");
			jt057.addFocusListener(this);
			jt057.setOpaque(false);
			jt057.disable();
			panelModifGroup.add(tag057);
			panelModifGroup.add(jt057);
		}
		else
			Log.setError("Can't print the tag 57 on the setting panel");
			
		if (Database.getFieldName("108") != null)
		{
			tag108 = new JCheckBox(new StringBuffer("108 -").append(Database.getFieldName("108")).toString());
			tag108.setFont(SettingsFrame.FONT_LABEL);
			tag108.addActionListener(this);
			jt108 = new JTextField("");
			jt108.setOpaque(false);
			jt108.addFocusListener(this);
			jt108.disable();
			panelModifGroup.add(tag108);
			panelModifGroup.add(jt108);
		}
		else
			Log.setError("Can't print the tag 108 on the setting panel");
			
		if (panelModifGroup.getComponentCount() == 0)
		{
			String	txt = "None of the Modification Group Tag are present in the database";
			panelModifGroup.add(new Encard(txt, 50, Color.darkGray, BorderFactory.createEmptyBorder()));
			Log.setError(txt);
		}

		TitledBorder	borderbisbis = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),"Manage Administrative");
		
		panelAutoAdmin = new JPanel();
		panelAutoAdmin.setLayout(new GridLayout(1,1));
		panelAutoAdmin.setBorder(borderbisbis);
		// The admin checkbox is added without any Database lookup, so this panel has content in
		// every case.
		panelAutoAdmin.add(autoAdmin);
		
		setLayout(new GridBagLayout());
		
		// The three panels are added in order: automatic group, modification group, then the admin
		// panel.
		GBL.addComponent(panelAutoGroup, this,	0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 2);
		GBL.addComponent(panelModifGroup, this,	0, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 2);
		GBL.addComponent(panelAutoAdmin, this,	0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1, 2);
	}
	
	/**
	 * Writes the plain checkboxes first, then the text tags, and calls the superclass save last,
	 * after every property of this card is set.
	 */
	public void 	save() throws BadParametersException
	{
		// Appending a boolean to an empty buffer gives "true" or "false", the form load parses
		// back with new Boolean.
		SettingsManager.setProperty("FIX AUTO MODIF", "Auto_Admin", new String(new StringBuffer("").append(autoAdmin.isSelected()).toString()));
		if (tag009 != null) SettingsManager.setProperty("FIX AUTO MODIF", "9", new String(new StringBuffer("").append(tag009.isSelected()).toString()));
		if (tag010 != null) SettingsManager.setProperty("FIX AUTO MODIF", "10", new String(new StringBuffer("").append(tag010.isSelected()).toString()));
		if (tag011 != null) SettingsManager.setProperty("FIX AUTO MODIF", "11", new String(new StringBuffer("").append(tag011.isSelected()).toString()));
		if (tag034 != null) SettingsManager.setProperty("FIX AUTO MODIF", "34", new String(new StringBuffer("").append(tag034.isSelected()).toString()));
		if (tag035 != null) SettingsManager.setProperty("FIX AUTO MODIF", "35", new String(new StringBuffer("").append(tag035.isSelected()).toString()));
		if (tag052 != null) SettingsManager.setProperty("FIX AUTO MODIF", "52", new String(new StringBuffer("").append(tag052.isSelected()).toString()));

		
		// The else binds to the inner if, so when tag008 is null nothing is written or removed;
		// when it exists, an unchecked box or blank text removes the key.
		if (tag008 != null)
		if (tag008.isSelected() && !"".equals(jt008.getText().trim()))
			SettingsManager.setProperty("FIX AUTO MODIF", "8", jt008.getText().trim());
		else 
			SettingsManager.removeParam("FIX AUTO MODIF", "8");
			
		// The text tags 49 to 108 go under the "FIX MODIF" section, while tag 8 stays in "FIX AUTO
		// MODIF" next to the plain checkboxes.
		if (tag049 != null)
		if (tag049.isSelected() && !"".equals(jt049.getText().trim()))
			SettingsManager.setProperty("FIX MODIF", "49", jt049.getText().trim());
		else 
			SettingsManager.removeParam("FIX MODIF", "49");
			
		if (tag050 != null)
		if (tag050.isSelected() && !"".equals(jt050.getText().trim()))
			SettingsManager.setProperty("FIX MODIF", "50", jt050.getText().trim());
		else 
			SettingsManager.removeParam("FIX MODIF", "50");
	
		if (tag056 != null)
		if (tag056.isSelected() && !"".equals(jt056.getText().trim()))
			SettingsManager.setProperty("FIX MODIF", "56", jt056.getText().trim());
		else 
			SettingsManager.removeParam("FIX MODIF", "56");	
	
		if (tag057 != null)
		if (tag057.isSelected() && !"".equals(jt057.getText().trim()))
			SettingsManager.setProperty("FIX MODIF", "57", jt057.getText().trim());
		else 
			SettingsManager.removeParam("FIX MODIF", "57");
			
		if (tag108 != null)
		if (tag108.isSelected() && !"".equals(jt108.getText().trim()))
			SettingsManager.setProperty("FIX MODIF", "108", jt108.getText().trim());
		else 
			SettingsManager.removeParam("FIX MODIF", "108");
			
		super.save();
	}
	
	/**
	 * Calls the superclass load first, then sets each control from the stored properties; a
	 * missing or non-"true" value gives an unchecked box.
	 */
	public void	load() throws BadParametersException
	{
		super.load();
		
		// new Boolean(String) is true only for "true" ignoring case, so a null from a missing key
		// or any other text gives false.
		autoAdmin.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "Auto_Admin"))).booleanValue());
		if (tag009 != null) tag009.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "9"))).booleanValue());
		if (tag010 != null) tag010.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "10"))).booleanValue());
		if (tag011 != null) tag011.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "11"))).booleanValue());
		if (tag034 != null) tag034.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "34"))).booleanValue());
		if (tag035 != null) tag035.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "35"))).booleanValue());
		if (tag052 != null) tag052.setSelected((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF", "52"))).booleanValue());
		
		// The else binds to the inner if; when the checkbox exists, the presence of the key alone
		// decides the checked state, since save never stores an empty value.
		if (tag008 != null)
		if (SettingsManager.getProperty("FIX AUTO MODIF", "8") != null)
		{
			jt008.setText(SettingsManager.getProperty("FIX AUTO MODIF", "8"));
			// Enabled and opaque together match the look actionPerformed gives a checked pair, so
			// a loaded value stays editable.
			jt008.setEnabled(true);
			jt008.setOpaque(true);
			tag008.setSelected(true);
		}
		else
		{
			// Clearing the text matters: otherwise a value typed before the reload would stay in
			// the disabled field.
			jt008.setText("");
			jt008.setEnabled(false);
			jt008.setOpaque(false);
			tag008.setSelected(false);
		}
		
		if (tag049 != null)
		if (SettingsManager.getProperty("FIX MODIF", "49") != null)
		{
			jt049.setText(SettingsManager.getProperty("FIX MODIF", "49"));
			jt049.setEnabled(true);
			jt049.setOpaque(true);
			tag049.setSelected(true);
		}
		else
		{
			jt049.setText("");
			jt049.setEnabled(false);
			jt049.setOpaque(false);
			tag049.setSelected(false);
		}
		
		if (tag050 != null)
		if (SettingsManager.getProperty("FIX MODIF", "50") != null)
		{
			jt050.setText(SettingsManager.getProperty("FIX MODIF", "50"));
			jt050.setEnabled(true);
			jt050.setOpaque(true);
			tag050.setSelected(true);
		}
		else
		{
			jt050.setText("");
			jt050.setEnabled(false);
			jt050.setOpaque(false);
			tag050.setSelected(false);
		}
		
		if (tag056 != null)
		if (SettingsManager.getProperty("FIX MODIF", "56") != null)
		{
			jt056.setText(SettingsManager.getProperty("FIX MODIF", "56"));
			jt056.setEnabled(true);
			jt056.setOpaque(true);
			tag056.setSelected(true);
		}
		else
		{
			jt056.setText("");
			jt056.setEnabled(false);
			jt056.setOpaque(false);
			tag056.setSelected(false);
		}
		
		if (tag057 != null)
		if (SettingsManager.getProperty("FIX MODIF", "57") != null)
		{
			jt057.setText(SettingsManager.getProperty("FIX MODIF", "57"));
			jt057.setEnabled(true);
			jt057.setOpaque(true);
			tag057.setSelected(true);
		}
		else
		{
			jt057.setText("");
			jt057.setEnabled(false);
			jt057.setOpaque(false);
			tag057.setSelected(false);
		}
		
		if (tag108 != null)
		if (SettingsManager.getProperty("FIX MODIF", "108") != null)
		{
			jt108.setText(SettingsManager.getProperty("FIX MODIF", "108"));
			jt108.setEnabled(true);
			jt108.setOpaque(true);
			tag108.setSelected(true);
		}
		else
		{
			jt108.setText("");
			jt108.setEnabled(false);
			jt108.setOpaque(false);
			tag108.setSelected(false);
		}
	}

	/**
	 * Selecting the whole text on focus lets typing replace the old value; only text fields are
	 * affected, although just those built here register this listener.
	 */
	public void	focusGained(FocusEvent fe)
	{
		if (fe.getSource() instanceof JTextField)
		{
			JTextField	tf = (JTextField)fe.getSource();
			tf.selectAll();
		}
	}

	/**
	 * Required by FocusListener; focus loss does nothing, because text is only read in save.
	 */
	public void	focusLost(FocusEvent fe)
	{
	}
	
	/**
	 * Adds nothing to the superclass refresh and does not reload the controls.
	 */
	public void refresh() throws BadParametersException
	{
		super.refresh();
	}
	
	/**
	 * Keeps each text field's enabled and opaque state in step with its checkbox; clicks on the
	 * plain checkboxes (9, 10, 11, 34, 35, 52) and on an unbuilt tag match no branch and change
	 * nothing.
	 */
	public void	actionPerformed(ActionEvent ae)
	{
		// Each else binds to the inner isSelected test, so an event from another source skips the
		// whole block.
		if (ae.getSource() == tag008)
			if (tag008.isSelected())
			{
				jt008.setEnabled(true);
				jt008.setOpaque(true);
			}
			else
			{
				jt008.setEnabled(false);
				jt008.setOpaque(false);
			}
			
		// Unticking only disables the field and keeps its text; save still drops the value because
		// it requires the box to be checked.
		if (ae.getSource() == tag049)
			if (tag049.isSelected())
			{
				jt049.setEnabled(true);
				jt049.setOpaque(true);
			}
			else
			{
				jt049.setEnabled(false);
				jt049.setOpaque(false);
			}
			
		if (ae.getSource() == tag050)
			if (tag050.isSelected())
			{
				jt050.setEnabled(true);
				jt050.setOpaque(true);
			}
			else
			{
				jt050.setEnabled(false);
				jt050.setOpaque(false);
			}
	
		if (ae.getSource() == tag056)
			if (tag056.isSelected())
			{
				jt056.setEnabled(true);
				jt056.setOpaque(true);
			}
			else
			{
				jt056.setEnabled(false);
				jt056.setOpaque(false);
			}
				
		if (ae.getSource() == tag057)
			if (tag057.isSelected())
			{
				jt057.setEnabled(true);
				jt057.setOpaque(true);
			}
			else
			{
				jt057.setEnabled(false);
				jt057.setOpaque(false);
			}
				
		// Last pair handled here; a new text tag needs its own branch here as well as blocks in
		// the constructor, save and load.
		if (ae.getSource() == tag108)
			if (tag108.isSelected())
			{
				jt108.setEnabled(true);
				jt108.setOpaque(true);
			}
			else
			{
				jt108.setEnabled(false);
				jt108.setOpaque(false);
			}				
	}
}
