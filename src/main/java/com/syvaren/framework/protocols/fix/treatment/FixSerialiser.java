/*
 * Builds a checked XML copy of a FIX message by walking a template element together with the
 * message's parallel tag and value vectors. serialize(Element, Vector, Vector) must run first: it
 * clones the vectors and creates the Document, then serializeNode recurses over the template. Each
 * element is copied with its attributes and given the value of the first remaining pair with the
 * same tag, then checked for next order, format, range and checksum, and the pair it used is
 * removed. Failed checks become err attributes on the output elements and set the shared error
 * flag, which adds errM="Y" to the root. Pairs left unused are appended as UNKNOWN_TAG elements
 * and stay readable through getRestKey and getRestValue.
 */
package com.syvaren.framework.protocols.fix.treatment;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class will serialize a FIX message according to a DTD and return an XML document
 */
public class FixSerialiser implements FIXInterface{

    /**
     * Working copies of the message's tags and values, kept parallel by index, from which pairs
     * are removed as template nodes use them.
     */
    private Vector key = null;
    private Vector value = null;
    /**
     * Set by any failed check, by a caught exception in serializeNode, or by setError, and it is
     * never cleared.
     */
    private boolean error = false;
    private DocumentBuilderFactory factory = null;
    private DocumentBuilder builder = null;
    private Document document = null;
    /**
     * Never assigned, so serialisation starts with a null parent.
     */
    private Element root = null;
    /**
     * Reference passed to TreatMessage.getMessNumberFromFile to fetch the raw message for the
     * checksum check, where -1 means the check cannot run.
     */
    private int mess = -1;
    
    /** 
     * Constructeur by default
     */
    public FixSerialiser ( int mess ) {
       this.mess = mess;
    }
    
    
    /**
     * Accessor for the err
     */
    public boolean getError(){
        return this.error;
    }
    
    
    /**
     * Modifier for the err
     */    
	public void setError() {
        this.error = true;
    } 
    
    
    /**
     * The getter for the document
     */
    public Document getDocument(){
        // Null until serialize(Element, Vector, Vector) has created it.
        return this.document;
    }
    
    
    /**
     * This method will return a Document, based on the dtdel and the key and value vector message
     * Error identifier:
     * @errN => When a next field is not present + or the right order
     * @errF => Format error
     * @errR => Field requiered not present
     * @errRa=> The value does not fit with the authorized range for the field.
     */
    public Document serialize(Element doc, Vector key, Vector value){
        try{            
            // The clones are shallow copies, so removing used pairs leaves the caller's vectors
            // intact.
            this.key = (Vector)key.clone();
            this.value = (Vector)value.clone();
            this.factory = DocumentBuilderFactory.newInstance();   
            this.builder  = factory.newDocumentBuilder();
            this.document = builder.newDocument();
            // Fill the new by the root element
            serialize(doc,this.root);
            // Tested only after the whole template has been walked, since any node can set the
            // flag.
            if (error)
                //rajoute un attribut à la racine de l'arbre si le doc a des erreurs.
                this.document.getDocumentElement().setAttribute("errM","Y");

            //parcours des éléments du tableau et on les mets en unknow tag
            if(this.key.size()>0){
                // The pairs left over had no matching template node; they are appended to the
                // document element.
                for (int i=0; i<this.key.size(); i++){
                    // Each leftover pair keeps its original relative order among the UNKNOWN_TAG
                    // children.
                    Element temp = null;
                    temp = this.document.createElement("UNKNOWN_TAG");
                    // The leftover field's tag goes in "bit", as in the template nodes, and its
                    // value in "value".
                    temp.setAttribute("bit",this.key.get(i).toString());
                    temp.setAttribute("value",this.value.get(i).toString());
                    this.document.getDocumentElement().appendChild(temp);
                }
            }
            
            // null is returned instead when building the document throws.
            return this.document;
        } catch ( Exception e ){
           Log.setExceptionInfo ( e );
           return null;
        }
    } 
    
    
    
