/*
 * Lists fixed port numbers for the validator, descriptor and console services, and each constant's
 * name ends in its own number. The static block runs after all constants exist and checks each
 * one: the name suffix must match the port, and no port may repeat. An inconsistent edit makes the
 * enum fail to initialize on first use.
 */
package app.ui;

import java.util.HashSet;
import java.util.Set;

public enum ServicePort {
    VALDILATOR_SERVICE_HTTP_80(80),
    VALDILATOR_SERVICE_HTTPS_443(443),
    VALDILATOR_SERVICE_TCP_8081(8081),
    VALDILATOR_SERVICE_TCPS_4444(4444),
    VALDILATOR_TEST_SERVICE_5555(5555),
    VALDILATOR_PRICE_SERVICE_5556(5556),
    VALDILATOR_ORDERS_SERVICE_5557(5557),
    VALDILATOR_STATIC_SERVICE_5558(5558),
    VALDILATOR_BROADCASTER_SERVICE_5560(5560),
    VALDILATOR_FILE_SERVICE_9090(9090),
    DESCRIPTOR_DEMO_SYNC_SERVICE_5501(5501),
    DESCRIPTOR_DEMO_SYNC_SESSION_SERVICE_5502(5502),
    DESCRIPTOR_DEMO_ASYNC_SERVICE_5503(5503),
    DESCRIPTOR_DEMO_COMBO_SERVICE_5504(5504),
    DESCRIPTOR_TEST_SERVICE_5505(5505),
    DESCRIPTOR_STATIC_DATA_SERVICE_5510(5510),
    DESCRIPTOR_GATEWAY_SERVICE_5513(5513),
    DESCRIPTOR_FILE_SERVICE_5514(5514),
    DESCRIPTOR_GATEWAY_SYNC_SERVICE_5515(5515),
    DESCRIPTOR_GATEWAY_ASYNC_SERVICE_5516(5516),
    DESCRIPTOR_PRICE_SERVICE_5520(5520),
    CONSOLE_FUNCTIONCALLER_SERVICE_13000(13000),
    CONSOLE_VALDILATOR_SERVICE_13001(13001),
    CONSOLE_VALDILATOR_TEST_SERVICE_13002(13002),
    CONSOLE_STATICDATA_SERVICE_13003(13003),
    CONSOLE_ORDERMANAGER_SERVICE_13004(13004),
    CONSOLE_DICTIONARY_SERVICE_13008(13008),
    CONSOLE_FILES_SERVICE_13010(13010),
    CONSOLE_FILEFEED_SERVICE_13011(13011),
    CONSOLE_BROADCASTER_SERVICE_13012(13012),
    CONSOLE_PRICES_SERVICE_13100(13100),
    CONSOLE_FUNCTIONCALLER_SERVICE_SSH_14000(14000),
    CONSOLE_VALDILATOR_SERVICE_SSH_14001(14001),
    CONSOLE_VALDILATOR_TEST_SERVICE_SSH_14002(14002),
    CONSOLE_STATICDATA_SERVICE_SSH_14003(14003),
    CONSOLE_ORDERMANAGER_SERVICE_SSH_14004(14004),
    CONSOLE_DICTIONARY_SERVICE_SSH_14008(14008),
    CONSOLE_FILES_SERVICE_SSH_14010(14010),
    CONSOLE_FILEFEED_SERVICE_SSH_14011(14011),
    CONSOLE_BROADCASTER_SERVICE_SSH_14012(14012),
    CONSOLE_PRICES_SERVICE_SSH_14100(14100),;

    private final int port;

    private ServicePort(final int port) {
        this.port = port;
    }

    public final int getPort() {
        return this.port;
    }

    static {
        final Set<Integer> ports = new HashSet<Integer>();
        for (final ServicePort port : values()) {
            // The underscore pins the match to the number boundary: a constant named X_8080 with
            // port 80 fails, because the name ends in 080, not _80.
            if (!port.name().endsWith("_" + port.getPort())) {
                throw new IllegalArgumentException("invalid name: " + port);
            }
            // HashSet.add returns false for a number already seen, so two constants sharing a port
            // are rejected whatever their names.
            if (!ports.add(port.getPort())) {
                throw new IllegalArgumentException("duplicate port: " + port);
            }
        }
    }
}
