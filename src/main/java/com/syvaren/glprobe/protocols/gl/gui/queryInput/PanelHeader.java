/*
 * Provides a Swing panel for editing the header of a GL frame. Nine HeaderElement fields sit in
 * one column, next to a HeaderDestPanel that holds the list of destinations. Nothing is laid out
 * until rebuildAll runs, and the fields are placed only once a GLQueryForm has been set.
 * hasValidData checks each field, shows an error dialog and resets any bad value, and copyTo runs
 * that check before writing the fields and destinations into a GLFrame. saveSettings and
 * loadSettings keep the same values in the "GL FORM" settings section, with each destination
 * column stored as one pipe-separated string.
 */
package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.Semaphore;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Cette classe reprÈsente l'en-tÍte d'une trame GL 
 */
public class PanelHeader extends JPanel implements SettingsInterface,FontColorInterface{
	
	///////////////////////////////////////////////////////////////////////////////////////
	// Variables
	///////////////////////////////////////////////////////////////////////////////////////
	
	/** l'ÈlÈment qui reprÈsente le champ subNodeSrc */
	private HeaderElement subNodeSrc=new HeaderElement("0","Subnode source");
	/** l'ÈlÈment qui reprÈsente le champ nodeSrc */
	private HeaderElement nodeSrc=new HeaderElement("0","Node source");
	/** l'ÈlÈment qui reprÈsente le champ timeTransit */
	private HeaderElement timeTransit=new HeaderElement("0","Time transit");
	/** l'ÈlÈment qui reprÈsente le champ pde */
	private HeaderElement pde=new HeaderElement("0","PDE");
		
	/** l'ÈlÈment qui reprÈsente le typeFrame */
	private HeaderElement typeFrame=new HeaderElement("Q","Frame Type",1);
	/** l'ÈlÈment qui reprÈsente le filler */
	private HeaderElement filler=new HeaderElement(" ","Filler",1);
	/** l'ÈlÈment qui reprÈsente le timeStamp */
	private HeaderElement timeStamp=new HeaderElement(" ","Time stamp",1);
	/** l'ÈlÈment qui reprÈsente le priority */
	private HeaderElement priority=new HeaderElement(" ","Priority",1);
	/** l'ÈlÈment qui reprÈsente le fillerA */
	private HeaderElement fillerA=new HeaderElement("  ","FillerA",2);
	/** le panel du formulaire qui permet de choisir la destination */
	private HeaderDestPanel dest=null;
	/** le query-form */
	private GLQueryForm queryForm=null;

	/** Semaphore */
	private Semaphore semaphore=new Semaphore();

	///////////////////////////////////////////////////////////////////////////////////////
	// Constructeurs
	///////////////////////////////////////////////////////////////////////////////////////

