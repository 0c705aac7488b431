package app.ui;

import java.util.HashMap;
import java.util.Map;

// used to break init cycle
final class MessageRegistry
{

    /**
     * Raw map from Integer number to MessageType3, filled only by MessageType3 constructors.
     */
    public static final Map registry = new HashMap();

}
