package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.UserRole;

/**
 * Matches the trader role code.
 */
public final class TraderRoleFilter extends CharFilter {

	public TraderRoleFilter() {
		// Matches any value containing every character of the trader role code.
		super(UserRole.TRADER.getCode());
	}

}
