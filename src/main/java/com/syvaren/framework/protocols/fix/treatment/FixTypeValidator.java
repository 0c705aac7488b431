/*
 * Tests one FIX field value at a time against a data type, for FixSerialiser's format switch.
 * Numeric types are tested by parsing with Integer or Float and catching the failure. Date and
 * time types use strict SimpleDateFormat parsing through parseWhole, character types use length
 * and the SOH test, and several types accept any value. A bad value gives false rather than an
 * exception, except that isChar, isBoolean, isString and isMultipleValueString need a non-null
 * string.
 */
package com.syvaren.framework.protocols.fix.treatment;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * This class verifies that FIX field values match their data types
 */
public class FixTypeValidator {
    
    
    /**
     * Integer.parseInt accepts a leading sign and rejects values outside the int range, so "-7"
     * passes and "3000000000" fails, and null fails too.
     */
    public static boolean isInt(String s){
        try{
            Integer.parseInt(s);
            return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * Float.parseFloat accepts forms such as "1e3", "NaN" and a trailing f or d, and ignores
     * surrounding whitespace, so these all pass.
     */
    public static boolean isFloat(String s){
        try{
            Float.parseFloat(s);
            return true;
        }catch(Exception e){
            return false;
        }        
    }
    
    /**
     * Quantity, price, price offset and amount all share the float test, so a negative or
     * fractional value passes each of them.
     */
    public static boolean isQty(String s){
        return isFloat(s);
    }    
    
    public static boolean isPrice(String s){
        return isFloat(s);
    }
    public static boolean isPriceOffset(String s){
        return isFloat(s);
    }
    
    public static boolean isAmt(String s){
        return isFloat(s);
    }    
    
    /**
     * This method will verify if the token is a character
     */
    public static boolean isChar(String s){
        //if the value length exceed 1 so it isn't exact return false
        if(s.toCharArray().length > 1)
            return false;
        // Only length decides. An empty string fails when charAt(0) throws, and the
        // isLetterOrDigit result is not used, so any single character, such as "-", passes.
        try{
            Character.isLetterOrDigit(s.charAt(0));
            return true;
        }catch(Exception e){
            return false;
        }        
    }
    
    
    public static boolean isBoolean(String s){
        if(!isChar(s))
            return false;
        // The comparison is case-sensitive, so "y" fails.
        if(!s.equals("Y") && !s.equals("N"))
            return false;
        
        //OK, its true
        return true;
    }
    
    /**
     * indexOf(1) looks for the character with code 1, so every value without it passes, including
     * an empty one.
     */
    public static boolean isString(String s){
        //a string must not contain the SOH character
        if(s.indexOf(1)==-1){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Spacing is not checked, so the value is accepted exactly when isString accepts it.
     */
    public static boolean isMultipleValueString(String s){
        //must be a valid string of one or more space separated values, for example "A B" or "A"
        return isString(s);
    }
    
    public static boolean isCurrency(String s){
        //no way to verify a currency identifier, so no test
        return true;
    }
    
    public static boolean isExchange(String s){
        //no test for now, true by default
        return true;
    }
    
    /**
     * SimpleDateFormat.parse with a ParsePosition returns null on failure instead of throwing, and
     * it may stop before the end. Both cases become a ParseException here, so trailing text such
     * as "12:00:00x" is rejected.
     */
    private static void parseWhole(SimpleDateFormat f, String s) throws ParseException {
        ParsePosition p = new ParsePosition(0);
        if (f.parse(s, p) == null || p.getIndex() != s.length())
            throw new ParseException(s, p.getErrorIndex());
    }
    
    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    public static boolean isUTCTimestamp(String s){
        try{
            SimpleDateFormat utcTimeStamp = null;
            // Non-lenient parsing rejects values such as month 13. Unused trailing text fails the
            // parse, and the zone is the JVM default, not UTC.
            utcTimeStamp = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            utcTimeStamp.setLenient(false);
            parseWhole(utcTimeStamp, s);
            return true;
        }catch(Exception e){
            //retry with milliseconds
            try{
                SimpleDateFormat utcTimeStamp = null;
                // A value ending in milliseconds fails the first pattern because that suffix is
                // left unparsed, and it is accepted here.
                utcTimeStamp = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
                utcTimeStamp.setLenient(false);
                parseWhole(utcTimeStamp, s);
                return true;
            } catch(Exception ee){
                return false;
            }

        }        
    }
    
    public static boolean isUTCTimeOnly(String s){
        try{
            SimpleDateFormat utcTimeOnly = null;
            // Uses the same two-pattern retry as isUTCTimestamp, so both 23:59:59 and 23:59:59.500
            // pass.
            utcTimeOnly = new SimpleDateFormat("HH:mm:ss");
            utcTimeOnly.setLenient(false);
            parseWhole(utcTimeOnly, s);
            return true; 
        }catch(Exception e){
            try{
                SimpleDateFormat utcTimeOnly = null;
                utcTimeOnly = new SimpleDateFormat("HH:mm:ss.SSS");
                utcTimeOnly.setLenient(false);
                parseWhole(utcTimeOnly, s);
                return true;
            }catch(Exception ee){
                return false;
            }
        }        
    }
    
    public static boolean isUTCDate(String s){
        try{
            SimpleDateFormat utcDate = null;
            // Expects eight digits, year then month then day, parsed non-leniently so that a month
            // of 13 or a day of 32 fails.
            utcDate = new SimpleDateFormat("yyyyMMdd");
            utcDate.setLenient(false);
            parseWhole(utcDate, s);
            
            return true;
        }catch(Exception e){
            return false;
        }
    }
    
    /**
     * Any value passes, including null.
     */
    public static boolean isData(String s){
        return true;
    }
    
    public static boolean isMonthYear(String s){
            try{
                SimpleDateFormat monthYear = null;
                monthYear = new SimpleDateFormat("yyyyMM");
                monthYear.setLenient(false);
                parseWhole(monthYear, s);
                
                return true;
            }catch(Exception e){
                return false;
            }    
    }
    
    public static boolean isDayOfMonth(String s){
            try{
                SimpleDateFormat dayOfMonth = null;
                // Only the day field is parsed, and non-lenient checking makes 32 fail.
                dayOfMonth = new SimpleDateFormat("dd");
                dayOfMonth.setLenient(false);
                parseWhole(dayOfMonth, s);
                
                return true;
            }catch(Exception e){
                return false;
            }     
    }
    
    public static boolean isLocalMktDate(String s){
            try{
                SimpleDateFormat localMkt = null;
                // Uses the same pattern as isUTCDate, so both methods accept the same values.
                localMkt = new SimpleDateFormat("yyyyMMdd");
                localMkt.setLenient(false);
                parseWhole(localMkt, s);
                
                return true;
            }catch(Exception e){
                return false;
            }    
    }    
    
}
