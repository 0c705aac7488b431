/*
 * Holds one price feed item: an exchange name, a FailOverConfig and a set of MarketLicsym values
 * kept as ordinals. It is read from, and written back to, a semicolon-separated database string.
 * getDatabaseString writes a blank as " ", and the parsing constructor trims each token and leaves
 * the field null when the token is blank, so unset fields survive a round trip. isValid then
 * checks that the exchange and the failover are set and are not "-".
 */
package com.obvevex.ostp.clientserver.price;

import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.obvevex.ostp.clientserver.failover.FailOverConfig;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PriceServiceConfigItem implements Serializable 
{
	private static final long serialVersionUID = 837930945848179754L;

	public PriceServiceConfigItem()
    {
        super();
    }
    
	/** Parse from database format  */
	public PriceServiceConfigItem(String dbstring)
	{
        super();
        // keep trailing empty parts so that an item without licsyms still has three tokens
        String[] tokens = dbstring.split(";", -1);
        // The string needs at least two semicolons, or reading tokens[2] throws
        // ArrayIndexOutOfBoundsException.
        if (tokens[0].trim().length() > 0)
        	exchange = tokens[0];
        if (tokens[1].trim().length() > 0)
        	failOverConfig = new FailOverConfig(tokens[1]);
        
        if (tokens[2].trim().length() > 0)
        {
	        String[] licsymtokens = tokens[2].split(",");
	        List<MarketLicsym> list = new ArrayList<MarketLicsym>();
	        for (String s: licsymtokens)
	        {
	        	// Each name must match a constant exactly, since the tokens are not trimmed, and
	        	// an unknown name throws IllegalArgumentException.
	        	list.add(MarketLicsym.valueOf(s));
	        }
	        // Converts the list to ordinals through the same path that callers use.
	        setLicsyms(list.toArray(new MarketLicsym[list.size()]));
        }
	}
	
	/** Parse from ResultSet */
	public PriceServiceConfigItem(ResultSet rs) throws SQLException 
	{
		this(rs.getString("SETTINGVALUE"));
	}
	
	// ordinals of the configured MarketLicsym values
    private int[] licsyms = new int[0];
	
	// exchange adaptor name
	private String exchange; 
	
	// failover settings 
	// note that the failover configs are referenced by a name to other configs.
    private FailOverConfig failOverConfig;


    private MarketLicsym getLicsym(int i)
    {
    	// Decodes a stored ordinal, so reordering MarketLicsym constants would change what saved
    	// or serialized items mean.
    	return MarketLicsym.class.getEnumConstants()[i];
    }

    public MarketLicsym[] getLicsyms()
    {
    	MarketLicsym[] result = new MarketLicsym[licsyms.length];
    	for (int i=0; i<licsyms.length; i++)
    	{
    		result[i] = getLicsym(licsyms[i]);
    	}
    		
        return result;
    }
    
    public void setLicsyms(MarketLicsym[] licsyms)
    {
    	// A null element throws NullPointerException here, and the field is replaced only after a
    	// new array has been allocated.
    	this.licsyms = new int[licsyms.length];
    	for (int i=0; i<licsyms.length; i++)
    	{
    		this.licsyms[i] = licsyms[i].ordinal();
    	}
    }


    public String getExchange()
    {
        return exchange;
    }

    public void setExchange(String exchange)
    {
        this.exchange = exchange;
    }

    public FailOverConfig getFailOverConfig()
    {
        return failOverConfig;
    }

    public void setFailOverConfig(FailOverConfig failOverConfig)
    {
        this.failOverConfig = failOverConfig;
    }

    /** return config string as per database, in the form of EXCHANGE;FAILOVERCONFIG;LICSYMS where FAILOVERCONFIG is a name, and LICSYMS 
    * is a comma-separated list of MarketLicsym values
    * */
    public String getDatabaseString()
    {
    	StringBuilder sb = new StringBuilder();
    	// A null field is written as " ", which the parser trims back to null; for example, no
    	// exchange, failover "F1" and licsyms A and B give " ;F1;A,B".
    	if (exchange != null)
    	{
    		sb.append(exchange);
    	}
    	else
    		sb.append(" ");
    	sb.append(";");
    	if (failOverConfig != null)
    	{
    		String failOverName = failOverConfig.getName();
    		// A failover with a null name leaves the token empty, and that also reads back as no
    		// failover.
    		if (failOverName != null)
    			sb.append(failOverName);
    	}
    	else
    		sb.append(" ");
    	sb.append(";");

    	if (licsyms != null)
        {
	    	for (int i=0; i<licsyms.length; i++)
	    	{
	    		sb.append(getLicsym(licsyms[i]));
	    		// Puts commas only between entries, so the constructor's split(",") gets no empty
	    		// token.
	    		if (i < licsyms.length-1)
	    			sb.append(",");
	    	}
    	}
    	else
    		sb.append(" ");
    	return sb.toString();
    }


	public boolean isValid()
	{
		// "-" is the name of the dummy placeholder config, so an item that points at it is
		// rejected just like one with no value.
		return !(licsyms == null || exchange == null || Values.equalsNullSafe(exchange, "-") ||
				 failOverConfig == null || Values.equalsNullSafe(failOverConfig.getName(), "-"));
	}

	public boolean hasAllLicsyms()
	{
		// Compares the decoded licsyms against the full set through MarketLicsymUtils.
		return MarketLicsymUtils.containsAllLicsyms(getLicsyms());
	}
}
