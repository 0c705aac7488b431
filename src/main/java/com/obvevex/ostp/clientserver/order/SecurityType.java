/*
 * Models a fixed set of security types as singleton instances, each with an integer code and a
 * one-letter symbol. readResolve swaps any deserialized copy for the registered instance with the
 * same code. fromString and fromChar map a letter to an instance and fall back to NONE. Static
 * helpers translate between symbol letters and MarketLicsym arrays: marketLicsymsFor expands a
 * letter into its markets, and symbolFor collapses markets back into one letter, rejecting groups
 * that disagree.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.MarketLicsymUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SecurityType implements Serializable {

    private static final long serialVersionUID = -6789558859627698897L;

    // must be initialized before the instances below, whose constructor registers into it
    private static SecurityType[] instancesByCode = new SecurityType[7];

    /**
     * Each constructor call stores its instance at instancesByCode[code], so codes must stay
     * within 0 to 6 and be unique, or a later instance overwrites an earlier slot.
     */
    public static final SecurityType PUT = new SecurityType(0, 'P');
    public static final SecurityType CALL = new SecurityType(1, 'C');
    public static final SecurityType FUTURE = new SecurityType(2, 'F');
    public static final SecurityType NONE = new SecurityType(3, '?');
    public static final SecurityType STOCK = new SecurityType(4, 'S');
    public static final SecurityType OPTION = new SecurityType(5, 'O');

    /**
     * This instance is private, yet it is reachable through fromString("X") and fromChar('X').
     */
    private static SecurityType CURRENCY = new SecurityType(6, 'X');


    public static SecurityType fromChar(char c) {
        return fromString(String.valueOf(c));
    }

    /**
     * Matching is exact and case-sensitive, so "c", "CALL" and "?" all return NONE, and a null
     * string throws on equals.
     */
    public static SecurityType fromString(String typeStr) {
        if (typeStr.equals("C")) {
            return CALL;
        } else if (typeStr.equals("P")) {
            return PUT;
        } else if (typeStr.equals("F")) {
            return FUTURE;
        } else if (typeStr.equals("S")) {
            return STOCK;
        } else if	(typeStr.equals("O")) {
            return OPTION;
        } else if	(typeStr.equals("X")) {
            return CURRENCY;
        }

        return NONE;
    }

    private final int code;
    private final char symbol;

    private SecurityType( int code, char symbol )
    {
        instancesByCode[ code ] = this;
        this.code = code;
        this.symbol = symbol;
    }

    public String getName()
    {
        return nameOf( code );
    }

    /**
     * Only codes 0 to 4 have names; code 5 (OPTION) and code 6 (CURRENCY) fall to the default and
     * read "?".
     */
    public static String nameOf( int code )
    {
        String result;
        switch ( code ) {
            case 0: result = "Put"; break;
            case 1: result = "Call"; break;
            case 2: result = "Future"; break;
            case 3: result = "None"; break;
            case 4: result = "Stock"; break;
            default: result = "?";
        }
        return result;
    }

    /**
     * True only for codes 0 (PUT) and 1 (CALL); OPTION with code 5 returns false.
     */
    public boolean isOption()
    {
        return ( code == 1 || code == 0 );
    }

    public char getSymbol() {
        return symbol;
    }

    /**
     * Java serialization calls this after reading an object, and returning the registered entry
     * keeps == comparisons working between deserialized and static instances.
     */
    private Object readResolve() {
        return instancesByCode[ code ];
    }

    /**
     * 'C', 'O' and 'P' all map to the two option markets, while '?' or any unlisted letter throws
     * IllegalArgumentException. A new array is built on each call.
     */
    public static MarketLicsym[] marketLicsymsFor( final char fpc )
    {
        final MarketLicsym[] result;
        switch ( fpc )
        {
            case 'C':
            case 'O':
            case 'P':
                result = new MarketLicsym[] { MarketLicsym.OPTION, MarketLicsym.OPTION_FUTURE};
                break;

            case 'F':
                result = new MarketLicsym[] { MarketLicsym.FUTURE, MarketLicsym.FUTURE_INDEX};
                break;

            case 'S':
                result = new MarketLicsym[] { MarketLicsym.CASH, MarketLicsym.INDEX};
                break;

            case 'X':
                result = new MarketLicsym[] { MarketLicsym.CURRENCY };
                break;

            default:
                throw new IllegalArgumentException( "invalid fpc: " + fpc );
        }
        return result;
    }

    public static char symbolFor( final MarketLicsym marketLicsym )
    {
        return symbolFor( new MarketLicsym[] { marketLicsym } );
    }

    /**
     * Classifies each market in order and keeps the letter of the last one, accepting it only if
     * every letter agrees. If one market classifies as 'F' and another as 'S', the set holds two
     * entries and the call throws.
     */
    public static char symbolFor( final MarketLicsym[] marketLicsyms )
    {
        AppUtils.requireNonEmptyArray( marketLicsyms );

        // The '?' start value never survives: with no elements the set stays empty and the size
        // check throws, and any unclassified market throws inside the loop.
        char result = '?';

        final Set<Character> resultsSet = new HashSet<Character>();
        for ( final MarketLicsym marketLicsym : marketLicsyms )
        {
            if ( MarketLicsymUtils.isOption( marketLicsym ) )
                result = 'O';
            else if ( MarketLicsymUtils.isFuture( marketLicsym ) )
                result = 'F';
            else if ( MarketLicsymUtils.isCashOrIndex( marketLicsym ) )
                result = 'S';
            else if ( MarketLicsymUtils.isCurrency( marketLicsym ) )
                result = 'X';
            else
                throw new IllegalArgumentException( "invalid marketLicsym: " + marketLicsym + " - " + Arrays.asList( marketLicsyms ) );

            resultsSet.add( result );
        }

        if ( resultsSet.size() != 1 )
            throw new IllegalArgumentException( "invalid marketLicsyms passed: " + Arrays.asList( marketLicsyms ) );

        return result;
    }

}
