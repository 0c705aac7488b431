/*
 * Wraps an InstrumentBucket to read an exchange's code and its upper and lower limits.
 */
package com.obvevex.ostp.frontend;

import app.ui.Toggle2;

import com.obvevex.ostp.clientserver.staticdata.InstrumentBucket;

/**
 * accessor for exchange limits 
 */
public final class ExchangeStop 
{
 private InstrumentBucket data;
  
 public ExchangeStop(InstrumentBucket  data)
   { this.data = data; }

 public final String getCode()
   { return this.data.label; }

 /**
  * The upper limit is the bucket's secondary toggle and the lower limit its primary.
  */
 public final Toggle2 getUpperLimit()
   { return this.data.secondary; }

 public final Toggle2 getLowerLimit()
   { return this.data.primary; }

}
