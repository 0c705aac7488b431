/*
 * Describes one protocol field loaded from a "Field" XML node and converts a value between an
 * entry of a caller's Vector and bytes in a DataQuery buffer. loadNode must run first: it sets the
 * codage (an index into CODAGE_ARRAY, or a negative fixed width for "Ncar"), the label, an
 * optional Constraint and the CodageList that later calls look codages up in. code and decode each
 * add a DataElement to the query first. For an index codage they then pass a holder shaped by
 * PARAMETER_ARRAY to GLCodDecod; for a fixed width they copy raw bytes. code writes at the query's
 * current length and advances it, while decode reads at a caller-given offset and returns the
 * bytes consumed.
 */
package com.syvaren.framework.protocols.gl.elements.fields;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.jni.Codage;
import com.syvaren.framework.protocols.gl.jni.CodageList;
import com.syvaren.framework.protocols.gl.jni.GLCodDecod;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;

public class Field implements Element , GLCodageInterface,Serializable  {
	/**
	 * PURPOSE:<br>
	 * This class describes a single field: its label, its codage and an optional constraint <br>
	 * A negative codage means a fixed number of characters (e.g. "6car") <br>
	 **/	
	protected  String label=null;
	/**
	 * CODAGE_ARRAY.length+1 marks an unknown codage; values 0 to length-1 index both CODAGE_ARRAY
	 * and PARAMETER_ARRAY, and negative values are fixed widths.
	 */
	protected int codage = CODAGE_ARRAY.length+1;
	protected Constraint constraint=null; 
	/**
	 * Overwritten by every code and decode call with the lookup for codage, so it only holds the
	 * last call's result.
	 */
	protected Codage typeCodage  = null;
	/**
	 * Set at the end of a successful loadNode; code and decode look codages up in it, so they need
	 * a loaded field.
	 */
	protected CodageList codageList = null;

	
/**<br>
* 	PURPOSE:
*<br> loads the field description from a "Field" XML node into the memory structure<br>
**/	
	
	public boolean loadNode(Node node, LoadGLXML loadGLXML)            throws BadParametersException{
		
		if (node == null)              throw new BadParametersException ("parameter node is null") ;
		if (loadGLXML==null)      	   throw new BadParametersException ("parameter loadGLXML is null") ;
		if (!node.getNodeName().equals("Field"))
				throw new BadParametersException("the node is not an Item tag: \n"+node);
		
		try {
			// A missing codage attribute throws here and ends in the outer catch, returning false.
			String codageName = node.getAttributes().getNamedItem("codage").getNodeValue();
			
			// For "Ncar" the width is stored negated, e.g. "6car" gives -6; a non-numeric N throws
			// and returns false.
			if (codageName.endsWith("car")){
				codage = -1*Integer.parseInt(codageName.split("car")[0]);
				
			}
			// The lookup runs only while codage is positive and still above the array length, so
			// it skips "Ncar" values and stops at the first case-insensitive match, e.g. a name
			// equal to CODAGE_ARRAY[2] sets codage to 2.
			for(int i=0;i<CODAGE_ARRAY.length&&codage>0&&codage>CODAGE_ARRAY.length;i++)
				if (CODAGE_ARRAY[i].compareToIgnoreCase(codageName)==0)
					codage = i;
			
			if (codage > CODAGE_ARRAY.length){
				Log.setError("Unknowed codage: "+codageName+" in node: ");
				Log.setError(node.toString());
				return false;
			}
			try {
				label	         = node.getAttributes().getNamedItem("label").getNodeValue();
			}
			catch(Exception e){
				Log.setError("Invalid label in node: ");
				Log.setError("\t"+node.toString());
				return false;
			}	
			
			// Only the last Constraint child counts, since each one replaces the previous; one
			// that fails to load sets constraint to null instead of failing the field.
			node = node.getFirstChild();
			while (node!=null){
				if (node.getNodeName().equals("Constraint")){
					constraint = new  Constraint();
					if (!constraint.loadNode(node, loadGLXML))
						constraint = null;					
				}
			node = node.getNextSibling();
			}
			
			
			//connect the message with the codage set
			codageList       = loadGLXML.getCodageList();
			return true;
		}
		catch(Exception e){
			Log.setExceptionInfo(e);
		}
		return false;
	}

