/*
 * Base class holding one value, set at construction and read through getValue.
 */
package app.ui;

public abstract class ValueHolder { 
  private Object value;
  
  public final Object getValue() { 
    return this.value;
  }
  
  public ValueHolder(Object value) { 
    this.value = value;
  }
}
