/*
 * Keeps a named allocation profile whose accounts live in one packed string, so the object stores
 * text rather than the pair objects. setAccounts packs the pairs with join, while getAccounts and
 * equals unpack them with trimSplit, building a new array on each call. Profiles sort by name
 * alone.
 */
package com.obvevex.ostp.clientserver.settings.allocationprofile;

import app.ui.Strings;
import app.ui.Values;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.settings.Settings;

import java.io.Serializable;

public class AllocProfile extends Settings implements Serializable, Comparable {
	private static final long serialVersionUID = 8443042735285371333L;
	public static final String MODULE_NAME = "Alloc Profile";
	
	private String name;
	/**
	 * Null when nothing was set, or when the given array was empty or began with null; getAccounts
	 * then returns an empty array.
	 */
	private String accounts;  //stored as "key[}value" pairs separated by "[)"

	public AllocProfile() {
		this.setModuleName(MODULE_NAME);
	}


	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
    /**
     * Packs the pairs into one string: key, "[}", value, with "[)" between pairs, so {a,1},{b,2}
     * gives "a[}1[)b[}2". Only arrays of one or more with a non-null first entry are packed; an
     * empty array gives null.
     */
    private static String join (KeyValuePair aJoin[]) {
    	if (Values.arrayLength(aJoin) > 0 && aJoin[0] != null) {
        	StringBuilder sb = new StringBuilder();
        	
        	for (KeyValuePair pair : aJoin) {
        		String formated = pair.getKey() + "[}" + pair.getValue();
        		
        		if (sb.length() > 0) {
        			sb.append("[)");
        		}
        		
        		sb.append(formated);
        	}
        	
        	return sb.toString();
    	} else {
    		return null;
    	}
    }
    
    /**
     * Reverses join: splits on "[)" and then each piece on "[}", parsing the value as an int, so
     * "a[}1[)b[}2" gives {a,1},{b,2}. Null gives an empty array, and a value that is not an
     * integer makes parseInt throw NumberFormatException.
     */
    private static KeyValuePair[] trimSplit (String pat) {
    	if (pat == null) {
    		return new KeyValuePair[0];
    	}
    	
    	String[] splits = Strings.splitTrimmed(pat, "\\[\\)");
    	KeyValuePair[] ret = new KeyValuePair[splits.length];
    	int count = 0;
    	
    	for (String split : splits) {
    		String[] pairs = Strings.splitTrimmed(split, "\\[\\}");
    		
    		ret[count++] = new KeyValuePair(pairs[0], Integer.parseInt(pairs[1]));
    	}
    	
    	return ret;
    }

    public KeyValuePair[] getAccounts() {
    	return trimSplit(accounts);
    }

	
	public void setAccounts(KeyValuePair[] accounts) {
		this.accounts = join(accounts);
	}
	
	
    public String toString () {
        return name;
    }
    
    public int hashCode () {
    	return super.hashCode();
    }
    
    public boolean equals (Object obj) {
    	boolean ret;
    	
    	if (obj instanceof AllocProfile) {
            AllocProfile alo = (AllocProfile)obj;
            KeyValuePair[] aloAccounts = alo.getAccounts();
            KeyValuePair[] accounts = trimSplit(this.accounts);

            // Pairs are compared position by position, so the same accounts in another order are
            // not equal.
            ret = (name.equals(alo.getName()) && accounts.length == aloAccounts.length);
            
            for (int i = 0; ret && i < accounts.length; i++) {
            	ret = ((String)accounts[i].getKey()).equals(aloAccounts[i].getKey()) && ((Integer)accounts[i].getValue()).equals(aloAccounts[i].getValue());
            }
    	}
    	else {
            // Any other type falls back to the parent's equality.
            ret = super.equals(obj);
    	}
        
        return ret;
    }

    public int compareTo(AllocProfile n) {
        return name.compareTo(n.getName());
    }
    
    /**
     * Serves the raw Comparable; anything that is not an AllocProfile throws ClassCastException.
     */
    public int compareTo(Object n) {
        return compareTo((AllocProfile) n);
    }


}
