/*
 * Holds a group/line address pair. The constructor replaces a group outside 0..65535 or a line
 * outside 0..65353 with 0 and logs an error, while setAddress stores both values unchecked.
 */
package com.caldalix.sclib.codec;

import app.ui.Log2;
import app.ui.LogFactory;

public class GlAddress {

	private static Log2 logger=LogFactory.getLogger(GlAddress.class.getName());
	
	public GlAddress(int group, int line) {

		if(group <= 65535 && group >= 0)
			this.group = group;
		else
		{		
			logger.error(new StringBuilder("Invalid GL address ").append(group).append(".").append(line).toString());
			this.group = 0;
		}
		if(line <= 65353 && line >= 0)
			this.line = line;
		else
		{
			logger.error(new StringBuilder("Invalid GL address ").append(group).append(".").append(line).toString());
			this.line = 0;
		}
	}
	
	public final int getGroup() {
		return group;
	}

	public final int getLine() {
		return line;
	}
	
	/**
	 * SCCodecEngine.decodeFrame calls this to fill a caller-supplied address with the decoded
	 * frame source.
	 */
	public final void setAddress(int _group,int _line){
		this.group = _group;
		this.line = _line;
	}
	
	
	private int group;

	
	private int line;

	
}
