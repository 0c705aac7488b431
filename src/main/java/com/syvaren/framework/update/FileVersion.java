/*
 * Holds one entry of an update list: a file's name, version, server subdirectory and local target
 * directory, as read from a File element. Instances are stored in tables keyed by getKey, and
 * their getters supply the values used to download the file.
 */
package com.syvaren.framework.update;

public class FileVersion {

	private String version;
	private String file;
	private String serverDirectory;
	private String applicationDirectory;
		
	public FileVersion(String version, String file, String serverDirectory, String applicationDirectory) {
		super();
		this.version = version;
		this.file = file;
		this.serverDirectory = serverDirectory;
		this.applicationDirectory = applicationDirectory;
	}
	
	/**
	 * Joins directory, file name and version with '#'. For example, "../bin/", "a.jar" and "1.2"
	 * give "../bin/#a.jar#1.2", so the same file in a new version gets a different key and counts
	 * as changed.
	 */
	public String getKey(){
		return this.applicationDirectory+"#"+this.file+"#"+this.version;
	}
	
	public String toString(){
		String string = "";
		string +="version = "+version+"\n";
		string +="File = "+file+"\n";
		string +="Server Directory= "+serverDirectory+"\n";
		string +="Application Directory = "+applicationDirectory+"\n";
		return string;
	}

	/**
	 * @return Returns the applicationDirectory.
	 */
	public String getApplicationDirectory() {
		return applicationDirectory;
	}
	/**
	 * @return Returns the file.
	 */
	public String getFile() {
		return file;
	}
	/**
	 * @return Returns the serverDirectory.
	 */
	public String getServerDirectory() {
		return serverDirectory;
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	
}
