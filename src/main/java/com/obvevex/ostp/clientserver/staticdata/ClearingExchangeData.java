package com.obvevex.ostp.clientserver.staticdata;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;

import java.io.Serializable;

/**
 * Static data of one client account as the account registry holds it: its name and description,
 * its account type and number, its id (level), the alias the trader gave it (code, which the
 * trader may change), its priority and status, and its clearing fields.
 */
public final class ClearingExchangeData implements Serializable {

    private static final long serialVersionUID = -4183620975531104466L;

    public String name;
    public String description;
    public String type;
    public String account;
    /**
     * Level is the account's id. Code is only the trader's alias and may change, so it is no
     * stable key.
     */
    public int level;
    public String code;
    public int priority;
    public String status;
    public ClearingExchangeField[] fields;
}
