package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/** Interface for classes which implement the visitor pattern. */
public interface Visitor
{
    /**
     * One overload per visitable value type.
     */
    V5DecodedMessage visit(TextValue2 value);
    V5DecodedMessage visit(AllocationValue value);
}
