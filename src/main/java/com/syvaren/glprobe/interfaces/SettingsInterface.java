/*
 * Defines the string constants that name settings sections, modes and fields, plus the XMLPATH
 * root name. Every value is a compile-time constant, so its text is copied into each class that
 * reads it, and a changed value takes effect there only after that class is recompiled. Several
 * constants share the same text, which makes them equal strings that cannot be told apart by value
 * alone.
 */
package com.syvaren.glprobe.interfaces;

/*
 * Class used to regroup the different settings key
 * and to specify the path to access to the root of settings node
 * 
 */

public interface SettingsInterface {

	public static final String XMLPATH = "database";
		
	/** KEY AND PATH FOR COMMON CONFIGURATION SETTINGS*/
	
	public static final String COMMON           = "COMMON";
	
	        //DISPLAY KEY
    public static final String DISPLAY          = "DISPLAY";
    /**
     * GL_FORM and GL_SEARCH are upper case with a space, like the other section names, while the
     * field keys below mix case.
     */
    public static final String GL_FORM          = "GL FORM";
    public static final String GL_SEARCH        = "GL SEARCH";
    
            //CONNECTION KEY
    public static final String CONNECTION       = "CONNECTION";
    
                //GL PROTOCOL KEY
    public static final String GL_SERVER_MODE   = "GL SERVER";
    /**
     * Each mode name joins a protocol prefix, GL or FIX, with SERVER, SNIFFER or CLIENT, which
     * gives six distinct strings.
     */
    public static final String GL_SNIFFER_MODE  = "GL SNIFFER";
    public static final String GL_CLIENT_MODE   = "GL CLIENT";
    
                //FIX PROTOCOL KEY
    public static final String FIX_SERVER_MODE  = "FIX SERVER";
    public static final String FIX_SNIFFER_MODE = "FIX SNIFFER";
    public static final String FIX_CLIENT_MODE  = "FIX CLIENT";
    
                //EXPORT KEY   
    public static final String EXPORT           = "EXPORT";
    
    		//BONUS
    public static final String BONUS            = "BONUS";
    /**
     * BOUBA is the only lower-case value here, and string lookups are case-sensitive, so its exact
     * case matters.
     */
    public static final String BOUBA            = "bouba";
    public static final String FIX_AUTO_MODIF   = "FIX AUTO MODIF";  
    public static final String FIX_MODIF        = "FIX MODIF";
    /**
     * Every FIX_TAG_ value is its tag number written as a decimal string; for example, FIX_TAG_35
     * is "35". Compare them with String.equals, not as integers.
     */
    public static final String FIX_TAG_8        = "8";
    public static final String FIX_TAG_9        = "9";
    public static final String FIX_TAG_10       = "10";
    public static final String FIX_TAG_11       = "11";
    public static final String FIX_TAG_34       = "34";
    public static final String FIX_TAG_35       = "35";
    public static final String FIX_TAG_52       = "52";
    /**
     * AUTO_ADMIN mixes case and uses an underscore, unlike its neighbours, so its exact text must
     * be kept.
     */
    public static final String AUTO_ADMIN       = "Auto_Admin";
    
    	    //FIX TAG
    public static final String FIX_TAG_49       = "49";
    public static final String FIX_TAG_50       = "50";
    public static final String FIX_TAG_56       = "56";
    public static final String FIX_TAG_57       = "57";
    
    public static final String FIX_TAG_108      = "108";
    
