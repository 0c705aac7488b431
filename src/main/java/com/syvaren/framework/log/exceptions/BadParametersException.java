/*
 * Checked exception whose getMessage returns the text given to its constructor, held in a public
 * field.
 */
package com.syvaren.framework.log.exceptions;

public class BadParametersException extends Exception{

	public String message=null;

	public BadParametersException(String message){
		this.message=message;
	}

	public java.lang.String getMessage(){
		return message;
	}

	public void printstackTrace(){
		super.printStackTrace();
	}

}
