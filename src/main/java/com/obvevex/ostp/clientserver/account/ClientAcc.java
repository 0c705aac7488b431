package com.obvevex.ostp.clientserver.account;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.io.Serializable;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ClientAcc.
 */
public class ClientAcc implements Serializable {

	public static final String DEFAULT_OFFICE_PREFIX = "-";
	public static final int DEFAULT_CLIENT_ACCOUNT_ID = -1;
	private static final Logger logger = LoggerFactory
			.getLogger(ClientAcc.class);

	private static final long serialVersionUID = -4978282897223994788L;

	private String mInstitution;
	/**
	 * Stays -1 until the constructor reads CLIENTACCID or setClientAccId is called, so unsaved
	 * instances all share this id and compare equal.
	 */
	private int mClientAccId = DEFAULT_CLIENT_ACCOUNT_ID;
	private int mClientId;
	private long mDateUpdate;
	private boolean mIsValid = true;
	private String mAccount;
	private String mAccountDesc;
	private String mOfficePrefix = DEFAULT_OFFICE_PREFIX;
	private int mClientAccTypeId = ClientAccType.CAT_REGULAR;
	private String mBtrieveAccount;
	private ClearingExchangeField[] clearingExchangeFields;

	public ClientAcc() {
	}

	/**
	 * Instantiates a new client acc.
	 * 
	 * @param oRs
	 *            the result set positioned on the account row
	 * @throws SQLException
	 *             if a column can't be read
	 */
	public ClientAcc(final ResultSet oRs) throws SQLException {

		mClientAccId = oRs.getInt("CLIENTACCID");

		mClientId = oRs.getInt("CLIENTID");
		// A NULL DATEUPDATE makes getDate return null; the update time then stays 0.
		final java.sql.Date dateUpdate = oRs.getDate("DATEUPDATE");
		mDateUpdate = (dateUpdate == null) ? 0 : dateUpdate.getTime();
		// Only the value 1 counts as valid; 0, 2 or a NULL column (read as 0) all give false.
		mIsValid = (oRs.getInt("ISVALID") == 1);
		mAccount = oRs.getString("ACCOUNT");
		mAccountDesc = oRs.getString("ACCOUNTDESC");
		mOfficePrefix = oRs.getString("OFFICEPREFIX");
		mClientAccTypeId = oRs.getInt("CLIENTACCTYPEID");
		// wasNull must be checked straight after getInt, because getInt maps NULL to 0, which
		// equals CAT_REGULAR. A NULL type id therefore becomes -1 instead.
		if (oRs.wasNull()) {
			mClientAccTypeId = -1;
		}
		mBtrieveAccount = oRs.getString("BTRIEVEACCOUNT");
		mInstitution = oRs.getString("INSTITUTION");
		// Can be null when the clearing_keys column can't be read; an array with no usable entries
		// gives an empty array instead.
		clearingExchangeFields = parseClearingKeys(oRs);
	}

