package com.syvaren.framework.protocols.gl.stockage;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitRefresh;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.jni.GLCodageAll;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Verifier;

public class DataQuery implements DataInterface, Cloneable {
	
	private Vector vectorOfElement = null;
	private byte[] byteArray = null;

	private byte[] byteArrayOcti = null;
	private static byte[] byteArrayTmp = new byte[51200];
	private int type = -1;
	private int num = -1;
	private int length = -1;
	private int lengthOcti = -1;
	private String label = null;
	private int maillon = -1;
	private Vector warnings = null;
	
	private Vector errors = null;
	
	private LoadGLXML loadGLXML = null;

// creation a l'initialisation	
	public DataQuery(String label, byte[] byteArray, int num, int type) throws BadParametersException {
		// type 0 or 1 is the index into QUERY_ARRAY used by toString and toElement.
		if ((type != 0) && (type != 1)) {
			throw new BadParametersException("parameter type must be QUERY_CLIENT|QUERY_SERVER");
		}
		if (num < 0) {
			throw new BadParametersException("parameter num is a number of request an must be positif");
		}
		if (byteArray == null) {
			throw new BadParametersException("parameter byteArray is null");
		}
		this.num = num;
		this.type = type;
		this.byteArray = byteArray;
		this.label = label;
	}
		
