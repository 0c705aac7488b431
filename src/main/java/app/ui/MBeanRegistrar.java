package app.ui;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility for registering objects as MBeans with the platform MBean server.
 */
public final class MBeanRegistrar {

    private static final Logger LOG = LoggerFactory.getLogger(MBeanRegistrar.class);

    /**
     * Never set by this class, so isRegistered() keeps returning false unless code elsewhere in
     * the class changes it.
     */
    private static Boolean registered = false;

    private MBeanRegistrar() {
    }

    /**
     * Returns the registration flag. It is not changed by {@link #register(Object, String)}.
     *
     * @return the current value of the registration flag
     */
    public static synchronized boolean isRegistered() {
        return registered;
    }

    /**
     * Registers a bean with the MBean server.
     *
     * @param bean object to register
     * @param mbeanName object name of the bean
     * @throws MBeanRegistrarException if the registration fails
     */
    public static void register(Object bean, String mbeanName)
            throws MBeanRegistrarException {
        try {
            LOG.info("Registering MBean: " + mbeanName);
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            // Registering a name that is already taken fails and is wrapped below.
            mbs.registerMBean(bean, new ObjectName(mbeanName));
        } catch (Exception e) {
            // Every failure, including a malformed name, becomes a checked MBeanRegistrarException
            // keeping the original cause.
            throw new MBeanRegistrarException("Error occured registering mbean: " + e.getMessage(), e);
        }
    }
}
