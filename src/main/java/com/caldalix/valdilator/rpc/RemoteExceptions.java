package com.caldalix.valdilator.rpc;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generate remote exceptions.
 * <p>
 * Singleton implementation.
 */
public final class RemoteExceptions {
  private static final Logger LOG = LoggerFactory.getLogger(RemoteExceptions.class);

  private static final RemoteExceptions INSTANCE = new RemoteExceptions();

  private final Map/*String, Constructor*/ constructorCache = new ConcurrentHashMap();


  /**
   * Private constructor - do *not* use - this is a singleton implementation;
   */
  private RemoteExceptions() {
    super();
  }


  /**
   * @return The instance.
   */
  public static RemoteExceptions getInstance() {
    return INSTANCE;
  }


  /**
   * Re-throw the remote exception.
   *
   * @param ex The exception.
   */
  public final void throwRemote(final TransportMessageRpcException ex) {
    throw rethrow(createThrowable(ex));
  }


  private Throwable createThrowable(final TransportMessageRpcException ex) {
    Throwable t;
    try {
      // get the class
      final Class c = Class.forName(ex.getClassName(), false, RemoteExceptions.class.getClassLoader());

      // only throwable types may be instantiated from the received class name
      if (!Throwable.class.isAssignableFrom(c)) {
        throw new IllegalArgumentException("not a throwable: " + c.getName());
      }

      // get a cached constructor
      final String key = c.getName();
      // Check-then-put is not atomic; concurrent misses each do the lookup and the last put wins,
      // which is harmless.
      Constructor cn = (Constructor) constructorCache.get(key);
      if (cn == null) {
        cn = lookupConstructor(c);
        constructorCache.put(key, cn);
      }

      // Values carrier custom throwable check
      if (com.obvevex.ostp.clientserver.exception.ValueCarrier.class.isAssignableFrom(c)) {
        // split the message back into the values
        final String[] listofMessages = ex.getMessage().split("-!-");

        // instantiate cn Exception
        final com.obvevex.ostp.clientserver.exception.ValueCarrier cnException = (com.obvevex.ostp.clientserver.exception.ValueCarrier) cn
            .newInstance(listofMessages[0]);
        cnException.setValues(listofMessages);

        t = (Throwable) cnException;
      } else {
        // standard throwable instanciation
        t = (Throwable) cn.newInstance(ex.getMessage());
      }

    } catch (final Exception fallbackEx) {
      LOG.error("error creating exception: " + ex, fallbackEx);
      t = new RemoteException(ex.getMessage());
    }

    // record the local stack trace
    t.fillInStackTrace();
    return t;
  }


  /**
   * Generate the exception message.
   *
   * @param ex The exception.
   *
   * @return Message string.
   */
  public static String extractMessage(final Throwable ex) {

    // For ValueCarrier, values "a" and "b" give "a-!-b-!-".
    String msg;

    //custom check
    if (ex instanceof com.obvevex.ostp.clientserver.exception.ValueCarrier) {
      // build one message concatenating valuecarrier messages through
      final String[] values = ((com.obvevex.ostp.clientserver.exception.ValueCarrier) ex).getValues();

      final StringBuilder stringBuilder = new StringBuilder();
      for (final String value : values) {
        stringBuilder.append(value).append("-!-");
      }

      msg = stringBuilder.toString();
    } else {
      msg = ex.getMessage();
    }
    return msg;
  }


  /**
   * Find the *matching* constructor - assume [String]!
   *
   * @param c The class.
   *
   * @return The String constructor.
   */
  private static Constructor lookupConstructor(final Class c) {
    try {
      return c.getConstructor(String.class);
    } catch (final Exception ex) {
      // Rethrows checked reflection exceptions without wrapping, so callers see
      // NoSuchMethodException directly.
      throw rethrow(ex);
    }
  }


  /**
   * Check if a class has a string constructor.
   *
   * @param c Class to check.
   *
   * @return `true` if class has a string constructor; otherwise, `false`.
   *
   */
  public static boolean hasStringConstructor(final Class c) {
    try {
      final Constructor cn = lookupConstructor(c);
      // getConstructor never returns null, so success always means true.
      return cn != null ? true : false;
    } catch (final Exception ex) {
      if (ex instanceof NoSuchMethodException) {
        return false;
      }
      throw ex;
    }
  }


  /**
   * Throw the given throwable unchanged, even if it is a checked exception.
   *
   * @param thrown The throwable.
   *
   * @return Never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // Generic cast lets a checked exception leave undeclared; the return type only lets callers
    // write throw.
    throw (T) thrown;
  }
}
