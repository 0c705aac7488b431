/*
 * List entry for one captured frame that holds the source node and subnode, destinations, sequence
 * number, timestamp and a client/server type. It turns these into a one-line label and a
 * type-based font color. The type can be changed after construction through setType, as the
 * client/server setting window does, and getFontColor reads it on each render. The background is
 * fixed white and the font is FONT_INFORMATION_AREA.
 */
package com.syvaren.glprobe.protocols.gl.gui.list;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.FrameDestinary;
import com.syvaren.glprobe.interfaces.FontColorInterface;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FrameItem extends ListItem implements FontColorInterface {
	
	
	/**
	 * Shared by every FrameItem, so getValue reuses one Date and one formatter instead of
	 * allocating them on each call.
	 */
	private static Date date = new Date();
	private static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	private static Color frame_CLIENT = new Color(0, 70, 0);
	private static Color frame_SERVER = new Color(0, 0, 128);
	
	private FrameDestinary[] destinaries;
	private int num;
	private int nodeSrc;
	private int subnodeSrc;
	private long time;
	private int type;	
	
	public FrameItem(byte[] data,
					 int type,
					 int nodeSrc,
					 int subNodeSrc,
					 FrameDestinary[] destinaries,
					 int num,					 
					 long time)	throws BadParametersException {
		super(data, Color.WHITE, FontColorInterface.FONT_INFORMATION_AREA, Color.WHITE);
		this.destinaries = destinaries;
		this.nodeSrc = nodeSrc;
		this.subnodeSrc = subNodeSrc;
		this.num = num;
		this.time = time;
		this.type = type;
	}
	
	
	/**
	 * @return the value of the item
	 */
	public String getValue() {		
		date.setTime(System.currentTimeMillis());
		date.setTime(time);
		String stringTime = formatter.format(date);
		
		// For example, num 12 from 3.1 with destinations 5.0 and 7.2 gives "Frame 12) from 3.1 to
		// 5.0 | 7.2 at HH:mm:ss".
		String ret = new StringBuffer("Frame ").append(num).append(") from ").append(nodeSrc).append(".").append(subnodeSrc).append(" to ").toString();
		int nbDest = destinaries.length;
		FrameDestinary fd = null;
		// With an empty destinations array the text goes straight from " to " to " at ".
		for (int i = 0; i < nbDest; i++) {
			if (i > 0) {
				ret = new StringBuffer(ret).append(" | ").toString();
			}
			fd = destinaries[i];
			ret = new StringBuffer(ret).append(fd.getNodeDest()).append(".").append(fd.getSubNodeDest()).toString();
		}
		ret = new StringBuffer(ret).append(" at ").append(stringTime).toString();
		stringTime = null;
		return ret;		       
	}
	
	
	public int getType() {
		return type;
	}
	

	
	public void setType(int type) {
		this.type = type;
	}
	
	
	public Color getFontColor() {
		// Only the Color.RED constant itself, compared by reference, is honoured from
		// setFontColor. Any other stored font color gives way to dark green for type 0 and navy
		// for every other type.
		if (fontColor == Color.RED) {
			return Color.RED;
		}	
		else {
			// type 0 is the client side
			if (type == 0) {
				return frame_CLIENT;
			}	
			else {
				return frame_SERVER;
			}	
		}	
	}
	
	public int getNum() {
		return num;
	}

	public int getNodeSrc() {
		return nodeSrc;
	}
	
	public int getSubnodeSrc() {
		return subnodeSrc;
	}

	public long getTime() {
		return time;
	}

	public FrameDestinary[] getDestinaries() {
		return destinaries;
	}	
}
