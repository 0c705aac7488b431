package com.obvevex.ostp.clientserver.staticdata;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;

import java.io.Serializable;

/**
 * One client account of the trader's account profile, as read from the static data server.
 */
public final class ClientAccountInfo implements Serializable {

    private static final long serialVersionUID = -2481135517409861706L;

    public final String btrieveAccount;
    public final String institution;
    public final String dateUpdate;
    public final short noLongerValid;
    public final String masterAccount;
    public final short clientAccTypeId;
    public final String officePrefix;
    public final String backOfficeAccount;
    public final String alias;
    public final int clientAccIdOracle;
    public final String branch;
    public final String account;
    public final String sub;
    public final String depot;
    public final String entity;
    public final String contact;
    /**
     * Final binds only the reference: the array is held as passed, so its elements can still
     * change.
     */
    public final ClearingExchangeField[] clearingExchangeFields;
    public final String shortName;
    public final int clientRoleQualifier;

    /**
     * Values are stored as given, with no null or range checks. Many parameters are adjacent
     * Strings, so swapping two of them still compiles; check the argument order against the
     * fields.
     */
    public ClientAccountInfo(String btrieveAccount, String institution, String dateUpdate, short noLongerValid,
            String masterAccount, short clientAccTypeId, String officePrefix, String backOfficeAccount, String alias,
            int clientAccIdOracle, String branch, String account, String sub, String depot, String entity,
            String contact, ClearingExchangeField[] clearingExchangeFields, String shortName, int clientRoleQualifier) {
        this.btrieveAccount = btrieveAccount;
        this.institution = institution;
        this.dateUpdate = dateUpdate;
        this.noLongerValid = noLongerValid;
        this.masterAccount = masterAccount;
        this.clientAccTypeId = clientAccTypeId;
        this.officePrefix = officePrefix;
        this.backOfficeAccount = backOfficeAccount;
        this.alias = alias;
        this.clientAccIdOracle = clientAccIdOracle;
        this.branch = branch;
        this.account = account;
        this.sub = sub;
        this.depot = depot;
        this.entity = entity;
        this.contact = contact;
        this.clearingExchangeFields = clearingExchangeFields;
        this.shortName = shortName;
        this.clientRoleQualifier = clientRoleQualifier;
    }
}
