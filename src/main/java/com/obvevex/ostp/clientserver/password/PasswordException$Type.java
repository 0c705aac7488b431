package com.obvevex.ostp.clientserver.password;

import app.ui.AppUtils;

public enum PasswordException$Type
{
	/**
	 * Order matters: PasswordException sends and restores these constants by ordinal, so append
	 * new ones at the end.
	 */
	INVALID_CREDENTIALS  ("Invalid credentials"),
	ACCOUNT_DISABLED     ("Account disabled"),
	LOGIN_ALREADY        ("Already logged in"),
	NOT_LOGGED_ON        ("Not logged on"),
	INSUFFICIENT_PRIVILEGES("Insufficient privileges"),
	UNKNOWN_ERROR  		 ("Unknown error"),
	ENCYTPION_ERROR      ("Internal error"),
	UNAUTHORIZED_LOCATION("Trader not allowed to log in from current location");
	
	private final String message;
	
	PasswordException$Type(String message)
	{
		// Every constant must carry visible text, since getMessage returns it as the exception
		// text.
		AppUtils.requireVisibleText(message);
		this.message = message;
	}
	
	public final String getMessage()
	{
		return message;
	}
}
