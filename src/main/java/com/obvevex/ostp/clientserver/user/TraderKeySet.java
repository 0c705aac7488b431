package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

/**
 * values for a trader key, with the index of the selected one
 */
public class TraderKeySet implements Serializable {
   /**
    * Fixed so serialized key sets stay compatible across builds.
    */
   private static final long serialVersionUID = 2970634277879708508L;
   private int mKeyId;
   private String[] mValues;
   /**
    * Starts at 0 and is never checked against the values array, so it can point past the end or at
    * an empty array.
    */
   private int mSelectedIndex;

   /**
    * Default constructor
    */
   public TraderKeySet() {
      super();
   }

   /**
    * @param keyId
    *           the keyId
    * @param values
    *           the values
    */
   public TraderKeySet(int keyId, String[] values) {
      super();
      mKeyId = keyId;
      mValues = values;
   }

   /**
    * @return the selectedIndex
    */
   public int getSelectedIndex() {
      return mSelectedIndex;
   }

   /**
    * @param selectedIndex
    *           the selectedIndex to set
    */
   public void setSelectedIndex(int selectedIndex) {
      this.mSelectedIndex = selectedIndex;
   }

   /**
    * Selects the first value equal to the given one; unchanged if none matches
    * 
    * @param value
    *           the value to select
    */
   public void setSelectedIndex(String value) {
      // Throws NullPointerException if no values were set, or if an element before the match is
      // null.
      for (int i = 0; i < mValues.length; i++) {
         if (mValues[i].equals(value)) {
            mSelectedIndex = i;
            // Stops at the first match, so with duplicate values the lowest index wins.
            break;
         }
      }
   }

   /**
    * @return the keyId
    */
   public int getKeyId() {
      return mKeyId;
   }

   /**
    * @param keyId
    *           the keyId to set
    */
   public void setKeyId(int keyId) {
      mKeyId = keyId;
   }

   /**
    * @return the values
    */
   public String[] getValues() {
      return mValues;
   }

   /**
    * @param values
    *           the values to set
    */
   public void setValues(String[] values) {
      this.mValues = values;
   }
}
