/*
 * Publishes the validator port pairs as constants. While the class initializes, it also builds a
 * PortPair for each console service so that each pair's offset is checked. It then reads its
 * declared static fields by reflection and refuses to initialize if a port repeats among the
 * published pairs.
 */
package app.ui;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class PortRegistry {
    public static final PortPair validatorPorts;

    public static final PortPair validatorTestPorts;

    private PortRegistry() {
        super();
    }

    static {
        // Pairs without a field are still built so that their port offset is checked.
        new PortPair(ServicePort.CONSOLE_FUNCTIONCALLER_SERVICE_13000.getPort(), ServicePort.CONSOLE_FUNCTIONCALLER_SERVICE_SSH_14000.getPort());
        validatorPorts = new PortPair(ServicePort.CONSOLE_VALDILATOR_SERVICE_13001.getPort(), ServicePort.CONSOLE_VALDILATOR_SERVICE_SSH_14001.getPort());
        validatorTestPorts = new PortPair(ServicePort.CONSOLE_VALDILATOR_TEST_SERVICE_13002.getPort(), ServicePort.CONSOLE_VALDILATOR_TEST_SERVICE_SSH_14002.getPort());
        new PortPair(ServicePort.CONSOLE_STATICDATA_SERVICE_13003.getPort(), ServicePort.CONSOLE_STATICDATA_SERVICE_SSH_14003.getPort());
        new PortPair(ServicePort.CONSOLE_ORDERMANAGER_SERVICE_13004.getPort(), ServicePort.CONSOLE_ORDERMANAGER_SERVICE_SSH_14004.getPort());
        new PortPair(ServicePort.CONSOLE_DICTIONARY_SERVICE_13008.getPort(), ServicePort.CONSOLE_DICTIONARY_SERVICE_SSH_14008.getPort());
        new PortPair(ServicePort.CONSOLE_FILES_SERVICE_13010.getPort(), ServicePort.CONSOLE_FILES_SERVICE_SSH_14010.getPort());
        new PortPair(ServicePort.CONSOLE_FILEFEED_SERVICE_13011.getPort(), ServicePort.CONSOLE_FILEFEED_SERVICE_SSH_14011.getPort());
        new PortPair(ServicePort.CONSOLE_BROADCASTER_SERVICE_13012.getPort(), ServicePort.CONSOLE_BROADCASTER_SERVICE_SSH_14012.getPort());
        new PortPair(ServicePort.CONSOLE_PRICES_SERVICE_13100.getPort(), ServicePort.CONSOLE_PRICES_SERVICE_SSH_14100.getPort());
        // Only declared fields are scanned, so pairs built without a field are not part of the
        // duplicate check; get(null) works because the fields are static.
        try {
            final Set<Integer> ports = new HashSet<Integer>();
            final Field[] fields = PortRegistry.class.getDeclaredFields();
            for (final Field field : fields) {
                final PortPair pair = (PortPair)field.get(null);
                // Both ports of every pair go into one set, and add returns false on a repeat.
                // 13001, 14001, 13002 and 14002 pass; any reused number throws.
                if (!ports.add(pair.getPort()) || !ports.add(pair.getSshPort())) {
                    throw new IllegalArgumentException("duplicate port");
                }
            }
        }
        catch (Exception e) {
            // Any reflection or duplicate failure is wrapped, so the class fails to initialize
            // instead of loading with overlapping ports.
            throw new ExceptionInInitializerError(e);
        }
    }
}
