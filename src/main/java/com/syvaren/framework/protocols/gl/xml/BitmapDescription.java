package com.syvaren.framework.protocols.gl.xml;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.Bit;
import com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Bitmap Description contains all the information
 * which describe a bitmap
 * Ex:
 * <pre>
 * &ltBitmap label="STATUS" version="V3"
 *		&ltBit num="2"
 *			label="Contingency"
 *			length="2"
 *			codage="CONT"
 *          displayUpdate="100"/&gt
 *		&ltBit num="4"
 *			label="Alarm"
 *			length="1"
 *			codage="ALARMGL2XML"/&gt
 *	&lt/Bitmap&gt
 * </pre>
 * <li>
 * A BitmapDescription contains the following parameters:
 * <ul>
 * <li>label (String): Bitmap Name
 * </li>
 * <li>version (int): index of the Bitmap Version in ARR_VERS
 * </li>
 * <li> bits (Hashtable): Contains all the Bits which define the BitmapDescription
 * </li></ul></p>
 *
 * @see Bit
 *
 */
public class BitmapDescription implements XMLObject {

	/**
	 * Version constants are indexes into ARR_VERS, so V3 maps to "V3" and V5 to "V5"; both arrays
	 * must stay in the same order.
	 */
	public static final int V3 = 0;
	public static final int V5 = 1;
	public static String[] ARR_VERS = {"V3","V5"};

	/**
	 * Bitmap's label
	 */
	private String label = null;

	/**
	 * Bits associated to the Bitmap
	 */
	private Hashtable bits = new Hashtable();

	/**
	 * Bitmap version
	 */
	private int version = -1;



	/**
	 * Retrieve the informations of the bit
	 * @param numBit bit number
	 * @return the Bit
	 * @exception BadParametersException
	 */
	public Bit getBit(Integer numBit) throws BadParametersException {
		// A number with no declared bit gives null, not an exception.
		if (numBit == null) throw new BadParametersException("parameter numBit is null");
		try {
			return (Bit)bits.get(numBit);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return null;
		}
	}


	/**
	 * @see com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject
	 */
	public boolean loadNode(Node node, LoadGLXML loadGLXML) throws BadParametersException {
		// control of the parameters
		if (loadGLXML == null) throw new BadParametersException("parameter loadGLXML is null");
		if (node == null) throw new BadParametersException("parameter node is null");
		try {
			// retrieve the bitmap's label
			try {
				// A missing label attribute makes getNamedItem return null, and the resulting
				// exception is turned into a false return.
				label = node.getAttributes().getNamedItem("label").getNodeValue();
			} catch (Exception e) {
				Log.setError("Invalid label in node: ");
				Log.setError("\t"+node.toString());
				return false;
			}

			// retrieve the version associated to the bitmap
			try {
				String tmp = node.getAttributes().getNamedItem("version").getNodeValue();
				setVersion(tmp);
				// An unknown version is logged and loading fails, as for a missing version.
				if (version == -1) {
					Log.setError("Unknown version: "+tmp+" in bitmap "+label);
					return false;
				}
			} catch (Exception e) {
				Log.setError("Invalid version in node: ");
				Log.setError("\t"+node.toString());
				return false;
			}


			// retrieve informations relatives to the Bit
			Node fils = node.getFirstChild();
			Bit bit;
			while (fils != null) {
				if (fils.getNodeName().equals("Bit")) {
					bit = new Bit();
					// A Bit that fails to load is skipped; a later Bit with the same num replaces
					// an earlier one.
					if (bit.loadNode(fils, loadGLXML))
						bits.put(new Integer(bit.getNum()), bit);
					bit = null;
				}
				fils = fils.getNextSibling();
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return false;
		}
		return true;
	}


	/**
	 * Produce a display of the Bitmap
	 */
	public String toString() {
		String retour = "Bitmap "+getLabel()+" version = "+getVersion()+"\n";
		Enumeration keys = bits.elements();
		while (keys.hasMoreElements()) {
			retour += "\t"+keys.nextElement().toString()+"\n";
		}
		return retour;
	}

	/**
	 * @return the bitmap name
	 *
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Store the bitmap version defined
	 */
	public void setVersion(String version) {
		// The loop stops at the first match and never overwrites a version already set, so a
		// second call has no effect once version is not -1.
		for (int i=0;i<ARR_VERS.length && this.version == -1;i++) {
			if (ARR_VERS[i].equals(version)) this.version = i;
		}
	}

	/**
	 *
	 * @return the bitmap version (int define above)
	 */
	public int getVersionInt() {
		return version;
	}


	/**
	 *
	 * @return the bitmap version name (V3 or V5)
	 */
	public String getVersion() {
		// With an unknown or missing version, version stays -1 and this throws
		// ArrayIndexOutOfBoundsException, which also breaks toString.
		return ARR_VERS[version];
	}


	/**
	 * @return the last bit declared
	 */
	public int getLastBit() {
		// Returns -1 when no bit was loaded; otherwise the highest bit number, e.g. bits 2 and 4
		// give 4.
		int max = -1;
		int tmp;
		Enumeration enu = bits.keys();
		while (enu.hasMoreElements()) {
			tmp = ((Integer)enu.nextElement()).intValue();
			max = Math.max(tmp, max);
		}
		return max;
	}





}
