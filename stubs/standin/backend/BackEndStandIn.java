// Stand-in for the four back-end services the gateway forwards client sessions to
// (StaticDataService, OrderManagerService, PriceService, BroadcasterService; not in this tree): one
// program, started in the gateway's working directory, that reads the same obvevex.properties
// through ConfigManager and serves each service at its ValdilatorService.<Service>.SocketAddress
// (where the gateway, under its config prefix, connects to it) on the tree's own
// service side (SessionManager2: INIT_SERVICE with its key, client handshakes, SERVICE_MESSAGE in,
// SERVICE_BROADCAST out), each registered in the service registry Database.ServiceDao names. The
// services share one state: the data file (the argument; default stubs/standin/backend/backend-data.json
// from the project's root) and what the clients change. Runs until its standard input closes.
package standin.backend;

import app.ui.Activatable;
import app.ui.ClientBinding;
import app.ui.ConnectionEvents;
import app.ui.DatabaseModule;
import app.ui.Lifecycle2;
import app.ui.SerializerFactory;
import app.ui.SerializerProvider;
import app.ui.ServerService;
import app.ui.ServiceConfigModule;
import app.ui.ServiceManager;
import app.ui.ServiceModule;
import app.ui.ServiceModule2;
import app.ui.ServiceType;
import app.ui.StatusMonitorModule;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.obvevex.ostp.configuration.BaseConfiguration;
import com.obvevex.ostp.configuration.CompositeConfiguration;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigurationModule;

import java.io.File;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public final class BackEndStandIn
{
    private BackEndStandIn()
    {
    }

    public static void main(final String[] args) throws Exception
    {
        final BackEndData data = BackEndData.load(Paths.get(args.length > 0 ? args[0] : BackEndData.FILE));
        final BroadcasterHandler broadcaster = new BroadcasterHandler(data);
        final OrderManagerHandler orders = new OrderManagerHandler(data, new PriceHandler(data), broadcaster);
        final Map<ServiceType, ServiceHandler> services = new LinkedHashMap<ServiceType, ServiceHandler>();
        services.put(ServiceType.STATIC_DATA_SERVICE, new StaticDataHandler(data, orders, broadcaster));
        services.put(ServiceType.ORDER_MANAGER_SERVICE, orders);
        services.put(ServiceType.PRICE_SERVICE, orders.prices);
        services.put(ServiceType.BROADCASTER_SERVICE, broadcaster);
        for (final Map.Entry<ServiceType, ServiceHandler> service : services.entrySet())
        {
            start(service.getKey(), service.getValue(), args);
        }
        System.out.println("back-end stand-in started");
        System.out.flush();
        while (System.in.read() != -1)
        {
            // runs until its input closes
        }
        System.exit(0);
    }

    /**
     * The service's injector (its own keys, sessions and registry record), registered, then
     * listening at its SocketAddress; its other settings are those of its section.
     */
    private static void start(final ServiceType type, final ServiceHandler handler, final String[] args) throws Exception
    {
        final Configuration2 root = ConfigManager.getConfiguration();
        final Configuration2 section = root.getSection("ValdilatorService." + type.getServiceName());
        final String address = section.getValue(String.class, "SocketAddress");
        final Properties listen = new Properties();
        listen.setProperty("ListenHost", address.substring(0, address.lastIndexOf(':')));
        final CompositeConfiguration config = new CompositeConfiguration();
        config.addConfiguration(new BaseConfiguration(type.getServiceName(), listen));
        config.addConfiguration(section);
        final Injector injector = Guice.createInjector(new ServiceConfigModule(type, BackEndStandIn.class, args),
                new ConfigurationModule(config), new DatabaseModule(), new ServiceModule(), new ServiceModule2(),
                new StatusMonitorModule(type.getServiceName(), new File("").getCanonicalPath()), new AbstractModule()
                {
                    @Override
                    protected void configure()
                    {
                        bind(SerializerFactory.class).to(SerializerProvider.class);
                        bind(Activatable.class).to(ServerService.class);
                        bind(ConnectionEvents.class).toInstance(handler);
                        bind(int.class).annotatedWith(ClientBinding.class)
                                .toInstance(Integer.valueOf(address.substring(address.lastIndexOf(':') + 1)));
                    }
                });
        injector.getInstance(ServiceManager.class).register();
        injector.getInstance(Lifecycle2.class).start();
    }
}
