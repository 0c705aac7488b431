/*
 * Holds a contract's identity together with a caller-supplied tag, position, alias and viewer
 * name, and can add static contract data and one nested tag per strategy leg. Building from a
 * GLContractInfo copies its static fields and then recurses into each leg's own contract info. A
 * multi-leg contract therefore yields a tree of tags that all share the same tag, position, alias
 * and viewer name. toString flattens that tree into one colon-separated line.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ContractIdTag implements Serializable {

	private static final long serialVersionUID = 1849345532432214932L;
	private static final String COLON =":";

	public String id;
	public String tag;
	public int position;
	public String alias;
	public String viewerName;

    // GLContractInfo static data

    public Date expiryDate;
    public ObvevexExchange obvevexExchange;
    public TradeType tradeType;
    public String fullMaturity;
    public String instrument;
    public String stockName;
    public String instrumentCode;
    public double strike;
    public char putCall;
    /**
     * Raw list that must hold only ContractIdTag instances, because toString casts each element.
     * It stays empty unless the object was built from a GLContractInfo that has legs.
     */
    public List legsTag = new ArrayList();

    public ContractIdTag() {
	}

    public ContractIdTag(GLContractInfo ci, String tag, int position, String alias, String viewerName) {
        // The private constructor sets id from the contract and copies the static fields. Legs are
        // added only after it returns, because a delegating call must come first in a constructor.
        this(ci, tag, position, alias, viewerName,
                ci.getExpiryDateTime(), ci.getOracleExchange(), ci.getGenericStrategyType(), ci.getFullMaturity(), ci.getInstrument(),
                ci.getStockName(), ci.getInstrumentCode(), ci.getStrike(), ci.getPutCall() );

        if (Values.arrayLength(ci.getGlContractInfoLegs()) > 0) {
            for (GLContractInfoLeg leg : ci.getGlContractInfoLegs()) {
                // Each leg is built through this same constructor, so a leg that has legs of its
                // own nests further.
                ContractIdTag clt = new ContractIdTag(leg.getGlContractInfo(), tag, position, alias, viewerName);
                legsTag.add(clt);
            }
        }
    }

    public ContractIdTag(GLContract glContract, String tag, int position, String alias, String viewerName) {
        // On this path only id, tag, position, alias and viewerName are set. The static fields
        // stay null, 0.0 or the zero char, and no legs are added.
        this(glContract.toDatabase(), tag, position, alias, viewerName);
    }

    public ContractIdTag(String id, String tag, int position, String alias, String viewerName) {
        this.id = id;
        this.tag = tag;
        this.position = position;
        this.alias = alias;
        this.viewerName = viewerName;
    }

    private ContractIdTag(GLContractInfo ci, String tag, int position, String alias, String viewerName,
                          Date expiryDate, ObvevexExchange obvevexExchange, TradeType tradeType, String fullMaturity,
                          String instrument, String stockName, String instrumentCode, double strike, char putCall) {
        // id comes from the contract's toDatabase() form, not from any of the arguments.
        this(ci.getGlContract().toDatabase(), tag,  position, alias, viewerName);
        this.expiryDate = expiryDate;
        this.obvevexExchange = obvevexExchange;
        this.tradeType = tradeType;
        this.fullMaturity = fullMaturity;
        this.instrument = instrument;
        this.stockName = stockName;
        this.instrumentCode = instrumentCode;
        this.strike = strike;
        this.putCall = putCall;
    }


    public final String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append(tag); 						sb.append(COLON);
		sb.append(id); 							sb.append(COLON);
		// The third slot is always the literal 0, so anyone parsing this string must count field
		// positions with that slot included.
		sb.append(0); 							sb.append(COLON);
		sb.append(position); 					sb.append(COLON);
		sb.append(alias); 						sb.append(COLON);
		sb.append(viewerName); 					sb.append(COLON);
        // Null fields print as the text null, and the date prints in Date.toString form.
        sb.append(expiryDate);                  sb.append(COLON);
        sb.append(obvevexExchange);               sb.append(COLON);
        sb.append(tradeType);                   sb.append(COLON);
        sb.append(fullMaturity);                sb.append(COLON);
        sb.append(instrument);                  sb.append(COLON);
        sb.append(stockName);                   sb.append(COLON);
        sb.append(instrumentCode) ;             sb.append(COLON);
        sb.append(strike) ;                     sb.append(COLON);
        sb.append(putCall) ;

        // Each leg's full string, including its own legs, is appended straight after putCall with
        // a colon after each one. For example, tag T, id X and position 3 start the line as
        // T:X:0:3: and one leg adds its own line plus a trailing colon.
        for(Object o : legsTag){
            ContractIdTag clt = (ContractIdTag)o;
            sb.append(clt) ; sb.append(COLON);
        }

        return sb.toString();
    }

 }
