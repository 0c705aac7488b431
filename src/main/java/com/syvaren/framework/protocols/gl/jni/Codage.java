package com.syvaren.framework.protocols.gl.jni;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;

import java.lang.reflect.Method;

/**
 * Binds a codage identifier to its label and to the reflected encode and decode methods. Only the
 * identifier range is checked strictly; a method that cannot be resolved is only logged and its
 * field stays null.
 */
public class Codage implements GLCodageInterface {
    
    /** codage identifier */
    private int codage = -1;
    
    /** codage label */
    private String label = null;
    
    /** codage method */
    private Method methodCodage = null;
    
    /** decodage method */
    private Method methodDecodage = null;
    
    /**
     * Return a Codage object.
     * @param codage The codage identifier.
     * @param classeCodage The codage class.
     * @param methodCodageString The codage method.
     * @param parametersCodage The codage method parameters.
     * @param methodDecodage The decodage method.
     * @param parametersDecodage The decodage method parameters.
     * @throws BadParametersException
     */
    public Codage(
            int codage,
            String classeCodage, String methodCodageString, Class [] parametersCodage,
            String methodDecodage, Class [] parametersDecodage) throws BadParametersException {
        super();
        String method = null;
        
        if(classeCodage == null) {
            throw new BadParametersException("parameter classeCodage is null");
        }
        
        if(methodCodageString == null) {
            throw new BadParametersException("parameter methodCodageString is null");
        }
        
        if(methodDecodage == null) {
            throw new BadParametersException("parameter methodDecodage is null");
        }
        
        if(parametersCodage == null) {
            throw new BadParametersException("parameter parametersCodage is null");
        }
        
        if(parametersDecodage == null) {
            throw new BadParametersException("parameter parametersDecodage is null");
        }
        
        // The identifier must be a valid index into CODAGE_ARRAY, because the label is read from
        // that array at the same position.
        if((codage >= 0) && (codage < GLCodageInterface.CODAGE_ARRAY.length)) {
            this.codage = codage;
            label = GLCodageInterface.CODAGE_ARRAY[this.codage];
        }
        else {
            throw new BadParametersException("parameter codage: unknown codage " + codage);
        }
        
        // la methode de codage
        try {
            Class c = Class.forName(classeCodage);
            methodCodage = c.getMethod(methodCodageString,parametersCodage);
        }
        catch(Exception e) {
            // The signature text is built only for the debug message, for example "method
            // X.codeV35A(int,[B,int) cannot be found".
            method = "method " + classeCodage + "." + methodCodageString + "(";
            for(int i = 0; i < parametersCodage.length; i++) {
                if(i != 0) {
                    method += ",";
                }
                
                method += parametersCodage[i].getName();
            }
            
            method += ") cannot be found ";
            Log.setDebugInfo(method, this );
        }
        
        // la methode de decodage
        try {
            Class c = Class.forName(classeCodage);
            this.methodDecodage = c.getMethod(methodDecodage,parametersDecodage);
        }
        catch(Exception e) {
            method = "method " + classeCodage + "." + methodDecodage + "(";
            for(int i = 0; i < parametersDecodage.length; i++) {
                if(i != 0) {
                    method += ",";
                }
                
                method += parametersDecodage[i].getName();
            }
            
            method += ") cannot be found ";
            Log.setDebugInfo(method, this );
        }
    }
    
    /**
     * Retruns a description fo the Codage object.
     * @return The description.
     */
    public String toString() {
        String desc = "codage = " + label + "\n";
        
        // Throws NullPointerException if either method could not be resolved in the constructor.
        desc += "methodCodage\t= " + methodCodage.getClass() + "." + methodCodage.getName() + "\n";
        desc += "methodDecodage\t= " + methodDecodage.getClass()+ "." + methodDecodage.getName() + "\n";
        
        return desc;
    }
    
    /**
     * Return the codage identifier.
     * @return The codage identifier.
     */
    public int getCodage() {
        return codage;
    }
    
    /**
     * Return the codage label.
     * @return The codage label.
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Return the codage method.
     * @return The codage method.
     */
    public Method getMethodCodage() {
        return methodCodage;
    }
    
    /**
     * Return the decodage method.
     * @return The decodage method.
     */
    public Method getMethodDecodage() {
        return methodDecodage;
    }
    
}
