/*
 * Loads FIX definition XML files, one call at a time, into maps kept on the instance and hands
 * them to Database. Each loadXML call validates and parses one file and picks a loader from its
 * file name suffix. The loader adds fields, ranges or message definitions, and once both fields
 * and ranges exist, each range map is attached to the field with the same id. Parser warnings,
 * parser errors and caught exceptions all raise a shared error flag, which loadXML returns. After
 * all files are loaded, getDatabase passes the field and message maps, with the format string, to
 * Database.
 */
package com.syvaren.framework.protocols.fix.parser;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.protocols.xml.interfaces.LoadParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LoadFIXML
						implements ErrorHandler,FIXInterface,LoadParser {

	/**
	 * Set by any parse problem or caught exception and reset at the start of each loadXML, so the
	 * result covers one file.
	 */
	private boolean isError=false;
	private int xml =-1;
	private String tempid=null;
	private String tempFileName =null;
	private Document doc =null;
	private DocumentBuilderFactory docBuilderFactory =null;
	private DocumentBuilder docBuilder =null;
	private Element root =null;
	private NodeList nl =null;
	private NodeList subNl =null;
	private Node node =null;
	private Node att =null;
	/**
	 * Maps a field id to a map of its attributes: id, name, format, description, and later range.
	 */
	private HashMap field = new HashMap();
	/**
	 * Maps a range bit to a map from child id to description.
	 */
	private HashMap range = new HashMap();
	private HashMap header = new HashMap();
	private HashMap trailer = new HashMap();
	/**
	 * Maps a message type, taken from the root's msgtype attribute, to the whole root element of
	 * that file.
	 */
	private HashMap req = new HashMap();
	private HashMap attribute = null;
	private HashMap transfert = null;
	private Object [] keys = null;
	private Object key = null;
	private Object value = null;
	private String format = null;
	/**
	 * Stored for an attribute that is missing or empty, so every field map holds all four keys.
	 */
	private static final String dftvalue = "No information available";

	public LoadFIXML(String frt)	{
		format = frt;
	}

	public boolean loadXML(File theFile, boolean decrypt) throws
																															ParserConfigurationException,
																															IOException, SAXException {
		try {
			this.isError=false;
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			// Validation makes the parser report to the error, fatalError and warning methods
			// below, and each of them raises the error flag.
			docBuilderFactory.setValidating(true);
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			docBuilderFactory.setIgnoringComments(true);
			docBuilder = docBuilderFactory.newDocumentBuilder();
			docBuilder.setErrorHandler(this);
			tempFileName = theFile.getName();
			doc = docBuilder.parse(theFile);
			root = doc.getDocumentElement();
			xml =getXMLFileId(tempFileName);
			switch( xml) {
				case   0  :
	//				FIELDS XML LOAD
					nl = root.getElementsByTagName(FIELDROOT);
	//				| Creation de la reference de chaque element
					for (int i=0; i < nl.getLength() ; i++) {
						node = nl.item(i);
						try {
							// A FIELD without an id throws here; the catch logs it, flags the
							// error and moves on to the next element.
							tempid = node.getAttributes().getNamedItem(FIELDATT[0]).getNodeValue();
	//				| Creation de la reference de chaque attribut
							Log.setDebugInfo("id field loaded :"+tempid);
							attribute = new HashMap();
							for (int j=0;j<FIELDATT.length;j++){
								att = node.getAttributes().getNamedItem(FIELDATT[j]);
								key = FIELDATT[j];
								if (att!=null && !att.getNodeValue().equals(""))
									value=att.getNodeValue();
								else
									value=LoadFIXML.dftvalue;
								attribute.put(key,value);
								field.put(tempid,attribute);
								key = value = att = null;
							}
							tempid = null;
							attribute =null;
						}catch (Exception e) {
							Log.setError("A tag ID from "+tempFileName+" hasn't been enter into the database");
							Log.setError("Please check in your xml file if there is a id=(empty)");
							Log.setExceptionInfo(e);
							if (!isError)this.isError=true;
						}
					}
					break;
				case	1		:
	// 				Range XML LOAD
					nl = root.getElementsByTagName(RANGEROOT);
	//				| Creation de la reference de chaque element
					for (int i=0;i < nl.getLength() ; i++) {
						node =  nl.item(i);
						try {
							// The child loop reads both attributes from every child node. A child
							// whose attributes or id are absent throws, and the catch then skips
							// the whole range.
							tempid = node.getAttributes().getNamedItem(RANGEATT[0]).getNodeValue();
							subNl = node.getChildNodes();
							attribute = new HashMap();
							for (int j=0; j < subNl.getLength() ; j++) {
								key=subNl.item(j).getAttributes().getNamedItem(RANGEATT[1]).getNodeValue()	;
								att = subNl.item(j).getAttributes().getNamedItem(RANGEATT[2]);
								if (att!=null && !att.getNodeValue().equals(""))
									value=att.getNodeValue();
								else
									value=LoadFIXML.dftvalue;
								attribute.put(key,value);
								key = value = att = null;
							}
							// A later range with the same bit replaces the earlier one.
							range.put(tempid,attribute);
							tempid = null;
							subNl = null;
							attribute = null;
						}catch (Exception e) {
							Log.setError("A Range tag ID from "+tempFileName+" hasn't been enter into the database");
							Log.setError("Please check in your xml file if there is a bit=(empty)");
							Log.setExceptionInfo(e);
							if (!isError)this.isError=true;
						}
					}
					break;
				case	2 :
					// Only message files whose root has children are kept; a duplicate msgtype
					// replaces the earlier element.
					if (root!=null && root.hasChildNodes())
						try {req.put(root.getAttribute(REQROOT),root);
								 Log.setDebugInfo("id Req loaded :"+root.getAttribute(REQROOT));
								 }
								 catch (Exception e) {Log.setExceptionInfo(e);if (!isError)this.isError=true;}
					break;
				case	3 :
					// Market files are parsed and validated but store nothing.
					break;
				default         : Log.setWarning("Unknown Type File : "+tempFileName);
						if (!isError)this.isError=true;
			}
			docBuilderFactory = null;
			docBuilder = null;
			doc = null;
			root = null;
			tempFileName =null;
			xml =-1;
			node = null;
			nl = null;
			tempFileName =null;
			// Runs after every load once both maps are non-empty, so the range link is redone each
			// time and the order in which field and range files are loaded does not matter.
			if (!field.isEmpty() && !range.isEmpty() )
				this.createFieldReference(this.field,this.range);
		}catch (Exception e) {Log.setExceptionInfo(e);if (!isError)this.isError=true;}
		return this.isErrorOccuredDuringParse();
	}

	/**
	 * Compares suffixes case-insensitively and returns the first match. For example,
	 * my_datatypes.xml becomes MY_DATATYPES.XML, which ends with DATATYPES.XML and gives 0; a name
	 * with no match gives -1.
	 */
	private int getXMLFileId(String file) {
		for (int i=0;i<XMLFILES.length;i++)
			if (file.toUpperCase().endsWith(XMLFILES[i]))
				return i;
		return -1;
	}

	/**
	 * Links each range to the field with the same key. When range and field both hold key X, field
	 * X's attribute map gets the range map under "range"; ranges with no matching field are left
	 * out.
	 */
	private void createFieldReference(HashMap field, HashMap range) {
		keys = range.keySet().toArray();
		for (int i=0;i < keys.length; i++ ) {
			if ( field.containsKey( keys[i] )) {
				transfert =  (HashMap) field.get(keys[i]);
				transfert.put(FIXInterface.RANGE,range.get(keys[i]) );
			}
		}
		transfert = null;
		keys = null;
	}

//		Gestionnaire d'erreur lors du parsing	-> my error handler
	public void error(SAXParseException saxe) {
		Log.setError(  "+Msg\t \t= "+saxe.getLocalizedMessage() );
		Log.setError( " Ligne\t= "+saxe.getLineNumber() );
		Log.setError( " File\t= "+saxe.getSystemId() );
		if (!this.isError)this.isError=true;
	}

	public void fatalError(SAXParseException saxe) {
		Log.setFatalError(  "+Msg\t \t= "+saxe.getLocalizedMessage() );
		Log.setFatalError( " Ligne\t= "+saxe.getLineNumber() );
		Log.setFatalError( " File \t= "+saxe.getSystemId() );
		if (!this.isError)this.isError=true;
	}

	/**
	 * Warnings also count as failures for the returned flag.
	 */
	public void warning(SAXParseException saxe) {
		Log.setWarning(  "+Msg\t= "+saxe.getLocalizedMessage() );
		Log.setWarning( " Ligne\t= "+saxe.getLineNumber() );
		Log.setWarning( " File = "+saxe.getSystemId() );
		if (!this.isError)this.isError=true;
	}

	private HashMap getFieldHashmap(){
		if (field.isEmpty())
			Log.setError("No Field has been entered into the -=MaTrIx=-");
		else
			Log.setDebugInfo("NB# id field loaded :"+field.size()+ " (nb of field in this fix version)");
		return field;
	}

	private HashMap getHeaderHashmap(){
		if (header.isEmpty())
			Log.setError("No Header has been entered into the -=MaTrIx=-");
		else
			Log.setDebugInfo("Header loaded");
		return header;
	}

	private HashMap getTrailerHashMap(){
		if (trailer.isEmpty())
			Log.setError("No Trailer has been entered into the -=MaTrIx=-");
		else
			Log.setDebugInfo("Trailer loaded");
		return trailer;
	}

	private HashMap getReqHashMap(){
		if (req.isEmpty())
			Log.setError("No request has been entered into the -=MaTrIx=-");
		else
			Log.setDebugInfo("NB# REQ loaded :"+req.size());
		return req;
	}

	private boolean isErrorOccuredDuringParse(){
		return this.isError;
	}

	/**
	 * Only needed between uses outside loadXML, since loadXML clears the flag itself.
	 */
	public void resetErrorCatcher(){
		this.isError=false;
	}

	private void setDatabase(){
		try{
			// Keyed by the FIXInterface Integer constants; the getters log when a map is empty but
			// still return it.
			HashMap db = new HashMap();
			db.put(FIXInterface.FIELD,this.getFieldHashmap());
			db.put(FIXInterface.REQ,this.getReqHashMap());
			new Database(db,format);

		}
		catch (Exception e) {Log.setExceptionInfo(e);}
	}

	/**
	 * Builds and passes the database as a side effect and always returns null; call it after every
	 * file has been loaded.
	 */
	public Object getDatabase(){
		this.setDatabase();
		return null;
	}

	/**
	 * Empties and drops every map, so the instance must not be loaded or queried afterwards.
	 */
	public void finalized(){
		this.tempid= null;
		this.tempFileName = null;
		this.doc = null;
		this.docBuilderFactory = null;
		this.docBuilder = null;
		this.root = null;
		this.nl = null;
		this.subNl = null;
		this.node = null;
		this.att = null;
		this.field.clear();
		this.field=null;
		this.range.clear();
		this.range=null;
		this.header.clear();
		this.header=null;
		this.trailer.clear();
		this.trailer = null;
		this.req.clear();
		this.req=null;
		this.keys=null;
		this.key =null;
		this.value = null;
		this.format=null;
	}
}
