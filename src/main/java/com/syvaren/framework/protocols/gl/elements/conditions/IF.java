package com.syvaren.framework.protocols.gl.elements.conditions;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;

/**
* This is the IF element which handles a condition and else elements
*/
public class IF implements Element
{

	/**
	 * Only one of the two branches is decoded per message; the other is left untouched, so a
	 * branch missing from the XML stays null.
	 */
	private Element[] elementsThen=null;
	private Element[] elementsElse=null;

	private String field=null;
	private java.util.Vector values=null;
	private String bitmap=null;
	/**
	 * Bit numbers from the isset attribute; the condition holds when any one of them appears in
	 * the bitmap value.
	 */
	private int[] isset=null;
	
	/**
	 * StringTokenizer treats each character of this string as a delimiter, so "a|b" splits like
	 * "a||b" and empty tokens are dropped.
	 */
	private final String separator="||";
	

	public IF()
	{
	}

	/**
	* This element codes nothing: it only checks the parameters and returns 0
	*
	* @param indice where the element needs to be copied
	* @param data the buffer where to copy
	* @param dataQuery Work Space
	*/
	// <IF>
	//   <Condition field="" values="" /> OR
	//   <Condition bitmap="" isset="" />
	//   <Then>
	//   </Then>
	//   <Else>
	//   </Else>
	// </IF>
	public int code(int indice,java.util.Vector data,com.syvaren.framework.protocols.gl.stockage.DataQuery dataQuery)throws com.syvaren.framework.log.exceptions.BadParametersException
	{
		if(data==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter data is null");
		if(dataQuery==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter dataQuery is null");
		if(indice<0) throw new com.syvaren.framework.log.exceptions.BadParametersException("indice ("+indice+") must be positif ");
		return 0;
	}

	/**
	 * This function load the element from buffer to the dataQuery
	 * @param indice read buffer from indice
	 * @param dataQuery where to store the data
	 * @return -1 if error
	 */
    public int decode(int indice,com.syvaren.framework.protocols.gl.stockage.DataQuery dataQuery)throws com.syvaren.framework.log.exceptions.BadParametersException
	{
		if(dataQuery==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter dataQuery is null");
		if(indice<0) throw new com.syvaren.framework.log.exceptions.BadParametersException("indice ("+indice+") must be positif ");

		try {
			int ret=indice;
			Element[] elements=(Element[])null;

			// The condition reads values already decoded into dataQuery, so the tested field or
			// bitmap must come before this IF in the message.
			if(proccesCondition(dataQuery)) {
				elements=elementsThen;
			} else {
				elements=elementsElse;
			}

			int lg=0;
			// A null branch (no Then or no Else tag) consumes nothing.
			if(elements==null) return 0;
			for(int j=0;j<elements.length;j++){
				// Only a negative result from a child counts as a failure; a child may consume
				// zero bytes.
				if(((lg=elements[j].decode(ret,dataQuery))<0)) return -1;
				ret+=lg;
			}
			elements=(Element[])null;
			// Returns the bytes consumed by the chosen branch: starting at 10 with children of 4
			// and 6 bytes, ret ends at 20 and 20-10=10 is returned.
			return ret-indice;

		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return -1;
	}

	/**
	 * return the label of the element config in the xml file
	 * @return the label
	 */
	public String getLabel()
	{
		// A null label means this element is never looked up by name.
		return null;
	}


	/**
	* this function loads the node config
	*
	* @param node the Node
	* @param loadGLXML all the already loaded type and element
	*/
	// <IF>
	//   <Condition field="" values="" /> OR
	//   <Condition bitmap="" isset="" />
	//   <Then>
	//   </Then>
	//   <Else>
	//   </Else>
	// </IF>
	public boolean loadNode(org.w3c.dom.Node node,com.syvaren.framework.protocols.gl.xml.LoadGLXML loadGLXML)throws com.syvaren.framework.log.exceptions.BadParametersException
	{
		if(node==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter node is null");
		if(loadGLXML==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter loadGLXML is null");
		if(!node.getNodeName().equals("IF")) throw  new com.syvaren.framework.log.exceptions.BadParametersException("the node is not an IF tag: \n"+node);

		try {
			for(org.w3c.dom.Node nodeFils=node.getFirstChild();nodeFils!=null;nodeFils=nodeFils.getNextSibling())
			{
				// load the condition
				if(nodeFils.getNodeName().equals("Condition")){
					// Several Condition tags each overwrite the attributes they set, so a later
					// one can leave a mix of field and bitmap settings.
					if(!loadCondition(nodeFils)) return false;
				}
				if(nodeFils.getNodeName().equals("Then")){
					elementsThen=com.syvaren.framework.protocols.gl.elements.ElementLoader.loadNode(nodeFils,loadGLXML);
				}
				if(nodeFils.getNodeName().equals("Else")){
					elementsElse=com.syvaren.framework.protocols.gl.elements.ElementLoader.loadNode(nodeFils,loadGLXML);
				}
			}
			return true;
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return false;
	}

	/**
	 * Field takes priority over bitmap when both are set; with neither set, the Then branch is
	 * always chosen.
	 */
	private boolean proccesCondition(com.syvaren.framework.protocols.gl.stockage.DataQuery dataQuery)throws com.syvaren.framework.log.exceptions.BadParametersException
	{
		if(dataQuery==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter dataQuery is null");
		try {

			if(field!=null){
				// Matching is by String equality against the tokens of the values attribute, with
				// no trimming or case folding.
				return values.contains(dataQuery.getElementString(field));
			} else
			if(bitmap!=null){
				com.syvaren.framework.protocols.gl.stockage.DataElement de=dataQuery.getElement(bitmap);
				if(de.getElement() instanceof com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface){
					java.util.Vector v=(java.util.Vector)de.getValue();
					de=null;
					for(int i=0;i<isset.length;i++){
						// The bitmap value is compared as a Vector of Integer, so the set bits
						// must be stored as Integer objects.
						if(v.contains(new Integer(isset[i]))){
							return true;
						}
					}
					v=(java.util.Vector)null;
					return false;
				} else {
				// default
				return true;
				}
			} else {
				// default
				return true;
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		// An error while testing the condition selects the Else branch.
		return false;

	}


	private boolean loadCondition(org.w3c.dom.Node node)throws com.syvaren.framework.log.exceptions.BadParametersException{
		if(node==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter node is null");
		if(!node.getNodeName().equals("Condition")) throw  new com.syvaren.framework.log.exceptions.BadParametersException("the node is not an Condition tag: \n"+node);

		try {
			String tmp=null;
			if(node.getAttributes().getNamedItem("field")!=null)
			{
				field=node.getAttributes().getNamedItem("field").getNodeValue();
			}

			if(node.getAttributes().getNamedItem("values")!=null)
			{
				values=new java.util.Vector();
				tmp=node.getAttributes().getNamedItem("values").getNodeValue();
				java.util.StringTokenizer st=new java.util.StringTokenizer(tmp,separator);
				while(st.hasMoreElements()){
					values.add((String)st.nextElement());
				}
			}


			if(node.getAttributes().getNamedItem("bitmap")!=null)
			{
				bitmap=node.getAttributes().getNamedItem("bitmap").getNodeValue();
			}

			if(node.getAttributes().getNamedItem("isset")!=null)
			{
				tmp=node.getAttributes().getNamedItem("isset").getNodeValue();

				java.util.StringTokenizer st=new java.util.StringTokenizer(tmp,separator);
				// The array is sized from the token count before parsing, so one bad number
				// rejects the whole condition.
				isset=new int[st.countTokens()];
				int i=0;
				while(st.hasMoreElements())
				{
					try {
						tmp=(String)st.nextElement();
						isset[i]=Integer.parseInt(tmp);
						i++;
						tmp=null;
					} catch (Exception e) {
						Log.setError("Invalid number of bit "+tmp+" in the condition of the if :");
						Log.setError(node.toString());
						return false;
					}
				}
				st=(java.util.StringTokenizer)null;
			}

			// check parameters!
			if( (bitmap!=null && isset==null) ||
				(bitmap==null && isset!=null) ||
				(field!=null && values==null) ||
				(field==null && values!=null) )
			{
				Log.setError("Invalid Condition : (must have attributes bitmap and isset or have attributes field and values)");
				Log.setError(node.toString());
				return false;
			}

			tmp=null;
			return true;
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return false;
	}


	/** return a short description of the vector */
	public String toString(){
		String s="IF ( ";

		if(field!=null)
		{
			s+=field+" = ";
			for(int i=0;i<values.size();i++)
			{
				if(i>0) s+="||";
				s+=values.get(i);
			}
		}

		if(bitmap!=null)
		{
			s+=bitmap+" = ";
			for(int i=0;i<isset.length;i++)
			{
				if(i>0) s+="||";
				s+=""+isset[i];
			}
		}

		s+=" )";

		s+="\n\tThen\n\t\t";
		// Fails with a NullPointerException if either branch was absent from the XML.
		for(int i=0;i<elementsThen.length;i++)
		{
			s+=elementsThen[i].toString().replaceAll("\n","\n\t\t");
		}
		s+="\n\tElse\n\t\t";
		for(int i=0;i<elementsElse.length;i++)
		{
			s+=elementsElse[i].toString().replaceAll("\n","\n\t\t");
		}
		return s;
	}

}
