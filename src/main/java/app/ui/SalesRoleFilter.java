package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.UserRole;

/**
 * Matches the sales role code.
 */
public final class SalesRoleFilter extends CharFilter {

	public SalesRoleFilter() {
		// Matches any value containing every character of the sales role code.
		super(UserRole.SALES.getCode());
	}

}
