package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

/**
 * Class for storing exchange and number values specific to an entry in the UTI
 * Table.
 *
 */
public class UTIRecord implements Serializable {
   /**
    * Fixed so serialized records stay compatible across builds.
    */
   private static final long serialVersionUID = -1613598956689198432L;
   private String exchange;
   /**
    * Null means no number was given; it is never zero or negative, because every assignment goes
    * through getVal.
    */
   private Integer number;

   /**
    * ------------------------------------------------------------------------
    * Default Constructor
    * ------------------------------------------------------------------------
    */
   public UTIRecord() {
   }

   /**
    * ------------------------------------------------------------------------
    * Main Constructor to set the private members
    * 
    * @param exchange
    *           the exchange
    * @param number
    *           the number, kept only if positive
    * ------------------------------------------------------------------------
    */
   public UTIRecord(String exchange, Integer number) {
      this.exchange = exchange;
      // Goes through the setter so the constructor applies the same positive-only rule as later
      // updates.
      this.setNumber(number);
   }

   /**
    * ------------------------------------------------------------------------
    * Getter for exchange
    * ------------------------------------------------------------------------
    */
   public String getExchange() {
      return exchange;
   }

   /**
    * ------------------------------------------------------------------------
    * Setter for exchange
    * ------------------------------------------------------------------------
    */
   public void setExchange(String exchange) {
      this.exchange = exchange;
   }

   /**
    * ------------------------------------------------------------------------
    * Getter for number
    * ------------------------------------------------------------------------
    */
   public Integer getNumber() {
      return number;
   }

   /**
    * ------------------------------------------------------------------------
    * Setter for number (Optional value - only set if valid)
    * ------------------------------------------------------------------------
    */
   public void setNumber(Integer number) {
      // A zero or negative number clears any number already stored; it does not keep the old
      // value. For example, setNumber(0) after setNumber(5) leaves null.
      this.number = getVal(number);
   }
   
   /**
    * If the value passed in is valid (present and positive), return it, else
    * return null
    * 
    * @param passedInVal the value to be tested and returned or rejected
    * @return passed in value or null
    */
   private Integer getVal(Integer passedInVal) {
      // Include number if it has a value > 0
      Integer result = null;
      // Keeps only values above zero: 3 is kept, while 0, -1 and null all become null.
      if (passedInVal != null && passedInVal.intValue() > 0) {
         result = passedInVal;
      }
      return result;
   }

   /**
    * ------------------------------------------------------------------------
    * Returns the exchange.
    * ------------------------------------------------------------------------
    */
   @Override
   public String toString() {
      // Gives only the exchange, and null when none is set, so two records with different numbers
      // print alike.
      return exchange;
   }
   
   /** 
    * @return true if exchange and number are null, otherwise false
    */
   public boolean isEmptyRecord() {
      // A record built with a non-positive number and a null exchange counts as empty, because the
      // number was dropped.
      return (this.exchange == null && this.number == null);
   }
}
