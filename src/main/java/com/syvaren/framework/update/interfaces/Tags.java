/*
 * Declares seven string constants as shared tag and attribute keys for any class that implements
 * or references this interface.
 */
package com.syvaren.framework.update.interfaces;

public interface Tags {
	String UPDATE = "Update";
	String FILE = "File";
	String DESC = "Description";
	String NAME = "name";
	String SERVER_DIRECTORY = "server_directory";
	String APPLICATION_DIRECTORY = "application_directory";
	String VERSION = "version";
}
