package com.syvaren.glprobe.interfaces;

/*
 * Class used to share the version information
 * 
 */

public interface Version {

	/**
	 * Shown to users as the product name.
	 */
	public static final String PRODUCTNAME    = "GL PROBE V5";
	public static final String CONTACT        = "help@support.example";
	/**
	 * Release string; UPDATEVERSION is kept apart as its own counter.
	 */
	public static final String PRODUCTVERSION = "1.5.1-0"; 


    public static final String UPDATEVERSION = "2";
 
}