	// creation a partir d'une trame
	public DataQuery(LoadGLXML loadGLXML, byte[] byteArrayOcti, int type) throws BadParametersException {
		if (byteArrayOcti == null) {
			throw new BadParametersException("parameter query is null");
		}
		if ((type != 0) && (type != 1)) {
			throw new BadParametersException("parameter type must be QUERY_CLIENT|QUERY_SERVER");
		}
		this.loadGLXML = loadGLXML;
		try {
			this.byteArrayOcti = byteArrayOcti;
			this.lengthOcti = this.byteArrayOcti.length;
			int[] ret = new int[1];
			int start = 0;
			start += GLCodageAll.decodeV35E(this.byteArrayOcti, start, ret);
			this.num = ret[0];
			// Request numbers above 10000 carry an extra maillon field right after the number, so
			// the length field is read further along.
			if (this.num > 10000) {
				start += GLCodageAll.decodeV35L(this.byteArrayOcti, start, ret);
				this.maillon = ret[0];
			}
			// The start offset is not advanced here; the length is the last header field read.
			GLCodageAll.decodeV35E(this.byteArrayOcti, start, ret);
			this.length = ret[0];
			this.type = type;
			GLQuery query = this.loadGLXML.getQueryList().getGLQuery(this.num, this.type);
			if (query != null) {
				this.label = query.getLabel();
			}
			else {
				this.label = "no XML found";
			}
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	public void addElement(DataElement dataElement) {
		if (vectorOfElement == null) {
			vectorOfElement = new Vector();
		}
		vectorOfElement.add(dataElement);
	}

	public void removeElement(DataElement datasElement) {
		vectorOfElement.removeElement(datasElement);
	}

	public void removeElement(int indice) {
		vectorOfElement.removeElementAt(indice);
	}

	public void removeLastElement() {
		vectorOfElement.remove(vectorOfElement.size() - 1);
	}

	/**
	 * Elements are decoded on first access by index; lookups by label or value do not decode and
	 * return null or -1 instead.
	 */
	public DataElement getElement(int indice) {
		if (vectorOfElement == null) {
			decode();
		}
		return (DataElement) vectorOfElement.get(indice);
	}
	
	public DataElement getElement(String label) throws BadParametersException {
		if (label == null) {
			throw new BadParametersException("parameter label is null");
		}
		if (vectorOfElement == null) {
			return null;
		}
		// The search runs from the end, so when labels repeat the last added element wins.
		for (int i = (vectorOfElement.size() - 1); i >= 0; i--) {
			DataElement de = (DataElement) vectorOfElement.get(i);
			if (label.equals(de.getLabel())) {
				return de;
			}
			de = null;
		}
		return null;
	}

	public int getLength() {
		return length;
	}

	public int getLengthOcti() {
		return lengthOcti;
	}

	public int getNum() {
		return num;
	}

	public int getType() {
		return type;
	}

	public int getMaillon() {
		return maillon;
	}

	public void addError(String error) {
		if (errors == null) {
			errors = new Vector();
		}
		errors.add(error);
	}

	public Vector getErrors() {
		return errors;
	}

	public void addWarning(String warning) {
		if (warnings == null) {
			warnings = new Vector();
		}
		warnings.add(warning);
	}

	public Vector getWarnings() {
		return warnings;
	}

	public String toString() {
		String s = new StringBuffer("Query: ").append(num).append("-").append(
				QUERY_ARRAY[type]).append(" ").append(" Length octi = ").append(
				getLengthOcti()).append(" Total Length = ").append(length)
				.append("\n").toString();
		Vector v = getErrors();
		if (v != null) {
			if (v.size() > 0) {
				s = new StringBuffer(s).append(" ERRORS:\n").toString();
			}
			for (int j = 0; j < v.size(); j++) {
				s = new StringBuffer(s).append("  ").append(j).append(") ")
						.append(v.get(j).toString()).append("\n").toString();
			}
		}
		v = getWarnings();
		if (v != null) {
			if (v.size() > 0) {
				s = new StringBuffer(s).append(" WARNINGS:\n").toString();
			}
			for (int j = 0; j < v.size(); j++) {
				s = new StringBuffer(s).append("  ").append(j).append(") ")
						.append(v.get(j).toString()).append("\n").toString();
			}
		}
		Vector sup = new Vector();
		// Indentation follows the chain of parent labels: a parent already on the stack unwinds
		// the stack to it, a new one pushes a level.
		String decalage = "";
		if (vectorOfElement == null) {
			return new StringBuffer(s).append("not decoded").toString();
		}
		for (int i = 0; i < vectorOfElement.size(); i++) {
			DataElement de = (DataElement) vectorOfElement.get(i);
			if (sup.contains(de.getSup())) {
				do {
					if (de.getSup().equals(sup.get(sup.size() - 1))) {
						break;
					}
					sup.removeElementAt(sup.size() - 1);
				} while (true);
			}
			else {
				sup.addElement(de.getSup());
			}
			decalage = "";
			for (int j = 0; j < sup.size(); j++) {
				decalage = new StringBuffer(decalage).append("\t").toString();
			}
			s = new StringBuffer(s).append(decalage).append(
					de.toString().replaceAll("\n",
							new StringBuffer("\n").append(decalage).toString()))
					.append("\n").toString();
		}
		return s;
	}
	
	public int getNbElement() {
		if (vectorOfElement != null) {
			return vectorOfElement.size();
		}
		else {
			// -1 means not decoded yet, as opposed to 0 for a decoded query with no elements.
			return -1;
		}
	}
	
	public Object getElementValue(String label) throws BadParametersException {
		if (label == null) {
			throw new BadParametersException("parameter label is null");
		}
		if (vectorOfElement == null) {
			return null;
		}
		for (int i = (vectorOfElement.size() - 1); i >= 0; i--) {
			DataElement de = (DataElement) vectorOfElement.get(i);
			if (label.equals(de.getLabel())) {
				return de.getValue();
			}
			de = null;
		}
		return null;
	}

	public int getElementInt(String label) throws BadParametersException {
		if (label == null) {
			throw new BadParametersException("parameter label is null");
		}
		try {
			for (int i = (vectorOfElement.size() - 1); i >= 0; i--) {
				DataElement de = (DataElement) vectorOfElement.get(i);
				if (label.equals(de.getLabel())) {
					return de.getInt();
				}
				de = null;
			}
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return -1;
	}

	public String getElementString(String label) throws BadParametersException {
		if (label == null) {
			throw new BadParametersException("parameter label is null");
		}
		try {
			for (int i = (vectorOfElement.size() - 1); i >= 0; i--) {
				DataElement de = (DataElement) vectorOfElement.get(i);
				if (label.equals(de.getLabel())) {
					return de.getString();
				}
				de = null;
			}
			Log.setDebugInfo(new StringBuffer("label ").append(label)
					.append(" not found in dataQuery").toString());
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public DataElement getLastElement() {
		if (vectorOfElement == null) {
			return null;
		}
		return (DataElement) vectorOfElement.lastElement();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public byte[] getByteArrayOcti() {
		if (byteArrayOcti != null) {
			return byteArrayOcti;
		}
		try {
			if (byteArray != null) {
				// The shared static byteArrayTmp is reused by every instance, so encoding from two
				// threads at once can mix buffers; the encoded form must also fit its 51200 bytes.
				lengthOcti = GLCodageAll.codeV35octi(byteArray, 0, byteArray.length, byteArrayTmp, 0);	
				// The encoded frame is a 4-byte header (request number at offset 0, payload length
				// at offset 2) followed by the payload, e.g. 10 encoded bytes give a 14-byte
				// array.
				byteArrayOcti = new byte[lengthOcti + 4];
				System.arraycopy(byteArrayTmp, 0, byteArrayOcti, 4, lengthOcti);
				GLCodageAll.codeV35E(num, byteArrayOcti, 0);
				GLCodageAll.codeV35E(lengthOcti, byteArrayOcti, 2);
				// After this, lengthOcti counts the header too, matching the constructor that sets
				// it from the whole frame length.
				lengthOcti += 4;
				return byteArrayOcti;
			}
			else {
				Log.setDebugInfo("cannot return byteArray with a null byteArray and a null byteArrayOcti  (getByteArrayOcti)", this);
			}
		}
		catch(Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;
	}
	
	public byte[] getByteArray() {
		if (byteArray != null) {
			return byteArray;
		}
		try {
			if (byteArrayOcti != null) {
				// The decoded payload must fit the 51200-byte local buffer; the header (4 bytes,
				// plus the 4-byte maillon for request numbers above 10000) is skipped.
				byte[] tmp = new byte[51200];	
				int header = num > 10000 ? 8 : 4;
				byte[] dataRequest = new byte[byteArrayOcti.length - header];
				System.arraycopy(byteArrayOcti, header, dataRequest, 0, dataRequest.length);
				length = GLCodageAll.decodeV35octi(dataRequest, 0, dataRequest.length, tmp, 0);
				byteArray = new byte[length];
				System.arraycopy(tmp, 0, byteArray, 0, length);
				// Any existing frame is kept as is; this call only rebuilds it when byteArrayOcti
				// is null.
				this.getByteArrayOcti();
				return byteArray;
			}
			else {
				Log.setDebugInfo("cannot return byteArray with a null byteArray and a null byteArrayOcti (getByteArray)", this);
			}
		}
		catch(Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;
	}	
		
	public Vector toVector() {
		Vector v = new Vector();
		DataElement de = null;
		Object value = null;
		int lg = vectorOfElement.size();
		for (int i = 0; i < lg; i++) {
			de = (DataElement) vectorOfElement.get(i);
			value = de.getValue();
			// The string form "-1" is treated as "no string value", so the raw value is kept in
			// that case.
			if (!de.getString().equals("-1")) {
				value = de.getString();
			}
			if (value != null) {
				// A BitRefresh value is a two-entry vector; both entries are added flat rather
				// than as one value.
				if (de.getElement() instanceof BitRefresh) {
					Vector w = (Vector) de.getValue();
					v.add(w.get(0));
					v.add(w.get(1));
				}
				else {					
					System.out.println(new StringBuffer(String.valueOf(de.getLabel())).append(" = ").append(value).toString());
					v.add(value);					
				}
			}
			de = null;
			value = null;
		}
		return v;
	}
	
	// genere le vecteur de donnees dans le bon format pour creer un objet DataElement
	public static Vector loadElement(Element element) throws BadParametersException {
		if (element == null) {
			throw new BadParametersException("parameter element is null");
		}
		try {
			Vector v = new Vector();
			String value = null;
			if (element.getAttribute("value") != null) {
				value = element.getAttribute("value").getValue();
			}
			if (value != null) {
				String structure = element.getName();
				String codage = "";
				if (element.getAttribute("codage") != null) {
					codage = element.getAttribute("codage").getValue();
				}
				if (structure.equals("Bitmap") || structure.equals("BitmapVar")) {
					try {
						// The value is expected in list form such as "[1, 4, 7]", which gives the
						// integers 1, 4 and 7; "[]" gives an empty list.
						String list = value.toString().substring(1, value.toString().length() - 1); // supression des [ ]
						list = list.replaceAll(" ", ""); // supression des espaces dans la liste
						Vector vectorOfBit = new Vector();
						StringTokenizer st = new StringTokenizer(list, ",");
						if (st.hasMoreTokens()) {
							while (st.hasMoreTokens()) {
								String nb = st.nextToken();
								vectorOfBit.add(new Integer(nb));
							}
						}
						else {
							if (!list.equals("")) {
								vectorOfBit.add(new Integer(Integer.parseInt(list)));
							}								
						}
						v.add(vectorOfBit);
					}	
					catch(Exception e) {
						e.printStackTrace();
						Log.setError(new StringBuffer(value).append("is invalid value for a ").append(structure).toString());
					}
				}
				else { // BitmapPlus, BitRefresh et DataElement
					if(structure.equals("BitmapPlus")) {
						// aucune valeur ajoutee pour un BitmapPlus
					}
					else {
						if(structure.equals("BitRefresh")) {
							int numBit = -1;
							try {
								// The bit number is the text before the first ")" of the label,
								// e.g. label "3)xyz" gives bit 3.
								StringTokenizer st = new StringTokenizer(element.getAttribute("label").getValue(), ")");
								numBit = Integer.parseInt(st.nextToken());
							}
							catch(Exception e) {
								Log.setExceptionInfo(e);
								if (element.getAttribute("label") != null) {
									Log.setError(new StringBuffer(String.valueOf(element.getAttribute("label").getValue())).append(" is an invalid value for a ").append("BitRefresh").toString());
								}
								else {
									Log.setError("BitRefresh without label");
								}
								return null;
							}				
							v.add(new Integer(numBit).toString());
							v.add(value);						
						}
						else { // DataElement							
							if (codage.equals(GLCodageInterface.CODAGE_ARRAY[5])) { // V35GLID
								try {
									StringTokenizer stRes = new StringTokenizer(value.toString(), ".");
									int[] res = new int[4];
									for (int i = 0; i < 4; i++) {
										res[i] = Integer.parseInt(stRes.nextElement().toString());
									}
									v.add(res);
								}
								catch(Exception e) {
									if (element.getAttribute("label") != null) {
										Log.setError(new StringBuffer(value).append(" is an invalid value for the  V35GLID ").append(element.getAttribute("label").getValue()).toString());
									}
									else {
										Log.setError(new StringBuffer(value).append(" is an invalid value for a V35GLID").toString());
									}
									return null;
								}													
							} else if (codage.equals(GLCodageInterface.CODAGE_ARRAY[6])) { // V35GLIDMnemo
								try {
									String[] tab = value.toString().split(":");
									StringTokenizer stGlid = new StringTokenizer(tab[0], ".");
									int[] glid = new int[4];
									for (int i = 0; i < 4; i++) {
										glid[i] = Integer.parseInt(stGlid.nextElement().toString());
									}
									Object[] retMnemo = new Object[2];
									retMnemo[0] = glid;
									retMnemo[1] = tab[1];
									v.add(retMnemo);
								}
								catch(Exception e) {
									if (element.getAttribute("label") != null) {
										Log.setError(new StringBuffer(value).append(" is an invalid value for the  V35GLIDMnemo ").append(element.getAttribute("label").getValue()).toString());
									}
									else {
										Log.setError("invalid value for a V35GLIDMnemo ");
									}
									return null;
								}													
								
							}
							else {
								v.add(value);
							}
						}			
					}
				}
				structure = null;
				codage = null;
			}						
			value = null;
			Element fils = null;
			Vector vFils = null;
			List list  = element.getChildren();
			int lg = list.size();
			for (int i = 0; i < lg; i++) { 
				fils = (Element) list.get(i);
				vFils = loadElement(fils);
				if (vFils == null) {
					return null;
				}
				v.addAll(vFils);
				vFils = null;
				fils = null;
			}
			list = null;	
			return v;
		}
		catch(Exception e) {
			Log.setExceptionInfo(e);
		}	
		return null;
	}
	
	// conversion de la requete en Element XML
	public Element toElement() {
		Element elementQuery = null;
		try {
			elementQuery = new Element("GLQuery");
			elementQuery.setAttribute("num", Integer.toString(num));
			elementQuery.setAttribute("type", QUERY_ARRAY[type]);
			if ((errors != null) && (errors.size() > 0)) {
				elementQuery.setAttribute("error", new Boolean(true).toString());
			}
			if ((warnings != null) && (warnings.size() > 0)) {
				elementQuery.setAttribute("warning", new Boolean(true).toString());
			}
			elementQuery.setAttribute("label", label);
			if (vectorOfElement == null) {
				return elementQuery;
			}
			// hierarchie is the stack of labels from the query down to the current parent; ht maps
			// each label to its XML element so children are attached to the right node.
			Vector hierarchie = new Vector();
			Hashtable ht = new Hashtable(); // enregistre les label avec le Element XML correspondant
			hierarchie.add(elementQuery.getAttribute("label").getValue());
			ht.put(hierarchie.lastElement(), elementQuery);
			String labelSup = null;
			DataElement de = null;
			String value = null;
			Element last = null;
			int lg = vectorOfElement.size();
			for (int i = 0; i < lg; i++) {
				de = (DataElement) vectorOfElement.get(i); // recuperation des donnees decodees
				labelSup = (String) hierarchie.lastElement();
				String sup = de.getSup();
				if (!sup.equals("") && !sup.equals(labelSup)) {
					// Going back up to an ancestor: pop labels until that ancestor is on top.
					if (hierarchie.contains(sup)) { // les sup divergent
						do {
							hierarchie.removeElement(labelSup);
							labelSup = (String) hierarchie.lastElement();
						} while(!sup.equals(labelSup));
					}
					else {
						// An unseen parent is taken to be the element just built, so the previous
						// element becomes the new parent.
						hierarchie.add(last.getAttribute("label").getValue());
						ht.put(hierarchie.lastElement(), last);
						labelSup = (String) hierarchie.lastElement();
					}
				}
				else {
					// An empty sup means a top-level element, so the stack is reset to the query
					// alone.
					if (sup.equals("")) { // suppression de toutes les donnees a l'exception de la requete						
						labelSup = (String) hierarchie.firstElement();
						hierarchie.removeAllElements();
						hierarchie.add(labelSup);
					}			
				}			
				sup = null;
				value = de.getStringValue(); // valeur de l'element
				// a fixed-width text field is filled with NUL bytes after its text, which is its value
				if (value != null && de.getCodage() < 0)
					value = value.replaceFirst("\\u0000+$", "");
				last = null;
				if (de.getStructure() != null) {
					last = new Element(de.getStructure()); // nom de la structure
				}
				else {
					Log.setDebugInfo(new StringBuffer("dataQuery with invalid dataElement (structure missing) ").append(de.toString()).append(" (toElement)").toString(), this);
				}
				last.setAttribute("label", de.getLabel());	// position dans la hierarchie			
				try {
					if(value != null) {
						last.setAttribute("value", getXMLValue(value));	// valeur
					}
				}
				catch(Exception e) {
					Log.setExceptionInfo(e);
				}
				int codage = de.getCodage();
				if (codage < GLCodageInterface.CODAGE_ARRAY.length) {
					if (codage >= 0) {
						last.setAttribute("codage", GLCodageInterface.CODAGE_ARRAY[codage]); // type de codage GL
					}
					else {
						// A negative codage is a fixed character count, e.g. -8 is written as
						// "8car"; values past the table are left without a codage attribute.
						String s = new StringBuffer().append(-codage).append("car").toString(); // nombre de caracteres
						last.setAttribute("codage", s);
						s = null;
					}				
				}
				((Element) ht.get(labelSup)).addContent(last);
				if ((de.getErrors() != null) && (de.getErrors().size() > 0)) {
					last.setAttribute("error", new Boolean(true).toString());
				}
				if ((de.getWarnings() != null) && (de.getWarnings().size() > 0)) {
					last.setAttribute("warning", new Boolean(true).toString());
				}
				de = null;
				value = null;
			}
			ht = null;
			hierarchie = null;
			return elementQuery;
		}
		catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;
	}

	public static String getXMLValue(String s) {
		// Values holding characters not allowed in XML are written as their bytes, e.g.
		// "$byte[1:2:]".
		if (Verifier.checkCharacterData(s) == null) { // les caracteres composant la valeur sont valides
			return s;
		}
		else {
			byte[] tmp = s.getBytes();
			String ret = "$byte[";
			for (int nb = 0; nb < tmp.length; nb++) {
				ret = new StringBuffer(ret).append(tmp[nb]).append(":").toString();
			}
			ret = new StringBuffer(ret).append("]").toString();
			return ret;	
		}
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void clear() {
		vectorOfElement = null;
		// The raw bytes are rebuilt from the frame before the frame is dropped, so the query can
		// still be re-encoded later from byteArray.
		this.getByteArray();
		this.byteArrayOcti = null;
		errors = null;
		warnings = null;
	}
	
	public void decode() {
		try {
			if (loadGLXML == null) {
				throw new BadParametersException("parameter loadGLXML have not been initialized");
			}
			// A query number and type with no XML definition leaves the current elements, errors
			// and warnings untouched.
			GLQuery query = loadGLXML.getQueryList().getGLQuery(num, type);
			if (query != null) {
				errors = null;
				warnings = null;
				vectorOfElement = null;
				query.decode(this);
			}
		}
		catch(Exception e) {
			Log.setExceptionInfo(e);
		}
	}
	
	public void code() {
		try {
			if (loadGLXML == null) {
				throw new BadParametersException("parameter loadGLXML have not been initialized");
			}
			GLQuery query = loadGLXML.getQueryList().getGLQuery(num, type);
			if (query != null) {
				errors = null;
				warnings = null;
				// Encoding goes through the element values, so the elements must already be
				// decoded or built.
				DataQuery dq = query.code(this.toVector());
				this.byteArray = dq.getByteArray();
				this.byteArrayOcti = dq.getByteArrayOcti();
			}
		}
		catch(Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	public void setLoadGLXML(LoadGLXML loadGLXML) throws BadParametersException {
		if (loadGLXML == null) {
			throw new BadParametersException("parameter loadGLXML is null");
		}
		this.loadGLXML = loadGLXML;
	}
}