    /**
     * This method return all valuer extra tag
     */    
    public Vector getRestKey(){
       // After serialize, these hold only the pairs that no template node matched.
       return this.key;
    }
    public Vector getRestValue(){
       return this.value;
    }
    
    
    
    /**
     * This method will serialize the XML document
     */
    public void serialize(Element el,Element parent){
        try{
            this.serializeNode(el, parent);
        }catch(Exception e){
           Log.setExceptionInfo ( e );
        }
    }
    
    
    /**
     * This method serialise the current node
     */
    public void serializeNode(Node node, Element parent){
        try{
            NodeList children = null;
            Node current = null;
            
            // Only element nodes are copied, so text, comment and other template nodes fall to the
            // default branch and are dropped.
            switch (node.getNodeType()) {
    
                case Node.ELEMENT_NODE: {
                    String name = node.getNodeName();
    							
                    // Create element and add it as a child to its parent
                    Element el = this.document.createElement(name);
                    // With a null parent the element is attached to the document itself, which is
                    // how the top element becomes the document element.
                    if(parent != null)
                        parent.appendChild(el);
                    else
                        this.document.appendChild(el);
    							
                    // Create attribute and add it as a child to the element
                    int loop = 1;
                    NamedNodeMap attributes = node.getAttributes();
                    if(attributes != null) {
                        // All template attributes, including bit, required and next, are copied
                        // first, so the checks below read them back from el.
                        for(int i =0; i<attributes.getLength(); i++){
                            current = attributes.item(i);
                            el.setAttribute(current.getNodeName(), current.getNodeValue());
                        }    								
                    }
                    // verify that it is established
                    if(attributes.getNamedItem("bit")!=null){
                        // Verify the value of the key to extract the field and add the value and the name of the element
                        String searchbit = attributes.getNamedItem("bit").getNodeValue();
                        // indexOf finds the first remaining occurrence, and used pairs are removed
                        // below, so a tag that appears again, as in a repeating group, matches its
                        // next occurrence on the next visit. For example, with remaining tags 35,
                        // 55, 55 the first node for 55 takes index 1, and after that pair's
                        // removal the next node for 55 takes the other occurrence.
                        int kagi = this.key.indexOf(searchbit);
                        if(kagi!=-1){
                            //récupérer la value
                            String value  = this.value.get(kagi).toString();
                            // Setup the exact content
                            el.setAttribute("value", value);
                            
                            //verify if the element is a repeat
                            if(name.equals("REPEAT")){
                                // A value that is not an integer throws here. The catch at the end
                                // of this method then sets error, leaves the pair unused and skips
                                // this element's children. For a count of 50 with 12 pairs left,
                                // the cap below builds 12 loops.
                                loop = Integer.parseInt(value);
                                // a group cannot repeat more often than there are fields left in the message
                                if(loop > this.key.size())
                                    loop = this.key.size();
                            }
                            // verify the field next is present
                            String next = el.getAttribute("next");
                            // getAttribute gives an empty string when the template has no next
                            // attribute, so only nodes that declare next are checked.
                            if(next != ""){
                                // The named tag must be the pair right after the current one,
                                // which has not been removed yet. For example, with the current
                                // tag at index 2 and next set to 49, tag 49 must be at index 3: at
                                // index 5 it gets the position error, and if it is absent it gets
                                // the presence error.
                                int index = this.key.indexOf(next);
                                if(index == -1){
                                     el.setAttribute("errN","The field "+next+" is not present in the message.");
                                     if(!this.error)
                                        this.error=true;
                                }else if(index != kagi+1){
                                    el.setAttribute("errN","The field "+next+" is present but not at the right position in the message.");
                                    if(!this.error)
                                        this.error=true;                                    
                                }
                            }
                            
                            //verify the format
                            int format = -1;
                            // The != test compares references. It detects the "UNKNOWN" literal
                            // returned by Database.getFieldFormat because identical string
                            // literals share one instance, and format then stays -1.
                            String f = Database.getFieldFormat(searchbit);
                            int lg = FIXInterface.VALIDFORMAT.length;
                            // The position of f in FIXInterface.VALIDFORMAT selects the case
                            // below, so reordering that array changes which validator each format
                            // gets.
                            if(f!="UNKNOWN"){
                                for(int i=0;i<lg;i++){
                                    if(f.equals(FIXInterface.VALIDFORMAT[i])){
                                        format = i;
                                        break;
                                    }
                                }
                            }
                            
                            // Switch to the good treatment
                            switch(format){                                
                                // Every checked case follows one pattern: a failing validator
                                // writes errF and sets error, and the element is still processed
                                // for range, checksum and children.
                                case 0:
                                    if(!FixTypeValidator.isInt(value)){
                                        el.setAttribute("errF","int format requiered");
                                        if(!this.error)
                                            this.error=true;                                        
                                    }
                                    break;
                                case 1:
                                    if(!FixTypeValidator.isFloat(value)){
                                        el.setAttribute("errF","float format requiered");
                                        if(!this.error)
                                            this.error=true;                                         
                                    }   
                                    break;
                                case 2:
                                    if(!FixTypeValidator.isQty(value)){
                                        el.setAttribute("errF","Qty format requiered");
                                        if(!this.error)
                                            this.error=true;                                        
                                    }   
                                    break;
                                case 3:
                                    if(!FixTypeValidator.isPrice(value)){
                                        el.setAttribute("errF","Price format requiered");
                                        if(!this.error)
                                            this.error=true;                                           
                                    }   
                                    break;
                                case 4:
                                    if(!FixTypeValidator.isPriceOffset(value)){
                                        el.setAttribute("errF","PriceOffSet format requiered");
                                        if(!this.error)
                                            this.error=true;                                         
                                    }   
                                    break;
                                case 5:
                                    if(!FixTypeValidator.isAmt(value)){
                                        el.setAttribute("errF","Price Time format requiered");
                                        if(!this.error)
                                            this.error=true;                                     
                                    }   
                                    break;
                                case 6:
                                    if(!FixTypeValidator.isChar(value)){
                                        el.setAttribute("errF","Char format requiered");
                                        if(!this.error)
                                            this.error=true;                                      
                                    }   
                                    break;
                                case 7:
                                    if(!FixTypeValidator.isBoolean(value)){
                                        el.setAttribute("errF","Boolean format requiered");
                                        if(!this.error)
                                            this.error=true;                                        
                                    }   
                                    break;
                                case 8:
                                    if(!FixTypeValidator.isString(value)){
                                        el.setAttribute("errF","String format requiered");
                                        if(!this.error)
                                            this.error=true;                                       
                                    }   
                                    break;
                                case 9:
                                    if(!FixTypeValidator.isMultipleValueString(value)){
                                        el.setAttribute("errF","Multiple value String format requiered");
                                        if(!this.error)
                                            this.error=true;                                         
                                    }   
                                    break;
                                case 10:
                                case 11:
                                    // these formats are not checked
                                    break;
                                case 12:
                                    if(!FixTypeValidator.isUTCTimestamp(value)){
                                        el.setAttribute("errF","UTC Timestamp format requiered");
                                        if(!this.error)
                                            this.error=true;                                        
                                    }    
                                    break;
                                case 13:
                                    if(!FixTypeValidator.isUTCTimeOnly(value)){
                                        el.setAttribute("errF","UTC Time Only format requiered");
                                        if(!this.error)
                                            this.error=true;                                     
                                    }       
                                    break;
                                case 14:
                                    if(!FixTypeValidator.isLocalMktDate(value)){
                                        el.setAttribute("errF","Local Market Date format requiered");
                                        if(!this.error)
                                            this.error=true;                                     
                                    }                         
                                    break;
                                case 15:
                                    if(!FixTypeValidator.isUTCDate(value)){
                                        el.setAttribute("errF","UTC Date format requiered");
                                        if(!this.error)
                                            this.error=true;                                          
                                    }   
                                    break;
                                case 16:
                                    if(!FixTypeValidator.isData(value)){
                                        el.setAttribute("errF","Data format requiered");
                                        if(!this.error)
                                            this.error=true;                                   
                                    }      
                                    break;
                                case 17:
                                    if(!FixTypeValidator.isMonthYear(value)){
                                        el.setAttribute("errF","Month Year format requiered");
                                        if(!this.error)
                                            this.error=true;                                          
                                    }  
                                    break;
                                case 18:
                                    if(!FixTypeValidator.isDayOfMonth(value)){
                                        el.setAttribute("errF","Day of Month format requiered");
                                        if(!this.error)
                                            this.error=true;                                      
                                    }      
                                    break;
                                // Reached when format is still -1, because the field has no known
                                // format or its format text is not in VALIDFORMAT.
                                default:
                                    el.setAttribute("errF","The format applied to this field is unknown.");
                                    if(!this.error)
                                        this.error=true;
                                    break;
                            }
                            //Get the range field
                            HashMap range = Database.getFieldRange(searchbit);
                            if(range != null){
                                if(!range.containsKey(value)){
                                    el.setAttribute("errRa","The value for the field \"("+searchbit+") "+Database.getFieldName(searchbit)+"\" doesn't belong to the availbale range");
                                    if(!this.error)
                                        this.error=true;                                     
                                }
                            }
                            
                            
                            //Verify the checksum
                            if(searchbit.equals("10")){
                                //if equal to -1 fundamentaly error
                                if(this.mess!=-1){
                                    //Will determine the right checksum
                                    String mustBe = VerifMessage.CheckSum(TreatMessage.getMessNumberFromFile(this.mess));
                                    // The checksum computed by VerifMessage.CheckSum over the
                                    // stored message text must equal the tag 10 value exactly, as
                                    // a string.
                                    if(!value.equals(mustBe)){
                                        el.setAttribute("errC", "The checkSum is wrong, Should be "+mustBe);
                                        if(!this.error)
                                            this.error=true;                                      
                                    }
                                }else {
                                    // Without a reference the checksum is not verified and error
                                    // is not set; only the log records it.
                                    Log.setError("Can't find the message in the buffer");
                                }
                            }
                           
                            //remove this value;
                            this.value.remove(kagi);
                            this.key.remove(kagi);                            
                        }else {
                            //Look for the element present to verify
                            if(el.getAttribute("required").equals("N")){
                                // The absent optional field is detached from its parent. Its
                                // children are still walked below, so their pairs are still used
                                // up, but their output is not part of the document.
                                parent.removeChild(el);
                            }else{
                                // Any required value other than N, including a missing attribute,
                                // makes the absent field an error.
                                el.setAttribute("errR","The field \"("+searchbit+") "+Database.getFieldName(searchbit)+"\" is requiered but not present");
                                if(!this.error)
                                    this.error=true;
                            }
                        }
                        
                    }
                    // Recurse on child elements if any
                    children = node.getChildNodes();
                    if(children != null) {
                        //deal with repeat element:
                        if(name.equals("REPEAT")){
                            for(int j=0;j<loop;j++){
                                Element lp = this.document.createElement("LOOP_"+j);
                                el.appendChild(lp);
                                for(int i=0; i<children.getLength(); i++){
                                    serializeNode(children.item(i), lp);
                                }   
                            }    
                            // Leaves the switch, skipping the single copy of the children in the
                            // else branch.
                            break;
                        } else {
                            for(int i=0; i<children.getLength(); i++){
                                serializeNode(children.item(i), el);
                            }
                        }    								
                    }
                    break;
                }
    
                default: {
                    break;
                }
            }
        }catch(Exception e){
           // An exception abandons only the current node and its unprocessed children. The
           // caller's loop continues with the next sibling, and the failure is kept in error.
           Log.setExceptionInfo ( e );
           this.error = true;
        }
    }
}
