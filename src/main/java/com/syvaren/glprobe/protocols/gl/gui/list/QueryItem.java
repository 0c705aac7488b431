/*
 * List entry for one query inside a frame, whose text, icon and tooltip are worked out on each
 * call from the query number, its order and the type of the parent FrameItem. The icon and tooltip
 * look up the query in the LoadGLXML query list for that number and type. When no definition is
 * found they show NO_XML_REF and a message. Because the type is read each time, changing the
 * frame's type later changes what the item shows.
 */
package com.syvaren.glprobe.protocols.gl.gui.list;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.Color;

import javax.swing.ImageIcon;

public class QueryItem extends ListItem implements FontColorInterface {
	
	private int num;
	private int order;
	private FrameItem frameItem = null;
	private LoadGLXML loadGLXML = null;
	
	
	
	
	/**
	 * 
	 * @param loadGLXML
	 * @param data
	 * @param fi
	 * @param fontColor
	 * @param order
	 * @param num
	 * @throws BadParametersException
	 */
	public QueryItem(LoadGLXML loadGLXML,
					 byte[] data,
					 FrameItem fi,					 
					 Color fontColor,
					 int order,
					 int num)	throws BadParametersException {
		// The base constructor checks data and fontColor first, then fi and loadGLXML are checked
		// here; the background is white and the font is MASKEDLABEL.
		super(data, Color.WHITE, FontColorInterface.MASKEDLABEL, fontColor);
		if (fi == null) {
			throw new BadParametersException("parameter di is null");
		}
		if (loadGLXML == null) {
			throw new BadParametersException("parameter loadGLXML is null");
		}		
		this.frameItem = fi;
		this.num = num;
		this.order = order;
		this.loadGLXML = loadGLXML;
	}


	public ImageIcon getIcon() {
		try	{
			// A lookup failure is logged and treated like a found definition, so no icon is shown.
			if (loadGLXML.getQueryList().getGLQuery(num, frameItem.getType()) == null) {
				return ImageInterfaces.NO_XML_REF;
			} else {
				return null;
			}	
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}	
		return null;
	}


	public String getValue() {
		// For example, order 2, num 17 and type 0 give "   2) 17 - " followed by QUERY_ARRAY[0].
		return new StringBuffer("   ").append(order).append(") ")
						   			  .append(num)
						   			  .append(" - ")
						   			  .append(DataInterface.QUERY_ARRAY[frameItem.getType()])
						   			  .toString();
	}
	
	

	public FrameItem getFrameItem() {
		return frameItem;
	}
	
	
	
	public String getToolTipText() {
		try {
			// Uses the same lookup as getIcon, so the tooltip appears exactly when the warning
			// icon does. The toolTipText stored in ListItem is ignored.
			if (loadGLXML.getQueryList().getGLQuery(num, frameItem.getType()) == null) {
				return new StringBuffer("no XML found for the query ")
								.append(num)
								.append("-")
								.append(DataInterface.QUERY_ARRAY[frameItem.getType()])
								.toString();								
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;
	}	
	
	public int getNum() {
		return num;
	}

	public int getOrder() {
		return order;
	}	
}
