/*
 * Carries a gateway status code alongside the message and, like the admin exception, round-trips
 * through ValueCarrier as {message, code}; the raw code can also be viewed as a GatewayStatus.
 */
package com.obvevex.ostp.clientserver.exception;

import app.ui.Values;

import java.io.Serializable;

public class GatewayException extends Exception implements ValueCarrier, Serializable
{
	private static final long serialVersionUID = -8987749209134682646L;
	
    public int gatewayCode;

    @Deprecated
    public GatewayException()
    {}

    @Deprecated
    public GatewayException(String msg)
    {
        super(msg);
    }
    
    public GatewayException(int iGatewayErrorCode, String msg)
    {
        super(msg);
        this.gatewayCode = iGatewayErrorCode;
    }
    
    public GatewayException(GatewayStatus status, String msg)
    {
        super(msg);
        this.gatewayCode = status.getCode();
    }
    
    @Override
	public void setValues(String[] values)
	{
		if (Values.isNotEmpty(values))
		{
			// Index 1 holds the code written by getValues; the message in index 0 cannot be
			// reapplied to an existing Throwable.
			gatewayCode = Integer.parseInt(values[1]);
		}
	}

	@Override
	public String[] getValues()
	{
		return new String[] { getMessage(), String.valueOf(gatewayCode) };
	}

	public int getGatewayCode()
    {
        return gatewayCode;
    }

    public GatewayStatus getGatewayCode2()
    {
    	// Codes 5 to 7 give null, and codes outside 0 to 21 throw ArrayIndexOutOfBoundsException.
    	return GatewayStatus.fromCode(gatewayCode);
    }

    public void setGatewayCode(int gatewayCode){
        this.gatewayCode = gatewayCode;
    }

    public String getReason()
    {
        return getMessage();
    }
}
