package com.syvaren.framework.protocols.gl.elements.fields;

import com.syvaren.framework.log.Log;

/**
* This class manages and do the conterol for a constraint
*/
public class Constraint implements com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject,java.io.Serializable
{
	private java.util.Vector values=null;
	private Class type=null;

	private Interval interval=null;

	private String error=null;

	/**
	* constructor
	*/
	public Constraint()
	{

	}

	/**
	* this function loads the node config
	*
	* @param node the Node
	* @param loadGLXML all the already loaded type and element
	*/
	public boolean loadNode(org.w3c.dom.Node node,com.syvaren.framework.protocols.gl.xml.LoadGLXML loadGLXML)throws com.syvaren.framework.log.exceptions.BadParametersException
	{
		if(node==null) throw new com.syvaren.framework.log.exceptions.BadParametersException("parameter node is null");
		if(!node.getNodeName().equals("Constraint")) throw  new com.syvaren.framework.log.exceptions.BadParametersException("the node is not a Constraint tag: \n"+node);


		String file=null;
		try {
			// A missing file attribute makes getNamedItem return null and the call throws; that is
			// caught and file stays null.
			file=node.getAttributes().getNamedItem("file").getNodeValue();
		} catch (Exception e) {
			// the node hasn't the attribut file
		}

		if(file!=null){
			// read the constraint from the file
			try{
				javax.xml.parsers.DocumentBuilderFactory docBuilderFactory=null;
				javax.xml.parsers.DocumentBuilder docBuilder=null;
				org.w3c.dom.Document docFile=null;
				org.w3c.dom.Node nodeObjet=null;

				// Create a builder factory
				docBuilderFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
				docBuilderFactory.setIgnoringComments(true);
				docBuilderFactory.setIgnoringElementContentWhitespace(true);
				// do not resolve external entities
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
				// Create the builder and parse the file
				docBuilder = docBuilderFactory.newDocumentBuilder();

				java.io.File f=new java.io.File(file);
				if(f.exists()){
					docFile= docBuilder.parse(f);
				}else{
					Log.setError(file+" does not exist");
					return false;
				}
				// the root node of the file replaces the given node
				nodeObjet=docFile.getChildNodes().item(0);
				if(!nodeObjet.getNodeName().equals("Constraint")) {
					Log.setError("In file"+file+" the node is not a Constraint tag: \n"+node);
					return false;
				}
				node=nodeObjet;
		    } catch (org.xml.sax.SAXParseException spe) {
				// Parsing error
		    	Log.setError("An error occured while parsing: "+file+" at line "+spe.getLineNumber() +" at column "+ spe.getColumnNumber()+": "+ spe.getMessage() );
		    	return false;
		    } catch (Exception e) {
		    	Log.setError("An error occured while loading: "+file);
		        Log.setExceptionInfo(e);
			    return false;
		    }
		}
		node=node.getFirstChild();
		try {
			while(node!=null)
			{
				if(node.getNodeName().equals("Interval")){
					interval=new Interval();
					interval.loadNode(node,loadGLXML);
				}

				if(node.getNodeName().equals("Value")){
					if(values==null) values=new java.util.Vector();
					// An empty Value tag has no first child and throws; the exception is caught
					// and the whole load returns false.
					values.add(node.getFirstChild().getNodeValue());
				}

				if(node.getNodeName().equals("type")){
					try {
						// The type name is resolved in java.lang, so "Integer" or "Double" work
						// but fully qualified names do not.
						type=Class.forName("java.lang."+node.getFirstChild().getNodeValue());
					} catch (Exception e) {
						Log.setError("In file "+file+" unknowed type: "+node.getFirstChild().getNodeValue());
						type=null;
					}
				}
				node=node.getNextSibling();
			}
			return true;
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return false;
		}

	}


	/**
	* return true if the value is correct
	*
	* @param value to check
	* @return true if is authorized
	*/
	public boolean isAuthorized(String value)
	{
		try {
			// Only direct subclasses of Number get numeric checks; Character extends Object, so
			// the Character test below is done outside the numeric checks.
			if(type!=null && type.getSuperclass().equals(Class.forName("java.lang.Number"))){
				double d=-1;
				try {
					// parsed by the type itself, so an Integer refuses "1.5"
					d=((Number)type.getConstructor(String.class).newInstance(value)).doubleValue();
				} catch (Exception e) {
					java.util.StringTokenizer st=new java.util.StringTokenizer(type.getName(),".");
					while(st.hasMoreTokens()) error=st.nextToken();
					error="the value must be a "+error;
					return false;
				}
				if(interval!=null){
					d=Double.parseDouble(value);
					// true if the value lies within the interval bounds
					boolean ret=interval.getMax()>=d && interval.getMin()<=d;
					// With both an interval and a value list, the interval result is dropped and
					// only list membership decides.
					if(values==null){
						error="the value must be in the Interval ["+interval.getMin()+","+interval.getMax()+"]";
						return ret;
					}
				}
			}
			if(type!=null && type.equals(Class.forName("java.lang.Character"))){
				if(value.length()>1){
					error="the value must be a Character";
					return false;
				}
			}
			if(values!=null){
				// The error text is set before the check, so getError returns a message even when
				// the value is accepted.
				error="the value must be in "+values.toString();
				return values.contains(value);
			}
			return true;
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return false;
	}


	/**  return a short description of the constraint */
	public String toString(){
		String s="constraint:";
		if(type!=null){
			s+="\ntype     = "+type.getName();
		}
		if(values!=null){
			s+="\nvalues   = "+values;
		}
		if(interval!=null){
			 s+="\ninterval = min:"+interval.getMin()+" | max:"+interval.getMax();
		}
		s+="\n";
		return s;
	}

	/**
	 * return the last error
	 * @return the last error
	 */
	public String getError(){
		return error;
	}

	/**
	 * return the label of the element config in the xml file
	 * @return the label
	 */
	public String getLabel()
	{
		return "Constraint";
	}

}