	/**
	 * Reads the "clearing_keys" array column into clearing exchange fields.
	 * Entries with an unknown exchange or field type are skipped.
	 * 
	 * @param oRs
	 * @return the fields, or null if the column can't be read
	 */
	public static ClearingExchangeField[] parseClearingKeys(final ResultSet oRs) {
		Array myarray;
		ResultSet rs = null;
		try {
			myarray = oRs.getArray("clearing_keys");
			// A NULL clearing_keys column makes getArray return null, which gives an empty array.
			rs = (myarray == null) ? null : myarray.getResultSet();

			List<ClearingExchangeField> fields = new ArrayList<ClearingExchangeField>();
			while (rs != null && rs.next()) {

				// Column 1 of an SQL array's result set is the element index and column 2 the
				// value, so the struct is read from column 2.
				Struct struct = (Struct) rs.getObject(2);
				String sentExchange = struct.getAttributes()[0].toString();
				String fieldValue = struct.getAttributes()[2].toString();
				// Struct attributes are taken by position: 0 is the exchange name, 1 the numeric
				// field type, 2 the value. A non-numeric type attribute throws
				// NumberFormatException out of this method.
				int fieldTypeValue = Integer.parseInt(struct.getAttributes()[1]
						.toString());
				ObvevexExchange sentEx = ObvevexExchange.fromDbName(sentExchange);
				ClearingFieldType fieldType = ClearingFieldType
						.getClearingFieldType(fieldTypeValue);
				// Entries whose exchange name or type number the lookups don't recognise are
				// dropped without a log entry.
				if (fieldType != null && sentEx != null) {
					ClearingKeyValue keyValue = new ClearingKeyValue(
							fieldType, fieldValue);
					fields.add(new ClearingExchangeField(sentEx, keyValue));
				}
			}
			return fields.toArray(new ClearingExchangeField[fields.size()]);
		} catch (SQLException e) {
			logger.info("Error during constructing ClientAcc : parsing clearing fields "+e.toString()+ "]");
			// A read failure yields null, which callers store as is, while an empty array means
			// the column was read but held nothing usable.
			return null;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Update.
	 * 
	 * @param aAcc
	 *            the account to copy the values from
	 */
	public void update(final ClientAcc aAcc) {
		// Copying is allowed only between records with the same id, so the object's
		// equals/hashCode identity never changes here.
		if (aAcc.getClientAccId() != getClientAccId()) {
			throw new IllegalArgumentException();
		}
		mInstitution = aAcc.getInstitution();
		mClientId = aAcc.getClientId();
		mDateUpdate = aAcc.getDateUpdate();
		mIsValid = aAcc.isValid();
		mAccount = aAcc.getAccount();
		mAccountDesc = aAcc.getAccountDesc();
		mOfficePrefix = aAcc.getOfficePrefix();
		mClientAccTypeId = aAcc.getClientAccTypeId();
		// clearingExchangeFields is not copied; this object keeps its own.
		mBtrieveAccount = aAcc.getBtrieveAccount();
	}

	/**
	 * Gets the account.
	 * 
	 * @return the account
	 */
	public String getAccount() {
		return mAccount;
	}

	/**
	 * Sets the account.
	 * 
	 * @param aAccount
	 *            the new account
	 */
	public void setAccount(final String aAccount) {
		mAccount = aAccount;
	}

	/**
	 * Gets the account desc.
	 * 
	 * @return the account desc
	 */
	public String getAccountDesc() {
		return mAccountDesc;
	}

	/**
	 * Sets the account desc.
	 * 
	 * @param aAccountDesc
	 *            the new account desc
	 */
	public void setAccountDesc(final String aAccountDesc) {
		mAccountDesc = aAccountDesc;
	}

	/**
	 * Gets the btrieve account.
	 * 
	 * @return the btrieve account
	 */
	public String getBtrieveAccount() {
		return mBtrieveAccount;
	}

	/**
	 * Sets the btrieve account.
	 * 
	 * @param aBtrieveAccount
	 *            the new btrieve account
	 */
	public void setBtrieveAccount(final String aBtrieveAccount) {
		mBtrieveAccount = aBtrieveAccount;
	}

	/**
	 * Gets the client acc id.
	 * 
	 * @return the client acc id
	 */
	public int getClientAccId() {
		return mClientAccId;
	}

	/**
	 * Sets the client acc id.
	 * 
	 * @param aClientAccId
	 *            the new client acc id
	 */
	public void setClientAccId(final int aClientAccId) {
		mClientAccId = aClientAccId;
	}

	/**
	 * Gets the client acc type id.
	 * 
	 * @return the client acc type id
	 */
	public int getClientAccTypeId() {
		return mClientAccTypeId;
	}

	/**
	 * Sets the client acc type id.
	 * 
	 * @param aClientAccTypeId
	 *            the new client acc type id
	 */
	public void setClientAccTypeId(final int aClientAccTypeId) {
		mClientAccTypeId = aClientAccTypeId;
	}

	/**
	 * Gets the client id.
	 * 
	 * @return the client id
	 */
	public int getClientId() {
		return mClientId;
	}

	/**
	 * Sets the client id.
	 * 
	 * @param aClientId
	 *            the new client id
	 */
	public void setClientId(final int aClientId) {
		mClientId = aClientId;
	}

	/**
	 * Gets the date update.
	 * 
	 * @return the date update
	 */
	public long getDateUpdate() {
		return mDateUpdate;
	}

	/**
	 * Sets the date update.
	 * 
	 * @param aDateUpdate
	 *            the new date update
	 */
	public void setDateUpdate(final long aDateUpdate) {
		mDateUpdate = aDateUpdate;
	}

	/**
	 * Checks if is valid.
	 * 
	 * @return true, if is valid
	 */
	public boolean isValid() {
		return mIsValid;
	}

	/**
	 * Sets the valid.
	 * 
	 * @param aIsValid
	 *            the new valid
	 */
	public void setValid(final boolean aIsValid) {
		mIsValid = aIsValid;
	}

	/**
	 * Gets the office prefix.
	 * 
	 * @return the office prefix
	 */
	public String getOfficePrefix() {
		return mOfficePrefix;
	}

	/**
	 * Sets the office prefix.
	 * 
	 * @param aOfficePrefix
	 *            the new office prefix
	 */
	public void setOfficePrefix(final String aOfficePrefix) {
		mOfficePrefix = aOfficePrefix;
	}

	@Override
	public String toString() {
		// Returns the description, so it can be null when ACCOUNTDESC is NULL.
		return mAccountDesc;
	}

	public String getInstitution() {
		return mInstitution;
	}

	public void setInstitution(final String aInstitution) {
		mInstitution = aInstitution;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof ClientAcc
				&& (((ClientAcc) obj).getClientAccId() == getClientAccId())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getClientAccId();
	}

	public ClearingExchangeField[] getClearingExchangeFields() {
		return clearingExchangeFields;
	}

	public void setClearingExchangeFields(
			ClearingExchangeField[] clearingExchangeFields) {
		this.clearingExchangeFields = clearingExchangeFields;
	}

}