	public PanelHeader() {
		// The titled etched border is set once here, and rebuildAll never replaces it.
		this.setBorder(new TitledBorder(
		BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Frame header",
		TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,FontColorInterface.FONT_7));
		// The destination panel gets a reference back to this header, so it exists before the
		// first layout pass.
		dest=new HeaderDestPanel(this);
		// The constructor adds no children, so the panel stays empty until refresh or
		// setGLQueryForm calls rebuildAll.
		this.setLayout(new GridBagLayout());
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	// Interface SettingsInterface
	///////////////////////////////////////////////////////////////////////////////////////
	public void refresh() {
		rebuildAll();
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Interface SettingsInterface
	///////////////////////////////////////////////////////////////////////////////////////
	public void rebuildAll() {
		// Children are removed before being added again, so calling this repeatedly does not stack
		// duplicate copies of the fields.
		this.validate();
		this.removeAll();
		
		JPanel panel=new JPanel();
		// Zero rows and one column makes GridLayout stack the nine fields vertically, in the order
		// they are added below rather than the order they are declared.
		panel.setLayout(new GridLayout(0,1));
		panel.add(typeFrame);
		panel.add(nodeSrc);
		panel.add(subNodeSrc);
		panel.add(pde);
		panel.add(timeTransit);
		panel.add(filler);
		panel.add(timeStamp);
		panel.add(priority);
		panel.add(fillerA);
		
		// Without a query form nothing is added to this panel, but the destination panel is still
		// rebuilt below.
		if(queryForm!=null){
			GBL.addComponent(panel,this,0,0,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,1,1);
			// The destination panel uses BOTH fill, so it can grow in both directions, while the
			// field column fills only horizontally.
			GBL.addComponent(dest,this,0,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTH,1,5);
		}
		
		// Appel ‡ la mÈthode de dest (de PanelHeader) 
		dest.rebuildAll();
		
		// Validating again after adding the children lets the new layout take effect.
		this.validate();
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// Gestion des champs
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * VÈrifie les donnÈes saisies par l'utilisateur
	 */
	public boolean hasValidData() {
		// If the semaphore reports it is already entered, the method returns true at once, with no
		// checks and no dialogs.
		if(semaphore.isIn)
			return true;
		
		semaphore.in();
	
		// Every check runs even after an earlier one fails, so a single call can show several
		// dialogs, and ret becomes true only if none fails.
		boolean ret=true;
		// Frame type ************************
		if (typeFrame.getText().length()!=1) {
			// Frame type must be exactly one character; for example "QQ" has length 2, so a dialog
			// is shown and the field is reset to "Q".
			JOptionPane.showMessageDialog(
				this,
				"Frame type must have one character",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setTypeFrameValue('Q');
			ret=false;
		}
		
		// Filler ************************************************
		if (filler.getText().length()!=1) {
			JOptionPane.showMessageDialog(
				this,
				"Filler must have one character",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setFillerValue(' ');
			ret=false;
		}
		// timeStamp ************************************************
		if (timeStamp.getText().length()!=1) {
			JOptionPane.showMessageDialog(
				this,
				"Time stamp must have one character",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setTimeStampValue(' ');
			ret=false;
		}
		// Priority ************************************************
		if (priority.getText().length()!=1) {
			JOptionPane.showMessageDialog(
				this,
				"Priority must have one character",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setPriorityValue(' ');
			ret=false;
		}
		// FillerA ************************************************
		if (fillerA.getText().length()!=2) {
			JOptionPane.showMessageDialog(
				this,
				"FillerA must have two characters",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			// FillerA needs exactly two characters, and a bad value is replaced by two spaces.
			this.setFillerAValue(new char[]{' ',' '});
			ret=false;
		}
		
		
		// Node source *******************************************
		try {
			// The result is discarded; only the exception from parseInt matters, which covers
			// empty text, non-digits such as "12a", and values outside the int range.
			getNodeSrcValue();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
				this,
				"Node source must be an integer!",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			// The bad field is reset to "0", so a later call passes this check.
			this.setNodeSrcValue(0);
			ret=false;
		}
		// Sub node source ***************************************
		try {
			getSubNodeSrcValue();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
				this,
				"Subnode source must be an integer!",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setSubNodeSrcValue(0);
			ret=false;
		}
		// Time transit *****************************************
		try {
			getTimeTransitValue();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
				this,
				"Time transit must be an integer!",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setTimeTransitValue(0);
			ret=false;
		}
		// pde *************************************************
		try {
			getPdeValue();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
				this,
				"pde must be an integer!",
				"Input error",
				JOptionPane.ERROR_MESSAGE);
			this.setPdeValue(0);
			ret=false;
		}

		// Reached on every path through the checks, because each failure only sets ret and never
		// returns early.
		semaphore.out();
		
		return ret;
	}

	/**
	 * Change l'instance de GLQueryForm
	 */
	public void setGLQueryForm(GLQueryForm queryForm) {
		// Setting the form triggers a full rebuild, which is what first places the fields on
		// screen.
		this.queryForm=queryForm;
		this.rebuildAll();
	}

	/**
	 * Sauvegarde la configuration des champs
	 */
	public void saveSettings() {
		try{
			// Removing the section first stops stale keys from an earlier save from surviving.
			SettingsManager.removeSection("GL FORM");
			
			SettingsManager.setProperty("GL FORM","type frame",this.typeFrame.getText());
			SettingsManager.setProperty("GL FORM","subnode source",this.subNodeSrc.getText());
			SettingsManager.setProperty("GL FORM","node source",this.nodeSrc.getText());
			SettingsManager.setProperty("GL FORM","time transit",this.timeTransit.getText());
			SettingsManager.setProperty("GL FORM","pde",this.pde.getText());
			SettingsManager.setProperty("GL FORM","filler",this.filler.getText());
			SettingsManager.setProperty("GL FORM","time stamp",this.timeStamp.getText());
			SettingsManager.setProperty("GL FORM","priority",this.priority.getText());
			SettingsManager.setProperty("GL FORM","fillerA",this.fillerA.getText());
			
			// Only the count is stored as a number; the three destination columns are stored as
			// parallel strings.
			DestPanel[] destPnlTab=this.dest.getDestinations();
			int nbDestination=destPnlTab.length;
			SettingsManager.setProperty("GL FORM","nb destination",Integer.toString(nbDestination));
			//Array - string
			String nodeDest="";
			String subNodeDest="";
			String seqDest="";
			// Each value is followed by "|"; for example nodes 3 and 7 give "3|7|", and the same
			// index in each string belongs to one destination.
			for(int i=0; i<nbDestination; i++){
				nodeDest+=destPnlTab[i].getNodeDest()+"|";
				subNodeDest+=destPnlTab[i].getSubnodeDest()+"|";
				seqDest+=destPnlTab[i].getSequence()+"|";
			}
			// Any exception in this block is swallowed, so a failure partway through can leave the
			// section only partly written.
			SettingsManager.setProperty("GL FORM","node destination",nodeDest);
			SettingsManager.setProperty("GL FORM","subnode destination",subNodeDest);
			SettingsManager.setProperty("GL FORM","sequence",seqDest);
		}catch(Exception e){
			// errors while saving the settings are ignored
		}
	}

	/**
	 * Charge la configuration des champs
	 */
	public void loadSettings(){
		// Without a saved section the current field values are kept unchanged.
		if(SettingsManager.getProperties("GL FORM")==null)
			return;
		try{

			this.typeFrame.setText(SettingsManager.getProperty("GL FORM","type frame"));
			this.subNodeSrc.setText(SettingsManager.getProperty("GL FORM","subnode source"));
			this.nodeSrc.setText(SettingsManager.getProperty("GL FORM","node source"));
			this.timeTransit.setText(SettingsManager.getProperty("GL FORM","time transit"));
			this.pde.setText(SettingsManager.getProperty("GL FORM","pde"));
			this.filler.setText(SettingsManager.getProperty("GL FORM","filler"));
			this.timeStamp.setText(SettingsManager.getProperty("GL FORM","time stamp"));
			this.priority.setText(SettingsManager.getProperty("GL FORM","priority"));
			this.fillerA.setText(SettingsManager.getProperty("GL FORM","fillerA"));
			
			// The text fields are already set by this point, so a parse failure here leaves them
			// loaded while the destinations stay as they were.
			int nbDest=Integer.parseInt(SettingsManager.getProperty("GL FORM","nb destination"));	
			
			// The saved destinations replace the current list instead of being added to it.
			dest.clear();
			
			// StringTokenizer with the "|" delimiter drops the trailing separator, so "3|7|"
			// yields the tokens "3" and "7".
			StringTokenizer stSeq=new StringTokenizer(SettingsManager.getProperty("GL FORM","sequence"),"|");
			StringTokenizer stNode=new StringTokenizer(SettingsManager.getProperty("GL FORM","node destination"),"|");
			StringTokenizer stSub=new StringTokenizer(SettingsManager.getProperty("GL FORM","subnode destination"),"|");
			
			// If a string holds fewer tokens than nbDest, nextToken throws and the stack trace is
			// printed; destinations added before that point remain.
			for(int i=0; i<nbDest; i++)
				this.dest.addDestination(stNode.nextToken(),stSub.nextToken(),stSeq.nextToken());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Copie les donnÈes dans une trame GL
	 */
	public boolean copyTo(GLFrame frame) throws BadParametersException {
		// A null frame is rejected with an exception instead of a false return.
		if(frame==null)
			throw new BadParametersException("parameter log is null");

		// If validation fails, the frame is left untouched and false is returned.
		if(!this.hasValidData())
			return false;

		try{
			// After a successful validation, the lengths already checked make charAt(0) and
			// charAt(1) below safe to call.
			frame.setTypeFrame(typeFrame.getText().charAt(0));
			frame.setNodeSrc(Integer.parseInt(nodeSrc.getText()));
			frame.setSubNodeSrc(Integer.parseInt(subNodeSrc.getText()));
			// pde
			frame.setPde(Integer.parseInt(pde.getText()));
			frame.setTimeTransit(Integer.parseInt(timeTransit.getText()));
			frame.setFiller(filler.getText().charAt(0));
			frame.setTimeStamp(timeStamp.getText().charAt(0));
			frame.setPriority(priority.getText().charAt(0));
			frame.setFillerA(new char[]{fillerA.getText().charAt(0),fillerA.getText().charAt(1)});

			// Destinations are appended to the frame in the panel's order, one addDestination call
			// for each entry.
			DestPanel[] tmp=this.dest.getDestinations();
			for(int i=0; i<tmp.length; i++){
				DestPanel d=tmp[i];
				frame.addDestination(d.getNodeDest(),d.getSubnodeDest(),d.getSequence());
				d=null;
			}
			return true;
		}catch(Exception e){
			// Any exception while copying is passed to Log and reported as false, and fields set
			// before the failure stay in the frame.
			Log.setExceptionInfo(e);
			return false;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// Getter
	//////////////////////////////////////////////////////////////////////////////////////

	public int getNodeSrcValue(){
		// The raw text is printed to standard output on every call, including each validation
		// pass.
		System.out.println("tmp = "+nodeSrc.getText());
		// parseInt throws NumberFormatException on bad text, and hasValidData relies on that to
		// detect invalid input.
		return Integer.parseInt(nodeSrc.getText());
	}

	public int getSubNodeSrcValue(){
		return Integer.parseInt(subNodeSrc.getText());
	}
	
	public int getPdeValue(){
		return Integer.parseInt(pde.getText());
	}

	public int getTimeTransitValue(){
		return Integer.parseInt(this.timeTransit.getText());
	}

	/** retourne la valeur fillerValue de type char */
	public char getFillerValue(){
		// charAt(0) throws StringIndexOutOfBoundsException on empty text, so this expects the
		// one-character value that hasValidData enforces.
		return filler.getText().charAt(0);
	}

	/** retourne la valeur fillerAValue de type char[] */
	public char[] getFillerAValue(){
		// A new two-element array is built on each call from the first two characters of the
		// field.
		char[] retour={fillerA.getText().charAt(0),fillerA.getText().charAt(1)};
		return retour;
	}
	
	/** retourne la valeur priorityValue de type char */
	public char getPriorityValue(){
		return priority.getText().charAt(0);
	}
	
	/** retourne la valeur timeStampValue de type char */
	public char getTimeStampValue(){
		return timeStamp.getText().charAt(0);		
	}

	/** retourne la valeur typeFrameValue de type char */	
	public char getTypeFrameValue(){
		return typeFrame.getText().charAt(0);		
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// Setter
	//////////////////////////////////////////////////////////////////////////////////////

	/** permet de modifier le champ filler */
	public void setFillerValue(char c){
		filler.setText(Character.toString(c));
	}

	/** permet de modifier le champ fillerA */
	public void setFillerAValue(char[] tab){
		// Arrays shorter than two are ignored without any change, and longer ones contribute only
		// their first two characters; for example {'A','B','C'} gives "AB".
		if(tab.length<2)
			return;
		// Concatenating two single-character strings always yields text of length 2, which passes
		// the FillerA check.
		fillerA.setText(Character.toString(tab[0])+Character.toString(tab[1]));
	}
	
	/** permet de modifier le champ priority */
	public void setPriorityValue(char c){
		priority.setText(Character.toString(c));
	}
	
	/** permet de modifier le champ timeStamp */
	public void setTimeStampValue(char c){
		timeStamp.setText(Character.toString(c));
	}
	
	/** permet de modifier le champ typeFrame */
	public void setTypeFrameValue(char c){
		typeFrame.setText(Character.toString(c));
	}		
	/** permet de modifier le champ nodeSrc */
	public void setNodeSrcValue(int nodeSrc) {
		// The value is written as decimal text; for example -5 becomes "-5", which getNodeSrcValue
		// parses back to -5.
		this.nodeSrc.setText((new Integer(nodeSrc)).toString());
	}
	/** permet de modifier le champ pde */
	public void setPdeValue(int pde) {
		this.pde.setText((new Integer(pde)).toString());
	}

	/** permet de modifier le champ subNodeSrc */
	public void setSubNodeSrcValue(int subNodeSrc) {
		this.subNodeSrc.setText((new Integer(subNodeSrc)).toString());
	}
	
	/** permet de modifier le champ timeTransit */
	public void setTimeTransitValue(int timeTransit) {
		this.timeTransit.setText((new Integer(timeTransit)).toString());
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// Gestion des champs
	//////////////////////////////////////////////////////////////////////////////////////	

	public HeaderElement getFiller() {
		// The accessors below return the live field components, so text set through them bypasses
		// the typed setters and is checked only by hasValidData.
		return filler;
	}

	public HeaderElement getFillerA() {
		return fillerA;
	}

	public HeaderElement getNodeSrc() {
		return nodeSrc;
	}
	
	public HeaderElement getPde() {
		return pde;
	}

	public HeaderElement getPriority() {
		return priority;
	}

	public HeaderElement getSubNodeSrc() {
		return subNodeSrc;
	}

	public HeaderElement getTimeStamp() {
		return timeStamp;
	}

	public HeaderElement getTimeTransit() {
		return timeTransit;
	}

	public HeaderElement getTypeFrame() {
		return typeFrame;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// Getter
	//////////////////////////////////////////////////////////////////////////////////////	

	public GLQueryForm getQueryForm() {
		// Returns null until setGLQueryForm has been called.
		return queryForm;
	}	
}
