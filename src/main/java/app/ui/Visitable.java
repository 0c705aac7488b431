package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/** Interface for classes which implements the visitor pattern. */
public interface Visitable
{
    /**
     * Double dispatch: calls the visit overload for the concrete type.
     */
    V5DecodedMessage accept(Visitor visitor);
}
