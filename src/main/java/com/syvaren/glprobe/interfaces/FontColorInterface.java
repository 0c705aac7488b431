/*
 * Holds one shared background colour and a set of fonts as interface constants, each built once
 * when the interface is first initialized and then reused by every class that refers to it.
 */
package com.syvaren.glprobe.interfaces;

import java.awt.Color;
import java.awt.Font;

/*
 * Class used to share font and color
 * 
 */

public interface FontColorInterface {
	
	/**
	 * The three RGB components are each in the 0 to 255 range.
	 */
	public final static Color FRAME_BACKGROUND = new Color(246,245,244);
	/**
	 * Font.BOLD | Font.ITALIC combines the two style bits into one style value, which gives bold
	 * italic.
	 */
	public final static Font  CARDLABEL  = new Font("Times New Roman",Font.BOLD | Font.ITALIC ,12);
	public final static Font  FONT_5   = new Font("Times New Roman",Font.BOLD   ,15);
	public final static Font  FONT_INFORMATION_AREA   = new Font("Times New Roman",Font.BOLD   ,14);
	
	public final static Font  FONT_4   = new Font("Times New Roman",Font.ITALIC ,13);
	public final static Font  MASKEDLABEL = new Font("Times New Roman",Font.BOLD,12);
	public final static Font  FONT_6 = new Font("Comic Sans MS",Font.PLAIN,12);
	public final static Font  FONT_7 = new Font("Comic Sans MS",Font.BOLD,12);
	public final static Font  FONT_8 = new Font("Comic Sans MS",Font.BOLD | Font.ITALIC,12);
	public final static Font  FONT_LABEL = new Font("Times New Roman",Font.PLAIN  ,12);
	public final static Font  FONT_BUTTON = new Font("MS Sans Serif",Font.PLAIN ,11);
	

}
