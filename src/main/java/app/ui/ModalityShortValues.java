/*
 * Enum lookup over UserRole, built by ModalityCodec through this package-private constructor.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.UserRole;

public final class ModalityShortValues extends EnumLookup
{
    ModalityShortValues()
    {
        super(UserRole.class);
    }
}
