/*
 * Holds an account type id and description read from a ResultSet row. It displays the description
 * and sorts by description.
 */
package com.obvevex.ostp.clientserver.account;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class ClientAccType
 */
public class ClientAccType implements Serializable, Comparable {

	private static final long serialVersionUID = -1549752284590912477L;

	public static final int CAT_REGULAR = 0;
		
	private int mClientAccTypeId;
	private String mClientAccTypeDesc;

	public ClientAccType() {
	}

	public ClientAccType(final ResultSet oRs) throws SQLException {

		 mClientAccTypeId = oRs.getInt("CLIENTACCTYPEID");
		 mClientAccTypeDesc = oRs.getString("CLIENTACCTYPEDESC");
	}
	
	public int getClientAccTypeId() {
		return mClientAccTypeId;
	}

	@Override
	public String toString() {
		return mClientAccTypeDesc;
	}

	@Override
	public int compareTo(Object o) {
		return mClientAccTypeDesc.compareTo(((ClientAccType)o).mClientAccTypeDesc);
	}	
	
}//end of class
