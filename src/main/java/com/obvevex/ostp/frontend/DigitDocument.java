/*
 * Plain text document that accepts an insertion only if it is non-null, made solely of the digits
 * 0 to 9, and keeps the total length within maxLength. A rejected insertion is dropped whole and
 * silently.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContractUtil;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This document restricts the input to digits only, up to a maximum length.
 */
public final class DigitDocument extends PlainDocument
{
   private static final long serialVersionUID = 1L;

   private final int maxLength;
    
   public DigitDocument(int maxLength)
     { this.maxLength = maxLength; }
   
   @Override
   public final void insertString(int insertionOffset, String charsToInsert, AttributeSet atts) 
   throws BadLocationException 
     { if (charsToInsert == null)  { return; }
       // With maxLength 4 and "123" present, inserting "45" would give 5 characters and is
       // ignored, while "4" is accepted.
       if ((getLength() + charsToInsert.length()) > maxLength) { return; }
       char[] ca;
       for (char c : ca = charsToInsert.toCharArray())
           if (c < '0' || c > '9')
              return;
          
       charsToInsert = charsToInsert.toUpperCase();
       try {
            StringBuffer currentChars = new StringBuffer(getText(0, getLength()));
            // An offset past the current end makes the StringBuffer insert throw, and the catch
            // below turns that into a silent rejection.
            currentChars.insert(insertionOffset, charsToInsert);
            String stringToTest = currentChars.toString();
            // Look for a trailing magnitude suffix; the stripped text is not used
            for (int i= 0; i < ContractUtil.magnitudeSuffixes.length; i++)
             { 
              if (stringToTest.endsWith(String.valueOf(ContractUtil.magnitudeSuffixes[i])))
               { stringToTest.substring(0, stringToTest.length()-1);
                 break;
               }
             }
          } 
       catch (Exception x) { return; }
           
      super.insertString(insertionOffset, charsToInsert, atts);
     }
}