	public String toString(){
		/**
		 * This function  return a little text for describe the field  <br>
		 **/	
		String s = "Field \n";
		s += "\tname   = " + label + ":\n";
		
		String codageName = null;
		if (codage>CODAGE_ARRAY.length)
			codageName = "unknowed codage";
		 
		if (codage<0)
			codageName =  -codage+"car";
		if (codage>=0&&codage<CODAGE_ARRAY.length) 
			codageName = CODAGE_ARRAY[codage];
		s += "\tcodage = " + codageName+"\n";
		
		
		// Constraint lines are indented by putting a tab after each newline.
		if (constraint != null)
			s += constraint.toString().replaceAll("\n","\n\t");	
		return s;
		
	}

	
/**<br>
* 	PURPOSE: This function code a field and add the future DataElement in dataQuery
*<br> 
*<br> Description<br>
* 	the value to code is data.get(indice); a "$byte[x:y:...]" string is first turned into raw bytes<br>
* 	returns 1 on success, -1 on error<br>
**/

	
	
	public int code(int indice , Vector data , DataQuery dataQuery) throws BadParametersException  {
		if (data==null)
			throw new BadParametersException("parameter data is null");
		if (dataQuery==null)
			throw new BadParametersException("parameter dataQuery is null");		
		if (indice<0)
			throw new BadParametersException("indice ("+indice+") must be positif ");
		try { 
			
			//create a new data element 
			DataElement dataElement = new DataElement(label);
			// The element is added before any coding, so it stays in dataQuery even when the
			// method returns -1; its begin is the current length, where the bytes go.
			dataQuery.addElement(dataElement);
			dataElement.setBegin(dataQuery.getLength());
			
			
			// recuperation du type de codage
			typeCodage = codageList.getCodage(codage);
			try {

				if (data.get(indice) instanceof String){
					String s= (String)data.get(indice);
					// The caller's Vector entry is replaced by a String built from the listed
					// bytes, each in Byte.parseByte's -128..127 range, e.g. "$byte[65:66]" becomes
					// a two-byte String; a parse error is logged and leaves the entry unchanged,
					// since removal happens only after every token parses.
					if (s.startsWith("$byte[")&&s.endsWith("]")){
						System.out.println(label+" => "+data.get(indice).getClass());
						s= s.substring("$byte[".length(),s.length()-"]".length());
						StringTokenizer st = new StringTokenizer(s,":");
						int count = st.countTokens();
						byte[] octets= new byte[count];
						for (int i =0;i<count;i++){
							octets[i] = Byte.parseByte(st.nextToken());  
						} 
						data.remove(indice);
						data.add(indice,new String(octets));
					}
				}
			}
			catch(Exception e){
				Log.setExceptionInfo(e);
			}

			// Only positive codages are checked here; the element carries the error and the call
			// returns -1.
			if (typeCodage == null && codage>0){
				if (codage>= CODAGE_ARRAY.length)
					dataElement.addError("codage ("+codage+") does not exist in the codageList");
				else
					dataElement.addError("codage "+CODAGE_ARRAY[codage]+" ("+codage+") does not exist in the codageList");
				return -1;
			}
			if (codage>=0){
				// getParam gives a fresh holder shaped like PARAMETER_ARRAY[codage]; the branches
				// below fill it from the data entry.
				Object param=getParam();
				if (param instanceof int[]){
					int[] tmp = (int[])param;
					// A one-element int[] takes the entry's text as a decimal integer; a parse
					// failure is logged and gives -1.
					if (tmp.length==1){
						try {
							tmp[0] = Integer.parseInt(data.get(indice).toString());						
						}catch (Exception e){
							try {
								Log.setDebugInfo(data.get(indice).toString()+" is not a good parameter for coding "+CODAGE_ARRAY[codage],this);							
							}catch (Exception e2){
								Log.setExceptionInfo(e);
								Log.setExceptionInfo(e2);
							}
							return -1;
						}
					}
					else {
						if (tmp.length>1){
							if (data.get(indice) instanceof int[]&&((int[])data.get(indice)).length==tmp.length)
								System.arraycopy((int[])data.get(indice),0,tmp,0,tmp.length);
							else {				
								if (data.get(indice) instanceof String ){
									//try best : parse a dotted "a.b.c.d" identifier
									try {
										String stringGLID= (String)data.get(indice);
										StringTokenizer stGLID = new StringTokenizer(stringGLID,".");
										int[] tabGLID = new int[4];										
										tabGLID[0] = Integer.parseInt(stGLID.nextToken());
										tabGLID[1] = Integer.parseInt(stGLID.nextToken());
										tabGLID[2] = Integer.parseInt(stGLID.nextToken());
										tabGLID[3] = Integer.parseInt(stGLID.nextToken());
										System.arraycopy(tabGLID,0,tmp,0,tmp.length);
									}catch (Exception e){
										Log.setDebugInfo(data.get(indice).toString()+" is not a good parameter for coding "+CODAGE_ARRAY[codage],this);							
										return -1;
									}
								}
								else {
									Log.setDebugInfo(data.get(indice).toString()+" is not a good parameter for coding "+CODAGE_ARRAY[codage],this);
									return -1;
								}
							}
						}
	
			
					}
					tmp = null;
				}
				else if (param instanceof String[]){
						// String[] is tested before Object[] because a String[] is also an
						// Object[]; the holder becomes a one-element array of the entry's text.
						param = new String[1];
						((String[])param)[0] = data.get(indice).toString();
				}
				else 		
				if (param instanceof Object[])
					param = (Object [])data.get(indice);
				else if (param instanceof double[]){
					// Only element 0 is filled for double[] and float[] holders.
					double[] tmp = (double[])param;
					try {
						tmp[0] = Double.parseDouble(data.get(indice).toString());						
					}catch (Exception e){
						try {
							Log.setDebugInfo(data.get(indice).toString()+" is not a good parameter for coding "+CODAGE_ARRAY[codage],this);							
						}catch (Exception e2){
							Log.setExceptionInfo(e);
							Log.setExceptionInfo(e2);
						}						
						return -1;
					}
					tmp = null;
				}
				else if (param instanceof float[]){
					float[] tmp = (float[])param;
					try {
						tmp[0] = Float.parseFloat(data.get(indice).toString());						
					}catch (Exception e){
						try {
							Log.setDebugInfo(data.get(indice).toString()+" is not a good parameter for coding "+CODAGE_ARRAY[codage],this);							
						}catch (Exception e2){
							Log.setExceptionInfo(e);
							Log.setExceptionInfo(e2);
						}
						return -1;
					}
					tmp = null;
				}
				else System.out.println("KESAKO "+param.getClass());
					
			//code
			
								
			int ret = GLCodDecod.code(typeCodage,param,dataQuery.getByteArray(),dataQuery.getLength());
			// The length is advanced by ret only when the codage succeeds.
			if (ret!=-1)
				dataQuery.setLength(dataQuery.getLength()+ret);
			
			// Value and length are stored even on failure, so a failed element keeps length -1.
			dataElement.setValue(param);
			dataElement.setLength(ret);
			dataElement.setStructure("Field");
			dataElement.setElement(this);
			
			
			
			if (ret==-1){
				
				dataElement = null;
				return -1;
			}
			
			}
		else {			
			// Fixed-width fields accept only String entries, including a converted "$byte[...]"
			// value.
			if (!(data.get(indice) instanceof String)){
				Log.setDebugInfo(data.get(indice).toString()+" is not a good parameter for coding "+-codage+"car",this);
				return -1;
				}
			// getBytes uses the platform default charset, so the width counts bytes, not
			// characters.
			byte[] tmp   =data.get(indice).toString().getBytes();
			// A value longer than the fixed width is cut to it; a shorter one is filled with NUL
			// bytes up to the width, e.g. "AB" in 6car writes "AB" and 4 NULs.
			int lg = Math.min(-codage,tmp.length);
			// The buffer needs room for the full width past the current length; otherwise the copy
			// or fill throws and the outer catch returns -1 without advancing the length.
			System.arraycopy(tmp,0,dataQuery.getByteArray(),dataQuery.getLength(),lg);
			Arrays.fill(dataQuery.getByteArray(),dataQuery.getLength()+lg,dataQuery.getLength()-codage,(byte)0);

			dataElement.setValue(new String(tmp,0,lg));
			dataElement.setLength(-codage);
			dataElement.setStructure("Field");
			dataElement.setElement(this);		
			// Advances by the full width even for a shorter value, so the next field starts after
			// the padding.
			dataQuery.setLength(dataQuery.getLength()-codage);
			
			tmp = null;
		}	
		dataElement = null;
		// Success returns 1 rather than the number of bytes written, unlike decode.
		return 1;
		}
		catch(Exception e){
			Log.setExceptionInfo(e);
		}
		return -1;
	}

	
	
public int decode(int indice , DataQuery dataQuery) throws BadParametersException {
	/**<br>
	* 	PURPOSE:
	*<br> this function decodes the field found at indice in dataQuery into a new dataElement<br>
	*		<br>and adds this dataElement in dataQuery<br>
	*		if the codage of the field doesn't exist<br>
	*			 then add an error in the dataElement and return -1<br>
	*		else store the decoded value and its length in the dataElement<br>
	*		and return the number of bytes read<br>
	**/	
	if (dataQuery==null)
		throw new BadParametersException("parameter dataQuery is null");
	
	if (indice<0)
		throw new BadParametersException("indice ("+indice+") must be positif ");
	DataElement dataElement =null;
	
	try {
		dataElement =  new DataElement(getLabel());
		// Begin is the caller's offset rather than the query length, so decode can read from any
		// position.
		dataElement.setBegin(indice);
		dataQuery.addElement(dataElement);
		// This try catches only BadParametersException, so if loadNode never set codageList the
		// exception from this lookup leaves decode.
		typeCodage = codageList.getCodage(codage);
	
		if (typeCodage == null && codage>0){
			if (codage>= CODAGE_ARRAY.length)
				dataElement.addError("codage ("+codage+") does not exist in the codageList");
			else
				dataElement.addError("codage "+CODAGE_ARRAY[codage]+" ("+codage+") does not exist in the codageList");
			return -1;
		}
		
		
	
	} catch (com.syvaren.framework.log.exceptions.BadParametersException e) {
		Log.setExceptionInfo(e);
	}
	
		try {
			int ret = 0;
			if (codage>=0){
				Object retour=getParam();
				ret = GLCodDecod.decode(typeCodage,retour,dataQuery.getByteArray(),indice) ;
				dataElement.setLength(ret); 
				// A zero byte count leaves the value unset, adds a warning and is still returned
				// as 0.
				if (ret != 0)
					dataElement.setValue(retour);
				else
					dataElement.addWarning("no bytes for this element");
				// The constraint sees the value's string form only when bytes were read; a
				// rejected value adds two warnings but the byte count is still returned.
				if (	constraint!=null && ret != 0 &&  !constraint.isAuthorized(dataElement.getStringValue()))
				{
					dataElement.addWarning("the value is "+dataElement.getStringValue()+" is incorrect");
					dataElement.addWarning(constraint.toString()); 
				}						
				dataElement.setElement(this);
				dataElement.setStructure("Field");
				
			}
			else {
				ret = -codage;
				dataElement.setStructure("Field");
				dataElement.setElement(this);
				// With enough bytes the value is exactly the width, padding included, e.g. 6car
				// written from "AB" reads back "AB" and four NUL bytes.
				if (dataQuery.getByteArray().length>=indice+ret ){
					dataElement.setLength(ret);
					dataElement.setValue(new String(dataQuery.getByteArray(),indice,ret));
				}
				else {//ne peut pas lire
					// Short input reads what remains, e.g. a 10-byte array at indice 7 with 6car
					// gives 3; an indice past the end makes this negative, the String constructor
					// throws and the method returns -1 with an error.
					ret = dataQuery.getByteArray().length-indice;
					dataElement.addWarning("not enougth byte for this element (need:"+-codage+" have:"+ret+")");
					dataElement.setLength(ret);
					dataElement.setValue(new String(dataQuery.getByteArray(),indice,ret));
				}
							
			}
			dataElement.setCodage(codage);
			return ret;
		}
		catch (Exception e){
			Log.setExceptionInfo(e);
			dataElement.addError("An error occured while decoding the field");
		}
	
		
		
		
	return -1;
}


	public String getLabel(){
		return label;
	}
	
	private Object getParam(){
		try {
			// A negative codage indexes out of range, which is logged and yields null.
			Object param = PARAMETER_ARRAY[codage];
			// int, byte, String, double and float arrays become a new zeroed array of the
			// template's length; other array types return the template itself, and non-arrays get
			// a new instance from the no-argument constructor.
			if (param.getClass().isArray()){
				if (param instanceof int[])
					param = new int[((int[])param).length];
				if (param instanceof byte[])
		 				param = new byte[((byte[])param).length];
				if (param instanceof String[])
				     		 param = new String[((String[])param).length];
				if (param instanceof double[])
			    			 param = new double[((double[])param).length];
				if (param instanceof float[])
			    		 param = new float[((float[])param).length];
			}else 
					param = param.getClass().newInstance();
			return param;
		}
		catch(Exception e ){
			Log.setExceptionInfo(e);
		}
		return null;
	}
	public int getCodage() {
		return codage;
	}
}
