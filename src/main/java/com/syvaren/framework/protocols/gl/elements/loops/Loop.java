/*
 * Repeats a group of child elements a counted number of times. The count comes from the length
 * attribute: either the integer value of an element already in the DataQuery with that name, or,
 * failing that, the attribute parsed as a number. Coding and decoding also stop early when the
 * vector or byte array runs out. Each call records an entry named by label plus one "label_n"
 * entry per pass, and moves each child's first entry under its pass. loadNode must succeed first,
 * since it sets label, refLength and the children used everywhere else.
 */
package com.syvaren.framework.protocols.gl.elements.loops;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.ElementLoader;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.elements.interfaces.LoopInterface;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

public class Loop implements LoopInterface {

	/**
	 * Taken from the label attribute with spaces turned into underscores; names the whole entry
	 * and every pass entry.
	 */
	private String label = null;
	/**
	 * Raw length attribute, resolved only when coding or decoding, so it can name an element
	 * recorded earlier in the same query.
	 */
	private String refLength = null;
	private Element[] elements = null;

	/**
	 * Returns how many vector items were consumed from indice, or -1 on failure.
	 */
	@Override
	public int code(int indice, Vector data, DataQuery dataQuery)
			throws BadParametersException {
		
		if (data == null) throw new BadParametersException("parameter data is null");
		if (dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if (indice < 0) throw new BadParametersException("indice ("+indice+") must be positif ");
		
		try {
			
			int nbElementCoded = 0;
			int lg = dataQuery.getLength();

			// data structure description
			DataElement dataElement = new DataElement(label);			
			dataElement.setStructure("Loop");
			dataElement.setElement(this);
			dataElement.setBegin(lg);
			dataQuery.addElement(dataElement);

			DataElement loop = null;
			int numLoop = 0;
			
			// retrieve loop length: referenced element first, else a literal number
			int lgLoop = -1;
			lgLoop = dataQuery.getElementInt(refLength);
		
			// Only -1 sends the code to the literal parse. "3" naming no element parses to 3; a
			// name that is neither an element nor a number records "Invalid length" and fails.
			if (lgLoop == -1) {
				try {
					lgLoop = Integer.parseInt(refLength);
				} catch (Exception e) {
					dataElement.addError("Invalid length: "+refLength);
					return -1;
				}
			}
			
			int j = 0;
			// Two limits apply: the counted passes and the end of the vector. A count of zero or
			// below gives no passes and returns 0.
			while (j < lgLoop && indice + nbElementCoded < data.size()) {
				
				// create element
				loop = new DataElement(label+"_"+numLoop);
				loop.setStructure(label+"_"+numLoop);
				loop.setBegin(dataQuery.getLength());
				loop.setSup(label);
				dataQuery.addElement(loop);

				for (int i=0; i<elements.length; i++) {
					int indiceElement = dataQuery.getNbElement();
					int ret = elements[i].code(indice+nbElementCoded, data, dataQuery);
					if (ret == -1) {
						dataElement.addError("an error occured while coding element n°"+i+": "+elements[i].getLabel());
						return -1;
					}
					dataQuery.getElement(indiceElement).setSup(label+"_"+numLoop);
					nbElementCoded += ret;
				}
				
				loop.setLength(dataQuery.getLength()-loop.getBegin());
				loop = null;
				
				numLoop++;
				
				j++;
			}
			
			// Running out of vector items before lgLoop passes is not an error here. With a count
			// of 5 and the data used up exactly after 3 passes, 3 passes are returned. Only
			// consuming past the vector's size fails.
			if (indice + nbElementCoded > data.size()) {
				dataElement.addError("not enought data in the vector to code all the loop ");
				return -1;
			} 
			
			dataElement.setLength(dataQuery.getLength()-lg);
				  
			return nbElementCoded;

		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return -1;
		}
	}

	/**
	 * Returns the number of bytes read from indice, or -1 on failure. Passes stop at lgLoop or at
	 * the end of the byte array, whichever comes first.
	 */
	@Override
	public int decode(int indice, DataQuery dataQuery)
			throws BadParametersException {
		
		if (dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if (indice < 0) throw new BadParametersException("indice ("+indice+") must be positif ");
		
		try {
			
			int length = dataQuery.getByteArray().length;

			// data structure description
			DataElement dataElement = new DataElement(label);
			dataElement.setStructure("Loop");
			dataElement.setElement(this);
			dataElement.setBegin(indice);
			dataQuery.addElement(dataElement);

			int ret = indice;
			
			// decoding loop elements
			DataElement loop = null;	
			String loopName = "";
			
			int indiceLoop = 0;
			
			int lgLoop = -1;
			lgLoop = dataQuery.getElementInt(refLength);
		
			if (lgLoop == -1) {
				try {
					lgLoop = Integer.parseInt(refLength);
				} catch (Exception e) {
					dataElement.addError("Invalid length: "+refLength);
					return -1;
				}
			}
			
			int i = 0;
			while (i < lgLoop && ret < length) {
				
				loopName = label+"_"+indiceLoop;
				loop = new DataElement(loopName);
				loop.setStructure(loopName+"_"+indiceLoop);
				loop.setSup(label);
				loop.setBegin(ret);
				dataQuery.addElement(loop);

				for (int j=0; j<elements.length; j++) {
					int indiceDataElement = dataQuery.getNbElement();
					int lg = elements[j].decode(ret, dataQuery);
					// The child's first entry is moved under this pass before its result is
					// checked.
					dataQuery.getElement(indiceDataElement).setSup(loopName);
					if (lg  >= 0) {
						ret += lg;
					} else {
						// On failure the partial pass length and the error go on the pass entry;
						// the outer entry gets no length or reference.
						loop.setLength(ret - loop.getBegin());
						loop.addError("an error occured while decoding element n°"+j+": "+elements[j].getLabel());
						loop = null;
						loopName = null;
						return -1;
					}		
				}
				loop.setLength(ret - loop.getBegin());
				loop = null;
				loopName = null;
				indiceLoop++;
				
				i++;
			}
			
			dataElement.setLength(ret - indice);
			// The reference is stored only on success, after all passes are read.
			dataElement.setReference(refLength);
			
			// Example: indice 10 and three passes of 4 bytes each return 12.
			return (ret - indice);
			
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return -1;
		}
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public boolean loadNode(Node node, LoadGLXML loadGLXML)
			throws BadParametersException {
		
		if (node == null) throw new BadParametersException("parameter node is null");
		if (loadGLXML == null) throw new BadParametersException("parameter loadGLXML is null");
		// Only a node named exactly "Loop" is accepted.
		if (!node.getNodeName().equals("Loop")) throw new BadParametersException("the node is not an Item tag: \n"+node);
		
		// label
		try {
			// A missing label attribute makes getNamedItem yield null; the resulting exception is
			// caught, logged, and loadNode returns false.
			label = node.getAttributes().getNamedItem("label").getNodeValue().replaceAll(" ", "_");
		} catch (Exception e) {
			Log.setError("Invalid label in node: ");
			Log.setError("\t"+node.toString());
			return false;
		}

		// length
		try {
			// A missing length attribute likewise makes loadNode return false before any children
			// are loaded.
			refLength = node.getAttributes().getNamedItem("length").getNodeValue();
		} catch (Exception e) {
			Log.setError("Invalid length in node: ");
			Log.setError("\t"+node.toString());
			return false;
		}
		
		elements = ElementLoader.loadNode(node, loadGLXML);
				
		return true;
	}

	public String toString() {
		String s = label+":";
		
		// Each child's lines are indented one tab deeper under the label line.
		for (int i=0; i<elements.length; i++) {
			s += "\n\t"+elements[i].toString().replaceAll("\n", "\n\t");
		}
		return s;
	}

	@Override
	public Element[] getElements() {
		return elements;
	}

	/**
	 * Returns the unresolved attribute text, not the count it stands for.
	 */
	public String getRefLength() {
		return refLength;
	}
	
}
