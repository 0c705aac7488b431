package com.caldalix.sclib.codec;

import java.io.Serializable;

/**
  * References a field value in some 
  * numeric and textual format. Each field
  * content is represented in a textual or numeric 
  * format.
  */
public final class TypedValue implements Serializable {
	private static final long serialVersionUID = -3467211464076887235L;

public TypedValue()
  {
	// intValue stays 0. text stays null unless readValue reads a text field.
	text = null;
	number = 0;
  }

  
  String text = null;		///<  value representation in text form.
  double number = 0;		///<  value representation as number.
  int intValue = 0;			///<  value representation as integer.

};