	/** FIELD KEYS */
	public static final String DSPLAUNCHER      = "displayLauncher";
	public static final String LEVELERROR       = "levelError";
	/**
	 * The text of MODEFORMAT is DB_format, which does not follow its constant name, so search by
	 * value when tracing where it is used.
	 */
	public static final String MODEFORMAT       = "DB_format";
	public static final String GL_RUNNINGMODE   = "GL runningMode";
	public static final String FIX_RUNNINGMODE  = "FIX runningMode";
    public static final String PREFERED_FOLDER  = "prefered_folder";
    public static final String AUTO_UPDATE      = "auto-update";
    public static final String ISBU             = "BU";
    public static final String PROXYHOST        = "ProxyHost";
    public static final String PROXYPORT        = "ProxyService";
    public static final String SIDE_FILTERED    = "side filtered";
    /**
     * LASTPOSX through LASTDIVDETAIL use short texts such as x and dinfo. Each of these is
     * distinct from every other value in this interface.
     */
    public static final String LASTPOSX         = "x";
    public static final String LASTPOSY         = "y";
    public static final String LASTWIDTH        = "w";
    public static final String LASTHEIGHT       = "h";
    public static final String LASTDIVINFO      = "dinfo";
    public static final String LASTDIVLIST      = "dlist";
    public static final String LASTDIVDETAIL    = "ddetail";
	public static final String LGLIST           = "lg list";
	public static final String LASTSETTING      = "last setting";
	public static final String HIDE_GL_QUERIES       = "hide GL queries";
	public static final String HIDE_FIX_QUERIES       = "hide FIX queries";


	public static final String SEARCH_CASE      = "case sensitive";
	public static final String SEARCH_WORD      = "complete word";
    
    
	public static final String SUBNODE_SRC = "subnode source";
	public static final String NODE_SRC = "node source";
	public static final String SUBNODE_DEST = "subnode destination";
	public static final String NODE_DEST = "node destination";
	
	
	public static final String TIME_TRANSIT    = "time transit";
	public static final String PDE             = "pde";
	public static final String SEQUENCE        = "sequence";
	public static final String TYPE_FRAME      = "type frame";
	
	public static final String FILLER          = "filler";
	public static final String TIME_STAMP      = "time stamp";
	public static final String PRIORITY        = "priority";
	/**
	 * FILLERA differs from FILLER only by a trailing A, so a slip between them still gives a valid
	 * but different key.
	 */
	public static final String FILLERA        = "fillerA";
	
	public static final String NB_DEST         = "nb destination";
	public static final String BITMAP_NB_COLUMN = "nb bitmap column";
    
    
	/**CLIENT FIELD KEY */
	public static final String CLIENT_HOST        = "Host";
	/**
	 * CLIENT_HOST has the same text as SNIFFER_HOST (Host), and CLIENT_PORT has the same text as
	 * SNIFFER_PORT_TO_CONNECT (Port to connect). Code that compares values alone cannot tell a
	 * client key from a sniffer key.
	 */
	public static final String CLIENT_PORT        = "Port to connect";
	public static final String CLIENT_LOGICAL_CONNECTION  = "Direct connection";
    
    
    
	/**SNIFFER FIELD KEY */
	public static final String SNIFFER_HOST           = "Host";
	public static final String SNIFFER_PORT_TO_CONNECT  = "Port to connect";
	/**
	 * SNIFFER_LISTEN_PORT has the same text as SERVER_LISTEN_PORT below.
	 */
	public static final String SNIFFER_LISTEN_PORT    = "Listen port";
    
        
    /**SERVER FIELD KEY */
	public final static String SERVER_LISTEN_PORT         = "Listen port";
	public final static String SERVER_P3_CONNECTION       = "Connect P3";
	public final static String SERVER_PORT_P3             = "Port P3";
	public final static String SERVER_IP_P3               = "IP P3";
    
        
	/**EXPORT FIELD KEY */
	public static final String EXPORT_MODE         = "Mode";
	public static final String EXPORT_FILE         = "File";
    /**
     * EXPORT_BIN, EXPORT_XML and EXPORT_OFF are upper-case texts. A stored value must match that
     * case exactly under String.equals, so xml would not equal EXPORT_XML.
     */
    public static final String EXPORT_BIN          = "BIN";
    public static final String EXPORT_XML          = "XML";
    public static final String EXPORT_OFF          = "OFF";
    
    
	
	
    
    
}
