/*
 * Indexes an array of exchange instructions under each instruction's getExchange() value in a
 * MultiValueMap, then answers whether an exchange has an instruction with a given price type. The
 * constructor fills the map once. hasPriceType passes its arguments to matchPriceType, which
 * checks the key type against keyedOnExchangeId, fetches the entry for the key, and scans the
 * entry's values. A price given as an Integer is compared with getPriceTypeId, and a price given
 * as a String is compared with getPriceType.
 */
package com.obvevex.ostp.clientserver.staticdata;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.admin.MultiValueMap;

import java.util.Arrays;

public final class ExchangeInstructionLookup {

    private MultiValueMap exchangeInstructionMap;
    /**
     * Decides which key type matchPriceType accepts. With false, String exchange keys pass and
     * Integer keys throw.
     */
    private boolean keyedOnExchangeId = false;
    
    public ExchangeInstructionLookup(ExchangeInstruction[] arrayEI) {
        this(arrayEI, false);
    }

    /**
     * @param arrayEI array of exchange instructions, keyed on their exchange
     *@param doKeyOnExchangeId currently not used; the lookup is always keyed on exchange
     */
    private ExchangeInstructionLookup(ExchangeInstruction[] arrayEI, boolean doKeyOnExchangeId) {
        this.exchangeInstructionMap = new MultiValueMap();
        // A null array throws NullPointerException here. A null element also throws, because
        // getExchange is called on it.
        for (int i = 0; i < arrayEI.length; i++) {
            this.exchangeInstructionMap.put(arrayEI[i].getExchange(), arrayEI[i]);
        }
    }

    /**
     *@return boolean Warning! Will throw an ArrayIndexOutOfBoundsException if the lookup is keyed on
     *exchange ID.
     */
    public final boolean hasPriceType(String exchange, String priceType2) {
        return this.matchPriceType(exchange, priceType2);
    }

    /**
     *Warning! Will throw an ArrayIndexOutOfBoundsException if the key type does not match how the lookup is keyed.
     */
    private boolean matchPriceType(Object key, Object price) {
        if (this.keyedOnExchangeId && (key instanceof String)) {
            throw new ArrayIndexOutOfBoundsException(
                    "ExchangeInstructions keyed on ExchangeId: use method hasPriceType(int, java.lang.String)");
        }
        if (!this.keyedOnExchangeId && (key instanceof Integer)) {
            throw new ArrayIndexOutOfBoundsException(
                    "ExchangeInstructions keyed on Exchange: use method hasPriceType(java.lang.String, java.lang.String)");
        }
        try {
            KeyValuePair exchangeEntry = null;
            // On an empty map the get is skipped, so exchangeEntry stays null and the method
            // returns false.
            if (this.exchangeInstructionMap.size() > 0) {
                exchangeEntry = (KeyValuePair) this.exchangeInstructionMap.get(key);
            }
            if (exchangeEntry != null) {
                // Copies the entry's Object[] value into a typed array. A value that is not an
                // Object[], or an element that is not an ExchangeInstruction, throws here, and the
                // catch turns that into false.
                ExchangeInstruction[] arrayEI = Arrays.asList(
                                                                                      ((Object[]) exchangeEntry
                                                                                              .getValue()))
                        .toArray(new ExchangeInstruction[((Object[]) exchangeEntry.getValue()).length]);
                for (int i = 0; i < arrayEI.length; i++) {
                    // Any price that is neither Integer nor String never matches. For example,
                    // Integer 3 matches only an instruction whose getPriceTypeId() is 3.
                    if (price instanceof Integer) {
                        if (arrayEI[i].getPriceTypeId() == ((Integer) price).intValue()) {
                            return true;
                        }
                    }
                    else if (price instanceof String) {
                        if (arrayEI[i].getPriceType().equals(price)) {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception during the lookup or comparison, such as a null getPriceType(), yields
            // false instead of propagating.
            return false;
        }
        return false;
    }
}
