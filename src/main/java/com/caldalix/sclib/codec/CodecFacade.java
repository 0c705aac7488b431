/*
 * Wraps one SCCodecEngine per instance and turns its exceptions into logged warnings, so callers
 * get 0 instead of an exception when encoding or decoding fails. Call enableAps before the first
 * encode or decode, since either call freezes the engine's configuration and later setAps calls
 * return false.
 */
package com.caldalix.sclib.codec;

import app.ui.Log2;
import app.ui.LogFactory;

import java.util.ArrayList;

/*
 * Convenience wrapper around SCCodecEngine
 */
public final class CodecFacade {
	
	private static Log2 logger=LogFactory.getLogger(SCCodecEngine.class.getName());
	private SCCodecEngine engine;

	
	public CodecFacade( ) 
	{
		engine = new SCCodecEngine();
	}



	public final boolean enableAps()
	{
		return engine.setAps();
	}
	
	public final int encodeMessage(final int id, final ArrayList containers,final byte[] data, int offset)
	{
		try
		{
		return engine.encode(id, containers , data, 0);
		}
		catch (Exception ex)
		{		
			logger.warn(new StringBuilder("Code#encode ").append(ex.getMessage()).toString());		
		}
		
		return 0;
	}
	
	public final int decodeMessage(byte [] encodedMessage, int offset,int[] messageNumber, ArrayList containers)
	{			
		try
		{
		return engine.decode(encodedMessage, 0, messageNumber, containers);
		}
		catch (Exception ex)
		{		
			logger.warn(new StringBuilder("Code#decode ").append(ex.getMessage()).toString());
		}
		// Zero signals failure, because a successful decode returns header size plus body length,
		// which is at least 4.
		return 0;
	}
}
