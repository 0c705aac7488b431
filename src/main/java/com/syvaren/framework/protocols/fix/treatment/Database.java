/*
 * Keeps the field and request definitions in static maps and answers lookups on them for the FIX
 * treatment classes. The constructor copies the FIELD and REQ entries of its map into the static
 * fields. A Database must therefore be built before any static getter is used, and each new
 * instance replaces the maps for every caller. Field entries are maps read by key, and request
 * entries are the template nodes for a message type, searched by tag through their bit, required
 * and next attributes.
 */
package com.syvaren.framework.protocols.fix.treatment;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;

import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class manages the database for the field content
 */
public class Database implements FIXInterface{
    /**
     * Keyed by tag, and each value is a HashMap holding the keys read by the field getters below.
     * It is null until a Database is constructed.
     */
    public static HashMap field = null;
    public static HashMap req =null;
    public static String fixFormat = "";
    /**
     * Overwritten on each call of getFieldRequiered and getNextField.
     */
    private static NodeList nl;
    private static NodeList temp;
    
    
    /**
     * 
     * Creates a new instance of Database
     */
    public Database (HashMap db, String frt) {
     // fixFormat is assigned first. If db is null or an entry is not a HashMap, the exception
     // stops the assignments there and the later static fields keep their previous values, while a
     // missing key simply stores null.
     try
        {
         fixFormat = frt;
         field = (HashMap)db.get(FIELD);
         req = (HashMap)db.get(REQ);
        }
        catch (Exception e)
        {
            Log.setExceptionInfo ( e ); 
        } 
    }
    
    /**
     * Getter for the field 
     * 
     */
    public static HashMap getField(){
        return field;
    }  
    
    /**
     * Getter for the req 
     * 
     */
    public static HashMap getReq(){
        return req;
    } 
    
    /**
     * Getter object for a specific req
     * 
     */
    public static Object getSpReq(String reqId){
        try{
            // If no Database has been built, req is null and the exception is caught below. The
            // result is then null, as for an unknown reqId, but it goes to Log.setExceptionInfo
            // instead of Log.setError.
            if(req.containsKey(reqId))
                return req.get(reqId);
            else{
                Log.setError("The request is not present into the database for the req : "+reqId);
                return null;
            }
        }catch(Exception e){
            Log.setExceptionInfo(e);
        }
        return null;
    }
    
    
    
    /**
     * Getter object for a specific field
     * 
     */
    public static Object getSpField(String fieldId){
        try{
            if(field.containsKey(fieldId))
                return field.get(fieldId);
            else{
                Log.setError("The request field is not present into the database for the field : "+fieldId);
                return null;
            }
        }catch(Exception e){
            Log.setExceptionInfo(e);
        }
        
        return null;
    }
    
    /**
     * return ONLY the field name
     * 
     */
    public static String getFieldName(String id){
        // An unknown id gives the text UNKNOWN, not null, and FixSerialiser puts that text into
        // its error messages.
        if(field.containsKey(id))
            return ((HashMap)field.get(id)).get("name").toString();
        else{
            return "UNKNOWN";
        }
    }
    
    /**
     * return ONLY the field format
     * 
     */
    public static String getFieldFormat(String id){
        // FixSerialiser compares against this "UNKNOWN" literal to reach its unknown-format
        // branch.
        if(field.containsKey(id))
            return ((HashMap)field.get(id)).get("format").toString();
        else{           
            return "UNKNOWN";
        }
    }
    
    /**
     * return ONLY the field description
     * 
     */
    public static String getFieldDescription(String id){
        // Unlike the name and format getters, an unknown id gives null here.
        if(field.containsKey(id))
            return ((HashMap)field.get(id)).get("description").toString();
        else{
            return null;
        }
    } 
    
    /**
     * return the false or true information if the field is requiered
     * 
     */    
    public static String getFieldRequiered(String msg, String bit){
        // Initialise the nodelist with the message NODEList
        nl = getNodeList( msg);
        // For an unknown msg, nl is null and getRequieredNode catches the resulting exception, so
        // the method returns null. A found node must carry a required attribute, because its value
        // is read without a null check.
        Node temp = getRequieredNode(nl, bit);
        if(temp!=null)
            return temp.getAttributes().getNamedItem("required").getNodeValue();
        else
            return null;
        
    }
    
    /**
     * return the next field based on the bit information and the message
     * 
     */    
    public static String getNextField(String msg, String bit){
        // Only the top-level items are scanned, with no descent into children. msg must have
        // templates and each item a bit attribute, as neither is checked, and the first matching
        // item with a next attribute wins.
        nl = getNodeList( msg);
        for (int i=0; i < nl.getLength(); i++) { 
            if(nl.item(i).getAttributes().getNamedItem("bit").getNodeValue().equals(bit)){
                if(nl.item(i).getAttributes().getNamedItem("next")!=null)
                    return nl.item(i).getAttributes().getNamedItem("next").getNodeValue();                
            }
        }
        return null;
    }    
    
    /**
     * return the right nodelist for a message
     * 
     */    
    private static NodeList getNodeList(String msg){   
        // The stored value must be a NodeList for this cast.
        return (NodeList) getSpReq(msg);
    }
    /**
     * return the select field range
     * 
     */   
    public static HashMap getFieldRange(String id){
        // There is no containsKey check, so id must be present in field. The result is null when
        // the entry has no range.
        HashMap r = (HashMap)((HashMap)field.get(id)).get("range");
        if(r!=null)
            return r;
        return null;
    }    
    
    
    /**
     * For the nl nodeList, return the right Node which fit with the bit Id
     * 
     */
    private static Node getRequieredNode(NodeList nl, String bit){
        try{
            // The search is depth-first in document order, and the first node at any depth whose
            // bit equals the argument is returned. Any exception in this list, such as a text node
            // with no attributes or an element without bit, ends this list's scan with null, and
            // the caller's loop moves on to its next item.
            int lg = nl.getLength();
            for (int i=0; i < lg; i++) { 
                if(!nl.item(i).hasChildNodes()){
                    if(nl.item(i).getAttributes().getNamedItem("bit").getNodeValue().equals(bit)){
                        return nl.item(i);
                    } else {
                        Node n = getRequieredNode(nl.item(i).getChildNodes(), bit);
                        if(n!=null)
                            return n;
                    }
                } else {
                    if(nl.item(i).hasAttributes()){
                        if(nl.item(i).getAttributes().getLength()!=0){
                            if(nl.item(i).getAttributes().getNamedItem("bit").getNodeValue().equals(bit)){
                                return nl.item(i);
                            } else {
                                Node n = getRequieredNode(nl.item(i).getChildNodes(), bit);
                                if(n!=null)
                                    return n;
                            }                      
                        } else {
                            Node n = getRequieredNode(nl.item(i).getChildNodes(), bit);
                            if(n!=null)
                                return n;
                        }
                    } else {
                        Node n = getRequieredNode(nl.item(i).getChildNodes(), bit);
                        if(n!=null)
                            return n;
                    }
                } 
            }
            return null;
        }catch(Exception e){
            Log.setExceptionInfo(e);
            return null;
        }
    }    
    
}
