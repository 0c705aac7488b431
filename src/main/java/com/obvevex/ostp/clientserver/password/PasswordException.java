/*
 * Represents a login or authorisation failure as a checked exception with a Type category and an
 * optional detail message. Through ValueCarrier it becomes a string array of the message and the
 * type ordinal, and setValues reads that ordinal back into the type. getMessage puts the type's
 * fixed text before any non-blank detail, so callers get one readable line.
 */
package com.obvevex.ostp.clientserver.password;

import app.ui.AppUtils;
import app.ui.Values;

import com.obvevex.ostp.clientserver.exception.ValueCarrier;

public class PasswordException extends Exception implements ValueCarrier
{
	private static final long serialVersionUID = -7651989243115049891L;

	/**
	 * Stays null only after a deprecated constructor, though setValues can later give it a value.
	 */
	private Type type;
	
	@Deprecated
	public PasswordException() {}

	@Deprecated
	public PasswordException(String s)
	{
		super(s);
	}

	public PasswordException(Type type)
	{
		// An empty detail makes getMessage return just the type text, for example "Not logged on".
		this(type, "");
	}

	public PasswordException(Type type, String message)
	{
		super(message);
				
		AppUtils.requireNonNull(type);
		this.type = type;
	}

	@Override
	public void setValues(String[] values)
	{
		if (Values.isNotEmpty(values))
		{
			if (values.length > 1)
			{
				// Index 1 holds the ordinal that getValues wrote, and index 0 is ignored because
				// the message is fixed at construction; a non-numeric entry throws
				// NumberFormatException and an out-of-range one throws
				// ArrayIndexOutOfBoundsException.
				type = Type.values()[Integer.parseInt(values[1])];
			}
		}
	}

	@Override
	public String[] getValues()
	{
		if (type == null)
		{
			return new String[]{super.getMessage()};
		}
		// For ACCOUNT_DISABLED with detail "x" this gives {"x", "1"}.
		return new String[]{super.getMessage(), String.valueOf(type.ordinal())};
	}
	
	public Type getType()
	{
		return type;
	}
	
	@Override
	public String getMessage()
	{
		if (type == null)
		{
			return super.getMessage();
		}
		String message;
		if (Values.isNotBlank(message = super.getMessage()))
		{
			// For example "Invalid credentials : bad pw".
			return type.getMessage() + " : " + message;
		}
		
		return type.getMessage();
	}

	/**
	 * The constant order must not change, because getValues and setValues pass types by ordinal.
	 */
	public enum Type
	{
		INVALID_CREDENTIALS  ("Invalid credentials"),
		ACCOUNT_DISABLED     ("Account disabled"),
		LOGIN_ALREADY        ("Already logged in"),
		NOT_LOGGED_ON        ("Not logged on"),
		INSUFFICIENT_PRIVILEGES("Insufficient privileges"),
		UNKNOWN_ERROR  		 ("Unknown error"),
		ENCYTPION_ERROR      ("Internal error"),
		UNAUTHORIZED_LOCATION("Trader not allowed to log in from current location");
	
		private final String message;
	
		Type(String message)
		{
			AppUtils.requireVisibleText(message);
			this.message = message;
		}
	
		public final String getMessage()
		{
			return message;
		}
	}
}
