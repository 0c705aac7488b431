package com.obvevex.ostp.clientserver.password;

import app.ui.AppUtils;
import app.ui.Values;

import com.obvevex.ostp.clientserver.exception.ValueCarrier;

public class PasswordException extends Exception implements ValueCarrier
{
	private static final long serialVersionUID = -7651989243115049891L;

	private PasswordException$Type type;
	
	@Deprecated
	public PasswordException() {}

	@Deprecated
	public PasswordException(String s)
	{
		super(s);
	}

	public PasswordException(PasswordException$Type type)
	{
		this(type, "");
	}

	public PasswordException(PasswordException$Type type, String message)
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
			// values[1] carries the ordinal written by getValues; values[0] is the message, which
			// is not restored here.
			if (values.length > 1)
			{
				type = PasswordException$Type.values()[Integer.parseInt(values[1])];
			}
		}
	}

	@Override
	public String[] getValues()
	{
		// The type travels as its ordinal, so reordering the enum constants changes how stored
		// values read back.
		if (type == null)
		{
			return new String[]{super.getMessage()};
		}
		return new String[]{super.getMessage(), String.valueOf(type.ordinal())};
	}
	
	public PasswordException$Type getType()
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
			// A blank detail message yields only the type text; otherwise the type text and detail
			// are joined by " : ".
			return type.getMessage() + " : " + message;
		}
		
		return type.getMessage();
	}
}
