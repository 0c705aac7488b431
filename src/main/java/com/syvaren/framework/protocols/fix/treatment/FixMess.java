package com.syvaren.framework.protocols.fix.treatment;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class is made to catch a fix message and determine its type
 */
public class FixMess implements FIXInterface{
    private String message;

    private Vector key = new Vector();
    private Vector value = new Vector();
    private Vector error = new Vector();
    private boolean hasError = false;
    public int theRef = -1 ;
    
    /**
     * Creates a class object FixMess
     */
    public FixMess (String mess, int theRef) {
        this.message = mess;
        this.theRef = theRef;
    }
    
    /**
     * verifIntegrity:
     * This method will verify the structure of the message 
     * 1.8= at the first position ?
     * 2.|10= checksum present
     */
    public boolean verifIntegrity(){           
        // Errors accumulate in the error vector; callers read them through getErrorVector.
        if(this.message == null){
            error.add("The message is blank, can't proceed treatment");
            return false;  
        }
        int volatilInd = -1;
        int pipeInd = -1;
        //verif first token
        if(message.startsWith("8="))
            volatilInd = message.indexOf("8=");
        
        //Verif 8 token
        if(volatilInd != -1){
            //verif token is at t#0
            if(volatilInd != 0){
                error.add("The Message doesn't start with the right tag 8");
                return false;
            }
            // The checksum is looked up with its leading pipe, so "10=" at the very start does not
            // count.
            volatilInd = message.indexOf("|10=");
            //verif the checksum is present in the message
            if(volatilInd == -1){
                error.add("CheckSum not found");
                return false;  
            }
        } else {
            //no tag 8
            error.add("The Message doesn't have the start tag 8");
            return false;
        }  
        
        //Now we have a string which start with the right token and contains the checksum token. Let's continue the test.
        try{
            // Fields are separated by '|' and not SOH, for example "8=FIX.4.2|35=0|10=123" gives
            // keys 8, 35, 10.
            String [] fields = message.split("\\|");
            String [] pair = null;
            for (int i=0;i<fields.length;i++){
                // Only the first '=' splits, so a value may hold '='. A pair with no '=' or with an
                // empty value has no pair[1], which throws ArrayIndexOutOfBoundsException and is
                // reported below.
                pair = fields[i].split("=(?=.)", 2);                
                key.add(pair[0]);
                // Duplicate tags are all stored, but getIndKey finds only the first one.
                value.add(pair[1]);
            }
            fields = null;
            pair = null;
        }catch(Exception e){
            error.add("The message may contains some unexpectable char such as | or empty value, can't proceed the treatment");
            Log.setExceptionInfo(e);
            return false;
            
        }
        
        // Both vectors gain an element on every loop pass, so sizes differ only if an add failed.
        if(key.size() != value.size()){
            error.add("Missmatch between n# of Key & n# of value (nb#key ! nb#value, , can't proceed the treatment");
            Log.setWarning("Missmatch between n# of Key & n# of value (nb#key ! nb#value");
            return false;
        }
        return true;     
    }
    
    /**
     * This method return the value
     */
    public String getValue(String bit){
        int ind = getIndKey(bit);
        if(ind==-1)
            return null;
        else
            return (String)value.get(ind);
    }
    
    
    /**
     * @param theErr
     */
    public void addError(String theErr) {
       error.add(theErr);   
    }
    

    /**
     * getIndKey
     *Return -1 if the key is not present into the vector, else the good index
     */
    public int getIndKey(String keyName) {
        if(key.contains(keyName))
            return key.indexOf(keyName);
        else
            return -1;
    }
    
    public int getSeqNum(){
        // Throws NumberFormatException if tag 34 is not numeric; returns -1 if the tag is missing.
        int key = getIndKey("34");
        if(key!=-1)
            return Integer.parseInt(value.get(key).toString());
        else
            return -1;
    }

    /**
     * Return the key String value
     * If the ind is outside the vector return a null info
     */
    public String getKey(int ind){
        if(ind < 0 || ind >= key.size())
            return null;
        else
            return (String)key.get(ind);
    }
    

    /**
     * Accesseur of the message string variable
     * Return the message String
     */
    public String getMessage(){
        return message;
    }
    
    /**
     * Returns the live vector, so serialisation results and outside changes affect this message.
     */
    public Vector getKeyVector() {
       return key;
   }
    
    public Vector getValueVector() {
       return value;
    }

    
    public Vector getErrorVector(){
       return error;
    }
   
    /**
     * This method will get the message type
     */
    public String getMessType(){
        String msg = "";
        try{
            if(message.indexOf("35=")!=-1){
                // This reads the first "35=" anywhere in the text, which can also match inside
                // another tag such as "135=".
                msg = message.substring(message.indexOf("35=")+3);
                // If no '|' follows the type, substring throws and the result is "UNKNOWN".
                msg = msg.substring(0,msg.indexOf("|"));   
            } else {
                msg = "UNKNOWN";
            }
            return msg;
        }catch(Exception e){
            error.add("Can't get the message type, can't proceed the treatment");
            return "UNKNOWN";
        }
    }
    
    
    /**
     * verifBackBone:
     * This method will verify the context of the message and return the result in an XML instance
     */
    public FixSerialiser verifBackBone(){
        Element req = null;
        FixSerialiser fix = null;
        // theRef is passed so the serialiser can look up the raw message for the checksum check.
        fix = new FixSerialiser(theRef);
        //First get the right element into the database
        req = (Element)Database.getSpReq(this.getValue("35"));
        if(req==null){
                error.add("The backbone of the request hasn't been found in the database");
                fix.setError();
                return fix;
            }
        // The serialiser works on clones, so the vectors of this message stay whole.
        fix.serialize(req, key, value);
        return fix;
    }

    
    /**
     * Destructor:
     */
    public void destructObject(){
        // After this call, every accessor except getMessage throws NullPointerException.
        message = null;
        key.removeAllElements();
        key = null;
        value.removeAllElements();
        value = null;
        error.removeAllElements();
        error = null;
    }
}
