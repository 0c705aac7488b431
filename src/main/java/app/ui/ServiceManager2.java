/*
 * Creates one Service2 per name in the Connections setting, starts each connection and keeps the
 * services in a concurrent map keyed by a NameKey of the service name. Lookups wrap the requested
 * name in a NameKey the same way, and getServices returns an array copy of the current values.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages connections to external systems.
 * 
 */
@Singleton
public final class ServiceManager2 implements ServiceRegistry {

   private static final Logger log = LoggerFactory.getLogger(ServiceManager2.class);
   private Map services = new ConcurrentHashMap();
   private AtomicInteger idCounter = new AtomicInteger();
   @Inject private Configuration2 config;
   @Inject private SessionManagerApi handlers;
   @Inject private StatusMonitor eventLog;

   /**
    * Creates, connects and registers a service for each configured connection.
    */
   @Override
   public final void initialize() throws ConfigurationException {
 
      String[] names = this.config.getValue(String[].class, "Connections");
      // Sorting ties id assignment to name order: for Connections ["b","a"], "a" gets id 1 and "b"
      // gets id 2.
      Arrays.sort(names);

      String[] names2 = names;
      int length = names2.length;

      for (int i = 0; i < length; i++) {
         String name = names2[i];
         Configuration2 config = this.config.getSection(name);
         Service2 service = new Service2(this.idCounter.incrementAndGet(), name, config, this.handlers, this.eventLog);
         log.info("Created service: " + service.getServiceId() + " / " + service.getServiceName());
         // connect is called before the service is put in the map, so its connection is started
         // before getService can return it.
         service.connect();
         log.info("adding service: " + service.getServiceName());
         NameKey id = new NameKey(service.getServiceName());
         this.services.put(id, service);
   
      }
   }

   @Override
   public final Service2 getService(String name) {
      return (Service2) this.services.get(new NameKey(name));
   }

   @Override
   public final Service2[] getServices() {
      // The array is a snapshot; its order follows the map, not the service ids.
      return (Service2[]) this.services.values().toArray(new Service2[0]);
   }

}
