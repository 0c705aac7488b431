/*
 * Gathers, as string constants, the element and attribute names used in the GL XML description
 * files, plus the XML declaration line and the three pieces of a $byte[...] marker. Any type that
 * implements it, XMLObject among them, can use every name without qualification. The level 3 group
 * is capitalised and the level 4 group is lower case. XML names are case sensitive, so pairs such
 * as "Bitmap" and "bitmap" stay distinct names.
 */
package com.syvaren.framework.protocols.gl.xml.interfaces;

/**
Cette interface regroupe tous les tags xml principaux (ceux qui sont dans le schema, et qu'il est le plus interessant d'avoir)
 */

public interface Tags { 

//---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//************************************************************* GENERAL TAGS *******************************************************************************************************************************************************
//---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    final public static String HEADER_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";      //header xml
    
    //********** level 3 **********
    final public static String GL = "GL";
    /**
     * Level 3 names begin with a capital letter, so a lookup with the lower-case spelling would
     * not match them.
     */
    final public static String GLFRAME = "GLframe";
    final public static String DEST = "Dest";
    
    
    final public static String GLQUERY = "GLQuery";
    final public static String FIELD = "Field";    
    
    /**
     * Value and Interval differ from the lower-case "value" and "values" of the next level only by
     * case and plural, so pick the constant, not the spelling.
     */
    final public static String TYPE_CODAGE = "TypeCodages";
    final public static String CODAGE_LIST = "CodageList";
    final public static String CONSTRAINT = "Constraint";
    final public static String VALUE = "Value";    
    final public static String INTERVAL = "Interval";
    
    /**
     * REF_BITMAP and REF_BIT below use the same spellings as these bitmap names apart from the
     * first letter.
     */
    final public static String BITMAP_PLUS = "BitmapPlus";
    final public static String BITMAP_VALUES = "BitmapValues";
    final public static String BIT_REFRESH = "BitRefresh";
    final public static String BITMAP = "Bitmap";
    final public static String BITMAP_VAR = "BitmapVar";
    final public static String BIT = "Bit";
    
    /**
     * IF is written entirely in upper case, unlike the other names of this level, so the XML must
     * use "IF".
     */
    final public static String LOOP = "Loop";
    final public static String FINAL_LOOP = "FinalLoop";
    final public static String IF = "IF";
    final public static String CONDITION = "Condition";
    final public static String THEN = "Then";
    final public static String ELSE = "Else";

    //********** level 4 **********
    final public static String CODAGE = "codage";
    /**
     * All level 4 names are lower case, which is what lets REF_BITMAP and REF_BIT exist beside
     * Bitmap and Bit.
     */
    final public static String LABEL = "label";
    final public static String REFERENCE = "reference";
    final public static String NUM = "num";
    final public static String TYPE = "type";    
    final public static String FILE = "file";
    final public static String MIN = "min";
    final public static String MAX = "max";
    final public static String LENGTH = "length";
    
    /**
     * The only difference from BITMAP is the first letter: "bitmap" against "Bitmap".
     */
    final public static String REF_BITMAP = "bitmap";  //notons bien que cet attribut et le tag Bitmap sont differents
    final public static String VERSION = "version";
    
    final public static String REF_BIT = "bit";    //idem attention !!!!!
    
    final public static String REF_FIELD = "field";
    final public static String VALUES = "values";
    /**
     * FIELD_VALUE is the singular "value", VALUES is "values" and VALUE above is the capitalised
     * "Value"; these are three distinct names.
     */
    final public static String FIELD_VALUE = "value";
    final public static String ISSET = "isset";
    
    /**
     * The lower-case error and warning names share no value with any capitalised name in this
     * interface.
     */
    final public static String ERROR = "error";
    final public static String WARNING = "warning";

//---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//************************************************************* BODY / HEADER TAGS **************************************************************************************************************************************************
//---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    final public static String HEADER = "Header";
    /**
     * Header and Body come first, then the names of the header fields, each capitalised and each a
     * distinct string.
     */
    final public static String BODY = "Body";
    
    final public static String FRAME_TYPE = "FrameType";
    final public static String NODE_SRC = "NodeSrc";
    final public static String SUBNODE_SRC = "SubNodeSrc";
    final public static String PDE = "Pde";
    final public static String TIME_TRANSIT = "TimeTransit";
    final public static String FILLER = "Filler";
    final public static String TIME_STAMP = "TimeStamp";
    final public static String PRIORITY = "Priority";
    final public static String FILLERA = "FillerA";
    final public static String NB_DESTINATION = "NbDestination";
    final public static String SUBNODE_DEST = "SubNodeDest";
    final public static String NODE_DEST = "NodeDest";
    final public static String SEQUENCE = "Sequence";


//---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//************************************************************* SPECIAL CHARS *******************************************************************************************************************************************************
//---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

final public static String SPE_BEG = "$byte[";
/**
 * SPE_BEG, SPE_SEP and SPE_END build a marker by concatenation: SPE_BEG + "2" + SPE_SEP + "4" +
 * SPE_END gives "$byte[2:4]".
 */
final public static String SPE_SEP = ":";
final public static String SPE_END = "]";


}
