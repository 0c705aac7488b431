/*
 * Character filter preset to the code of the admin user role.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.UserRole;

public final class AdminDatatype extends CharFilter {
  public AdminDatatype() {
    super(UserRole.ADMIN.getCode());
  }
}
